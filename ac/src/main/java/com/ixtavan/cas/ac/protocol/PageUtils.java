/*
 * Pages results either in the database through a Hibernate Query or in memory over a List, and
 * writes the total count and current page size back into the given PageDto.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.ScrollableResults;

public class PageUtils {

	/**
	 * With no PageDto the whole result is returned. Otherwise a count of 0 triggers a scroll to
	 * the last row; getRowNumber is zero-based, so a last row of 22 gives a count of 23. An empty
	 * result leaves the count at 0, so it is counted again on the next call.
	 */
	public static List getList(Query query, PageDto pageDto) {
		if (null == pageDto) {
			return query.list();
		} else {
			if (0 == pageDto.getCount()) {
				ScrollableResults scrollRes = query.scroll();
				scrollRes.last();
				if (scrollRes.getRowNumber() >= 0) {
					pageDto.setCount(scrollRes.getRowNumber() + 1);
				}
				scrollRes.close();
			}
			query.setFirstResult(pageDto.getOffset());
			query.setMaxResults(pageDto.getPageSize());
			List result = query.list();
			pageDto.setCurPageCount(result.size());
			return result;
		}
	}

	public static List fetchPage(List list, PageDto pageDto) {
		if (list.size() > 0 && pageDto != null) {
			pageDto.setCount(list.size());
			// Ceiling of size over page size: 23 items at 10 per page give 2, raised to 3 because
			// 20 < 23. A larger pageNum is clamped to 3 before the offset is read.
			int totalPage = list.size() / pageDto.getPageSize();
			if (totalPage * pageDto.getPageSize() < list.size()) {
				totalPage++;
			}
			if (pageDto.getPageNum() > totalPage) {
				pageDto.setPageNum(totalPage);
			}
			int fromIndex = pageDto.getOffset();
			int toIndex = fromIndex + pageDto.getPageSize();
			// Caps the end at the list size, so a page starting at 20 holds 3 items. The result is
			// a subList view of the given list, not a copy.
			if (toIndex > list.size()) {
				toIndex = list.size();
			}
			List curePage = list.subList(fromIndex, toIndex);
			pageDto.setCurPageCount(curePage.size());
			return curePage;
		} else {
			// For an empty list or a null PageDto, the list is returned as is and the PageDto is
			// left untouched.
			return list;
		}
	}
}
