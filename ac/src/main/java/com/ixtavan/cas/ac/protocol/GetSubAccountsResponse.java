/*
 * Paged answer, built on ListResponse, holding the sub accounts found as a list of AccountDto
 * values.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.dto.AccountDto;
import java.util.List;

public class GetSubAccountsResponse extends ListResponse {

	private static final long serialVersionUID = 3656489897164886666L;

	private List<AccountDto> accounts;

	public List<AccountDto> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<AccountDto> accounts) {
		this.accounts = accounts;
	}
}
