/*
 * Spring Data MongoDB repository for NewWeaponIncentiveFactoryDTO documents with Long ids, using
 * only the inherited methods.
 */
package com.mimetia.h5g.ww.dao.mongodb.repository;

import com.mimetia.h5g.ww.dto.NewWeaponIncentiveFactoryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface NewWeaponIncentiveFactoryDTORepository extends MongoRepository<NewWeaponIncentiveFactoryDTO, Long> {

}
