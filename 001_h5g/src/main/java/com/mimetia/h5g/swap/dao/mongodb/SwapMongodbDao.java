/*
 * Stores each member's exchange records in MongoDB as documents keyed "memberId@id". It uses a
 * Spring Data repository to load and save whole entities, and MongoTemplate to update single
 * fields under entity.swapdataMap.<swapId>. doSwap runs the exchange as one conditional
 * findAndModify, so the check and the update happen together on the server.
 */
package com.mimetia.h5g.swap.dao.mongodb;

import com.mimetia.h5g.swap.aggr.SwapMbrData;
import com.mimetia.h5g.swap.dao.SwapDao;
import com.mimetia.h5g.swap.dao.mongodb.repository.SwapDTORepository;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.swap.dto.SwapDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 功能描述 兑换
 *
 */
@Component
public class SwapMongodbDao implements SwapDao {

    @Autowired
    private SwapDTORepository repo;
    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    public SwapMbrData loadOne(String id) {
        // A missing document gives null rather than an empty entity.
        SwapDTO dto = repo.findById(id).orElse(null);
        if (dto == null) {
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(SwapMbrData entity) {
        // The document id comes from the entity's member id and system id, which matches the key
        // that the field updates below query on.
        repo.save(new SwapDTO(entity));
    }

    @Override
    public void remove(String id) {

    }

    @Override
    public boolean doSwap(Long memberId, int id, int swapId, int value, int maxLoop) {

        if (mongoTemplate == null) {
            return false;
        }

        Query query = new Query();
        // Matches only if the item still holds at least value and counts is below maxLoop. For
        // example, itemAmount 5, counts 2, value 3 and maxLoop 3 match and leave itemAmount 2 and
        // counts 3, after which the same call no longer matches.
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + id)
                .and("entity.swapdataMap." + swapId + ".itemAmount").gte(value)
                .and("entity.swapdataMap." + swapId + ".counts").lt(maxLoop));

        Update update = new Update();
        update.inc("entity.swapdataMap." + swapId + ".counts", 1);
        update.inc("entity.swapdataMap." + swapId + ".itemAmount", -value);
        SwapDTO dto = mongoTemplate.findAndModify(query, update, SwapDTO.class);
        // null means no document met all three conditions, and nothing was changed.
        return null != dto;
    }

    @Override
    public void updateSwapAmount(Long memberId, int id, int swapId, int value) {
        if (mongoTemplate == null) {
            return;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));

        SwapDTO dto = mongoTemplate.findOne(query, SwapDTO.class);
        if (null == dto) {
            return;
        }

        Update update = new Update();

        // value replaces itemAmount outright; it is not added to it.
        update.set("entity.swapdataMap." + swapId + ".itemAmount", value);

        mongoTemplate.findAndModify(query, update, SwapDTO.class);

    }

    @Override
    public SeriesAllEquipDTO findDto(Long memberId) {
        if (mongoTemplate == null) {
            return null;
        }
        // Looks up by the raw member id, not by the memberId@id key used for exchange documents.
        SeriesAllEquipDTO dto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);

        if (dto == null) {
            return null;
        }
        return dto;
    }

}
