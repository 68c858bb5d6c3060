/*
 * Implements DailyActionDao on a Spring Data repository of DailyActionDTO documents. loadOne
 * fetches by id and unwraps the stored DailyAction, returning null when nothing is found.
 */
package com.mimetia.h5g.act.dao.mongodb;

import com.mimetia.h5g.act.aggr.DailyAction;
import com.mimetia.h5g.act.dao.DailyActionDao;
import com.mimetia.h5g.act.dao.mongodb.repository.DailyActionDTORepository;
import com.mimetia.h5g.act.dto.DailyActionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbDailyActionDao implements DailyActionDao {
    @Autowired
    private DailyActionDTORepository repo;

    @Override
    public DailyAction loadOne(String id) {
        DailyActionDTO dto = repo.findById(id).orElse(null);
        if(dto == null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(DailyAction entity) {
        // Each save builds a fresh DailyActionDTO from the entity before writing it.
        repo.save(new DailyActionDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
