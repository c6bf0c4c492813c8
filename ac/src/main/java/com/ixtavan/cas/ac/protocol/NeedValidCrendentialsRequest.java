/*
 * Base for requests that may carry username-password credentials, exposed through the
 * NeedValidCredentials interface.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.protocol.crendentials.NeedValidCredentials;
import com.ixtavan.cas.ac.protocol.crendentials.UsernamePasswordCredentials;

public class NeedValidCrendentialsRequest extends Request implements NeedValidCredentials {

	private static final long serialVersionUID = 5409748039379460148L;

	protected UsernamePasswordCredentials credentials;

	@Override
	public UsernamePasswordCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(UsernamePasswordCredentials credentials) {
		this.credentials = credentials;
	}

	@Override
	public boolean needValid() {
		if(credentials!=null){
			return true;
		}
		return false;
	}
}
