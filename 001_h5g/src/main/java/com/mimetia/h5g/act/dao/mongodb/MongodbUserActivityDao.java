/*
 * Implements UserActivityDao on a Spring Data repository that stores UserActivityBean itself, with
 * no DTO layer in between.
 */
package com.mimetia.h5g.act.dao.mongodb;

import com.mimetia.h5g.act.dao.UserActivityDao;
import com.mimetia.h5g.act.dao.mongodb.repository.UserActivityDTORepository;
import com.mimetia.h5g.act.dto.UserActivityBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbUserActivityDao implements UserActivityDao {
    @Autowired
    private UserActivityDTORepository repo;

    @Override
    public UserActivityBean loadOne(Long id) {
        // An absent id yields null rather than an empty Optional.
        return repo.findById(id).orElse(null);
    }

    @Override
    public void save(UserActivityBean entity) {
        repo.save(entity);
    }

    @Override
    public void remove(Long id) {

    }
}
