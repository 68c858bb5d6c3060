/*
 * Stores MemberSeason entities in MongoDB through a Spring Data repository, holding each inside a
 * MemberSeasonDTO and reading it back with getEntity; loadOne returns null for an unknown id.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.dao.MemberSeasonDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.MemberSeasonDTORepository;
import com.mimetia.h5g.fss.dto.MemberSeasonDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberSeasonDao implements MemberSeasonDao {

	@Autowired
	private MemberSeasonDTORepository repo;

	@Override
	public MemberSeason loadOne(String id) {
		MemberSeasonDTO dto = repo.findById(id).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.getEntity();
	}

	@Override
	public void save(MemberSeason entity) {
		repo.save(new MemberSeasonDTO(entity));
	}

	@Override
	public void remove(String id) {

	}

	@Override
	public List<MemberSeason> findAllByMemberId(Long id) {
		// The repository method name follows Spring Data's derived-query form, matching on the
		// memberId of the nested entity; no match yields an empty list.
		List<MemberSeasonDTO> dtos = repo.findAllByEntityMemberId(id);
		List<MemberSeason> seasons = new ArrayList<>();
		for(MemberSeasonDTO dto: dtos){
			seasons.add(dto.getEntity());
		}
		return seasons;
	}
}
