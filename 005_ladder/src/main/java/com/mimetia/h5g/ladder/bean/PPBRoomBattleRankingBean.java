/*
 * Holds a room id together with the PPBRoomBattleRanking entity that belongs to it, as a plain
 * mutable pair. The no-argument constructor leaves roomId at 0 and entity null until the setters
 * are called.
 */
package com.mimetia.h5g.ladder.bean;

import com.mimetia.h5g.ladder.aggr.PPBRoomBattleRanking;

/**
    * @see PPBRoomBattleRanking<br >
 */
public class PPBRoomBattleRankingBean {

    private long roomId;

    private PPBRoomBattleRanking entity;

    public PPBRoomBattleRankingBean() {
    }

    public PPBRoomBattleRankingBean(long roomId, PPBRoomBattleRanking entity) {
        this.roomId = roomId;
        this.entity = entity;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public PPBRoomBattleRanking getEntity() {
        return entity;
    }

    public void setEntity(PPBRoomBattleRanking entity) {
        this.entity = entity;
    }
}
