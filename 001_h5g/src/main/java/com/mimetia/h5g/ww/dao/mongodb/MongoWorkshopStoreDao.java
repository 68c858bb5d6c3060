/*
 * Stores WorkshopStore aggregates in MongoDB, keyed by member id, converting them through
 * WorkshopStoreDTO in both directions. Whole-document loads and saves go through the Spring Data
 * repository. The acquired-time update goes through MongoTemplate instead, so only that one field
 * of the stored document changes. getIdSet uses the repository's projection query, which returns
 * DTOs that carry only their id.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.ww.aggr.WorkshopStore;
import com.mimetia.h5g.ww.dao.WorkshopStoreDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.WorkshopStoreDTORepository;
import com.mimetia.h5g.ww.dto.WorkshopStoreDTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongoWorkshopStoreDao implements WorkshopStoreDao {

	@Autowired
	private WorkshopStoreDTORepository repository;
	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public void updateFreeCommodityWeaponAcquiredTime(Long memberId, long freeCommodityWeaponAcquiredTime) {
		// Matches by _id, which holds the member id. updateFirst changes at most one document, and
		// it inserts nothing when no document matches.
		Query query = new Query(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.set("freeCommodityWeaponAcquiredTime", freeCommodityWeaponAcquiredTime);
		mongoTemplate.updateFirst(query, update, WorkshopStoreDTO.class);

	}

	@Override
	public WorkshopStore loadOne(Long id) {
		// A missing document comes back as null rather than an exception, so callers must check
		// the result.
		WorkshopStoreDTO dto = repository.findById(id).orElse(null);
		if (null == dto) {
			return null;
		} else {
			return dto.toEntity();
		}
	}

	@Override
	public void save(WorkshopStore aggregation) {
		// The repository saves the DTO by id, so the stored document for that id is replaced as a
		// whole.
		WorkshopStoreDTO storeDTO = new WorkshopStoreDTO(aggregation);
		repository.save(storeDTO);

	}

	@Override
	public void remove(Long aggregationId) {

	}

	@Override
	public Set<Long> getIdSet() {
		List<WorkshopStoreDTO> dtos = repository.findIdSet();
		// Each DTO from the projection has only its id filled. The set drops any repeated id.
		Set<Long> set = new HashSet<Long>();
		for (WorkshopStoreDTO dto : dtos) {
			set.add(dto.getId());
		}
		return set;
	}
}
