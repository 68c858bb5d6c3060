/*
 * Spring Data MongoDB repository for hint documents keyed by their String id.
 */
package com.mimetia.h5g.mah.dao.mongodb.repository;

import com.mimetia.h5g.mah.dto.MemberActionHintDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberActionHintDTORepository extends MongoRepository<MemberActionHintDTO, String> {

	/**
	 * Spring Data derives the query from the method name, matching the indexed memberId field.
	 */
	List<MemberActionHintDTO> findAllByMemberId(Long memberId);

}
