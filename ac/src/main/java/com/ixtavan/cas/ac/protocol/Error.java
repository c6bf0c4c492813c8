/*
 * Serializable error item listed in Response.errors; its name matches java.lang.Error, so classes
 * in other packages must import it explicitly.
 */
package com.ixtavan.cas.ac.protocol;

import java.io.Serializable;

public class Error implements Serializable {

	private static final long serialVersionUID = 1182519485621616250L;

	private String msg;
	private Integer code;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
}
