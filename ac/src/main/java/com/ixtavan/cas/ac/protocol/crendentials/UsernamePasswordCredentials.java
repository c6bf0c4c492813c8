/*
 * Serializable username and password pair; both are plain strings with no checks, so either may
 * arrive null or empty.
 */
package com.ixtavan.cas.ac.protocol.crendentials;

import java.io.Serializable;

public class UsernamePasswordCredentials implements Serializable {

	private static final long serialVersionUID = 533786382309760758L;

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
