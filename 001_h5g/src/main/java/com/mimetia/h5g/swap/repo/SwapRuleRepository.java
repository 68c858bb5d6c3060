/*
 * Holds swap activity rules in memory, keyed by rule id in a concurrent map; saving an id again
 * replaces the earlier rule, and null is ignored.
 */
package com.mimetia.h5g.swap.repo;

import com.mimetia.h5g.swap.aggr.SwapActiInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class SwapRuleRepository {
    private Map<Integer,SwapActiInfo>data = new ConcurrentHashMap<>();


    public  void  save(SwapActiInfo entity) {

        if (entity != null) {

            data.put(entity.getId(), entity);
        }
    }

    public  SwapActiInfo  get(int id){
        return data.get(id);
    }


    public  Set<Integer> ids(){
        // A live view of the keys, not a copy.
        return data.keySet();
    }

    /**
     * 清空资源
     */
    public void clear() {
        data.clear();
    }
}
