/*
 * Implements OldGamerDao on MongoDB using two document kinds keyed by globalId: OldGamerDTO holds
 * the live returning-player entity and OldGamerLogDTO its pack history. The init methods save
 * fresh documents, and every update afterwards uses findAndModify with $set on entity fields. An
 * update on a globalId with no document therefore changes nothing. Methods that check for a
 * missing MongoTemplate return early, giving null or 0 for lookups.
 */
package com.mimetia.h5g.npp.dao.mongodb;

import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerLogData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerData;
import com.mimetia.h5g.npp.dao.OldGamerDao;
import com.mimetia.h5g.npp.dto.OldGamerDTO;
import com.mimetia.h5g.npp.dto.OldGamerLogDTO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class OldGamerMongodbDao implements OldGamerDao {
    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    public void updateTOGData(long globalId, OldGamerData togData, boolean clearTask){
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        // entity.current is replaced as a whole with togData.
        update.set("entity.current", togData);
        if (clearTask) {
            // When clearTask is set, taskProcess is swapped for an empty map in the same update,
            // so the pack and its progress change together.
            update.set("entity.taskProcess", new ConcurrentHashMap<>());
        }
        mongoTemplate.findAndModify(query, update, OldGamerDTO.class);
    }

    /**
     * 保存老玩家礼包历史
     */
    @Override
    public void updateTOGLogData(long globalId, List<OldGamerData> list){
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        // The whole history list is overwritten, so callers pass the full list including earlier
        // entries.
        update.set("entity.history", list);
        mongoTemplate.findAndModify(query, update, OldGamerLogDTO.class);
    }

    /**
     * 每日重置老玩家推送次数
     */
    @Override
    public void updateTodayPushNum(long globalId, int today){
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        // lastTime becomes today, todayPushNum drops to 0 and taskProcess is emptied, all in one
        // findAndModify. This method compares no dates, so calling it twice on the same day resets
        // the counter again.
        update.set("entity.lastTime", today);
        update.set("entity.todayPushNum", 0);
        update.set("entity.taskProcess", new ConcurrentHashMap<>());
        mongoTemplate.findAndModify(query, update, OldGamerDTO.class);
    }

    /**
     * 查询老玩家
     */
    public MbrOldGamerData findMbrTOGData(long globalId){
        if (mongoTemplate == null){
            return null;
        }

        // globalId is the document id, so a direct findById is enough; a missing document returns
        // null.
        OldGamerDTO dto = mongoTemplate.findById(globalId, OldGamerDTO.class);
        if (null== dto){
            return null;
        }
        return dto.getEntity();
    }

    /**
     * 查询老玩家礼包历史
     */
    public MbrOldGamerLogData findMbrTOGLogData(long globalId){
        if (mongoTemplate == null){
            return null;
        }

        // Reads the history from the OldGamerLogDTO documents by the same globalId.
        OldGamerLogDTO dto = mongoTemplate.findById(globalId, OldGamerLogDTO.class);
        if (null== dto){
            return null;
        }
        return dto.getEntity();
    }

    /**
     * 关闭弹框
     */
    @Override
    public void cancelPop(long globalId) {
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        // pop is the only field changed; the rest of the entity stays as stored.
        update.set("entity.pop", 0);
        mongoTemplate.findAndModify(query, update, OldGamerDTO.class);
    }


    public void initMbrData(long globalId, long memberId){
        // save writes a new document whose entity has only globalId and memberId set, replacing
        // any existing document with that id.
        MbrOldGamerData mbrTOGData = new MbrOldGamerData();
        mbrTOGData.setGlobalId(globalId);
        mbrTOGData.setMemberId(memberId);
        OldGamerDTO togdto = new OldGamerDTO(globalId, mbrTOGData);
        mongoTemplate.save(togdto);
    }

    @Override
    public void initMbrLogData(long globalId, long memberId){
        MbrOldGamerLogData mbrTOGLogData = new MbrOldGamerLogData();
        mbrTOGLogData.setGlobalId(globalId);
        mbrTOGLogData.setMemberId(memberId);
        OldGamerLogDTO togLogDTO = new OldGamerLogDTO(globalId, mbrTOGLogData);
        mongoTemplate.save(togLogDTO);
    }

    @Override
    public void updateProcess(long globalId, Map<Integer, Integer> map) {
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        // The whole taskProcess map is replaced, so callers pass every entry, not just the changed
        // ones.
        update.set("entity.taskProcess", map);
        mongoTemplate.findAndModify(query, update, OldGamerDTO.class);

    }

    /**
     * Unlike the three-argument updateTOGData, this overload replaces the entire stored entity
     * with mbrTOGData. Any field left unset in it is overwritten.
     */
    public void updateTOGData(long globalId, MbrOldGamerData mbrTOGData) {
        if (mongoTemplate == null){
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(globalId));
        Update update = new Update();
        update.set("entity", mbrTOGData);
        mongoTemplate.findAndModify(query, update, OldGamerDTO.class);
    }

    /**
     * Returns 0 when there is no template, no matching document or no entity, so 0 also means not
     * found. If several documents share a memberId, findOne returns one of them.
     */
    public long findGlobalIdbyMemberId(long memberId){
        if (mongoTemplate == null){
            return 0;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("entity.memberId").is(memberId));
        OldGamerDTO togdto = mongoTemplate.findOne(query,OldGamerDTO.class);
        if(null==togdto || null==togdto.getEntity()){
            return 0;
        }
        return togdto.getEntity().getGlobalId();
    }
}
