/*
 * Holds a list of global ids, a status string and an htg flag; the flag's getter is isHtg, the
 * boolean accessor form, and it defaults to false.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;

public class TeamMatchStatusSMO {
    private List<Long> globalIds;
    private String status;
    private boolean htg;

    public List<Long> getGlobalIds() { return globalIds; }
    public void setGlobalIds(List<Long> globalIds) { this.globalIds = globalIds; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public boolean isHtg() { return htg; }
    public void setHtg(boolean htg) { this.htg = htg; }
}
