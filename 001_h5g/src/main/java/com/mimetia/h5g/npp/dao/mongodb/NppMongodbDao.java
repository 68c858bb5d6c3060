/*
 * Implements NppDao on MongoDB, storing each NppMbrData wrapped in an NppDTO. loadOne and save go
 * through the Spring Data repository, while the field updates and searches use MongoTemplate
 * directly. Each updateData overload builds the id as globalId@activId and reads the document
 * first. It issues a findAndModify $set only when that document exists, so these updates never
 * create a record.
 */
package com.mimetia.h5g.npp.dao.mongodb;

import com.mimetia.h5g.cdbox.dto.CDBoxAdTicketDTO;
import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;
import com.mimetia.h5g.npp.dao.NppDao;
import com.mimetia.h5g.npp.dao.mongodb.repository.NppDTORepository;
import com.mimetia.h5g.npp.dto.NppDTO;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class NppMongodbDao implements NppDao {

    @Autowired
    private NppDTORepository repo;

    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    public NppMbrData loadOne(String id) {
        // A missing id yields null rather than an empty entity, so callers must null-check.
        NppDTO nppDTO = repo.findById(id).orElse(null);
        if(nppDTO==null)return null;
        return nppDTO.getEntity();
    }

    @Override
    public void save(NppMbrData entity) {
        repo.save(new NppDTO(entity));
    }

    @Override
    public void remove(String id) {

    }

    public SeriesAllEquipDTO findSeriesAllEquip(Long memberId){
        if (mongoTemplate == null) {return null;}
        // memberId is used directly as the SeriesAllEquipDTO document id. A missing document or
        // template gives null.
        SeriesAllEquipDTO dto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);
        if (dto == null) {
            return null;
        }
        return dto;
    }

    @Override
    public void updateData(long globalId, int activId, String data, long value){
        if (mongoTemplate == null){
            return;
        }
        // For globalId 1001 and activId 3 the id is "1001@3".
        String id = globalId + "@" + activId;
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        NppDTO cdBoxDTO = mongoTemplate.findOne(query, NppDTO.class);

        if (null == cdBoxDTO){return;}

        Update update = new Update();
        // The field named by data is set to value, stored as a long even when the caller's number
        // is an int.
        update.set(data, value);
        mongoTemplate.findAndModify(query, update, NppDTO.class);
    }

    @Override
    public void updateData(long globalId, int activId, List<String> datas, List<Long> values){
        // Lists of different lengths drop the whole update without any error.
        if(datas.size() != values.size()){
            return;
        }

        if (mongoTemplate == null){
            return;
        }
        String id = globalId + "@" + activId;
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        NppDTO nppDTO = mongoTemplate.findOne(query, NppDTO.class);

        if (null == nppDTO){return;}

        Update update = new Update();
        // Fields and values are paired by index. For example, datas ["a","b"] with values [1,2]
        // sets a to 1 and b to 2 in a single findAndModify.
        for (int i = 0; i < datas.size(); i++) {
            update.set(datas.get(i), values.get(i));
        }
        mongoTemplate.findAndModify(query, update, NppDTO.class);
    }

    @Override
    public void updateData(long globalId, int activId, String data, Set<Integer> set){
        if (mongoTemplate == null){
            return;
        }
        String id = globalId + "@" + activId;
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        NppDTO nppDTO = mongoTemplate.findOne(query, NppDTO.class);

        if (null == nppDTO){return;}

        Update update = new Update();
        // The stored collection is replaced whole by set, not merged with what was there.
        update.set(data, set);
        mongoTemplate.findAndModify(query, update, NppDTO.class);
    }

    @Override
    public void saveTicket(long globalId, Long memberId, int activId, String incentiveOrderId) {
        // The ticket is saved as a CDBoxAdTicketDTO built from the incentive order id and the
        // activity, member and global ids.
        CDBoxAdTicketDTO dto = new CDBoxAdTicketDTO(incentiveOrderId, activId, memberId, globalId);
        mongoTemplate.save(dto);
    }

    @Override
    public NppMbrData findNpp(Long memberId, int activId) {
        if (mongoTemplate == null){return null;}
        Query query = new Query();
        // Both criteria must match: entity.memberId equal to memberId and entity._id equal to
        // activId. If several documents match, findOne returns just one.
        query.addCriteria(Criteria.where("entity.memberId").is(memberId));
        query.addCriteria(Criteria.where("entity._id").is(activId));
        NppDTO nppDTO = mongoTemplate.findOne(query, NppDTO.class);
        if (null == nppDTO){return null;}
        return nppDTO.getEntity();
    }
}
