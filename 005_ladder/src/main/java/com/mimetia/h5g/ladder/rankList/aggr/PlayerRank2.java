/*
 * Display row of a rank list, built in one go through the constructor and then read through
 * getters. globalId identifies the player internally, while name, server, avatar and memberId are
 * what a viewer sees. rank and value give the place and the score behind it, and icon with
 * rewardVos describe the reward tier that place falls in.
 */
package com.mimetia.h5g.ladder.rankList.aggr;

import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

/**
 * A rank list entry as shown to players: masked memberId, tier icon and tier rewards.
 */
public class PlayerRank2 {

    private long globalId;
    private String memberId;
    private int rank;
    private String name;
    /**
     * The score behind the place, held as a long like the value of the data rows.
     */
    private long value;
    private String server;
    private String avatar;
    private String icon;
    /**
     * Stored by reference, not copied, so later changes to the list passed in show up here too.
     */
    private List<RewardVo> rewardVos;

    /**
     * There is no no-argument constructor, so every instance is built here with all nine values;
     * note memberId is a String, unlike the long in PlayerRankDTO.
     */
    public PlayerRank2(long globalId, String memberId, int rank, String name, long value, String server, String avatar, String icon, List<RewardVo> rewardVos) {
        this.globalId = globalId;
        this.memberId = memberId;
        this.rank = rank;
        this.name = name;
        this.value = value;
        this.server = server;
        this.avatar = avatar;
        this.icon = icon;
        this.rewardVos = rewardVos;
    }

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }
}
