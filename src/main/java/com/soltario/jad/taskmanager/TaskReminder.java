/*
 * Maps each reminder choice to a message key and a minute offset. Two lookups turn a stored value
 * back into a constant: one by minute count and one by key.
 */
package com.soltario.jad.taskmanager;

public enum TaskReminder {
    NONE("application.taskReminder.none",0),
    FIVE_MINUTES("application.taskReminder.5_minutes",5),
    FIFTEEN_MINUTES("application.taskReminder.15_minutes",15),
    HALF_HOUR("application.taskReminder.30_minutes",30),
    ONE_HOUR("application.taskReminder.1_hour",60),
    TWO_HOURS("application.taskReminder.3_hours",60*3),
    ONE_DAY("application.taskReminder.1_day",1440),
    TWO_DAYS("application.taskReminder.2_days",1440*2),
    ONE_WEEK("application.taskReminder.1_week",1440*7);
    
    private String stringKey;
    
    private int minutes;

    private TaskReminder(String stringKey, int minutes) {
        this.stringKey = stringKey;
        this.minutes = minutes;
    }
    
    /**
     * Scans every constant in declaration order. A count that matches none, such as 7, falls back
     * to FIVE_MINUTES rather than NONE, so only 0 yields NONE.
     */
    public static TaskReminder valueOf(long minutes) {
        TaskReminder[] reminders = values();
        for (int i=0; i < reminders.length; i++) {
            if (reminders[i].getMinutes() == minutes) {
                return reminders[i];
            }
        }
        return FIVE_MINUTES;
    }
    
    /**
     * Unlike valueOf, an unknown or null key matches nothing and yields null, so callers must
     * check the result.
     */
    public static TaskReminder getReminderByStringKey(String stringKey) {
        TaskReminder[] reminders = values();
        for (int i=0; i < reminders.length; i++) {
            if (reminders[i].getStringKey().equals(stringKey)) {
                return reminders[i];
            }
        }
        return null;
    }

    public String getStringKey() {
        return stringKey;
    }

    public int getMinutes() {
        return minutes;
    }

}
