/*
 * Turns game events arriving on stream channels into task progress. Spending, item upgrades and
 * changes, incentive and ad orders, recharges, PvP room results, logins and hunting-ground battles
 * each end in ConditionService calls, mostly kfkDoTaskbyType with a task type number and an
 * amount. Every listener runs its work inside process from BaseMsgReceiver, and most catch
 * exceptions themselves so a malformed message is logged and dropped. Member ids are derived from
 * global ids with IdUtils.memberId, except where the message already carries one. trade and reward
 * go the other way, publishing on the bargainTrade and luckDrawReward outputs.
 */
package com.mimetia.h5g.condition.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.condition.aggr.ConditionTaskType;
import com.mimetia.h5g.condition.dto.ConditionAdTicketDTO;
import com.mimetia.h5g.condition.service.ConditionService;
import com.mimetia.h5g.enums.DirectRechargeType;
import com.mimetia.h5g.nl.service.NeoLoginService;
import com.mimetia.h5g.returner.service.TaskRService;
import com.mimetia.h5g.smo.athletic.battle.BattlePlayerReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.welcome.service.WelService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ConditionChannels.class)
public class ConditionProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ConditionService conditionService;

    @Autowired
    private ConditionChannels conditionChannels;

    @Autowired
    private NeoLoginService neoLoginService;

    @Autowired
    private TaskRService taskRService;

    @Autowired
    private WelService welService;

    /**
     * Used only to render payloads in log lines.
     */
    Gson gson = new Gson();

    @StreamListener(ConditionChannels.costRecord)
    public void receive(AccoutingRecordSMO costRecord) {
        process(() -> {
            try {
                logger.info("ConditionProcessor costRecord AccoutingRecordSMO smo:{}", gson.toJson(costRecord));
                Long memberId = costRecord.getMemberId();
                int value = costRecord.getAccountingAmount();
                String currency = costRecord.getCurrency();
                // Only spending counts: the amount must be negative and in RMB_GOLD or GOLD. For
                // example, GOLD -50 continues, while GOLD +50 or any other currency returns.
                if (!(Currency.RMB_GOLD.name().equals(currency) || Currency.GOLD.name().equals(currency)) || value >= 0) {
                    return;
                }
                // RMB_GOLD spent on a source starting with buy: is ignored, while GOLD spent the
                // same way still counts; a null source throws here and lands in the catch.
                if (costRecord.getSource().startsWith("buy:") && Currency.RMB_GOLD.name().equals(currency)) {
                    logger.info("ConditionProcessor mall by rmbgold not recroad");
                    return;
                }

                logger.info("gamelet receive memberId:{} accountingAmount:{} summary:{}", costRecord.getMemberId(), costRecord.getAccountingAmount(), costRecord.getSummary());
                // Task type 1 receives the amount negated, so spending 50 adds 50; spending from
                // safeBox is excluded.
                if (!"safeBox".equals(costRecord.getSource())) {
                    //元宝消耗任务
                    conditionService.kfkDoTaskbyType(memberId, 1, -value);
                }
            } catch (Exception e) {
                logger.error("receive AccoutingRecordSMO faild:", e);
            }
        });
    }


    @StreamListener(ConditionChannels.itemConditionTask)
    public void receive(String itemConditionTask) {
        process(() -> {
            try {
                // The payload format is memberPart@int@int; fewer than three parts or non-numeric
                // fields throw and are logged.
                String[] itemInfo = itemConditionTask.split("@");
                conditionService.itemUpgradeConditionTask(IdUtils.memberId(itemInfo[0]), Integer.parseInt(itemInfo[1]), Integer.parseInt(itemInfo[2]));
            } catch (Exception e) {
                logger.error("receive ItemConditionTaskSMO faild:", e);
            }
        });
    }


    @StreamListener(ConditionChannels.logItemChangeForCondition)
    public void receive(LogItemChangeSMO logItemChangeSMO) {
        process(() -> {
            try {
                // Item use, upgrade and sale logs are passed whole to the service.
                conditionService.itemConditionTask(logItemChangeSMO);
            } catch (Exception e) {
                logger.error("receive LogItemChangeSMO faild:", e);
            }
        });
    }


    @StreamListener(ConditionChannels.incentiveOrderForCD)
    public void receive(IncentiveOrderSMO incentiveOrder) {
        process(() -> {
            try {
                // Non-ad orders add 1 to task type 7.
                if (!"ad".equals(incentiveOrder.getActionType())) {
                    conditionService.kfkDoTaskbyType(IdUtils.memberId(Long.valueOf(incentiveOrder.getGlobalId())), 7, 1);
                } else {//广告
                    // Ad orders with a stored ticket under the order id complete that ticket's
                    // task; without one, task type 6 gets 1. A non-numeric globalId fails in
                    // Long.valueOf and is logged.
                    ConditionAdTicketDTO conditionAdTicket = conditionService.getAdDto(incentiveOrder.getId());
                    if (null != conditionAdTicket) {
                        conditionService.completeAdTask(conditionAdTicket);
                    } else {
                        conditionService.kfkDoTaskbyType(IdUtils.memberId(Long.valueOf(incentiveOrder.getGlobalId())), 6, 1);
                    }
                }
            } catch (Exception e) {
                logger.error("receive incentiveOrderForCD IncentiveOrderSMO faild:", e);
            }
        });
    }

    @StreamListener(ConditionChannels.mallRechargeForCD)
    public void receive(MallRechargeSMO rechargeSMO) {
        process(() -> {
            try {
                try {
                    // Ordinary recharges feed task type 4, recordCharge and welService, while
                    // direct purchases only reach recordCharge.
                    if (!rechargeSMO.isDirect()) {
                        //累计充值
                        conditionService.kfkDoTaskbyType(IdUtils.memberId(rechargeSMO.getGlobalId()), 4, (int) Math.ceil(rechargeSMO.getMoney()) * 10);
                        // Money is rounded up before the tenfold scaling: 6.3 becomes 7, so task 4
                        // and recordCharge get 70, while welService.charge on the next line gets
                        // 7.
                        neoLoginService.recordCharge(IdUtils.memberId(rechargeSMO.getGlobalId()), (int) Math.ceil(rechargeSMO.getMoney()) * 10);
                        welService.charge(IdUtils.memberId(rechargeSMO.getGlobalId()), (int) Math.ceil((rechargeSMO.getMoney())));
                    } else {
                        // A null directSource throws here and is caught by the inner handler,
                        // skipping recordCharge.
                        if (rechargeSMO.getDirectSource().equals(DirectRechargeType.MONTHLY_CARD.name())) {
                        } else if (rechargeSMO.getDirectSource().equals(DirectRechargeType.NEW_FIRST_CHARGE.name())) {
                            //首次充值不算充值
                        }
                        neoLoginService.recordCharge(IdUtils.memberId(rechargeSMO.getGlobalId()), (int) Math.ceil(rechargeSMO.getMoney()) * 10);
                    }
                } catch (Exception e) {
                    logger.error("globalId:{} memberId:{} mallRechargeForCD addAmount kfkDoTaskbyType error", rechargeSMO.getGlobalId(), IdUtils.memberId(rechargeSMO.getGlobalId()), e);
                }
            } catch (Exception e) {
                logger.error("globalId:{} memberId:{} mallRechargeForCD addAmount error", rechargeSMO.getGlobalId(), IdUtils.memberId(rechargeSMO.getGlobalId()), e);

            }
        });
    }


    /**
     * 发送交易信息
     *
     * @param activityId 活动id
     */
    public void trade(Long memberId, String tradeId, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
        // tradeId travels in the deduct field, and the filled message goes out on bargainTrade
        // with no result returned.
        BargainTradeSMO bargainTradeSMO = new BargainTradeSMO();
        bargainTradeSMO.setActivityId(activityId);
        bargainTradeSMO.setMemberId(memberId);
        bargainTradeSMO.setDeduct(tradeId);
        bargainTradeSMO.setItemType(itemType);
        bargainTradeSMO.setItemId(itemId);
        bargainTradeSMO.setItemNum(itemNum);
        bargainTradeSMO.setPriceType(priceType);
        bargainTradeSMO.setPrice(price);
        bargainTradeSMO.setSource(source);
        conditionChannels.bargainTrade().send(MessageBuilder.withPayload(bargainTradeSMO).build());
    }

    /**
     * 奖励发送
     *
     * @param smo
     */
    public void reward(RewardsListSMO smo) {
        // Publishes the reward list unchanged on the luckDrawReward output.
        conditionChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * PVP对局结束统计
     *
     * @param roomSMO
     */
    @StreamListener("ppbRoomForFSS")
    public void receive(PPBRoomSMO roomSMO) {
        // Logged before process, so every room message is recorded, whether finished or not.
        logger.info("ppbRoomForFSS:{}", gson.toJson(roomSMO));
        process(() -> {
            // Only finished battles that carry a report are counted.
            if (roomSMO.isBattleFinishAction()) {
                PPBBattleReportSMO battleReport = roomSMO.getBattleReport();
                if (battleReport != null) {
                    for (Long playerId : roomSMO.getAllPlayerIds()) {
                        long globalId = playerId;
                        // Each player has its own try, so one failing report, such as a null one,
                        // skips only that player.
                        try {
                            PPBPlayerReportSMO playerReport = battleReport.getPlayerReport(globalId);
                            // A win adds PVPWIN; PVP, USEWEAPON with the main weapon code and
                            // CHARACTER with both character codes are added for every player whose
                            // report is read.
                            if (playerReport.isWin()) {
                                conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.PVPWIN.getType(), 1);
                            }
                            conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.PVP.getType(), 1);
                            // Biochemical modes also count BIO; a null play mode throws and skips
                            // the player's remaining counts.
                            if (roomSMO.getPlayMode().equals("BIOCHEMICAL") || roomSMO.getPlayMode().equals("FINAL_BIOCHEMICAL")) {
                                conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.BIO.getType(), 1);
                            }
                            conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.USEWEAPON.getType(), 1, playerReport.getMainWeaponCode());
                            conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.CHARACTER.getType(), 1, playerReport.getCharacterCodeA(), playerReport.getCharacterCodeB());
                            // The team check has its own catch, so its failure is logged without a
                            // stack trace; a team id above 0 marks a team battle that adds
                            // TEAMPVP.
                            try {
                                //组队对局
                                if (roomSMO.getBattleReport().getPlayerReport(globalId).getTeamId() > 0L) {
                                    conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.TEAMPVP.getType(), 1);
                                }
                            } catch (Exception e) {
                                logger.error("ppbRoomForFSS kfkDoTaskbyType TEAMPVP error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录统计
     *
     * @param loginSMO
     */
    @StreamListener("registerAndLoginInputForFSS")
    public void receive(RegisterAndLoginSMO loginSMO) {
        process(() -> {
            try {
                // The message's memberId is used as is, with no IdUtils conversion, and each login
                // adds 1 to LOGIN_SOMEDAY.
                conditionService.kfkDoTaskbyType(loginSMO.getMemberId(), ConditionTaskType.LOGIN_SOMEDAY.getType(), 1);
            } catch (Exception e) {
                logger.error("receive error", e);
            }
        });
    }

    /**
     * 狩猎场对局统计
     *
     * @param taskSMO
     */
    @StreamListener("mainLevelsTask")
    public void receive(HTGTaskSMO taskSMO) {
        // Unlike the other listeners, there is no local catch here, so an exception ends the loop
        // for the remaining players and reaches process.
        process(() -> {
            BattleReportSMO battleReport = taskSMO.getBattleReport();
            if (battleReport != null) {
                for (BattlePlayerReportSMO playerReport : battleReport.getPlayersReports()) {
                    long globalId = playerReport.getGlobalId();
                    // Activity battles count HGASOLO for hgaType 1 and HGAMULIT for 2, and any
                    // other type adds nothing; non-activity battles count HUNTGROUND.
                    if (taskSMO.isActivity()) {
                        if (taskSMO.getHgaType() == 1) {
                            conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.HGASOLO.getType(), 1);
                        } else if (taskSMO.getHgaType() == 2) {
                            conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.HGAMULIT.getType(), 1);
                        }
                    } else {
                        conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.HUNTGROUND.getType(), 1);
                    }
                    // Every reported player also gets CHARACTER_PVE with both character codes.
                    conditionService.kfkDoTaskbyType(IdUtils.memberId(globalId), ConditionTaskType.CHARACTER_PVE.getType(), 1, playerReport.getCharacterCodeA(), playerReport.getCharacterCodeB());
                }
            }
        });
    }
}
