/*
 * Holds a team: its id, leader id, member list and map id, plus helpers that derive the leader's
 * entry, the member ids, the size and the average rank level. Every helper reads the current list,
 * so results follow any change to it.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class PBBTeam {
    private long teamId;
    private long leaderId;
    private List<LeagueMemberInfoBean> teamMemberList = new ArrayList<>();
    private int mapId;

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

    public LeagueMemberInfoBean getLeaderTeamMemberInfo() {
        // Takes the first member whose id equals leaderId and returns null when the leader is
        // absent, which includes an empty team.
        Optional<LeagueMemberInfoBean> memberOptional = this.teamMemberList.stream().filter(info -> info.getId() == this.leaderId).findFirst();
        if (memberOptional.isPresent()) {
            return memberOptional.get();
        }

        return null;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove members change the team.
     */
    public List<LeagueMemberInfoBean> getTeamMemberList() {
        return teamMemberList;
    }

    public void setTeamMemberList(List<LeagueMemberInfoBean> teamMemberList) {
        this.teamMemberList = teamMemberList;
    }


    /**
     * Builds a new list in member order on each call, so changing it leaves the team untouched.
     */
    public List<Long> getTeamGlobalIds() {
        List<Long> teamGlobalIds = new ArrayList<>();
        for (LeagueMemberInfoBean leagueMemberInfo : this.teamMemberList) {
            teamGlobalIds.add(leagueMemberInfo.getId());
        }

        return teamGlobalIds;
    }

    public boolean isEmpty() {
        return teamMemberList.isEmpty();
    }

    public int size() {
        return teamMemberList.size();
    }

    public int avgRankLv() {
        int totalLv = 0;

        for (LeagueMemberInfoBean leagueMemberInfo : teamMemberList) {
            totalLv += leagueMemberInfo.getRankLv();
        }

        // Truncating average: rank levels 3, 4 and 4 give 11 / 3 = 3. An empty team divides by
        // zero and throws ArithmeticException.
        return totalLv / this.teamMemberList.size();
    }
    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

}
