/*
 * Gives access to MemberBattleTask records through MemberBattleTaskDao. It disables the generic
 * update, put and removeById inherited from the base repository by throwing
 * UnsupportedOperationException. All writes therefore go through insert or the named update
 * methods, which pass the id together with the daily value. Each method forwards its arguments
 * unchanged to the matching dao method.
 */
package com.mimetia.h5g.bt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.bt.aggr.MemberBattleTask;
import com.mimetia.h5g.bt.dao.MemberBattleTaskDao;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberBattleTaskRepository extends PersistedEntityCollectionRepository<MemberBattleTask, Long> {

    /**
     * Kept alongside the copy given to super so that the dao's own query methods can be called
     * directly.
     */
    private MemberBattleTaskDao dao;

    @Autowired
    public MemberBattleTaskRepository (MemberBattleTaskDao dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * Callers must use insert or one of the named update methods instead; this one always throws.
     */
    @Override
    public void update(MemberBattleTask entity) {
        throw new UnsupportedOperationException("update not unsupported");
    }

    @Override
    public void put(MemberBattleTask entity) {
        throw new UnsupportedOperationException("put not unsupported");
    }

    @Override
    public void removeById(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    public MemberBattleTask insert(MemberBattleTask entity) {
        return dao.insert(entity);
    }

    public void updateGlobalIdById(Long id, long globalId) {
        dao.updateGlobalIdById(id, globalId);
    }

    /**
     * The record is looked up by both member id and daily value, and the dao's result is returned
     * as is.
     */
    public MemberBattleTask find(Long id, int daily) {
        return dao.find(id, daily);
    }

    /**
     * Every argument goes to the dao in the same order, and the entity the dao returns is passed
     * back.
     */
    public MemberBattleTask update(Long id, String taskIds, String replaceTaskIds, Map<String, Integer> taskSnapshot, Map<String, Integer> progress, Map<String, Integer> stepProgress,  int daily) {
        return dao.update(id, taskIds, replaceTaskIds, taskSnapshot, progress, stepProgress, daily);
    }

    public MemberBattleTask updateForResetTaskSnapshot(Long id, String taskIds,  int daily) {
        return dao.updateForResetTaskSnapshot(id, taskIds, daily);
    }

    public MemberBattleTask updateForResetTask(Long id, String replaceTaskIds, Map<String, Integer> taskSnapshot, Map<String, Integer> progress,  Map<String, Integer> stepProgress, int daily) {
        return dao.updateForResetTask(id, replaceTaskIds, taskSnapshot, progress, stepProgress, daily);
    }

    /**
     * Unlike the other update methods, this one returns nothing, so callers do not get the updated
     * record back.
     */
    public void updateForReward(Long id, String taskIds, int daily, String reward) {
        dao.updateForReward(id, taskIds, daily, reward);
    }
}
