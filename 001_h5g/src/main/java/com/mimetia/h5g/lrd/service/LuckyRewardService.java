/*
 * Runs the lucky-reward draw for members and manages the results. A draw looks up the member's
 * rate assignment, creating a default one if needed, then asks the matching RewardRate whether the
 * member wins. A win stores one opportunity per member with a fresh order id, which orderCompleate
 * later matches and removes. The other methods read or change the shared rate table, or send a
 * rate-change notice through the message processor.
 */
package com.mimetia.h5g.lrd.service;

import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;
import com.mimetia.h5g.lrd.aggr.MemberRewardRate;
import com.mimetia.h5g.lrd.aggr.RewardRate;
import com.mimetia.h5g.lrd.msg.LRDProcessor;
import com.mimetia.h5g.lrd.repo.MemberRewardOpportunityRepository;
import com.mimetia.h5g.lrd.repo.MemberRewardRateRepository;
import com.mimetia.h5g.lrd.repo.RewardRateRepository;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LuckyRewardService {
	@Autowired
	private RewardRateRepository rewardRateRepository;

	@Autowired
	private MemberRewardRateRepository memberRewardRateRepository;

	@Autowired
	private MemberRewardOpportunityRepository memberRewardOpportunityRepository;

	@Autowired
	private LRDProcessor msgProcessor;

	/**
	 * 抽奖: 按会员的中奖率决定是否生成抽奖机会
	 */
	public MemberRewardOpportunity draw(Long memberId, List<UniformItemLocator> allItems,
			List<UniformItemLocator> randomItems) {
		// Only returns early when both lists are null; one null list is treated as empty.
		if (allItems == null && randomItems == null) {
			return null;
		}
		// Any earlier opportunity is discarded first, so a member holds at most one, and a losing
		// draw leaves them with none.
		memberRewardOpportunityRepository.removeById(memberId);
		MemberRewardRate memberRewardRate = memberRewardRateRepository.findByIdReadOnly(memberId);
		if (memberRewardRate == null) {
			memberRewardRate = new MemberRewardRate();
			memberRewardRate.setMemberId(memberId);
			// New members get rate id 2, which LuckyRewardTemplateService seeds with rate 15 at
			// startup.
			memberRewardRate.setRateId(2);
			memberRewardRateRepository.put(memberRewardRate);
		}
		RewardRate rewardRate = rewardRateRepository.get(memberRewardRate.getRateId());
		boolean draw = rewardRate.draw();
		if (draw) {
			// 0数量的不放到响应里
			List<UniformItemLocator> filterAllItems = new ArrayList<>();
			List<UniformItemLocator> filterRandomItems = new ArrayList<>();
			if (allItems != null) {
				for (UniformItemLocator uil : allItems) {
					// Only weapon entries with amount 0 are dropped; for example [weapon 0, weapon
					// 2, other type 0] keeps the last two.
					if (uil.getType() == BaseItemType.weapon.getType() && uil.getAmount() == 0) {
						continue;
					}
					filterAllItems.add(uil);
				}
			}
			if (randomItems != null) {
				for (UniformItemLocator uil : randomItems) {
					if (uil.getType() == BaseItemType.weapon.getType() && uil.getAmount() == 0) {
						continue;
					}
					filterRandomItems.add(uil);
				}
			}

			// The random order id is the token orderCompleate must receive to claim this
			// opportunity.
			String orderId = UUID.randomUUID().toString();
			MemberRewardOpportunity opt = new MemberRewardOpportunity();
			opt.setMemberId(memberId);
			opt.setAllItems(filterAllItems);
			opt.setRandomItems(filterRandomItems);
			opt.setOrderId(orderId);
			memberRewardOpportunityRepository.put(opt);
			return opt;
		}
		return null;
	}

	/**
	 * Overwrites the member's assignment without checking that the rate id exists in
	 * RewardRateRepository.
	 */
	public void updateMemberRewardRate(Long memberId, int rate) {
		MemberRewardRate memberRewardRate = new MemberRewardRate();
		memberRewardRate.setMemberId(memberId);
		memberRewardRate.setRateId(rate);
		memberRewardRateRepository.put(memberRewardRate);
	}

	/**
	 * 订单完成: 订单号匹配时移除并返回抽奖机会
	 */
	public MemberRewardOpportunity orderCompleate(Long memberId, String orderId) {
		MemberRewardOpportunity opt = memberRewardOpportunityRepository.findByIdReadOnly(memberId);
		// A missing opportunity or an order id mismatch leaves stored data untouched.
		if (opt == null || !opt.getOrderId().equals(orderId)) {
			return null;
		}
		memberRewardOpportunityRepository.removeById(memberId);

		return opt;
	}

	public MemberRewardOpportunity queryMemberRewardOpportunity(Long memberId) {
		return memberRewardOpportunityRepository.findByIdReadOnly(memberId);
	}

	/**
	 * Returns null for unknown ids; otherwise changes the stored object in place and puts it back.
	 */
	public RewardRate updateRewardRate(int id, int rate) {
		RewardRate rewardRate = rewardRateRepository.get(id);
		if (rewardRate == null) {
			return null;
		}
		rewardRate.setRate(rate);
		rewardRateRepository.save(rewardRate);
		return rewardRate;
	}

	/**
	 * Only checks that the id exists, then sends the notice; the local rate is not changed here.
	 */
	public boolean sendUpdate(int id, int rate) {
		RewardRate rewardRate = rewardRateRepository.get(id);
		if (rewardRate == null) {
			return false;
		}
		msgProcessor.notifyRewardRateUpdate(id, rate);
		return true;
	}

	/**
	 * Unknown ids get a new rate-0 object that is returned but not saved.
	 */
	public RewardRate getRewardRate(int id) {
		RewardRate rewardRate = rewardRateRepository.get(id);
		if (rewardRate == null) {
			rewardRate = new RewardRate();
			rewardRate.setId(id);
			rewardRate.setRate(0);
		}
		return rewardRate;
	}
}
