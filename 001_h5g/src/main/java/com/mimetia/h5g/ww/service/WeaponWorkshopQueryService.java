/*
 * Read-side assembler that turns a member's stored workshop state, and the result objects returned
 * by workshop operations, into response beans. Most builders go through doFindWeaponWorkshop,
 * which loads the workshop and free weapon box read-only by member id and wraps them with the
 * level weapon repository. The builders return null when the member has no workshop. Results that
 * carry a global id are first mapped to a member id through IdUtils. Weapon level data comes from
 * the level weapon repository and rule data from the rule repository. The class keeps no state
 * beyond its injected repositories.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ww.aggr.CommodityWeaponsPriceInfo;
import com.mimetia.h5g.ww.aggr.ComposeIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.FreeWeaponBox;
import com.mimetia.h5g.ww.aggr.NewWeaponIncentive;
import com.mimetia.h5g.ww.aggr.Rewards;
import com.mimetia.h5g.ww.aggr.WeaponWorkshop;
import com.mimetia.h5g.ww.aggr.result.AllCommodityWeaponsResult;
import com.mimetia.h5g.ww.aggr.result.ComposeWeaponResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponOpportunityResult;
import com.mimetia.h5g.ww.aggr.result.PurchaseCommodityWeaponResult;
import com.mimetia.h5g.ww.aggr.result.SellWeaponResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.bean.ComposeType;
import com.mimetia.h5g.ww.bean.FreeCommodityWeaponIncentiveBean;
import com.mimetia.h5g.ww.bean.FreeCommodityWeaponOrderRewardBean;
import com.mimetia.h5g.ww.bean.FreeWeaponOrderRewardsBean;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.bean.LevelCompositePanelSlotBean;
import com.mimetia.h5g.ww.bean.LevelRewardRuleBean;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.NewWeaponOrderRewardsBean;
import com.mimetia.h5g.ww.bean.PurchaseCommodityWeaponBean;
import com.mimetia.h5g.ww.bean.RewardsBean;
import com.mimetia.h5g.ww.bean.SellWeaponBean;
import com.mimetia.h5g.ww.bean.WeaponUpgradeOrderRewardsBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBoughtBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopCommodityBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopComposeBean;
import com.mimetia.h5g.ww.bean.WorkshopRuleBean;
import com.mimetia.h5g.ww.dao.RewardsDao;
import com.mimetia.h5g.ww.repo.FreeWeaponBoxRepository;
import com.mimetia.h5g.ww.repo.LevelWeaponBeanRepository;
import com.mimetia.h5g.ww.repo.WeaponWorkshopRepository;
import com.mimetia.h5g.ww.repo.WorkshopRuleBeanRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WeaponWorkshopQueryService {

    @Autowired
    private LevelWeaponBeanRepository levelWeaponBeanRepository;
    @Autowired
    private WorkshopRuleBeanRepository workshopRuleBeanRepository;
    @Autowired
    private RewardsDao rewardsDao;
    @Autowired
    private WeaponWorkshopRepository weaponWorkshopRepository;
    @Autowired
    private FreeWeaponBoxRepository freeWeaponBoxRepository;


    /**
     * Returns whatever rule bean the rule repository currently holds, with no member-specific
     * filtering.
     */
    public WorkshopRuleBean findWorkshopRule() {
        return workshopRuleBeanRepository.get();
    }

    /**
     * Both aggregates are loaded before the null check, so the box lookup also runs for a member
     * without a workshop. When the workshop exists, the box is handed to the bean exactly as
     * loaded, with no null check here.
     */
    private WeaponWorkshopBean doFindWeaponWorkshop(Long memberId) {
        WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findByIdReadOnly(memberId);
        FreeWeaponBox freeWeaponBox = freeWeaponBoxRepository.findByIdReadOnly(memberId);
        if (weaponWorkshop == null) {
            return null;
        }
        WeaponWorkshopBean bean = new WeaponWorkshopBean(weaponWorkshop, levelWeaponBeanRepository, freeWeaponBox);
        return bean;
    }


    /**
     * Pairs every level reward rule from the current rule bean with the member's stored per-level
     * reward states. Unlike the workshop builders, it has no null branch: loadOne is expected to
     * return a rewards record for the member.
     */
    public RewardsBean findRewardsBean(Long memberId) {
        Rewards wwRewards = rewardsDao.loadOne(memberId);
        WorkshopRuleBean workshopRuleBean = workshopRuleBeanRepository.get();
        Map<Integer, LevelRewardRuleBean> levelRewardRules = workshopRuleBean.getLevelRewardRules();
        RewardsBean wwRewardsBean = new RewardsBean(memberId, levelRewardRules.values(), wwRewards.getLevelRewardStates());
        return wwRewardsBean;
    }

    /**
     * Only this builder calls slotsMapToList before returning. The other builders skip that call
     * and read slots through getSlotsMap.
     */
    public WeaponWorkshopBean findWeaponWorkshop(Long memberId) {
        WeaponWorkshopBean bean = doFindWeaponWorkshop(memberId);
        if (bean == null) {
            return null;
        }
        bean.slotsMapToList();
        return bean;
    }

    public WeaponWorkshopBoughtBean findWeaponWorkshopBoughtBean(Long memberId, int boughtIndex) {
        WeaponWorkshopBean bean = doFindWeaponWorkshop(memberId);
        if (bean == null) {
            return null;
        }
        // The bean itself picks out the bought slot by the index the caller passes.
        return bean.toBoughtBean(boughtIndex);
    }

    public WeaponWorkshopComposeBean findWeaponWorkshopComposeBean(ComposeWeaponResult composeWeaponResult) {
        WeaponWorkshopBean bean = doFindWeaponWorkshop(IdUtils.memberId(composeWeaponResult.getGlobalId()));
        if (bean == null) {
            return null;
        }
        WeaponWorkshopComposeBean composeBean;
        // Level info for the composed weapon is fetched only when the compose produced a new
        // level; otherwise null goes to toComposeBean. A move or an exchange takes the same path
        // with whatever flags the result reports.
        if (composeWeaponResult.isNewLevelByCompose()) {
            composeBean = bean.toComposeBean(toComposeType(composeWeaponResult), composeWeaponResult.getFromSlotIndex(), composeWeaponResult.getToSlotIndex(), levelWeaponBeanRepository.findByLevel(composeWeaponResult.getComposedLevel()), composeWeaponResult.getAfterBalance());
        } else {
            composeBean = bean.toComposeBean(toComposeType(composeWeaponResult), composeWeaponResult.getFromSlotIndex(), composeWeaponResult.getToSlotIndex(), null, composeWeaponResult.getAfterBalance());
        }
        //a compose that leaves a weapon in the source slot reports that slot back
        if (composeWeaponResult.isCompose() && composeWeaponResult.getAfterFromLevel() > 0) {
            composeBean.setFilledFreeSlot(bean.getSlotsMap().get(composeWeaponResult.getFromSlotIndex()));
        }

        //compose workshop IncentiveBean
        ComposeIncentiveOpportunity inceOpp = composeWeaponResult.getInceOpp();
        // An incentive opportunity from the compose is shown as an upgrade offer. The reward's
        // from weapon is the composed level and its to weapon is the level after promotion, and
        // the order id and the action type name are copied as they are.
        if (inceOpp != null) {
            IncentiveBean incentiveBean = new IncentiveBean();
            incentiveBean.setOrderId(inceOpp.getIncentiveOrderId());
            incentiveBean.setType(inceOpp.getActionType().name());

            WeaponUpgradeOrderRewardsBean rewardsBean = new WeaponUpgradeOrderRewardsBean();
            rewardsBean.setFromWeapon(levelWeaponBeanRepository.findByLevel(composeWeaponResult.getComposedLevel()));
            rewardsBean.setToWeapon(levelWeaponBeanRepository.findByLevel(inceOpp.getLevelAfterPromotion()));
            incentiveBean.setOrderRewards(rewardsBean);
            composeBean.setIncentive(incentiveBean);
        }
        //new weapon Incentive
        NewWeaponIncentive newWeaponIncentive = composeWeaponResult.getNewWeaponIncentive();
        // This incentive is independent of the one above, so one compose can carry both. Its
        // rewards hold only the crystal amount.
        if (null != newWeaponIncentive) {
            IncentiveBean incentiveBean = new IncentiveBean();
            incentiveBean.setOrderId(newWeaponIncentive.getIncentiveOrderId());
            incentiveBean.setType(newWeaponIncentive.getActionType().name());
            NewWeaponOrderRewardsBean rewardsBean = new NewWeaponOrderRewardsBean();
            rewardsBean.setCrystal(newWeaponIncentive.getCrystal());
            incentiveBean.setOrderRewards(rewardsBean);
            composeBean.setNewWeaponIncentive(incentiveBean);
        }
        return composeBean;
    }


    /**
     * The flags are checked in the order move, exchange, compose, so the first set flag wins if
     * several are set. With no flag set, it returns null and that null is passed on to
     * toComposeBean.
     */
    private ComposeType toComposeType(ComposeWeaponResult composeWeaponResult) {
        if (composeWeaponResult.isMove()) {
            return ComposeType.move;
        } else if (composeWeaponResult.isExchange()) {
            return ComposeType.exchange;
        } else if (composeWeaponResult.isCompose()) {
            return ComposeType.compose;
        }
        return null;
    }

    public LevelWeaponBean findLevelWeaponBean(int level) {
        return levelWeaponBeanRepository.findByLevel(level);
    }

    /**
     * Sorts the list from findAll in place, by ascending level, through the difference of the two
     * levels. For example, levels 3, 1, 2 come back as 1, 2, 3. The repository therefore has to
     * return a modifiable list.
     */
    public List<LevelWeaponBean> findLevelWeaponBeans() {
        List<LevelWeaponBean> result = levelWeaponBeanRepository.findAll();
        Collections.sort(result, new Comparator<LevelWeaponBean>() {
            @Override
            public int compare(LevelWeaponBean o1, LevelWeaponBean o2) {
                return o1.getwLevel() - o2.getwLevel();
            }
        });
        return result;
    }

    public IncentiveBean findFreeWeaponIncentiveBean(FreeWeaponOpportunityResult opportunityResult) {
        // Reads the workshop directly instead of through doFindWeaponWorkshop, so the free weapon
        // box is never loaded. The order rewards are assembled from the pre-slots carried by the
        // opportunity result.
        WeaponWorkshop weaponWorkshop = weaponWorkshopRepository.findByIdReadOnly(IdUtils.memberId(opportunityResult.getGlobalId()));
        if (weaponWorkshop == null) {
            return null;
        }
        FreeWeaponOrderRewardsBean orderRewardsBean = FreeWeaponOrderRewardsBean.assemble(opportunityResult.getPreSlots(), weaponWorkshop, levelWeaponBeanRepository);
        IncentiveBean incentiveBean = new IncentiveBean();
        incentiveBean.setOrderId(opportunityResult.getFreeWeaponIncentiveOpportunity().getIncentiveOrderId());
        incentiveBean.setType(opportunityResult.getFreeWeaponIncentiveOpportunity().getActionType().name());
        incentiveBean.setOrderRewards(orderRewardsBean);
        return incentiveBean;
    }

    /**
     * Builds one commodity bean per level from findAll, in the repository's order. Each bean's
     * price comes from the result's map keyed by level. That map must hold an entry for every
     * level, because priceInfo is dereferenced below.
     */
    public List<WeaponWorkshopCommodityBean> findWorkshopCommodityBeans(AllCommodityWeaponsResult result) {
        List<WeaponWorkshopCommodityBean> ret = new ArrayList<>();
        List<LevelWeaponBean> levelWeaponBeans = levelWeaponBeanRepository.findAll();
        for (LevelWeaponBean levelWeaponBean : levelWeaponBeans) {
            CommodityWeaponsPriceInfo priceInfo = result.getPriceInfos().get(levelWeaponBean.getwLevel());
            WeaponWorkshopCommodityBean commodityBean = new WeaponWorkshopCommodityBean(levelWeaponBean, priceInfo);
            // Only the entry whose price level equals the result's level gets a free-commodity
            // incentive tagged with the result's type. For example, if the result's level is 4,
            // only the level-4 commodity carries one.
            if (priceInfo.getwLevel() == result.getwLevel()) {
                FreeCommodityWeaponIncentiveBean incentive = new FreeCommodityWeaponIncentiveBean();
                incentive.setType(result.getType());
                commodityBean.setIncentive(incentive);
            }
            ret.add(commodityBean);
        }
        return ret;
    }

    public PurchaseCommodityWeaponBean findPurchaseCommodityWeaponBean(PurchaseCommodityWeaponResult result) {
        // The member id comes straight from the result rather than through IdUtils. The purchased
        // weapon is then read from a fresh load of the slot at the result's index.
        WeaponWorkshopBean weaponWorkshopBean = doFindWeaponWorkshop(result.getMemberId());
        if (null != weaponWorkshopBean) {
            return new PurchaseCommodityWeaponBean(result.getCurrency(), result.getBalance(), weaponWorkshopBean.getSlotsMap().get(result.getSlotIndex()));
        }
        return null;
    }

    public IncentiveBean findFreeCommodityWeaponBean(TakeFreeCommodityWeaponResult result) {
        // The loaded workshop serves only as an existence check. A null return means either no
        // workshop or no weapon defined for the result's level.
        WeaponWorkshopBean weaponWorkshopBean = doFindWeaponWorkshop(IdUtils.memberId(result.getGlobalId()));
        if (null != weaponWorkshopBean) {
            LevelWeaponBean levelWeaponBean = levelWeaponBeanRepository.findByLevel(result.getwLevel());
            if (null != levelWeaponBean) {
                IncentiveBean incentiveBean = new IncentiveBean();
                FreeCommodityWeaponOrderRewardBean orderRewardBean = new FreeCommodityWeaponOrderRewardBean();
                // The reward is a single slot bean: the weapon's level data, the target slot index
                // and that level's interest taken from the result.
                LevelCompositePanelSlotBean slotBean = new LevelCompositePanelSlotBean(levelWeaponBean);
                slotBean.setIndex(result.getSlotIndex());
                slotBean.setInterest(result.getLevelInterest());
                orderRewardBean.setSlot(slotBean);
                incentiveBean.setOrderRewards(orderRewardBean);
                incentiveBean.setType(result.getType());
                incentiveBean.setOrderId(result.getOrderId());
                return incentiveBean;
            }
        }
        return null;
    }


    public SellWeaponBean findSellWeaponBean(SellWeaponResult result) {
        WeaponWorkshopBean weaponWorkshopBean = doFindWeaponWorkshop(result.getMemberId());
        if (null != weaponWorkshopBean) {
            SellWeaponBean sellWeaponBean = new SellWeaponBean();
            // The reclaim fund is set to the sold price and the research fund to the balance.
            // Total interest is copied from the result.
            sellWeaponBean.setReclaimFund(result.getSoldPrice());
            sellWeaponBean.setResearchFund(result.getBalance());
            sellWeaponBean.setSoldIndex(result.getSlotIndex());
            sellWeaponBean.setTotalInterest(result.getTotalInterest());
            LevelWeaponBean levelWeaponBean = levelWeaponBeanRepository.findByLevel(result.getSlotIndexLevel());
            // The updated slot is attached only when a weapon is defined for the result's slot
            // index level. In that case it uses the interest after selling; otherwise the bean is
            // returned without an updated slot.
            if (null != levelWeaponBean) {
                LevelCompositePanelSlotBean slotBean = new LevelCompositePanelSlotBean(levelWeaponBean);
                slotBean.setIndex(result.getSlotIndex());
                slotBean.setInterest(result.getAfterSellInterest());
                sellWeaponBean.setUpdatedSlot(slotBean);
            }
            return sellWeaponBean;
        }
        return null;
    }
}
