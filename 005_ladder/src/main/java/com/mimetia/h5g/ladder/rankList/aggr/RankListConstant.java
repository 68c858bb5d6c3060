/*
 * Mode codes that the RankDao save overloads compare to decide how a score is written.
 */
package com.mimetia.h5g.ladder.rankList.aggr;

public class RankListConstant {
    /**
     * 直接覆盖
     */
    public static final int COVER_MODE = 1;
    /**
     * 仅在新值更优时覆盖
     */
    public static final int COVER_BEST_MODE = 2;
}
