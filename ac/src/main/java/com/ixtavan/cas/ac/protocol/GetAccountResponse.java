/*
 * Answer carrying a single AccountDto, or null when none is set, alongside Response's status and
 * errors.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.dto.AccountDto;

public class GetAccountResponse extends Response {

	private static final long serialVersionUID = -1526970694389169183L;

	private AccountDto account;

	public AccountDto getAccount() {
		return account;
	}

	public void setAccount(AccountDto account) {
		this.account = account;
	}
}
