/*
 * Connects monthly card logic to messaging: it listens on the mall direct-purchase and
 * register/login inputs, passes them on to MonthlyCardService and NeoTaskService, and publishes
 * reward and hint messages on the two outputs. Each listener body runs inside the inherited
 * process wrapper. Failures from MonthlyCardService are logged per message rather than propagated.
 */
package com.mimetia.h5g.mc.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;
import com.mimetia.h5g.enums.DirectRechargeType;
import com.mimetia.h5g.mc.service.MonthlyCardService;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.mc.MonthlyCardHintSMO;
import com.mimetia.h5g.smo.mc.MonthlyCardRewardSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * 月卡消息处理
 */
@EnableBinding(MonthlyCardChannels.class)
public class MonthlyCardProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private MonthlyCardService monthlyCardService;

    @Autowired
    private MonthlyCardChannels monthlyCardChannels;

    @Autowired
    private NeoTaskService taskService;

    @StreamListener(MonthlyCardChannels.MALL_DIRECT_AMOUNT_FOR_MC)
    public void receive(MallDirectAmountSMO smo) {
        process(() -> {
            // Only purchases whose directSource equals the MONTHLY_CARD enum name reset the card,
            // with the add amount converted through Double.valueOf, so 30 becomes 30.0.
            if (smo != null && DirectRechargeType.MONTHLY_CARD.name().equals(smo.getDirectSource())) {
                // 月卡直充
                try {
                    monthlyCardService.resetMonthlyCard(smo.getGlobalId(), Double.valueOf(smo.getAddAmount()));
                } catch (Exception e) {
                    logger.error("update globalId:{} memberId:{} amount:{} failure", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getAmount(), e);
                }
            }

            // Bookmarking runs for every non-null purchase, monthly card or not, and only after
            // the reset attempt; it sits outside the try, so its exceptions are not caught here.
            if (smo != null) {
                taskService.bookmark(IdUtils.memberId(smo.getGlobalId()), smo.getDirectSource());
            }
        });
    }

    @StreamListener(MonthlyCardChannels.REGISTER_AND_LOGIN_INPUT_FOR_MC)
    public void receive(RegisterAndLoginSMO smo) {
        process(() -> {
            if (smo != null) {
                // 更新月卡可领取标志
                try {
                    monthlyCardService.updateMonthlyCardHints(smo.getMemberId());
                } catch (Exception e) {
                    logger.error("update memberId:{} monthly card hints failure", smo.getMemberId(), e);
                }
            }
        });
    }

    /**
     * Publishes the prepared reward message unchanged on the reward output.
     */
    public void monthlyCardReward(MonthlyCardRewardSMO smo) {
        monthlyCardChannels.monthlyCardReward().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * Builds a hint payload from the member id and count and sends it on the hint output.
     */
    public void monthlyCardHint(Long memberId, int count) {
        MonthlyCardHintSMO smo = new MonthlyCardHintSMO();
        smo.setMemberId(memberId);
        smo.setCount(count);
        monthlyCardChannels.monthlyCardHint().send(MessageBuilder.withPayload(smo).build());
    }

}
