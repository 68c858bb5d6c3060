/*
 * Keeps each member's progress in one activity as a single ConditionActivDTO document whose _id is
 * activityId@memberId, the same key ConditionActivDTO builds. find and save move the whole
 * ConditionActi. The other task methods change one path under entity.Tasks.<taskId> with a
 * server-side update, so they do not need the record loaded first. Most methods return null or do
 * nothing when no MongoTemplate was injected; save, saveTicket and updateconditionstatus have no
 * such check.
 */
package com.mimetia.h5g.condition.dao.mongodb;

import com.mongodb.client.result.UpdateResult;
import com.mimetia.h5g.condition.aggr.bean.ConditionActi;
import com.mimetia.h5g.condition.dao.ConditionDao;
import com.mimetia.h5g.condition.dto.ConditionActivDTO;
import com.mimetia.h5g.condition.dto.ConditionAdTicketDTO;
import com.mimetia.h5g.condition.dto.SeriesAllEquipDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * MongoDb数据访问层类
 *
 */
@Component
public class MongodbConditionDao implements ConditionDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public ConditionActi find(Long memberId, int activiId) {
        if (mongoTemplate == null) return null;
        Query query = new Query();
        // Key example: activity 3 and member 100 give "3@100", so at most one document can match.
        Criteria criteria = Criteria.where("_id").is(activiId + "@" + memberId);
        query.addCriteria(criteria);
        query.limit(1);
        ConditionActivDTO conditionActivDTO = mongoTemplate.findOne(query, ConditionActivDTO.class);
        if (conditionActivDTO == null) {
            return null;
        }
        return conditionActivDTO.getEntity();
    }

    /**
     * MongoTemplate.save inserts or replaces the whole document by id, so every task field is
     * rewritten from the entity passed in.
     */
    public void save(ConditionActi conditionEntity) {
        mongoTemplate.save(new ConditionActivDTO(conditionEntity));
    }

    public boolean updateconditionstatus(ConditionActi entity, int taskId, int rewardId, int rewardCount) {
        Query query = new Query();
        // Filter and increment run as one atomic update. With a limit of 2, a stored count of 1
        // matches and becomes 2, while a stored 2 does not match, so concurrent claims cannot pass
        // the limit. A missing counter never satisfies $lt.
        query.addCriteria(new Criteria().where("_id").is(entity.getActivId() + "@" + entity.getMemberId()).
                and("entity.Tasks." + taskId+".rewardCount." + rewardId).lt(rewardCount));//防止超过该任务的领取次数
        Update update = new Update();
        update.inc("entity.Tasks." + taskId+".rewardCount." + rewardId);
        UpdateResult result = mongoTemplate.updateFirst(query, update, ConditionActivDTO.class);
        // True only when the guarded increment was applied; false means the limit was reached, the
        // counter was absent or no record exists.
        return result.getModifiedCount() == 1;
    }

    public void saveValue(Long memberId, int activId, int taskId, int value) {
        if (mongoTemplate == null) return;
        Query query = new Query();
        query.addCriteria(new Criteria().where("_id").is(activId + "@" + memberId));
        Update update = new Update();
        update.set("entity.Tasks." + taskId + ".value", value);
        // Without upsert, an absent record stays absent, and the returned pre-update document is
        // discarded.
        mongoTemplate.findAndModify(query, update, ConditionActivDTO.class);
    }

    public void saveRewardTime(ConditionActi entity,int taskId) {
        if (mongoTemplate == null) return;
        Query query = new Query();
        query.addCriteria(new Criteria().where("_id").is(entity.getActivId() + "@" + entity.getMemberId()));
        Update update = new Update();
        // Times are copied from the in-memory entity, which must hold a task at taskId.
        update.set("entity.Tasks." + taskId + ".reward1Time", entity.getTasks().get(taskId).reward1Time);
        update.set("entity.Tasks." + taskId + ".reward2Time", entity.getTasks().get(taskId).reward2Time);
        mongoTemplate.findAndModify(query, update, ConditionActivDTO.class);
    }

    public void incValue(Long memberId, int activId, int taskId, int value) {
        if (mongoTemplate == null) return;
        Query query = new Query();
        query.addCriteria(new Criteria().where("_id").is(activId + "@" + memberId));
        Update update = new Update();
        // $inc adds a signed amount and creates the field starting from zero when it is absent.
        update.inc("entity.Tasks." + taskId + ".value", value);
        mongoTemplate.findAndModify(query, update, ConditionActivDTO.class);
    }

    public void saveTicket(ConditionAdTicketDTO conditionAdTicket){
        mongoTemplate.save(conditionAdTicket);
    }

    @Override
    public ConditionAdTicketDTO findConditionAdTicket(String orderId) {
        if (mongoTemplate==null)
            return null;
        ConditionAdTicketDTO dto = mongoTemplate.findById(orderId, ConditionAdTicketDTO.class);
        if (null == dto)
            return null;
        return dto;
    }

    @Override
    public SeriesAllEquipDTO findSeriesAllEquip(Long memberId) {
        if (mongoTemplate==null)
            return null;
        SeriesAllEquipDTO dto = mongoTemplate.findById(memberId,SeriesAllEquipDTO.class);
        if (dto == null)
            return null;
        return dto;
    }

    public void resetDaily(int activId, int taskId, long memberId, String lastTime) {
        if (mongoTemplate == null) return;
        //如果必须重置就重置
        Query query = new Query();
        // The $ne guard makes repeated calls for the same period no-ops: a stored "d1" with
        // lastTime "d2" resets, and a second call with "d2" matches nothing. A missing lastTime
        // also matches.
        query.addCriteria(new Criteria().where("_id").is(activId + "@" + memberId).
                and("entity.Tasks." + taskId + ".lastTime").ne(lastTime));
        Update update = new Update();
        update.set("entity.Tasks." + taskId + ".value", 0);
        update.set("entity.Tasks." + taskId + ".lastTime", lastTime);
        List<Integer> rewardCount = new ArrayList<>();
        rewardCount.add(0);
        rewardCount.add(0);
        // The counters become a two-entry list of zeros, which are the slots that
        // updateconditionstatus addresses by rewardId.
        update.set("entity.Tasks." + taskId + ".rewardCount", rewardCount);
        mongoTemplate.findAndModify(query, update, ConditionActivDTO.class);
    }
}
