/*
 * Connects the casting service to the message bus. receive reads each NewItemsSMO from
 * newItemsForCST and forwards prop items whose pid is one of the two magical fragment ids to
 * CastingService as chip gains. playCasting turns one RewardVo into a UniformItemLocator, resolves
 * it against the template display map, publishes a CommonRewardsSMO on cstRewards, and returns the
 * resolved rewards. exchange publishes a chip deduction on cstExchange. The channel proxy comes
 * from @EnableBinding.
 */
package com.mimetia.h5g.cst.msg;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.cst.aggr.CastingChipType;
import com.mimetia.h5g.cst.service.CastingService;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CSTExchangeSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardOfCharacterVo;
import com.mimetia.h5g.vo.RewardOfGiftVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfRandomGiftVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(CSTChannels.class)
public class CSTMsgProcesser extends BaseMsgReceiver {
	private static final Logger logger = LoggerFactory.getLogger(CSTMsgProcesser.class);
	
	@Autowired
 	private CastingService castingService;
	
	@Autowired
 	private TemplateService templateService;
	
	@Autowired
	private CSTChannels cstChannels;
	
	@StreamListener(CSTChannels.newItemsForCST)
	public void receive(NewItemsSMO smo) {
		// The body runs inside the base receiver's process wrapper. Any exception in the loop is
		// caught and logged, so one malformed item ends processing of the rest of the message
		// without being rethrown.
		process(()->{
			try {
				List<Object> itemList = smo.getItemList();
				for (Object obj : itemList) {
					@SuppressWarnings("unchecked")
					Map<String,Object> item = (Map<String,Object>)obj;
					String type = (String)item.get("type");

					// Types other than prop keep the value 0 here.
					int itemType = 0;
					if("prop".equals(type))
						itemType = BaseItemType.prop.getType();
					
					if(itemType == BaseItemType.prop.getType()) {
						@SuppressWarnings("unchecked")
						Map<String,Object> data = (Map<String,Object>)item.get("data");
						// pid and amount are cast straight to Integer, so a value deserialized as
						// another number type fails the cast and ends this message.
						Integer itemId = (Integer)data.get("pid"); 
						Integer amount = (Integer)data.get("amount");
						// Only the two magical fragment ids become casting chips; other props are
						// ignored.
						if(itemId != CastingChipType.magicalFragments && itemId != CastingChipType.newMagicalFragments) continue;
						castingService.addCastingChipByItemGain(smo.getMemberId(),itemType,itemId,amount);
					}
				}
			} catch (Exception e) {
				logger.error("receive NewItemsSMO faild:",e);
			}
		});
	}
	
	/***
	 * 处理出库步骤
	 * @param globalId
	 * @param rwd
	 */
	public List<RewardVo> playCasting(Long globalId,RewardVo rwd) {		
		
		// The reward type string selects a locator type from 1 to 5 and the id field of the
		// matching data class. For example, a prop reward with pid 7 and amount 3 gives type 3,
		// itemId 7 and amount 3.
		String sType=rwd.getType();
		int iType=0;
		int itemId=0;
		// weapon and gameCharacter rewards carry no amount, so it stays 0. An unknown type leaves
		// type, id and amount all 0.
		long amount = 0;
		//准备数据		
		//weapon,gameCharacter,prop,gift, randomGift
		if(sType.equals("weapon")) {
			iType=1;
			// getData must hold the data class that matches the type string, or this cast throws
			// ClassCastException.
			RewardOfWeaponVo data=(RewardOfWeaponVo)rwd.getData();
			itemId=data.getWid();
		}else if(sType.equals("gameCharacter")) {
			iType=2;
			RewardOfCharacterVo data=(RewardOfCharacterVo)rwd.getData();
			itemId=data.getCid();
		}else if(sType.equals("prop")) {
			iType=3;
			RewardOfPropVo data=(RewardOfPropVo)rwd.getData();
			itemId=data.getPid();
			amount = data.getAmount();
		}else if(sType.equals("gift")) {
			iType=4;
			RewardOfGiftVo data=(RewardOfGiftVo)rwd.getData();
			itemId=data.getGid();
			amount = data.getAmount();
		}else if(sType.equals("randomGift")) {
			iType=5;
			RewardOfRandomGiftVo data=(RewardOfRandomGiftVo)rwd.getData();
			itemId=data.getRid();
			amount = data.getAmount();
		}
		        
		CommonRewardsSMO smo=new CommonRewardsSMO();		
		smo.setGlobalId(globalId);
		// The result SMO takes a list of locators, so the single reward is placed in a one-element
		// list with merge set.
		List<UniformItemLocator> allItems=new ArrayList<>();
		UniformItemLocator uil=new UniformItemLocator();
		allItems.add(uil);
		uil.setType(iType);
		uil.setTypeId(itemId);
		uil.setAmount(amount);
		uil.setMerge(true);
		// One display resolution supplies both the random items sent on the bus and the rewards
		// returned to the caller.
		ItemDisplayResult singleResult=ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		// Tags the result with the CST_TAKE_REWARD source name.
		smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.CST_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));
		//发送MQ
		cstChannels.cstRewards().send(MessageBuilder.withPayload(smo).build());
		
		// The rewards message is published before the rewards are returned.
		return singleResult.getRewards();
	}
	
	/***
	 * 兑换碎片
	 * @param bigAccountingRecord
	 */
	public void exchange(Long globalId,BigAccountingRecord bigAccountingRecord,int castingId) {
		// Publishes the chip exchange on cstExchange with the deduction as a positive number in
		// text.
		CSTExchangeSMO smo=new CSTExchangeSMO();
		smo.setCastingId(castingId);
		smo.setGlobalId(globalId);
		// The amount is negated and sent as a string, so -5 becomes "5".
		smo.setDeduct(String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount())*-1));
		cstChannels.cstExchange().send(MessageBuilder.withPayload(smo).build());
	}
}
