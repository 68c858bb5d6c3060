package com.mimetia.h5g.adl.aggr;

import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMoreContainer;

/**
 * A member's progress in one action-driven lottery: the level picks the package of the next draw.
 */
public class MemberActionDynamicLottery implements LevelAndExpMoreContainer {

    private Long memberId;
    private int lotteryId;
    private LevelAndExpMore levelAndExpMore;

    public int currLevel() {
        return levelAndExpMore.getLevel();
    }

    /**
     * Back to level 0 with no exp.
     */
    public void reset() {
        this.levelAndExpMore = new LevelAndExpMore();
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }

    @Override
    public LevelAndExpMore getLevelAndExpMore() {
        return levelAndExpMore;
    }

    public void setLevelAndExpMore(LevelAndExpMore levelAndExpMore) {
        this.levelAndExpMore = levelAndExpMore;
    }
}
