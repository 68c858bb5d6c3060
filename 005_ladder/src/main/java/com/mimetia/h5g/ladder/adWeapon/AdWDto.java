/*
 * Stored record of one weapon recommendation for a member, with the time it was saved and a status
 * flag. Spring Data maps the id field to the document's _id.
 */
package com.mimetia.h5g.ladder.adWeapon;

import com.mimetia.h5g.smo.team.TeamWeaponRecommendSMO;

public class AdWDto {
	private long id;
	private long time;
	private long memberId;
	private TeamWeaponRecommendSMO teamWeaponRecommendSMO;
	private int status;

	/**
	 * No-argument constructor for the mapping layer, which rebuilds the object from a stored
	 * document and then fills it through fields or setters.
	 */
	public AdWDto() {
	}

	public AdWDto(long id, long time, long memberId, TeamWeaponRecommendSMO teamWeaponRecommendSMO) {
		this.id = id;
		this.time = time;
		this.memberId = memberId;
		this.teamWeaponRecommendSMO = teamWeaponRecommendSMO;
		// New records start at 1, the value AdWService.deal treats as not yet applied.
		this.status = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public TeamWeaponRecommendSMO getTeamWeaponRecommendSMO() {
		return teamWeaponRecommendSMO;
	}

	public void setTeamWeaponRecommendSMO(TeamWeaponRecommendSMO teamWeaponRecommendSMO) {
		this.teamWeaponRecommendSMO = teamWeaponRecommendSMO;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
