/*
 * An AccountDto that also carries a second AccountDto, the login account, alongside its own
 * fields.
 */
package com.ixtavan.cas.ac.dto;

public class AuthenticationDto extends AccountDto {
	private static final long serialVersionUID = -5373251376027757676L;
	private AccountDto loginAccount;

	public AccountDto getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(AccountDto loginAccount) {
		this.loginAccount = loginAccount;
	}
}
