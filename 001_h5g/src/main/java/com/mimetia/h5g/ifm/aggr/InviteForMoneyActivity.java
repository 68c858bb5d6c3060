/*
 * Holds the invite-for-money activity configuration: the per-level reward table, exposed through
 * the LevelRewardsContainer interface, and a separate reward granted for the char.
 */
package com.mimetia.h5g.ifm.aggr;

import com.mimetia.dml.opcommon.aggr.LevelRewards;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;

public class InviteForMoneyActivity implements LevelRewardsContainer {

    /**
     * Starts as an empty table, so the no-arg constructor never leaves this null, while
     * rewardForChar stays null until it is set.
     */
    private LevelRewards levelRewards = new LevelRewards();
    
    private Reward rewardForChar;
    

    public InviteForMoneyActivity() {
    }

    public InviteForMoneyActivity(LevelRewards levelRewards, Reward rewardForChar) {
        this.levelRewards = levelRewards;
        this.rewardForChar = rewardForChar;
    }

    @Override
    public LevelRewards getLevelRewards() {
        return levelRewards;
    }

    public Reward getRewardForChar() {
        return rewardForChar;
    }

    public void setRewardForChar(Reward rewardForChar) {
        this.rewardForChar = rewardForChar;
    }
    
}
