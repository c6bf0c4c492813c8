/*
 * Response base carrying a PageDto, the type whose total and current-page counts PageUtils fills
 * in.
 */
package com.ixtavan.cas.ac.protocol;

public class ListResponse extends Response {

    private static final long serialVersionUID = -2013890602045670094L;

    protected PageDto pageDto;

    public PageDto getPageDto() {
        return pageDto;
    }

    public void setPageDto(PageDto pageDto) {
        this.pageDto = pageDto;
    }
}
