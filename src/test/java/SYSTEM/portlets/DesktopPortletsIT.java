/*
 * Before each test, logs agent1 into the started web application with a CTIProfile cookie chosen
 * for that login, and logs out after each test. Each test then walks one portlet's page flow
 * through get and post and checks the returned HTML. All calls go through send, which keeps only
 * the last status and, unlike a check on the code, returns the body whatever the status. A new
 * CookieManager is set before each test, so no session cookie carries from one test into the next.
 */
package SYSTEM.portlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.HttpCall;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop's portlets through the started web application, each as agent1 opens it from the desktop's
 * menu: the page flows with the parameters their pages post.
 */
public class DesktopPortletsIT {

	/**
	 * Status of the most recent call; tests that need it read it right after that call.
	 */
	private int status;

	@Before
	public void login() throws Exception {
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		login("agent1", "DEFAULT");
	}

	private void login(String user, String ctiProfile) throws Exception {
		// The path "/" makes the profile cookie go with every request to HttpCall.BASE, including
		// the login post.
		HttpCookie profile = new HttpCookie("CTIProfile", ctiProfile);
		profile.setPath("/");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().add(new URI(HttpCall.BASE), profile);
		get("/Controller.jpf");
		post("/j_spring_security_check", "j_username=" + user + "&j_password=" + user);
		// The desktop has to contain the user name for the login to count as done.
		assertTrue(get("/Controller.jpf").contains(user));
	}

	@After
	public void logout() throws Exception {
		get("/Controller.jpf?logout=1");
	}

	@Test
	public void chosenLanguageGivesTheDesktopItsTexts() throws Exception {
		String page = get("/SYSTEM/portlets/localeManager/LocaleManagerController.jpf");
		assertTrue(page, page.contains("value=\"fr\""));
		// The name is URL-encoded too, so the form becomes "%7BpageFlow.chosenLocaleId%7D=fr".
		post("/SYSTEM/portlets/localeManager/SetPortalLocaleAction.do", param("{pageFlow.chosenLocaleId}", "fr"));
		assertEquals(200, status);
		assertTrue(get("/Controller.jpf").contains("Bienvenue, agent1"));
		// Switches back to English and checks that the greeting follows.
		post("/SYSTEM/portlets/localeManager/SetPortalLocaleAction.do", param("{pageFlow.chosenLocaleId}", "en"));
		assertTrue(get("/Controller.jpf").contains("Welcome, agent1"));
	}

	@Test
	public void faqListsTheQuestionsAndShowsTheOneChosen() throws Exception {
		String list = get("/SYSTEM/portlets/faq/FaqController.jpf");
		assertTrue(list, list.contains("value=\"faqLogout\"") && list.contains("value=\"faqTheme\""));
		String shown = post("/SYSTEM/portlets/faq/showFaq.do", "faqselection=faqTheme");
		assertTrue(shown, shown.contains("Themes, and select a theme"));
		// An empty form chooses nothing and shows the question list again.
		assertTrue("nothing chosen: the list again", post("/SYSTEM/portlets/faq/showFaq.do", "").contains("value=\"faqTheme\""));
	}

	@Test
	public void callLogListsTheNotesOfTheSessionsCallsOnTheSimulatedSwitch() throws Exception {
		// Replaces the DEFAULT login from login() with one on the SIMULATOR profile; the @After
		// logout ends this session too.
		logout();
		login("agent1", "SIMULATOR");
		String cti = "/SYSTEM/portlets/CTI/CTIController.jpf";
		post(cti, "action=finishInit");
		// For each caller the agent goes ready, the simulator rings extension 1001 with that
		// number as ani and 8000 as dnis, the agent answers, saves a note and ends the call, with
		// four one-second pauses per caller, so at least eight seconds in all.
		for (String caller : new String[] { "5551234", "5559876" }) {
			post(cti, "action=clickButton&operation=ready");
			Thread.sleep(1000);
			get("/CTIGatewaySimulator?event=incomingCall&extension=1001&ani=" + caller + "&dnis=8000");
			Thread.sleep(1000);
			post(cti, "action=clickButton&operation=answer");
			Thread.sleep(1000);
			// Form-decoded, "asked+for+5551234" becomes the note "asked for 5551234" that the log
			// line expects.
			post("/SYSTEM/portlets/callLog/SaveCallLog.do", "logText=asked+for+" + caller);
			post(cti, "action=clickButton&operation=end");
			Thread.sleep(1000);
		}
		String log = get("/SYSTEM/portlets/callLog/CallLogController.jpf");
		// Both notes are expected in call order, in one run of markup.
		assertTrue(log, log.contains("<li>5551234: asked for 5551234</li><li>5559876: asked for 5559876</li>"));
	}

