/*
 * Base for CTI information objects that carries the profile name and session information and
 * resolves profile settings from them.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.settings.JADSettings;

import java.io.Serializable;

public abstract class CTICommonInformation implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ctiProfileName;
    /**
     * Transient, so it is null after deserialization and getSettings then returns null until it is
     * set again.
     */
    protected transient ISessionInformation sessionInformation;

    public CTICommonInformation() {
    }

    public String getCtiProfileName() {
        return ctiProfileName;
    }

    public void setCtiProfileName(String ctiProfileName) {
        this.ctiProfileName = ctiProfileName;
    }

    public ISessionInformation getSessionInformation() {
        return sessionInformation;
    }

    public void setSessionInformation(ISessionInformation sessionInformation) {
        this.sessionInformation = sessionInformation;
    }

    /**
     * Reads key from the CTI_SETTINGS section for the project in the session and the current
     * profile. Any exception, including a null session information, is logged as CTI11010 and
     * turned into null.
     */
    public String getSettings(String key) {
        try {
            return JADSettings.getSettings(sessionInformation.getProjectName(),
                    "CTI_SETTINGS", getCtiProfileName()).get(key);
        } catch (Exception e) {
            LogWrapper.error("CTI11010", key, e);
            return null;
        }
    }

    public String getCtiProvider() {
        return getSettings("CTIProvider");
    }

    public String getConfigurationMode() {
        return getSettings("CTIConfigurationMode");
    }
}
