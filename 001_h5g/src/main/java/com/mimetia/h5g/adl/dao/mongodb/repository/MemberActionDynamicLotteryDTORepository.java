/*
 * Spring Data MongoDB repository for member lottery progress DTOs, keyed by String id; its queries
 * are inherited.
 */
package com.mimetia.h5g.adl.dao.mongodb.repository;

import com.mimetia.h5g.adl.dto.MemberActionDynamicLotteryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberActionDynamicLotteryDTORepository extends MongoRepository<MemberActionDynamicLotteryDTO,String>{

}
