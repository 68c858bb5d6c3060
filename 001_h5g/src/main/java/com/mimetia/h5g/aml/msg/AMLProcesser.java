/*
 * Publishes sign-in reward messages on the AML channels and consumes incentive orders that
 * complete a day's sign-in. takeReward and the listener each build a CommonRewardsOrderSMO for
 * amlRewards and then send a sign-in notice with receive count 0. doubleReward only forwards a
 * doubled offer. The listener resolves the current week from the template service and loads the
 * member's record under memberId@startTime_endTime. It then writes the next day's record and sends
 * the reward carried in the order's single reward parameter.
 */
package com.mimetia.h5g.aml.msg;

import com.google.gson.Gson;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.dao.ActiveMemberLoginSignInDao;
import com.mimetia.h5g.aml.service.ActiveMemberLoginSignInTemplateService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.aml.ActiveMemberLoginSignInRewardSMO;
import com.mimetia.h5g.smo.aml.AmlAdDoubleIncentiveSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(AMLChannels.class)
public class AMLProcesser extends BaseMsgReceiver {
	private static final Logger logger = LoggerFactory.getLogger(AMLProcesser.class);

	@Autowired
	private AMLChannels amlChannels;

	@Autowired
	private ActiveMemberLoginSignInDao activeMemberLoginSignInDao;
	@Autowired
	private ActiveMemberLoginSignInTemplateService activeMemberLoginSignInTemplateService;
	@Autowired
	private IdGeneratorService idGeneratorService;
	@Autowired
	private TimesService timesService;

	/**
	 * Callers pass 1 when today is still unsigned and 0 once a reward has gone out.
	 */
	public void sendActiveMemberLogin(Long memberId, int receiveCount) {
		ActiveMemberLoginSignInRewardSMO smo = new ActiveMemberLoginSignInRewardSMO();
		smo.setMemberId(memberId);
		smo.setReceiveCount(receiveCount);
		this.amlChannels.activeMemberLoginReward().send(
				MessageBuilder.withPayload(smo).build());
	}
	
	/**
	 * Wraps one item in a reward order with a freshly generated id and the AML source, then sends
	 * it. The object returned is the same one that was sent.
	 */
	public CommonRewardsOrderSMO takeReward(Long globalId, UniformItemLocator uil) {
		CommonRewardsOrderSMO smo = new CommonRewardsOrderSMO();
		smo.setGlobalId(globalId);
		List<UniformItemLocator> items = new ArrayList<UniformItemLocator>();
		items.add(uil);
		smo.setItems(items);
		smo.setOrderId(idGeneratorService.generateStringId());
		smo.setSource(UniformItemSource.AML_TAKE_REWARD.name());
		this.amlChannels.amlRewards().send(MessageBuilder.withPayload(smo).build());
		// The notice needs a member id, so it is derived from the global id.
		sendActiveMemberLogin(IdUtils.memberId(globalId), 0);
		return smo;
	}
	
	/**
	 * Returns the channel's send result. The map holds the same orderId and items keys that the
	 * listener below reads from a reward parameter.
	 */
	public boolean doubleReward(Long globalId, IncentiveBean incentiveBean,
			Map<String, Object> map) {
		AmlAdDoubleIncentiveSMO smo = new AmlAdDoubleIncentiveSMO();
		smo.setGlobalId(globalId);
		smo.setActionType(incentiveBean.getType());
		smo.setOrderId(incentiveBean.getOrderId());
		smo.setMap(map);
		return this.amlChannels.amlDoubleRewards().send(MessageBuilder.withPayload(smo).build());
	}
	
	@StreamListener(AMLChannels.incentiveOrderForAml)
	public void receive(IncentiveOrderSMO smo) {
		process(() -> {
			try {
				Gson gson = new Gson();
				CommonServiceResult weekConfig = activeMemberLoginSignInTemplateService.getCurrentWeek(timesService.getTime());
				// The week bounds are stored as yyyyMMdd digit strings, so they are parsed to
				// longs to rebuild the key used when the record was created.
				final long startTime = Long.parseLong((String)weekConfig.get("startTime"));
				final long endTime = Long.parseLong((String)weekConfig.get("endTime"));
				ActiveMemberLoginSignIn activeMemberLoginSignIn = activeMemberLoginSignInDao.loadOne(String.format("%s@%s_%s", IdUtils.memberId(smo.getGlobalId()), startTime, endTime));
				// Acts only when there is exactly one reward parameter, the week's record exists
				// and today is not yet signed. In every other case only the finally log runs.
				if(smo.getRewardParameters().size() ==1 && activeMemberLoginSignIn != null && !activeMemberLoginSignIn.isSignInForCurrentDay(timesService.getTime())) {
					// signInCount + 1 is the day being signed, so a record with two signed days
					// writes array index 2.
					activeMemberLoginSignInDao.pushRecord(String.format("%s@%s_%s", IdUtils.memberId(smo.getGlobalId()), startTime, endTime), activeMemberLoginSignIn.getSignInCount() + 1, System.currentTimeMillis());
					// The day's configured reward serves only as a gate here; the items actually
					// sent come from the reward parameter.
					CommonServiceResult weekDayConfig = activeMemberLoginSignInTemplateService.getCurrentWeekRewardInfoOfDay(activeMemberLoginSignIn.getSignInCount() + 1, timesService.getTime());
					if(weekDayConfig.isSuccess()) {
						// The parameter is a JSON object whose items field is itself a JSON string
						// of a list, so it is parsed twice.
						final Map map = gson.fromJson(smo.getRewardParameters().get(0), Map.class);
						final String orderId = (String)map.get("orderId");
						final List itemList = gson.fromJson((String)map.get("items"), List.class);
						List<UniformItemLocator> uniformItemLocators = new ArrayList<UniformItemLocator>();
						// Gson turns untyped list elements into maps, so each one is re-serialized
						// and read back as a UniformItemLocator.
						for(final Object o : itemList) {
							uniformItemLocators.add(gson.fromJson(gson.toJson(o), UniformItemLocator.class));
						}
						
						CommonRewardsOrderSMO rsmo = new CommonRewardsOrderSMO();
						rsmo.setGlobalId(smo.getGlobalId());
						rsmo.setItems(uniformItemLocators);
						rsmo.setOrderId(orderId);
						rsmo.setSource(UniformItemSource.AML_TAKE_REWARD.name());
						this.amlChannels.amlRewards().send(MessageBuilder.withPayload(rsmo).build());
						sendActiveMemberLogin(IdUtils.memberId(smo.getGlobalId()), 0);
						logger.info("incentiveOrderForAml takeReward: {}", smo.getRewardParameters().get(0));
					}
				}
			} catch (Exception e) {
				logger.error("receive IncentiveOrderSMO faild", e);
			}finally {
				// Runs for every message, whether it succeeded or failed.
				logger.error("receive IncentiveOrderSMO smo={}", smo.getRewardParameters());
			}
			
		});
	}
}
