/*
 * Holds a short view of one team member: two long ids, a nullable member id, an sce flag, avatar
 * and nickname, level, weapon fields, a skin string and a double abrasion.
 */
package com.mimetia.h5g.smo.team;

public class TeamMemberSimpleInfoSMO {
    /**
     * id and globalId are separate long fields with no link made here; both read 0 when unset,
     * while memberId is a boxed Long that reads null.
     */
    private long id;
    private long globalId;
    private Long memberId;
    /**
     * Boolean accessor named isSce, so Java Beans introspection reports the property as sce.
     */
    private boolean sce;
    private String avatar;
    private String nickName;
    private int level;
    private String weaponCode;
    private String weaponName;
    private int weaponLevel;
    private int weaponUpgradeLevel;
    private String skin;
    /**
     * A double, so fractional values such as 0.25 are kept; nothing here limits its range.
     */
    private double abrasion;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public boolean isSce() { return sce; }
    public void setSce(boolean sce) { this.sce = sce; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getWeaponCode() { return weaponCode; }
    public void setWeaponCode(String weaponCode) { this.weaponCode = weaponCode; }
    public String getWeaponName() { return weaponName; }
    public void setWeaponName(String weaponName) { this.weaponName = weaponName; }
    public int getWeaponLevel() { return weaponLevel; }
    public void setWeaponLevel(int weaponLevel) { this.weaponLevel = weaponLevel; }
    public int getWeaponUpgradeLevel() { return weaponUpgradeLevel; }
    public void setWeaponUpgradeLevel(int weaponUpgradeLevel) { this.weaponUpgradeLevel = weaponUpgradeLevel; }
    public String getSkin() { return skin; }
    public void setSkin(String skin) { this.skin = skin; }
    public double getAbrasion() { return abrasion; }
    public void setAbrasion(double abrasion) { this.abrasion = abrasion; }
}
