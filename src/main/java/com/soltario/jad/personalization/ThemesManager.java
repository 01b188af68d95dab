package com.soltario.jad.personalization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The themes the agent can choose from (the "themesManager" bean): their names in the configured
 * order, each theme by name, and the theme used when the agent has not chosen one.
 */
public class ThemesManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final List<String> themeNames = new ArrayList<String>();
	public final Map<String, ThemeInfo> themes = new HashMap<String, ThemeInfo>();
	private String defaultThemeName;

	/**
	 * Replaces the known themes; a later theme of the same name replaces an earlier one.
	 */
	public void setThemes(List<ThemeInfo> themeList)
	{
		themeNames.clear();
		themes.clear();
		for (ThemeInfo theme : themeList)
		{
			if (themes.put(theme.getName(), theme) == null)
			{
				themeNames.add(theme.getName());
			}
		}
	}

	/**
	 * The configured default, or the first theme when none is configured (null without themes).
	 */
	public String getDefaultThemeName()
	{
		if (defaultThemeName == null && !themeNames.isEmpty())
		{
			return themeNames.get(0);
		}
		return defaultThemeName;
	}

	public void setDefaultThemeName(String defaultThemeName)
	{
		this.defaultThemeName = defaultThemeName;
	}
}
