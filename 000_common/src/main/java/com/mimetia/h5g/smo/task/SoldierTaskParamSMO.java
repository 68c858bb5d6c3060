/*
 * Carries one name and value string pair tied to an int task id; both strings are stored as given,
 * with no parsing here.
 */
package com.mimetia.h5g.smo.task;

public class SoldierTaskParamSMO {
    private int taskId;
    private String name;
    private String value;

    public int getTaskId() { return taskId; }
    public void setTaskId(int taskId) { this.taskId = taskId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
