/*
 * Collects one team member's profile: ids, nickname and avatar, level, character codes, armor and
 * wing flags, a title number and two weapon maps, all set through setters with no checks.
 */
package com.mimetia.h5g.smo.team;

import java.util.List;
import java.util.Map;

public class TeamMemberInfoSMO {
    /**
     * Boxed and nullable, while globalId is a primitive long that reads 0 when unset.
     */
    private Long memberId;
    private long globalId;
    private String nickName;
    private String avatar;
    private int level;
    /**
     * Its accessors are gettCharacterCode and settCharacterCode, keeping the lower-case t, so Java
     * Beans introspection derives the property name tCharacterCode; renaming them
     * getTCharacterCode would make it TCharacterCode, since a name starting with two capitals is
     * not decapitalized.
     */
    private String tCharacterCode;
    private String ctCharacterCode;
    /**
     * The list and both maps below are stored by reference, so the bean shares them with whoever
     * set them; nothing ties currentBioCharacterCode to an entry in this list.
     */
    private List<String> bioCharacterCodes;
    private String currentBioCharacterCode;
    private boolean armorHead;
    private boolean armorBody;
    private String wingCode;
    private boolean wingOpen;
    private int rpgTitle;
    /**
     * Keyed by String with Integer values, so get on a missing key returns null, and unboxing that
     * into an int throws NullPointerException.
     */
    private Map<String, Integer> weaponSpecialAbilityCount;
    private Map<Integer, WeaponBag> weaponBags;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String gettCharacterCode() { return tCharacterCode; }
    public void settCharacterCode(String tCharacterCode) { this.tCharacterCode = tCharacterCode; }
    public String getCtCharacterCode() { return ctCharacterCode; }
    public void setCtCharacterCode(String ctCharacterCode) { this.ctCharacterCode = ctCharacterCode; }
    public List<String> getBioCharacterCodes() { return bioCharacterCodes; }
    public void setBioCharacterCodes(List<String> bioCharacterCodes) { this.bioCharacterCodes = bioCharacterCodes; }
    public String getCurrentBioCharacterCode() { return currentBioCharacterCode; }
    public void setCurrentBioCharacterCode(String currentBioCharacterCode) { this.currentBioCharacterCode = currentBioCharacterCode; }
    public boolean isArmorHead() { return armorHead; }
    public void setArmorHead(boolean armorHead) { this.armorHead = armorHead; }
    public boolean isArmorBody() { return armorBody; }
    public void setArmorBody(boolean armorBody) { this.armorBody = armorBody; }
    public String getWingCode() { return wingCode; }
    public void setWingCode(String wingCode) { this.wingCode = wingCode; }
    public boolean isWingOpen() { return wingOpen; }
    public void setWingOpen(boolean wingOpen) { this.wingOpen = wingOpen; }
    public int getRpgTitle() { return rpgTitle; }
    public void setRpgTitle(int rpgTitle) { this.rpgTitle = rpgTitle; }
    public Map<String, Integer> getWeaponSpecialAbilityCount() { return weaponSpecialAbilityCount; }
    public void setWeaponSpecialAbilityCount(Map<String, Integer> weaponSpecialAbilityCount) { this.weaponSpecialAbilityCount = weaponSpecialAbilityCount; }
    public Map<Integer, WeaponBag> getWeaponBags() { return weaponBags; }
    public void setWeaponBags(Map<Integer, WeaponBag> weaponBags) { this.weaponBags = weaponBags; }
}
