package com.soltario.jad.toolbar.interfaces;

/**
 * Defines Toolbar related constants.
 * 
 */
public interface ToolbarConstants {

    /**
     * Portlet button id.
     */
    public static final String PORTLET_TOOLBAR_TAG = "portlet";

    /**
     * Javascript button id.
     */
    public static final String JAVASCRIPT_TOOLBAR_TAG = "javascript";

    /**
     * Constant for toolbar param needed to inject toolbar javascript file.
     */
    String PORTLET_TOOLBAR_KEY = "portletToolBarId";
    /**
     * The name for request-scope variable which is serving to notify notifyOfEvent js function to be called.
     */
    String TOOLBAR_NOTIFICATION = "toolbarButtonNotification";

}
