/*
 * Mutable command bean carrying a string unique ID and an unhold flag; the flag stays false until
 * setUnhold is called.
 */
package com.soltario.jad.cti.media.web.commands;

public class ContextSwitchCommand {
    private String uniqueId;
    private boolean unhold;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(final String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isUnhold() {
        return unhold;
    }

    public void setUnhold(final boolean unhold) {
        this.unhold = unhold;
    }
}
