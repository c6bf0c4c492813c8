/*
 * Serializable paging state passed both ways: the caller sets page number and size, and the paging
 * code fills in the totals.
 */
package com.ixtavan.cas.ac.protocol;

import java.io.Serializable;

/**
 * pageNum counts from 1. count is the total number of rows, curPageCount the rows on this page.
 */
public class PageDto implements Serializable {

	private static final long serialVersionUID = -3835243039149518168L;

	private int pageNum = 1;
	/**
	 * With these defaults, a caller that sets nothing gets the first ten rows.
	 */
	private int pageSize = 10;
	private int count;
	private int curPageCount;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurPageCount() {
		return curPageCount;
	}

	public void setCurPageCount(int curPageCount) {
		this.curPageCount = curPageCount;
	}

	/**
	 * Rows to skip before this page: pageNum 3 with pageSize 10 gives (3 - 1) * 10 = 20.
	 */
	public int getOffset() {
		return (pageNum - 1) * pageSize;
	}
}
