/*
 * Keeps per-member hint counters for reward-style actions in step with game state, and notifies
 * the member when any counter changes. Each public update method feeds its counts into the private
 * updateMemberActionHint, which reads the stored hint by the id memberId@actionName, creates or
 * updates it, and reports whether anything changed. Only on a change is sendMemberStateUpdated
 * called, once per public call. The FSS methods also keep takeFSSRewards as the sum of the task
 * and level counters. queryAllActionHintsForMember reads the other way, merging stored amounts
 * into a fixed list of zeroed defaults.
 */
package com.mimetia.h5g.mah.service;

import com.mimetia.h5g.mah.aggr.MemberAction;
import com.mimetia.h5g.mah.aggr.MemberActionHint;
import com.mimetia.h5g.mah.msg.MahMsgProcesser;
import com.mimetia.h5g.mah.repo.MemberActionHintRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberActionHintsService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private MemberActionHintRepository memberActionHintRepository;

	@Autowired
	private MahMsgProcesser msgProcesser;

	/**
	 * 更新广告VIP相关的提示数量, 有任一提示变化时发送状态stateUpdated变更
	 */
	public void updateMemberActionHintsForAdVip(Long memberId,
			int toTakeRewardLevelsCount, int dailyLevelRewardsCount) {
		// All three updates run before the check, so each counter is written even when an earlier
		// one already changed. With toTakeRewardLevelsCount 2 and dailyLevelRewardsCount 1,
		// takeAdVipRewards becomes 3.
		boolean hintsUpdated1 = this.updateMemberActionHint(memberId,
				MemberAction.takeAdVipRewards,
				toTakeRewardLevelsCount + dailyLevelRewardsCount, 61);
		boolean hintsUpdated2 = this.updateMemberActionHint(memberId,
				MemberAction.takeAdVipLevelReward, toTakeRewardLevelsCount, 62);
		boolean hintsUpdated3 = this.updateMemberActionHint(memberId,
				MemberAction.takeAdVipDailyRewards, dailyLevelRewardsCount, 63);

		// One state message covers any mix of changed counters.
		if (hintsUpdated1 || hintsUpdated2 || hintsUpdated3) {
			logger.info(
					"MemberStateUpdated for AdVip:memberId={}, toTakeRewardLevelsCount={}, dailyLevelRewardsCount={}",
					memberId, toTakeRewardLevelsCount, dailyLevelRewardsCount);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	/**
	 * Each single-counter method below follows the same pattern: one update, then log and notify
	 * only on change.
	 */
	public void updateMemberActionHintsForActiveMemberLogin(Long memberId,
			int receiveCount) {
		boolean hintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.takeActive7LoginRewards, receiveCount, 64);
		if (hintUpdated) {
			logger.info(
					"updateMemberActionHintsForActiveMemberLogin :memberId={}, receiveCount={}",
					memberId, receiveCount);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	public void updateMemberActionHintsForMailReceive(Long memberId,
			int receiveCount) {
		boolean hintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.takeMailRewards, receiveCount, 65);
		if (hintUpdated) {
			logger.info(
					"updateMemberActionHintsForMailReceive :memberId={}, receiveCount={}",
					memberId, receiveCount);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	public void updateMemberActionHintsForMonthlyCard(Long memberId, int count) {
		boolean hintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.takeMonthlyCardRewards, count, 69);
		if (hintUpdated) {
			logger.info("updateMemberActionHintsForMonthlyCard :memberId={}, count={}",
					memberId, count);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	public void updateMemberActionHintsForHGT(Long memberId, int count) {
		boolean hintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.takeHGTRewards, count, 70);
		if (hintUpdated) {
			logger.info("updateMemberActionHintsForHGT :memberId={}, count={}",
					memberId, count);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	public void updateMemberActionHintsForHGM(Long memberId, int count) {
		boolean hintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.hgmShelf, count, 71);
		if (hintUpdated) {
			logger.info("updateMemberActionHintsForHGM :memberId={}, count={}",
					memberId, count);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	public void updateMemberActionHintsForFriendship(Long memberId, int count) {
		// Both friendship counters receive the same count and share one notification.
		boolean externalHintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.friendshipExternal, count, 72);
		boolean insideHintUpdated = this.updateMemberActionHint(memberId,
				MemberAction.friendshipInside, count, 73);
		if (externalHintUpdated || insideHintUpdated) {
			logger.info(
					"updateMemberActionHintsForFriendship :memberId={}, count={}",
					memberId, count);
			msgProcesser.sendMemberStateUpdated(memberId);
		}
	}

	/**
	 * Returns true only when storage was written. A missing hint is created even with amount 0,
	 * while an existing one is updated only when its amount differs. Repeating a call with the
	 * same amount, say 3 then 3, returns false and triggers no message. The uiId argument is used
	 * only when a hint is created.
	 */
	private boolean updateMemberActionHint(Long memberId, MemberAction action,
			int amount, int uiId) {
		boolean hintsUpdated = false;
		MemberActionHint hint = this.memberActionHintRepository
				.findByIdReadOnly(memberId + "@" + action.name());
		if (hint == null) {
			hint = new MemberActionHint(memberId, action, amount, uiId);
			this.memberActionHintRepository.put(hint);
			hintsUpdated = true;
		} else if (hint.getHintAmount() != amount) {
			this.memberActionHintRepository.updateHintAmount(hint, amount);
			hintsUpdated = true;
		}
		return hintsUpdated;
	}

	/**
	 * Returns a fixed-order list with one entry per listed action. Amounts default to 0, and uiIds
	 * always come from this list, not from storage.
	 */
	public List<MemberActionHint> queryAllActionHintsForMember(Long memberId) {
		List<MemberActionHint> allHints = new ArrayList<>();
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeAdVipRewards, 0, 61));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeAdVipLevelReward, 0, 62));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeAdVipDailyRewards, 0, 63));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeActive7LoginRewards, 0, 64));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeMailRewards, 0, 65));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeFSSRewards, 0, 67));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeFSSTaskRewards, 0, 68));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeMonthlyCardRewards, 0, 69));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.takeHGTRewards, 0, 70));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.friendshipExternal, 0, 72));
		allHints.add(new MemberActionHint(memberId,
				MemberAction.friendshipInside, 0, 73));
		// Stored hints whose action is absent from the defaults are ignored. If two stored hints
		// share an action, the later one in the list wins in the map.
		List<MemberActionHint> aHints = this.memberActionHintRepository
				.findAllActiveByMemberId(memberId);

		Map<MemberAction, MemberActionHint> aHintsMap = new HashMap<>();
		for (MemberActionHint aHint : aHints) {
			aHintsMap.put(aHint.getAction(), aHint);
		}
		MemberActionHint aHint;
		for (MemberActionHint dHint : allHints) {
			aHint = aHintsMap.get(dHint.getAction());
			if (aHint != null) {
				dHint.setHintAmount(aHint.getHintAmount());
			}
		}
		return allHints;
	}

	public void updateMemberActionHintsForFSSTasks(Long memberId,
			int toTakeRewardTaskCount) {
		boolean hintsUpdated1 = this.updateMemberActionHint(memberId,
				MemberAction.takeFSSTaskRewards, toTakeRewardTaskCount, 68);
		// When the task counter is unchanged, the combined counter is not recomputed and no
		// message is sent.
		if (!hintsUpdated1) {
			return;
		}
		MemberActionHint hintTakeFSSLevelRewards = this.memberActionHintRepository
				.findByIdReadOnly(memberId + "@"
						+ MemberAction.takeFSSLevelRewards.name());
		// The combined count adds the stored level-reward counter, or 0 if none exists. For
		// example, 2 tasks plus 3 stored level rewards gives takeFSSRewards 5.
		int totalCount = toTakeRewardTaskCount + (hintTakeFSSLevelRewards == null ? 0
				: hintTakeFSSLevelRewards.getHintAmount());
		this.updateMemberActionHint(memberId, MemberAction.takeFSSRewards,
				totalCount, 67);
		// The message is sent whether or not the combined counter itself changed, since the task
		// counter already did.
		logger.info(
				"MemberStateUpdated for FSS:memberId={}, toTakeFSSTaskRewardCount={}, toTakeFSSRewardCount={}",
				memberId, toTakeRewardTaskCount, totalCount);
		msgProcesser.sendMemberStateUpdated(memberId);
	}

	public void updateMemberActionHintsForFSSRewards(Long memberId,
			int toTakeLevelRewardCount) {
		// Mirror of the task method with the roles swapped; this counter is created with uiId 0.
		boolean hintsUpdated1 = this.updateMemberActionHint(memberId,
				MemberAction.takeFSSLevelRewards, toTakeLevelRewardCount, 0);
		if (!hintsUpdated1) {
			return;
		}
		MemberActionHint hintTakeFSSTaskRewards = this.memberActionHintRepository
				.findByIdReadOnly(memberId + "@"
						+ MemberAction.takeFSSTaskRewards.name());
		// The sum uses the stored task counter, so both methods converge on the same
		// takeFSSRewards total whichever is called last.
		int totalCount = toTakeLevelRewardCount + (hintTakeFSSTaskRewards == null
				? 0 : hintTakeFSSTaskRewards.getHintAmount());
		this.updateMemberActionHint(memberId, MemberAction.takeFSSRewards,
				totalCount, 67);
		logger.info(
				"MemberStateUpdated for FSS:memberId={}, toTakeLevelRewardCount={}, toTakeFSSRewardCount={}",
				memberId, toTakeLevelRewardCount, totalCount);
		msgProcesser.sendMemberStateUpdated(memberId);
	}
}
