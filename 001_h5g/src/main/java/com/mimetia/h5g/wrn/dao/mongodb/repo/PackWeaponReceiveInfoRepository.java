/*
 * Spring Data MongoDB repository giving CRUD access to PackWeaponReceiveInfo documents keyed by a
 * Long id.
 */
package com.mimetia.h5g.wrn.dao.mongodb.repo;

import com.mimetia.h5g.wrn.dto.PackWeaponReceiveInfo;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PackWeaponReceiveInfoRepository extends MongoRepository<PackWeaponReceiveInfo, Long> {
}
