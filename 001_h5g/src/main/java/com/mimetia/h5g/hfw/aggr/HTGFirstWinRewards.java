/*
 * Keeps a set of "type@tid" keys. addReward records a pair, and accept reports whether that exact
 * pair was recorded.
 */
package com.mimetia.h5g.hfw.aggr;

import java.util.HashSet;
import java.util.Set;

public class HTGFirstWinRewards {

    private Set<String> rewards = new HashSet<>();

    public void addReward(int type, int tid) {
        rewards.add(type + "@" + tid);
    }

    public boolean accept(int type, int tid){
        return rewards.contains(type + "@" + tid);
    }
}
