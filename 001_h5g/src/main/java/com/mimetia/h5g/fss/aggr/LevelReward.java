/*
 * Groups the rewards for one season level into a base reward, two VIP rewards and two advanced
 * rewards, each a Reward that may be left null. The Type enum names three categories (normal,
 * VIP-or-ad and advanced), which line up with the field groups.
 */
package com.mimetia.h5g.fss.aggr;

public class LevelReward {
    /**
     * Names the three reward tracks. The enum is not used inside this class.
     */
    public enum Type {
        NORMAL,
        VIP_OR_AD,
        ADVANCED,
        ;
    }

    /**
     * Null until set. No method here supplies a default, so readers must check each field.
     */
    private Reward reward;
    private Reward vipReward1;
    private Reward vipReward2;
    private Reward advancedReward;
    private Reward advancedReward1;

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public Reward getVipReward1() {
        return vipReward1;
    }

    public void setVipReward1(Reward vipReward1) {
        this.vipReward1 = vipReward1;
    }

    public Reward getVipReward2() {
        return vipReward2;
    }

    public void setVipReward2(Reward vipReward2) {
        this.vipReward2 = vipReward2;
    }

    public Reward getAdvancedReward() {
        return advancedReward;
    }

    public void setAdvancedReward(Reward advancedReward) {
        this.advancedReward = advancedReward;
    }

    public Reward getAdvancedReward1() {
        return advancedReward1;
    }

    public void setAdvancedReward1(Reward advancedReward1) {
        this.advancedReward1 = advancedReward1;
    }
}
