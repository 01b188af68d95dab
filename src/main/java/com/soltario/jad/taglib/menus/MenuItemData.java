/*
 * Builds a tree of menu entries from menu XML and writes the tree back out as XML. The
 * constructors parse or receive a DOM node, and init treats a node with no parent as the root. The
 * root's element children become child MenuItemData objects recursively, each of which reads its
 * own attributes and sub-items. Every node in the tree shares the same tag, personalization and
 * condition factory: the tag hands out item and menu ids, the condition factory drops items, and
 * personalization localizes names and reorders siblings. After parsing, addChild(child, path) and
 * mergeFrom graft further entries into the tree, and save serializes it.
 */
package com.soltario.jad.taglib.menus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.personalization.IPersonalization;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItemData {
	
	/**
	 * Supplies generated item and menu ids and the orientation. When it is null, ids stay null and
	 * the menu counts as horizontal.
	 */
	private MenuBarTag tag = null;
	public boolean fHasMenu = false;
	public boolean fSeparator = false;
	/**
	 * Set to the inverse of the tag's orientation, so with no tag it is false.
	 */
	public boolean fVertical;
	public boolean fMandatory;
	public boolean fVisible = true;
	/**
	 * False when the condition factory rejects the item; readSubMenu then leaves such a child out
	 * of its parent.
	 */
	public boolean fExist = true;
	public boolean localize = true;		//To be able to disable localization for MenuItem.
	/**
	 * Menu id of this node's submenu, set only when at least one child survived filtering.
	 */
	public String sChildID;
	public String sItemID; 
	public String sName;
	public String sValue;
	public String sAccessKey = null;
	private IPersonalization personalization = null;
	private IConditionFactory conditionFactory = null;
	
	/**
	 * Back-reference to the owning node, excluded from JSON so that serializing a child does not
	 * lead back to its parent and its children again.
	 */
	@JsonIgnore
	public MenuItemData parent = null;
	public MenuItemData[] childItems = null;

	/**
	 * Bare node used by addChild(child, path) as a named placeholder for a path segment that does
	 * not exist yet.
	 */
	public MenuItemData() {
	}
	
	/**
	 * Encodes the string as UTF-8 and hands the document element to init as the root, with
	 * localization on. External general and parameter entities and external DTD loading are
	 * switched off, so the parse reads only the given string.
	 */
	public MenuItemData(String xmlStr, MenuBarTag tag, IPersonalization personalization, IConditionFactory conditionFactory) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
		Document document = builder.parse(stream);
		init(document.getDocumentElement(), null, tag, personalization, conditionFactory, true);
	}
	
	public MenuItemData(Node node, MenuItemData parent, MenuBarTag tag, IPersonalization personalization, IConditionFactory conditionFactory) {
		init(node, parent, tag, personalization, conditionFactory, true);
	}
	
	//To be able to disable localization for MenuItem.
	public MenuItemData(String xmlStr, MenuBarTag tag, IPersonalization personalization, IConditionFactory conditionFactory, boolean localize) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
		Document document = builder.parse(stream);
		init(document.getDocumentElement(), null, tag, personalization, conditionFactory, localize);
	}
	
	//To be able to disable localization for MenuItem.
	public MenuItemData(Node node, MenuItemData parent, MenuBarTag tag, IPersonalization personalization, IConditionFactory conditionFactory, boolean localize) {
		init(node, parent, tag, personalization, conditionFactory, localize);
	}

	/**
	 * A null parent selects root handling: the root element's own attributes and conditions are
	 * not read, only its children.
	 */
	private void init(Node node, MenuItemData parent, MenuBarTag tag, IPersonalization personalization, IConditionFactory conditionFactory, boolean localize) {
		this.tag = tag;
		this.parent = parent;
		this.personalization = personalization;
		this.conditionFactory = conditionFactory;
		this.localize = localize;		//To be able to disable localization for MenuItem.
		if (parent == null)
			readSubMenu(node);	//<item/> Root
		else
			readItemData(node);
	}
	
	//Localize string before using.
	public String getLocalizedName() {
		// Looks the name up through personalization as a key; with localize false or a null name
		// the raw name is returned.
		if(sName != null && localize)
			return personalization.getApplicationLocalizationValue(sName);
		else
			return sName;
	}
	
	//Localize string before using.
	public String getLocalizedAccessKey() {
		if(sAccessKey != null && localize)
			return personalization.getApplicationLocalizationValue(sAccessKey);
		else
			return sAccessKey;
	}
	
	private String genItemID() {
		String id = null;
		if(tag != null)
			id = tag.genItemID();
		return id;
	}
	
	private boolean getHorizontal() {
		boolean horizontal = true;
		if (tag != null)
			horizontal = tag.getHorizontal();
		return horizontal;
	}
	
	private String genMenuID() {
		String id = null;
		if(tag != null)
			id = tag.genMenuID();
		return id;
	}
	
	/**
	 * The condition check comes first, so a rejected item keeps default fields and reads no
	 * sub-items. Attribute values are compared case-insensitively with "true", so any other value,
	 * such as "yes", means false. A separator only sets fSeparator and keeps fExist true, so
	 * separators are always kept.
	 */
	private void readItemData(Node node) {
		if (node.getNodeName().equalsIgnoreCase("item")) {
			Element elem = (Element)node;
			fExist = conditionFactory.isValid(node);
			if (fExist == false)
				return;
			Attr attr = elem.getAttributeNode("mandatory");
			fMandatory = false;
			if (attr != null)
				fMandatory = attr.getValue().equalsIgnoreCase("true");
			fVisible = true;
			attr = elem.getAttributeNode("visible");
			if (attr != null)
				fVisible = attr.getValue().equalsIgnoreCase("true");
			attr = elem.getAttributeNode("name");
			sName = (attr != null) ? attr.getValue() : null;
			attr = elem.getAttributeNode("value");
			sValue = (attr != null) ? attr.getValue() : null;
			attr = elem.getAttributeNode("accessKey");
			sAccessKey = (attr != null) ? attr.getValue() : null;
			// The item id is generated before readSubMenu runs, so ids follow document order with
			// a parent ahead of its children.
			sItemID = genItemID();
			fVertical = !(getHorizontal());
			// Reset here; readSubMenu sets it back to true only when a non-empty child array
			// results.
			fHasMenu = false;					//Item not have menu
			readSubMenu(node);	//<item/> 
		} else if (node.getNodeName().equalsIgnoreCase("separator")) {
			fSeparator = true;
		}
	}
	
	/**
	 * getElementsByTagName matches descendants at any depth, so a menu id is generated whenever an
	 * item exists anywhere below. If every direct item then fails its condition, childItems is
	 * null and fHasMenu and sChildID are left unset.
	 */
	private void readSubMenu(Node node) {
		Element elem = (Element)node;
		NodeList list = elem.getElementsByTagName("item");
		boolean hasItems = (list != null && list.getLength() > 0);
		if (hasItems) {
			String subMenuId = genMenuID();
			childItems = readSubMenu(node, subMenuId);
			if (childItems != null && childItems.length > 0) {
				fHasMenu = true;
				sChildID = subMenuId;
			}
		}
	}
	
	/**
	 * Only direct element children are read; text and comment nodes are skipped. Each child is
	 * built with this node as parent, so it goes through readItemData. Returns null instead of an
	 * empty array when nothing survives.
	 */
	private MenuItemData[] readSubMenu(Node node, String sID) {
		List<MenuItemData> subChildItems = new ArrayList<MenuItemData>();
	
		if (node.hasChildNodes()) {
			NodeList childNodes = node.getChildNodes();
	
			for (int pos = 0; pos < childNodes.getLength(); pos++) {
				Node childNode = childNodes.item(pos);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					MenuItemData childItem = new MenuItemData(childNode, this, tag, personalization, conditionFactory, localize);
					if (childItem.fExist)
						subChildItems.add(childItem);
				}
			}
		}
	
		if (subChildItems.size() > 0) {
			subChildItems = reOrderSubMenu(subChildItems);
			return subChildItems.toArray(new MenuItemData[subChildItems.size()]);			
		} 
	
		return null;
	}

	/**
	 * The key is built from this node's path, so a node at "File/Recent" reads
	 * "MenuBar/File/Recent.Order". With the value "Edit;File" and children File, Help and Edit,
	 * the result is Edit, File, Help. Unknown names are ignored, and unlisted items keep their
	 * order after the listed ones. The input list is emptied of moved items.
	 */
	private List<MenuItemData> reOrderSubMenu(List<MenuItemData> subChildItems) {
		List<MenuItemData> orderedList = subChildItems;
		if (personalization != null) {
			String path = getPath();
			String key = "MenuBar/" + path + ".Order";
			String order = personalization.getString(key,  null);
			if (order != null) {
				String[] orderNames = order.split(";");
				orderedList = new ArrayList<MenuItemData>();
				for (int pos = 0; pos < orderNames.length; pos++) {
					int index = findItem(subChildItems, orderNames[pos]);
					if (index != -1) {
						MenuItemData item= subChildItems.remove(index);
						orderedList.add(item);					
					}
				}
				orderedList.addAll(subChildItems);
			}
		}
		return orderedList;
	}

	/**
	 * Returns the first case-insensitive match. Unnamed entries are skipped, so a separator is
	 * never found.
	 */
	private int findItem(List<MenuItemData> list, String name) {
		for (int pos = 0; pos < list.size(); pos++) {
			MenuItemData item = list.get(pos);
			// Separators have no name
			if (item.sName != null && item.sName.equalsIgnoreCase(name))
				return pos;
		}
		return -1;
	}

	/**
	 * Only named non-separator children are matched, case-insensitively, and the first match wins.
	 */
	public MenuItemData getChild(String name) {
		if (fHasMenu == false)
			return null;
		if (childItems == null)
			return null;
		for (int i = 0 ; i < childItems.length ; i++) {
			if (childItems[i].fSeparator || childItems[i].sName == null)
				continue;
			if (childItems[i].sName.equalsIgnoreCase(name))
				return childItems[i];
		}
		return null;
	}
	
	/**
	 * The path's first character is dropped as a leading slash. For "/File/Recent", childStr
	 * becomes "File" and otherPath "/Recent". "File" is found or created, and the call recurses
	 * until the path is null, so the child lands under File/Recent. An empty segment, as in "/" or
	 * a trailing slash, adds the child at the current level. An empty path string makes
	 * substring(1) throw.
	 */
	public void addChild(MenuItemData child, String path) {
		if (path == null) {
			addChild(child);
			return;
		}
		String childStr = path.substring(1);
		String otherPath = null;
		int index = childStr.indexOf('/');
		if (index >= 0) {
			otherPath = childStr.substring(index);
			childStr = childStr.substring(0, index);
		}
		if (childStr.length() == 0) {
			addChild(child);
			return;
		}
		MenuItemData existChild = getChild(childStr);
		if (existChild == null) {
			existChild = new MenuItemData();
			existChild.sName = childStr;
			addChild(existChild);
		}
		
		existChild.addChild(child, otherPath);
	}

	/**
	 * Same-named children are merged recursively and the others are appended. Appended children
	 * are moved: addChild re-points their parent to this node. Separators have null names, which
	 * getChild never matches, so they are always appended.
	 */
	public void mergeFrom(MenuItemData from) {
		if (from.childItems == null || from.childItems.length == 0)
			return;
		for (int i = 0 ; i < from.childItems.length ; i++) {
			MenuItemData child = from.childItems[i];
			MenuItemData exist = getChild(child.sName);
			if (exist != null) {
				exist.mergeFrom(child);
			} else {
				addChild(child);
			}
		}
	}
	
	/**
	 * Each call copies the array into one that is one slot longer, so adding n children one at a
	 * time costs quadratic copying.
	 */
	public void addChild(MenuItemData child) {
		child.parent = this;
		if (fHasMenu) {
			int length = 0;
			if (childItems != null)
				length = childItems.length;
			MenuItemData[] newList = new MenuItemData[length + 1];
			if (childItems != null)
				System.arraycopy(childItems, 0, newList, 0, childItems.length);
			newList[length] = child;
			childItems = newList;
		} else {
			fHasMenu = true;
			childItems = new MenuItemData[1];
			childItems[0] = child;
		}
	}

	/**
	 * Joins the names from the root down with "/", skipping unnamed nodes. For an unnamed root,
	 * then File, then Recent, the result is "File/Recent"; it is null when every node on the way
	 * is unnamed.
	 */
	public String getPath() {
		String path = null;
		if (parent != null)
			path = parent.getPath();
		if (path == null && sName == null)
			return null;
		if (path == null)
			return sName;
		if (sName == null)
			return path;
		return path + "/" + sName;
	}
	
	/**
	 * Writes name, value (both escaped as XML), visible and mandatory, but not accessKey. An unnamed
	 * item that is not a separator writes only its children.
	 */
	public void save(StringBuffer sb) {
		if (fSeparator) {
			sb.append("<separator/>");
		} else if (sName != null) {
			sb.append("<item");
			sb.append(" name=\"");
			sb.append(StringEscapeUtils.escapeXml(sName));
			sb.append("\"");
			if (sValue != null) {
				sb.append(" value=\"");
				sb.append(StringEscapeUtils.escapeXml(sValue));
				sb.append("\"");
			}
			if (fVisible == false)
				sb.append(" visible=\"false\"");
			if (fMandatory)
				sb.append(" mandatory=\"true\"");
			// An item with children is written as an open and close pair around them; a childless
			// item self-closes.
			if (childItems != null && childItems.length > 0) {
				sb.append(">");
				for (int i = 0 ; i < childItems.length ; i++)
					childItems[i].save(sb);
				sb.append("</item>");
			} else {
				sb.append("/>");
			}
		} else if (childItems != null) {
			for (int i = 0 ; i < childItems.length ; i++)
				childItems[i].save(sb);
		}
	}
}
