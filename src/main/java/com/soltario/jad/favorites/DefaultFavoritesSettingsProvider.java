/*
 * Decides whether favorites tab titles are dynamic by reading the global setting named
 * DYNAMIC_TITLE_SETTING through an injected JFAPDataBaseAccess. "true" or "false" in any letter
 * case map directly, and a missing setting keeps DEFAULT_SETTING_VALUE. An unparsable value or any
 * exception is logged with a FavoritesErrors code and yields false. setDba must be called before
 * isTitleDynamic.
 */
package com.soltario.jad.favorites;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.favorites.interfaces.FavoritesSettingsProvider;
import com.soltario.jad.logging.LogWrapper;

public class DefaultFavoritesSettingsProvider implements FavoritesSettingsProvider
{

	private transient JFAPDataBaseAccess dba;
	
	@Override
	public boolean isTitleDynamic()
	{
		boolean isTitleDynamic = FavoritesSettingsProvider.DEFAULT_SETTING_VALUE;
		try
		{
			JFAPDataBaseAccess.Setting menuOpenOnClickSetting = dba.getGlobalSetting(FavoritesSettingsProvider.DYNAMIC_TITLE_SETTING);
			if (menuOpenOnClickSetting != null)
			{
				if (menuOpenOnClickSetting.Value.equalsIgnoreCase("true"))
				{
					isTitleDynamic = true;
				}
				else if (menuOpenOnClickSetting.Value.equalsIgnoreCase("false"))
				{
					isTitleDynamic = false;
				}
				else
				{//setting is not parsable
					// Example: a stored value of "yes" logs SETTING_ERR1 with the setting name,
					// that raw value and the default, then returns false.
					LogWrapper.error(FavoritesErrors.SETTING_ERR1.getErrorCode(), new Object[] {FavoritesSettingsProvider.DYNAMIC_TITLE_SETTING, menuOpenOnClickSetting.Value, FavoritesSettingsProvider.DEFAULT_SETTING_VALUE});
					isTitleDynamic = false;
				}
			}
		}
		catch (Exception e)
		{
			//Failed to retrieve configuration setting
			LogWrapper.error(FavoritesErrors.SETTING_ERR2.getErrorCode(), e, new Object[] {FavoritesSettingsProvider.DYNAMIC_TITLE_SETTING, FavoritesSettingsProvider.DEFAULT_SETTING_VALUE});
			// Any exception is caught here, including one from an unset dba or a null Value, so
			// the caller always gets a boolean.
			isTitleDynamic = false;	
		}
		return isTitleDynamic;
	}
	public JFAPDataBaseAccess getDba() {
		return dba;
	}

	public void setDba(JFAPDataBaseAccess dba) {
		this.dba = dba;
	}
}
