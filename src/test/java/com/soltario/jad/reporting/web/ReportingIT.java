/*
 * Drives the running web application over HTTP as supervisor1 through HttpCall, with one cookie
 * store keeping the session across calls. It lists the groups and reports, runs a report and polls
 * the push servlet until the reportReady message for its id arrives, then fetches the PDF. A
 * second run is cancelled, and neither report can be displayed afterwards.
 */
package com.soltario.jad.reporting.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import org.junit.Test;

/**
 * The reports of the started web application: the supervisor runs the interactions report of the
 * group he supervises, is told by push that it is ready and gets it as PDF; a cancelled run and an
 * unknown id give no report.
 */
public class ReportingIT {

	private static final String RUN = "reportName=interactions&startDate=12-01-2026+00%3A00&endDate=12-31-2026+23%3A59&groups=AgentGroup";

	@Test
	public void supervisorRunsDisplaysAndCancelsReports() throws Exception {
		// Accepts every cookie so that the session cookie from the login is sent on each later
		// call.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		// The first call opens a session, the form post logs in, and the third call loads the page
		// as the logged-in user.
		send("/Controller.jpf", null);
		send("/j_spring_security_check", "j_username=supervisor1&j_password=supervisor1");
		send("/Controller.jpf", null);

		assertEquals("{\"totalCount\":1,\"results\":[{\"name\":\"AgentGroup\"}]}", send("/rest/reporting/getGroups.json", null));
		assertTrue(send("/rest/reporting/getAvailableReports.json", null).contains("\"name\":\"interactions\""));

		String reportId = send("/rest/reporting/runReport.json", RUN);
		String pushed = "";
		// Up to five polls, with the bodies appended so that a message split across polls still
		// matches.
		for (int poll = 0; poll < 5 && !pushed.contains("\"data\":\"" + reportId + "\",\"keyword\":\"reportReady\""); poll++) {
			pushed += send("/PushDeliveryServlet", null);
		}
		assertTrue(pushed, pushed.contains("\"data\":\"" + reportId + "\",\"keyword\":\"reportReady\""));
		String pdf = send("/rest/reporting/displayReport.json?reportId=" + reportId, null);
		assertTrue(pdf.startsWith("%PDF"));

		String cancelled = send("/rest/reporting/runReport.json", RUN);
		send("/rest/reporting/cancelReport.json?reportId=" + cancelled, null);
		assertEquals("Report does not exist", send("/rest/reporting/displayReport.json?reportId=" + cancelled, null));
		// A report that has already been displayed is gone as well, so each result can be
		// displayed only once.
		assertEquals("Report does not exist", send("/rest/reporting/displayReport.json?reportId=" + reportId, null));
		send("/Controller.jpf?logout=1", null);
	}

	private String send(String path, String form) throws Exception {
		HttpCall answer = HttpCall.send(path, form);
		// Any status below 400 passes, including redirects.
		assertTrue(path, answer.status < 400);
		// ISO-8859-1 maps each byte to one character, so the PDF's leading bytes compare as text.
		return answer.body("ISO-8859-1");
	}
}
