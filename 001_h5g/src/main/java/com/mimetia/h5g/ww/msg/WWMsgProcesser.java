/*
 * Handles weapon-workshop messages from stream channels and updates workshop state through
 * WeaponWorkshopService. Login and logout events harvest interest, create or refresh the workshop
 * and announce the unlocked weapons and level. Incentive orders, challenge-road rewards, prop use,
 * message counts and buffs each become one or more service calls. System actions reload template
 * services and report success or failure on the excel sync channel. Public notify methods build
 * payloads and send them on WWChannels outputs, one message per call or per list element. Every
 * listener body runs inside process(...) from BaseMsgReceiver.
 */
package com.mimetia.h5g.ww.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryTemplateService;
import com.mimetia.h5g.aml.service.ActiveMemberLoginSignInTemplateService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bargain.service.BargainTemplateService;
import com.mimetia.h5g.bgw.service.BoughtRewardTemplateService;
import com.mimetia.h5g.condition.service.ConditionTemplateService;
import com.mimetia.h5g.enums.SecondAdSourceTypeEnum;
import com.mimetia.h5g.gi.service.GiTemplateService;
import com.mimetia.h5g.ld.service.LuckDrawTemplateService;
import com.mimetia.h5g.llr.service.DailyGiftTemplateService;
import com.mimetia.h5g.rlt.service.RouletteTemplateService;
import com.mimetia.h5g.rpl.service.RareLotteryTemplateService;
import com.mimetia.h5g.rrt.service.RechargeRewardTimesTemplateService;
import com.mimetia.h5g.smo.athletic.clgrd.ChallengeRoadRewardSMO;
import com.mimetia.h5g.smo.buf.GainBuffSMO;
import com.mimetia.h5g.smo.common.SyncSMO;
import com.mimetia.h5g.smo.common.SysActionSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.UsePropSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.members.MemberAmountSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.ws.UserMessageCounterSMO;
import com.mimetia.h5g.smo.ww.AddResearchFundAmountSMO;
import com.mimetia.h5g.smo.ww.FreeCommodityWeaponIncentiveSMO;
import com.mimetia.h5g.smo.ww.FreeCommodityWeaponWebServiceSMO;
import com.mimetia.h5g.smo.ww.FreeWeaponWebServiceSMO;
import com.mimetia.h5g.smo.ww.InitSoliderTaskSMO;
import com.mimetia.h5g.smo.ww.MessageAction;
import com.mimetia.h5g.smo.ww.SecondAdIncentiveSMO;
import com.mimetia.h5g.smo.ww.WWOfflineIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.WWUnlockWeaponSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.smo.ww.WebServiceMessageType;
import com.mimetia.h5g.swap.service.SwapTemplateService;
import com.mimetia.h5g.template.aggr.TemplateUpdateConstant;
import com.mimetia.h5g.ww.aggr.FreeCommodityWeaponOpportunity;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;
import com.mimetia.h5g.ww.aggr.OfflineIncentiveOpportunity;
import com.mimetia.h5g.ww.aggr.WorkshopStore;
import com.mimetia.h5g.ww.aggr.result.AddResearchFundResult;
import com.mimetia.h5g.ww.aggr.result.FreeWeaponReadyResult;
import com.mimetia.h5g.ww.aggr.result.HarvestInterestResult;
import com.mimetia.h5g.ww.aggr.result.TakeFreeCommodityWeaponResult;
import com.mimetia.h5g.ww.bean.LevelWeaponBean;
import com.mimetia.h5g.ww.bean.WeaponWorkshopBean;
import com.mimetia.h5g.ww.bean.WorkshopRuleBean;
import com.mimetia.h5g.ww.repo.NewWeaponIncentiveFactoryRepository;
import com.mimetia.h5g.ww.repo.WorkshopStoreRepository;
import com.mimetia.h5g.ww.service.TemplateService;
import com.mimetia.h5g.ww.service.WeaponWorkshopQueryService;
import com.mimetia.h5g.ww.service.WeaponWorkshopService;
import com.mimetia.h5g.ww.service.WeaponWorkshopTemplateService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(WWChannels.class)
public class WWMsgProcesser extends BaseMsgReceiver {
    private final static Logger logger = LoggerFactory.getLogger(WWMsgProcesser.class);

