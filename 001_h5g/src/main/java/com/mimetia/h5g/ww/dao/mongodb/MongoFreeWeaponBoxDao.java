/*
 * Keeps FreeWeaponBox aggregates in MongoDB, combining a Spring Data repository for whole-document
 * load and save with MongoTemplate for field-level updates. A full save copies the entity field by
 * field into a FreeWeaponBoxDTO built from the member id, while the two update methods match the
 * document whose _id equals the member id and set only the named fields, leaving the rest of the
 * stored box as it is.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.FreeWeaponBox;
import com.mimetia.h5g.ww.dao.FreeWeaponBoxDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.FreeWeaponBoxDTORepository;
import com.mimetia.h5g.ww.dto.FreeWeaponBoxDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongoFreeWeaponBoxDao implements FreeWeaponBoxDao {

	@Autowired
	private FreeWeaponBoxDTORepository repository;

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public FreeWeaponBox loadOne(Long key) {
		// Returns null when no box is stored under this key.
		FreeWeaponBoxDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(FreeWeaponBox obj) {
		FreeWeaponBoxDTO convert = new FreeWeaponBoxDTO(obj.getMemberId());
		convert.setFreeWeaponLevels(obj.getFreeWeaponLevels());
		convert.setFreeWeaponListEmptyTime(obj.getFreeWeaponListEmptyTime());
		convert.setFreeWeaponSend(obj.isFreeWeaponSend());
		repository.save(convert);
	}

	@Override
	public void remove(Long key) {
	}

	@Override
	public void updateFreeWeaponBox(Long memberId, long freeWeaponListEmptyTime, List<Integer> freeWeaponLevels) {
		Query query = new Query(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.set("freeWeaponListEmptyTime", freeWeaponListEmptyTime);
		update.set("freeWeaponLevels", freeWeaponLevels);
		// updateFirst changes at most one document and inserts nothing when no document has this
		// _id, so the box must already have been saved.
		this.mongoTemplate.updateFirst(query, update, FreeWeaponBoxDTO.class);
	}

	@Override
	public void updateSendFlag(Long memberId, boolean isFreeWeaponSend) {
		Query query = new Query(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.set("isFreeWeaponSend", isFreeWeaponSend);
		this.mongoTemplate.updateFirst(query, update, FreeWeaponBoxDTO.class);
	}

}
