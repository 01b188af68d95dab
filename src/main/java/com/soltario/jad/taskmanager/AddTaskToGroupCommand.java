package com.soltario.jad.taskmanager;

/**
 * Add-task command that also carries the name of a target group.
 */
public class AddTaskToGroupCommand extends AddTaskCommand {

    private String targetGroup;

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }
}
