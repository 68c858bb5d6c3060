/*
 * Stores hunting-ground task records in MongoDB as HuntingGroundTaskDTO documents keyed by member
 * id and turns them back into HuntingGroundTask objects. Reads load by id. Writes go through
 * insert, a progress update or an atomic reward claim, and each findAndModify returns the new
 * document, or null when nothing matched. The generic save and remove throw
 * UnsupportedOperationException.
 */
package com.mimetia.h5g.hgt.dao.mongodb;

import com.mimetia.h5g.hgt.aggr.HuntingGroundTask;
import com.mimetia.h5g.hgt.dao.HuntingGroundTaskDao;
import com.mimetia.h5g.hgt.dto.HuntingGroundTaskDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbHuntingGroundTaskDao implements HuntingGroundTaskDao {
  @Autowired
  private MongoTemplate mongoTemplate;
  private final Class<HuntingGroundTaskDTO> entityClass = HuntingGroundTaskDTO.class;

  @Override
  public HuntingGroundTask loadOne(Long id) {
    HuntingGroundTaskDTO huntingGroundTask = mongoTemplate.findById(id, entityClass);
    if (huntingGroundTask != null) {
      return huntingGroundTask.toEntity();
    }
    return null;
  }

  @Override
  public void remove(Long id) {
    throw new UnsupportedOperationException("remove not unsupported");
  }

  @Override
  public void save(HuntingGroundTask entity) {
    throw new UnsupportedOperationException("save not unsupported");
  }

  @Override
  public HuntingGroundTask insert(HuntingGroundTask entity) {
    try {
      HuntingGroundTaskDTO dto = new HuntingGroundTaskDTO(entity);
      // updateTime is set on the DTO, not on the entity passed in; the task returned is built from
      // the inserted DTO, which carries that time.
      dto.setUpdateTime(System.currentTimeMillis());
      return new HuntingGroundTask(mongoTemplate.insert(dto));
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public HuntingGroundTask updateTask(HuntingGroundTask entity) {
    Query query = new Query();
    // Matches only when the stored updateTime differs from the entity's and then writes the
    // entity's updateTime; running the same update again with an unchanged updateTime matches
    // nothing and returns null.
    Criteria criteria = Criteria.where("_id").is(entity.getId()).and("updateTime").ne(entity.getUpdateTime());
    query.addCriteria(criteria);
    Update update = new Update();
    update.set("progress", entity.getProgress());
    update.set("complete", entity.getComplete());
    update.set("updateTime", entity.getUpdateTime());
    FindAndModifyOptions options = new FindAndModifyOptions();
    options.upsert(Boolean.FALSE);
    options.returnNew(Boolean.TRUE);
    HuntingGroundTaskDTO dto = mongoTemplate.findAndModify(query, update, options, entityClass);
    if (dto!=null) {
      return dto.toEntity();
    }
    return null;
  }

  @Override
  public HuntingGroundTask updateTaskReward(Long memberId, int taskId) {
    Query query = new Query();
    // The stored complete.<taskId> flag must be false, so of several concurrent claims only one
    // flips it to true and gets a task back; a flag that is already true or absent gives null. For
    // example, taskId 7 matches and sets complete.7.
    Criteria criteria = Criteria.where("_id").is(memberId).and("complete."+taskId).is(Boolean.FALSE);
    query.addCriteria(criteria);
    Update update = new Update();
    update.set("complete."+taskId, Boolean.TRUE);
    FindAndModifyOptions options = new FindAndModifyOptions();
    options.upsert(Boolean.FALSE);
    options.returnNew(Boolean.TRUE);
    HuntingGroundTaskDTO dto = mongoTemplate.findAndModify(query, update, options, entityClass);
    if (dto!=null) {
      return dto.toEntity();
    }
    return null;
  }
}
