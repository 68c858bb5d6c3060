/*
 * Spring Data MongoDB repository for league battle reward buff beans with Long ids, offering only
 * inherited operations.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.LeagueBattleRewardBuffBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LeagueBattleRewardBuffBeanRepository extends MongoRepository<LeagueBattleRewardBuffBean, Long> {

}
