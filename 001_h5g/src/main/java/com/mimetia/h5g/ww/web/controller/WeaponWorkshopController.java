/*
 * Exposes the weapon workshop game over HTTP under /ww: each handler converts its raw id string
 * with IdUtils, calls WeaponWorkshopService to change the member's state, then usually asks
 * WeaponWorkshopQueryService to build the response bean from the returned result or from freshly
 * read state. Failures come back through CommonVO.unsuccess with a short code string the client
 * can branch on. Successes either wrap a bean or append named fields. The workshop and rewards
 * handlers first load the workshop rule and pass every rule value to
 * checkAndCreateOrUpdateWorkshop before reading. The buy handler also hands a second-ad incentive
 * order to WWMsgProcesser when a workshop at a high enough level runs short of fund.
 */
package com.mimetia.h5g.ww.web.controller;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.SecondAdSourceTypeEnum;
import com.mimetia.h5g.ww.aggr.result.AllCommodityWeaponsResult;
import com.mimetia.h5g.ww.aggr.result.BuyWeaponResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponOpportunityResult;
import com.mimetia.h5g.ww.aggr.result.GenerateInterestForTodayResult;
import com.mimetia.h5g.ww.aggr.result.PurchaseCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SpeedupInterestResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.TakeOfflineFundResult;
import com.mimetia.h5g.ww.aggr.result.TakeRewardResult;
import com.mimetia.h5g.ww.bean.FundOrderRewardsBean;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.OrderRewardsBean;
import com.mimetia.h5g.ww.bean.PurchaseCommodityWeaponBean;
import com.mimetia.h5g.ww.bean.RewardsBean;
import com.mimetia.h5g.ww.bean.SellWeaponBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBoughtBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopCommodityBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopComposeBean;
import com.mimetia.h5g.ww.bean.WorkshopRuleBean;
import com.mimetia.h5g.ww.msg.WWMsgProcesser;
import com.mimetia.h5g.ww.service.WeaponWorkshopQueryService;
import com.mimetia.h5g.ww.service.WeaponWorkshopService;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handlers take the member either as a memberId or a globalId request parameter, and each converts
 * that string through IdUtils.memberId or IdUtils.globalId before use. Any time passed to the
 * service is read from the system clock at call time.
 */
@RestController
@RequestMapping("/ww")
public class WeaponWorkshopController {

    private static final Logger logger = LoggerFactory.getLogger(WeaponWorkshopController.class);

    @Autowired
    private WeaponWorkshopQueryService weaponWorkshopQueryService;

    @Autowired
    private WeaponWorkshopService weaponWorkshopService;

    /**
     * Used only by buy, to record a second-ad incentive order when fund runs out.
     */
    @Autowired
    private WWMsgProcesser wwMsgProcesser;

    @RequestMapping("/workshop")
    @ResponseBody
    public CommonVO workshop(String memberId) {
        // The rule is loaded first because its values seed checkAndCreateOrUpdateWorkshop;
        // researchFund is passed as its String.valueOf text, not as a number.
        WorkshopRuleBean workshopRuleBean = weaponWorkshopQueryService.findWorkshopRule();
        List<Integer> rewardLevels = workshopRuleBean.getRewardLevels();
        weaponWorkshopService.checkAndCreateOrUpdateWorkshop(IdUtils.memberId(memberId),
                workshopRuleBean.getHighestLevel(),
                workshopRuleBean.getSlotsSize(),
                workshopRuleBean.getLevelPrice(),
                workshopRuleBean.getRepeatBuyRatio(),
                workshopRuleBean.getBuyLevelReduction(),
                workshopRuleBean.getLowestBuyLevelReduction(),
                String.valueOf(workshopRuleBean.getResearchFund()),
                workshopRuleBean.getLevelInterest(),
                workshopRuleBean.getLevelDailyInterestActionCount(),
                System.currentTimeMillis(),
                rewardLevels,
                workshopRuleBean.getLevelCrystalPrice());
        // Read after the create-or-update call, so the returned bean reflects whatever that call
        // just created or changed.
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop(IdUtils.memberId(memberId));
        return CommonVO.success(weaponWorkshopBean);
    }

