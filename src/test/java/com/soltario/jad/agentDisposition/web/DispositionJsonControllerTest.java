/*
 * Wires a disposition manager to the DAO from the workspace data access context, with a
 * call-reason listener as its only listener, and drives the JSON controller on top of it. The
 * auditing manager is replaced by a subclass that always reports lastCall as the last ended call
 * and collects every audited interaction in a list. With that, a sent disposition can be checked
 * both through what was audited and through the parameters added to lastCall.
 */
package com.soltario.jad.agentDisposition.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.global.managers.AuditingManagerImpl;

import com.soltario.jad.agentDisposition.DispositionManagerImpl;
import com.soltario.jad.agentDisposition.dao.interfaces.DispositionDao;
import com.soltario.jad.agentDisposition.events.DispositionEventListener;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.reporting.model.CallReasonDispositionEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The wrap-up codes of the start data through the controller and the disposition manager; the
 * first code sent becomes the call reason of the call that ended last.
 */
public class DispositionJsonControllerTest {

	private static GenericXmlApplicationContext context;
	/**
	 * A shared, fixed call. The listener adds its call-reason parameter to this object, and the
	 * test reads it from here.
	 */
	private static final Interaction lastCall = new Interaction("INBOUND");
	private static final List<Interaction> audited = new ArrayList<Interaction>();
	private static final DispositionJsonController controller = new DispositionJsonController();

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		DispositionDao dao = context.getBean(DispositionDao.class);
		CallReasonDispositionEventListener callReason = new CallReasonDispositionEventListener();
		callReason.setDispositionDao(dao);
		// The two overrides cut the listener off from real call data. The last ended call is
		// always lastCall, and audit only records its argument.
		callReason.setAuditingManager(new AuditingManagerImpl() {
			@Override
			public Interaction getLastEndedBusinessInteraction() {
				return lastCall;
			}

			@Override
			public void audit(Interaction interaction) {
				audited.add(interaction);
			}
		});
		DispositionManagerImpl manager = new DispositionManagerImpl();
		manager.setDispositionDao(dao);
		manager.setDispositionEventListeners(Collections.<DispositionEventListener> singletonList(callReason));
		controller.setDispositionManager(manager);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Wraps a JSON array of code objects into the command, with a fixed notes text.
	 */
	private static DispositionDataCommand disposition(String json) {
		DispositionDataCommand command = new DispositionDataCommand();
		command.setDisposition(json);
		command.setNotes("called back");
		return command;
	}

	@Test
	public void codesUnderAParentAndTheCallReasonOfTheFirstCodeSent() throws Exception {
		DispositionCommand parent = new DispositionCommand();
		parent.setCode("SALE");
		// totalCount is the number of codes under the given parent: 2 under SALE, and 0 under a
		// code that does not exist.
		assertEquals(2, controller.getCodesForParent(null, null, parent).getModel().get("totalCount"));
		parent.setCode("NOSUCH");
		assertEquals(0, controller.getCodesForParent(null, null, parent).getModel().get("totalCount"));

		// A disposition that holds only an unknown code leads to no audit at all.
		controller.sendDisposition(null, null, disposition("[{\"code\":\"NOSUCH\"}]"));
		assertTrue(audited.isEmpty());
		// Two codes are sent but only one audit follows. The CallReason value is the display text
		// of SALE_NEW, "New contract", not its code.
		controller.sendDisposition(null, null, disposition("[{\"code\":\"SALE_NEW\"},{\"code\":\"COMPLAINT_BILL\"}]"));
		assertEquals(1, audited.size());
		assertEquals("CallReason", lastCall.getInteractionParams().get(0).getName());
		assertEquals("New contract", lastCall.getInteractionParams().get(0).getValue());
	}
}
