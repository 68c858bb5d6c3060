/*
 * Spring Data MongoDB repository for MemberAdVipDTO documents with Long ids, inheriting its CRUD
 * methods from MongoRepository.
 */
package com.mimetia.h5g.adv.dao.mongodb.repository;

import com.mimetia.h5g.adv.dto.MemberAdVipDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberAdVipDTORepository extends MongoRepository<MemberAdVipDTO, Long>{

}
