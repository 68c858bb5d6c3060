/*
 * Spring Data MongoDB repository for FreeWeaponBoxDTO documents with Long ids.
 */
package com.mimetia.h5g.ww.dao.mongodb.repository;

import com.mimetia.h5g.ww.dto.FreeWeaponBoxDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FreeWeaponBoxDTORepository  extends MongoRepository<FreeWeaponBoxDTO, Long> {

}
