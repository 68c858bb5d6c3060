/*
 * Connects message channels to the firearms season and task logic. Stream listeners take login,
 * currency, battle, incentive, recharge, item and reward events and turn each into season updates,
 * task progress or account syncs through the injected services, timed by TimesService. Public
 * methods called from elsewhere publish outgoing messages on FSSChannels, and several first
 * publish the member's pending season reward count through sendFSSMemberSeasons. Each listener
 * body runs inside process(...) from BaseMsgReceiver, and most catch and log their own exceptions.
 * The class keeps no mutable state of its own, only injected services and a static Gson.
 */
package com.mimetia.h5g.fss.msg;

import com.google.gson.Gson;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.aggr.Reward;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.fss.service.FirearmsSeasonService;
import com.mimetia.h5g.smo.athletic.battle.BattlePlayerReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.members.MemberAmountSMO;
import com.mimetia.h5g.smo.members.MemberAmountsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.smo.ww.FSSBuyLevelsSMO;
import com.mimetia.h5g.smo.ww.FSSIncentiveSMO;
import com.mimetia.h5g.smo.ww.FSSMemberSeasonsSMO;
import com.mimetia.h5g.smo.ww.FSSOpenVipSMO;
import com.mimetia.h5g.smo.ww.FSSTasksSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Binds the channels declared in FSSChannels, so the injected fssChannels bean can send and the
 * named listeners can receive.
 */
@EnableBinding(FSSChannels.class)
public class FSSMsgProcesser extends BaseMsgReceiver {
    private static final Logger logger = LoggerFactory.getLogger(FSSMsgProcesser.class);

    @Autowired
    private FirearmsSeasonService firearmsSeasonService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private FSSChannels fssChannels;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private TimesService timesService;

    /**
     * Used only to write NewItemsSMO payloads into log lines.
     */
    private static final Gson GSON = new Gson();

    /**
     * Only login events refresh the member's seasons. Other kinds of RegisterAndLoginSMO pass
     * through and do nothing.
     */
    @StreamListener("registerAndLoginInputForFSS")
    public void receive(final RegisterAndLoginSMO smo) {
        process(() -> {
            try {
                if (smo.isByLoginAction()) {
                    firearmsSeasonService.updateMemberSeasons(smo.getMemberId(), timesService.getTime());
                }
            } catch (Exception e) {
                logger.error("receive error", e);
            }
        });
    }

