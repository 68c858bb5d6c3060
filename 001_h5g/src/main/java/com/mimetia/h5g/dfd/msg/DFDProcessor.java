/*
 * Connects the draw service to the message broker: three methods wrap their arguments in SMO
 * payloads and send them on the DFDChannels outputs, and one listener turns incoming item grants
 * into ticket increments. @EnableBinding makes Spring Cloud Stream create the channels and inject
 * them. Only prop items whose script is "dfd" reach the service.
 */
package com.mimetia.h5g.dfd.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.dfd.service.DoubleFloorDrawService;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(DFDChannels.class)
public class DFDProcessor extends BaseMsgReceiver {

	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	private Gson gson = new Gson();

	@Autowired
	private DFDChannels dFDChannels;

	@Autowired
	private DoubleFloorDrawService doubleFloorDrawService;

	/**
	 * Sends an ad-type incentive request tagged with the DFD reward type and the caller's order
	 * id, logging the payload as JSON first.
	 */
	public void dfdIncentive(long globalId, String incentiveOrderId) {
		TicketIncentiveSMO smo = new TicketIncentiveSMO();
		smo.setGlobalId(globalId);
		smo.setActionType(IncentiveActionType.ad.name());
		smo.setIncentiveOrderId(incentiveOrderId);
		smo.setIncentiveRewardType(IncentiveRewardType.DFD.name());
		logger.info("stbIncentive:{}", gson.toJson(smo));
		dFDChannels.ticketADIncentive().send(MessageBuilder.withPayload(smo).build());
	}

	public void rewardItems(RewardsListSMO smo) {
		dFDChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
	}

	@StreamListener("newItemsForLd")
	public void receive(NewItemsSMO smo) {
		this.process(() -> {
			try {
				List<Object> itemList = smo.getItemList();
				for (Object obj : itemList) {
					Map item = (Map) obj;
					String type = (String) item.get("type");
					// itemType stays 0 unless type is "prop", so the check below lets only prop
					// items through.
					int itemType = 0;
					if ("prop".equals(type))
						itemType = BaseItemType.prop.getType();
					if (itemType == BaseItemType.prop.getType()) {
						Map data = (Map) item.get("data");
						// The casts expect Integer and String values; a wrong type throws outside
						// the inner try, reaches the outer catch and ends the loop over the
						// remaining items.
						Integer amount = (Integer) data.get("amount");//数量
						String script = (String) data.get("script");//脚本
						Integer scriptParameter = (Integer) data.get("scriptParameter");//脚本参数
						// For data with amount 3, script "dfd" and scriptParameter 12, the service
						// gets the member, 12 and 3; a failure here is logged and the loop goes on
						// to the next item.
						try {
							if ("dfd".equals(script))
								doubleFloorDrawService.incTicketsByItemScript(smo.getMemberId(), scriptParameter, amount);
						} catch (Exception e) {
							logger.error("receive NewItemsSMO dfd faild:", e);
						}
					}
				}
			} catch (Exception e) {
				logger.error("receive NewItemsSMO faild:", e);
			}
		});
	}

	/**
	 * Copies every argument into a BargainTradeSMO and sends it on bargainTrade.
	 */
	public void deduct(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
		BargainTradeSMO smo = new BargainTradeSMO();
		smo.setActivityId(activityId);
		smo.setMemberId(memberId);
		smo.setDeduct(deduct);
		smo.setItemType(itemType);
		smo.setItemId(itemId);
		smo.setItemNum(itemNum);
		smo.setPriceType(priceType);
		smo.setPrice(price);
		smo.setSource(source);
		dFDChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
	}
}
