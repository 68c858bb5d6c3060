/*
 * Implements UserActionDao on a Spring Data repository of UserActionDTO documents. loadOne
 * rebuilds the entity through toEntity and returns null for an unknown id.
 */
package com.mimetia.h5g.act.dao.mongodb;

import com.mimetia.dml.action.UserAction;
import com.mimetia.h5g.act.dao.UserActionDao;
import com.mimetia.h5g.act.dao.mongodb.repository.UserActionDTORepository;
import com.mimetia.h5g.act.dto.UserActionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbUserActionDao implements UserActionDao {
    @Autowired
    private UserActionDTORepository repo;

    @Override
    public UserAction loadOne(String id) {
        UserActionDTO dto = repo.findById(id).orElse(null);
        if(dto == null)return null;
        return dto.toEntity();
    }

    @Override
    public void save(UserAction entity) {
        // Each save converts the entity into a new UserActionDTO before writing it.
        repo.save(new UserActionDTO(entity));
    }

    @Override
    public void remove(String id) {

    }
}
