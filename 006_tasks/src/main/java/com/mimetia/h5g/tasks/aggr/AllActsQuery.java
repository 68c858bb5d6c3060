/*
 * Turns a member's day and week activity aggregates into a response object holding both activity
 * totals and, for each, a list of level states sorted by level value. All work happens in the
 * constructor; maxRewardDayAct is not filled there and stays 0 unless its setter is called.
 */
package com.mimetia.h5g.tasks.aggr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AllActsQuery {
    private int dayAct;
    private int maxRewardDayAct;
    private int weekAct;
    private List<ActLevel> dayActLevels;
    private List<ActLevel> weekActLevels;

    public AllActsQuery(MemberDayAct memberDayAct,MemberWeekAct memberWeekAct) {
        // If either aggregate is null, every field keeps its default: both totals 0 and both lists
        // null.
        if(memberDayAct == null || memberWeekAct == null){
            return;
        }
        this.dayAct = memberDayAct.getDayAct();

        this.dayActLevels = new ArrayList<>();
        Map<Integer,ActLevelState> dayLevelStates = memberDayAct.getLevelStates();
        for (Map.Entry<Integer,ActLevelState> m:dayLevelStates.entrySet()) {
            Object key = m.getKey();
            Object value = m.getValue();
            // Conversion goes through toString, so keys must read as decimal integers and values
            // as constant names, else valueOf throws. Example: entry 40 to toTakeReward becomes
            // ActLevel(40, toTakeReward).
            dayActLevels.add(new ActLevel(Integer.valueOf(key.toString()),ActLevelState.valueOf(value.toString())));
        }
        // Sorting fixes the order whatever the map's iteration order, ascending by level value,
        // e.g. 20, 40, 60.
        Collections.sort(dayActLevels);


        this.weekAct = memberWeekAct.getWeekAct();

        this.weekActLevels = new ArrayList<>();

        Map<Integer,ActLevelState> weekLevelStates = memberWeekAct.getLevelStates();
        for (Map.Entry<Integer,ActLevelState> m:weekLevelStates.entrySet()) {
            Object key = m.getKey();
            Object value = m.getValue();
            weekActLevels.add(new ActLevel(Integer.valueOf(key.toString()),ActLevelState.valueOf(value.toString())));
        }
        Collections.sort(weekActLevels);
    }

    public int getDayAct() {
        return dayAct;
    }

    public void setDayAct(int dayAct) {
        this.dayAct = dayAct;
    }

    public int getMaxRewardDayAct() {
        return maxRewardDayAct;
    }

    public void setMaxRewardDayAct(int maxRewardDayAct) {
        this.maxRewardDayAct = maxRewardDayAct;
    }

    public int getWeekAct() {
        return weekAct;
    }

    public void setWeekAct(int weekAct) {
        this.weekAct = weekAct;
    }

    public List<ActLevel> getDayActLevels() {
        return dayActLevels;
    }

    public void setDayActLevels(List<ActLevel> dayActLevels) {
        this.dayActLevels = dayActLevels;
    }

    public List<ActLevel> getWeekActLevels() {
        return weekActLevels;
    }

    public void setWeekActLevels(List<ActLevel> weekActLevels) {
        this.weekActLevels = weekActLevels;
    }
}
