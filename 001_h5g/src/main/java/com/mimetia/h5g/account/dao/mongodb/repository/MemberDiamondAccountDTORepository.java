/*
 * Spring Data MongoDB repository for MemberDiamondAccountDTO documents, keyed by Long ids, with no
 * custom queries.
 */
package com.mimetia.h5g.account.dao.mongodb.repository;

import com.mimetia.h5g.account.dto.MemberDiamondAccountDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberDiamondAccountDTORepository extends MongoRepository<MemberDiamondAccountDTO,Long> {

}
