/*
 * Bridges the shop service and the message bus. Three stream listeners react to login events,
 * incentive orders and score syncs by calling HuntingGroundMallService, and each runs its body
 * through the inherited process wrapper. Four public methods build message objects and send them
 * on the matching output channels of HuntingGroundMallChannels. Incentive orders carry their item
 * lists as JSON strings, which toObjects turns into locator lists before the trade call.
 */
package com.mimetia.h5g.hgm.msg;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallOrder;
import com.mimetia.h5g.hgm.service.HuntingGroundMallService;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallOrderVo;
import com.mimetia.h5g.smo.hgm.HGMExchangeSMO;
import com.mimetia.h5g.smo.hgm.HGMRewardIncentiveSMO;
import com.mimetia.h5g.smo.hgm.HGMRewardSMO;
import com.mimetia.h5g.smo.hgm.HGMTradeSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.rank.SyncScoreSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(HuntingGroundMallChannels.class)
public class HuntingGroundMallMsgProcesser extends BaseMsgReceiver {
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	private static final Gson GSON = new Gson();

	@Autowired
	private HuntingGroundMallChannels channels;

	@Autowired
	private HuntingGroundMallService huntingGroundMallService;
	
	@StreamListener(HuntingGroundMallChannels.registerAndLoginInputForHGM)
	public void receive(RegisterAndLoginSMO smo) {
		process(() -> {
			// Only messages flagged as a login and carrying a non-zero global id touch the shop;
			// all others are dropped.
			if (smo.getGlobalId() != 0 && smo.isByLoginAction()) {
				long globalId = smo.getGlobalId();
				huntingGroundMallService.touchHuntingGroundMall(IdUtils.memberId(globalId));
			}
		});
	}

	/**
	 * Parses a JSON array string into a list of clazz objects with Gson. A null or empty string
	 * gives an empty list, and text that is not a JSON array makes getAsJsonArray throw.
	 */
	private <T> List<T> toObjects(String json, Class<T> clazz) {
		List<T> objects = new ArrayList<>();
		if (StringUtils.isNotEmpty(json)) {
			JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
			for (JsonElement jsonElement : jsonArray) {
				T object = GSON.fromJson(jsonElement, clazz);
				objects.add(object);
			}
		}
		return objects;
	}

	@StreamListener(HuntingGroundMallChannels.incentiveOrderForHGM)
	public void incentiveOrder(IncentiveOrderSMO smo) {
		process(() -> {
			try {
				// Incentive orders for other reward types are ignored here. Reward parameter 0
				// holds the normal items and parameter 1 the random items, both as JSON arrays. A
				// parameter list with fewer than two entries throws inside the try and is only
				// logged.
				if (smo != null && IncentiveRewardType.hgmIncentiveReward.name().equals(smo.getRewardType())) {
					logger.info("globalId:{},memberId:{} hunting ground mall incentive order:{},normalItems:{},randomItems:{}", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getId(),
							smo.getRewardParameters().get(0), smo.getRewardParameters().get(1));

					String locators = smo.getRewardParameters().get(0);
					List<UniformItemLocator> normalItems = new ArrayList<>();
					if (StringUtils.isNotEmpty(locators)) {
						normalItems = toObjects(locators, UniformItemLocator.class);
					}

					List<UniformItemLocator> randomItems = new ArrayList<>();
					locators = smo.getRewardParameters().get(1);
					if (StringUtils.isNotEmpty(locators)) {
						randomItems = toObjects(locators, UniformItemLocator.class);
					}

					// Passes the incentive order id as the order id, null as the third argument
					// and the fixed tag hgm_video_trade.
					huntingGroundMallService.trade(smo.getGlobalId(), smo.getId(), null, normalItems, randomItems, "hgm_video_trade");
				}
			} catch (Exception e) {
				// Errors are logged and swallowed, so a malformed message does not propagate out
				// of this listener.
				logger.error(e.getMessage(), e);
			}
		});
	}

	/**
	 * Copies the order id, the order type and both item lists, serialized to strings by the vo,
	 * into an incentive reward message for the given global id.
	 */
	public void hgmIncentiveReward(long globalId, HuntingGroundMallOrderVo huntingGroundMallOrderVo) {
		HGMRewardIncentiveSMO smo = new HGMRewardIncentiveSMO();
		smo.setGlobalId(globalId);
		smo.setIncentiveOrderId(huntingGroundMallOrderVo.getOrderId());
		smo.setActionType(huntingGroundMallOrderVo.getOrderType());
		smo.setNormalItems(huntingGroundMallOrderVo.normalItemsToString());
		smo.setRandomItems(huntingGroundMallOrderVo.randomItemsToString());
		channels.hgmIncentiveReward().send(MessageBuilder.withPayload(smo).build());
	}

	public void hgmTrade(HuntingGroundMallOrder huntingGroundMallOrder) {
		HGMTradeSMO smo = new HGMTradeSMO();
		smo.setMemberId(huntingGroundMallOrder.getMemberId());
		smo.setMallId(huntingGroundMallOrder.getMallId());
		smo.setMallItemId(huntingGroundMallOrder.getMallItemId());
		// The published price is the order's final price; the group price is sent separately
		// below.
		smo.setPrice(huntingGroundMallOrder.getFinalPrice());
		smo.setGroupItemNumber(huntingGroundMallOrder.getGroupItemNumber());
		smo.setGroupNumber(huntingGroundMallOrder.getGroupNumber());
		smo.setGroupPrice(huntingGroundMallOrder.getGroupPrice());
		smo.setCurrency(huntingGroundMallOrder.getCurrency());
		channels.hgmTrade().send(MessageBuilder.withPayload(smo).build());
	}

	/**
	 * Sends the caller's message unchanged on the hgmReward output, as hgmExchange does for its
	 * own channel.
	 */
	public void hgmReward(HGMRewardSMO smo) {
		channels.hgmReward().send(MessageBuilder.withPayload(smo).build());
	}

	public void hgmExchange(HGMExchangeSMO smo) {
		channels.hgmExchange().send(MessageBuilder.withPayload(smo).build());
	}

	@StreamListener(HuntingGroundMallChannels.syncScore)
	public void receive(SyncScoreSMO smo) {
		process(() -> {
			// Messages with member id 0 or shop id 0 are dropped without calling the service.
			if (smo.getMemberId() != 0L && smo.getShopId() != 0) {
				huntingGroundMallService.syncScore(smo.getMemberId(), smo.getScore(), smo.getShopId());
			}
		});
	}
}
