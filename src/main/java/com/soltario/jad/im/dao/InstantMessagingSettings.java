/*
 * Reads the server name and port from the parameters keyed "ServerName" and "ServerPort".
 */
package com.soltario.jad.im.dao;

import java.util.Map;

public class InstantMessagingSettings
{
    private static final String KEY_SERVERNAME = "ServerName";
    private static final String KEY_SERVERPORT = "ServerPort";
    private int serverPort;
    private String serverName;
    
    public int getServerPort()
    {
        return serverPort;
    }
    public String getServerName()
    {
        return serverName;
    }
    
    public InstantMessagingSettings(Map<String, InstantMessagingParameter> settings)
    {
        // A missing "ServerName" or "ServerPort" entry makes get return null, so getValue throws a
        // NullPointerException.
        this.serverName = settings.get(KEY_SERVERNAME).getValue();
        try
        {
            // A non-numeric or null value, such as "abc", makes parseInt throw, and the port
            // becomes 0.
            this.serverPort = Integer.parseInt(settings.get(KEY_SERVERPORT).getValue());
        } catch(NumberFormatException nfe)
        {
            this.serverPort = 0;
        }
        
    }
}
