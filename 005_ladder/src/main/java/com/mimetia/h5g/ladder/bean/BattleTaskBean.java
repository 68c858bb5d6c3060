/*
 * Stores an id, a map from Integer keys to Integer values and an update time, with plain accessors
 * and no logic; tasks stays null until setTasks is called, since nothing initializes it.
 */
package com.mimetia.h5g.ladder.bean;

import java.util.Map;

public class BattleTaskBean
{
    private long id;

    private Map<Integer, Integer> tasks;
    
    /** 更新时间 */
    private long updateTime;

    public long getId ()
    {
        return id;
    }

    public void setId (long id)
    {
        this.id = id;
    }

    public Map<Integer, Integer> getTasks ()
    {
        return tasks;
    }

    public void setTasks (Map<Integer, Integer> tasks)
    {
        this.tasks = tasks;
    }

    public long getUpdateTime ()
    {
        return updateTime;
    }

    public void setUpdateTime (long updateTime)
    {
        this.updateTime = updateTime;
    }
}
