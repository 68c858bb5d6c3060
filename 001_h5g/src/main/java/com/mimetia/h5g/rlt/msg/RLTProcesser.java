/*
 * Connects the roulette service to the message bus through the RLTChannels bindings. Incoming
 * incentive orders and gain buffs are filtered down to the roulette's own kinds and passed to
 * RouletteService. Outgoing calls turn ticket opportunities and play results into messages on the
 * two output channels. Every handler except play runs its body inside the inherited process
 * wrapper. play also resolves the reward's display through ItemDisplayService with the template
 * display map and returns the resolved rewards to its caller.
 */
package com.mimetia.h5g.rlt.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rlt.aggr.PlayResult;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunity;
import com.mimetia.h5g.rlt.service.RouletteService;
import com.mimetia.h5g.smo.buf.GainBuffSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.RLTRewardsSMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * 轮盘消息处理器.
 *
 */
@EnableBinding(RLTChannels.class)
public class RLTProcesser extends BaseMsgReceiver{
	
	private static final Logger logger = LoggerFactory.getLogger(RLTProcesser.class);
	
	@Autowired
	private RouletteService rouletteService;
	@Autowired
	private RLTChannels rltChannels;
	@Autowired
	private TemplateService templateService;
	
	/**
	 * 给积分系统投递轮盘入场券机会.
	 * 
	 * @param globalId
	 * @param opportunities
	 */
	public void takeTicketIncentiveOpportunity(Long globalId, List<TicketIncentiveOpportunity> opportunities) {
		process(()->{
			// A null or empty list sends nothing.
			if (opportunities == null || opportunities.isEmpty()) {
				return;
			}
			// Sends one message per opportunity, each carrying the same globalId.
			for (TicketIncentiveOpportunity opportunity : opportunities) {
				TicketIncentiveSMO smo = new TicketIncentiveSMO();
				smo.setGlobalId(globalId);
				smo.setIncentiveOrderId(opportunity.getIncentiveOrderId());
				smo.setActionType(opportunity.getActionType().toString());
				rltChannels.ticketIncentive().send(MessageBuilder.withPayload(smo).build());
			}
		});
	}

	/**
	 * 监听积分订单.
	 * 
	 * @param smo
	 */
	@StreamListener(RLTChannels.incentiveOrderForRLT)
	public void receive(IncentiveOrderSMO smo) {
		process(()->{
			try {
				// valueOf throws on an unknown name; that exception, like a non-numeric globalId,
				// is caught below and only logged, so the message is dropped.
				IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
				if (!IncentiveRewardType.rltTicket.equals(rewardType)) {
			   		//非本领域任务
					return;
				}
				// The string globalId is parsed to a Long and turned into a member id before the
				// ticket incentive is completed.
				rouletteService.compleateTicketIncentive(IdUtils.memberId(Long.valueOf(smo.getGlobalId())), IncentiveActionType.valueOf(smo.getActionType()));
			} catch (Exception e) {
				logger.error("receive IncentiveOrderSMO faild:", e);
			}
		});
	}
	
	/**
	 * 监听增益BUFF.
	 * 
	 * @param smo
	 */
	@StreamListener(RLTChannels.gainBuffForRLT)
	public void receive(GainBuffSMO smo) {
		process(()->{
			int buffId = smo.getBuffId();
			// Only buff ids 300 to 399 belong to the roulette; for example 299 and 400 are
			// ignored, while 350 is applied.
			if (buffId < 300 || buffId >= 400) {
		   		//非本领域任务
				return;
			}
			// The service gets buffNum divided by value, together with the current time in
			// milliseconds.
			rouletteService.buff(smo.getMemberId(), smo.getBuffNum()/smo.getValue(), System.currentTimeMillis());
		});
	}
	
	/**
	 * 给王牌奖励系统投递奖励.
	 * 
	 * @param globalId
	 * @param playResult
	 */
	public List<RewardVo> play(Long globalId, PlayResult playResult) {
		if (playResult != null) {
			{
				RLTRewardsSMO smo = new RLTRewardsSMO();
				smo.setByTakeRewardAction(true);
				smo.setGlobalId(globalId);
				
				// A one-item list holding the play's reward type, item id and amount.
				List<UniformItemLocator> allItems = new ArrayList<>();
				UniformItemLocator uil = new UniformItemLocator();
				allItems.add(uil);
				uil.setType(playResult.getReward().getType());
				uil.setTypeId(playResult.getReward().getItemId());
				uil.setAmount(playResult.getReward().getNum());
				// The display lookup gives both the random items sent in the message and the
				// rewards returned to the caller.
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());

				smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.RLT_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));
				rltChannels.rltRewards().send(MessageBuilder.withPayload(smo).build());
				return singleResult.getRewards();
			}
		}
		
		// A null playResult sends no message and returns null.
		return null;
	}
	
}
