package com.soltario.jad.mm.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

import org.junit.Test;

/**
 * Dynamic Views in the started web application: agent1's dashboards get the environment variables and
 * texts through the data-source servlet, which also drives the server's client (data sources and
 * dashboards created, listed, removed; a dashboard renamed in the metadata records); the designer
 * launcher logs in to the server and sends the agent to the designer; a call pushes the dashboard
 * properties. The designer designer1, whose role asks for the Dynamic Views licence, is refused.
 */
public class DynamicViewsIT {

	private static final String DV = "/DVDatasourceServlet?bean=";

	@Test
	public void agentUsesDynamicViewsAndTheDesignerIsRefusedALicence() throws Exception {
		CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		HttpCookie profile = new HttpCookie("CTIProfile", "SIMULATOR");
		profile.setPath("/");
		cookies.getCookieStore().add(new URI(HttpCall.BASE), profile);
		CookieHandler.setDefault(cookies);
		login("agent1");

		assertEquals("{\"results\":{\"agent\":{\"agentId\":\"agent1\"},\"project\":{\"projectId\":\"\"}}}",
				send(DV + "environmentVarsManager&method=getEnvironmentVariables&isRuntime=true", null));
		assertTrue(send(DV + "dvLocalizationManager&method=getDVLocalizationValues&agent=agent1", null).contains("desktopTitle"));
		send("/DVDatasourceServlet", "bean=dynamicViewService&method=addDataSource&in_key=sales");
		send("/DVDatasourceServlet", "bean=dynamicViewService&method=addDataSource&in_key=calls");
		send("/DVDatasourceServlet", "bean=dynamicViewService&method=createDashboard&in_key=wallboard");
		send(DV + "dynamicViewService&method=deleteDatasource&name=calls", null);
		assertEquals("{\"results\":[{\"key\":\"sales\"}]}", send(DV + "dynamicViewService&method=getDatasources", null));
		send(DV + "dynamicViewsDao&method=updateDashboardKey&from=wallboard&to=agentWallboard", null);
		assertEquals("{\"results\":[{\"key\":\"agentWallboard\"}]}", send(DV + "dynamicViewService&method=getDashboards", null));
		assertTrue("a bean that is not served to Dynamic Views is not called",
				send(DV + "settingsDao&method=getSettingsList", null).contains("\"errorCode\":\"500\""));

		assertTrue(send("/DynamicViewsEditorServlet", null).isEmpty());
		assertTrue(send("/dynamicviews", null).contains("<li>agentWallboard</li>"));

		String cti = "/SYSTEM/portlets/CTI/CTIController.jpf";
		send(cti, "action=finishInit");
		send(cti, "action=clickButton&operation=ready");
		pushed("\"clientStateName\":\"readyState\"");
		send("/CTIGatewaySimulator?event=incomingCall&extension=1001&ani=5551234&dnis=8000", null);
		pushed("\"clientStateName\":\"ringingState\"");
		send(cti, "action=clickButton&operation=answer");
		pushed("{\"data\":{\"topPanelMessage\":\"In call\"},\"keyword\":\"dvStartCall\"}");
		send(cti, "action=clickButton&operation=end");
		send("/Controller.jpf?logout=1", null);

		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		assertTrue(login("designer1").contains("No licence for this product"));
	}

	/** Polls the push delivery, as the browser does, until the given text has come. */
	private void pushed(String text) throws Exception {
		String pushed = "";
		for (int poll = 0; poll < 5 && !pushed.contains(text); poll++) {
			pushed += send("/PushDeliveryServlet", null);
		}
		assertTrue(pushed, pushed.contains(text));
	}

	private String login(String user) throws Exception {
		send("/Controller.jpf", null);
		send("/j_spring_security_check", "j_username=" + user + "&j_password=" + user);
		return send("/Controller.jpf", null);
	}

	private String send(String path, String form) throws Exception {
		HttpCall answer = HttpCall.send(path, form);
		assertTrue(path, answer.status < 400);
		return answer.body();
	}
}
