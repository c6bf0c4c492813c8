/*
 * Builds an Error in steps: the String append sets the message, the int append sets the code, and
 * build copies both into a new Error.
 */
package com.ixtavan.cas.ac.protocol;

public class ErrorBuilder {
	private String msg;

	private Integer code;

	public static ErrorBuilder create() {
		return new ErrorBuilder();
	}

	/**
	 * Each call replaces the earlier message rather than joining onto it.
	 */
	public ErrorBuilder append(String msg) {
		this.msg = msg;
		return this;
	}

	public ErrorBuilder append(int code) {
		this.code = code;
		return this;
	}

	public Error build() {
		Error error = new Error();
		error.setMsg(msg);
		error.setCode(code);
		return error;
	}
}
