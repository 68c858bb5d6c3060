/*
 * Spring Data MongoDB repository giving CRUD access to PutToDesktopDTO documents keyed by Long
 * ids.
 */
package com.mimetia.h5g.dtp.dao.mongodb.repository;

import com.mimetia.h5g.dtp.dto.PutToDesktopDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PutToDesktopDTORepository extends MongoRepository<PutToDesktopDTO, Long> {
}
