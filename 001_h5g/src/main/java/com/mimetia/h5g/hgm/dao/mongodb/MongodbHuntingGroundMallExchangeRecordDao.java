/*
 * Persists HuntingGroundMallExchangeRecord aggregates as DTO documents, looks them up by string
 * id, and marks them complete. insert stamps the create and update times with one clock value and
 * returns the entity rebuilt from the inserted DTO. updateForComplete sets the complete flag and a
 * fresh updateTime in one findAndModify. Unlike the mall DAO, it does not compare a version the
 * caller loaded.
 */
package com.mimetia.h5g.hgm.dao.mongodb;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallExchangeRecord;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallExchangeRecordDao;
import com.mimetia.h5g.hgm.dto.HuntingGroundMallExchangeRecordDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 狩猎场商城兑换记录 数据访问实现
 */
@Component
public class MongodbHuntingGroundMallExchangeRecordDao implements HuntingGroundMallExchangeRecordDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<HuntingGroundMallExchangeRecordDTO> entityClass = HuntingGroundMallExchangeRecordDTO.class;


    @Override
    public HuntingGroundMallExchangeRecord insert(HuntingGroundMallExchangeRecord entity) {
        try {
            HuntingGroundMallExchangeRecordDTO dto = new HuntingGroundMallExchangeRecordDTO(entity);

            // 设置长时间
            long time = System.currentTimeMillis();
            // The create and update times are stamped with the same value, so a new record starts
            // with createTime equal to updateTime.
            dto.setCreateTime(time);
            dto.setUpdateTime(time);

            // 插入
            return mongoTemplate.insert(dto).toEntity();
        } catch (Exception e) {
            // Any exception, such as a duplicate id, is turned into null, so callers must check
            // for null instead of catching.
            return null;
        }
    }

    @Override
    public HuntingGroundMallExchangeRecord findById(String id) {
        // 查找
        HuntingGroundMallExchangeRecordDTO dto = mongoTemplate.findById(id, entityClass);
        if (dto != null)
            return dto.toEntity();

        return null;
    }

    @Override
    public void updateForComplete(String id) {
        // 更新时间
        long updateTime = System.currentTimeMillis();

        // id、更新时间
        Query query = new Query();
        // The check passes for any record whose updateTime is not later than now. Example: stored
        // 1000 and now 1500 match. A record stamped later than this server's clock does not match
        // and is left unchanged.
        Criteria criteria = Criteria.where("_id").is(id).and("updateTime").lte(updateTime);
        query.addCriteria(criteria);

        // 变化字段
        Update update = new Update();
        // The stored complete value is not checked first. Calling this again on a completed record
        // only rewrites updateTime.
        update.set("complete", true);
        update.set("updateTime", updateTime);

        // 返回新的，不存在时不插入
        FindAndModifyOptions options = new FindAndModifyOptions();
        // The result is discarded, so a caller cannot tell whether any document matched the id.
        options.upsert(false);
        options.returnNew(true);

        // 执行
        mongoTemplate.findAndModify(query, update, options, entityClass);
    }
}
