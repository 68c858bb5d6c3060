/*
 * Mutable view bean for one member task as the client sees it: template text, progress as
 * completedSteps out of totalSteps, a state word, rewards and an optional incentive. It holds no
 * logic. With Jackson the getter names become the JSON property names, such as templateId and
 * state, that TaskJobsTest reads from /task/allTasks.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.h5g.tasks.vo.IncentiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

/**
 * A member's task as listed to the client.
 */
public class TaskQuery {

    /**
     * A String key distinct from the int templateId; the two are set independently and nothing
     * checks that they agree.
     */
    private String id;
    private int templateId;
    private String name;
    private String desc;
    private String icon;
    /**
     * Nothing keeps completedSteps at or below totalSteps; callers must set both.
     */
    private int totalSteps;
    private int completedSteps;
    /**
     * Free text rather than an enum; the tests expect values such as ongoing and toTakeReward, so
     * a new spelling breaks those checks.
     */
    private String state;
    private int exp;
    private int act;
    private String channel;
    private String jumpParams;
    private int order;
    /**
     * Stays null until set, and is then written out as null unless the mapper is configured
     * otherwise.
     */
    private IncentiveBean incentive;
    /**
     * Also null, not an empty list, until set.
     */
    private List<RewardVo> rewardVoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getCompletedSteps() {
        return completedSteps;
    }

    public void setCompletedSteps(int completedSteps) {
        this.completedSteps = completedSteps;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public IncentiveBean getIncentive() {
        return incentive;
    }

    public void setIncentive(IncentiveBean incentive) {
        this.incentive = incentive;
    }

    public List<RewardVo> getRewardVoList() {
        return rewardVoList;
    }

    public void setRewardVoList(List<RewardVo> rewardVoList) {
        this.rewardVoList = rewardVoList;
    }
}
