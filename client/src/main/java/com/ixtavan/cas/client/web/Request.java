package com.ixtavan.cas.client.web;

import com.ixtavan.cas.ac.protocol.PageDto;

import java.io.Serializable;

/**
 * Base of the JSON bodies the /ac handlers take. A null pageDto asks for no paging.
 */
public class Request implements Serializable {
    private static final long serialVersionUID = 4279313418567095436L;

    private PageDto pageDto;

    public PageDto getPageDto() {
        return pageDto;
    }

    public void setPageDto(PageDto pageDto) {
        this.pageDto = pageDto;
    }
}
