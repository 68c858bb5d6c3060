/*
 * Pairs a primitive global id with a tasks value kept as a single String that this class never
 * parses.
 */
package com.mimetia.h5g.smo.bt;

public class BattleTaskSMO
{
    private long globalId;
    private String tasks;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getTasks () { return tasks; }
    public void setTasks (String tasks) { this.tasks = tasks; }
}
