/*
 * Consumes first-win events from the HFWChannels inputs, turns each one into a call on
 * HTGFirstWinService, and publishes the results on the two outputs. Every listener passes its work
 * to the inherited process method as a lambda and catches exceptions inside it, so a failing
 * message is logged and dropped. The receiver and the service call each other: inbound messages
 * flow into the service, and after login and participation updates the service calls
 * sendMemberFirstWinState back here. Opportunities the service computes are sent only when they
 * are non-null.
 */
package com.mimetia.h5g.hfw.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinState;
import com.mimetia.h5g.hfw.service.HTGFirstWinService;
import com.mimetia.h5g.smo.htg.FirstWinOpportunitySMO;
import com.mimetia.h5g.smo.htg.HTGBountyRewardSMO;
import com.mimetia.h5g.smo.htg.MainLevelsPlayerSMO;
import com.mimetia.h5g.smo.htg.MainLevelsRoomSMO;
import com.mimetia.h5g.smo.htg.MemberHTGFirstWinStateSMO;
import com.mimetia.h5g.smo.htg.ParticipateFirstWinSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.times.service.TimesService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(HFWChannels.class)
public class HFWMsgProcesser extends BaseMsgReceiver {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private HFWChannels hfwChannels;

    @Autowired
    private HTGFirstWinService htgFirstWinService;

    @Autowired
    private TimesService timesService;

    private Gson gson = new Gson();

    @StreamListener(HFWChannels.registerAndLoginInputForHFW)
    public void receive(
            final RegisterAndLoginSMO registerAndLoginSMO) {
        process(() -> {
            try {
                // Only login events refresh the member's state and trigger a state broadcast
                // through the service; registration events change nothing here.
                if (registerAndLoginSMO.isByLoginAction()) {
                    htgFirstWinService.updateMemberHTGFirstWinState(registerAndLoginSMO.getMemberId(),
                            timesService.getTime(), registerAndLoginSMO.getLevel());
                }
            } catch (Exception e) {
                logger.error("receive registerAndLoginInputForHFW error", e);
            }
        });
    }

    @StreamListener(HFWChannels.newItemsForHFW)
    public void receive(
            final NewItemsSMO newItemsSMO) {
        process(() -> {
            try {
                logger.info("newItemsForHFW:{}", gson.toJson(newItemsSMO));
                // A positive coin id short-circuits the item scan: only the coin is recorded,
                // under the fixed type 3, and the item list is ignored even when it is non-empty.
                if (newItemsSMO.getCoinId() > 0) {
                    htgFirstWinService.updateMemberFirstWinRewardsNotAvailable(newItemsSMO.getMemberId(), 3,
                            newItemsSMO.getCoinId());
                    return;
                }
                // Each entry is a raw Map taken from the payload; its type string selects the
                // BaseItemType code and the key of the template id inside data (wid, cid or pid).
                for (Object obj : newItemsSMO.getItemList()) {
                    Map item = (Map) obj;
                    String type = (String) item.get("type");
                    int itemType = 0;
                    if ("weapon".equals(type)) {
                        itemType = BaseItemType.weapon.getType();
                    } else if ("gameCharacter".equals(type)) {
                        itemType = BaseItemType.gameCharacter.getType();
                    } else if ("prop".equals(type)) {
                        itemType = BaseItemType.prop.getType();
                    }
                    // An unrecognised type leaves itemType and tid at 0 and still reaches the
                    // service, whose accept check then decides whether anything is recorded.
                    Integer tid = 0;
                    if (itemType == BaseItemType.weapon.getType()) {
                        Map data = (Map) item.get("data");
                        tid = (Integer) data.get("wid");
                        boolean permanent = (boolean) data.get("permanent");
                        // Only permanent weapons and characters count; props are read without a
                        // permanent flag and are always passed on.
                        if (!permanent)
                            continue;
                    } else if (itemType == BaseItemType.gameCharacter.getType()) {
                        Map data = (Map) item.get("data");
                        tid = (Integer) data.get("cid");
                        boolean permanent = (boolean) data.get("permanent");
                        if (!permanent)
                            continue;
                    } else if (itemType == BaseItemType.prop.getType()) {
                        Map data = (Map) item.get("data");
                        tid = (Integer) data.get("pid");
                    }
                    // A missing permanent flag or id fails on unboxing, and the catch below then
                    // ends the loop, so later items in the same message are not applied.
                    htgFirstWinService.updateMemberFirstWinRewardsNotAvailable(newItemsSMO.getMemberId(), itemType,
                            tid);
                }
            } catch (Exception e) {
                logger.error("newItemsForHFW error:memberId={}", newItemsSMO.getMemberId(), e);
            }
        });
    }