    /**
     * Task progress is updated only when the daily login count is exactly 1, so the first login of
     * each day counts once. A second or later login that day is just logged.
     */
    @StreamListener("mbrsDailyLoginCounter")
    public void receive(final MbrsDailyLoginCounterSMO smo) {
        process(() -> {
            logger.info("receive mbrsDailyLoginCounter:memberId={}, LoginTimesToday={}", smo.getMemberId(),
                    smo.getLoginTimesToday());
            try {
                if (smo.getLoginTimesToday() == 1) {
                    firearmsSeasonService.updateTasksByLogin(smo.getMemberId(), timesService.getTime());
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
        });

    }

    /**
     * Publishes the member's pending season reward count first, then a level-purchase deduction on
     * fssBuyLevels.
     */
    public void buyLevels(final Long memberId, final String amount) {
        sendFSSMemberSeasons(memberId);
        FSSBuyLevelsSMO smo = new FSSBuyLevelsSMO();
        smo.setMemberId(memberId);
        // The amount is sent negated, so "-30" becomes "30". A non-numeric amount throws here,
        // after the season count message has already gone out.
        smo.setDeduct(String.valueOf(Integer.valueOf(amount) * -1));
        fssChannels.fssBuyLevels().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * Syncs every currency in the map separately. A null or empty map is ignored. There is no
     * catch here, so a failing sync stops the remaining currencies of this message.
     */
    @StreamListener("mallAmounts")
    public void receive(final MemberAmountsSMO smo) {
        process(() -> {
            Map<Currency, String> amounts = smo.getAmounts();
            if (amounts == null || amounts.isEmpty()) {
                return;
            }
            for (Map.Entry<Currency, String> entry : amounts.entrySet()) {
                accountService.syncAccount(smo.getMemberId(), entry.getKey(), entry.getValue());
            }
        });
    }

    /**
     * Syncs one currency balance. Unlike most listeners there is no local try/catch.
     */
    @StreamListener("mallAmount")
    public void receive(final MemberAmountSMO smo) {
        process(() -> accountService.syncAccount(smo.getMemberId(), smo.getCurrency(), smo.getAmount()));
    }

    /**
     * Turns season rewards into item locators, merges them, resolves each through the template
     * display map and publishes one CommonRewardsSMO tagged FSS_TAKE_REWARD. It returns the merged
     * display rewards to the caller. The pending season count is sent before any of this, so it
     * reflects the state the caller left behind.
     */
    public List<RewardVo> takeReward(final Long globalId, final List<Reward> rewards) {
        sendFSSMemberSeasons(IdUtils.memberId(globalId));
        List<RewardVo> vos = new ArrayList<>();
        List<UniformItemLocator> allItems = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        // Null entries are skipped. A null list throws here, after the season count has already
        // been sent.
        for (Reward rwd : rewards) {
            if (rwd != null) {
                UniformItemLocator uil = new UniformItemLocator();
                allItems.add(uil);
                uil.setType(rwd.getType());
                uil.setTypeId(rwd.getTid());
                uil.setAmount(rwd.getNum());
                uil.setMerge(true);
            }
        }
        // The result is used from the same list afterwards, so the merge works in place. Locators
        // were flagged mergeable just above.
        UniformItemLocator.mergeItems(allItems);
        for (UniformItemLocator uil : allItems) {
            // Each merged locator yields its display rewards and any random items it expands into.
            // Random items are gathered separately and merged again below.
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
            randomItems.addAll(singleResult.getRandomItems());
            vos.addAll(singleResult.getRewards());
        }
        UniformItemLocator.mergeItems(randomItems);
        //发送
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);
        // The outgoing message holds both the merged fixed items and the merged random items under
        // one source name.
        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.FSS_TAKE_REWARD.name(), allItems, randomItems));
        fssChannels.fssRewards().send(MessageBuilder.withPayload(smo).build());
        // The display rewards are merged only after the message has gone out. The returned list is
        // what the caller shows, not what was sent.
        RewardVo.mergeVos(vos);
        return vos;
    }

    /**
     * Adds up the normal, VIP and advanced level rewards still to be taken over all unfinished
     * seasons, then always publishes the total, even when it is zero. Example: one open season
     * with 2 normal, 1 VIP and 0 advanced, plus a finished season with 5, gives 3.
     */
    public void sendFSSMemberSeasons(final Long memberId) {
        List<MemberSeason> memberSeasons = firearmsSeasonService.getMemberSeasonListForMember(memberId);
        int toTakeRewardCount = 0;
        for (MemberSeason memberSeason : memberSeasons) {
            if (memberSeason.isFinished()) {
                continue;
            }
            // 计算可领取数量
            toTakeRewardCount += memberSeason.toTakeLevelRewardCount();
            toTakeRewardCount += memberSeason.toTakeVIPLevelRewardCount();
            toTakeRewardCount += memberSeason.toTakeAdvancedLevelRewardCount();
        }
        FSSMemberSeasonsSMO fssMemberSeasonsSMO = new FSSMemberSeasonsSMO();
        fssMemberSeasonsSMO.setMemberId(memberId);
        fssMemberSeasonsSMO.setToTakeLevelRewardCount(toTakeRewardCount);
        fssChannels.fssMemberSeasons().send(MessageBuilder.withPayload(fssMemberSeasonsSMO).build());
    }