    @Autowired
    private NewWeaponIncentiveFactoryRepository newWeaponIncentiveFactoryRepository;
    @Autowired
    private WorkshopStoreRepository workshopStoreRepository;
    @Autowired
    private WeaponWorkshopService weaponWorkshopService;
    @Autowired
    private WeaponWorkshopQueryService weaponWorkshopQueryService;
    @Autowired
    private WWChannels wwChannels;
    @Autowired
    private WWNotifyChannels wwNotifyChannels;
    @Autowired
    private WeaponWorkshopTemplateService weaponWorkshopTemplateService;
    @Autowired
    private ActiveMemberLoginSignInTemplateService activeMemberLoginSignInTemplateService;
    @Autowired
    private RareLotteryTemplateService rareLotteryTemplateService;
    @Autowired
    private DailyGiftTemplateService dailyGiftTemplateService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private RouletteTemplateService rouletteTemplateService;
    @Autowired
    private ConditionTemplateService conditionTemplateService;
    @Autowired
    private RechargeRewardTimesTemplateService rechargeRewardTimesTemplateService;
    @Autowired
    private BoughtRewardTemplateService boughtRewardTemplateService;
    @Autowired
    private ActionDynamicLotteryTemplateService actionDynamicLotteryTemplateService;
    @Autowired
    private BargainTemplateService bargainTemplateService;
    @Autowired
    private LuckDrawTemplateService luckDrawTemplateService;
    @Autowired
    private GiTemplateService giTemplateService;
    @Autowired
    private SwapTemplateService swapTemplateService;
    /**
     * Serves only to render a SysActionSMO as JSON for the completion log.
     */
    Gson json = new Gson();


    //默认channel
    //================================================================================
    @StreamListener("registerAndLoginInputForWW")
    public void receive(RegisterAndLoginSMO smo) {
        // The login branch must create or update the workshop before the two sends, because both
        // of them read the workshop bean and dereference it without a null check.
        process(() -> {
            // A create-user login skips the offline-interest harvest, since it has no earlier
            // logout, but still initialises the workshop.
            if (smo.isByLoginAction()) {
                if (!smo.isCreateUser()) {
                    //每次登录时计算离线收益
                    weaponWorkshopService.harvestOfflineInterest(smo.getGlobalId(), smo.getLastLogoutTime());
                }
                // The workshop rule supplies the highest level, slot count, prices, buy-level
                // reductions, starting fund, interest settings and reward levels; its fund is
                // passed on as a string, and the current time becomes the creation or update
                // timestamp.
                WorkshopRuleBean workshopRuleBean = weaponWorkshopQueryService.findWorkshopRule();
                List<Integer> rewardLevels = workshopRuleBean.getRewardLevels();
                //初始化工坊等级，派遣次数，等
                weaponWorkshopService.checkAndCreateOrUpdateWorkshop(IdUtils.memberId(smo.getMemberId()), workshopRuleBean.getHighestLevel(), workshopRuleBean.getSlotsSize(), workshopRuleBean.getLevelPrice(), workshopRuleBean.getRepeatBuyRatio(), workshopRuleBean.getBuyLevelReduction(), workshopRuleBean.getLowestBuyLevelReduction(), String.valueOf(workshopRuleBean.getResearchFund()), workshopRuleBean.getLevelInterest(), workshopRuleBean.getLevelDailyInterestActionCount(), System.currentTimeMillis(), rewardLevels, workshopRuleBean.getLevelCrystalPrice());
                //通知排行服同步工坊已解锁的武器
                sendUnlockWeaponToRace(smo);
                // Runs after sendUnlockWeaponToRace, so both see the workshop level that was just
                // created or updated.
                sendSynWW(smo);
                return;
            }
            // Logout first clears the stored free-commodity-weapon-sent flag, so a later session
            // can send that offer again, and then settles interest up to now; a member with no
            // store only has interest harvested.
            if (smo.isByLogoutAction()) {
                WorkshopStore workshopStore = workshopStoreRepository.findByIdReadOnly(smo.getMemberId());
                if (null != workshopStore) {
                    workshopStore.setFreeCommodityWeaponSend(false);
                    workshopStoreRepository.update(workshopStore);
                }
                //计算收益
                weaponWorkshopService.harvestInterest(smo.getGlobalId(), System.currentTimeMillis());
                return;
            }
        });

        // Runs as a separate process call after the first one, so the soldier-task message goes
        // out for both new and returning logins whatever the first block did.
        process(() ->{
            if(smo.isCreateUser()){
                // A newly created user always starts the soldier task at level 1 and does not look
                // up the workshop.
                wwChannels.initSoldierTask().send(MessageBuilder.withPayload(new InitSoliderTaskSMO(smo.getMemberId(), 1,smo.isCreateUser(),smo.isByLoginAction(),smo.getLoginTime(),smo.getLastLogoutTime())).build());
                logger.info("gamelet.initSoldierTask.send...memberId={},createUser=true",smo.getMemberId());

            }else if(smo.isByLoginAction()){
                WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop(smo.getMemberId());
                // A returning login with no workshop gets no soldier-task message, only an error
                // log.
                if(weaponWorkshopBean == null){
                    logger.error("gamelet.registerAndLoginInputForWW...can not find weaponWorkshopBean, memberId={}",smo.getMemberId());
                    return;
                }
                wwChannels.initSoldierTask().send(MessageBuilder.withPayload(new InitSoliderTaskSMO(smo.getMemberId(),weaponWorkshopBean.getLevel(),smo.isCreateUser(),smo.isByLoginAction(),smo.getLoginTime(),smo.getLastLogoutTime())).build());
                logger.info("gamelet.initSoldierTask.send...memberId={},level={}",smo.getMemberId(),weaponWorkshopBean.getLevel());
            }
        });
    }

