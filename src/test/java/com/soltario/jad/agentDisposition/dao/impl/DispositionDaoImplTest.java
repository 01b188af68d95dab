/*
 * Runs the disposition code DAO against the workspace data access context. It seeds two top-level
 * codes, SALE and COMPLAINT, with three child codes under them, then checks listing by parent,
 * update by code and removal. The context and the DAO are static and opened once, so both tests
 * see the same stored codes.
 */
package com.soltario.jad.agentDisposition.dao.impl;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.agentDisposition.dao.interfaces.DispositionDao;
import com.soltario.jad.agentDisposition.entities.DispositionCode;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class DispositionDaoImplTest {

	private static GenericXmlApplicationContext context;
	private static DispositionDao dao;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		dao = context.getBean(DispositionDao.class);
		// The parents are stored first, and the children are given these same objects as their
		// parent.
		DispositionCode sale = code("SALE", "Sale", null);
		DispositionCode complaint = code("COMPLAINT", "Complaint", null);
		dao.addOrUpdateCode(sale);
		dao.addOrUpdateCode(complaint);
		dao.addOrUpdateCode(code("SALE_NEW", "New contract", sale));
		dao.addOrUpdateCode(code("SALE_UP", "Upgrade", sale));
		dao.addOrUpdateCode(code("COMPLAINT_BILL", "Billing", complaint));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static DispositionCode code(String code, String display, DispositionCode parent) {
		DispositionCode c = new DispositionCode();
		c.setCode(code);
		c.setDisplayValue(display);
		c.setParent(parent);
		return c;
	}

	@Test
	public void codesAreListedByParent() {
		// Only SALE_NEW and SALE_UP were added under SALE, hence the two children.
		List<DispositionCode> children = dao.getCodesForParent("SALE");
		assertEquals(2, children.size());
		for (DispositionCode c : children) {
			assertEquals("SALE", c.getParent().getCode());
		}
		// The totals are checked against the seeded five codes: 2 for getAllCodes(true), 5 for
		// getAllCodes(false) and 4 for the "SALE" overload.
		assertEquals(2, dao.getAllCodes(true).size());
		assertEquals(5, dao.getAllCodes(false).size());
		assertEquals(4, dao.getAllCodes("SALE").size());
	}

	@Test
	public void codeIsUpdatedAndRemoved() {
		// Saving a code that already exists changes its display value rather than adding a row, so
		// the total of five codes still holds.
		dao.addOrUpdateCode(code("COMPLAINT_BILL", "Billing error", dao.getDispositionCode("COMPLAINT")));
		assertEquals("Billing error", dao.getDispositionCode("COMPLAINT_BILL").getDisplayValue());
		// OTHER is added and removed within this test, so the counts in the other test hold
		// whichever test runs first.
		dao.addOrUpdateCode(code("OTHER", "Other", null));
		dao.removeCode("OTHER");
		assertEquals(null, dao.getDispositionCode("OTHER"));
	}
}
