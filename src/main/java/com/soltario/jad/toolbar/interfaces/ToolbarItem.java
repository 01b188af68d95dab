package com.soltario.jad.toolbar.interfaces;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Interface defining methods of types of toolbar items (buttons and groups).
 * 
 */
public interface ToolbarItem extends ToolbarConstants, Serializable {

    /**
     * Implementations must be serializable because this interface extends Serializable, so their
     * fields must be serializable or transient.
     */
    String getFullXML();

    /**
     * @return id of item.
     */
    String getId();

    /**
     * @return style class of item.
     */
    String getStyleClass();

    /**
     * @return tooltip of item.
     */
    String getTooltip();

    /**
     * Sets a tooltip.
     * 
     * @param tooltip
     *            tooltip to add.
     */
    void setTooltip(String tooltip);

    /**
     * @return data of buttons role in toolbar.
     */
    String getRole();

    /**
     * @return XML tag of item.
     */
    String getXMLTag();

    /**
     * get a JSONObject of item.
     * 
     * @return a JSONObject representation of item.
     */
    JSONObject toJson();

	/**
	 * Plain string values; this interface sets no rule on null or empty results.
	 */
	String getPrivilege();

	String getConditionBean();
}