    /**
     * Publishes a SYN_WW message holding the member's global id and current workshop level on the
     * notify channel.
     */
    private void sendSynWW(RegisterAndLoginSMO smo){
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop(smo.getMemberId());

        WeaponWorkshopSMO wwSmo = new WeaponWorkshopSMO();
        wwSmo.setAction(MessageAction.SYN_WW.name());
        wwSmo.setGlobalId(smo.getGlobalId());
        // Dereferences the bean directly, so it needs the workshop that receive created for this
        // member.
        wwSmo.setLevel(weaponWorkshopBean.getLevel());
        wwNotifyChannels.weaponWorkshop().send(MessageBuilder.withPayload(wwSmo).build());
    }


    /**
     * Builds a map from weapon type to weapon id for every level from 1 to the workshop level and
     * sends it on wwUnlockedWeapon for the race service.
     */
    private void sendUnlockWeaponToRace(RegisterAndLoginSMO smo){
        Map<Integer,Integer> weaponTypeIdMap = new HashMap<>();
        List<LevelWeaponBean> levelWeaponBeans = weaponWorkshopQueryService.findLevelWeaponBeans();
        // Indexes the level-weapon beans by wLevel; if two beans share a level, the one later in
        // the list wins.
        Map<Integer,LevelWeaponBean> levelWeaponBeanMap=new HashMap<>(levelWeaponBeans.size());
        for(LevelWeaponBean levelWeaponBean:levelWeaponBeans){
            levelWeaponBeanMap.put(levelWeaponBean.getwLevel(),levelWeaponBean);
        }
        WeaponWorkshopBean weaponWorkshopBean = weaponWorkshopQueryService.findWeaponWorkshop(smo.getMemberId());
        // Levels are walked upwards, so a later level overwrites an earlier weapon of the same
        // type and the map ends up with the highest unlocked weapon per type. Example: level 1
        // type 1 wid 10, level 2 type 1 wid 11, level 3 type 2 wid 20 and workshop level 2 give
        // {1=11}.
        for(int wLevel=1;wLevel<=weaponWorkshopBean.getLevel();wLevel++){
            LevelWeaponBean levelWeaponBean = levelWeaponBeanMap.get(wLevel);
            if(null!=levelWeaponBean){
                // Levels with no configured weapon are skipped, so gaps in the level table add
                // nothing.
                weaponTypeIdMap.put(levelWeaponBean.getType(),levelWeaponBean.getWid());
            }
        }
        WWUnlockWeaponSMO wwUnlockWeaponSMO = new WWUnlockWeaponSMO(smo.getMemberId(),weaponTypeIdMap);
        wwChannels.wwUnlockedWeapon().send(MessageBuilder.withPayload(wwUnlockWeaponSMO).build());
    }
    //================================================================================





