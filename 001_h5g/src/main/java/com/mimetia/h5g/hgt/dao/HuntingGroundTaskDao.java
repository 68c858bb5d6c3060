/*
 * Persistence contract for a member's hunting-ground tasks, keyed by a Long id; on top of the
 * generic load, save and remove, it adds insert, a progress update and a claim of one task's
 * reward.
 */
package com.mimetia.h5g.hgt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTask;

public interface HuntingGroundTaskDao extends EntityCollectionPersistence<HuntingGroundTask, Long> {
  HuntingGroundTask insert(HuntingGroundTask entity);
  
  HuntingGroundTask updateTask(HuntingGroundTask entity);
  
  HuntingGroundTask updateTaskReward(Long memberId, int taskId);
}
