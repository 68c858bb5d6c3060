/*
 * Stores LotteryRewardRecord entities in MongoDB by converting them to LotteryRewardRecordDTO on
 * save and back with toEntity on load.
 */
package com.mimetia.h5g.llr.dao.mongodb;

import com.mimetia.h5g.llr.aggr.LotteryRewardRecord;
import com.mimetia.h5g.llr.dao.LotteryRewardRecordDao;
import com.mimetia.h5g.llr.dao.mongodb.repository.LotteryRewardRecordDTORepository;
import com.mimetia.h5g.llr.dto.LotteryRewardRecordDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbLotteryRewardRecordDao implements LotteryRewardRecordDao {
	
	@Autowired
	private LotteryRewardRecordDTORepository repository;
	
	@Override
	public LotteryRewardRecord loadOne(String id) {
		// A missing document becomes null instead of an exception, so callers must handle a null
		// record.
		LotteryRewardRecordDTO dto = repository.findById(id).orElse(null);
		if (null != dto) {
			return dto.toEntity();
		}
		return null;
	}

	@Override
	public void save(LotteryRewardRecord entity) {
		// Every save wraps the entity in a fresh DTO; later edits to the entity are not stored
		// until save is called again.
		repository.save(new LotteryRewardRecordDTO(entity));
	}

	@Override
	public void remove(String id) {
		repository.deleteById(id);
	}

}
