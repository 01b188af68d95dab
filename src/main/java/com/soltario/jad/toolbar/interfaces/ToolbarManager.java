package com.soltario.jad.toolbar.interfaces;

import com.soltario.jad.toolbar.exceptions.ToolbarException;

/**
 * Interface defining toolbar manager methods.
 * 
 */
public interface ToolbarManager extends ToolbarConstants {

    /**
     * Enables listener method to notify a toolbar button by id.
     * 
     * @param buttonId
     *            button id.
     * @throws ToolbarException
     */
    public void notifyToolbarButton(String buttonId) throws ToolbarException;

    /**
     * Defines if current toolbar contains supplied button id.
     * 
     * @param buttonId
     *            button id.
     */
    public boolean isButtonInToolbar(String buttonId);

}
