/*
 * Holds one entry for the matching pool: either a single player with that player's weapon,
 * character-code and armor loadout, or a whole PBBTeam. The constructor used decides the form. The
 * solo constructor fills every loadout field and leaves team null. The team constructor sets only
 * team and the request time. getId, the MatchUnit key, returns the team leader's id whenever team
 * is non-null and falls back to soloGlobalId otherwise, so a later setTeam changes the unit's id.
 * A per-unit counter records failed team match attempts.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.h5g.smo.athletic.WeaponDataSMO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PPBMatchUnit implements MatchUnit<Long> {
	private long soloGlobalId;
	private String soloMemberNickname;
	private PBBTeam team;
	/**
	 * Starts at 0, and only teamMatchUnsuccess raises it; nothing in this class resets it.
	 */
	private int teamMatchUnsuccessCount;
	private long requestMatchTime;
	
	private Map<String,WeaponDataSMO> soloMemberEquipWeaponDataMap;
	private Map<String,Integer> soloMemberWeaponSpecialAbilityCount;
	private String soloMemberTCharacterCode;
	private String soloMemberCtCharacterCode;
	private Set<Integer> soloMemberBioCharacterCodeSet;
	private boolean soloMemberArmorHead;
	private boolean soloMemberArmorBody;
	private List<String> soloMemberWeapons;
	

	/**
	 * Solo form: team stays null, so getId returns soloGlobalId. The maps, set and list are stored
	 * by reference, so later changes by the caller show through the getters.
	 */
	public PPBMatchUnit(long soloGlobalId, String soloMemberNickname,
			long requestMatchTime,
			Map<String, WeaponDataSMO> soloMemberEquipWeaponDataMap,
			Map<String, Integer> soloMemberWeaponSpecialAbilityCount,
			String soloMemberTCharacterCode, String soloMemberCtCharacterCode,
			Set<Integer> soloMemberBioCharacterCodeSet,boolean soloMemberArmorHead, boolean soloMemberArmorBody, List<String> soloMemberWeapons) {
		super();
		this.soloGlobalId = soloGlobalId;
		this.soloMemberNickname = soloMemberNickname;
		this.requestMatchTime = requestMatchTime;
		this.soloMemberEquipWeaponDataMap = soloMemberEquipWeaponDataMap;
		this.soloMemberWeaponSpecialAbilityCount = soloMemberWeaponSpecialAbilityCount;
		this.soloMemberTCharacterCode = soloMemberTCharacterCode;
		this.soloMemberCtCharacterCode = soloMemberCtCharacterCode;
		this.soloMemberBioCharacterCodeSet = soloMemberBioCharacterCodeSet;
		this.soloMemberArmorHead = soloMemberArmorHead;
		this.soloMemberArmorBody = soloMemberArmorBody;
		this.soloMemberWeapons = soloMemberWeapons;
	}
	
	/**
	 * Team form: every solo field keeps its Java default (0, null or false), so getSoloGlobalId
	 * returns 0 and the loadout getters return null for such a unit.
	 */
	public PPBMatchUnit(PBBTeam team,long requestMatchTime	) {
		this.team = team;
		this.requestMatchTime = requestMatchTime;
	}
	
	@Override
	public Long getId() {
		// A non-null team takes precedence even if soloGlobalId was also set through
		// setSoloGlobalId.
		if(this.team!=null){
			return this.team.getLeaderId();			
		}
		return this.soloGlobalId;
	}

	public long getRequestMatchTime() {
		return requestMatchTime;
	}

	public long getSoloGlobalId() {
		return soloGlobalId;
	}
	public void setSoloGlobalId(long soloGlobalId) {
		this.soloGlobalId = soloGlobalId;
	}
	public String getSoloMemberNickname() {
		return soloMemberNickname;
	}
	public void setSoloMemberNickname(String soloMemberNickname) {
		this.soloMemberNickname = soloMemberNickname;
	}
	
	public PBBTeam getTeam() {
		return team;
	}

	public void setTeam(PBBTeam team) {
		this.team = team;
	}

	public void setRequestMatchTime(long requestMatchTime) {
		this.requestMatchTime = requestMatchTime;
	}

	public Map<String, WeaponDataSMO> getSoloMemberEquipWeaponDataMap() {
		return soloMemberEquipWeaponDataMap;
	}

	public void setSoloMemberEquipWeaponDataMap(
			Map<String, WeaponDataSMO> soloMemberEquipWeaponDataMap) {
		this.soloMemberEquipWeaponDataMap = soloMemberEquipWeaponDataMap;
	}

	public Map<String, Integer> getSoloMemberWeaponSpecialAbilityCount() {
		return soloMemberWeaponSpecialAbilityCount;
	}

	public void setSoloMemberWeaponSpecialAbilityCount(
			Map<String, Integer> soloMemberWeaponSpecialAbilityCount) {
		this.soloMemberWeaponSpecialAbilityCount = soloMemberWeaponSpecialAbilityCount;
	}

	public String getSoloMemberTCharacterCode() {
		return soloMemberTCharacterCode;
	}

	public void setSoloMemberTCharacterCode(String soloMemberTCharacterCode) {
		this.soloMemberTCharacterCode = soloMemberTCharacterCode;
	}

	public String getSoloMemberCtCharacterCode() {
		return soloMemberCtCharacterCode;
	}

	public void setSoloMemberCtCharacterCode(String soloMemberCtCharacterCode) {
		this.soloMemberCtCharacterCode = soloMemberCtCharacterCode;
	}

	public Set<Integer> getSoloMemberBioCharacterCodeSet() {
		return soloMemberBioCharacterCodeSet;
	}

	public void setSoloMemberBioCharacterCodeSet(
			Set<Integer> soloMemberBioCharacterCodeSet) {
		this.soloMemberBioCharacterCodeSet = soloMemberBioCharacterCodeSet;
	}

	public boolean isSoloMemberArmorHead() {
		return soloMemberArmorHead;
	}

	public void setSoloMemberArmorHead(boolean soloMemberArmorHead) {
		this.soloMemberArmorHead = soloMemberArmorHead;
	}

	public boolean isSoloMemberArmorBody() {
		return soloMemberArmorBody;
	}

	public void setSoloMemberArmorBody(boolean soloMemberArmorBody) {
		this.soloMemberArmorBody = soloMemberArmorBody;
	}

	public List<String> getSoloMemberWeapons() {
		return soloMemberWeapons;
	}

	public void setSoloMemberWeapons(List<String> soloMemberWeapons) {
		this.soloMemberWeapons = soloMemberWeapons;
	}

	public int getTeamMatchUnsuccessCount() {
		return teamMatchUnsuccessCount;
	}

	/**
	 * Adds one per call; the total is read back through getTeamMatchUnsuccessCount.
	 */
	public void teamMatchUnsuccess() {
		this.teamMatchUnsuccessCount ++ ;
	}
	

}
