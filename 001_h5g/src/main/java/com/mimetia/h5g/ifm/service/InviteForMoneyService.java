/*
 * Applies the invite-for-money rules to members. The activity definition is read as a read-only
 * single aggregate. Each member's MemberInviteForMoney record is loaded, changed and written back
 * inside a ProcessExecuter.execute block. The level-and-reward rules come from the
 * LevelAndRewardsProcesses held by InviteForMoneyTemplateService. Invite events advance an
 * inviter's progress, and takeReward and takeRewardForChar grant rewards and then hand them to
 * IFMProcesser to publish and resolve for display, while steppingProgress advances progress
 * several steps at once.
 */
package com.mimetia.h5g.ifm.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifm.aggr.InviteForMoneyActivity;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.aggr.Reward;
import com.mimetia.h5g.ifm.msg.IFMProcesser;
import com.mimetia.h5g.ifm.repo.MemberInviteForMoneyRepository;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InviteForMoneyService {
	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;
	@Autowired
	private MemberInviteForMoneyRepository memberInviteForCharRepository;
	@Autowired
	private InviteForMoneyTemplateService inviteForMoneyTemplateService;
	@Autowired
	private IFMProcesser ifmProcesser;

	public InviteForMoneyActivity queryActivity() {
		return singleRootAggregatesRepository.getReadOnly(InviteForMoneyActivity.class);
	}

	/**
	 * 通过成员ID，查找该成员的邀请记录信息
	 * 
	 * @param memberId
	 * @return
	 */
	public MemberInviteForMoney queryMemberInviteForChar(Long memberId) {
		// When no record exists, a new one for this member id is created and registered with put,
		// so this method never returns null.
		MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findByIdReadOnly(memberId);
		if (memberInviteForChar == null) {
			memberInviteForChar = new MemberInviteForMoney();
			memberInviteForChar.setMemberId(memberId);
			// 不更新这里新建的 MemberInviteForMoney
			memberInviteForCharRepository.put(memberInviteForChar);
		}
		return memberInviteForChar;
	}

	/**
	 * 邀请成功后，推进『邀请者』的邀请进度并记录被邀请的成员。
	 * 
	 * @param memberId
	 * @param invitedMemberId
	 */
	public void inviteSuccess(Long memberId, Long invitedMemberId) {
		InviteForMoneyActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForMoneyActivity.class);
		ProcessExecuter.execute(() -> {
			MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findById(memberId);
			// Inviters with no record are ignored, and the event is dropped without creating one.
			if (memberInviteForChar == null) {
				return;
			}
			// 领取过达成进度的奖励后就不再计数
			if (memberInviteForChar.isCharTaken()) {
				return;
			}
			// 防止被重复通知
			if (memberInviteForChar.hasInvitedMember(invitedMemberId)) {
				return;
			}

			// The same record is passed as both the progress holder and the reward holder. The
			// invited member is recorded and update is called only when a reward comes back, so a
			// step that yields no reward is never written back.
			Reward reward = inviteForMoneyTemplateService.getLevelAndRewardsProcesses().steppingProgressAndToTakeReward(activity,
					memberInviteForChar, memberInviteForChar);
			if (reward != null) {
				memberInviteForChar.addInvitedMember(invitedMemberId);
				// 更新 MemberInviteForMoney
				memberInviteForCharRepository.update(memberInviteForChar);
			}
		});
	}

	/**
	 * 领取奖励
	 * 
	 * @param globalId
	 * @param level
	 * @return
	 */
	public List<RewardVo> takeReward(Long globalId, int level) {
		InviteForMoneyActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForMoneyActivity.class);
		Reward rwd = ProcessExecuter.execute(() -> {
			// The global id is converted to the member id that keys invite records.
			MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findById(IdUtils.memberId(globalId));
			Reward reward = inviteForMoneyTemplateService.getLevelAndRewardsProcesses().takeReward(level, activity,
					memberInviteForChar);
			// The record is written back only when a reward was granted.
			if (reward != null) {
				memberInviteForCharRepository.update(memberInviteForChar);
			}
			return reward;
		});
		// With an IFMProcesser present, its result is returned, which is null when no reward was
		// granted. Without one, a granted reward gives an empty list and no reward gives null, so
		// callers can still tell success from failure.
		if (ifmProcesser != null) {
			// ifmProcesser 为 null 时不发送奖励消息
			return ifmProcesser.takeReward(globalId, rwd);
		} else {
			if (rwd != null) {
				return new ArrayList<>();
			}
		}
		return null;
	}

	/**
	 * 达成进度后，领取仅能领取一次的奖励
	 * 
	 * @param globalId
	 * @return
	 */
	public List<RewardVo> takeRewardForChar(Long globalId) {
		InviteForMoneyActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForMoneyActivity.class);
		Reward rwd = ProcessExecuter.execute(() -> {
			MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findById(IdUtils.memberId(globalId));
			// The one-off reward is granted only when progress is complete and charTaken is still
			// false. charTaken is set and saved before the reward is returned, so a second call
			// gets null, and inviteSuccess stops counting further invites.
			if (inviteForMoneyTemplateService.getLevelAndRewardsProcesses().progressCompleated(activity, memberInviteForChar)
					&& !memberInviteForChar.isCharTaken()) {
				memberInviteForChar.setCharTaken(true);
				// 更新 MemberInviteForMoney
				memberInviteForCharRepository.update(memberInviteForChar);
				return activity.getRewardForChar();
			}
			return null;
		});
		// Same return rule as takeReward: the processor's result, or else an empty list on success
		// and null otherwise.
		if (ifmProcesser != null) {
			// ifmProcesser 为 null 时不发送奖励消息
			return ifmProcesser.takeRewardForChar(globalId, rwd);
		} else {
			if (rwd != null) {
				return new ArrayList<>();
			}
		}
		return null;
	}

	public void updateInvitedMember(Long inviterId, Long invitedId, String avatar) {
		ProcessExecuter.execute(() -> {
			MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findById(inviterId);
			// Updates for inviters with no record are dropped.
			if (memberInviteForChar != null) {
				memberInviteForChar.updateInvitedMember(invitedId, avatar);
				// 更新 MemberInviteForMoney
				memberInviteForCharRepository.update(memberInviteForChar);
			}
		});
	}

	/**
	 * 按指定次数推进成员的邀请进度
	 * 
	 * @param memberId
	 * @param steppingCount
	 */
	public void steppingProgress(Long memberId, int steppingCount) {
		InviteForMoneyActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForMoneyActivity.class);
		ProcessExecuter.execute(() -> {
			MemberInviteForMoney memberInviteForChar = memberInviteForCharRepository.findById(memberId);
			if (memberInviteForChar == null) {
				return;
			}
			// 多次推进邀请进度，以快速达成邀请目标
			for (int i = 0; i < steppingCount; i++) {
				// Unlike inviteSuccess, this ignores charTaken and the returned rewards and
				// records no invited member. It also updates the record even when steppingCount is
				// zero or negative and the loop never runs.
				inviteForMoneyTemplateService.getLevelAndRewardsProcesses()
						.steppingProgressAndToTakeReward(activity, memberInviteForChar, memberInviteForChar);
			}
			// 更新 MemberInviteForMoney
			memberInviteForCharRepository.update(memberInviteForChar);
		});
	}

}
