/*
 * Reads the CTI gateway location from a global setting through the injected database accessor and
 * makes it this provider's URL. setDbAccess has to be called before init(). If the lookup fails
 * for any reason, including a null accessor, the error is logged and the URL is set to an empty
 * string.
 */
package com.soltario.jad.services.providers;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.service.client.providerinfo.RemoteProviderInfo;

public class CTIGatewayProviderWrapper extends RemoteProviderInfo {

    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so a serialized provider comes back without an accessor, and it must be set again
     * before init() runs.
     */
    private transient JFAPDataBaseAccess dbAccess;
    
    public void init()  {
        // Starts empty so setUrl below still runs with a defined value when the lookup throws.
        String gwUrl = "";
        try {
            gwUrl = this.dbAccess.getGlobalSettingValue("CTIGatewayLocation");
        } catch( Exception ex) {
            LogWrapper.error("In CTIGatewayProviderWrapper:init() got exception while calling getGlobalSettingValue. " +
                    "msg:" + ex.getMessage(), new Object[0]);
        }       
        this.setUrl(gwUrl);
        LogWrapper.get(LogWrapper.CTI).debug("In CTIGatewayProviderWrapper:init() initialized Gateway with the following url: " + gwUrl);
    }
    
    public JFAPDataBaseAccess getDbAccess() {
        return this.dbAccess;
    }
    
    public void setDbAccess( JFAPDataBaseAccess dbAccess) {
        this.dbAccess = dbAccess;
    }

}
