/*
 * Spring Data MongoDB repository that stores LotteryRewardRecordDTO documents by String id and
 * declares no extra queries.
 */
package com.mimetia.h5g.llr.dao.mongodb.repository;

import com.mimetia.h5g.llr.dto.LotteryRewardRecordDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LotteryRewardRecordDTORepository extends MongoRepository<LotteryRewardRecordDTO, String> {
}
