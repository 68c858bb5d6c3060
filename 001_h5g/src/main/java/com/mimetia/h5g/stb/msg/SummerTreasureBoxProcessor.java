/*
 * Publishes treasure box events. stbReward forwards a prepared reward message on its channel.
 * stbIncentive builds an ad-type ticket incentive message, logs it as JSON and sends it on the
 * incentive channel.
 */
package com.mimetia.h5g.stb.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.stb.STBRewardSMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(SummerTreasureBoxChannels.class)
public class SummerTreasureBoxProcessor extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SummerTreasureBoxChannels summerTreasureBoxChannels;
    /**
     * Used only to render the incentive message for the log line.
     */
    private Gson gson = new Gson();

    public void stbReward(STBRewardSMO smo) {
        // The payload is the SMO object itself, built without extra headers.
        summerTreasureBoxChannels.stbReward().send(MessageBuilder.withPayload(smo).build());
    }

    public void stbIncentive(long globalId, String incentiveOrderId){
        TicketIncentiveSMO smo = new TicketIncentiveSMO();
        smo.setGlobalId(globalId);
        // The action type travels as the enum constant's name string.
        smo.setActionType(IncentiveActionType.ad.name());
        smo.setIncentiveOrderId(incentiveOrderId);
        logger.info("stbIncentive:{}", gson.toJson(smo));
        summerTreasureBoxChannels.stbIncentive().send(MessageBuilder.withPayload(smo).build());
    }
}
