/*
 * Stores MemberInviteForMoney entities in MongoDB by wrapping each in a MemberInviteForMoneyDTO on
 * save and unwrapping it on load, while the Spring Data repository does the reads, writes and
 * deletes by id.
 */
package com.mimetia.h5g.ifm.dao.mongodb;

import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.dao.MemberInviteForMoneyDao;
import com.mimetia.h5g.ifm.dao.mongodb.repository.MemberInviteForMoneyDTORepository;
import com.mimetia.h5g.ifm.dto.MemberInviteForMoneyDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberInviteForMoneyDao implements MemberInviteForMoneyDao {
	@Autowired
	private MemberInviteForMoneyDTORepository repo;

	@Override
	public MemberInviteForMoney loadOne(Long id) {
		MemberInviteForMoneyDTO dto= repo.findById(id).orElse(null);
		// A missing document yields null, not an empty entity.
		if(null==dto) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberInviteForMoney entity) {
		repo.save(new MemberInviteForMoneyDTO(entity));
	}

	@Override
	public void remove(Long id) {
		repo.deleteById(id);
	}
}
