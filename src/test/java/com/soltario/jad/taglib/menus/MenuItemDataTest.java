/*
 * Parses a menu whose favourites item has a value with an escaped ampersand, adds an application
 * item whose name and value hold raw ampersands, saves the tree and parses the saved text again.
 * Both values must come back unchanged, so the text written by save must escape what parsing later
 * unescapes.
 */
package com.soltario.jad.taglib.menus;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.conditions.IConditionFactory;

import org.junit.Test;

/** The user menu as the favourites, the menu manager and its new application save it and read it back. */
public class MenuItemDataTest {

	@Test
	public void favouriteAndApplicationWithAmpersandsAreReadBack() throws Exception {
		IConditionFactory conditions = new IConditionFactory();
		// The &amp; in the source is read as a plain &, as the expected value shows.
		MenuItemData root = new MenuItemData("<menus><item name=\"application.javascript.menuBar.menu.favorites\">"
				+ "<item name=\"Maps\" value=\"http://maps.example/?q=a&amp;z=3\"/></item></menus>", null, null, conditions);
		MenuItemData application = new MenuItemData();
		application.sName = "Maps & more";
		application.sValue = "javascript:runApplicationFromMenu('maps.exe?q=a&z=3');";
		// Added under a path with a leading slash, then found below by getChild with the same name
		// without it.
		root.addChild(application, "/application.menuBar.menu.application");
		// save writes only the items, so the caller opens and closes the menus element around
		// them.
		StringBuffer sb = new StringBuffer("<menus>");
		root.save(sb);
		MenuItemData read = new MenuItemData(sb.append("</menus>").toString(), null, null, conditions);
		assertEquals("http://maps.example/?q=a&z=3", read.getChild("application.javascript.menuBar.menu.favorites").getChild("Maps").sValue);
		assertEquals(application.sValue, read.getChild("application.menuBar.menu.application").getChild("Maps & more").sValue);
	}
}
