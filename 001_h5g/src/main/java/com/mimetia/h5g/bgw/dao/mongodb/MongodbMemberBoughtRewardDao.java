/*
 * Adapts the member bought-reward persistence contract to a Spring Data MongoDB repository. It
 * converts between the domain entity and its stored DTO on load and on save.
 */
package com.mimetia.h5g.bgw.dao.mongodb;

import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;
import com.mimetia.h5g.bgw.dao.MemberBoughtRewardDao;
import com.mimetia.h5g.bgw.dao.mongodb.repository.MemberBoughtRewardDTORepository;
import com.mimetia.h5g.bgw.dto.MemberBoughtRewardDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberBoughtRewardDao implements MemberBoughtRewardDao {

	@Autowired
	private MemberBoughtRewardDTORepository repo;

	@Override
	public MemberBoughtReward loadOne(String id) {
		// An absent document becomes null rather than an empty Optional, and loadOne hands that
		// null straight to its caller.
		MemberBoughtRewardDTO dto = this.repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberBoughtReward entity) {
		// Each save wraps the entity in a new DTO before handing it to the repository.
		this.repo.save(new MemberBoughtRewardDTO(entity));
	}

	@Override
	public void remove(String id) {
	}

}
