/*
 * Drives the running web application as agent2 over one cookie session through HttpCall. It lists
 * the search bridge, pages through the hits for "refund" two at a time, and opens a hit through
 * the URL it carries. It also checks that a path outside the documents directories returns none of
 * that file's content, then asks for help on "delivery" and loads the answer in the same session.
 */
package com.soltario.jad.search.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The knowledge search of the started web application: the start data's documents, indexed by the
 * Quartz job at start, searched one page at a time, opened through DocumentReaderServlet, and the
 * help on hand of the same session.
 */
public class KnowledgeSearchIT {

	@Test
	public void agentSearchesPagesOpensAHitAndGetsHelp() throws Exception {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		send("/Controller.jpf", null);
		send("/j_spring_security_check", "j_username=agent2&j_password=agent2");
		send("/Controller.jpf", null);

		assertEquals("{\"totalCount\":1,\"results\":[{\"name\":\"Knowledge base\",\"pageSize\":\"2\"}]}",
				send("/rest/search/loadAllSearchBridges.json", null));
		// limit is the page size and start the offset, so 0 gives the first page and 2 the second.
		String search = "/rest/search/loadSearchResults.json?query=refund&bridgeName=Knowledge+base&limit=2&start=";
		String page1 = send(search + "0", null);
		String page2 = send(search + "2", null);
		assertTrue(page1, page1.startsWith("{\"totalCount\":3,") && page1.contains("Refund-policy") && page1.contains("Damaged-delivery"));
		// Each page reports the full count of three, and the second page holds only the remaining
		// hit.
		assertTrue(page2, page2.startsWith("{\"totalCount\":3,") && page2.contains("Late-delivery") && !page2.contains("Refund-policy"));
		// A word found in no document gives a count of zero and an empty list.
		assertEquals("{\"totalCount\":0,\"results\":[]}", send(search.replace("refund", "zebra") + "0", null));

		// Takes the first URL of the second page, the hit that page holds.
		Matcher url = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(page2);
		assertTrue(url.find());
		assertTrue(send(url.group(1), null).contains("shipping refund"));
		// The call must still answer below 400; the check is only that pom.xml's content is
		// absent.
		assertTrue("only the documents directories are read", !send("/DocumentReaderServlet?path=pom.xml&mimeType=text%2Fplain", null).contains("<project"));

		// The query is posted first, and load.json then returns the help found for it in this
		// session.
		send("/rest/help/findHelpOn.json?query=delivery", null);
		String help = send("/rest/help/load.json", null);
		assertTrue(help, help.startsWith("{\"totalCount\":2,") && help.contains("Late-delivery"));
		send("/Controller.jpf?logout=1", null);
	}

	private String send(String path, String form) throws Exception {
		HttpCall answer = HttpCall.send(path, form);
		assertTrue(path, answer.status < 400);
		// Decoded with the default charset, unlike the byte-exact decoding used for reports.
		return answer.body();
	}
}
