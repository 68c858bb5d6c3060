/*
 * Adapts a PBBTeam to the weighted grouped-matching interface: the team id is the unit id, the
 * team size is its weight, and the members' mean score is its value.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.match.aggr.WeightsIntegerValueIntervalGroupedUnit;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;

public class LeagueMatchUnit implements WeightsIntegerValueIntervalGroupedUnit<Long> {
    private PBBTeam team;
    private long createTime;
    private int groupingInterval;

    public LeagueMatchUnit(PBBTeam team, long createTime, int groupingInterval) {
        this.team = team;
        this.createTime = createTime;
        this.groupingInterval = groupingInterval;
    }

    @Override
    public Long getId() {
        return team.getTeamId();
    }

    /**
     * Reads the same createTime field as getCreateTime and setCreateTime.
     */
    public long getRequestMatchTime() {
        return this.createTime;
    }

    @Override
    public int calculateValue() {
        int playersCount = team.size();
        int totalScore = 0;
        for (LeagueMemberInfoBean teamMemberInfo : team.getTeamMemberList()) {
            totalScore += teamMemberInfo.getScore();
        }
        // Integer average that truncates: scores 1200 and 1351 give 2551 / 2 = 1275. An empty team
        // divides by zero and throws ArithmeticException.
        return totalScore / playersCount;
    }

    public int getWeight() {
        return team.size();
    }
    public int getGroupingInterval() {
        return this.groupingInterval;
    }
    public PBBTeam getTeam() {
        return team;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTeam(PBBTeam team) {
        this.team = team;
    }

    public void setGroupingInterval(int groupingInterval) {
        this.groupingInterval = groupingInterval;
    }


}