    @StreamListener(HFWChannels.participateFirstWin)
    public void receive(
            final ParticipateFirstWinSMO participateFirstWinSMO) {
        process(() -> {
            // memberId is derived before the try so that the error log can include it; an
            // exception from IdUtils itself is not caught by this block.
            Long memberId = IdUtils.memberId(participateFirstWinSMO.getGlobalId());
            try {
                logger.info("participateFirstWin:{}", gson.toJson(participateFirstWinSMO));
                htgFirstWinService.participateFirstWin(memberId, participateFirstWinSMO.isBounty(),
                        participateFirstWinSMO.getLevel());
            } catch (Exception e) {
                logger.error("ParticipateFirstWinSMO error:globalId:{},memberId:{}", participateFirstWinSMO.getGlobalId(),
                        memberId, e);
            }
        });
    }

    @StreamListener(HFWChannels.bountyRewardForHFW)
    public void receive(
            final HTGBountyRewardSMO htgBountyRewardSMO) {
        process(() -> {
            try {
                logger.info("HTGBountyRewardSMO:{}", gson.toJson(htgBountyRewardSMO));
                // At most one opportunity per bounty reward message; null means the service
                // declined, either because the bounty was already taken with no day change or
                // because the difficulty did not match.
                FirstWinOpportunitySMO fwo = htgFirstWinService.getBountyFirstWinOpportunity(
                        IdUtils.memberId(htgBountyRewardSMO.getGlobalId()), timesService.getTime(),
                        htgBountyRewardSMO.getLevelId(), htgBountyRewardSMO.getDifficultyId(),
                        htgBountyRewardSMO.getDifficulty(), htgBountyRewardSMO.getTid(), htgBountyRewardSMO.getNum());
                if (fwo != null) {
                    hfwChannels.firstWinOpportunity().send(MessageBuilder.withPayload(fwo).build());
                    logger.info("sendBountyFirstWinOpportunity:{}", gson.toJson(fwo));
                }
            } catch (Exception e) {
                logger.error("HTGBountyRewardSMO error:roomId={}", htgBountyRewardSMO.getRoomId(), e);
            }
        });
    }

    @StreamListener(HFWChannels.mainLevelsRoomForHFW)
    public void receive(
            final MainLevelsRoomSMO mainLevelsRoomSMO) {
        process(() -> {
            try {
                logger.info("mainLevelsRoomForHFW:{}", gson.toJson(mainLevelsRoomSMO));
                // Bounty rooms are skipped here; bounty opportunities come only from the
                // bountyRewardForHFW listener.
                if (!mainLevelsRoomSMO.isBounty()) {
                    // Each player in a non-bounty room is evaluated on their own and may get their
                    // own message. An exception for one player ends the loop, so the remaining
                    // players in that room get nothing from this message.
                    for (MainLevelsPlayerSMO player : mainLevelsRoomSMO.getPlayers()) {
                        FirstWinOpportunitySMO fwo = htgFirstWinService.getFirstWinOpportunity(
                                IdUtils.memberId(player.getGlobalId()), timesService.getTime(),
                                mainLevelsRoomSMO.getLevelId(), mainLevelsRoomSMO.getDifficultyId());
                        if (fwo != null) {
                            hfwChannels.firstWinOpportunity().send(MessageBuilder.withPayload(fwo).build());
                            logger.info("sendFirstWinOpportunity:{}", gson.toJson(fwo));
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("mainLevelsRoomForHFW error:roomId={}", mainLevelsRoomSMO.getRoomId(), e);
            }
        });
    }

    /**
     * Called by HTGFirstWinService after login and participation; it copies the level, the id and
     * both participation flags, but not the wined map or the day counter.
     */
    public void sendMemberFirstWinState(MemberHTGFirstWinState memberHTGFirstWinState) {
        MemberHTGFirstWinStateSMO smo = new MemberHTGFirstWinStateSMO();
        smo.setLevel(memberHTGFirstWinState.getLevel());
        smo.setMemberId(memberHTGFirstWinState.getId());
        smo.setParticipated(memberHTGFirstWinState.isParticipated());
        smo.setBountyParticipated(memberHTGFirstWinState.isBountyParticipated());
        smo.setLevel(memberHTGFirstWinState.getLevel());
        hfwChannels.memberFirstWinState().send(MessageBuilder.withPayload(smo).build());
        logger.info("sendMemberFirstWinState:{}", gson.toJson(smo));
    }
}
