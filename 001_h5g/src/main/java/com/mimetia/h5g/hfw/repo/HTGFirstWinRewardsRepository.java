/*
 * Holds one rewards configuration in memory: each save replaces it, null saves are ignored, and
 * get returns null until the first save.
 */
package com.mimetia.h5g.hfw.repo;

import com.mimetia.h5g.hfw.aggr.HTGFirstWinRewards;

import org.springframework.stereotype.Component;

@Component
public class HTGFirstWinRewardsRepository {

    private HTGFirstWinRewards entity;

    public void save(HTGFirstWinRewards entity) {
        if (entity != null) {
            this.entity = entity;
        }
    }

    public HTGFirstWinRewards get() {
        return entity;
    }
}
