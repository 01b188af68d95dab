package com.soltario.jad.ht.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;

import org.junit.Test;

/**
 * The human tasks of the started web application: agent1's inbox holds the task server's loan
 * approvals; he claims one, comments it, fills its output form (built from the task type's WSDL) and
 * completes it; completing a task nobody claimed is refused.
 */
public class HumanTasksIT {

	@Test
	public void agentWorksOnATaskOfHisInbox() throws Exception {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		send("/Controller.jpf");
		send("/j_spring_security_check?j_username=agent1&j_password=agent1");
		send("/Controller.jpf");

		assertTrue(send("/rest/ht/loadAllTasks.json").contains("\"subject\":\"Approve the loan of John Smith\""));
		assertTrue(send("/rest/ht/claim.json?taskId=1").contains("\"status\":\"IN_PROGRESS\""));
		send("/rest/ht/addOrUpdateComment.json?taskId=1&comment=income+checked");
		assertTrue(send("/rest/ht/getComments.json?taskId=1").contains("\"addedBy\":\"agent1\""));
		assertTrue(send("/rest/ht/getTaskInput.json?taskId=1").contains("\"value\":\"John Smith\""));
		assertTrue(send("/rest/ht/getTaskOutputMetadata.json?taskName=approveLoan").contains("\"values\":[[\"approved\"],[\"declined\"]]"));
		String output = URLEncoder.encode("{\"/loanApprovalResponse/responseToLoanRequest\":\"declined\"}", "UTF-8");
		assertTrue(send("/rest/ht/saveTaskOutput.json?taskId=1&taskName=approveLoan&output=" + output).contains("success"));
		assertTrue(send("/rest/ht/getTaskOutput.json?taskId=1").contains("\"value\":\"declined\""));
		assertTrue(send("/rest/ht/complete.json?taskId=1").contains("\"status\":\"COMPLETED\""));

		assertEquals(500, HttpCall.send("/rest/ht/complete.json?taskId=2", null).status);
		send("/Controller.jpf?logout=1");
	}

	private String send(String path) throws Exception {
		HttpCall answer = HttpCall.send(path.startsWith("/j_spring") ? "POST" : "GET", path, null, null);
		assertTrue(path, answer.status < 400);
		return answer.body();
	}
}
