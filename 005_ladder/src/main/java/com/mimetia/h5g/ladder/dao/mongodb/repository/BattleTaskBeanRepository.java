/*
 * Repository for battle task documents with Long ids, offering only inherited CRUD methods.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.BattleTaskBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface BattleTaskBeanRepository extends MongoRepository<BattleTaskBean, Long> {
}
