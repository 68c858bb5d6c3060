/*
 * Adapts the TaskRepository interface to a collection repository over MemberTaskDao for Task
 * records keyed by String. putEntity and getEntity go through the inherited put and
 * findByIdReadOnly, while the bulk save and the member queries call the DAO directly.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.repo.TaskRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.dao.MemberTaskDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberTaskRepository extends PersistedEntityCollectionRepository<Task, String> implements TaskRepository {
    private MemberTaskDao memberTaskDao;

    @Autowired
    public MemberTaskRepository(MemberTaskDao memberTaskDao) {
        super(memberTaskDao);
        this.memberTaskDao = memberTaskDao;
    }

    @Override
    public void putEntity(Task entity) {
        this.put(entity);
    }

    @Override
    public Task getEntity(String id) {
        return this.findByIdReadOnly(id);
    }

    /**
     * A removal request leaves the stored task in place, so tasks cannot be deleted through
     * TaskRepository.
     */
    @Override
    public void removeEntity(String id) {
        // intentionally does nothing
    }

    /**
     * Hands the whole list to the DAO's save in one call, without passing each task through put.
     */
    public void saveAll(List<Task> tasks) {
        this.memberTaskDao.save(tasks);
    }

    public List<Task> findByMemberId(Long memberId) {
        return memberTaskDao.findByMemberId(memberId);
    }

    public List<Task> findByMemberIdAndState(Long memberId, String state) {
        return memberTaskDao.findByMemberIdAndState(memberId, state);
    }

    public List<Task> findByMemberIdAndNotState(Long memberId, String state) {
        return memberTaskDao.findByMemberIdAndNotState(memberId, state);
    }

    /**
     * startTime is a primitive long, so unlike memberId it can never be null.
     */
    public List<Task> findByDayStartTimeAndMemberId(long startTime, Long memberId) {
        return memberTaskDao.findByDayStartTimeAndMemberId(startTime, memberId);
    }
}
