/*
 * Connects the suit logic to the message stream. An item-change message re-checks only the suits
 * containing the changed item, and a register-and-login message checks every suit. reward
 * publishes the reward messages SuitService builds on the luckDrawReward channel. Each listener
 * runs inside the inherited process wrapper and logs exceptions instead of rethrowing them.
 */
package com.mimetia.h5g.suit.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.suit.service.SuitService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(SuitChannels.class)
public class SuitProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private SuitChannels suitChannels;


    @Autowired
    private SuitService suitService;

    Gson gson = new Gson();

    @StreamListener("logItemChangeForCondition")
    public void receive(LogItemChangeSMO smo) {
        process(()->{
            try {
                // Passes member id, item type and template id in the order suitCheck takes them.
                suitService.suitCheck(smo.getMemberId(),smo.getItemType(),smo.getItemTplId());
            } catch (Exception e) {
                logger.error("receive LogItemChangeSMO faild:",e);
            }
        });
    }

    public void reward(RewardsListSMO smo){
        // The SMO is sent unchanged as the message payload, with no headers added.
        suitChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * 注册登录
     * 是否集齐全套
     */
    @StreamListener("registerAndLoginInputForFSS")
    public void receive(RegisterAndLoginSMO smo){
        process(()->{
            try {
                // Global id comes first, since suitCheckL keys the suit record by it and uses the
                // member id for equipment lookups.
                suitService.suitCheckL(smo.getGlobalId(),smo.getMemberId());
            } catch (Exception e) {
                logger.error("receive error",e);
            }
        });
    }


}
