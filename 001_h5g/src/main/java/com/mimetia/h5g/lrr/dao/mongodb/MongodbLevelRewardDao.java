/*
 * MongoDB-backed LevelRewardDao that converts between LevelReward entities and LevelRewardDTO
 * documents.
 */
package com.mimetia.h5g.lrr.dao.mongodb;

import com.mimetia.h5g.lrr.aggr.LevelReward;
import com.mimetia.h5g.lrr.dao.LevelRewardDao;
import com.mimetia.h5g.lrr.dao.mongodb.repository.LevelRewardDTORepository;
import com.mimetia.h5g.lrr.dto.LevelRewardDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbLevelRewardDao implements LevelRewardDao {
	@Autowired
	private LevelRewardDTORepository repository;

	@Override
	public LevelReward loadOne(Long id) {
		// An absent document gives null rather than an exception.
		LevelRewardDTO levelReward = repository.findById(id).orElse(null);
		if (levelReward == null) {
			return null;
		}
		return levelReward.toEntity();
	}

	@Override
	public void save(LevelReward entity) {
		LevelRewardDTO levelReward = new LevelRewardDTO(entity);
		// The update time is stamped on every save, overwriting any value the DTO carried.
		levelReward.setUpdateTime(System.currentTimeMillis());
		repository.save(levelReward);
	}

	@Override
	public void remove(Long id) {
		// Deleting is refused, so any remove call fails with this exception.
		throw new UnsupportedOperationException("remove not support");
	}

}
