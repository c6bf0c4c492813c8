/*
 * Serializable mail group record with an id, a name and an address; the id is a boxed Long, so a
 * group whose id is unknown can carry null.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

public class MailGroupDto implements Serializable {

	private static final long serialVersionUID = -4250304605647712065L;

	private Long id;
	private String name;
	private String mail;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
