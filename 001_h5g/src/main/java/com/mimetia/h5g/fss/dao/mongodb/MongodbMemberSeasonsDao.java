/*
 * Stores MemberSeasons entities in MongoDB keyed by a Long id, wrapping each in a MemberSeasonsDTO
 * on save and unwrapping it with getEntity on load.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.h5g.fss.aggr.MemberSeasons;
import com.mimetia.h5g.fss.dao.MemberSeasonsDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.MemberSeasonsDTORepository;
import com.mimetia.h5g.fss.dto.MemberSeasonsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberSeasonsDao implements MemberSeasonsDao {

	@Autowired
	private MemberSeasonsDTORepository repo;

    @Override
	public MemberSeasons loadOne(Long id) {
        // An unknown id returns null rather than throwing.
        MemberSeasonsDTO dto = repo.findById(id).orElse(null);
        if (dto == null) {
            return null;
        }
		return dto.getEntity();
	}

	@Override
	public void save(MemberSeasons entity) {
	    // repo.save inserts or replaces the document with the same id.
	    repo.save(new MemberSeasonsDTO(entity));
	}

	@Override
	public void remove(Long id) {

	}

}
