/*
 * Reads the global open-menu-on-click setting through a database accessor that must be injected
 * with setDba. Only "true" or "false", in any letter case, change the result. A missing setting,
 * any other value, or any exception returns the default false. The last two cases also log an
 * error code.
 */
package com.soltario.jad.menus;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.menus.interfaces.MenusSettingsProvider;

public class DefaultMenusSettingsProvider implements MenusSettingsProvider {

	private transient JFAPDataBaseAccess dba;

	@Override
	public boolean isMenuOpenOnClick() {

		boolean menuOpenOnClick = DEFAULT_SETTING_VALUE;
		try {
			// With no accessor set, this throws; the catch below turns that into the default.
			JFAPDataBaseAccess.Setting menuOpenOnClickSetting = dba.getGlobalSetting(MENU_OPEN_ON_CLICK_SETTING);
			// A missing setting keeps the default and logs nothing.
			if (menuOpenOnClickSetting != null) {
				if (menuOpenOnClickSetting.Value.equalsIgnoreCase("true")) {
					menuOpenOnClick = true;
				} else if (menuOpenOnClickSetting.Value.equalsIgnoreCase("false")) {
					menuOpenOnClick = false;
				} else {
					// An unrecognised value such as "yes" is logged with the key, the value and
					// the default that is used instead.
					LogWrapper.error(MenusErrors.SETTING_ERR1.getErrorCode(), MENU_OPEN_ON_CLICK_SETTING, menuOpenOnClickSetting.Value, DEFAULT_SETTING_VALUE);
				}
			}
		} catch (Exception e) {
			LogWrapper.error(MenusErrors.SETTING_ERR2.getErrorCode(), e, MENU_OPEN_ON_CLICK_SETTING, DEFAULT_SETTING_VALUE);
		}
		
		return menuOpenOnClick;
	}

	public JFAPDataBaseAccess getDba() {
		return dba;
	}

	public void setDba(JFAPDataBaseAccess dba) {
		this.dba = dba;
	}

}
