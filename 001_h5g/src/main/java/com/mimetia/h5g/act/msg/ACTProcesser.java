/*
 * Connects this module's activity logic to the message broker. Inbound listeners turn battle
 * results, online time, login and logout events, currency changes, daily login counts and item
 * grants into calls on ActionService, RecorderManager and SimpleActivityService. Most of those
 * calls record user game data as a type, subtype, value and timestamp. Public methods build
 * message objects and publish them on the ACTChannels outputs for rewards, trades and lucky-draw
 * items, and oneshot actions recorded from battle reports are announced on the oneshot channel.
 * Each listener that has a body runs it inside the inherited process call.
 */
package com.mimetia.h5g.act.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.act.aggr.ActionType;
import com.mimetia.h5g.act.aggr.OneshotAction;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.act.service.ActionService;
import com.mimetia.h5g.act.service.RecorderManager;
import com.mimetia.h5g.act.service.SimpleActivityService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.act.OneshotActionSMO;
import com.mimetia.h5g.smo.act.UserGameDataSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.MemberAmountSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MemberDayOnlineStatSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Makes Spring Cloud Stream create the channels declared in ACTChannels, which are then injected
 * into the field below.
 */
@EnableBinding(ACTChannels.class)
public class ACTProcesser extends BaseMsgReceiver {

    private static final Logger LOGGER = LoggerFactory.getLogger(ACTProcesser.class);

    /**
     * Its methods return the bound output channels; every outgoing message in this class is sent
     * through them.
     */
    @Autowired
    private ACTChannels actChannels;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private ActionService actionService;
    @Autowired
    private SimpleActivityService activityService;
    @Autowired
    private RecorderManager recorderManager;
    @Autowired
    private TimesService timesService;
    @Autowired
    private SimpleActivityService simpleActivityService;

    /**
     * Grants one fixed item locator (type 3, typeId 43, amount 10) for the given action. It
     * resolves how the item displays through the template item-display map, publishes a
     * CommonRewardsSMO tagged with the action type's name on actRewards, and returns the resolved
     * rewards to the caller. The message is sent before the return, so a failing send leaves the
     * caller with no result.
     */
    public List<RewardVo> compleate(Long globalId, ActionType actionType) {
        CommonRewardsSMO commonRewardsSMO = new CommonRewardsSMO();
        commonRewardsSMO.setGlobalId(globalId);
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        // The locator is added to the list before its fields are set; the list holds the same
        // object, so the values set below are what gets published.
        allItems.add(uil);
        uil.setType(3);
        uil.setTypeId(43);
        uil.setAmount(10L);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        commonRewardsSMO.setUniformItemResultSMO(new UniformItemResultSMO(actionType.name(), allItems, singleResult.getRandomItems()));
        actChannels.actRewards().send(MessageBuilder.withPayload(commonRewardsSMO).build());
        return singleResult.getRewards();
    }

    /**
     * Same flow as compleate but with a different fixed locator (type 5, typeId 48, amount 1),
     * again published on actRewards with the action type's name.
     */
    public List<RewardVo> compleateDailyAction(Long globalId, ActionType actionType) {
        CommonRewardsSMO commonRewardsSMO = new CommonRewardsSMO();
        commonRewardsSMO.setGlobalId(globalId);
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        allItems.add(uil);
        uil.setType(5);
        uil.setTypeId(48);
        uil.setAmount(1L);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        commonRewardsSMO.setUniformItemResultSMO(new UniformItemResultSMO(actionType.name(), allItems, singleResult.getRandomItems()));
        actChannels.actRewards().send(MessageBuilder.withPayload(commonRewardsSMO).build());
        return singleResult.getRewards();
    }

