/*
 * Pairs each task view mode with a numeric id and a message key, and resolves a stored id back to
 * its mode.
 */
package com.soltario.jad.taskmanager;

public enum TasksViewMode {
    PERSONAL(0,"application.tasksViewMode.personal"),
    TEAM(1,"application.tasksViewMode.team");
    

    private int id;
    
    private String stringKey;


    private TasksViewMode(int id, String stringKey) {
        this.stringKey = stringKey;
        this.id = id;
    }
    
    /**
     * Any id other than 0 or 1 falls back to PERSONAL, so this lookup never returns null.
     */
    public static TasksViewMode valueOf(int id) {
        TasksViewMode[] values = values();
        for (int i=0; i< values.length; i++) {
            if (values[i].getId() == id) {
                return values[i];
            }
        } 
        return PERSONAL;
    }

    public int getId() {
        return id;
    }


    public String getStringKey() {
        return stringKey;
    }
}
