/*
 * Sends bargain trade records and rewards on the output channels and listens for completed
 * incentive orders. BargainService calls trade and reward after a purchase. On input, orders whose
 * reward type is bargain go back to BargainService, which adds a ticket to the matching bargain.
 */
package com.mimetia.h5g.bargain.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.bargain.service.BargainService;
import com.mimetia.h5g.smo.bargain.BargainRewardSMO;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * 砍价消息处理
 */
@EnableBinding(value = {
        BargainChannels.class
})
public class BargainProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private BargainChannels bargainChannels;

    @Autowired
    private BargainService bargainService;

    // Copies the arguments into a trade message. ruleId becomes the activity id and globalId
    // becomes the member id, so callers pass the member id here, as buy does.
    public void trade(Long globalId, String deduct, int ruleId, int itemType, int itemId, int itemNumber, int priceType, int price,String source) {
        BargainTradeSMO bargainTradeSMO = new BargainTradeSMO();
        bargainTradeSMO.setActivityId(ruleId);
        bargainTradeSMO.setMemberId(globalId);
        bargainTradeSMO.setDeduct(deduct);
        bargainTradeSMO.setItemType(itemType);
        bargainTradeSMO.setItemId(itemId);
        bargainTradeSMO.setItemNum(itemNumber);
        bargainTradeSMO.setPriceType(priceType);
        bargainTradeSMO.setPrice(price);
        bargainTradeSMO.setSource(source);
        bargainChannels.bargainTrade().send(MessageBuilder.withPayload(bargainTradeSMO).build());
    }

    public void reward(BargainRewardSMO bargainRewardSMO) {
        bargainChannels.bargainReward().send(MessageBuilder.withPayload(bargainRewardSMO).build());
    }

    // IncentiveRewardType.valueOf throws on a name that is not one of its constants, so such a
    // message fails inside the listener; valid reward types other than bargain are ignored.
    @StreamListener(BargainChannels.incentiveOrderBar)
	public void receive(IncentiveOrderSMO incentiveOrderSMO) {
		IncentiveRewardType incentiveType = IncentiveRewardType.valueOf(incentiveOrderSMO.getRewardType());
		if (IncentiveRewardType.bargain.equals(incentiveType)) {
			bargainService.updateTickets(incentiveOrderSMO.getId());
		}
	}

}
