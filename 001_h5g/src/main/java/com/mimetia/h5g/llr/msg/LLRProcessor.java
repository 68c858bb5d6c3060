/*
 * Bridges the limited lottery reward service and the message bus. Incoming incentive orders, prop
 * uses and daily first purchases arrive through the @StreamListener methods, are filtered, and
 * become calls on LimitedLotteryRewardService. Incentive opportunities and reward grants are built
 * into SMO payloads and sent on the two output channels of LLRChannels. Every method except
 * sendReward runs its body through the inherited process call.
 */
package com.mimetia.h5g.llr.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunity;
import com.mimetia.h5g.llr.service.LimitedLotteryRewardService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.UsePropSMO;
import com.mimetia.h5g.smo.mall.DailyFirstPurchaseSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.LLRLotteryRewardSMO;
import com.mimetia.h5g.smo.ww.LotteryIncentiveSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Message processor for the limited lottery reward service
 */
@EnableBinding(LLRChannels.class)
public class LLRProcessor extends BaseMsgReceiver {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private LimitedLotteryRewardService limitedLotteryRewardService;

    @Autowired
    private LLRChannels llrChannels;


    /**
     * to send the triggered IncentiveOpportunity
     *
     * @param globalId                    玩家全局ID
     * @param lotteryIncentiveOpportunity 激励时机
     */
    public void takeLotteryIncentiveOpportunity(long globalId, LotteryIncentiveOpportunity lotteryIncentiveOpportunity, int rewardId) {
        process(() -> {
            // A null opportunity sends nothing. Otherwise the opportunity's order id and its
            // action type, as a string, go out on lotteryRewardIncentive together with the given
            // global and reward ids.
            if (lotteryIncentiveOpportunity != null) {
                LotteryIncentiveSMO smo = new LotteryIncentiveSMO();
                smo.setGlobalId(globalId);
                smo.setIncentiveOrderId(lotteryIncentiveOpportunity.getIncentiveOrderId());
                smo.setActionType(lotteryIncentiveOpportunity.getActionType().toString());
                smo.setRewardId(rewardId);
                llrChannels.lotteryRewardIncentive().send(MessageBuilder.withPayload(smo).build());
            }
        });
    }


    /**
     * to receive incentive order for LLR
     *
     * @param smo 激励订单SMO
     */
    @StreamListener(LLRChannels.incentiveOrderForLLR)
    public void receive(IncentiveOrderSMO smo) {
        process(() -> {
            try {
                // valueOf throws for an unknown or null reward type, and an empty or non-numeric
                // parameter list also throws. All of these are caught below and only logged, so
                // such orders are dropped. The lottery id is the first reward parameter as text,
                // e.g. "12" gives 12.
                IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
                if (IncentiveRewardType.llrLotteryReward.equals(rewardType)) {
                    int lotteryId = Integer.parseInt(smo.getRewardParameters().get(0));
                    // Forwards the order's global id unchanged, whereas the prop handler converts
                    // it to a member id first.
                    limitedLotteryRewardService.completeLotteryIncentive(smo.getGlobalId(), lotteryId, false, null, null);
                }
            } catch (Exception e) {
                logger.error("receive incentiveOrderForLLR IncentiveOrderSMO faild:", e);
            }
        });
    }

    /**
     * 发放奖励通知
     */
    public void sendReward(Long globalId, UniformItemLocator uniformItemLocator, List<UniformItemLocator> randomItemLocatorsOutside) {
        LLRLotteryRewardSMO smo = new LLRLotteryRewardSMO();
        smo.setGlobalId(globalId);
        // Puts the single fixed item into a one-element list and tags the result with source
        // LLR_TAKE_REWARD; the outside random items list is passed through unchanged. This method
        // does not go through process.
        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LLR_TAKE_REWARD.name(), Collections.singletonList(uniformItemLocator), randomItemLocatorsOutside));
        llrChannels.llrSendLotteryReward().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * 使用道具action,调用增加抽奖进度
     */
    @StreamListener(LLRChannels.usePropForLLR)
    public void receive(UsePropSMO smo) {
        process(() -> {
            if (smo == null) {
                return;
            }
            // Derives the member id from the global id before any service call.
            Long memberId = IdUtils.memberId(smo.getGlobalId());
            String useAction = smo.getUseAction();
            int useValue = smo.getUseValue();
            // Progress is added only for the three addLotteryProgress actions, matched ignoring
            // case, and only with a positive value. Anything else, including a zero or negative
            // value, is logged as unsupported.
            if (("addLotteryProgress".equalsIgnoreCase(useAction)
                    || "addLotteryProgress2".equalsIgnoreCase(useAction)
                    || "addLotteryProgress3".equalsIgnoreCase(useAction))
                    && useValue > 0) {
                // Maps the action to the third argument of addLotteryProgress: addLotteryProgress
                // gives 1, addLotteryProgress2 gives 7, addLotteryProgress3 gives 11. For example,
                // addLotteryProgress2 with value 3 calls addLotteryProgress(memberId, 3, 7).
                int param = "addLotteryProgress".equalsIgnoreCase(useAction) ? 1 :
                        "addLotteryProgress2".equalsIgnoreCase(useAction) ? 7 :
                                "addLotteryProgress3".equalsIgnoreCase(useAction) ? 11 : -1;
                if (-1 == param) {
                    return;
                }
                limitedLotteryRewardService.addLotteryProgress(memberId, useValue, param);
            } else {
                logger.warn("memberId:{}, use prop smo useAction:{}, useValue:{} not supported", memberId, useAction, useValue);
            }
        });


    }

    @StreamListener(LLRChannels.dailyFirstPurchase)
    public void receive(DailyFirstPurchaseSMO smo) {
        process(() -> {
            if (smo != null) {
                // Each non-null daily first purchase message calls addFreeNum with 3 for the
                // message's member id.
                limitedLotteryRewardService.addFreeNum(smo.getMemberId(), 3);
            }
        });
    }


}
