/*
 * Wraps a LeagueBattleRewardBuff with an id for storage, the id being taken from the buff's
 * globalId.
 */
package com.mimetia.h5g.ladder.bean;

import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;

/**
 * A player's battle exp buff, stored under the player's globalId.
 */
public class LeagueBattleRewardBuffBean {

    private Long id;
    private LeagueBattleRewardBuff entity;

    public LeagueBattleRewardBuffBean() {
    }

    /**
     * id is copied from the entity once; a later setEntity leaves id unchanged. A null entity
     * throws NullPointerException here.
     */
    public LeagueBattleRewardBuffBean(LeagueBattleRewardBuff entity) {
        this.id = entity.getGlobalId();
        this.entity = entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LeagueBattleRewardBuff getEntity() {
        return entity;
    }

    public void setEntity(LeagueBattleRewardBuff entity) {
        this.entity = entity;
    }
}
