/*
 * One task as shown to a member: template data (name, description, mission, target value, order
 * and rewards) beside the member's current value and a status. Nothing here computes status from
 * currentValue and targetValue, so the code that fills it must keep them in agreement.
 */
package com.mimetia.h5g.hgt.vo;

import com.mimetia.h5g.hgt.aggr.HuntingGroundTaskStatus;
import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

public class HuntingGroundTaskVo {

    private int id;
    private String name;
    private String description;
    private int mission;
    private int targetValue;
    private int currentValue;
    private int order;
    /**
     * Null until setStatus is called, so readers must handle a task that has no status yet.
     */
    private HuntingGroundTaskStatus status;
    /**
     * Null until set, unlike the list fields in HuntingGroundMallTradeVo and HuntingGroundWeapon,
     * which start as empty lists.
     */
    private List<RewardVo> rewards;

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

    public int getMission() {
        return mission;
    }

    public void setMission(int mission) {
        this.mission = mission;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public HuntingGroundTaskStatus getStatus() {
        return status;
    }

    public void setStatus(HuntingGroundTaskStatus status) {
        this.status = status;
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }
}
