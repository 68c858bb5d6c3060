/*
 * Stores MemberTickets in MongoDB by wrapping each one in a MemberTicketsDTO, whose id is the
 * member id, and handing it to the Spring Data repository; loading unwraps the stored aggregate
 * again.
 */
package com.mimetia.h5g.rlt.dao.mongodb;

import com.mimetia.h5g.rlt.aggr.MemberTickets;
import com.mimetia.h5g.rlt.dao.MemberTicketsDao;
import com.mimetia.h5g.rlt.dao.mongodb.repository.MemberTicketsDTORepository;
import com.mimetia.h5g.rlt.dto.MemberTicketsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberTicketsDao implements MemberTicketsDao{
	
	@Autowired
	private MemberTicketsDTORepository repo;

	@Override
	public MemberTickets loadOne(Long id) {
		// A missing document gives null rather than an exception.
		MemberTicketsDTO dto = repo.findById(id).orElse(null);
		
		if (dto == null) {
			return null;
		}
		
		return dto.toEntity();
	}

	@Override
	public void save(MemberTickets entity) {
		repo.save(new MemberTicketsDTO(entity));
	}

	@Override
	public void remove(Long id) {
		repo.deleteById(id);
	}
}
