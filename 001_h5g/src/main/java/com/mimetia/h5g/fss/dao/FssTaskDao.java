/*
 * Task persistence contract keyed by String id, adding bulk save, in-place update, template-id
 * queries filtered by task state, and member task listings bounded by a creation time.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface FssTaskDao extends EntityCollectionPersistence<Task, String>{

    void update(Task task);
    void saveAll(List<Task> tasks);
    
    List<Integer> queryTaskTplIdsByStates(Long memberId, String... states);
    List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId);
    List<Task> findAllByMemberId(Long memberId, long createTime);
    List<Task> findSeasonAllByMemberId(Long memberId, long createTime);
}
