/*
 * One task as a query returns it: identity, display text and icon, step counts, a state string, an
 * incentive, exp and act values, a channel, jump parameters and a sort order, all fixed by the
 * constructor. Only the reward list can be set later, and nothing here checks one field against
 * another.
 */
package com.mimetia.h5g.suit.aggr;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import java.util.List;

public class TaskQuery {

    private String id;
    private int templateId;
    private String name;
    private String desc;
    private String icon;
    private int totalSteps;
    /**
     * Stored as given; no check keeps it between zero and totalSteps.
     */
    private int completedSteps;
    /**
     * A free string; no set of allowed states is enforced here.
     */
    private String state;
    private IncentiveBean incentive;
    private int exp;
    private int act;
    private String channel;
    private String jumpParams;
    private int order;
    /**
     * Not a constructor argument, so it is null until setRewardVoList is called.
     */
    private List<RewardVo> rewardVoList;

    /**
     * Fourteen arguments in a fixed order, several of the same type, so swapping two ints or two
     * strings still compiles but stores values in the wrong fields.
     */
    public TaskQuery(String id, int templateId, String name, String desc, String icon, int totalSteps, int completedSteps, String state,
            IncentiveBean incentive, int exp, int act, String channel, String jumpParams, int order) {
        this.id = id;
        this.templateId = templateId;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.totalSteps = totalSteps;
        this.completedSteps = completedSteps;
        this.state = state;
        this.incentive = incentive;
        this.exp = exp;
        this.act = act;
        this.channel = channel;
        this.jumpParams = jumpParams;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getCompletedSteps() {
        return completedSteps;
    }

    public String getState() {
        return state;
    }

    public IncentiveBean getIncentive() {
        return incentive;
    }

    public int getExp() {
        return exp;
    }

    public int getAct() {
        return act;
    }

    public String getChannel() {
        return channel;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public int getOrder() {
        return order;
    }

    public List<RewardVo> getRewardVoList() {
        return rewardVoList;
    }

    public void setRewardVoList(List<RewardVo> rewardVoList) {
        this.rewardVoList = rewardVoList;
    }
}
