/*
 * Spring Data MongoDB repository for draw-ticket DTOs keyed by String id, supplying findById and
 * save to the DAO.
 */
package com.mimetia.h5g.adl.dao.mongodb.repository;

import com.mimetia.h5g.adl.dto.MemberActionDynamicLotteryDrawTicketsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberActionDynamicLotteryDrawTicketsDTORepository extends MongoRepository<MemberActionDynamicLotteryDrawTicketsDTO,String>{
}
