/*
 * Stores treasure boxes in MongoDB through MongoTemplate, mapping the entity to and from
 * SummerMechaTreasureBoxDTO documents. Both updates are compare-and-set: each matches the document
 * only while it still holds the expected old values. A concurrent change therefore makes the
 * update match nothing and return false. Generic save and remove throw, so writes go only through
 * insert and the two targeted updates.
 */
package com.mimetia.h5g.smtb.dao.mongodb;

import com.mimetia.h5g.smtb.aggr.SummerMechaTreasureBox;
import com.mimetia.h5g.smtb.dao.SummerMechaTreasureBoxDao;
import com.mimetia.h5g.smtb.dto.SummerMechaTreasureBoxDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbSummerMechaTreasureBoxDao implements SummerMechaTreasureBoxDao {
	
	@Autowired
	private MongoTemplate mongoTemplate;
	private final Class<SummerMechaTreasureBoxDTO> entityClass = SummerMechaTreasureBoxDTO.class;
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public boolean insert(SummerMechaTreasureBox summerMechaTreasureBox) {
		try {
			SummerMechaTreasureBoxDTO dto = new SummerMechaTreasureBoxDTO(summerMechaTreasureBox);
			// Stamps the write time on the document, since the entity itself carries no update
			// time.
			dto.setUpdateTime(System.currentTimeMillis());
			mongoTemplate.insert(dto);
			return true;
		}
		catch (Exception ex) {
			// Any failure, such as an id already stored, is logged and reported as false rather
			// than thrown.
			logger.warn("insert SummerMechaTreasureBox failed", ex);
		}
		return false;
	}

	@Override
	public boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount) {
		Query query = new Query();
		// Matching on the old take time and count acts as an optimistic lock. If another request
		// already moved the count from 3 to 4, a caller still passing oldTakeCount 3 matches
		// nothing.
		query.addCriteria(Criteria.where("_id").is(id).and("takeTime").is(oldTakeTime).and("takeCount").is(oldTakeCount));
		Update update = new Update();
		update.set("takeCount", takeCount);
		update.set("takeTime", takeTime);
		update.set("updateTime", System.currentTimeMillis());
		// findAndModify returns null when no document matched, so a non-null result means the
		// write happened.
		SummerMechaTreasureBoxDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
		return dto != null;
	}

	@Override
	public boolean updateSafeMode(Long id, boolean safeMode) {
		Query query = new Query();
		// Only documents holding the opposite flag match. Setting safe mode to true when it is
		// already true, or for an unknown id, matches nothing and returns false.
		query.addCriteria(Criteria.where("_id").is(id).and("safeMode").is(!safeMode));
		Update update = new Update();
		update.set("safeMode", safeMode);
		update.set("updateTime", System.currentTimeMillis());
		SummerMechaTreasureBoxDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
		return dto != null;
	}

	@Override
	public SummerMechaTreasureBox loadOne(Long id) {
		// Returns null when no document has this id.
		SummerMechaTreasureBoxDTO summerMechaTreasureBox = mongoTemplate.findById(id, entityClass);
		if (summerMechaTreasureBox != null) {
			return summerMechaTreasureBox.toEntity();
		}
		return null;
	}

	@Override
	public void save(SummerMechaTreasureBox entity) {
		throw new UnsupportedOperationException("save not unsupported");
	}

	@Override
	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

}
