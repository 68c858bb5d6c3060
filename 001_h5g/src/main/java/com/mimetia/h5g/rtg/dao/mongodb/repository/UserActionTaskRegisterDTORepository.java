/*
 * Spring Data MongoDB repository for UserActionTaskRegisterDTO documents keyed by their
 * actionType@memberId string.
 */
package com.mimetia.h5g.rtg.dao.mongodb.repository;

import com.mimetia.h5g.rtg.dto.UserActionTaskRegisterDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserActionTaskRegisterDTORepository extends MongoRepository<UserActionTaskRegisterDTO, String> {
    /**
     * The query is derived from the method name and matches the memberId field.
     */
    List<UserActionTaskRegisterDTO> findAllByMemberId(Long memberId);
}
