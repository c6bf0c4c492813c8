/*
 * Paged answer from ListResponse, with one payload of the caller's chosen type T in data.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.ListResponse;

public class GenericResponse<T> extends ListResponse {

	private static final long serialVersionUID = 789590048074795451L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
