/*
 * Publishes customer service reward messages on the bound output channels. takeReward builds a
 * fixed item locator and resolves its display against the template service's display map. It then
 * sends a CommonRewardsSMO carrying the item list and the resolved random items, and returns the
 * display rewards. secondBattleReward forwards an incentive's type and order id as a
 * SecondBattleRewardsSMO.
 */
package com.mimetia.h5g.csi.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.csi.SecondBattleRewardsSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(CSIChannels.class)
public class CSIProcesser extends BaseMsgReceiver  {
	@Autowired
	private CSIChannels csiChannels;
	
	@Autowired
	private TemplateService templateService;
	
	public List<RewardVo> takeReward(Long globalId){
		CommonRewardsSMO smo=new CommonRewardsSMO();
		smo.setGlobalId(globalId);
		
		List<UniformItemLocator> allItems=new ArrayList<>();//所有筛选的物品和数量 
		UniformItemLocator uil=new UniformItemLocator();
		allItems.add(uil);
		uil.setType(BaseItemType.prop.getType());//道具
		uil.setTypeId(43); //道具Id
		uil.setAmount(10L);
		
		// One resolution call feeds both the outgoing message, through its random items, and the
		// return value, through its rewards, so the two always describe the same result.
		ItemDisplayResult singleResult=ItemDisplayService.resolveItemDisplay(uil,this.templateService.getiItemDisplayMap());
		smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.CSI_TAKE_REWARD.name(), 
				allItems, singleResult.getRandomItems()) );
		// The message is sent before returning, and the send result is not checked here.
		this.csiChannels.csiRewards().send(MessageBuilder.withPayload(smo).build());
		
		return singleResult.getRewards();
	}
	
	/**
	 * incentiveBean must not be null, since its getters are called directly.
	 */
	public boolean secondBattleReward(Long globalId,IncentiveBean incentiveBean) {
		SecondBattleRewardsSMO smo=new SecondBattleRewardsSMO();
		smo.setGlobalId(globalId);
		smo.setActionType(incentiveBean.getType());
		smo.setOrderId(incentiveBean.getOrderId());
		// Returns the channel's send result, so false reports that the message was not accepted.
		return this.csiChannels.secondBattleRewards().send(MessageBuilder.withPayload(smo).build());
	}
}