    //incentive订单
    //================================================================================
    @StreamListener("incentiveOrder")
    public void receive(IncentiveOrderSMO smo) {
        // Any exception in the branches, including a parse error or an unknown reward type, is
        // caught and logged, so a bad order affects only itself.
        process(() -> {
            try {
                long globalId = smo.getGlobalId();
                // valueOf throws for a name that is not an IncentiveRewardType constant; a known
                // type that matches no branch below does nothing.
                IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
                List<String> rewardParameters = smo.getRewardParameters();

                if (IncentiveRewardType.wwSlotPromotion.equals(rewardType)) {
                    // Parameters are positional strings: slot promotion expects slot index then
                    // level, e.g. ["2","5"] sets slot 2 to level 5.
                    int slotIndex = Integer.valueOf(rewardParameters.get(0));
                    int level = Integer.valueOf(rewardParameters.get(1));
                    weaponWorkshopService.updateSlotLevel(IdUtils.memberId(globalId), slotIndex, level, System.currentTimeMillis());
                } else if (IncentiveRewardType.wwBuyWeaponFund.equals(rewardType)) {
                    // The fund amount is passed through as the original string, with no numeric
                    // parsing here.
                    String fund = rewardParameters.get(0);
                    weaponWorkshopService.buyWeaponResearchFund(IdUtils.memberId(globalId), fund);
                } else if (IncentiveRewardType.wwSpeedupInterest.equals(rewardType)) {
                    // Speed-up expects seconds then multiplier, e.g. ["3600","2"] speeds up 3600
                    // seconds of interest at 2x from now.
                    int secondsForSpeedup = Integer.valueOf(rewardParameters.get(0));
                    int multipleForSpeedup = Integer.valueOf(rewardParameters.get(1));
                    weaponWorkshopService.speedupInterestAfterCompleteOrder(IdUtils.memberId(globalId), secondsForSpeedup, multipleForSpeedup, System.currentTimeMillis());
                } else if (IncentiveRewardType.wwFreeWeaponOpportunity.equals(rewardType)) {
                    // Every parameter is one weapon level, so ["3","3","4"] grants free weapons at
                    // levels 3, 3 and 4; an empty list passes no levels.
                    List<Integer> weaponLevels = new ArrayList<>();
                    for (String rewardParameter : rewardParameters) {
                        weaponLevels.add(Integer.valueOf(rewardParameter));
                    }
                    weaponWorkshopService.freeWeaponAfterCompleteOrder(IdUtils.memberId(globalId), weaponLevels);
                } else if (IncentiveRewardType.wwOfflineIncentive.equals(rewardType)) {
                    // The first parameter must parse as a long fund amount.
                    weaponWorkshopService.addFundAfterCompleteOfflineOrder(IdUtils.memberId(globalId), Long.valueOf(rewardParameters.get(0)));
                } else if (IncentiveRewardType.wwFreeCommodityWeaponOpportunity.equals(rewardType)) {
                    // Unlike the other branches, this call receives the global id itself rather
                    // than the member id derived from it.
                    weaponWorkshopService.takeFreeCommodityWeaponAfterCompleteOrder(globalId, Integer.valueOf(rewardParameters.get(0)));
                } else if (IncentiveRewardType.wwNewWeaponIncentive.equals(rewardType)) {
                    // Sends a plain string "memberId@wid" on upgradeMax, reading the member's
                    // stored new-weapon incentive record for the weapon id.
                    wwChannels.upgradeMax().send(MessageBuilder.withPayload(IdUtils.memberId(globalId) + "@" + newWeaponIncentiveFactoryRepository.findByIdReadOnly(IdUtils.memberId(globalId)).getWid()).build());
                } else if (IncentiveRewardType.secondAdIncentive.equals(rewardType)) {
                    String researchFund = rewardParameters.get(0);
                    // Adds the second-ad fund and then publishes the resulting balance; the result
                    // is logged with its success flag.
                    AddResearchFundResult result = weaponWorkshopService.addFundAfterComplete2ndOrder(IdUtils.memberId(globalId), researchFund);
                    //通知研究基金余额
                    notifyAddResearchFund(result.getMemberId(), result.getAccountingNo(), result.getBalance(), Currency.RESEARCH_FUND);
                    logger.info("addFundAfterComplete2ndOrder...globalId={}, memberId={}, result={}, reward={}", globalId, IdUtils.memberId(globalId), result.isSuccess(), researchFund);
                }
            } catch (Exception e) {
                // Errors stop only this order; nothing is sent back to the sender.
                logger.error("receive IncentiveOrderSMO faild:", e);
            }
        });
    }


