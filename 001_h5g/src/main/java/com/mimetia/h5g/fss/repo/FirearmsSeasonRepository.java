/*
 * Keeps FirearmsSeason objects in an in-process ConcurrentHashMap keyed by their Integer id.
 * Saving a season replaces any season stored earlier under the same id, and a null save is
 * ignored.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.h5g.fss.aggr.FirearmsSeason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class FirearmsSeasonRepository {

    private Map<Integer, FirearmsSeason> data = new ConcurrentHashMap<>();

    public void save(FirearmsSeason entity) {
        if(entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public FirearmsSeason get(int id) {
        return data.get(id);
    }

    /**
     * Returns a snapshot list in no set order.
     */
    public List<FirearmsSeason> findAll(){
        return new ArrayList<>(data.values());
    }
}
