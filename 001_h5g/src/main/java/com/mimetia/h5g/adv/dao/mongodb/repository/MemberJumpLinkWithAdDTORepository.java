/*
 * Spring Data MongoDB repository for MemberJumpLinkWithAdDTO documents, whose ids are Strings
 * rather than Longs.
 */
package com.mimetia.h5g.adv.dao.mongodb.repository;

import com.mimetia.h5g.adv.dto.MemberJumpLinkWithAdDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberJumpLinkWithAdDTORepository extends MongoRepository<MemberJumpLinkWithAdDTO, String>{

}
