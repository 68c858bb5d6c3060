/*
 * Drives a member's weekly sign-in: creating the week's record, signing in for today with its
 * reward, and preparing a doubled-reward offer. Each method keys the record as
 * memberId@startTime_endTime. Each asks the template service for the reward of day signInCount + 1
 * and hands messages to AMLProcesser. buildWeekRecord and daySingIn take the week bounds from the
 * caller, while doubleReward derives them from the current week.
 */
package com.mimetia.h5g.aml.service;

import com.google.gson.Gson;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.aggr.SignInDoubleIncentiveBean;
import com.mimetia.h5g.aml.dao.ActiveMemberLoginSignInDao;
import com.mimetia.h5g.aml.msg.AMLProcesser;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActiveMemberLoginSignInService {
	@Autowired
	private ActiveMemberLoginSignInDao activeMemberLoginSignInDao;
	@Autowired
	private ActiveMemberLoginSignInTemplateService activeMemberLoginSignInTemplateService;
	@Autowired
	private IdGeneratorService idGeneratorService;
	@Autowired
	private AMLProcesser amlProcesser;
	private Gson gson = new Gson();

	/**
	 * Creates and saves an empty record the first time a member opens the week. The notice count
	 * is 1 when today is unsigned and 0 otherwise. Any exception becomes an unsuccessful result
	 * holding it under "exception".
	 */
	public CommonServiceResult buildWeekRecord(Long memberId, long startTime, long endTime, long currTime) {
		CommonServiceResult result = CommonServiceResult.success();
		try {
			ActiveMemberLoginSignIn activeMemberLoginSignIn = activeMemberLoginSignInDao
					.loadOne(String.format("%s@%s_%s", memberId, startTime, endTime));
			if (activeMemberLoginSignIn == null) {
				activeMemberLoginSignIn = new ActiveMemberLoginSignIn(memberId, startTime, endTime);
				activeMemberLoginSignInDao.save(activeMemberLoginSignIn);
			}

			result.put(activeMemberLoginSignIn);
			amlProcesser.sendActiveMemberLogin(memberId, activeMemberLoginSignIn.isSignInForCurrentDay(currTime) ? 0 : 1);
		} catch (Exception ex) {
			result = CommonServiceResult.unsuccess().put("exception", ex);
		}
		return result;
	}

	/**
	 * Fails when no record exists, meaning buildWeekRecord has not run for these bounds, or when
	 * today is already signed.
	 */
	public CommonServiceResult daySingIn(final Long globalId, final long startTime, final long endTime,
			final long currTime) {
		ActiveMemberLoginSignIn activeMemberLoginSignIn = activeMemberLoginSignInDao
				.loadOne(String.format("%s@%s_%s", IdUtils.memberId(globalId), startTime, endTime));
		if (activeMemberLoginSignIn == null || activeMemberLoginSignIn.isSignInForCurrentDay(currTime)) {
			return CommonServiceResult.unsuccess();
		}
		// The day is written before the reward lookup, so a day with no configured reward is still
		// marked signed. With signInCount 2, index 2 is written and day 3's reward is requested.
		activeMemberLoginSignInDao.pushRecord(String.format("%s@%s_%s", IdUtils.memberId(globalId), startTime, endTime), activeMemberLoginSignIn.getSignInCount() + 1, currTime);
		CommonServiceResult weekDayConfig = activeMemberLoginSignInTemplateService.getCurrentWeekRewardInfoOfDay(activeMemberLoginSignIn.getSignInCount() + 1, currTime);
		if(weekDayConfig.isSuccess()) {
			UniformItemLocator uil = weekDayConfig.get(UniformItemLocator.class);
			CommonRewardsOrderSMO rewards = amlProcesser.takeReward(globalId, uil);
			return CommonServiceResult.success().put("rewards", rewards);
		}
		return CommonServiceResult.unsuccess();
	}

	/**
	 * Returns null when there is no record, today is already signed or the day has no reward. It
	 * writes no record itself; the listener in AMLProcesser does that when the order arrives.
	 */
	public IncentiveBean doubleReward(Long globalId, long currTime) {
		CommonServiceResult weekConfig = activeMemberLoginSignInTemplateService.getCurrentWeek(currTime);
		// The bounds come from the template's digit strings, so the key matches records built with
		// those same week bounds.
		ActiveMemberLoginSignIn activeMemberLoginSignIn = activeMemberLoginSignInDao.loadOne(String.format("%s@%s_%s", IdUtils.memberId(globalId), Long.parseLong((String)weekConfig.get("startTime")), Long.parseLong((String)weekConfig.get("endTime"))));
		if (activeMemberLoginSignIn == null || activeMemberLoginSignIn.isSignInForCurrentDay(currTime)) {
			return null;
		}
		CommonServiceResult weekDayConfig = activeMemberLoginSignInTemplateService.getCurrentWeekRewardInfoOfDay(activeMemberLoginSignIn.getSignInCount() + 1, currTime);
		if(weekDayConfig.isSuccess()) {
			IncentiveBean incentiveBean = new IncentiveBean();
			// Two separate ids are used: a random UUID identifies the incentive, and the generated
			// id in the map becomes the reward order id the listener sends.
			incentiveBean.setOrderId(UUID.randomUUID().toString());
			incentiveBean.setType("ad");
			UniformItemLocator uil = weekDayConfig.get(UniformItemLocator.class);
			// The configured amount is doubled before sending, so 50 becomes 100.
			uil.setAmount(uil.getAmount() * 2);
			SignInDoubleIncentiveBean signInDoubleIncentiveBean = new SignInDoubleIncentiveBean();
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("orderId", idGeneratorService.generateStringId());
			// Items are stored as a JSON string of a one-element list, which is why the listener
			// parses items a second time.
			map.put("items", gson.toJson(Arrays.asList(uil)));
			signInDoubleIncentiveBean.setRewards(map);
			incentiveBean.setOrderRewards(signInDoubleIncentiveBean);
			amlProcesser.doubleReward(globalId, incentiveBean, map);
			return incentiveBean;
		}
		return null;
	}
}