    @RequestMapping("/buy")
    @ResponseBody
    public CommonVO buy(String globalId) {
        // The result separates fund shortage, a full panel and any other failure; each maps to its
        // own error code below, checked in that order.
        BuyWeaponResult buyWeaponResult = weaponWorkshopService.buyWeapon(IdUtils.globalId(globalId), System.currentTimeMillis());
        if (!buyWeaponResult.isSuccess()) {
            if (buyWeaponResult.isFundNotEnough()) {
                if (buyWeaponResult.getWorkShopLevel() >= 5) { //5星开始推广
                    // Both the incentive bean and its order rewards must be present, and only a
                    // FundOrderRewardsBean leads to an order; other reward types are passed over
                    // without a log line.
                    if(buyWeaponResult.getFundIncentiveBean() != null && buyWeaponResult.getFundIncentiveBean().getOrderRewards() != null) {
                        OrderRewardsBean orderRewardsBean = buyWeaponResult.getFundIncentiveBean().getOrderRewards();
                        if(orderRewardsBean instanceof FundOrderRewardsBean) {
                            FundOrderRewardsBean rewardsBean = (FundOrderRewardsBean) orderRewardsBean;
                            // The ad order carries half the reward's research fund, computed
                            // exactly with BigDecimal: "1001" becomes "500.5", and toPlainString
                            // keeps the text out of exponent notation.
                            wwMsgProcesser.genSecondAdIncentiveOrder(IdUtils.globalId(globalId), SecondAdSourceTypeEnum.WORKSHOP_MONEY, new BigDecimal(rewardsBean.getResearchFund()).divide(new BigDecimal(2)).toPlainString());
                        }
                    } else {
                        logger.warn("no orderRewardsBean, globalId:{},memberId={}", globalId, IdUtils.memberId(globalId));
                    }
                }
                // Returned for every fund shortage whatever the level, so the client receives the
                // incentive bean, which can be null here.
                return CommonVO.unsuccess("fundNotEnough").append("incentive", buyWeaponResult.getFundIncentiveBean());
            } else if (buyWeaponResult.isPanelFull()) {
                return CommonVO.unsuccess("panelFull");
            } else {
                return CommonVO.unsuccess("buyFaild");
            }
        }
        // On success the bought slot index from the result locates the new weapon in the member's
        // workshop for the response.
        WeaponWorkshopBoughtBean weaponWorkshopBoughtBean = weaponWorkshopQueryService.findWeaponWorkshopBoughtBean(IdUtils.memberId(globalId), buyWeaponResult.getBoughtIndex());
        return CommonVO.success(weaponWorkshopBoughtBean);
    }

    @RequestMapping("/compose")
    @ResponseBody
    public CommonVO compose(String globalId, int fromIndex, int toIndex) {
        // Any failure of composeWeapon is reported as highestLevel; no other failure reason is
        // told apart here.
        ComposeWeaponResult composeWeaponResult = weaponWorkshopService.composeWeapon(IdUtils.globalId(globalId), fromIndex, toIndex, System.currentTimeMillis());
        if (!composeWeaponResult.isSuccess()) {
            return CommonVO.unsuccess("highestLevel");
        }
        // The response bean is built from the compose result alone, not from a fresh read by
        // member id.
        WeaponWorkshopComposeBean weaponWorkshopComposeBean = weaponWorkshopQueryService.findWeaponWorkshopComposeBean(composeWeaponResult);
        return CommonVO.success(weaponWorkshopComposeBean);
    }

