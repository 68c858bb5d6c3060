/*
 * Groups the per-player incentives of one room in a map keyed by each incentive's globalId.
 */
package com.mimetia.h5g.ladder.bean;

import java.util.HashMap;
import java.util.Map;

public class BattleEndRewardIncentiveBean
{
    private long roomId;
    
    private Map<Long,BattleEndPlayerRewardIncentiveBean> incentives;
    
    public BattleEndRewardIncentiveBean(){
        // Starting with an empty map lets addIncentive work on a fresh instance.
        incentives = new HashMap<>();
    }

    public long getRoomId ()
    {
        return roomId;
    }

    public void setRoomId (long roomId)
    {
        this.roomId = roomId;
    }

    public Map<Long, BattleEndPlayerRewardIncentiveBean> getIncentives ()
    {
        return incentives;
    }

    public void setIncentives (Map<Long, BattleEndPlayerRewardIncentiveBean> incentives)
    {
        this.incentives = incentives;
    }
    
    /**
     * Because put uses the globalId key, a second incentive for the same player replaces the
     * first; after setIncentives(null) this throws NullPointerException.
     */
    public void addIncentive(BattleEndPlayerRewardIncentiveBean incentive){
        this.incentives.put(incentive.getGlobalId(), incentive);
    }
}
