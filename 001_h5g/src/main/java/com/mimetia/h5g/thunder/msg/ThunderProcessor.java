/*
 * Binds the thunder output channels and both publishes and listens. rewardItems, deduct and fusion
 * each wrap a message object in a Spring message and send it on luckDrawReward, bargainTrade or
 * fusion. The listener reads new-item notifications, keeps only "prop" items and uses each item's
 * script value to credit thunder keys, rank-up-draw tickets or forge tickets to the member through
 * the matching service. The item's scriptParameter and amount are passed through as the target id
 * and the quantity.
 */
package com.mimetia.h5g.thunder.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.forge.ForgeService;
import com.mimetia.h5g.rud.service.RankUpDrawService;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.FusionSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.thunder.service.ThunderService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ThunderChannels.class)
public class ThunderProcessor extends BaseMsgReceiver {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	private Gson gson = new Gson();
	
	@Autowired
	private ThunderChannels thunderChannels;
	
	@Autowired
	private ThunderService thunderService;
	
	@Autowired
	private RankUpDrawService rankUpDrawService;
	
	@Autowired
	private ForgeService forgeService;
	
	/**
	 * Sends the reward list unchanged on luckDrawReward.
	 */
	public void rewardItems(RewardsListSMO smo) {
    	thunderChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }
	
	@StreamListener(value = "newItemsForLd")
    public void receive(NewItemsSMO smo) {
        // Exceptions thrown anywhere in this body are logged by the outer catch and not rethrown.
        process(() -> {
        	try {
	        	List<Object> itemList = smo.getItemList();
	        	
				for(Object obj: itemList) {
	        		// Items arrive as untyped maps. If an element is not a Map or its type is not
	        		// a String, the cast throws into the outer catch, and the items after it are
	        		// not processed.
	        		Map item = (Map)obj;
	        		String type = (String)item.get("type");
	        		// Only type "prop" maps to 3. Any other type leaves 0, and the item is skipped
	        		// without effect.
	        		int itemType = 0;
	        		if("prop".equals(type)) {
						itemType = 3;	//道具
					}
					
					if(itemType == 3) {//道具逻辑 
	        			Map data = (Map) item.get("data");
	        			// These casts sit outside the per-script try blocks, so a value of another
	        			// numeric type, such as a Long, also throws into the outer catch and ends
	        			// the loop.
	        			Integer amount = (Integer) data.get("amount");
	        			String script = (String) data.get("script");
	        			Integer scriptParameter = (Integer) data.get("scriptParameter");
						
	        			//雷池的key
	        			try {
	        				if("ThunderKey".equals(script)) {
	        					thunderService.incKeys(smo.getMemberId(), scriptParameter, amount);
	        				}
	        			}catch(Exception e) {
	        				logger.error("receive NewItemsSMO ThunderChannels faild:", e);
	        			}
	        			
	        			//荣耀之令兑换券
	        			try {
	        				if("rud".equals(script)) {
	        					rankUpDrawService.incTickets(scriptParameter, smo.getMemberId(), amount);
	        				}
	        			}catch(Exception e) {
	        				logger.error("receive NewItemsSMO rud faild:", e);
	        			}
	        			
	        			//炼金
	        			try {
	        				if("forge".equals(script)) {
	        					forgeService.incTickets(smo.getMemberId(), scriptParameter, amount);
	        				}
	        			}catch(Exception e) {
	        				logger.error("receive NewItemsSMO forge faild:", e);
	        			}
	        		}
	        	}
        	}catch(Exception e) {
        		logger.error("ThunderChannels receive NewItemsSMO faild:", e);
        	}
        });
        
    }
	
	/**
	 * Copies the arguments one-to-one into a BargainTradeSMO and sends it on bargainTrade. The
	 * meaning of deduct, priceType and source is decided by the caller and the consumer, not here.
	 */
	public void deduct(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, 
			int priceType, int price, String source) {
		BargainTradeSMO smo = new BargainTradeSMO();
		smo.setActivityId(activityId);;
		smo.setMemberId(memberId);
		smo.setDeduct(deduct);
		smo.setItemType(itemType);
		smo.setItemId(itemId);
		smo.setItemNum(itemNum);
		smo.setPriceType(priceType);
		smo.setPrice(price);
		smo.setSource(source);
		
		thunderChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
	}
	
	
	/**
	 * Sends the given FusionSMO unchanged on the fusion channel.
	 */
	public void fusion(FusionSMO smo) {
		thunderChannels.fusion().send(MessageBuilder.withPayload(smo).build());
	}
 
}
