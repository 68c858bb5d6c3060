/*
 * Stores GameDuration records in MongoDB as GameDurationDTO documents whose _id is the member id.
 * Each write stamps updateTime with the current clock. update treats that stamp as a version: it
 * only matches a document whose updateTime equals the one the caller read, so after a concurrent
 * write it returns null instead of overwriting. Callers read or insert first, then pass the entity
 * they got back to update.
 */
package com.mimetia.h5g.gd.dao.mongodb;

import com.mimetia.h5g.gd.aggr.GameDuration;
import com.mimetia.h5g.gd.dao.GameDurationDao;
import com.mimetia.h5g.gd.dto.GameDurationDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbGameDurationDao implements GameDurationDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<GameDurationDTO> entityClass = GameDurationDTO.class;

    @Override
    public boolean insert(GameDuration gameDuration) {
        try {

            // The stamp is set on the caller's object as well, so an entity that was just inserted
            // can be passed straight to update and still match.
            gameDuration.setUpdateTime(System.currentTimeMillis());

            GameDurationDTO dto = new GameDurationDTO(gameDuration);
            mongoTemplate.insert(dto);
            return true;
        } catch (Exception e) {
            // Any exception, such as a duplicate _id when another writer inserted first, yields
            // false instead of propagating.
            return false;
        }
    }

    @Override
    public GameDuration findById(Long memberId) {
        GameDurationDTO entity = mongoTemplate.findById(memberId, entityClass);
        if (entity != null) {
            return entity.toEntity();
        }
        return null;
    }

    @Override
    public GameDuration update(GameDuration entity) {

        Query query = new Query();
        // Matching on updateTime as well as _id makes this an optimistic check; with upsert off, a
        // mismatch changes nothing and findAndModify returns null.
        Criteria criteria = Criteria.where("_id").is(entity.getMemberId()).and("updateTime").is(entity.getUpdateTime());

        query.addCriteria(criteria);

        Update update = new Update();
        update.set("checkTime", entity.getCheckTime());
        update.set("duration", entity.getDuration());
        update.set("updateTime", System.currentTimeMillis());

        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(Boolean.FALSE);
        // returnNew gives back the document after the update, carrying the fresh updateTime the
        // same caller needs for its next update.
        options.returnNew(Boolean.TRUE);

        GameDurationDTO gameDuration = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (gameDuration != null) {
            return gameDuration.toEntity();
        }
        return null;
    }


    @Override
    public GameDuration updateCheckTime(Long memberId, long checkTime, long oldCheckTime) {

        Query query = new Query();
        // Unlike update, this matches on _id alone, so it overwrites checkTime whatever concurrent
        // changes happened; it returns null only when no record exists.
        Criteria criteria = Criteria.where("_id").is(memberId);

        query.addCriteria(criteria);

        Update update = new Update();
        update.set("checkTime", checkTime);
        update.set("updateTime", System.currentTimeMillis());

        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(Boolean.FALSE);
        options.returnNew(Boolean.TRUE);

        GameDurationDTO gameDuration = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (gameDuration != null) {
            return gameDuration.toEntity();
        }
        return null;
    }
}
