/*
 * MongoDB repository for member season documents with String ids, adding one derived query that
 * lists the documents for a given member id.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.MemberSeasonDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberSeasonDTORepository extends MongoRepository<MemberSeasonDTO, String> {
    List<MemberSeasonDTO> findAllByEntityMemberId(Long memberId);
}
