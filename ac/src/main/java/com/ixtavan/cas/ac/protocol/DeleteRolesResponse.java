/*
 * Answer to a delete-roles call: Response's status and errors plus a list of AccountDto values.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.dto.AccountDto;
import java.util.List;

public class DeleteRolesResponse extends Response {

	private static final long serialVersionUID = 1190308800400735348L;

	private List<AccountDto> accounts;

	public List<AccountDto> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<AccountDto> accounts) {
		this.accounts = accounts;
	}
}
