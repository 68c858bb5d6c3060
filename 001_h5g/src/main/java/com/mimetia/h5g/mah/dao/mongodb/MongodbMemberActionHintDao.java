/*
 * Implements MemberActionHintDao on the Spring Data repository, converting entities to
 * MemberActionHintDTO documents and back.
 */
package com.mimetia.h5g.mah.dao.mongodb;

import com.mimetia.h5g.mah.aggr.MemberActionHint;
import com.mimetia.h5g.mah.dao.MemberActionHintDao;
import com.mimetia.h5g.mah.dao.mongodb.repository.MemberActionHintDTORepository;
import com.mimetia.h5g.mah.dto.MemberActionHintDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberActionHintDao implements MemberActionHintDao {
	@Autowired
	private MemberActionHintDTORepository repo;

	@Override
	public MemberActionHint loadOne(String id) {
		// Returns null when no document has this id.
		MemberActionHintDTO dto = repo.findById(id).orElse(null);
		if(dto==null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void save(MemberActionHint entity) {
		repo.save(new MemberActionHintDTO(entity));
	}

	@Override
	public void remove(String id) {
		//Do nothing
	}

	@Override
	public void updateHintAmount(MemberActionHint hint, int amount) {
		// Rebuilds the same memberId@actionName id that the DTO constructor makes; the two formats
		// must stay equal or updates find nothing.
		MemberActionHintDTO dto = repo.findById(hint.getMemberId() + "@" + hint.getAction().name()).orElse(null);
		// A hint that was never saved is not created here, so the new amount is dropped without
		// notice.
		if(dto==null) {
			return;
		}
		dto.setHintAmount(amount);
		repo.save(dto);
	}

	@Override
	public List<MemberActionHint> findAllActiveByMemberId(Long memberId) {
		List<MemberActionHintDTO> list = repo.findAllByMemberId(memberId);
		List<MemberActionHint> rslt = new ArrayList<>();
		for(MemberActionHintDTO dto : list) {
			// Only hints with a positive amount count as active; zero and negative amounts are
			// left out.
			if(dto.getHintAmount()>0) {
				rslt.add(dto.toEntity());
			}
		}
		return rslt;
	}

	

}
