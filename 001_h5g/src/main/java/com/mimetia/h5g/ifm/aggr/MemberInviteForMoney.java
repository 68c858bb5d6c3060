/*
 * Holds one member's state in the invite-for-money activity: their progress value, the reward
 * levels still to take, the members they invited, and whether the char reward was taken. The
 * progress and levels objects are exposed through container interfaces, while invited members are
 * managed by id through the add, lookup and avatar update methods.
 */
package com.mimetia.h5g.ifm.aggr;

import com.mimetia.dml.opcommon.aggr.Progress;
import com.mimetia.dml.opcommon.aggr.ProgressContainer;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevels;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevelsContainer;

import java.util.ArrayList;
import java.util.List;

public class MemberInviteForMoney implements ProgressContainer, ToTakeRewardLevelsContainer
{
    private Long memberId;

    private Progress progress = new Progress();
    
    private ToTakeRewardLevels toTakeRewardLevels = new ToTakeRewardLevels();
    
    /**
     * The no-arg constructor starts with an empty ArrayList, while the full constructor keeps the
     * caller's list as given, so the add and update methods then change that caller's list.
     */
    private List<InvitedMember> invitedMembers = new ArrayList<>();

    private boolean charTaken;

    public MemberInviteForMoney() {
    }

    public MemberInviteForMoney(Long memberId, Progress progress, ToTakeRewardLevels toTakeRewardLevels, List<InvitedMember> invitedMembers, boolean charTaken) {
        this.memberId = memberId;
        this.progress = progress;
        this.toTakeRewardLevels = toTakeRewardLevels;
        this.invitedMembers = invitedMembers;
        this.charTaken = charTaken;
    }

    public ToTakeRewardLevels getToTakeRewardLevels() {
        return toTakeRewardLevels;
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * Appends with a null avatar and does not check for an existing entry, so calling it twice for
     * one id gives two entries.
     */
    public void addInvitedMember(Long invitedMemberId) {
        invitedMembers.add(new InvitedMember(invitedMemberId, null));
    }
    public boolean hasInvitedMember(Long invitedMemberId) {
        for(InvitedMember im: invitedMembers) {
            if(im.getId() == invitedMemberId) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the avatar on the first entry whose id matches, then stops; if no entry matches,
     * nothing changes.
     */
    public void updateInvitedMember(Long invitedId, String avatar) {
        for(InvitedMember mbr: invitedMembers) {
            if(mbr.getId() == invitedId) {
                mbr.setAvatar(avatar);
                break;
            }
        }
    }
    public Long getMemberId() {
        return memberId;
    }
    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
    public void setProgress(Progress progress) {
        this.progress = progress;
    }
    public void setToTakeRewardLevels(ToTakeRewardLevels toTakeRewardLevels) {
        this.toTakeRewardLevels = toTakeRewardLevels;
    }
    public boolean isCharTaken() {
        return charTaken;
    }
    public void setCharTaken(boolean charTaken) {
        this.charTaken = charTaken;
    }
    public List<InvitedMember> getInvitedMembers() {
        return invitedMembers;
    }
    public void setInvitedMembers(List<InvitedMember> invitedMembers) {
        this.invitedMembers = invitedMembers;
    }

    /**
     * Changes the current Progress object in place rather than replacing it, so any other holder
     * of that object sees the new value.
     */
    public void setProgressValue(int value) {
        this.progress.setValue(value);
    }

    
}
