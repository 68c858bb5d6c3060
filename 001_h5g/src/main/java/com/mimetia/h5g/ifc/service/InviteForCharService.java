/*
 * Runs the invite-for-character activity for each member. It reads the single shared activity
 * aggregate and loads the member's invite record. It then applies the rules to that record inside
 * a process executer, and writes the record back only when it changed. Invite counting and the
 * per-level rewards are delegated to the shared level-and-rewards processes. The rewards granted
 * are handed to the message processer, which publishes them.
 */
package com.mimetia.h5g.ifc.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifc.aggr.InviteForCharActivity;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.aggr.Reward;
import com.mimetia.h5g.ifc.msg.IFCProcesser;
import com.mimetia.h5g.ifc.repo.MemberInviteForCharRepository;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InviteForCharService {

	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;

	@Autowired
	private MemberInviteForCharRepository memberInviteForCharRepository;

	@Autowired
	private InviteForCharTemplateService inviteForCharTemplateService;

	@Autowired
	private IFCProcesser ifcProcesser;

	/**
	 * Returns the activity as a read-only single aggregate.
	 */
	public InviteForCharActivity queryActivity() {
		return singleRootAggregatesRepository.getReadOnly(InviteForCharActivity.class);
	}

	/**
	 * Lazily creates the member's record. On first query an empty record with just the member id
	 * is put into the repository, so later lookups find it.
	 */
	public MemberInviteForChar queryMemberInviteForChar(Long memberId) {
		MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findByIdReadOnly(memberId);
		if (memberInviteForChar == null) {
			// 如果不存在，insert一条
			memberInviteForChar = new MemberInviteForChar();
			memberInviteForChar.setMemberId(memberId);
			memberInviteForCharRepository.put(memberInviteForChar);
		}
		return memberInviteForChar;
	}

	/**
	 * Counts one successful invite. Nothing happens when the inviter has no record, has already
	 * taken the character reward, or has already counted this invited member.
	 */
	public void inviteSuccess(Long memberId, Long invitedMemberId) {
		// The activity is read once, outside the process, and captured by the lambda.
		InviteForCharActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForCharActivity.class);
		ProcessExecuter.execute(() -> {
			MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findById(memberId);
			if (memberInviteForChar == null) {
				return;
			}
			if (memberInviteForChar.isCharTaken()) {
				// 全部角色已领取，忽略
				return;
			}
			if (memberInviteForChar.hasInvitedMember(invitedMemberId)) {
				return;
			}
			// The same record is passed as both the progress holder and the reward holder.
			Reward reward = inviteForCharTemplateService.getLevelAndRewardsProcesses().steppingProgressAndToTakeReward(activity, memberInviteForChar, memberInviteForChar);
			// The invited id is recorded and saved only when the step yields a reward. When it
			// yields none, nothing is written and the same invite is not marked as counted.
			if (reward != null) {
				memberInviteForChar.addInvitedMember(invitedMemberId);
				memberInviteForCharRepository.update(memberInviteForChar);
			}
		});
	}

	/**
	 * Claims the reward for one level. The record is saved only when a reward comes back. Without
	 * a processer, a claimed reward gives an empty list and a failed claim gives null.
	 */
	public List<RewardVo> takeReward(Long globalId, int level) {
		InviteForCharActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForCharActivity.class);
		Reward rwd = ProcessExecuter.execute(() -> {
			// The member id is taken from the global id.
			MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findById(IdUtils.memberId(globalId));
			Reward reward = inviteForCharTemplateService.getLevelAndRewardsProcesses().takeReward(level, activity, memberInviteForChar);
			if (reward != null) {
				memberInviteForCharRepository.update(memberInviteForChar);
			}
			return reward;
		});
		if (ifcProcesser != null)
			return ifcProcesser.takeReward(globalId, rwd);
		else {
			if (rwd != null)
				return new ArrayList<>();
			else
				return null;
		}
	}

	/**
	 * Gives the activity's character reward once all progress is complete. The charTaken flag
	 * makes this one-time: a second call after success returns null.
	 */
	public List<RewardVo> takeRewardForChar(Long globalId) {
		InviteForCharActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForCharActivity.class);
		Reward rwd = ProcessExecuter.execute(() -> {
			MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findById(IdUtils.memberId(globalId));
			if (inviteForCharTemplateService.getLevelAndRewardsProcesses().progressCompleated(activity, memberInviteForChar)) {
				if (memberInviteForChar.isCharTaken()) {
					// 全部角色领取标示已领取，忽略
					return null;
				}
				memberInviteForChar.setCharTaken(true);
				memberInviteForCharRepository.update(memberInviteForChar);
				return activity.getRewardForChar();
			}
			return null;
		});
		if (ifcProcesser != null)
			return ifcProcesser.takeRewardForChar(globalId, rwd);
		else {
			if (rwd != null)
				return new ArrayList<>();
			else
				return null;
		}
	}

	/**
	 * Updates the avatar stored for an invited member; inviters without a record are ignored.
	 */
	public void updateInvitedMember(Long inviterId, Long invitedId, String avatar) {
		ProcessExecuter.execute(() -> {
			MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findById(inviterId);
			if (memberInviteForChar != null) {
				memberInviteForChar.updateInvitedMember(invitedId, avatar);
				memberInviteForCharRepository.update(memberInviteForChar);
			}
		});
	}

	/**
	 * Moves progress forward steppingCount times and ignores any rewards the steps return. The
	 * record is saved once after the loop, even when the count is zero or negative and no step
	 * runs.
	 */
	public void steppingProgress(Long memberId, int steppingCount) {
		InviteForCharActivity activity = singleRootAggregatesRepository.getReadOnly(InviteForCharActivity.class);
		ProcessExecuter.execute(() -> {
			MemberInviteForChar memberInviteForChar = memberInviteForCharRepository.findById(memberId);
			if (memberInviteForChar == null) {
				return;
			}
			for (int i = 0; i < steppingCount; i++) {
				inviteForCharTemplateService.getLevelAndRewardsProcesses().steppingProgressAndToTakeReward(activity, memberInviteForChar, memberInviteForChar);
			}
			memberInviteForCharRepository.update(memberInviteForChar);
		});
	}
}
