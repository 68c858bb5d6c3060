/*
 * Stores lucky draw records in MongoDB as LuckDrawDTO documents. Each _id is memberId + "@" + id,
 * for example member 42 with draw 7 gives "42@7", and the entity fields sit under "entity". Whole
 * records go through the Spring Data repository, while partial updates use MongoTemplate. Each
 * template-based method becomes a no-op or returns a sentinel (-1 or null) when no template is
 * injected.
 */
package com.mimetia.h5g.ld.dao.mongodb;

import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.dao.LDDao;
import com.mimetia.h5g.ld.dao.mongodb.repository.LDDTORepository;
import com.mimetia.h5g.ld.dto.LuckDrawDTO;
import com.mimetia.h5g.ld.dto.SeriesAllEquipDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 通过MongoDB存储
 */
@Component
public class LDMongodbDao implements LDDao {

	@Autowired
	private LDDTORepository repo;

	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * Returns null when no document has this _id; otherwise it returns the entity wrapped by the
	 * DTO.
	 */
	@Override
	public LuckDrawData loadOne(String id) {
		LuckDrawDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(LuckDrawData entity) {
		repo.save(new LuckDrawDTO(entity));
	}

	/**
	 * Removal does nothing, so records are not deleted through this DAO.
	 */
	@Override
	public void remove(String id) {
		// nothing
	}

	@Override
	public void updateLuckValue(Long memberId, int id, int value, int hide){
		if (mongoTemplate == null) {
			return;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		update.set("entity.luckValue", value);
		update.set("entity.hide", hide);
		// findAndModify runs without upsert, so when no document matches, nothing is created and
		// the call changes nothing.
		mongoTemplate.findAndModify(query, update, LuckDrawDTO.class);
	}

	@Override
	public void updateValueByKey(Long memberId, int id, String key, int value){
		if (mongoTemplate == null) {
			return;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		// The key is appended to "entity." as given, so it may name any entity field; for example,
		// "counts" sets entity.counts.
		update.set("entity."+key, value);
		mongoTemplate.findAndModify(query, update, LuckDrawDTO.class);
	}

	@Override
	public int addCounts(Long memberId, int id, String key, int value){
		// Starts at 1, meaning an existing record was updated, and drops to 0 only when this
		// call's own insert succeeds.
		int ret = 1;
		if (mongoTemplate == null) {
			return -1;
		}

		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		LuckDrawDTO dto = mongoTemplate.findOne(query, LuckDrawDTO.class);
		if(null == dto){
			LuckDrawData luckDrawData = new LuckDrawData(memberId, id);
			// Concurrent first calls can both find no document. The later insert then throws
			// DuplicateKeyException, which is swallowed, so that call increments the record the
			// other call created and returns 1.
			try {
				mongoTemplate.insert(new LuckDrawDTO(luckDrawData));
				ret = 0;
			} catch (DuplicateKeyException e) {
				// 记录已由其他请求创建
			}
			dto = mongoTemplate.findOne(query, LuckDrawDTO.class);
		}
		Update update = new Update();
		// The increment adds to the stored value on the server, so a negative value lowers the
		// count.
		update.inc("entity.counts", value);
		mongoTemplate.findAndModify(query, update, LuckDrawDTO.class);
		return ret;
	}

	@Override
	public SeriesAllEquipDTO findSeriesAllEquip(Long memberId){
		if (mongoTemplate == null) {
			return null;
		}
		// Looks up the series equipment document keyed directly by memberId rather than by the
		// composite memberId@id key.
		SeriesAllEquipDTO dto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);
		if (dto == null) {
			return null;
		}
		return dto;
	}

	
}
