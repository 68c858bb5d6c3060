/*
 * Spring Data MongoDB repository for redemption records with a Long id.
 */
package com.mimetia.h5g.rc.dao.mongodb.repository;

import com.mimetia.h5g.rc.dto.ExchangeCodeRecordDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExchangeCodeRecordDTORepository extends MongoRepository<ExchangeCodeRecordDTO, Long> {
    
    /**
     * Spring Data derives the query from the name and matches on both memberId and cdk.
     */
    ExchangeCodeRecordDTO findByMemberIdAndCdk(Long memberId, String cdk);
}
