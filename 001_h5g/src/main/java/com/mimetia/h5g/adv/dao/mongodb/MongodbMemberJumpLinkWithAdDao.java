/*
 * Loads and saves MemberJumpLinkWithAd aggregates in MongoDB through MemberJumpLinkWithAdDTO.
 * Unlike the other ad DAOs here, its documents are keyed by a String id rather than a Long.
 */
package com.mimetia.h5g.adv.dao.mongodb;

import com.mimetia.h5g.adv.aggr.MemberJumpLinkWithAd;
import com.mimetia.h5g.adv.dao.MemberJumpLinkWithAdDao;
import com.mimetia.h5g.adv.dao.mongodb.repository.MemberJumpLinkWithAdDTORepository;
import com.mimetia.h5g.adv.dto.MemberJumpLinkWithAdDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberJumpLinkWithAdDao implements MemberJumpLinkWithAdDao{

	@Autowired
	private MemberJumpLinkWithAdDTORepository repo;

	@Override
	public MemberJumpLinkWithAd loadOne(String id) {
		// Returns null, not an Optional, when no document matches the given String id.
		MemberJumpLinkWithAdDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberJumpLinkWithAd entity) {
		repo.save(new MemberJumpLinkWithAdDTO(entity));
	}

	@Override
	public void remove(String id) {
		
	}
	
}
