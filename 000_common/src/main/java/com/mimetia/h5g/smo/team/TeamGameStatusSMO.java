/*
 * Applies one status string to a list of team global ids; the list is kept by reference and stays
 * null if never set.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;

public class TeamGameStatusSMO {
    private List<Long> teamGlobalIds;
    private String status;

    public List<Long> getTeamGlobalIds() { return teamGlobalIds; }
    public void setTeamGlobalIds(List<Long> teamGlobalIds) { this.teamGlobalIds = teamGlobalIds; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
