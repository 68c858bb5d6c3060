/*
 * Persists HuntingGroundMallOrder aggregates as HuntingGroundMallOrderDTO documents, looks them up
 * by string id, and marks them complete. insert stamps the create and update times with one clock
 * value and reports success as a boolean. updateForComplete sets complete and a fresh updateTime
 * in a single findAndModify, without checking any version the caller loaded.
 */
package com.mimetia.h5g.hgm.dao.mongodb;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallOrder;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallOrderDao;
import com.mimetia.h5g.hgm.dto.HuntingGroundMallOrderDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 狩猎场商城 订单数据访问实现
 */
@Component
public class MongodbHuntingGroundMallOrderDao implements HuntingGroundMallOrderDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<HuntingGroundMallOrderDTO> entityClass = HuntingGroundMallOrderDTO.class;

    @Override
    public boolean insert(HuntingGroundMallOrder entity) {
        try {
            HuntingGroundMallOrderDTO dto = new HuntingGroundMallOrderDTO(entity);

            // 设置时间，方便原子更新，赋值长时间
            long time = System.currentTimeMillis();
            // Both timestamps share one clock value, so a new order starts with createTime equal
            // to updateTime.
            dto.setCreateTime(time);
            dto.setUpdateTime(time);

            // 插入
            mongoTemplate.insert(dto);

            // The order entity is not given the stamped times; only the stored document holds
            // them.
            return true;
        } catch (Exception e) {
            // Any exception, for example a duplicate order id, is reported as false.
            return false;
        }
    }

    @Override
    public HuntingGroundMallOrder findById(String id) {
        // 查询
        HuntingGroundMallOrderDTO entity = mongoTemplate.findById(id, entityClass);
        if (entity != null)
            return entity.toEntity();

        return null;
    }

    @Override
    public void updateForComplete(String id) {
        // 更新时间
        long updateTime = System.currentTimeMillis();

        // id、更新时间
        Query query = new Query();
        // Matches any order whose updateTime is not later than this call's time. Example: stored
        // 1000 and now 1500 match, while a stored 2000 would not.
        Criteria criteria = Criteria.where("_id").is(id).and("updateTime").lte(updateTime);
        query.addCriteria(criteria);

        // 变化字段
        Update update = new Update();
        // Whether the order is already complete is not checked. A repeated call only moves
        // updateTime forward.
        update.set("complete", true);
        update.set("updateTime", updateTime);

        // 返回新的，不存在时不插入
        FindAndModifyOptions options = new FindAndModifyOptions();
        // With upsert off, an unknown order id creates nothing, and because the result is
        // discarded the caller gets no signal.
        options.upsert(false);
        options.returnNew(true);

        // 执行
        mongoTemplate.findAndModify(query, update, options, entityClass);
    }
}
