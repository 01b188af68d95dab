package com.soltario.jad.toolbar.interfaces;

/**
 * Interface defining toolbar manager handler methods.
 * 
 */
public interface ToolbarManagerHandler extends ToolbarManager {

    /**
     * @return a JSON string representing items.
     */
    String getItemsAsJsonString();

}
