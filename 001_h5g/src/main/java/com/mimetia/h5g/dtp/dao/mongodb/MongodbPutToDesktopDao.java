/*
 * Stores PutToDesktop records in MongoDB through a Spring Data repository, converting to and from
 * PutToDesktopDTO at each call.
 */
package com.mimetia.h5g.dtp.dao.mongodb;

import com.mimetia.h5g.dtp.aggr.PutToDesktop;
import com.mimetia.h5g.dtp.dao.PutToDesktopDao;
import com.mimetia.h5g.dtp.dao.mongodb.repository.PutToDesktopDTORepository;
import com.mimetia.h5g.dtp.dto.PutToDesktopDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbPutToDesktopDao implements PutToDesktopDao {
	@Autowired
	private PutToDesktopDTORepository repo;
	@Override
	public PutToDesktop loadOne(Long id) {
		// An unknown id gives null instead of an exception, so callers must check for it.
		PutToDesktopDTO dto = repo.findById(id).orElse(null);
		if(dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void remove(Long id) {

	}

	@Override
	public void save(PutToDesktop entity) {
		// Each save builds a fresh DTO from the entity's current state, rather than updating a
		// previously loaded one.
		repo.save(new PutToDesktopDTO(entity));
	}

}
