/*
 * Stores Task entities keyed by String through the persisted-collection base class, and adds bulk
 * saves and member-scoped queries that go straight to the DAO. putEntity and getEntity route
 * through the inherited put and findById, while the extra methods call the same DAO instance that
 * the constructor handed to the superclass.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.repo.TaskRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.dao.FssTaskDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FSSTaskRepository extends PersistedEntityCollectionRepository<Task, String> implements TaskRepository {

    /**
     * The same DAO given to the superclass, kept here so the extra methods below can call it
     * directly.
     */
    private FssTaskDao taskDao;

    @Autowired
    public FSSTaskRepository(FssTaskDao taskDao) {
        super(taskDao);
        this.taskDao = taskDao;
    }

    @Override
    public void putEntity(Task entity) {
        put(entity);
    }

    @Override
    public Task getEntity(String id) {
        return findById(id);
    }

    @Override
    public void removeEntity(String id) {

    }

    public void saveAll(List<Task> tasks){
        taskDao.saveAll(tasks);
    }

    /**
     * The varargs states arrive as an array, possibly empty, and are passed to the DAO unchanged.
     */
    public List<Integer> queryTaskTplIdsByStates(Long memberId, String... states){
        return taskDao.queryTaskTplIdsByStates(memberId, states);
    }

    public List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId){
        return taskDao.queryAllToTakeRewardDailyTaskTplIds(memberId);
    }

    public List<Task> findSeasonAllByMemberId(Long memberId, long startTime){
        return taskDao.findSeasonAllByMemberId(memberId, startTime);
    }

}
