/*
 * Request naming mail groups by name, by Long id or by address, with Request's appId; every key is
 * a reference type, so any key left unset is null.
 */
package com.ixtavan.cas.ac.protocol;

public class GetMailGroupRequest extends Request {

	private static final long serialVersionUID = 368954963109485676L;

	private String name;
	private Long mailGroupId;
	private String mail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getMailGroupId() {
		return mailGroupId;
	}

	public void setMailGroupId(Long mailGroupId) {
		this.mailGroupId = mailGroupId;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
