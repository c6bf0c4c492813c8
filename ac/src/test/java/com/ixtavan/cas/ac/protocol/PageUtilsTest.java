/*
 * Exercises PageUtils against 25 rows in an in-memory H2 table and against a 25-element list:
 * whether totals are counted or kept, which rows a page holds, and how a page past the end is
 * handled.
 */
package com.ixtavan.cas.ac.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.SessionImplementor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageUtilsTest {

	private static SessionFactory sessionFactory;
	private static Session session;

	@BeforeClass
	public static void createTable() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open.
		sessionFactory = new Configuration()
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:page;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.buildSessionFactory();
		session = sessionFactory.openSession();
		// The transaction stays open and every query reuses this one session, so the inserted rows
		// are visible to the tests.
		session.beginTransaction();
		session.createSQLQuery("create table item (id int primary key)").executeUpdate();
		for (int i = 1; i <= 25; i++) {
			session.createSQLQuery("insert into item values (?1)").setParameter(1, i).executeUpdate();
		}
	}

	@AfterClass
	public static void close() {
		session.close();
		sessionFactory.close();
	}

	private static PageDto page(int pageNum, int count) {
		PageDto pageDto = new PageDto();
		pageDto.setPageNum(pageNum);
		pageDto.setPageSize(10);
		pageDto.setCount(count);
		return pageDto;
	}

	@SuppressWarnings("deprecation")
	private static org.hibernate.Query items() {
		return session.createSQLQuery("select id from item order by id");
	}

	@Test
	public void getListCountsOnlyWhenCountIsZeroAndReturnsThePage() {
		PageDto counted = page(2, 0);
		// A count of 0 makes getList count first and find 25 rows; page 2 of size 10 then starts
		// at row 11.
		List<?> rows = PageUtils.getList(items(), counted);
		assertEquals(25, counted.getCount());
		assertEquals(10, counted.getCurPageCount());
		assertEquals(11, ((Number) rows.get(0)).intValue());
		// the counting scroll's cursor is closed, not left open until the session ends
		assertFalse(((SessionImplementor) session).getJdbcCoordinator().getResourceRegistry().hasRegisteredResources());

		// A nonzero count is taken as known and not recounted, though only 25 rows exist; page 3
		// holds rows 21 to 25.
		PageDto known = page(3, 99);
		assertEquals(5, PageUtils.getList(items(), known).size());
		assertEquals(99, known.getCount());

		// With no PageDto, every row comes back.
		assertEquals(25, PageUtils.getList(items(), null).size());
	}

	@Test
	public void fetchPagePastTheEndGivesTheLastPage() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 1; i <= 25; i++) {
			list.add(i);
		}
		// Page 7 lies past the 25 items, so it is clamped to the last page, 3, which holds items
		// 21 to 25.
		PageDto pageDto = page(7, 0);
		List<?> last = PageUtils.fetchPage(list, pageDto);
		assertEquals(3, pageDto.getPageNum());
		assertEquals(25, pageDto.getCount());
		assertEquals(5, pageDto.getCurPageCount());
		assertEquals(21, last.get(0));

		// An empty list gives an empty page and leaves count at 0.
		PageDto untouched = page(1, 0);
		assertEquals(0, PageUtils.fetchPage(new ArrayList<Integer>(), untouched).size());
		assertEquals(0, untouched.getCount());
	}
}
