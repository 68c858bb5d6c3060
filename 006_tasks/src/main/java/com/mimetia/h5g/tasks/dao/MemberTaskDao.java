/*
 * Persistence contract for Task entities keyed by String ids, adding batch save and per-member
 * lookups filtered by state, by excluded state, or by day start time.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface MemberTaskDao extends EntityCollectionPersistence<Task, String> {

	void save(List<Task> tasks);

	List<Task> findByMemberId(Long memberId);

	List<Task> findByMemberIdAndState(Long memberId, String state);

	List<Task> findByMemberIdAndNotState(Long memberId, String state);

	List<Task> findByDayStartTimeAndMemberId(long time, Long memberId);

}
