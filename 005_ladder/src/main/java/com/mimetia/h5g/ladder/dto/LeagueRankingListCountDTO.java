/*
 * JPA entity for the LeagueRankingListCount table, storing one player count per season. seasonId
 * is the primary key and is assigned by the caller, not generated.
 */
package com.mimetia.h5g.ladder.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 天梯排行榜人数统计
 */
@Entity
@Table(name = "LeagueRankingListCount")
public class LeagueRankingListCountDTO {
    @Id
    private int seasonId;
    @Column
    private long playerCount;

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public long getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(long playerCount) {
        this.playerCount = playerCount;
    }
}
