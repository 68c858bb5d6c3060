/*
 * Flattens an invite-for-char activity and one member's state in it into a plain view object for
 * responses. The constructor is the only place the two sources meet; the getters and setters just
 * expose the resulting fields.
 */
package com.mimetia.h5g.ifc.vo;

import com.mimetia.h5g.ifc.aggr.InviteForCharActivity;
import com.mimetia.h5g.ifc.aggr.InvitedMember;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.aggr.Reward;

import java.util.ArrayList;
import java.util.List;

public class InviteForCharActivityVO {

    private List<Reward> levelRewards;
    private List<Integer> levelsToTakeReward;
    private int progress;
    private List<InvitedMember> invitedMembers;
    private boolean charTaken;
    
    
    /**
     * Reward and level lists are copied into new ArrayLists, so later changes to those lists on
     * the VO do not touch the activity or member aggregates; progress is reduced to its int value.
     */
    public InviteForCharActivityVO(InviteForCharActivity activity, MemberInviteForChar memberInviteForChar) {
        this.levelRewards = new ArrayList<>(activity.getLevelRewards().getRewardList());
        this.levelsToTakeReward = new ArrayList<>(memberInviteForChar.getToTakeRewardLevels().getLevelsToTakeReward());
        this.progress = memberInviteForChar.getProgress().getValue();
        // Unlike the other lists, this keeps the member's own list reference, so edits made
        // through either object are seen by both.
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
