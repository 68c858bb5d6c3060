/*
 * Contract for the state-changing workshop operations: creating or reconfiguring a workshop,
 * buying, composing and selling weapons, interest, funds and crystals, rewards, free weapon boxes
 * and commodity weapons. Most operations take a member id and return a dedicated result object.
 * WeaponWorkshopQueryService turns several of these results into client beans. The two ready-all
 * methods take no member id, and buff returns the WeaponWorkshop aggregate itself instead of a
 * result.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.ww.aggr.FreeCommodityWeaponOpportunity;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.aggr.result.AddCrystalResult;
import com.mimetia.h5g.ww.aggr.result.AddResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.AllCommodityWeaponsResult;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.CheckAndCreateOrUpdateWorkshopResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponCompleteOrderResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponOpportunityResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponReadyResult;
import com.mimetia.h5g.ww.aggr.result.GenerateInterestForTodayResult;
import com.mimetia.h5g.ww.aggr.result.HarvestInterestResult;
import com.mimetia.h5g.ww.aggr.result.PurchaseCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.RemoveWorkshopResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SetLowestBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopBuyLevelReductionResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopLevelResult;
import com.mimetia.h5g.ww.aggr.result.SetWorkshopRepeatBuyRatioResult;
import com.mimetia.h5g.ww.aggr.result.SpeedupInterestResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.TakeOfflineFundResult;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;

import java.util.List;
import java.util.Map;

public interface WeaponWorkshopService {

    /**
     * 新建, 设置武器工坊
     *
     * @param memberId
     * @param workshopLevel
     * @param buyLevelReduction
     * @return
     */
    CheckAndCreateOrUpdateWorkshopResult checkAndCreateOrUpdateWorkshop(Long memberId,
                                                                        int workshopLevel,
                                                                        int buyLevelReduction,
                                                                        Map<Integer, String> slotNames,
                                                                        double repeatBuyRatio,
                                                                        int lowestBuyLevelReduction,
                                                                        int interestLevel,
                                                                        String researchFund,
                                                                        Map<Integer, Long> slotPrices,
                                                                        Map<Integer, Integer> slotLevels,
                                                                        long balance,
                                                                        List<Integer> slotSequence,
                                                                        Map<Integer, Long> slotInterests);

    /**
     * 购买武器
     *
     * @param memberId
     * @param money
     * @return
     */
    BuyWeaponResult buyWeapon(Long memberId, long money);

    /**
     * 武器合成
     *
     * @param memberId
     * @param from
     * @param to
     * @return
     */
    ComposeWeaponResult composeWeapon(Long memberId, int from, int to, long money);

    /**
     * 回收武器
     *
     * @param memberId
     * @param index
     * @return
     */
    SellWeaponResult sellWeapon(Long memberId, int index, long money);

    /**
     * 生成利息(每日)
     *
     * @param memberId
     * @return
     */
    GenerateInterestForTodayResult generateInterestForToday(Long memberId, long money);


    /**
     * 收获利息
     *
     * @param memberId
     * @return
     */
    HarvestInterestResult harvestInterest(Long memberId, long money);


    /**
     * Variant of harvestInterest that takes a full pay amount in place of money and returns the
     * same result type.
     */
    HarvestInterestResult harvestOfflineInterest(Long memberId, long fullPayAmount);

    /**
     * 设置 researchFund
     *
     * @param memberId
     * @param researchFund
     * @return -
     */
    SetResearchFundResult setResearchFund(Long memberId, String researchFund);

    /**
     * 晶体
     * @param memberId
     * @param crystal
     * @return
     */
    AddCrystalResult setCrystal(Long memberId, String crystal);

    /**
     * 设置 工坊等级
     *
     * @param memberId
     * @param workshopLevel
     * @return -
     */
    SetWorkshopLevelResult setWorkshopLevel(Long memberId, int workshopLevel);

    /**
     * 设置 购买商品差额 buyLevelReduction
     *
     * @param memberId
     * @param buyLevelReduction
     * @return -
     */
    SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReduction(Long memberId, int buyLevelReduction);

    /**
     * 设置 repeat buy ratio
     *
     * @param memberId
     * @param ratio
     * @return -
     */
    SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult(Long memberId, double ratio);

    /**
     * 设置 lowestBuyLevelReduction
     *
     * @param memberId
     * @param buyLevelReduction
     * @return -
     */
    SetLowestBuyLevelReductionResult setLowestBuyLevelReduction(Long memberId, int buyLevelReduction);

    /**
     * Remove workshop
     *
     * @param memberId
     * @return -
     */
    RemoveWorkshopResult removeWorkshop(Long memberId);

    /**
     * 领取奖励
     *
     * @param memberId
     * @param level
     * @return -
     */
    TakeRewardResult takeReward(Long memberId, int level);

    /**
     * 更新仓位武器等级
     *
     * @param memberId
     * @param index
     * @param level
     * @return
     */
    CommonServiceResult updateSlotLevel(Long memberId, int index, int level, long money);


    /**
     * The credit arrives as a String, as the research fund does in setResearchFund.
     */
    AddResearchFundResult addFundAfterComplete2ndOrder(Long memberId, String credit);

    /**
     * Identifies the source by an incentive order id string. It shares AddResearchFundResult with
     * the other fund-adding methods.
     */
    AddResearchFundResult addResearchFund(Long memberId, String incentiveOrderId);

    /**
     * Adds the fund for the weapon at the given slot index.
     */
    AddResearchFundResult addResearchFundForWeapon(Long memberId, int index);

    SpeedupInterestResult speedupInterest(Long memberId, long fullPayAmount);

    /**
     * Beyond speedupInterest, this takes a slot index and an interest level, and it returns only a
     * generic CommonServiceResult.
     */
    CommonServiceResult speedupInterestAfterCompleteOrder(Long memberId, int index, int interestLevel, long fullPayAmount);

    /**
     * Returns a plain boolean, whereas freeWeaponOpportunity returns a result whose pre-slots and
     * incentive opportunity findFreeWeaponIncentiveBean reads.
     */
    boolean freeWeaponsBoxReady(Long memberId);

    FreeWeaponOpportunityResult freeWeaponOpportunity(Long memberId);

    /**
     * The slot levels come from the caller as a list.
     */
    FreeWeaponCompleteOrderResult freeWeaponAfterCompleteOrder(Long memberId, List<Integer> slotLevels);

    /**
     * findWorkshopCommodityBeans reads this result and expects a price entry for every weapon
     * level.
     */
    AllCommodityWeaponsResult allCommodityWeapons(Long memberId);

    /**
     * findPurchaseCommodityWeaponBean reads the slot index and member id from this result.
     */
    PurchaseCommodityWeaponResult purchaseCommodityWeapon(Long memberId, int slotIndex);

    FreeCommodityWeaponOpportunity freeCommodityWeaponsReady(Long memberId);

    TakeFreeCommodityWeaponResult takeFreeCommodityWeaponOpportunity(Long memberId);

    /**
     * Returns the same result type as takeFreeCommodityWeaponOpportunity, which
     * findFreeCommodityWeaponBean reads; this variant also takes the slot index.
     */
    TakeFreeCommodityWeaponResult takeFreeCommodityWeaponAfterCompleteOrder(Long memberId, int slotIndex);

    /**
     * Takes no member id and returns a list of opportunities.
     */
    List<FreeCommodityWeaponOpportunity> freeCommodityWeaponsReadyAll();

    FreeWeaponReadyResult freeWeaponsBoxReadyAll();

    /**
     * The buff ratio is a double, and the call returns the aggregate rather than a result object.
     */
    WeaponWorkshop buff(Long memberId, double buffRatio);

    /**
     * The crystal amount is a long here, whereas setCrystal takes a String; both return
     * AddCrystalResult.
     */
    AddCrystalResult addCrystal(Long memberId, long crystal);

    /**
     * The order is passed as a String.
     */
    AddResearchFundResult buyWeaponResearchFund(Long memberId, String order);

    TakeOfflineFundResult takeOfflineFund(Long memberId);

    /**
     * The incentive order is a long here, whereas addResearchFund takes its order id as a String.
     */
    AddResearchFundResult addFundAfterCompleteOfflineOrder(Long memberId, long incetiveOrder);
}