	@Test
	public void chosenThemeIsTheDesktops() throws Exception {
		String page = get("/SYSTEM/portlets/themes/StartupAction.do");
		assertTrue(page, page.contains("value=\"themeContrast\""));
		post("/SYSTEM/portlets/themes/SelectThemeAction.do", "themeName=themeContrast");
		assertTrue(get("/Controller.jpf").contains("/SYSTEM/resources/themes/contrast/desktop.css"));
		// Ends on the classic theme, after the contrast theme has been checked.
		post("/SYSTEM/portlets/themes/SelectThemeAction.do", "themeName=themeClassic");
		assertTrue(get("/Controller.jpf").contains("/SYSTEM/resources/themes/classic/desktop.css"));
	}

	@Test
	public void favouritesAreAddedListedReorderedAndRemoved() throws Exception {
		String favorites = "/SYSTEM/portlets/favorites/Controller.jpf";
		get(favorites);
		assertEquals(200, status);
		String editor = get("/SYSTEM/portlets/favorites/favManager/Controller.jpf?name=Wiki&url=http://wiki.example/&newWindow=true");
		assertTrue(editor, editor.contains("value=\"Wiki\"") && editor.contains("checked"));
		// Two items, the same two swapped, then one removed, so each save replaces the whole list.
		String[] lists = { "<item name=\"Wiki\" value=\"http://wiki.example/\"/><item name=\"Search\" value=\"http://search.example/?q=a&b=c\"/>",
				"<item name=\"Search\" value=\"http://search.example/?q=a&b=c\"/><item name=\"Wiki\" value=\"http://wiki.example/\"/>",
				"<item name=\"Wiki\" value=\"http://wiki.example/\"/>" };
		for (String list : lists) {
			// The whole menu XML is form-encoded as the single value of data.
			post(favorites, "action=saveFavorites&" + param("data", "<menus><item name=\"application.javascript.menuBar.menu.favorites\">" + list + "</item></menus>"));
			post(favorites, "action=getFavorites");
			String pushed = "";
			// Repeats the GET, with no pause and no limit, until a pushed body names
			// favorites_list.
			while (!pushed.contains("favorites_list")) {
				pushed = get("/PushDeliveryServlet");
			}
			// Undoes the pushed text's escaping: \" becomes " and <\/menus> becomes </menus>.
			pushed = pushed.replace("\\\"", "\"").replace("<\\/", "</");
			// The & in the search URL comes back as &amp; in the pushed XML.
			assertTrue(pushed, pushed.contains("<menus>" + list.replace("&", "&amp;") + "</menus>"));
		}
	}

