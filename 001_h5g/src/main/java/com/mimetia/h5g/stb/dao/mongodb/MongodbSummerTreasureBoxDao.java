/*
 * Stores each member's treasure box as a MongoDB document through MongoTemplate, converting
 * between the aggregate and SummerTreasureBoxDTO on the way in and out. Creation is a plain insert
 * and reads go by id. The two writes are findAndModify calls that apply only while the stored
 * fields still hold the expected values, so the boolean tells callers whether their change won.
 * Writes stamp updateTime with the wall clock, and generic save and remove are refused.
 */
package com.mimetia.h5g.stb.dao.mongodb;

import com.mimetia.h5g.stb.aggr.SummerTreasureBox;
import com.mimetia.h5g.stb.dao.SummerTreasureBoxDao;
import com.mimetia.h5g.stb.dto.SummerTreasureBoxDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbSummerTreasureBoxDao implements SummerTreasureBoxDao {

    @Autowired
    private MongoTemplate mongoTemplate;
    private final Class<SummerTreasureBoxDTO> entityClass = SummerTreasureBoxDTO.class;

    @Override
    public boolean insert(SummerTreasureBox summerTreasureBox) {
        // Any exception is swallowed and reported as false, including the duplicate-key error when
        // a document with this id already exists. The service handles false by reading the
        // existing document.
        try{
            SummerTreasureBoxDTO dto = new SummerTreasureBoxDTO(summerTreasureBox);
            dto.setUpdateTime(System.currentTimeMillis());
            mongoTemplate.insert(dto);
            return true;
        }catch(Exception e){
            return false;
        }

    }

    @Override
    public boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount) {
        Query query = new Query();
        // Compare-and-set on takeTime and takeCount: the write applies only if both are still the
        // values the caller read, so a concurrent take or refresh makes this return false.
        query.addCriteria(Criteria.where("_id").is(id).and("takeTime").is(oldTakeTime).and("takeCount").is(oldTakeCount));
        Update update = new Update();
        update.set("takeCount", takeCount);
        update.set("takeTime", takeTime);
        update.set("updateTime", System.currentTimeMillis());
        // findAndModify returns null when no document matched the filter, so a non-null result
        // means the guarded update was applied.
        SummerTreasureBoxDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
        return dto != null;
    }

    @Override
    public boolean updateSafeMode(Long id, boolean safeMode) {
        Query query = new Query();
        // This matches only when the stored flag holds the opposite value. The call therefore
        // returns false both when the document is missing and when safeMode already equals the
        // target.
        query.addCriteria(Criteria.where("_id").is(id).and("safeMode").is(!safeMode));
        Update update = new Update();
        update.set("safeMode", safeMode);
        update.set("updateTime", System.currentTimeMillis());
        SummerTreasureBoxDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
        return dto != null;
    }

    @Override
    public SummerTreasureBox loadOne(Long id) {
        SummerTreasureBoxDTO summerTreasureBox = mongoTemplate.findById(id, entityClass);
        if(summerTreasureBox != null){
            return summerTreasureBox.toEntity();
        }
        return null;
    }

    @Override
    public void save(SummerTreasureBox entity) {
        throw new UnsupportedOperationException("save not unsupported");
    }

    @Override
    public void remove(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }
}
