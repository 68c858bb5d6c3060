/*
 * Implements ActionDao on a Spring Data repository of ActionDTO documents. loadOne fetches by id
 * and unwraps the stored Action, returning null when no document exists.
 */
package com.mimetia.h5g.act.dao.mongodb;

import com.mimetia.h5g.act.aggr.Action;
import com.mimetia.h5g.act.dao.ActionDao;
import com.mimetia.h5g.act.dao.mongodb.repository.ActionDTORepository;
import com.mimetia.h5g.act.dto.ActionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbActionDao implements ActionDao {
    @Autowired
    private ActionDTORepository repo;

    @Override
    public Action loadOne(String id) {
        ActionDTO dto = repo.findById(id).orElse(null);
        if(dto == null){
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(Action entity) {
        // Each save builds a fresh ActionDTO from the entity before writing it.
        repo.save(new ActionDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
