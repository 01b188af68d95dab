package com.soltario.jad.toolbar.interfaces;

/**
 * Defines Toolbar related error codes.
 * 
 */
public interface ToolbarErrors {

    /**
     * Each code's value equals its constant name; the trailing comment gives its meaning.
     */
    String TBB10001 = "TBB10001"; // INVALID_TOOLBAR_XML

    String TBB10002 = "TBB10002"; // NO_INPUT_STREAM

    String TBB10003 = "TBB10003"; // NO_ID_ATTRIBUTE_IN_BUTTON
}