    /**
     * Acts only on battle-finish events that carry a report. Every player in the room gets a
     * pvpBattle oneshot action recorded under the member id derived from their global id. A notice
     * is sent only when recordOneshotAction returns a non-null action.
     */
    @StreamListener(ACTChannels.ppbRoomForACT)
    public void receive(PPBRoomSMO smo) {
        process(() -> {
            if (smo.isBattleFinishAction()) {
                PPBBattleReportSMO battleReport = smo.getBattleReport();
                if (battleReport != null) {
                    // The double cast turns the raw id list into List<Long>. Each element is
                    // unboxed to long in the loop header, so a null or non-Long element throws at
                    // that point.
                    for (long globalId : (List<Long>) (List) smo.getAllPlayerIds()) {
                        OneshotAction oneshotAction = actionService.recordOneshotAction(IdUtils.memberId(globalId), ActionType.pvpBattle);
                        if (oneshotAction != null) {
                            sendOneshotAction(globalId, oneshotAction);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies each argument unchanged into a BargainTradeSMO and publishes it on bargainTrade.
     * Nothing waits for a reply, and the result of send is not checked.
     */
    public void trade(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
        BargainTradeSMO bargainTradeSMO = new BargainTradeSMO();
        bargainTradeSMO.setActivityId(activityId);
        bargainTradeSMO.setMemberId(memberId);
        bargainTradeSMO.setDeduct(deduct);
        bargainTradeSMO.setItemType(itemType);
        bargainTradeSMO.setItemId(itemId);
        bargainTradeSMO.setItemNum(itemNum);
        bargainTradeSMO.setPriceType(priceType);
        bargainTradeSMO.setPrice(price);
        bargainTradeSMO.setSource(source);
        actChannels.bargainTrade().send(MessageBuilder.withPayload(bargainTradeSMO).build());
    }

    /**
     * Forwards the caller's prepared reward list unchanged to the luckDrawReward output.
     */
    public void rewardItems(RewardsListSMO rewardsListSMO) {
        actChannels.luckDrawReward().send(MessageBuilder.withPayload(rewardsListSMO).build());
    }

    @StreamListener(ACTChannels.memberDayOnlineStat)
    public void receive(MemberDayOnlineStatSMO memberDayOnlineStatSMO) {
        process(() -> {
            long onlineTimes = memberDayOnlineStatSMO.getTotalOnlineTimes();
            // Stores the day's total online time as ONLINE_TIME with subtype 0 and overtime 0. The
            // timestamp comes from TimesService at the moment of receipt, not from the message.
            recorderManager.saveUserGameData(memberDayOnlineStatSMO.getMemberId(), UserGameDataType.ONLINE_TIME, 0,
                    onlineTimes, timesService.getTime(), 0L);
        });
    }

    @StreamListener("registerAndLoginInputForFSS")
    public void receive(RegisterAndLoginSMO registerAndLoginSMO) {
        process(() -> {
            try {
                // A login syncs the member's activity bean, and a logout runs the "logout"
                // activities. A message that is neither does nothing. Exceptions are logged and
                // swallowed here, so they never reach process.
                if (registerAndLoginSMO.isByLoginAction()) {
                    simpleActivityService.syncUserActivityBean(registerAndLoginSMO);
                } else if (registerAndLoginSMO.isByLogoutAction()) {
                    activityService.playActivityWithType(registerAndLoginSMO.getMemberId(), "logout");
                }
            } catch (Exception e) {
                LOGGER.error("receive error", e);
            }
        });
    }

    @StreamListener("mallAmount")
    public void receive(MemberAmountSMO smo) {
        // The currency kind's value becomes the subtype. The change value goes through
        // Double.intValue, so 12.9 is stored as 12 and -3.7 as -3. Unlike the other listeners, the
        // timestamp is the message's own dateline.
        process(() -> recorderManager.saveUserGameData(smo.getMemberId(), UserGameDataType.CURRENCY, smo.getCurrency().getValue(),
                Double.valueOf(smo.getChangeValue()).intValue(), smo.getDateline(), 0L));
    }

    @StreamListener("mbrsDailyLoginCounter")
    public void receive(MbrsDailyLoginCounterSMO smo) {
        process(() -> {
            LOGGER.info("receive mbrsDailyLoginCounter:memberId={}, LoginTimesToday={}", smo.getMemberId(),
                    smo.getLoginTimesToday());
            try {
                // Only a count of exactly 1 triggers the activities, so a message with count 2 or
                // more has no effect here.
                if(smo.getLoginTimesToday() == 1) { // 每日第一次登陆算作有效登陆
                    activityService.playActivityWithType(smo.getMemberId(), "login");
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        });
    }

    @StreamListener(ACTChannels.ppbRoomForACT)
    public void receive(UserGameDataSMO userGameDataSMO) {

    }

    // Items START vvv

    @StreamListener("newItemsForHFW")
    public void receive(NewItemsSMO smo) {
        process(() -> {
            try {
                LOGGER.info("change user game data NewItemsSMO:{}", smo);
                Long memberId = smo.getMemberId();
                List<Object> itemList = smo.getItemList();
                // Each entry is expected to be a map with a "type" and a "data" map. Only "prop"
                // entries are recorded; all other entries are skipped.
                for (Object obj : itemList) {
                    Map<Object, Object> item = (Map) obj;
                    String type = (String) item.get("type");
                    if ("prop".equals(type)) {
                        Map<String, Object> data = (Map<String, Object>) item.get("data");
                        Integer pid = (Integer) data.get("pid");
                        Integer number = (Integer) data.get("amount");
                        // Unboxing throws if scriptParameter is missing. The catch below then logs
                        // the error, and the remaining items in the message are not processed.
                        int dataSubType = (Integer) data.get("scriptParameter");
                        String script = (String) data.get("script");
                        // An exact "changeGamePoint" records POINT and "changeGameGlobalPoint"
                        // records GLOBAL_POINT. Any other script goes through the pattern, where
                        // the digits after the suffix give the type number.
                        if ("changeGamePoint".equals(script)) {
                            recorderManager.saveUserGameData(memberId, UserGameDataType.POINT, dataSubType, number.intValue(),
                                    timesService.getTime(), 0L);
                        } else if ("changeGameGlobalPoint".equals(script)) {
                            recorderManager.saveUserGameData(memberId, UserGameDataType.GLOBAL_POINT, dataSubType,
                                    number.intValue(), timesService.getTime(), 0L);
                        } else {
                            // the game data type is taken from the script name suffix
                            Matcher matcher = PATTERN.matcher(script);
                            // For example, the script "changeGamePoint_12" gives group 1 = "12",
                            // so the value is saved under type 12 with the item's scriptParameter
                            // as subtype. A script that does not match is ignored.
                            if (matcher.find()) {
                                recorderManager.saveUserGameData(memberId, Integer.parseInt(matcher.group(1)),
                                        dataSubType, number.intValue(), timesService.getTime(), 0L);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.error("receive NewItemsSMO failure,items:{}", smo, e);
            }
        });
    }

    /**
     * Anchored only at the start, so trailing text after the digits is allowed:
     * "changeGamePoint_7x" still yields 7.
     */
    static final Pattern PATTERN = Pattern.compile("^changeGamePoint_(\\d+)");

    // Items END ^^^

	private void sendOneshotAction(long globalId, OneshotAction oneshotAction) {
		// Announces a recorded oneshot action on the oneshotAction output, using the room's global
		// id together with the member id and type name taken from the action.
		OneshotActionSMO smo = new OneshotActionSMO();
		smo.setGlobalId(globalId);
		smo.setMemberId(oneshotAction.getMemberId());
		smo.setType(oneshotAction.getType().name());
		actChannels.oneshotAction().send(MessageBuilder.withPayload(smo).build());
	}

}
