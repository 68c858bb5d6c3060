/*
 * Implements CDBoxDao on MongoDB. A Spring Data repository handles whole-record load and save, and
 * MongoTemplate handles queries and partial updates. Records are CDBoxDTO documents whose _id is
 * the global id and activity id joined by '@', with the member data nested under entity. Ad
 * tickets are separate CDBoxAdTicketDTO documents fetched by order id; they carry the global and
 * activity ids that lead back to a record. Most methods return null or do nothing when
 * MongoTemplate is absent or the target document does not exist.
 */
package com.mimetia.h5g.cdbox.dao.mongodb;

import com.mimetia.h5g.cdbox.aggr.CDBoxMbrData;
import com.mimetia.h5g.cdbox.dao.CDBoxDao;
import com.mimetia.h5g.cdbox.dao.mongodb.repository.CDBoxDTORepository;
import com.mimetia.h5g.cdbox.dto.CDBoxAdTicketDTO;
import com.mimetia.h5g.cdbox.dto.CDBoxDTO;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class CDBoxMongodbDao implements CDBoxDao {
	@Autowired
	private CDBoxDTORepository repo;
	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public CDBoxMbrData loadOne(String id) {
		// An unknown id gives null rather than an exception.
		CDBoxDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(CDBoxMbrData entity) {
		// Writes the whole record; updateData changes single fields without rewriting the rest.
		repo.save(new CDBoxDTO(entity));
	}

	@Override
	public void remove(String id) {

	}

	@Override
	public SeriesAllEquipDTO findSeriesAllEquip(Long memberId) {
		if (mongoTemplate == null) {
			return null;
		}

		// The member id is used directly as the document _id.
		SeriesAllEquipDTO dto = mongoTemplate.findById(memberId, SeriesAllEquipDTO.class);
		if (dto == null) {
			return null;
		}
		return dto;
	}

	@Override
	public void updateData(long globalId, int activId, String data , long value) {
		if (mongoTemplate == null) {
			return;
		}
		// For example, globalId 12345 with activId 7 gives the key 12345@7.
		String id = globalId + "@" + activId;
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		// Returns quietly when no record exists under this key.
		CDBoxDTO cdBoxDTO = mongoTemplate.findOne(query, CDBoxDTO.class);
		if (null == cdBoxDTO) {
			return;
		}

		Update update = new Update();
		// data is a raw document path, so member fields need the entity. prefix, as
		// updateFreeTickets uses.
		update.set(data , value);

		mongoTemplate.findAndModify(query, update, CDBoxDTO.class);
	}

	@Override
	public void updateData(long globalId, int activId, List<String> datas, List<Long> values) {
		// Lists of different lengths are ignored entirely rather than partly applied.
		if (datas.size() != values.size()) {
			return;
		}

		if (mongoTemplate == null) {
			return;
		}
		String id = globalId + "@" + activId;
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		CDBoxDTO cdBoxDTO = mongoTemplate.findOne(query, CDBoxDTO.class);
		if (null == cdBoxDTO) {
			return;
		}

		Update update = new Update();
		// Path i gets value i, and all the sets go in one update applied to the single matched
		// document.
		for (int i = 0; i < datas.size(); i++) {
			update.set(datas.get(i), values.get(i));
		}
		mongoTemplate.findAndModify(query, update, CDBoxDTO.class);
	}

	@Override
	public void saveTicket(long globalId, Long memberId, int activId, String incentiveOrderId) {
		// findCDBoxAdTicket and updateFreeTickets later look this ticket up by the same order id.
		CDBoxAdTicketDTO dto = new CDBoxAdTicketDTO(incentiveOrderId, activId, memberId, globalId);
		mongoTemplate.save(dto);
	}

	@Override
	public CDBoxAdTicketDTO findCDBoxAdTicket(String orderId) {
		if (mongoTemplate == null) {
			return null;
		}

		return mongoTemplate.findById(orderId, CDBoxAdTicketDTO.class);
	}

	@Override
	public void updateFreeTickets(String orderId) {
		if (mongoTemplate == null) {
			return;
		}

		// Uses the ticket's global and activity ids to rebuild the record key.
		CDBoxAdTicketDTO dto = mongoTemplate.findById(orderId, CDBoxAdTicketDTO.class);
		if (null == dto) {
			return;
		}

		String id = dto.getGlobalId() + "@" + dto.getActiveId();
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));

		CDBoxDTO cdBoxDTO = mongoTemplate.findOne(query, CDBoxDTO.class);
		if (null == cdBoxDTO) {
			return;
		}

		Update update = new Update();
		// $inc adds one on the server instead of reading, adding and writing back, so concurrent
		// increments are not lost.
		update.inc("entity.freeTickets", 1);

		mongoTemplate.findAndModify(query, update, CDBoxDTO.class);
	}

	@Override
	public CDBoxMbrData findCDBoxMbrDataByMemberId(Long memberId, int activId) {
		if (mongoTemplate == null) {
			return null;
		}

		Query query = new Query();
		// Matches on nested entity fields rather than _id; if several documents share this member
		// and activity, findOne returns only the first.
		query.addCriteria(Criteria.where("entity.memberId").is(memberId));
		query.addCriteria(Criteria.where("entity.id").is(activId));

		CDBoxDTO dto = mongoTemplate.findOne(query, CDBoxDTO.class);
		if (null == dto) {
			return null;
		}
		return dto.getEntity();
	}

}