    @RequestMapping("/reclaim")
    @ResponseBody
    public CommonVO reclaim(String memberId, int index) {
        // Fields of the sale result go straight into the response: balance as researchFund, the
        // total interest, the sold slot index, and the sale price as reclaimFund.
        // findSellWeaponBean supplies the slot's new content.
        SellWeaponResult sellWeaponResult = weaponWorkshopService.sellWeapon(IdUtils.memberId(memberId), index, System.currentTimeMillis());
        SellWeaponBean sellWeaponBean = weaponWorkshopQueryService.findSellWeaponBean(sellWeaponResult);

        return CommonVO.success()
                .append("researchFund", sellWeaponResult.getBalance())
                .append("totalInterest", sellWeaponResult.getTotalInterest())
                .append("soldIndex", sellWeaponResult.getSlotIndex())
                .append("reclaimFund", sellWeaponResult.getSoldPrice())
                .append("updatedSlot", sellWeaponBean.getUpdatedSlot());
    }

    @RequestMapping("/clickForFund")
    @ResponseBody
    public CommonVO clickForFund(String memberId) {
        // Every unsuccessful result is reported as noActionLeft; on success only the new fund
        // balance is returned.
        GenerateInterestForTodayResult generateInterestForTodayResult = weaponWorkshopService.generateInterestForToday(IdUtils.memberId(memberId), System.currentTimeMillis());
        if (!generateInterestForTodayResult.isSuccess()) {
            return CommonVO.unsuccess("noActionLeft");
        }
        return CommonVO.success("researchFund", generateInterestForTodayResult.getBalance());
    }

    @RequestMapping("/weapons")
    @ResponseBody
    public CommonVO weapons(String memberId) {
        // The response pairs the member's current level with the rule's highest level under
        // "levels", plus the level weapon list.
        WorkshopRuleBean rule = weaponWorkshopQueryService.findWorkshopRule();
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop(IdUtils.memberId(memberId));
        List<LevelWeaponBean> levelWeaponBeans = weaponWorkshopQueryService.findLevelWeaponBeans();
        return CommonVO.success().append("level", weaponWorkshopBean.getLevel()).append("levels", rule.getHighestLevel()).append("weapons", levelWeaponBeans);
    }

