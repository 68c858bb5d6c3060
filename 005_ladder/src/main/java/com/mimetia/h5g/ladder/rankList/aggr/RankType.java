/*
 * Integer codes that tell PVE rankings from PVP rankings.
 */
package com.mimetia.h5g.ladder.rankList.aggr;

public class RankType {

    //PVE
    public static final int PVE_RANK_TYPE = 0;
    //PVP
    public static final int PVP_RANK_TYPE = 1;
}
