/*
 * Groups a ranking page for one viewer: the list of entries, the viewer's own entry, and two flags
 * telling whether the viewer appears in the list and whether the viewer's ranking has been
 * refreshed. Every field is null or false until its setter is called.
 */
package com.mimetia.h5g.ladder.vo;

import java.util.List;

public class LeagueRankingListResultVO {

    /** 当前排行段位所有的用户排行vo*/
    private List<LeagueRankingListVO> ranks;

    /** 自己的排名信息vo*/
    private LeagueRankingListVO self;

    /** 自己是否在排行榜内*/
    private boolean selfInList;

    /** 自己的榜是否已经更新*/
    private boolean update;

    public List<LeagueRankingListVO> getRanks() {
        return ranks;
    }

    public void setRanks(List<LeagueRankingListVO> ranks) {
        this.ranks = ranks;
    }

    public LeagueRankingListVO getSelf() {
        return self;
    }

    public void setSelf(LeagueRankingListVO self) {
        this.self = self;
    }

    public boolean isSelfInList() {
        return selfInList;
    }

    public void setSelfInList(boolean selfInList) {
        this.selfInList = selfInList;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