    @RequestMapping("/rewards")
    @ResponseBody
    public CommonVO rewards(String memberId) {
        // Same create-or-update sequence as workshop; keep the two argument lists in step when the
        // rule gains or changes a value.
        WorkshopRuleBean workshopRuleBean = weaponWorkshopQueryService.findWorkshopRule();
        List<Integer> rewardLevels = workshopRuleBean.getRewardLevels();
        weaponWorkshopService.checkAndCreateOrUpdateWorkshop(IdUtils.memberId(memberId),
                workshopRuleBean.getHighestLevel(),
                workshopRuleBean.getSlotsSize(),
                workshopRuleBean.getLevelPrice(),
                workshopRuleBean.getRepeatBuyRatio(),
                workshopRuleBean.getBuyLevelReduction(),
                workshopRuleBean.getLowestBuyLevelReduction(),
                String.valueOf(workshopRuleBean.getResearchFund()),
                workshopRuleBean.getLevelInterest(),
                workshopRuleBean.getLevelDailyInterestActionCount(),
                System.currentTimeMillis(),
                rewardLevels,
                workshopRuleBean.getLevelCrystalPrice());
        RewardsBean wwRewardsBean = weaponWorkshopQueryService.findRewardsBean(IdUtils.memberId(memberId));
        return CommonVO.success(wwRewardsBean);
    }

    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String globalId, int level) {
        // The level sent by the client is passed through; on success the response echoes the level
        // from the result along with its rewards.
        TakeRewardResult takeRewardResult = weaponWorkshopService.takeReward(IdUtils.globalId(globalId), level);
        if (takeRewardResult.isSuccess()) {
            return CommonVO.success("level", takeRewardResult.getLevel()).append("rewards", takeRewardResult.getRewards());
        } else {
            return CommonVO.unsuccess("takeRewardFaild");
        }
    }

    @RequestMapping("/speedupInterest")
    @ResponseBody
    public CommonVO speedupInterest(String globalId) {
        // Only the incentive bean is returned on success; every failure maps to
        // speedupInterestFailed.
        SpeedupInterestResult speedupInterestResult = weaponWorkshopService.speedupInterest(IdUtils.globalId(globalId), System.currentTimeMillis());
        if (speedupInterestResult.isSuccess()) {
            return CommonVO.success("incentive", speedupInterestResult.getIncentiveBean());
        } else {
            return CommonVO.unsuccess("speedupInterestFailed");
        }
    }

    @RequestMapping("/freeWeaponOpportunity")
    @ResponseBody
    public CommonVO freeWeaponOpportunity(String globalId) {
        // The incentive bean is built only after a successful result, and from that result.
        FreeWeaponOpportunityResult opportunityResult = weaponWorkshopService.freeWeaponOpportunity(IdUtils.globalId(globalId));
        if (opportunityResult.isSuccess()) {
            IncentiveBean incentiveBean = weaponWorkshopQueryService.findFreeWeaponIncentiveBean(opportunityResult);
            return CommonVO.success("incentive", incentiveBean);
        } else {
            return CommonVO.unsuccess("freeWeaponOpportunityFailed");
        }
    }

    @RequestMapping("/allCommodityWeapons")
    @ResponseBody
    public CommonVO allCommodityWeapons(String memberId) {
        // The commodity list is derived from the service result, not read separately.
        AllCommodityWeaponsResult result = weaponWorkshopService.allCommodityWeapons(IdUtils.memberId(memberId));
        if (!result.isSuccess()) {
            return CommonVO.unsuccess("allCommodityWeapons");
        }
        List<WeaponWorkshopCommodityBean> beans = weaponWorkshopQueryService.findWorkshopCommodityBeans(result);
        return CommonVO.success("weapons", beans);
    }

    @RequestMapping("/purchaseCommodityWeapon")
    @ResponseBody
    public CommonVO purchaseCommodityWeapon(String memberId, int level) {
        // Failure flags are tested in the order panel, fund, crystal. If none is set the purchase
        // counts as a success, and the bean is returned under the key "weapons".
        PurchaseCommodityWeaponResult result = weaponWorkshopService.purchaseCommodityWeapon(IdUtils.memberId(memberId), level);
        if (result.isPanelFull()) {
            return CommonVO.unsuccess("panelFull");
        } else if (result.isFundNotEnough()) {
            return CommonVO.unsuccess("fundNotEnough");
        } else if (result.isCrystalNotEnough()) {
            return CommonVO.unsuccess("crystalNotEnough");
        }
        PurchaseCommodityWeaponBean bean = weaponWorkshopQueryService.findPurchaseCommodityWeaponBean(result);
        return CommonVO.success("weapons", bean);
    }

    @RequestMapping("/takeFreeCommodityWeaponOpportunity")
    @ResponseBody
    public CommonVO takeFreeCommodityWeaponOpportunity(String globalId) {
        // A full panel gets its own code; every other failure shares the generic one.
        TakeFreeCommodityWeaponResult result = weaponWorkshopService.takeFreeCommodityWeaponOpportunity(IdUtils.globalId(globalId));
        if (!result.isSuccess()) {
            if (result.isPanelFull()) {
                return CommonVO.unsuccess("panelFull");
            }
            return CommonVO.unsuccess("takeFreeCommodityWeaponOpportunityFailed");
        }
        IncentiveBean bean = weaponWorkshopQueryService.findFreeCommodityWeaponBean(result);
        return CommonVO.success("incentive", bean);
    }

    @RequestMapping("/takeOfflineFund")
    @ResponseBody
    public CommonVO takeOfflineFund(String memberId) {
        // On success only the offline fund amount from the result is returned.
        TakeOfflineFundResult result = weaponWorkshopService.takeOfflineFund(IdUtils.memberId(memberId));
        if (!result.isSuccess()) {
            return CommonVO.unsuccess("takeOfflineFundFailed");
        }
        return CommonVO.success("offlineFund", result.getOfflineFund());
    }
}
