/*
 * Persistence contract for MemberSoldierTask records keyed by String ids, with lookups by member
 * and task id, an existence check, and per-member listings as DTOs or as entities.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;
import com.mimetia.h5g.tasks.dto.MemberSoldierTaskDTO;

import java.util.List;

public interface MemberSoldierTaskDao
		extends EntityCollectionPersistence<MemberSoldierTask, String> {

	MemberSoldierTask findByMemberIdAndTaskId(Long memberId, int taskId);

	boolean existTask(Long memberId, int taskId);

	List<MemberSoldierTaskDTO> findAllByMemberId(Long memberId);

	List<MemberSoldierTask> findSoldierTaskByMemberId(Long memberId);
}
