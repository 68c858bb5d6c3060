/*
 * Runs the ad-VIP feature for members: finishing ads, gaining experience and levels, and claiming
 * per-level and daily rewards. Each mutating operation does its reads and writes of member
 * aggregates inside ProcessExecuter.execute. On a member's first touch it creates the VIP,
 * daily-rewards and daily-ad-count records together. Outside that block it reads read-only copies
 * and passes them, with the result, to ADVMsgProcesser for messaging. The singleton AdVipRule from
 * SingleAggregatesRepository supplies level limits and reward tables, and the buff store is only
 * read here.
 */
package com.mimetia.h5g.adv.service;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.aggregate.service.QuadServiceResult;
import com.mimetia.h5g.adv.aggr.AdVipRule;
import com.mimetia.h5g.adv.aggr.Buff;
import com.mimetia.h5g.adv.aggr.LevelReward;
import com.mimetia.h5g.adv.aggr.MemberAdVip;
import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;
import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;
import com.mimetia.h5g.adv.aggr.MemberJumpLinkWithAd;
import com.mimetia.h5g.adv.msg.ADVMsgProcesser;
import com.mimetia.h5g.adv.repo.BuffRepository;
import com.mimetia.h5g.adv.repo.MemberAdVipRepository;
import com.mimetia.h5g.adv.repo.MemberDailyAdCountRepository;
import com.mimetia.h5g.adv.repo.MemberDailyLevelRewardsRepository;
import com.mimetia.h5g.adv.repo.MemberJumpLinkWithAdRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdVipService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;

	@Autowired
	private MemberAdVipRepository memberAdVipRepository;

	@Autowired
	private MemberDailyLevelRewardsRepository memberDailyLevelRewardsRepository;

	@Autowired
	private MemberDailyAdCountRepository memberDailyAdCountRepository;

	@Autowired
	private MemberJumpLinkWithAdRepository memberJumpLinkWithAdRepository;

	@Autowired
	private BuffRepository buffRepository;

	@Autowired
	private ADVMsgProcesser advMsgProcesser;

	/**
	 * A single instance made with the service and reused by every call; it applies experience and
	 * takes level rewards against the rule.
	 */
	private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();

	public Buff queryBuff(int id) {
		return buffRepository.get(id);
	}

	/**
	 * Creates all three per-member records at once, so later findById calls for daily rewards and
	 * ad counts never return null for a member who has a VIP record. The ad counter starts from
	 * currTime. It is called only from inside ProcessExecuter.execute blocks in this class.
	 */
	private MemberAdVip createMemberAdVip(Long memberId, long currTime) {
		MemberAdVip memberAdVip = new MemberAdVip();
		memberAdVip.setMemberId(memberId);
		memberAdVipRepository.put(memberAdVip);

		MemberDailyLevelRewards memberDailyLevelRewards = new MemberDailyLevelRewards();
		memberDailyLevelRewards.setMemberId(memberId);
		memberDailyLevelRewardsRepository.put(memberDailyLevelRewards);

		MemberDailyAdCount memberDailyAdCount = new MemberDailyAdCount();
		memberDailyAdCount.setMemberId(memberId);
		memberDailyAdCount.setDayCounter(new DayCounter(currTime));
		memberDailyAdCountRepository.put(memberDailyAdCount);

		return memberAdVip;
	}

	/**
	 * Exp is applied one point per loop pass rather than in one step, so each level passed through
	 * gets its daily rewards recorded. For example, exp=3 runs three passes, each adding 1 exp and
	 * then calling putRewards with the level reached. A zero or negative exp skips the loop and
	 * only saves both records.
	 */
	public void addExp(Long memberId, int exp, long currTime) {
		ProcessExecuter.execute(() -> {
			AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);

			MemberAdVip memberAdVip = memberAdVipRepository.findById(memberId);
			if (memberAdVip == null) {
				memberAdVip = createMemberAdVip(memberId, currTime);
			}

			MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository.findById(memberId);

			for (int i = 0; i < exp; i++) {
				levelAndRewardsProcesses.updateLevelByExpGainAndToTakeReward(adVipRule, adVipRule, memberAdVip, 1,
						memberAdVip);
				memberDailyLevelRewards.putRewards(memberAdVip.getCurrentLevel(), currTime);
			}

			memberAdVipRepository.update(memberAdVip);
			memberDailyLevelRewardsRepository.update(memberDailyLevelRewards);
		});
	}

	/**
	 * Counts one finished ad and grants 1 exp, but only while the member is under the daily ad
	 * limit for their current level. When that check fails the process returns null, so A is null
	 * and B still holds the member's daily rewards.
	 */
	public PairServiceResult<MemberAdVip, MemberDailyLevelRewards> completeAd(Long memberId, long currTime) {
		MemberAdVip mvip = ProcessExecuter.execute(() -> {
			AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);

			MemberAdVip memberAdVip = memberAdVipRepository.findById(memberId);
			if (memberAdVip == null) {
				memberAdVip = createMemberAdVip(memberId, currTime);
			}

			// looked up after creation so a new member has a daily counter
			MemberDailyAdCount memberDailyAdCount = memberDailyAdCountRepository.findById(memberId);

			// Nothing below this check is written when it fails: no counter update, no exp, no
			// rewards.
			boolean checkSuccess = memberDailyAdCount.updateAndCheck(currTime,
					adVipRule.levelMaxDailyAdCount(memberAdVip.getCurrentLevel()));
			if (checkSuccess) {
				memberDailyAdCountRepository.update(memberDailyAdCount);

				levelAndRewardsProcesses.updateLevelByExpGainAndToTakeReward(adVipRule, adVipRule, memberAdVip, 1,
						memberAdVip);
				memberAdVipRepository.update(memberAdVip);

				MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository.findById(memberId);
				// Daily rewards are refreshed for the level after the exp gain, and saved only
				// when putRewards reports something new.
				boolean newRewards = memberDailyLevelRewards.putRewards(memberAdVip.getCurrentLevel(), currTime);
				if (newRewards) {
					memberDailyLevelRewardsRepository.update(memberDailyLevelRewards);
				}

				return memberAdVip;
			} else {
				return null;
			}
		});

		// These reads happen after the process finishes, so they reflect any writes it made.
		AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);
		MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository.findByIdReadOnly(memberId);

		
		PairServiceResult<MemberAdVip, MemberDailyLevelRewards> rslt = new PairServiceResult<>();
		rslt.setA(mvip);
		rslt.setB(memberDailyLevelRewards);
		
		if (mvip != null) {
			// messaging
			advMsgProcesser.completeAd(adVipRule, mvip);
			logger.info("completeAd:memberId={}, level={}, exp={}", mvip.getMemberId(), mvip.getLevelAndExpMore().getLevel(),mvip.getLevelAndExpMore().getExpMore());
		}

		return rslt;
	}

	/**
	 * Returns A as the rule, B as the member VIP (created if missing), C as the daily rewards
	 * topped up for the current level, and D as a read-only daily ad count. Because the query can
	 * create records, it writes as well as reads.
	 */
	public QuadServiceResult<AdVipRule, MemberAdVip, MemberDailyLevelRewards, MemberDailyAdCount> queryForMember(Long memberId, long currTime) {
		AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);
		QuadServiceResult<AdVipRule, MemberAdVip, MemberDailyLevelRewards, MemberDailyAdCount> quadServiceResult = ProcessExecuter
				.execute(() -> {
					QuadServiceResult<AdVipRule, MemberAdVip, MemberDailyLevelRewards, MemberDailyAdCount> rslt = new QuadServiceResult<>();

					
					MemberAdVip memberAdVip = memberAdVipRepository.findById(memberId);
					if(memberAdVip == null) {
						memberAdVip = createMemberAdVip(memberId,currTime);
					}
					MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository.findById(memberId);
					boolean newRewards = memberDailyLevelRewards.putRewards(memberAdVip.getCurrentLevel(), currTime);
					if (newRewards) {
						memberDailyLevelRewardsRepository.update(memberDailyLevelRewards);
					}
					
					rslt.setB(memberAdVip);
					rslt.setC(memberDailyLevelRewards);

					return rslt;
				});

		// A and D are filled outside the process. D is read after it, so a member created above
		// already has a counter.
		quadServiceResult.setA(adVipRule);
		MemberDailyAdCount memberDailyAdCount = memberDailyAdCountRepository.findByIdReadOnly(memberId);
		quadServiceResult.setD(memberDailyAdCount);
		
		advMsgProcesser.queryForMember(quadServiceResult);
		
		return quadServiceResult;
	}

	/**
	 * globalId is turned into a member id through IdUtils on every lookup. A null list from the
	 * rule means nothing was taken: no update is saved, and null is both sent to messaging and
	 * returned.
	 */
	public List<SimpleReward> takeDailyLevelRewards(Long globalId) {
		List<SimpleReward> rslt = ProcessExecuter.execute(() -> {
			MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository
					.findById(IdUtils.memberId(globalId));

			AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);
			List<SimpleReward> rewards = adVipRule.takeDailyLevelRewards(memberDailyLevelRewards);
			if (rewards != null) {
				memberDailyLevelRewardsRepository.update(memberDailyLevelRewards);
			}
			return rewards;
		});
		
		MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository.findByIdReadOnly(IdUtils.memberId(globalId));
		MemberAdVip memberAdVip = memberAdVipRepository.findByIdReadOnly(IdUtils.memberId(globalId));
		advMsgProcesser.takeDailyLevelRewards(globalId, rslt, memberAdVip, memberDailyLevelRewards);
		
		return rslt;
	}

	public MemberJumpLinkWithAd queryMemberJumpLinkWithAd(Long memberId, int linkId) {
		// Composite key built from both ids, for example member 42 and link 7 give "42@7".
		return memberJumpLinkWithAdRepository.findByIdReadOnly(memberId + "@" + linkId);
	}

	/**
	 * A is false when the member has no VIP record or takeReward returns null. In that case B, C
	 * and D stay null, yet messaging is still called with a null reward and member. On success the
	 * process's LevelReward is swapped for the RewardVo list that ADVMsgProcesser builds.
	 */
	public QuadServiceResult<Boolean, List<RewardVo>, MemberAdVip, AdVipRule> takeLevelReward(Long globalId, int level) {
		QuadServiceResult<Boolean, LevelReward, MemberAdVip,AdVipRule> tempRslt = ProcessExecuter.execute(() -> {
			QuadServiceResult<Boolean, LevelReward, MemberAdVip,AdVipRule> rslt = new QuadServiceResult<>();

			MemberAdVip memberAdVip = memberAdVipRepository.findById(IdUtils.memberId(globalId));

			if (memberAdVip == null) {
				rslt.setA(false);
				return rslt;
			}

			AdVipRule adVipRule = singleRootAggregatesRepository.getReadOnly(AdVipRule.class);
			LevelReward reward = levelAndRewardsProcesses.takeReward(level, adVipRule, memberAdVip);
			if (reward == null) {
				rslt.setA(false);
				return rslt;
			}

			memberAdVipRepository.update(memberAdVip);
			rslt.setA(true);
			rslt.setB(reward);
			rslt.setC(memberAdVip);
			rslt.setD(adVipRule);
			return rslt;
		});

		MemberDailyLevelRewards memberDailyLevelRewards = memberDailyLevelRewardsRepository
				.findByIdReadOnly(IdUtils.memberId(globalId));
		MemberAdVip memberAdVip = tempRslt.getC();
		List<RewardVo> list = advMsgProcesser.takeLevelReward(globalId, tempRslt.getB(), memberAdVip, memberDailyLevelRewards);

		QuadServiceResult<Boolean, List<RewardVo>, MemberAdVip,AdVipRule> rslt = new QuadServiceResult<>();
		rslt.setA(tempRslt.getA());
		rslt.setB(list);
		rslt.setC(tempRslt.getC());
		rslt.setD(tempRslt.getD());
		
		return rslt;
	}
}
