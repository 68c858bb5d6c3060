/*
 * Holds a global id and an online flag; the id is a boxed Long and stays null until set, while
 * online defaults to false.
 */
package com.mimetia.h5g.smo.htg;

public class HTGBountyStatusSMO
{
    private Long globalId;
    private boolean online;

    public Long getGlobalId () { return globalId; }
    public void setGlobalId (Long globalId) { this.globalId = globalId; }

    public boolean isOnline () { return online; }
    public void setOnline (boolean online) { this.online = online; }
}
