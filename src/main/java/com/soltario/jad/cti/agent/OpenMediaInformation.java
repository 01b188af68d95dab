/*
 * Keeps open media channel state on top of the CTICommonInformation settings. The enable flag,
 * skill name and auto-answer value are read from settings on every call, while the media name
 * list, concurrency flag and handler are fields. The list starts empty, is replaced by
 * getDBOpenMediaNames or setOpenMediaTypesArray, and hasOpenMedia and the no-argument media
 * commands read it.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.handlers.ICTIHandler;

import java.util.ArrayList;

public class OpenMediaInformation extends CTICommonInformation implements IOpenMediaInformation {

	private static final long serialVersionUID = 1L;
	private boolean isConcurrentActive;	
	private ArrayList<String> openMediaNameArray = new ArrayList<String>();
	private ICTIHandler customItemHandler;

	public OpenMediaInformation() {

	}

	@Override
	public boolean hasOpenMedia() {
		// False when the setting is any value other than "true" in any case, or when the list is
		// still empty, for example before getDBOpenMediaNames has run.
		return (this.isCustomItemsEnabled() && !getOpenMediaNameArray().isEmpty());
	}

	@Override
	public boolean isCustomItemsEnabled() {
		return "true".equalsIgnoreCase(getSettings("CTIEnableCustomItems"));
	}

	@Override
	public ArrayList<String> getDBOpenMediaNames() {
		// Replaces the stored list as a side effect, so later getOpenMediaNameArray calls see this
		// parsed list. Example: " a, b,,c" yields [a, b, "", c], with the inner empty entry kept;
		// a null or blank setting yields an empty list.
		openMediaNameArray = new ArrayList<String>();
		String mediaNameList = getSettings("CTICustomItemNameList");
		String mediaName ="";
		if (mediaNameList!=null && mediaNameList.trim().length()!=0) {
			String mediaNames[] = mediaNameList.split(",");
			for(int i=0; i<mediaNames.length; i++)
			{
				mediaName = mediaNames[i].trim();
				openMediaNameArray.add(mediaName);
			}
			return openMediaNameArray;
		} else
			return openMediaNameArray;
	}

	@Override
	public boolean isConcurrentActive() {
		return isConcurrentActive;
	}

	@Override
	public void setConcurrentActive(boolean isActive) {
		this.isConcurrentActive = isActive;
	}

	@Override
	public String getOpenMediaSkillName() {
		return getSettings("CTICustomItemSkillName");
	}

	@Override
	public ArrayList<String> getOpenMediaNameArray() {
		return openMediaNameArray;
	}

	@Override
	public void setOpenMediaTypesArray(ArrayList<String> openMediaNameArray) {
		// Stores the caller's list object itself, so later changes the caller makes to that list
		// show through here.
		this.openMediaNameArray = openMediaNameArray;
	}

	@Override
	public ICTIHandler getCustomItemHandler() {
		return customItemHandler;
	}

	@Override
	public void setCustomItemHandler(ICTIHandler customItemHandler) {
		this.customItemHandler = customItemHandler;
	}

	@Override
	public String isCustomItemAutoAnswer() {
		// Returns the raw setting text, not a parsed boolean.
		String auto = getSettings("CTICustomItemAutoAnswer");
		return auto;
	}
	
}