    /**
     * Publishes the pending season count, then an open-VIP deduction on fssOpenVip.
     */
    public void openVipReward(final Long memberId, final String amount) {
        sendFSSMemberSeasons(memberId);
        FSSOpenVipSMO smo = new FSSOpenVipSMO();
        smo.setMemberId(memberId);
        // Same negation as in buyLevels: "-30" is sent as "30". A non-numeric amount throws after
        // the season count has been sent.
        smo.setDeduct(String.valueOf(Integer.valueOf(amount) * -1));
        fssChannels.fssOpenVip().send(MessageBuilder.withPayload(smo).build());
    }

    @StreamListener("ppbRoomForFSS")
    public void receive(final PPBRoomSMO smo) {
        // Non-finish room events are filtered out before process is called, so they never reach
        // the work block.
        if (!smo.isBattleFinishAction()) {
            return;
        }
        process(() -> {
            PPBBattleReportSMO battleReport = smo.getBattleReport();
            if (battleReport == null) {
                return;
            }
            // Each player has its own try/catch. A missing report for one player, which fails on
            // playerReport access, is logged and the loop goes on to the next player.
            for (long playerId : smo.getAllPlayerIds()) {
                try {
                    PPBPlayerReportSMO playerReport = battleReport.getPlayerReport(playerId);
                    // 判断是否为RPG模式
                    boolean isRpgMode = false;
                    Long memberId = IdUtils.memberId(playerId);
                    // Two actions per player: battle completion with the win flag, then kills with
                    // the kill count. Each one reads the time again.
                    firearmsSeasonService.updateTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.battleCompleted, new ParametricUserActionContent(isRpgMode, playerReport.isWin()), timesService.getTime()));
                    firearmsSeasonService.updateTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.killInPVPBattle, new ParametricUserActionContent(isRpgMode, playerReport.getKillCount()), timesService.getTime()));
                    logger.info("receive pvp battle report: globalId={}, killCount:{}", playerId, playerReport.getKillCount());
                } catch (Exception e) {
                    logger.error("receive pvp battle report failure. globalId={}", playerId, e);
                }
            }
        });
    }

    @StreamListener("mainLevelsTask")
    public void receive(final HTGTaskSMO smo) {
        process(() -> {
            BattleReportSMO battleReport = smo.getBattleReport();
            if (battleReport == null) {
                return;
            }
            // Same two actions as the PPB listener, but flagged as RPG mode, with the win worked
            // out from teams.
            for (BattlePlayerReportSMO playerReport : battleReport.getPlayersReports()) {
                long globalId = playerReport.getGlobalId();
                try {
                    boolean isRpgMode = true;
                    // A player wins when their team equals the report's winning team.
                    boolean isWin = playerReport.getTeam() == battleReport.getWinTeam();
                    Long memberId = IdUtils.memberId(globalId);
                    firearmsSeasonService.updateTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.battleCompleted, new ParametricUserActionContent(isRpgMode, isWin), timesService.getTime()));
                    firearmsSeasonService.updateTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.killInPVPBattle, new ParametricUserActionContent(isRpgMode, playerReport.getKillCount()), timesService.getTime()));
                    logger.info("receive rpg battle report: globalId={}, killCount:{}", globalId, playerReport.getKillCount());
                } catch (Exception e) {
                    logger.error("receive rpg battle report failure. globalId={}", globalId, e);
                }
            }
        });
    }

    @StreamListener("incentiveOrderForFSS")
    public void receive(final IncentiveOrderSMO smo) {
        process(() -> {
            try {
                // An action type that is not a known IncentiveActionType name throws in valueOf.
                // It is logged and nothing is updated. Sharing finishes the sharing task, and
                // every other known type counts as an ad action.
                if (IncentiveActionType.valueOf(smo.getActionType()).equals(IncentiveActionType.sharing)) {
                    firearmsSeasonService.finishSharing(IdUtils.memberId(smo.getGlobalId()));
                } else {
                    firearmsSeasonService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()), TaskAwareUserActionType.ad, null, timesService.getTime()));
                }
            } catch (Exception e) {
                logger.error("receive incentiveOrderForFSS faild:", e);
            }
        });
    }

    @StreamListener("costRecord")
    public void receive(final AccoutingRecordSMO smo) {
        process(() -> {
            try {
                Long memberId = smo.getMemberId();
                int value = smo.getAccountingAmount();
                String currency = smo.getCurrency();
                // Only RMB_GOLD and GOLD records count. Other currencies return before logging.
                if (!Currency.RMB_GOLD.name().equals(currency) && !Currency.GOLD.name().equals(currency)) {
                    return;
                }
                // Only spending, a negative amount, can advance the decrease-gold task. Gains fall
                // through to the log line alone.
                if (value < 0) {
                    //如果去商场购买欲操作的货币是人民币货币 则不处理该逻辑
                    if (smo.getSource().startsWith("buy:") && Currency.RMB_GOLD.name().equals(currency)) {
                        logger.info("ConditionProcessor mall by rmbgold not recroad");
                        return;
                    }
                    // 因为返回的是负值，所以取反
                    UserAction action = new UserAction(memberId, TaskAwareUserActionType.decreaseGOld, new ParametricUserActionContent(-value), timesService.getTime());
                    // Spending from safeBox is still logged below but does not count toward tasks.
                    if (!"safeBox".equals(smo.getSource())) {
                        firearmsSeasonService.updateTasksByUserAction(action);
                    }
                }
                logger.info("gamelet receive memberId:{} accountingAmount:{} summary:{}", smo.getMemberId(),
                        smo.getAccountingAmount(), smo.getSummary());
            } catch (Exception e) {
                logger.error("receive AccoutingRecordSMO faild:", e);
            }
        });
    }

    @StreamListener("mallRecharge")
    public void receive(final MallRechargeSMO smo) {
        process(() -> {
            try {
                // Direct recharges are ignored. Others count as gold gained toward tasks.
                if (!smo.isDirect()) {
                    // The cast to int happens before the multiplication, so money is rounded up
                    // and then scaled. Example: 6.5 becomes 7 and then 70.
                    int value = (int) Math.ceil(smo.getMoney()) * 10;
                    ParametricUserActionContent ctx = new ParametricUserActionContent(value);
                    UserAction action = new UserAction(IdUtils.memberId(smo.getGlobalId()), TaskAwareUserActionType.increaseGOld, ctx, timesService.getTime());
                    firearmsSeasonService.updateTasksByUserAction(action);
                }
            } catch (Exception e) {
                logger.error("boughtGold error:", e);
            }
        });
    }

    @StreamListener("itemConditionTask")
    public void receive(final String itemConditionTask) {
        process(() -> {
            try {
                // The payload is expected as four '@'-separated fields. The first three are parsed
                // only to check them; a bad value or too few fields throws, and the message is
                // logged without any task update.
                String[] itemInfo = itemConditionTask.split("@");
                IdUtils.memberId(itemInfo[0]);
                Integer.parseInt(itemInfo[1]);
                Integer.parseInt(itemInfo[2]);
                // Only the fourth field decides whose weapon-upgrade task advances.
                Long globalId = IdUtils.globalId(itemInfo[3]);

                UserAction action = new UserAction(IdUtils.memberId(globalId), TaskAwareUserActionType.upgradeWeapon, null, timesService.getTime());
                firearmsSeasonService.updateTasksByUserAction(action);
            } catch (Exception e) {
                logger.error("receive itemConditionTask faild:{}", itemConditionTask, e);
            }
        });
    }

    @StreamListener("cstRewordForFSS")
    public void receive(final CommonRewardsSMO smo) {
        process(() -> {
            try {
                UniformItemResultSMO uniformItemResultSMO = smo.getUniformItemResultSMO();
                // Only reward messages that carry an item result count as a casting action.
                // Messages without one are ignored.
                if (null != uniformItemResultSMO) {
                    UserAction action = new UserAction(IdUtils.memberId(smo.getGlobalId()), TaskAwareUserActionType.casting, null, timesService.getTime());
                    firearmsSeasonService.updateTasksByUserAction(action);
                }
            } catch (Exception e) {
                logger.error("receiveCstRewards errer", e);
            }
        });
    }

    /**
     * Packages the task, template and order ids into a sharing-type incentive message on
     * fssIncentive. Nothing is updated locally.
     */
    public void taskSharingIncentiveOrder(long globalId, String taskId, int templateId, String orderId) {
        FSSIncentiveSMO fss = new FSSIncentiveSMO();
        fss.setGlobalId(globalId);
        fss.setOrderId(orderId);
        fss.setActionType(IncentiveActionType.sharing.name());
        fss.setTaskId(taskId);
        fss.setTemplateId(templateId);
        fssChannels.fssIncentive().send(MessageBuilder.withPayload(fss).build());
    }

    /**
     * Publishes only the number of daily tasks with rewards waiting. It does not change any task
     * itself.
     */
    public void updateTasksByUserAction(Long memberId) {
        //1.获取可领取奖励的每日任务数
        int toTakeRewardTaskCount = firearmsSeasonService.queryAllToTakeRewardDailyTaskTplIds(memberId).size();
        //2.发送mq
        FSSTasksSMO smo = new FSSTasksSMO();
        smo.setMemberId(memberId);
        smo.setToTakeRewardTaskCount(toTakeRewardTaskCount);
        fssChannels.updateFSSTasks().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * Publishes the same daily-task count as updateTasksByUserAction, then the pending season
     * reward count.
     */
    public void takeTaskReward(Long memberId) {
        //1.获取可领取奖励的每日任务数
        int toTakeRewardTaskCount = firearmsSeasonService.queryAllToTakeRewardDailyTaskTplIds(memberId).size();
        //2.发送mq
        FSSTasksSMO fssTasksSMO = new FSSTasksSMO();
        fssTasksSMO.setMemberId(memberId);
        fssTasksSMO.setToTakeRewardTaskCount(toTakeRewardTaskCount);
        fssChannels.updateFSSTasks().send(MessageBuilder.withPayload(fssTasksSMO).build());
        // 发送FSS季节
        sendFSSMemberSeasons(memberId);

    }

    @StreamListener("newItemsForHFW")
    public void receive(final NewItemsSMO smo) {
        process(() -> {
            try {
                logger.info("firearms season unlock card NewItemsSMO:{}", GSON.toJson(smo));
                Long memberId = smo.getMemberId();
                List<Object> itemList = smo.getItemList();
                // Items arrive as untyped maps, so the casts below follow their shape. A null
                // list, a wrong type or a missing data map throws, skips the remaining items and
                // is logged. Unlock changes already made for earlier items stay.
                for (Object obj : itemList) {
                    @SuppressWarnings("unchecked")
                    Map<Object, Object> item = (Map<Object, Object>) obj;
                    String type = (String) item.get("type");
                    if ("prop".equals(type)) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> data = (Map<String, Object>) item.get("data");
                        if ("unlockFssSeason".equals(data.get("script"))) {
                            Integer pid = (Integer) data.get("pid");
                            Integer number = (Integer) data.get("amount");
                            Integer unit = (Integer) data.get("scriptParameter");
                            // Cards added equal the item amount times the script parameter.
                            // Example: amount 2 with parameter 3 adds 6. A missing value here
                            // throws while unboxing.
                            firearmsSeasonService.changeUnlockSeasonCardAmount(memberId, pid, number * unit);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("receive NewItemsSMO failure,items:{}", GSON.toJson(smo), e);
            }
        });
    }
}
