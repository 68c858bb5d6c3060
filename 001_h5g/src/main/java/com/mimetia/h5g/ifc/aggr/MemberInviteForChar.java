/*
 * Per-member state for the invite-for-character event. It holds reward progress and the levels
 * still to be taken, through the two container interfaces. It also keeps a list of invited members
 * and whether the character reward has been claimed. Invitees are added by id with no avatar;
 * updateInvitedMember fills the avatar in later.
 */
package com.mimetia.h5g.ifc.aggr;

import com.mimetia.dml.opcommon.aggr.Progress;
import com.mimetia.dml.opcommon.aggr.ProgressContainer;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevels;
import com.mimetia.dml.opcommon.aggr.ToTakeRewardLevelsContainer;

import java.util.ArrayList;
import java.util.List;

public class MemberInviteForChar implements ProgressContainer, ToTakeRewardLevelsContainer{
    
    private Long memberId;
    private Progress progress = new Progress();
    private ToTakeRewardLevels toTakeRewardLevels = new ToTakeRewardLevels();
    /**
     * Defaults to an empty list so addInvitedMember works on a freshly constructed instance; the
     * full constructor and the setter store the given list itself.
     */
    private List<InvitedMember> invitedMembers = new ArrayList<>();
    /**
     * Becomes true once the character reward has been claimed.
     */
    private boolean charTaken;
    
    public MemberInviteForChar() {
        
    }

    public MemberInviteForChar(Long memberId,  Progress progress, ToTakeRewardLevels toTakeRewardLevels,
            List<InvitedMember> invitedMembers, boolean charTaken) {
        super();
        this.memberId = memberId;
        this.progress = progress;
        this.toTakeRewardLevels = toTakeRewardLevels;
        this.invitedMembers = invitedMembers;
        this.charTaken = charTaken;
    }

    @Override
    public ToTakeRewardLevels getToTakeRewardLevels() {
        return this.toTakeRewardLevels;
    }

    @Override
    public Progress getProgress() {
       return this.progress;
    }
    
    public void addInvitedMember(Long invitedMemberId) {
        // Adds without checking for an existing entry, so calling hasInvitedMember first is what
        // keeps ids from repeating.
        this.invitedMembers.add(new InvitedMember(invitedMemberId,null));
    }
    
    public boolean hasInvitedMember(Long invitedMemberId) {
        // Linear scan that stops at the first entry whose id passes the comparison.
        for(InvitedMember im: invitedMembers) {
            if(im.getId() == invitedMemberId) {
                return true;
            }
        }
        return false;
    }
    
    public void updateInvitedMember(Long invitedId, String avatar) {
        // Only the first matching entry gets the avatar; if none matches, nothing changes.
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

    @Override
    public void setProgressValue(int value) {
        // Writes into the current Progress object rather than replacing it, so anyone holding that
        // same object sees the new value.
        this.progress.setValue(value);
    }

    public List<InvitedMember> getInvitedMembers() {
        // Returns the live list, so changes made by callers change this member's state.
        return invitedMembers;
    }

    public void setInvitedMembers(List<InvitedMember> invitedMembers) {
        this.invitedMembers = invitedMembers;
    }

}
