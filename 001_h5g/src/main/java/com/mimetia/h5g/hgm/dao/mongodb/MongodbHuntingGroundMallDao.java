/*
 * Stores HuntingGroundMall aggregates as HuntingGroundMallDTO documents in MongoDB and reads them
 * back, using updateTime as an optimistic version stamp. insert stamps the same time on both the
 * document and the entity. update then succeeds only if the stored updateTime still equals the
 * value the entity carries. Callers must pass entities that came from insert or findById, and must
 * treat a null from update as a missing document or a concurrent change. saveLog stores each
 * HgmLogsDTO as a new document.
 */
package com.mimetia.h5g.hgm.dao.mongodb;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMall;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallDao;
import com.mimetia.h5g.hgm.dto.HgmLogsDTO;
import com.mimetia.h5g.hgm.dto.HuntingGroundMallDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 狩猎场商城数据访问实现
 */
@Component
public class MongodbHuntingGroundMallDao implements HuntingGroundMallDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<HuntingGroundMallDTO> entityClass = HuntingGroundMallDTO.class;

    @Override
    public boolean insert(HuntingGroundMall entity) {
        try {
            HuntingGroundMallDTO dto = new HuntingGroundMallDTO(entity);

            // 设置更新时间，方便原子更新，赋值长时间
            long time = System.currentTimeMillis();
            // The entity receives the same stamp further down, so a later update on it can match
            // this document.
            dto.setUpdateTime(time);

            // 创建
            mongoTemplate.insert(dto);
            entity.setUpdateTime(time);

            return true;
        } catch (Exception e) {
            // Any exception, for example a duplicate id, is reported as false, and the entity's
            // updateTime is then left unchanged.
            return false;
        }
    }

    @Override
    public HuntingGroundMall findById(Long id) {
        HuntingGroundMallDTO entity = mongoTemplate.findById(id, entityClass);
        if (entity != null)
            return entity.toEntity();

        return null;
    }

    @Override
    public HuntingGroundMall update(HuntingGroundMall entity) {
        HuntingGroundMallDTO dto = new HuntingGroundMallDTO(entity);
        // loadedTime is the version the caller read. Example: the entity was loaded with 1000 and
        // is saved at 1500. The query matches only while the document still holds 1000, and it
        // then writes 1500.
        Long loadedTime = dto.getUpdateTime();
        // 设置更新时间，方便原子更新，赋值长时间
        dto.setUpdateTime(System.currentTimeMillis());

        // id、更新时间
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(dto.getId()).and("updateTime").is(loadedTime);
        query.addCriteria(criteria);

        // 变化字段
        Update update = new Update();
        // Only malls, items and updateTime are written; every other stored field stays as it is.
        update.set("malls",         dto.getMalls());
        update.set("items",         dto.getItems());
        update.set("updateTime",    dto.getUpdateTime());

        // 返回新的，不存在时不插入
        FindAndModifyOptions options = new FindAndModifyOptions();
        // With upsert off, a stale version never creates a new document. The call simply returns
        // null.
        options.upsert(false);
        options.returnNew(true);

        // 执行
        HuntingGroundMallDTO huntingGroundMallDTO = mongoTemplate.findAndModify(query, update, options, entityClass);
        // A new aggregate is built from the stored result. The entity that was passed in keeps its
        // old updateTime, so a second update with it would not match.
        if(huntingGroundMallDTO != null)
            return new HuntingGroundMall(huntingGroundMallDTO);

        return null;
    }

    /**
     * 保存日志
     */
    @Override
    public void saveLog(HgmLogsDTO hgmLogsDTO) {
        // This is a plain insert, so a log with an existing id is not overwritten.
        mongoTemplate.insert(hgmLogsDTO);
    }
}
