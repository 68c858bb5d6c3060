/*
 * Per-member record of rewards that are no longer available, stored as "type@tid" strings. The
 * controller reports a reward as gained when rwdNotAvailable is true for its type and tid.
 */
package com.mimetia.h5g.hfw.aggr;

import java.util.HashSet;
import java.util.Set;

public class MemberHTGFirstWinRewardsState {

    private Long id;
    private Set<String> rewardIdsNotAvailable = new HashSet<>();
    /**
     * Starts at 0 and is only read and written through its accessors here.
     */
    private int syncFix = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Set<String> getRewardIdsNotAvailable() {
        return rewardIdsNotAvailable;
    }

    /**
     * Replacing the set is allowed, but entries must keep the "type@tid" form or rwdNotAvailable
     * will not find them.
     */
    public void setRewardIdsNotAvailable(Set<String> rewardIdsNotAvailable) {
        this.rewardIdsNotAvailable = rewardIdsNotAvailable;
    }

    public void addRewardIdNotAvailable(int type, int tid){
        rewardIdsNotAvailable.add(type + "@" + tid);
    }

    public boolean rwdNotAvailable(int rwdType, int rwdTid){
        return rewardIdsNotAvailable.contains(rwdType + "@" + rwdTid);
    }

    public int getSyncFix() {
        return syncFix;
    }

    public void setSyncFix(int syncFix) {
        this.syncFix = syncFix;
    }
}
