/*
 * Spring Data MongoDB repository for WorkshopStoreDTO documents with Long ids, adding one query
 * that lists all ids.
 */
package com.mimetia.h5g.ww.dao.mongodb.repository;

import com.mimetia.h5g.ww.dto.WorkshopStoreDTO;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface WorkshopStoreDTORepository extends MongoRepository<WorkshopStoreDTO, Long> {
	/**
	 * The empty filter matches every document, and the projection loads only _id, so every other
	 * DTO field stays unset.
	 */
	@Query(value = "{}", fields = "{ '_id' : 1}")
	List<WorkshopStoreDTO> findIdSet();
}
