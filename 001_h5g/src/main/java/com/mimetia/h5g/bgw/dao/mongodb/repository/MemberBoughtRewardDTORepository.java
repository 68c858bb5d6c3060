/*
 * Spring Data MongoDB repository giving CRUD access to bought-reward DTOs keyed by a string id.
 */
package com.mimetia.h5g.bgw.dao.mongodb.repository;

import com.mimetia.h5g.bgw.dto.MemberBoughtRewardDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberBoughtRewardDTORepository extends MongoRepository<MemberBoughtRewardDTO, String> {

}
