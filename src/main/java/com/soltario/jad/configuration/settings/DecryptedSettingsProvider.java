package com.soltario.jad.configuration.settings;

import com.soltario.crypto.CryptoCiphering;

/***
 *
 * This class provides Configurable settings read from the database.
 * Values of settings whose name contains "password" are decrypted.
 *
 */
public class DecryptedSettingsProvider extends SettingsProvider  {
	
	private CryptoCiphering ciphering;

    @Override
    public Object getObject() throws Exception {
    	String value = (String)super.getObject();
		// Only non-blank values are decrypted, and only when the setting name contains "password"
		// in any letter case. Other values pass through unchanged.
		if ((settingName.toLowerCase().contains("password"))&&(value != null)&&(!value.trim().equals("")))
			value = ciphering.decrypt(value);
    	return value;
    }
    
	public void setCiphering(CryptoCiphering ciphering) {
		this.ciphering = ciphering;
	}
    
}
