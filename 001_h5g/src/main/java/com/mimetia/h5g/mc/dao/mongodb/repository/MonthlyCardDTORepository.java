/*
 * Spring Data MongoDB repository for MonthlyCardDTO documents under Long ids, with inherited
 * operations only.
 */
package com.mimetia.h5g.mc.dao.mongodb.repository;

import com.mimetia.h5g.mc.dto.MonthlyCardDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MonthlyCardDTORepository extends MongoRepository<MonthlyCardDTO, Long> {
}
