/*
 * Describes one weapon for a member: a slotId, a wid, a level, a permanent flag, a syncSkill flag
 * and a list of HTGSkillSMO. syncSkill and skills are set separately, and nothing here keeps them
 * consistent with each other.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class ExistsWeaponForHTGSMO
{
    private Long memberId;
    private long slotId;
    private int wid;
    private int level;
    private boolean permanent;
    private boolean syncSkill;
    /**
     * Null until set and stored by reference rather than copied.
     */
    private List<HTGSkillSMO> skills;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public long getSlotId () { return slotId; }
    public void setSlotId (long slotId) { this.slotId = slotId; }

    public int getWid () { return wid; }
    public void setWid (int wid) { this.wid = wid; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public boolean isPermanent () { return permanent; }
    public void setPermanent (boolean permanent) { this.permanent = permanent; }

    public boolean isSyncSkill () { return syncSkill; }
    public void setSyncSkill (boolean syncSkill) { this.syncSkill = syncSkill; }

    public List<HTGSkillSMO> getSkills () { return skills; }
    public void setSkills (List<HTGSkillSMO> skills) { this.skills = skills; }
}
