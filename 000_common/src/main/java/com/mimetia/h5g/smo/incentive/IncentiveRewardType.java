/*
 * Enum of reward kinds whose constant names mix casing, for example DFD beside adpReward. name()
 * returns each constant exactly as declared, and valueOf needs that exact spelling. Ordinals
 * follow declaration order, so inserting a constant shifts every constant after it.
 */
package com.mimetia.h5g.smo.incentive;

public enum IncentiveRewardType {
    adpReward, bargain, cdBox, DFD, hgmIncentiveReward, llrLotteryReward, luckyRewardIncentiveReward,
    msIncentiveReward, newbie, rltTicket, rareLotteryAdReward, rareLotteryGoldAdReward,
    rtgIncentiveReward, wwSlotPromotion, wwBuyWeaponFund, wwSpeedupInterest, wwFreeWeaponOpportunity,
    wwOfflineIncentive, wwFreeCommodityWeaponOpportunity, wwNewWeaponIncentive, secondAdIncentive,
    challengeRoadStartGameAdIncentive, hallWeaponRecommend, battleEndRewardIncentive, mallVideo,
    challengeRoadRewardIncentive, challengeRoadBattleIncentive, soldierTaskRewardIncentive,
    taskSharingReward, condition, weaponUpgradeIncentiveReward, fssIncentiveReward, secondBattleRewards,
    weaponRenew, amlAdDoubleIncentive, mainlevelsReward, bountylevelsReward, stb
}
