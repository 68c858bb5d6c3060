package com.mimetia.h5g.smo.members;

/**
 * Carries a primitive global id, an int experience value and a nested MemberBattleInfoSMO, which
 * is stored by reference and is null until set.
 */
public class MemberMilitaryRankSMO {
    private long globalId;
    private int experience;
    /**
     * The object is not copied, so later changes to the passed object remain visible through this
     * holder.
     */
    private MemberBattleInfoSMO memberBattleInfo;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getExperience() { return experience; }
    public void setExperience(int experience) { this.experience = experience; }
    public MemberBattleInfoSMO getMemberBattleInfo() { return memberBattleInfo; }
    public void setMemberBattleInfo(MemberBattleInfoSMO memberBattleInfo) { this.memberBattleInfo = memberBattleInfo; }
}
