/*
 * Keeps Rewards aggregates in MongoDB: whole documents are read and written through a Spring Data
 * repository as RewardsDTO, while taking a reward is a single-field update through MongoTemplate.
 * Documents are keyed by member id, which takeReward derives from the result's global id via
 * IdUtils.
 */
package com.mimetia.h5g.ww.dao.mongodb;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.RewardState;
import com.mimetia.h5g.ww.aggr.Rewards;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;
import com.mimetia.h5g.ww.dao.RewardsDao;
import com.mimetia.h5g.ww.dao.mongodb.repository.RewardsDTORepository;
import com.mimetia.h5g.ww.dto.RewardsDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongoRewardsDao implements RewardsDao {

	@Autowired
	private RewardsDTORepository repository;

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public Rewards loadOne(Long key) {
		RewardsDTO dto = repository.findById(key).orElse(null);
		if (dto == null) {
			return null;
		}
		return dto.toEntity();
	}

	@Override
	public void takeReward(TakeRewardResult result) {
		// A failed result writes nothing, so the stored reward states stay unchanged.
		if (result.isSuccess()) {
			Query query = new Query(Criteria.where("_id").is(IdUtils.memberId(result.getGlobalId())));
			// Dot notation targets one entry of levelRewardStates; for level 3 the path is
			// levelRewardStates.3, set to taken without rewriting other levels.
			Update update = new Update().set("levelRewardStates." + result.getLevel(),
					RewardState.taken);
			this.mongoTemplate.updateFirst(query, update, RewardsDTO.class);
		}
	}

	@Override
	public void save(Rewards obj) {
		RewardsDTO convert = new RewardsDTO();
		convert.setId(obj.getMemberId());
		convert.setLevelRewardStates(obj.getLevelRewardStates());
		repository.save(convert);
	}

	@Override
	public void remove(Long key) {
	}

}
