/*
 * Spring Data MongoDB repository giving CRUD access to MemberInviteForMoneyDTO documents keyed by
 * Long ids.
 */
package com.mimetia.h5g.ifm.dao.mongodb.repository;

import com.mimetia.h5g.ifm.dto.MemberInviteForMoneyDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberInviteForMoneyDTORepository extends MongoRepository<MemberInviteForMoneyDTO, Long> {

}
