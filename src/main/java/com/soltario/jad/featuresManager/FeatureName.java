/*
 * Lists the switchable features. Each constant carries a dbName, which DefaultFeaturesManager.init
 * uses as the setting key when loading that feature's flag, plus a display name and a description.
 * The trailing comma before the semicolon is allowed and ends the constant list.
 */
package com.soltario.jad.featuresManager;

public enum FeatureName
{
    Timeline("timelineEnabled","Timeline Enabled", "Controls timeline feature in Soltario WorkSpace."),
    Toolbar("toolbarEnabled","Toolbar Enabled", "Controls toolbar feature in Soltario WorkSpace."),
	TickerTape("tickertapeEnabled","TickerTape Enabled", "Controls ticker tape feature in Soltario WorkSpace."),
	SupervisorView("supervisorViewEnabled","Supervisor View Enabled", "Controls Supervisor View feature in Soltario WorkSpace."),;

	
	private final String dbName;
	private final String displayName;
	private final String description;

	public String getDisplayName()
	{
		return displayName;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getDbName()
	{
		return dbName;
	}

	private FeatureName(String dbName, String displayName, String description)
	{
		this.dbName = dbName;
		this.displayName = displayName;
		this.description = description;
	}

}
