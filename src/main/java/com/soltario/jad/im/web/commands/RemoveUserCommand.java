/*
 * Carries one string, delId, through a plain getter and setter.
 */
package com.soltario.jad.im.web.commands;

public class RemoveUserCommand {

    private String delId;

    public String getDelId() {
        return delId;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }
}
