/*
 * Stores MemberADTickets in MongoDB by wrapping each entity in a MemberADTicketsDTO on save and
 * unwrapping it on load, delegating the storage work to the Spring Data repository.
 */
package com.mimetia.h5g.adt.dao.mongodb;

import com.mimetia.h5g.adt.aggr.MemberADTickets;
import com.mimetia.h5g.adt.dao.MemberADTicketsDao;
import com.mimetia.h5g.adt.dao.mongodb.repository.MemberADTicketsDTORepository;
import com.mimetia.h5g.adt.dto.MemberADTicketsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberADTicketsDao implements MemberADTicketsDao {

	@Autowired
	private MemberADTicketsDTORepository repo;

	@Override
	public MemberADTickets loadOne(Long struId) {
		// A missing document yields null rather than an exception, so callers must check for null.
		MemberADTicketsDTO dto = repo.findById(struId).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberADTickets entity) {
		// A new DTO is built on each save; the repository save inserts or replaces the document by
		// id.
		repo.save(new MemberADTicketsDTO(entity));
	}

	@Override
	public void remove(Long struId) {
	}

}
