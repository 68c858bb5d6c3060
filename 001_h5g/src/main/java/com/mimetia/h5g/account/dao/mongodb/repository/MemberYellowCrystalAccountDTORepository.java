/*
 * Spring Data MongoDB repository for MemberYellowCrystalAccountDTO documents keyed by Long ids,
 * with only the inherited operations.
 */
package com.mimetia.h5g.account.dao.mongodb.repository;

import com.mimetia.h5g.account.dto.MemberYellowCrystalAccountDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberYellowCrystalAccountDTORepository extends MongoRepository<MemberYellowCrystalAccountDTO,Long> {

}
