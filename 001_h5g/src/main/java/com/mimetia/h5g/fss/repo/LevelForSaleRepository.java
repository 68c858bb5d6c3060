/*
 * Keeps LevelForSale objects in memory keyed by their Integer id, with a save that drops nulls and
 * replaces duplicates.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.h5g.fss.aggr.LevelForSale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class LevelForSaleRepository {

    private Map<Integer, LevelForSale> data = new ConcurrentHashMap<>();

    public void save(LevelForSale entity) {
        if(entity != null) {
            data.put(entity.getId(), entity);
        }
    }

    public LevelForSale get(int id) {
        return data.get(id);
    }

    /**
     * Scans every stored entry, so the cost grows with the levels of all seasons. A season with no
     * levels gives an empty list, never null.
     */
    public List<LevelForSale> findAllBySeasonId(int seasonId){
        List<LevelForSale> list = new ArrayList<>();
        for (Map.Entry<Integer, LevelForSale> entry : data.entrySet()) {
            LevelForSale levelForSale = entry.getValue();
            if(levelForSale.getSeasonId() == seasonId){
                list.add(levelForSale);
            }
        }
        return list;
    }

}
