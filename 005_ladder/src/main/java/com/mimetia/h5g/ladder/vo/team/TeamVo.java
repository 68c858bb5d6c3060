/*
 * Plain bean describing a team for display: its id, the leader's id, the mode type as text, a map
 * number and the member list.
 */
package com.mimetia.h5g.ladder.vo.team;

import com.mimetia.h5g.ladder.aggr.team.TeamMember;
import java.util.List;

/**
 * A custom team as shown to its members.
 */
public class TeamVo {

    private long teamId;
    /**
     * Kept apart from teamMemberList; nothing here ties it to an entry of that list.
     */
    private long leaderId;
    private String modeType;
    private int map;
    /**
     * Holds the TeamMember objects themselves, by reference, and stays null until
     * setTeamMemberList is called.
     */
    private List<TeamMember> teamMemberList;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(long leaderId) {
        this.leaderId = leaderId;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public int getMap() {
        return map;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public List<TeamMember> getTeamMemberList() {
        return teamMemberList;
    }

    public void setTeamMemberList(List<TeamMember> teamMemberList) {
        this.teamMemberList = teamMemberList;
    }
}
