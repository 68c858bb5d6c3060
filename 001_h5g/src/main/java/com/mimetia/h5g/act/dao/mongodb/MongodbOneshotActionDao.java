/*
 * Implements OneshotActionDao on a Spring Data repository of OneshotActionDTO documents. loadOne
 * fetches by id and unwraps the stored OneshotAction, returning null when nothing is found.
 */
package com.mimetia.h5g.act.dao.mongodb;

import com.mimetia.h5g.act.aggr.OneshotAction;
import com.mimetia.h5g.act.dao.OneshotActionDao;
import com.mimetia.h5g.act.dao.mongodb.repository.OneshotActionDTORepository;
import com.mimetia.h5g.act.dto.OneshotActionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbOneshotActionDao implements OneshotActionDao {
    @Autowired
    private OneshotActionDTORepository repo;

    @Override
    public OneshotAction loadOne(String id) {
        OneshotActionDTO dto = repo.findById(id).orElse(null);
        if(dto == null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(OneshotAction entity) {
        // Each save builds a fresh OneshotActionDTO from the entity before writing it.
        repo.save(new OneshotActionDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
