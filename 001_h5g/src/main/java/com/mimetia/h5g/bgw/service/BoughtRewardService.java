/*
 * Tracks each member's progress in bought-reward activities. Member records are keyed as
 * memberId@activityId and created lazily: an empty record is put into the repository the first
 * time an active activity is queried or a purchase arrives for it. boughtGold adds a purchase to
 * every active activity. takeRewardOfBoughtReward lets the shared level process claim a level's
 * reward, writes the record back and passes the reward to MsgProcesser for delivery.
 */
package com.mimetia.h5g.bgw.service;

import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bgw.aggr.BoughtRewardActivity;
import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;
import com.mimetia.h5g.bgw.aggr.Reward;
import com.mimetia.h5g.bgw.msg.MsgProcesser;
import com.mimetia.h5g.bgw.repo.BoughtRewardActivityRepository;
import com.mimetia.h5g.bgw.repo.MemberBoughtRewardRepository;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoughtRewardService {

	@Autowired
	private BoughtRewardActivityRepository boughtRewardActivityRepository;

	@Autowired
	private MemberBoughtRewardRepository memberBoughtRewardRepository;

	@Autowired
	private MsgProcesser msgProcesser;

	private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();

	/**
	 * Returns null when the activity is unknown or not active at currTime; otherwise returns the
	 * existing record or a newly created one.
	 */
	public MemberBoughtReward queryMemberBoughtReward(Long memberId, int id, long currTime) {
		BoughtRewardActivity boughtRewardActivity = boughtRewardActivityRepository.get(id);
		if (boughtRewardActivity == null) {
			return null;
		}
		if (!boughtRewardActivity.isActive(currTime)) {
			return null;
		}
		// Key format: member 42 and activity 7 give "42@7".
		MemberBoughtReward memberBoughtReward = memberBoughtRewardRepository.findByIdReadOnly(memberId + "@" + id);
		if (memberBoughtReward == null) {
			memberBoughtReward = new MemberBoughtReward();
			memberBoughtReward.setMemberId(memberId);
			memberBoughtReward.setActivityId(id);
			memberBoughtRewardRepository.put(memberBoughtReward);
		}
		return memberBoughtReward;
	}

	/**
	 * Returns the record for the first active desktop activity in the key set's iteration order,
	 * or null if there is none. When several qualify, map order decides which one is used.
	 */
	public MemberBoughtReward queryMemberBoughtRewardDesktop(Long memberId, long currTime) {
		for (int id : boughtRewardActivityRepository.ids()) {
			BoughtRewardActivity boughtRewardActivity = boughtRewardActivityRepository.get(id);
			if (boughtRewardActivity == null) {
				continue;
			}
			if (!boughtRewardActivity.isDesktop()) {
				continue;
			}
			if (!boughtRewardActivity.isActive(currTime)) {
				continue;
			}
			MemberBoughtReward memberBoughtReward = memberBoughtRewardRepository.findByIdReadOnly(memberId + "@" + id);
			if (memberBoughtReward == null) {
				memberBoughtReward = new MemberBoughtReward();
				memberBoughtReward.setMemberId(memberId);
				memberBoughtReward.setActivityId(id);
				memberBoughtRewardRepository.put(memberBoughtReward);
			}
			return memberBoughtReward;
		}
		return null;
	}

	public BoughtRewardActivity queryBoughtRewardActivity(int id) {
		return boughtRewardActivityRepository.get(id);
	}

	/**
	 * globalId is converted to a member id for the lookup but goes unchanged into the order.
	 * Returns null when the member has no record or the level yields no reward.
	 */
	public CommonRewardsOrderSMO takeRewardOfBoughtReward(Long globalId, int id, int level) {
		MemberBoughtReward memberBoughtReward = memberBoughtRewardRepository
				.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + id);
		if (memberBoughtReward == null) {
			return null;
		}
		BoughtRewardActivity boughtRewardActivity = boughtRewardActivityRepository.get(id);
		// The level process may change memberBoughtReward, and the record is written back only
		// when a reward comes out.
		Reward rwd = (Reward) levelAndRewardsProcesses.takeReward(level, boughtRewardActivity, memberBoughtReward);
		if (rwd == null) {
			return null;
		}
		this.memberBoughtRewardRepository.update(memberBoughtReward);
		return msgProcesser.takeReward(globalId, rwd);
	}

	/**
	 * Applies one purchase to each activity active at currTime. Missing or inactive ones are
	 * skipped, and each touched record is updated separately.
	 */
	public void boughtGold(Long memberId, int money, long currTime) {
		for (int id : boughtRewardActivityRepository.ids()) {
			BoughtRewardActivity boughtRewardActivity = boughtRewardActivityRepository.get(id);
			if (boughtRewardActivity == null) {
				continue;
			}
			if (!boughtRewardActivity.isActive(currTime)) {
				continue;
			}

			MemberBoughtReward memberBoughtReward = memberBoughtRewardRepository
					.findByIdReadOnly(memberId + "@" + id);
			if (memberBoughtReward == null) {
				memberBoughtReward = new MemberBoughtReward();
				memberBoughtReward.setMemberId(memberId);
				memberBoughtReward.setActivityId(id);
				memberBoughtRewardRepository.put(memberBoughtReward);
			}
			// The amount is first recorded on the member record and then fed as the experience
			// gain to the level process, with the activity and the record each passed in two
			// roles.
			memberBoughtReward.bought(money);
			levelAndRewardsProcesses.updateLevelByExpGainAndToTakeReward(boughtRewardActivity, boughtRewardActivity,
					memberBoughtReward, (int) money, memberBoughtReward);
			this.memberBoughtRewardRepository.update(memberBoughtReward);
		}
	}

}
