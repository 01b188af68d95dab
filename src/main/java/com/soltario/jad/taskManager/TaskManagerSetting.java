package com.soltario.jad.taskManager;

import com.soltario.jad.configuration.settings.Setting;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The Class TaskManagerSetting.
 */
@Entity
@DiscriminatorValue("com.soltario.jad.taskManager.TaskManagerSetting")
public class TaskManagerSetting extends Setting {

	/** The Constant SHOW_CALLBACK_BUTTON. */
	public static final String SHOW_CALLBACK_BUTTON = "showCallbackButton";

	/** The Constant DAYS_TO_SHOW_DUE_TASKS. */
	public static final String DAYS_TO_SHOW_DUE_TASKS = "daysToShowDueTasks";

}
