package com.soltario.jad.dv.localization;

import SYSTEM.global.PortalPersonalization;
import SYSTEM.global.SharedDataImpl;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Caches one JSON string of localization values for the last locale seen. It rebuilds only when
 * the agent's locale changes, nothing is cached yet or the last build failed. The collaborators
 * are transient and must be set again after deserialization.
 */
public class DefaultDVLocalizationManager implements DVLocalizationManager, Serializable{

	private static final long serialVersionUID = 1L;

	private String json;
	
	private String locale = "en";
	
	private transient SharedDataImpl sharedDataImpl;
	
	private transient ResourceManager resourceManager;
	
	private boolean incomplete;
	
	public String getDVLocalizationValues(String agentName) {
		String currentLocale = getAgentLocale(agentName);
		// Only one locale is held, so requests that alternate between locales rebuild the JSON
		// each time.
		if (!locale.equals(currentLocale) || this.json == null || incomplete) {
			locale = currentLocale;
			retrieveDVLocalizationProps();
		}
		return json;
		
	}
	
	private void retrieveDVLocalizationProps(){
		
		LogWrapper.debug("DefaultDVLocalizationManager. Retrieving localization properties.");
		 Set<Object> keys = resourceManager.getLocalizationKeySet("applicationDynamicviewsKeys");
		 JSONObject jsonEntry = new JSONObject();
		 incomplete = false;
		 
		 if (keys.size() > 0) {
			 try{			
				 for (Object key : keys) {
					 String keyStr = (String)key;
					 
					 // If any lookup throws, the loop stops and the keys already added stay in the
					 // JSON, which is returned but rebuilt on the next request.
					 jsonEntry.put(keyStr, PortalPersonalization.getLocalizationValueAccordingTOLocale(keyStr,locale));
				 }			
			 }
			 catch (Exception e) {
				 LogWrapper.error("DefaultDVLocalizationManager. Failed to retrieve properties. Exception: ",e);				 
				 incomplete = true;
			 }			
		 }
		 LogWrapper.debug("DefaultDVLocalizationManager. Returning "+ keys.size() + " properties.");
		 // Always assigned, so an empty key set caches "{}" and is not retried until the locale
		 // changes.
		 this.json = jsonEntry.toString();
	}
	

	/**
	 * Lookup order: the personalization's application locale, returned as is. Without
	 * personalization, the agent's ApplicationLocale setting, then the global DefaultLocale, then
	 * "en".
	 */
	private String getAgentLocale(String agentName) {
		
		String agentLocale = null;
		
    	PortalPersonalization personalizationManager = (PortalPersonalization)sharedDataImpl.getPresentationManager().getPersonalization();
    	if(personalizationManager != null){
    		agentLocale = personalizationManager.getApplicationLocale(); 
    	}else{
    		 JFAPDataBaseAccess dbAccess = sharedDataImpl.getJFAPDataBase();
    		 if(agentName != null){    				    				 
				 String agentId = agentName;
				 Map<String,String> settings = dbAccess.getAgentSettings(agentId);
				 agentLocale = settings.get("ApplicationLocale");
    		 }
			 if(agentLocale == null){
				 agentLocale = dbAccess.getGlobalSettingValue("DefaultLocale");
				 if(agentLocale == null){
					 agentLocale = "en";
				 }
			 }
    	}
			
		return agentLocale;
		
	}


	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public SharedDataImpl getSharedDataImpl() {
		return sharedDataImpl;
	}

	public void setSharedDataImpl(SharedDataImpl sharedDataImpl) {
		this.sharedDataImpl = sharedDataImpl;
	}	
	 
	
}
