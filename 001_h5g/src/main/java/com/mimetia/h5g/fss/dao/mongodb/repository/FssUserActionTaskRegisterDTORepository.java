/*
 * MongoDB repository for register documents linking one member's action type to the tasks it
 * updates.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.FssUserActionTaskRegisterDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FssUserActionTaskRegisterDTORepository
        extends MongoRepository<FssUserActionTaskRegisterDTO, String> {
    /**
     * Derived query on memberId; since the document id joins action type and member id, this
     * yields one register per action type.
     */
    List<FssUserActionTaskRegisterDTO> findAllByMemberId(Long memberId);
}
