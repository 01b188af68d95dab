/*
 * Supplies a project's SmartPad configuration from two sources. init reads the SmartPad XML
 * content from the resource manager and turns each element under the first "shortcuts" element
 * into a SmartPadShortcut, held for getDefinedShorcuts. The other getters query settingsDao on
 * every call, with no caching, always under the same type key. They check the values and turn any
 * failure into a SmartPadRuntimeException. The resource manager and settings DAO must be injected,
 * and init must run before getDefinedShorcuts returns anything but null.
 */
package com.soltario.jad.smartPad;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;
import com.soltario.jad.smartPad.exceptions.SmartPadRuntimeException;
import com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings;
import com.soltario.jad.smartPad.settings.SmartPadSetting;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implementation of the SmartPadProjectSettings.
 * 
 */
public class SmartPadProjectSettingsImpl implements SmartPadProjectSettings {
	private transient ResourceManager resourcesManager;
	private transient SettingsDao settingsDao;
	/**
	 * Only stored and returned through its accessors; neither parsing nor the settings lookups use
	 * it.
	 */
	private transient String projectId;
	/**
	 * Null until init runs. After that it is either the parsed list or an empty list.
	 */
	private List<SmartPadShortcut> definedShortcuts;
	/**
	 * Fully qualified name of SmartPadSetting, passed as the type argument to every settingsDao
	 * lookup in this class.
	 */
	private String type = SmartPadSetting.class.getName();

	/**
	 * Initialization of the SmartPadProjectSettings bean. XML with the defined
	 * shortcuts will be parsed in here.
	 * 
	 */

	public void init() {
		// parsing smartpad xml and extracting defined shortcuts
		String smartPadXML = resourcesManager.getSmartPad().getContent();

		// Null or empty content skips parsing and leaves an empty shortcut list, so callers never
		// get null after init.
		if (smartPadXML != null && !smartPadXML.equals("")) {
			try {
				InputSource stream = new InputSource(new StringReader(smartPadXML));

				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// With expansion off, entity references stay in the tree as reference nodes rather
				// than being replaced by their text.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(stream);

				NodeList nl = document.getElementsByTagName("shortcuts");
				// Only the first "shortcuts" element is read. If none exists, item(0) is null, and
				// the resulting exception ends up as the SmartPadRuntimeException below.
				definedShortcuts = parseElements(nl.item(0).getChildNodes());
			} catch (Exception ex) {
				LogWrapper.error(SmartPadErrors.XML_PARSING_ERR1.getErrorCode(), null, ex);
				String msg = LogWrapper.getFormatedMessage(SmartPadErrors.XML_PARSING_ERR1.getErrorCode(),
						new Object[] { null });
				// Failure here is fatal to init: the error is logged and then rethrown wrapped, so
				// the bean does not start with a partial list.
				throw new SmartPadRuntimeException(msg, ex);
			}
		} else {
			definedShortcuts = new ArrayList<SmartPadShortcut>();
		}

	}

	private List<SmartPadShortcut> parseElements(NodeList nodes) {
		List<SmartPadShortcut> items = new ArrayList<SmartPadShortcut>();
		int size = nodes.getLength();
		for (int i = 0; i < size; i++) {
			Node node = nodes.item(i);
			// Whitespace text and comment nodes between shortcut elements are skipped. Any element
			// child counts, whatever its tag name.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element) node;

				// add the shortcut to collection.
				SmartPadShortcut sh = new SmartPadShortcut(elem.getAttribute("key"), elem.getAttribute("ctrl"),
						elem.getAttribute("alt"), elem.getAttribute("shift"), elem.getAttribute("win"));
				// DOM returns "" for a missing attribute. In that case display keeps the value set
				// by the constructor, the composed id. For example, key="F2" ctrl="true" with no
				// display attribute gives display "CTRL+F2".
				String attr = elem.getAttribute("display");
				if (attr != null && !attr.equals(""))
					sh.setDisplay(attr);
				items.add(sh);

			}
		}
		return items;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings#getDefinedShorcuts()
	 */
	public List<SmartPadShortcut> getDefinedShorcuts() {
		return this.definedShortcuts;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings#getEmptyEntryPosition()
	 */
	public SmartPadEmptyEntryPosition getEmptyEntryPosition() {
		try {
			String position = settingsDao.getStringSetting("emptyEntryPosition", type);
			// A null result means the stored string matched no position. The exception thrown for
			// it is caught at the catch below and rewrapped with the second error code.
			SmartPadEmptyEntryPosition emptyEntryPosition = SmartPadEmptyEntryPosition.getPositionByStringKey(position);
			if (emptyEntryPosition == null) {
				String msg = LogWrapper.getFormatedMessage(SmartPadErrors.EMPTY_ENTRY_ERR1.getErrorCode(),
						new Object[] { position });
				throw new SmartPadRuntimeException(msg);
			}
			return emptyEntryPosition;
		} catch (Exception e) {
			String msg = LogWrapper.getFormatedMessage(SmartPadErrors.EMPTY_ENTRY_ERR2.getErrorCode(),
					new Object[] { null });
			throw new SmartPadRuntimeException(msg, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings#getMaximumEntries()
	 */
	public int getMaximumEntries() {
		try {
			int maximumEntries = settingsDao.getIntSetting("maximumEntries", type);
			// Accepted range is 0 to 250 inclusive. For example, 300 or -1 is thrown here, caught
			// below, and reported with the raw string value.
			if (maximumEntries < 0 || maximumEntries > 250) {
				String msg = LogWrapper.getFormatedMessage(SmartPadErrors.MAX_ENTRIES_ERR2.getErrorCode(),
						new Object[] { maximumEntries });
				throw new SmartPadRuntimeException(msg);
			}

			return maximumEntries;

		} catch (Exception e) {
			// The message re-reads the raw string setting so the log shows what was configured,
			// even when the int read itself failed.
			String msg = LogWrapper.getFormatedMessage(SmartPadErrors.MAX_ENTRIES_ERR1.getErrorCode(),
					new Object[] { settingsDao.getStringSetting("maximumEntries", type) });
			throw new SmartPadRuntimeException(msg, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings#isHideColumns()
	 */
	public boolean isHideColumns() {
		try {
			return settingsDao.getBooleanSetting("hideColumns", type);

		} catch (Exception e) {
			String msg = LogWrapper.getFormatedMessage(SmartPadErrors.HIDE_COLUMNS_ERR1.getErrorCode(),
					new Object[] { settingsDao.getStringSetting("hideColumns", type) });
			throw new SmartPadRuntimeException(msg, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings#isSortColumns()
	 */
	public boolean isSortColumns() {
		try {
			return settingsDao.getBooleanSetting("sortColumns", type);
		} catch (Exception e) {
			String msg = LogWrapper.getFormatedMessage(SmartPadErrors.SORT_COLUMNS_ERR1.getErrorCode(),
					new Object[] { settingsDao.getStringSetting("sortColumns", type) });
			throw new SmartPadRuntimeException(msg, e);
		}
	}

	/**
	 * @return the injected resourcesManager
	 */
	public ResourceManager getResourcesManager() {
		return resourcesManager;
	}

	/**
	 * @param resourcesManager
	 *            the resourcesManager to set
	 */
	public void setResourcesManager(ResourceManager resourcesManager) {
		this.resourcesManager = resourcesManager;
	}

	/**
	 * @return the settingsDao
	 */
	public SettingsDao getSettingsDao() {
		return settingsDao;
	}

	/**
	 * @param settingsDao
	 *            the settingsDao to set
	 */
	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;

	}

	public String getProjectId() {
		return projectId;
	}

}
