/*
 * Hands out ad-reward opportunities to members and pays them out in two parallel channels. The
 * channels differ only in template type, repository and the channel number sent to the message
 * processor (1 or 2). Getting an opportunity loads or creates the member's factory inside
 * ProcessExecuter.execute and asks it for a new opportunity under the template's daily cap. When
 * one is granted, it picks a random pack, resolves its display and stores both; the message is
 * sent after execute returns. Taking the reward asks the factory for the stored result, clears the
 * pack id when a reward is paid, saves and notifies, so the pack id carries the chosen pack from
 * an opportunity to its reward.
 */
package com.mimetia.h5g.rpl.service;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rpl.aggr.AdLottery2Template;
import com.mimetia.h5g.rpl.aggr.AdLotteryTemplate;
import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.msg.RPLMsgProcesser;
import com.mimetia.h5g.rpl.repo.MemberAdOpportunityFactory2Repository;
import com.mimetia.h5g.rpl.repo.MemberAdOpportunityFactoryRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.ww.service.TemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RareLotteryService {
	@Autowired
	private SingleAggregatesRepository singleAggregatesRepository;
	@Autowired
	private MemberAdOpportunityFactoryRepository memberAdOpportunityFactoryRepository;
	@Autowired
	private MemberAdOpportunityFactory2Repository memberAdOpportunityFactory2Repository;
	@Autowired
	private TemplateService templateService;
	@Autowired
	private RPLMsgProcesser rplMsgProcesser;
	@Autowired
	private RandomPackFollowService randomPackFollowService;
	
	/**
	 * The template is read before the executed block and is used both inside it and in the
	 * returned result.
	 */
	public CommonServiceResult takeAdOpportunity(long globalId, long currTime) {
		AdLotteryTemplate adOpportunityTemplate = singleAggregatesRepository.getReadOnly(AdLotteryTemplate.class);
		
		MemberAdOpportunityFactory fac = ProcessExecuter.execute(()->{
		MemberAdOpportunityFactory memberAdOpportunityFactory = memberAdOpportunityFactoryRepository.findById(IdUtils.memberId(globalId));
		// A first-time member gets a factory with a day counter starting at currTime, stored
		// before any opportunity is granted.
		if (memberAdOpportunityFactory == null) {
			memberAdOpportunityFactory = new MemberAdOpportunityFactory();
			memberAdOpportunityFactory.setDayCounter(new DayCounter(currTime));
			memberAdOpportunityFactory.setMemberId(IdUtils.memberId(globalId));
			memberAdOpportunityFactoryRepository.put(memberAdOpportunityFactory);
		}
		// The factory decides from currTime and the daily cap whether this call grants a new
		// opportunity; isNewOpportunity reads that outcome back.
		memberAdOpportunityFactory.newOpportunity(currTime, adOpportunityTemplate.getDayMaxAdTimes());
		if (memberAdOpportunityFactory.isNewOpportunity()) {
			int randomPackId = memberAdOpportunityFactory.getPackId();
			// A pack id of 0 means no pack is pending, so the template's pack is used. A pending
			// non-zero id is reused, so repeated calls show the same pack until it is rewarded.
			if (randomPackId == 0) {
				randomPackId = adOpportunityTemplate.getRandomPackId();	
				// For a follow pack, the member's next pack in the sequence is taken and the
				// sequence is advanced.
				if (randomPackFollowService.isFollowPack(randomPackId)) {
					randomPackId = randomPackFollowService.updateAndGetNextPid(IdUtils.memberId(globalId), randomPackId);
				}
			}
			
			UniformItemLocator uil = new UniformItemLocator();
			// Type 5 with the pack id and amount 1 describes one unit of that random pack for
			// display resolution.
			uil.setType(5);
			uil.setTypeId(randomPackId);
			uil.setAmount(1L);
			
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			memberAdOpportunityFactory.setItemDisplayResult(singleResult);
			if (memberAdOpportunityFactory.getPackId() != randomPackId) {
				memberAdOpportunityFactory.setPackId(randomPackId);
			}
			memberAdOpportunityFactoryRepository.update(memberAdOpportunityFactory);
		}
		return memberAdOpportunityFactory;
		});
		
		// The notification happens only when this call granted the opportunity, and only after the
		// executed block has finished.
		if (fac.isNewOpportunity()) {
			rplMsgProcesser.takeAdOpportunity(globalId, fac.getOrderId(), 1);
		}
		
		return CommonServiceResult.success(fac, adOpportunityTemplate);
	}
	
	public void takeReward(Long globalId) {
		AdLotteryTemplate adOpportunityTemplate = singleAggregatesRepository.getReadOnly(AdLotteryTemplate.class);
		
		ProcessExecuter.execute(()->{
			MemberAdOpportunityFactory memberAdOpportunityFactory = memberAdOpportunityFactoryRepository.findById(IdUtils.memberId(globalId));
			if (memberAdOpportunityFactory == null) {
				return;
			}
			
			// A non-null result means a reward was paid, so the pack id goes back to 0 and the
			// next opportunity picks a fresh pack; the factory is saved either way.
			ItemDisplayResult itemDisplayResult = memberAdOpportunityFactory.takeReward(adOpportunityTemplate.getDayMaxAdTimes());
			if (itemDisplayResult != null) {
				memberAdOpportunityFactory.setPackId(0);
			}
			memberAdOpportunityFactoryRepository.update(memberAdOpportunityFactory);
			
			// This is sent even when the result is null, together with the template's pack id.
			rplMsgProcesser.takeReward(globalId, itemDisplayResult, adOpportunityTemplate.getRandomPackId());
		});
	}
	
	/**
	 * Same flow as takeAdOpportunity, but with AdLottery2Template, the second repository and
	 * channel 2.
	 */
	public CommonServiceResult takeAdOpportunity2(long globalId, long currTime) {
		AdLottery2Template adOpportunityTemplate = singleAggregatesRepository.getReadOnly(AdLottery2Template.class);
		
		MemberAdOpportunityFactory fac = ProcessExecuter.execute(()->{
		MemberAdOpportunityFactory memberAdOpportunityFactory = memberAdOpportunityFactory2Repository.findById(IdUtils.memberId(globalId));
		if (memberAdOpportunityFactory == null) {
			memberAdOpportunityFactory = new MemberAdOpportunityFactory();
			memberAdOpportunityFactory.setDayCounter(new DayCounter(currTime));
			memberAdOpportunityFactory.setMemberId(IdUtils.memberId(globalId));
			memberAdOpportunityFactory2Repository.put(memberAdOpportunityFactory);
		}
		memberAdOpportunityFactory.newOpportunity(currTime, adOpportunityTemplate.getDayMaxAdTimes());
		if (memberAdOpportunityFactory.isNewOpportunity()) {
			int randomPackId = memberAdOpportunityFactory.getPackId();
			if (randomPackId == 0) {
				randomPackId = adOpportunityTemplate.getRandomPackId();	
				if (randomPackFollowService.isFollowPack(randomPackId)) {
					randomPackId = randomPackFollowService.updateAndGetNextPid(IdUtils.memberId(globalId), randomPackId);
				}
			}
			
			UniformItemLocator uil = new UniformItemLocator();
			uil.setType(5);
			uil.setTypeId(randomPackId);
			uil.setAmount(1L);
			
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			memberAdOpportunityFactory.setItemDisplayResult(singleResult);
			if (memberAdOpportunityFactory.getPackId() != randomPackId) {
				memberAdOpportunityFactory.setPackId(randomPackId);
			}
			memberAdOpportunityFactory2Repository.update(memberAdOpportunityFactory);
		}
		return memberAdOpportunityFactory;
		});
		
		if (fac.isNewOpportunity()) {
			rplMsgProcesser.takeAdOpportunity(globalId, fac.getOrderId(), 2);
		}
		
		return CommonServiceResult.success(fac, adOpportunityTemplate);
	}
	
	/**
	 * Same flow as takeReward, over the second repository and template.
	 */
	public void takeReward2(Long globalId) {
		AdLottery2Template adOpportunityTemplate = singleAggregatesRepository.getReadOnly(AdLottery2Template.class);
		
		ProcessExecuter.execute(()->{
			MemberAdOpportunityFactory memberAdOpportunityFactory = memberAdOpportunityFactory2Repository.findById(IdUtils.memberId(globalId));
			if (memberAdOpportunityFactory == null) {
				return;
			}
			
			ItemDisplayResult itemDisplayResult = memberAdOpportunityFactory.takeReward(adOpportunityTemplate.getDayMaxAdTimes());
			if (itemDisplayResult != null) {
				memberAdOpportunityFactory.setPackId(0);
			}
			memberAdOpportunityFactory2Repository.update(memberAdOpportunityFactory);
			
			rplMsgProcesser.takeReward(globalId, itemDisplayResult, adOpportunityTemplate.getRandomPackId());
		});
	}
	
}
