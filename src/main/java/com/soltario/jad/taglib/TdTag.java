/*
 * Describes a td element whose tag attributes are stored as strings in the inherited attributes
 * map. Each setter writes one fixed key, and the matching getter reads the same key back.
 * getTagName supplies the element name to the base class.
 */
package com.soltario.jad.taglib;

/**
 * Represents a TD element
 */
public class TdTag extends BaseHTMLTag {
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.soltario.jad.taglib.BaseHTMLTag#getTagName()
	 */
	@Override
	protected String getTagName() {
		// Overrides the base-class hook with this element's name.
		return "td";
	}

	
	public String getRemoveAllAction() {
		// Keys are case-sensitive strings, and this one is capitalized unlike the others; the
		// getter and setter must keep the identical key.
		return attributes.get("RemoveAllAction");
	}
	public void setRemoveAllAction(String RemoveAllAction) {
		attributes.put("RemoveAllAction", RemoveAllAction);
	}
	
	public String getChild() {
		return attributes.get("child");
	}
	
	public void setChild(String child) {
		// Later setter calls overwrite the earlier value for the same key, so each attribute keeps
		// only its last value.
		attributes.put("child", child);
	}
	
	public String getWidth() {
		return attributes.get("width");
	}
	
	public void setWidth(String width) {
		attributes.put("width", width);
	}
	
	public String getHeight() {
		return attributes.get("height");
	}
	
	public void setHeight(String height) {
		attributes.put("height", height);
	}
	
	public void setOnclick(String onclick){
		attributes.put("onclick", onclick);
	}
	
	public String getOnclick(){
		return attributes.get("onclick");
	}
	public void setValign(String valign){
		attributes.put("valign", valign);
	}
	
	public String getValign(){
		return attributes.get("valign");
	}
	
	public void setClazz(String clazz) {
		// The Java property is named clazz because a getter named getClass would clash with the
		// final Object.getClass, but the value is still stored under the HTML attribute key
		// "class".
		attributes.put("class", clazz);
	}
	
	public String getClazz() {
		return attributes.get("class");
	}

	public void setExpression(String expression) {
		attributes.put("expression", expression);
	}
	
	public String getExpression() {
		return attributes.get("expression");
	}
	
	public String getDefaultHeight() {
		return attributes.get("defaultHeight");
	}

	public void setDefaultHeight(String defaultHeight) {
		attributes.put("defaultHeight", defaultHeight);
	}

	public String getDefaultWidth() {
		return attributes.get("defaultWidth");
	}

	public void setDefaultWidth(String defaultWidth) {
		attributes.put("defaultWidth", defaultWidth);
	}
	
	public String getExpanded() {
		return attributes.get("expanded");
	}

	public void setExpanded(String expanded) {
		attributes.put("expanded", expanded);
	}
	
	public String getMinHeight() {
		return attributes.get("minHeight");
	}

	public void setMinHeight(String minHeight) {
		attributes.put("minHeight", minHeight);
	}

	public String getMinWidth() {
		return attributes.get("minWidth");
	}

	public void setMinWidth(String minWidth) {
		attributes.put("minWidth", minWidth);
	}
	
	public String getStyle() {
		return attributes.get("style");
	}

	public void setStyle(String style) {
		attributes.put("style", style);
	}
}
