/*
 * Connects the ad-ticket service to the message bus. Two listeners consume inbound events:
 * new-item messages credit tickets when a prop item's script is adTicket, and non-direct recharges
 * are passed to ADTicketsService.boughtGold with the money rounded up. Two outbound methods
 * publish events: useTicket sends an order completion and a one-unit consumption of item 68, type
 * 3; boughtGold sends a new-items notice and a rewards message for the same item. Each step runs
 * inside the inherited process wrapper.
 */
package com.mimetia.h5g.adt.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.adt.service.ADTicketsService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rpl.msg.RPLChannels;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonAdIncentiveSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.smo.ww.ConsumableSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ADTChannels.class)
public class ADTProcesser extends BaseMsgReceiver {

	private static final Logger logger = LoggerFactory.getLogger(ADTProcesser.class);
	
	@Autowired
	private ADTChannels adtChannels;
	@Autowired
	private ADTicketsService adTicketsService; 
	@Autowired
	private TemplateService templateService;
	@Autowired
	private RPLChannels rplChannels;
	
	@SuppressWarnings("unchecked")
	@StreamListener(value=ADTChannels.newItemsForADT)
	public void receive(NewItemsSMO smo) {
		// Exceptions are caught inside the task and only logged, so a bad entry stops the rest of
		// the list while entries already handled stay credited.
		process(() -> {
			try {
				logger.info("receive newItemsForADT:memberId={}", smo.getMemberId());
				List<Object> itemList = smo.getItemList();
				for (Object obj : itemList) {
					// A non-map entry throws ClassCastException, which the catch below logs.
					Map<String, Object> item = (Map<String, Object>)obj;
					
					String type = (String) item.get("type");
					
					// Only type prop maps to 3; any other type stays 0 and is skipped, e.g. the
					// ticket entry that boughtGold emits is ignored here.
					int itemType = 0;
					if ("prop".equals(type)) {
						itemType = 3;
					}
					
					if (itemType == 3) {
						//prop
						Map<String, Object> data = (Map<String, Object>)item.get("data");
						// A value stored as another numeric type, such as Long, fails this cast
						// with ClassCastException.
						Integer amount = (Integer) data.get("amount");
						String script = (String) data.get("script");
						
						if ("adTicket".equals(script)) {
							adTicketsService.addTickets(smo.getMemberId(), amount);
						}
						// Logged for every prop entry, whether or not it credited tickets.
						logger.info("receive newItemsForADT data:memberId={}, data={}", smo.getMemberId(), data);
					}
				}
			
				
			} catch (Exception e) {
				logger.error("receive NewItemsSMO faild:", e);
			}
		});
	}
	
	/**
	 * Completion is published before the one-unit consumption; this method neither checks nor
	 * lowers the stored MemberADTickets count.
	 */
	public void useTicket(long globalId, String orderId) {
		process(() -> {
			CommonAdIncentiveSMO smo = new CommonAdIncentiveSMO();
			smo.setGlobalId(globalId);
			smo.setIncentiveOrderId(orderId);
			adtChannels.compleateIncentiveOrderByADT().send(MessageBuilder.withPayload(smo).build());
			logger.info("useTicket sent:globalId={},memberId={},orderId={}", globalId, IdUtils.memberId(globalId), orderId);
		});
		process(() -> {
			// 扣除广告券
			ConsumableSMO consumableSMO = new ConsumableSMO();
			consumableSMO.setAmount(1);
			// Item 68 of type 3 is the same locator that boughtGold grants, so grants and
			// deductions refer to one item.
			consumableSMO.setItemId(68);
			consumableSMO.setItemType(3);
			consumableSMO.setMemberId(IdUtils.memberId(globalId));
			rplChannels.itemComposeConsumable().send(MessageBuilder.withPayload(consumableSMO).build());
		});
	}
	
	
	// 监听充值
	@StreamListener(ADTChannels.mallRechargeForAdt)
	public void receive(MallRechargeSMO smo) {
		// Direct recharges are dropped before entering process, and the same check is repeated
		// inside the task.
		if (smo.isDirect()) return;
		
		process(() -> {
			try {
				if (smo.isDirect()) return;
				// Recharges whose direct gold type is 50 are skipped as well.
				if (smo.getDirectGltType() == 50) return;
				
				logger.info("receive mallRechargeForAdt:globalId={},memberId={},money={}", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), smo.getMoney());
				// Money is rounded up to an int before the service call, e.g. 12.3 becomes 13.
				adTicketsService.boughtGold(IdUtils.globalId(smo.getGlobalId()), (int)Math.ceil(smo.getMoney()));
			} catch (Exception e) {
				logger.error("boughtGold error:", e);
			}
		});
	}
	
	/**
	 * Publishes two messages for the same grant: a new-items notice carrying a ticket entry, and a
	 * CommonRewardsSMO whose display data is resolved from the template item-display map.
	 */
	public void boughtGold(Long globalId, int tickets) {
		process(() -> {
			NewItemsSMO smo = new NewItemsSMO();
			smo.setNotifyContrl(true);
			smo.setNotify(true);
			smo.setMemberId(IdUtils.memberId(globalId));

			Map<String, Object> data = new HashMap<>();
			data.put("ticketType", "adWatch");
			data.put("amount", tickets);
			data.put("pic", "68");
			data.put("res", "68");
			data.put("name", "观影卷");
			data.put("level", 2);

			Map<String, Object> map = new HashMap<>();
			map.put("type", "ticket");
			map.put("data", data);

			// singletonList is immutable, so consumers cannot add to this list.
			smo.setItemList(Collections.singletonList(map));

			adtChannels.newItemsOut().send(MessageBuilder.withPayload(smo).build());
			logger.info("boughtGold sent:globalId={}, memberId={}, tickets={}", globalId, IdUtils.memberId(globalId), tickets);
		});
		
		process(() -> {
			CommonRewardsSMO smo = new CommonRewardsSMO();
			smo.setGlobalId(globalId);
			
			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			// allItems holds only this one locator, with merge switched on.
			allItems.add(uil);
			uil.setType(3);
			uil.setTypeId(68);
			uil.setAmount(tickets);
			uil.setMerge(true);
			
			// The locator's display is resolved against the template map, and its random items go
			// into the result together with allItems, tagged with the BOUGHT_GOLD source name.
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.BOUGHT_GOLD.name(), allItems, singleResult.getRandomItems()));
			adtChannels.boughtGoldADTickets().send(MessageBuilder.withPayload(smo).build());
		});
	}
}
