/*
 * Repository for league member info documents with Long ids, offering only inherited operations.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LeagueMemberInfoBeanRepository extends MongoRepository<LeagueMemberInfoBean, Long> {

}
