/*
 * Adapts TaskUpdaterRepository to a collection repository over MemberTaskUpdaterDao for
 * TaskUpdater entries keyed by String. Puts and reads go through the inherited put and
 * findByIdReadOnly, and saveAll writes a whole list through the DAO.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.repo.TaskUpdaterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.dao.MemberTaskUpdaterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberTaskUpdaterRepository extends PersistedEntityCollectionRepository<TaskUpdater, String> implements TaskUpdaterRepository {
    private MemberTaskUpdaterDao memberTaskUpdaterDao;

    @Autowired
    public MemberTaskUpdaterRepository(MemberTaskUpdaterDao memberTaskUpdaterDao) {
        super(memberTaskUpdaterDao);
        this.memberTaskUpdaterDao = memberTaskUpdaterDao;
    }

    @Override
    public void putEntity(TaskUpdater entity) {
        this.put(entity);
    }

    @Override
    public TaskUpdater getEntity(String id) {
        return this.findByIdReadOnly(id);
    }

    /**
     * Removal requests are dropped, so the stored updater is left untouched.
     */
    @Override
    public void removeEntity(String id) {
        // intentionally does nothing
    }

    /**
     * This bulk write skips put and goes directly to the DAO's save.
     */
    public void saveAll(List<TaskUpdater> taskUpdaters) {
        this.memberTaskUpdaterDao.save(taskUpdaters);
    }
}
