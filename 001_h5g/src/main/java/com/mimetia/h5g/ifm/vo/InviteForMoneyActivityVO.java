/*
 * Copies an invite-for-money activity's level rewards and one member's progress in that activity
 * into a single mutable object. The constructor reads both aggregates once. After that, the object
 * does not follow later changes to the activity's reward list or the member's reward levels.
 */
package com.mimetia.h5g.ifm.vo;

import com.mimetia.h5g.ifm.aggr.InviteForMoneyActivity;
import com.mimetia.h5g.ifm.aggr.InvitedMember;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.aggr.Reward;

import java.util.ArrayList;
import java.util.List;

public class InviteForMoneyActivityVO {

	private List<Reward> levelRewards;
	
	private List<Integer> levelsToTakeReward;
	
	private int progress;
	
	private List<InvitedMember> invitedMembers;
	
	private boolean charTaken;
	
	/**
	 * Neither argument may be null, and no getter in the chains may return null, or construction
	 * throws. The reward list and the levels list are copied into new ArrayLists. The
	 * invited-members list is stored exactly as the member aggregate returns it.
	 */
	public InviteForMoneyActivityVO(InviteForMoneyActivity activity, MemberInviteForMoney memberInviteForChar) {
		this.levelRewards = new ArrayList<>(activity.getLevelRewards().getRewardList());
		this.levelsToTakeReward = new ArrayList<>(memberInviteForChar.getToTakeRewardLevels().getLevelsToTakeReward());
		// The progress wrapper is unwrapped to its int value at construction, so later progress
		// changes are not seen here.
		this.progress = memberInviteForChar.getProgress().getValue();
		this.invitedMembers = memberInviteForChar.getInvitedMembers();
		this.charTaken = memberInviteForChar.isCharTaken();
	}
	
	public List<Reward> getLevelRewards() {
		return levelRewards;
	}

	public void setLevelRewards(List<Reward> levelRewards) {
		this.levelRewards = levelRewards;
	}

	public List<Integer> getLevelsToTakeReward() {
		return levelsToTakeReward;
	}

	public void setLevelsToTakeReward(List<Integer> levelsToTakeReward) {
		this.levelsToTakeReward = levelsToTakeReward;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public List<InvitedMember> getInvitedMembers() {
		return invitedMembers;
	}

	public void setInvitedMembers(List<InvitedMember> invitedMembers) {
		this.invitedMembers = invitedMembers;
	}
	
	public boolean isCharTaken() {
		return charTaken;
	}
	public void setCharTaken(boolean charTaken) {
		this.charTaken = charTaken;
	}
}
