/*
 * Describes a team change with a global id, an int notify type, a leader global id, a ladder flag
 * and a list of TeamMemberSimpleInfoSMO entries, all set through setters.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;

public class TeamMemberChangeSMO {
    private long globalId;
    /**
     * Plain int with no allowed values listed here, so any number is accepted; unset it reads 0.
     */
    private int notifyType;
    private long leaderGlobalId;
    private boolean ladder;
    /**
     * Stored by reference; null until set.
     */
    private List<TeamMemberSimpleInfoSMO> teamMemberSimpleInfos;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int notifyType) { this.notifyType = notifyType; }
    public long getLeaderGlobalId() { return leaderGlobalId; }
    public void setLeaderGlobalId(long leaderGlobalId) { this.leaderGlobalId = leaderGlobalId; }
    public boolean isLadder() { return ladder; }
    public void setLadder(boolean ladder) { this.ladder = ladder; }
    public List<TeamMemberSimpleInfoSMO> getTeamMemberSimpleInfos() { return teamMemberSimpleInfos; }
    public void setTeamMemberSimpleInfos(List<TeamMemberSimpleInfoSMO> teamMemberSimpleInfos) { this.teamMemberSimpleInfos = teamMemberSimpleInfos; }
}
