/*
 * Connects the bought-reward feature to the message bus. Inbound mall recharge messages become
 * gold purchases recorded through BoughtRewardService. takeReward builds a single-item reward
 * order and publishes it on the outbound rewards channel. BoughtRewardService holds a reference to
 * this class as well, so the two call into each other.
 */
package com.mimetia.h5g.bgw.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bgw.aggr.Reward;
import com.mimetia.h5g.bgw.service.BoughtRewardService;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(MsgChannels.class)
public class MsgProcesser extends BaseMsgReceiver {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private MsgChannels msgChannels;
	@Autowired
	private BoughtRewardService boughtRewardService;
	@Autowired
	private IdGeneratorService idGeneratorService;
	@Autowired
	private TimesService timesService;

	@StreamListener(MsgChannels.mallRecharge)
	public void receive(MallRechargeSMO smo) {
		this.process(() -> {
			try {
				// Recharges flagged as direct are ignored and add no progress to any activity.
				if (smo.isDirect()) {
					return;
				}
				// The money amount is rounded up to a whole number, so 9.2 counts as 10, and the
				// member id is derived from the global id.
				boughtRewardService.boughtGold(IdUtils.memberId(smo.getGlobalId()),
						(int) Math.ceil(smo.getMoney()), timesService.getTime());
			} catch (Exception e) {
				// Failures are logged and swallowed inside the task, so the exception does not
				// leave the lambda.
				logger.error("boughtGold error:", e);
			}
		});
	}

	/**
	 * Builds an order for exactly one item from the reward's type, type id, amount and merge flag.
	 * The order gets a newly generated order id and the bought-reward source, and is sent on the
	 * rewards channel. The same object is returned to the caller.
	 */
	public CommonRewardsOrderSMO takeReward(Long globalId, Reward reward) {
		CommonRewardsOrderSMO smo = new CommonRewardsOrderSMO();
		smo.setGlobalId(globalId);
		UniformItemLocator uil = new UniformItemLocator();
		uil.setAmount(reward.getNum());
		uil.setMerge(reward.isMerge());
		uil.setType(reward.getType());
		uil.setTypeId(reward.getTid());
		List<UniformItemLocator> items = new ArrayList<>();
		items.add(uil);
		smo.setItems(items);
		smo.setOrderId(idGeneratorService.generateStringId());
		smo.setSource(UniformItemSource.BGW_TAKE_REWARD.name());
		msgChannels.bgwRewards().send(MessageBuilder.withPayload(smo).build());
		return smo;
	}
}
