/*
 * Request base that carries an optional PageDto for paging.
 */
package com.ixtavan.cas.ac.protocol;

public class ListRequest extends Request {

	private static final long serialVersionUID = -405185710975802777L;

	protected PageDto pageDto;

	public PageDto getPageDto() {
		return pageDto;
	}

	public void setPageDto(PageDto pageDto) {
		this.pageDto = pageDto;
	}
}
