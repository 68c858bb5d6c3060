/*
 * Saves and loads battle task documents keyed by globalId through a Spring Data repository, and
 * stamps each save with the current time.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.BattleTaskBean;
import com.mimetia.h5g.ladder.dao.BattleTaskBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.BattleTaskBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoBattleTaskBeanDao implements BattleTaskBeanDao {

    @Autowired
    private BattleTaskBeanRepository repository;

    @Override
    public void save(BattleTaskBean battleTaskBean) {
        // Sets the field on the caller's object in epoch milliseconds before the write, so the
        // stored updateTime marks this save.
        battleTaskBean.setUpdateTime(System.currentTimeMillis());
        repository.save(battleTaskBean);
    }

    @Override
    public BattleTaskBean findById(long globalId) {
        // Returns null when no document has this id.
        return repository.findById(globalId).orElse(null);
    }

}
