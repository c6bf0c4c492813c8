/*
 * Base of the answer types; status is a primitive int, so a new response reads 0 (success) until
 * setStatus is called, and errors stays null unless set.
 */
package com.ixtavan.cas.ac.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Status 0 is success; any other status carries its errors.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = -1460219502181384005L;

	private int status;
	private List<Error> errors;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Error> getErrors() {
		return errors;
	}

	public void setErrors(List<Error> errors) {
		this.errors = errors;
	}
}
