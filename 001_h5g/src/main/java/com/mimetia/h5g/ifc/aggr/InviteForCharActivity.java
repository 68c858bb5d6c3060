/*
 * Holds the activity-wide configuration for the invite-for-character event: the per-level rewards,
 * exposed through LevelRewardsContainer, and one separate reward granted for the character.
 */
package com.mimetia.h5g.ifc.aggr;

import com.mimetia.dml.opcommon.aggr.LevelRewards;
import com.mimetia.dml.opcommon.aggr.LevelRewardsContainer;

public class InviteForCharActivity implements LevelRewardsContainer{
    
    /**
     * Starts as an empty LevelRewards so the no-argument constructor never yields null here; the
     * two-argument constructor stores whatever it is given, null included.
     */
    private LevelRewards levelRewards = new LevelRewards();
    private Reward rewardForChar;
    

    public InviteForCharActivity() {
        super();
    }


    public InviteForCharActivity(LevelRewards levelRewards, Reward rewardForChar) {
        super();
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
