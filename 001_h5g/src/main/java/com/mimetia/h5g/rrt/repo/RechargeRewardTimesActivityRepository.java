/*
 * Holds loaded recharge-reward activities in memory, keyed by activity id. It uses a concurrent
 * map that the template loader fills and the service reads.
 */
package com.mimetia.h5g.rrt.repo;

import com.mimetia.h5g.rrt.aggr.RechargeRewardTimesActivity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class RechargeRewardTimesActivityRepository {
    
    private Map<Integer, RechargeRewardTimesActivity> data = new ConcurrentHashMap<>();

    /**
     * 保存或修改活动信息
     * @param entity
     */
    public void save(RechargeRewardTimesActivity entity) {
        // Null entities are ignored, and saving an id again replaces the stored activity.
        if (entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public RechargeRewardTimesActivity get(int id) {
        return data.get(id);
    }

    /**
     * Returns the map's live key view, so it reflects later puts and clears.
     */
    public Set<Integer> ids() {
        return data.keySet();
    }

    public void clear() {
        data.clear();
    }

}
