/*
 * Configuration of one task: text for display, a type with a params string, the target value to
 * reach, an order, the mission it belongs to and that mission's name, its rewards in two forms,
 * and a list of channels. It holds only fields with getters and setters. Parsing params and
 * choosing between awards and rewards is left to the callers that read it.
 */
package com.mimetia.h5g.hgt.aggr;

import com.mimetia.h5g.vo.RewardVo;
import java.util.List;
import org.apache.commons.lang3.tuple.Triple;

public class HuntingGroundTaskTemplate {

    private int id;
    private String name;
    private String description;
    private int type;
    private String params;
    private int targetValue;
    private int order;
    private int mission;
    private String missionName;
    /**
     * Each Triple from commons-lang3 holds three Integers, and this class gives no meaning to
     * their positions. Like rewards and channel, the list is null until set, so readers must allow
     * for null.
     */
    private List<Triple<Integer, Integer, Integer>> awards;
    private List<RewardVo> rewards;
    private List<Integer> channel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMission() {
        return mission;
    }

    public void setMission(int mission) {
        this.mission = mission;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public List<Triple<Integer, Integer, Integer>> getAwards() {
        return awards;
    }

    public void setAwards(List<Triple<Integer, Integer, Integer>> awards) {
        this.awards = awards;
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }

    public List<Integer> getChannel() {
        return channel;
    }

    public void setChannel(List<Integer> channel) {
        this.channel = channel;
    }
}
