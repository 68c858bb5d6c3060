package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.tasks.aggr.IntValueTaskReward;

/**
 * Season experience of a task, plus the item shown with it; tasks not marked newbieRwd give no
 * experience in the newbie season.
 */
public class FirearmsSeasonTaskReward extends IntValueTaskReward {

    private int showType;
    private int showId;
    private boolean onlyNormalSeason;

    public FirearmsSeasonTaskReward() {
        super(0);
    }

    public FirearmsSeasonTaskReward(FirearmsSeasonTaskTemplate tpl) {
        super(tpl.getSeasonExp());
        this.showType = tpl.getShowType();
        this.showId = tpl.getShowId();
        this.onlyNormalSeason = !tpl.isNewbieRwd();
    }

    public int getShowType() {
        return showType;
    }

    public int getShowId() {
        return showId;
    }

    public boolean isOnlyNormalSeason() {
        return onlyNormalSeason;
    }
}
