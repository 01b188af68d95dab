package com.soltario.jad.supervisor.settings;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A {@link Setting} that used by the Supervisor module to persist configuration data.
 */
@Entity
@DiscriminatorValue("com.soltario.jad.supervisor.settings.SupervisorSetting")
public class SupervisorSetting extends Setting {
	
	/**
	 * The key for the 'status notification enabled' setting.
	 */
	public static final String CTI_STATUS = "isStatusNotifEnable";
	
	/**
	 * The key for the 'feature enabled' setting.
	 */
	public static final String ENABLED_FEATURE = "isFeatureEnabled";
	
	/**
	 * The key for the 'agent task enabled' setting.
	 */
	public static final String ENABLED_AGENT_TASK = "isAgentTaskEnabled";
	
	/**
	 * The key for the 'chat enabled' setting.
	 */
	public static final String ENABLED_CHAT = "isChatEnabled";
}