    /**
     * Publishes the given balance as the amount with the given currency for the member on the
     * addResearchFund channel.
     */
    public void notifyAddResearchFund(Long memberId, long accountingNo, String balance, Currency currency) {
        MemberAmountSMO smo = new MemberAmountSMO();
        smo.setMemberId(memberId);
        smo.setAmount(balance);
        smo.setCurrency(currency);
        wwChannels.addResearchFund().send(MessageBuilder.withPayload(smo).build());
    }

    //================================================================================





    //================================================================================
    public void freeCommodityWeaponsReadyAll(List<FreeCommodityWeaponOpportunity> opportunities) {
        // Sends one ready notice per opportunity; an empty list sends nothing.
        for (FreeCommodityWeaponOpportunity opportunity : opportunities) {
            FreeCommodityWeaponWebServiceSMO smo = new FreeCommodityWeaponWebServiceSMO();
            smo.setMemberId(opportunity.getMemberId());
            smo.setType(WebServiceMessageType.wwFreeCommodityWeaponReady.name());
            smo.setLevel(opportunity.getLevel());
            smo.setActionType(opportunity.getActionType().name());
            wwChannels.freeCommodityWeaponsReady().send(MessageBuilder.withPayload(smo).build());
        }
    }

    /**
     * Same payload as the list variant for a single opportunity; a null opportunity sends nothing.
     */
    public void freeCommodityWeaponsReady(FreeCommodityWeaponOpportunity opportunity) {
        if (opportunity != null) {
            FreeCommodityWeaponWebServiceSMO smo = new FreeCommodityWeaponWebServiceSMO();
            smo.setMemberId(opportunity.getMemberId());
            smo.setType(WebServiceMessageType.wwFreeCommodityWeaponReady.name());
            smo.setLevel(opportunity.getLevel());
            smo.setActionType(opportunity.getActionType().name());
            wwChannels.freeCommodityWeaponsReady().send(MessageBuilder.withPayload(smo).build());
        }
    }

    /**
     * Sends one freeWeaponsBoxReady notice for each member id in the result.
     */
    public void freeWeaponsBoxReadyAll(FreeWeaponReadyResult result) {
        for (Long memberId : result.getMemberIds()) {
            FreeWeaponWebServiceSMO smo = new FreeWeaponWebServiceSMO();
            smo.setMemberId(memberId);
            smo.setType(WebServiceMessageType.freeWeaponsBoxReady.name());
            wwChannels.freeWeaponsBoxReady().send(MessageBuilder.withPayload(smo).build());
        }
    }

    /**
     * Sends the notice only when ready is true.
     */
    public void freeWeaponsBoxReady(boolean ready, Long memberId) {
        if (ready) {
            FreeWeaponWebServiceSMO smo = new FreeWeaponWebServiceSMO();
            smo.setMemberId(memberId);
            smo.setType(WebServiceMessageType.freeWeaponsBoxReady.name());
            wwChannels.freeWeaponsBoxReady().send(MessageBuilder.withPayload(smo).build());
        }
    }

