/*
 * Builds the current user's menu tree and serializes its top-level items to indented JSON.
 * getMenuItems parses the base menus XML from the injected ResourceManager. It wraps the root
 * element in MenuItemData, along with the session's personalization and a condition factory for
 * the request. It then merges in the user's own menu and any dynamic menu stored in the session.
 * getMenuItemsAsJson writes the result with Jackson. A failure at either step is logged under its
 * error code and returns null. A ResourceManager must be set, and a session and a request must be
 * bound to the current thread.
 */
package com.soltario.jad.menus;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.taglib.menus.MenuItemData;
import com.soltario.logging.TraceLevel;

import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MenusManager implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so after deserialization it is null until set again; getMenuItems then throws
	 * internally and returns null.
	 */
	private transient ResourceManager resourceManager;

	public MenusManager()
	{
	}

	/**
	 * Returns null when the menu could not be built or could not be written.
	 */
	public String getMenuItemsAsJson()
	{
		MenuItemData[] menuItems = getMenuItems();
		if (menuItems != null)
		{
			try
			{
				ObjectMapper mapper = new ObjectMapper();
				mapper.enable(SerializationFeature.INDENT_OUTPUT);
				
				ObjectWriter writer = mapper.writerWithDefaultPrettyPrinter();
				String writeValueAsString = writer.writeValueAsString(menuItems);
				// The full JSON is logged only when DEBUG is enabled for DEV_INTERNAL; otherwise a
				// short line without the payload is logged.
				if(LogWrapper.isEnabledFor(LogWrapper.DEV_INTERNAL, TraceLevel.DEBUG)) {
					LogWrapper.debug(LogWrapper.DEV_INTERNAL, "MenusManager. Returning menus as Json: " + writeValueAsString);
				} else {
					LogWrapper.debug("MenusManager. Returning menus as Json.");
				}

				return writeValueAsString;
			} catch (Exception ex) {
				LogWrapper.error(MenusErrors.SETTING_ERR3.getErrorCode(), ex);
				return null;
			}
		}
		return null;
	}

	private MenuItemData[] getMenuItems()
	{
		try
		{
			// Every step below sits in one try block, so a failure anywhere gives null with
			// SETTING_ERR4, never a partial menu.
			LogWrapper.debug("MenusManager. Parsing menus.");
			String menusXML = resourceManager.getMenus().getContent();

			InputSource stream = new InputSource(new StringReader(menusXML));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in the menus XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);
			
	        // If this attribute is absent, personalization is null and the getUserMenu call below
	        // throws, so the method returns null.
	        final IPersonalization personalization = (IPersonalization)JadThreadLocal.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
	        IConditionFactory conditionFactory = IConditionFactory.getInstance(JadThreadLocal.getRequest());
	        
	        // The null arguments leave the root without the references they would otherwise pass
	        // to MenuItemData.
	        MenuItemData root = new MenuItemData(document.getDocumentElement(), null, null, personalization, conditionFactory);
	        
	        LogWrapper.debug("MenusManager. Reading user menu.");
	        String userMenuXml = personalization.getUserMenu();
	        // Sources merge in a fixed order: the user menu first, then the dynamic menu, both
	        // onto the same root.
	        if(userMenuXml != null) {
	        	MenuItemData userRoot = new MenuItemData(userMenuXml, null, personalization, conditionFactory, false);
	        	root.mergeFrom(userRoot);
	        }
	        
	        // An optional extra menu, taken as an XML string from the session attribute
	        // __DYNAMIC_MENU__.
	        String dynamicMenuXml = (String)JadThreadLocal.getSession().getAttribute("__DYNAMIC_MENU__");
	        if(dynamicMenuXml != null) {
	        	MenuItemData dynamicRoot = new MenuItemData(dynamicMenuXml, null, personalization, conditionFactory);
	        	root.mergeFrom(dynamicRoot);
	        }
			
			// Only the root's children are returned; the document element itself does not appear
			// in the output.
			return root.childItems;
		}
		catch (Exception ex)
		{
			LogWrapper.error(MenusErrors.SETTING_ERR4.getErrorCode(), ex);
			return null;
		}
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}
}
