/*
 * Stores per-member invite records in MongoDB by wrapping each entity in a DTO document and
 * unwrapping it on load.
 */
package com.mimetia.h5g.ifc.dao.mongodb;

import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.dao.MemberInviteForCharDao;
import com.mimetia.h5g.ifc.dao.mongodb.repository.MemberInviteForCharDTORepository;
import com.mimetia.h5g.ifc.dto.MemberInviteForCharDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberInviteForCharDao implements MemberInviteForCharDao {

	@Autowired
	private MemberInviteForCharDTORepository repo;

	@Override
	public MemberInviteForChar loadOne(Long memberId) {
		// A missing document becomes null here, so callers get null rather than an exception for
		// an unknown member.
		MemberInviteForCharDTO dto = repo.findById(memberId).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberInviteForChar entity) {
		// The entity is wrapped in a new DTO on every save, and the DTO is what gets written.
		repo.save(new MemberInviteForCharDTO(entity));
	}

	@Override
	public void remove(Long id) {
		repo.deleteById(id);
	}

}
