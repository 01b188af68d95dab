/*
 * Declares the custom-item (open media) channel's settings and runtime state: the enable flag, the
 * media names from settings and the current working list, the skill name, the auto-answer value,
 * the concurrency flag and the handler that drives the channel.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.handlers.ICTIHandler;

import java.util.ArrayList;

public interface IOpenMediaInformation extends ICTIInformation {
	public boolean hasOpenMedia();
	public boolean isCustomItemsEnabled();
	public boolean isConcurrentActive();
	public void setConcurrentActive(boolean concurrentActive);
	public String getOpenMediaSkillName();
	public ArrayList<String> getOpenMediaNameArray();
	public ArrayList<String> getDBOpenMediaNames();
	/**
	 * Returns text rather than a boolean; OpenMediaInformation passes the raw setting straight
	 * through.
	 */
	public String isCustomItemAutoAnswer();
	public String getCtiProfileName();
	public void setCtiProfileName(String ctiProfileName);
	public ICTIHandler getCustomItemHandler();
	public void setCustomItemHandler(ICTIHandler customItemHandler);
	public void setOpenMediaTypesArray(ArrayList<String> openMediaNames);
}