    /**
     * Publishes an offline-incentive offer to two channels and then queues a second-ad order worth
     * half the offline fund.
     */
    public void offlineIncentiveOpportunity(HarvestInterestResult result) {
        logger.info("[offlineIncentiveOpportunity] result: {}", result.isSuccess());
        // A failed harvest or a successful one without an opportunity sends nothing.
        if (result.isSuccess()) {
            OfflineIncentiveOpportunity opportunity = result.getOfflineIncentiveOpportunity();
            if (null != opportunity) {
                WWOfflineIncentiveOpportunitySMO smo = new WWOfflineIncentiveOpportunitySMO();
                smo.setGlobalId(result.getGlobalId());
                smo.setActionType(opportunity.getActionType().name());
                smo.setIncentiveOrderId(opportunity.getIncentiveOrderId());
                smo.setOfflineFund(opportunity.getFundAmount());
                // The same payload goes to both the offlineIncentiveOpportunity and
                // wsOfflineIncentive channels.
                wwChannels.offlineIncentiveOpportunity().send(MessageBuilder.withPayload(smo).build());
                wwChannels.wsOfflineIncentive().send(MessageBuilder.withPayload(smo).build());
                // Division by 5 always has a terminating decimal result, so BigDecimal.divide
                // without a rounding mode does not throw here.
                String singleFundAmount = new BigDecimal(opportunity.getFundAmount()).divide(new BigDecimal(5)).toPlainString();
                // Multiplying the fifth by 2.5 makes the second-ad fund half of the offline fund,
                // e.g. 1000 gives 200 and then "500.0".
                String secondAdFundAmount = new BigDecimal(singleFundAmount).multiply(new BigDecimal(2.5)).toPlainString();
                genSecondAdIncentiveOrder(result.getGlobalId(),SecondAdSourceTypeEnum.OFFLINE_INCENTIVE,secondAdFundAmount);
            }
        }
    }

    /**
     * Emits a second-ad incentive order of action type ad with the given source and fund amount.
     */
    public void genSecondAdIncentiveOrder(Long globalId,SecondAdSourceTypeEnum sourceType,String secondAdFundAmount){
        SecondAdIncentiveSMO smo = new SecondAdIncentiveSMO();
        smo.setGlobalId(globalId);
        smo.setActionType(IncentiveActionType.ad.name());
        // A random UUID is made each time, so repeated calls for the same member produce separate
        // orders.
        smo.setIncentiveOrderId(UUID.randomUUID().toString());
        smo.setSource(sourceType.getSource());
        smo.setOfflineFund(secondAdFundAmount);
        wwChannels.secondAdIncentive().send(MessageBuilder.withPayload(smo).build());
        logger.info("genSecondAdIncentiveOrder...globalId={},memberId={},orderId={},source={},fund={}",globalId,IdUtils.memberId(globalId),smo.getIncentiveOrderId(),smo.getSource(),smo.getOfflineFund());
    }

    /**
     * Only a successful take is announced, carrying the result's type, order id and weapon level.
     */
    public void freeCommodityWeaponsOpportunity(TakeFreeCommodityWeaponResult result) {
        if (result.isSuccess()) {
            FreeCommodityWeaponIncentiveSMO smo = new FreeCommodityWeaponIncentiveSMO();
            smo.setGlobalId(result.getGlobalId());
            smo.setActionType(result.getType());
            smo.setIncentiveOrderId(result.getOrderId());
            smo.setLevel(result.getwLevel());
            wwChannels.freeCommodityWeaponsOpportunity().send(MessageBuilder.withPayload(smo).build());
        }
    }
    //================================================================================


    //challengeRoadRewardTopic
    //================================================================================
    @StreamListener("challengeRoadTakeReward")
    public void receive(ChallengeRoadRewardSMO smo) {
        process(() -> {
            // Fund and crystal are handled independently, and each is added only when positive, so
            // a reward can credit either, both or neither.
            if (smo.getResearchFund() > 0) {
                weaponWorkshopService.addResearchFund(IdUtils.memberId(smo.getGlobalId()), String.valueOf(smo.getResearchFund()));
                logger.info("[challengeRoadTakeReward] globalId:{} memberId: {}, take reward of fund: {}",
                        smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getResearchFund());
            }
            // Crystal goes to the member id derived from the global id, as the fund does.
            if (smo.getCrystal() > 0L) {
                weaponWorkshopService.addCrystal(IdUtils.memberId(smo.getGlobalId()), smo.getCrystal());
                logger.info("[challengeRoadTakeReward] globalId:{} memberId: {}, take reward of crystal: {}",
                        smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getCrystal());
            }
        });
    }
    //================================================================================


