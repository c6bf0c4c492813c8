/*
 * Serializable record of a manage mapping: its creation time and three accounts, the authorizer,
 * the manager and the target, which getManageMap returns in lists. The fields can be set together
 * through the four-argument constructor, or one at a time through setters after the no-argument
 * constructor.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;
import java.util.Date;

public class ManageMapDto implements Serializable {
	private static final long serialVersionUID = -6112195053152114052L;

	/**
	 * The Date is stored as the reference passed in, so later changes to that Date object show
	 * through this one.
	 */
	private Date createtime;
    private AccountDto authorizerAccount;
	private AccountDto managerAccount;
	private AccountDto targetAccount;
	
	
	public ManageMapDto() {
		super();
	}

	public ManageMapDto(Date createtime, AccountDto authorizerAccount, AccountDto managerAccount,
			AccountDto targetAccount) {
		super();
		this.createtime = createtime;
		this.authorizerAccount = authorizerAccount;
		this.managerAccount = managerAccount;
		this.targetAccount = targetAccount;
	}



	public AccountDto getAuthorizerAccount() {
		return authorizerAccount;
	}

	public void setAuthorizerAccount(AccountDto authorizerAccount) {
		this.authorizerAccount = authorizerAccount;
	}

	public AccountDto getManagerAccount() {
		return managerAccount;
	}

	public void setManagerAccount(AccountDto managerAccount) {
		this.managerAccount = managerAccount;
	}

	public AccountDto getTargetAccount() {
		return targetAccount;
	}

	public void setTargetAccount(AccountDto targetAccount) {
		this.targetAccount = targetAccount;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	
}