	@Test
	public void menuManagerAddsAnApplicationAndSavesTheApplicationsMenu() throws Exception {
		String manager = "/SYSTEM/portlets/menuManager/";
		assertTrue(get(manager + "MenuManagerController.jpf").contains("Calculator"));
		// An empty command is refused with a message, the full entry is added, and the same name
		// again is refused as already in the menu.
		assertTrue(post(manager + "newApp/applyAction.do", "name=Intranet&commandStr=").contains("name and command"));
		post(manager + "newApp/applyAction.do", "name=Intranet&commandStr=http://intranet.example/");
		assertTrue(post(manager + "newApp/applyAction.do", "name=Intranet&commandStr=http://x/").contains("is in the menu"));
		// Moving appCalculator to the available list puts "Calculator" after the "Available"
		// heading in the page.
		String page = get(manager + "DNDAction.do?from=appCalculator&to=__AVALIABLE_LIST__");
		assertTrue(page, page.indexOf("Calculator") > page.indexOf("Available"));
		get(manager + "SaveAction.do");
		String desktop = get("/Controller.jpf");
		assertTrue(desktop, desktop.contains("runApplicationFromMenu('http://intranet.example/')") && !desktop.contains("calc.exe"));
		String menus = get("/SYSTEM/resources/jsp/menus.jsp");
		assertTrue(menus, menus.contains("\"Intranet\"") && menus.contains("\"appCalculator\"") && !menus.contains("appReports"));
		logout();
		// A different role's menu is checked after the menu above has been saved; the @After
		// logout ends this login.
		login("supervisor1", "DEFAULT");
		assertTrue("the supervisor's role sees Reports", get("/Controller.jpf").contains("runApplicationFromMenu('reports.exe')"));
	}

	@Test
	public void navigationBarSelectsALinkOfTheTreeAndItsTab() throws Exception {
		String desktop = get("/Controller.jpf");
		assertTrue(desktop, desktop.contains("name=\"frame_help\"") && desktop.contains("id='script'"));
		String navbar = "/SYSTEM/portlets/navigationBar/";
		String tree = get(navbar + "NavigationBarController.jpf");
		assertTrue(tree, tree.contains("id=\"root.help\"") && !tree.contains("root.help.faq"));
		// A path that is not in the tree comes first; only the later faq selection is checked.
		post(navbar + "select.do", "path=root.nothing");
		post(navbar + "select.do", "path=root.help.faq");
		tree = get(navbar + "NavigationBarController.jpf");
		assertTrue(tree, tree.contains("class=\"navbarlinkselected\" id=\"root.help.faq\"")
				&& tree.contains("parent.ShowTabById('help'); parent.loadintoIframe('frame_help', '/SYSTEM/portlets/faq/FaqController.jpf')"));
	}

	@Test
	public void desktopShowsItsPartsThroughTheTagLibrary() throws Exception {
		String desktop = get("/Controller.jpf");
		assertTrue(desktop, desktop.contains("id='toolbarLogout'") && desktop.contains("class='tabContainer'")
				&& desktop.contains("name=\"frame_home\"") && desktop.contains(">Applications</a>") && desktop.contains("name=\"navbar\""));
		String faq = get("/SYSTEM/portlets/faq/FaqController.jpf");
		assertTrue("the FAQ flow reloads the navigation bar's frame", faq.contains("window.parent.loadintoIframe(\"navbar\""));
		String newApp = get("/SYSTEM/portlets/menuManager/newApp/Controller.jpf");
		assertTrue(newApp, newApp.contains("for=\"appName\" required=\"true\""));
	}

	@Test
	public void desktopIsLaidOutFromTheLayoutRowsOnReloadAndReset() throws Exception {
		String desktop = get("/Controller.jpf?reload=1");
		int cti = desktop.indexOf("id=\"portlet_cti\"");
		int callLog = desktop.indexOf("id=\"portlet_callLog\"");
		int faq = desktop.indexOf("id=\"portlet_faq\"");
		// Requires cti at an index above 0, with callLog, faq and logout each after the one
		// before, which fixes their order on the page.
		assertTrue(desktop, cti > 0 && callLog > cti && faq > callLog && desktop.indexOf("id=\"portlet_logout\"") > faq);
		assertTrue(get("/Controller.jpf?reset=1").contains("/Controller.jpf?reload=1"));
		assertEquals(200, status);
	}

	private static String param(String name, String value) throws Exception {
		// Form encoding turns spaces into "+" and "{" into "%7B".
		return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
	}

	private String get(String path) throws Exception {
		// get and post differ only in that get passes no form.
		return send(path, null);
	}

	private String post(String path, String form) throws Exception {
		return send(path, form);
	}

	private String send(String path, String form) throws Exception {
		HttpCall answer = HttpCall.send(path, form);
		status = answer.status;
		return answer.body();
	}
}