    //useProp
    //================================================================================
    @StreamListener("useProp")
    public void receive(UsePropSMO smo) {
        // A null message is ignored.
        process(() -> {
            if (smo != null) {
                String useAction = smo.getUseAction();
                int useValue = smo.getUseValue();
                // Action names match case-insensitively; a researchFund prop with zero or negative
                // value fails this test and falls through to the unsupported warning.
                if ("researchFund".equalsIgnoreCase(useAction) && useValue > 0) {
                    weaponWorkshopService.addResearchFund(IdUtils.memberId(smo.getGlobalId()), String.valueOf(useValue));
                } else if ("researchCrystal".equalsIgnoreCase(useAction)) {
                    weaponWorkshopService.addCrystal(IdUtils.memberId(smo.getGlobalId()), useValue);
                } else if ("addResearchFund".equalsIgnoreCase(useAction)) {
                    weaponWorkshopService.addResearchFundForWeapon(IdUtils.memberId(smo.getGlobalId()), useValue);
                } else {
                    // Unknown actions, and non-positive researchFund values, are only logged.
                    logger.warn("globalId:{},memberId:{},stage property currency:{},amount:{} not supported", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), useAction, useValue);
                }
            }
        });
    }


    /**
     * Wraps member id, fund amount and source in one message on the accumulateResearchFund
     * channel.
     */
    public void accumulateResearchFund(Long memberId, String researchFund, String source) {
        AddResearchFundAmountSMO smo = new AddResearchFundAmountSMO(memberId, researchFund, source);
        wwChannels.accumulateResearchFund().send(MessageBuilder.withPayload(smo).build());
    }
    //================================================================================

    //countHandleChannel
    //================================================================================
    @StreamListener("countHandleMessage")
    public void receive(UserMessageCounterSMO smo) {
        process(() -> {
            try {
                // The free weapon box is checked on every counted message; the commodity check
                // below runs on counts divisible by 180, such as 180 or 360, and on a count of 0.
                weaponWorkshopService.freeWeaponsBoxReady(smo.getMemberId());
                //每180条消息检测一次免费商品武器
                if (smo.getMessageCount() % 180 == 0) {
                    weaponWorkshopService.freeCommodityWeaponsReady(smo.getMemberId());
                }
            } catch (Exception e) {
                // Errors from either check are logged with the member id and do not propagate.
                logger.error("memberId:{} handle WeaponWorkshop error", smo.getMemberId(), e);
            }
        });
    }
    //================================================================================


    //gainBuff
    //================================================================================
    @StreamListener("gainBuffForWW")
    public void receiveGainBuffForWW(GainBuffSMO smo) {
        process(() -> {
            int buffId = smo.getBuffId();
            // Only buff ids 200 through 299 apply to the workshop; others are ignored.
            if (buffId >= 200 && buffId < 300) {
                // The cast forces floating-point division, so 3 and 2 give 1.5, not 1; a zero
                // value yields Infinity or NaN instead of throwing.
                double rate = (double) smo.getBuffNum() / smo.getValue();
                weaponWorkshopService.buff(smo.getMemberId(), rate);
            }
        });
    }
    //================================================================================



    //sysAction
    //================================================================================
    @StreamListener("sysAction")
    public void receive(SysActionSMO smo) {
        process(() -> {
            // Starts empty so a failure before the constant is resolved reports an empty branch.
            String branch = "";
            try {
                // A null message or empty action returns without sending any sync report.
                if (smo == null || StringUtils.isEmpty(smo.getAction())) {
                    return;
                }

                // If the lookup throws or returns null, the name() call fails and the catch sends
                // a failure report.
                TemplateUpdateConstant templateUpdateConstant = TemplateUpdateConstant.getTemplateUpdateConstant(smo.getAction());
                // The resolved constant name is recorded so the sync report says which branch was
                // run.
                branch = templateUpdateConstant.name();
                if (TemplateUpdateConstant.weapon.equals(templateUpdateConstant)) {//武器
                    weaponWorkshopTemplateService.resetWeapon();
                } else if (TemplateUpdateConstant.character.equals(templateUpdateConstant)) {//角色
                    weaponWorkshopTemplateService.resetCharacter();
                } else if (TemplateUpdateConstant.wing.equals(templateUpdateConstant)) {//羽翼
                    weaponWorkshopTemplateService.resetWing();
                } else if (TemplateUpdateConstant.prop.equals(templateUpdateConstant)) {//道具
                    weaponWorkshopTemplateService.resetProp();
                } else if (TemplateUpdateConstant.pack.equals(templateUpdateConstant)) {//礼包
                    weaponWorkshopTemplateService.resetPack();
                } else if (TemplateUpdateConstant.randomPack.equals(templateUpdateConstant)) {//随机包
                    weaponWorkshopTemplateService.resetRandomPack();
                } else if (TemplateUpdateConstant.loginSign.equals(templateUpdateConstant)) {//登录签到
                    activeMemberLoginSignInTemplateService.init();
                } else if (TemplateUpdateConstant.compose.equals(templateUpdateConstant)) {//合成
                    rareLotteryTemplateService.composeInit();
                } else if (TemplateUpdateConstant.luckPack.equals(templateUpdateConstant)) {//luckpack
                    rareLotteryTemplateService.luckPackInit();
                } else if (TemplateUpdateConstant.lotteryReward.equals(templateUpdateConstant)) {
                    dailyGiftTemplateService.init();
                    templateService.initLotteryReward();
                } else if (TemplateUpdateConstant.prizewheel.equals(templateUpdateConstant)) {
                    rouletteTemplateService.init();
                } else if (TemplateUpdateConstant.activity.equals(templateUpdateConstant)) {
                    // The full activity update refreshes the union of the services that
                    // activitySheet2 through activitySheet8 refresh one by one.
                    boughtRewardTemplateService.update();
                    rechargeRewardTimesTemplateService.init();
                    actionDynamicLotteryTemplateService.init();
                    bargainTemplateService.update();
                    conditionTemplateService.init();
                    luckDrawTemplateService.init();
                    giTemplateService.init();
                    swapTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet2.equals(templateUpdateConstant)) {
                    boughtRewardTemplateService.update();
                    rechargeRewardTimesTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet3.equals(templateUpdateConstant)) {
                    actionDynamicLotteryTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet4.equals(templateUpdateConstant)) {
                    bargainTemplateService.update();
                } else if (TemplateUpdateConstant.activitySheet5.equals(templateUpdateConstant)) {
                    conditionTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet6.equals(templateUpdateConstant)) {
                    luckDrawTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet7.equals(templateUpdateConstant)) {
                    giTemplateService.init();
                } else if (TemplateUpdateConstant.activitySheet8.equals(templateUpdateConstant)) {
                    swapTemplateService.init();
                }
                // Reached for any resolved constant, including one that matches no branch, so such
                // actions are still reported as successful.
                logger.info("SysActionSMO finish :{}", json.toJson(smo));
                // Status 1 marks success, with an empty error text, the action start time and the
                // branch name.
                SyncSMO syncSMO = new SyncSMO(smo.getStartTime(), "gamelet", smo.getAction(), 1, "", branch);
                wwChannels.excelSync().send(MessageBuilder.withPayload(syncSMO).build());
            } catch (Exception e) {
                // Status 0 marks failure and carries the exception text and the branch resolved
                // before the error.
                SyncSMO syncSMO = new SyncSMO(smo.getStartTime(), "gamelet", smo.getAction(), 0, e.toString(), branch);
                wwChannels.excelSync().send(MessageBuilder.withPayload(syncSMO).build());
            }
        });
    }
    //================================================================================

}
