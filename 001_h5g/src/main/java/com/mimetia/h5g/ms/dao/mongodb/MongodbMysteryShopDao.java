/*
 * Stores each shop as a MysteryShopDTO document whose _id is the shop id, converting to and from
 * the entity on every call. save and remove throw, so records are created only by insert and
 * changed only by the field-level update methods. Each update is a single findAndModify with
 * upsert off and returnNew on: it sets only its named fields plus updateTime, returns the
 * post-update entity, and returns null instead of creating a document when nothing matches.
 */
package com.mimetia.h5g.ms.dao.mongodb;

import com.mimetia.h5g.ms.aggr.MysteryShop;
import com.mimetia.h5g.ms.dao.MysteryShopDao;
import com.mimetia.h5g.ms.dto.MysteryShopDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbMysteryShopDao implements MysteryShopDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Tells MongoTemplate which mapped class, and so which collection, every query uses.
     */
    private final Class<MysteryShopDTO> entityClass = MysteryShopDTO.class;

    @Override
    public MysteryShop loadOne(Long id) {
        // findById yields null for an unknown id, which is passed on as null rather than an empty
        // shop.
        MysteryShopDTO mysteryShop = mongoTemplate.findById(id, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

    @Override
    public void save(MysteryShop entity) {
        // Deliberately unavailable; callers must use insert or one of the update methods.
        throw new UnsupportedOperationException("save not unsupported");
    }

    @Override
    public void remove(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    @Override
    public boolean insert(MysteryShop entity) {
        // Any exception, such as one for an already existing _id, is swallowed and reported as
        // false, so callers only learn whether the write happened.
        try {
            MysteryShopDTO dto = new MysteryShopDTO(entity);
            // updateTime is stamped in epoch milliseconds on the DTO, not on the entity.
            dto.setUpdateTime(System.currentTimeMillis());
            mongoTemplate.insert(dto);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public MysteryShop update(Long id, int activityId, Map<String, String> goods, int daily, int dailyAdCount) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(id);
        query.addCriteria(criteria);
        Update update = new Update();
        update.set("activityId", activityId);
        update.set("goods", goods);
        update.set("daily", daily);
        update.set("dailyAdCount", dailyAdCount);
        update.set("updateTime", System.currentTimeMillis());
        FindAndModifyOptions options = new FindAndModifyOptions();
        // With upsert off an unknown id yields null; with returnNew on the result reflects the
        // values just written.
        options.upsert(false);
        options.returnNew(true);
        MysteryShopDTO mysteryShop = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

    @Override
    public MysteryShop update(Long id, int daily, int dailyAdCount) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(id);
        query.addCriteria(criteria);
        Update update = new Update();
        update.set("daily", daily);
        update.set("dailyAdCount", dailyAdCount);
        update.set("updateTime", System.currentTimeMillis());
        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(false);
        options.returnNew(true);
        MysteryShopDTO mysteryShop = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

    @Override
    public MysteryShop update(Long id, Map<String, String> goods) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(id);
        query.addCriteria(criteria);
        Update update = new Update();
        update.set("goods", goods);
        update.set("updateTime", System.currentTimeMillis());
        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(false);
        options.returnNew(true);
        MysteryShopDTO mysteryShop = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

    @Override
    public MysteryShop updateForAdGoods(Long id, Map<String, String> adGoods) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(id);
        query.addCriteria(criteria);
        Update update = new Update();
        update.set("adGoods", adGoods);
        update.set("updateTime", System.currentTimeMillis());
        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(false);
        options.returnNew(true);
        MysteryShopDTO mysteryShop = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

    @Override
    public MysteryShop updateForCleanAdGoods(Long id, Map<String, String> adGoods) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(id)
                .and("dailyAdCount").gt(0);
        query.addCriteria(criteria);
        Update update = new Update();
        // The passed map becomes the regular goods, replacing what was there.
        update.set("goods", adGoods);
        update.set("adGoods", new HashMap<>());// 清空
        // Combined with the gt(0) filter this cannot drive the count below zero.
        update.inc("dailyAdCount", -1);
        update.set("updateTime", System.currentTimeMillis());
        FindAndModifyOptions options = new FindAndModifyOptions();
        options.upsert(false);
        options.returnNew(true);
        MysteryShopDTO mysteryShop = mongoTemplate.findAndModify(query, update, options, entityClass);
        if (mysteryShop != null) {
            return mysteryShop.toEntity();
        }
        return null;
    }

}
