/*
 * Describes one reward tier of a rank list: the rank range it covers, its name, the pack it
 * grants, an icon reference icno and the rewards to show. It is built from the tier's fixed
 * values, and rewardVos is filled in afterwards.
 */
package com.mimetia.h5g.ladder.rankList.aggr;

import com.mimetia.h5g.vo.RewardVo;
import java.util.ArrayList;
import java.util.List;

/**
 * One reward tier of a rank list: ranks min..max (inclusive) get pack packId.
 */
public class RankInfo {

    private int id;
    private int min;
    private int max;
    private String name;
    private int packId;
    private String icno;
    /**
     * Starts as an empty mutable list rather than null, so rewards can be added through
     * getRewardVos after construction without a null check.
     */
    private List<RewardVo> rewardVos = new ArrayList<>();

    /**
     * The constructor takes no rewards, and min and max are stored as given; for a rank r the tier
     * covers min <= r <= max, e.g. min 4, max 10 covers seven ranks.
     */
    public RankInfo(int id, int min, int max, String name, int packId, String icno) {
        this.id = id;
        this.min = min;
        this.max = max;
        this.name = name;
        this.packId = packId;
        this.icno = icno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public List<RewardVo> getRewardVos() {
        return rewardVos;
    }

    public void setRewardVos(List<RewardVo> rewardVos) {
        this.rewardVos = rewardVos;
    }
}
