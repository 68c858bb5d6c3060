/*
 * Spring Data MongoDB repository giving CRUD access to PackWeaponInfo documents keyed by a Long
 * id.
 */
package com.mimetia.h5g.wrn.dao.mongodb.repo;

import com.mimetia.h5g.wrn.dto.PackWeaponInfo;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PackWeaponInfoRepository extends MongoRepository<PackWeaponInfo, Long> {
}
