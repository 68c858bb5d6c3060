/*
 * States an ActLevel carries; AllActsQuery rebuilds them from text with valueOf.
 */
package com.mimetia.h5g.tasks.aggr;

public enum ActLevelState {
//    不可领取；可领取；已领取
    notAchieved,toTakeReward,completed
}
