/*
 * JSON envelope that every /ac answer shares: a status, a payload, an error and the paging state
 * echoed back.
 */
package com.ixtavan.cas.client.web;

import com.ixtavan.cas.ac.protocol.PageDto;

import java.io.Serializable;

/**
 * The JSON answer of the /ac handlers. Status 0 is success; 400 a refused change, 700 a relogin,
 * 800 a failed access check and 500 an undeclared error.
 */
public class Response implements Serializable {
    private static final long serialVersionUID = -1490851005066389452L;

    private int status;

    /**
     * Untyped, so it serialises as whatever it holds: a boolean for setAccount, an account object,
     * a list of accounts, or null.
     */
    private Object data;

    private ResponseError error;

    /**
     * Carries the counts after a paged query; the tests read curPageCount here.
     */
    private PageDto pageDto;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ResponseError getError() {
        return error;
    }

    public void setError(ResponseError error) {
        this.error = error;
    }

    public PageDto getPageDto() {
        return pageDto;
    }

    public void setPageDto(PageDto pageDto) {
        this.pageDto = pageDto;
    }

    public enum ErrorCode {
        /**
         * The only code declared, so a client must also cope with an error whose code is null.
         */
        SYSTEM_ERROR
    }

    public static class ResponseError implements Serializable {
        private static final long serialVersionUID = 7723385186403896021L;

        private ErrorCode code;

        private String msg;

        /**
         * Leaves code null; readers of error.msg, as the tests are, still get the message.
         */
        public ResponseError(String msg) {
            this.msg = msg;
        }

        public ResponseError(ErrorCode code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public ErrorCode getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
