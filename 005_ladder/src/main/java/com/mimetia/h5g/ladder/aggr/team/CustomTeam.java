/*
 * Holds one player-made team during matchmaking. It keeps an ordered member list with a leader, a
 * separate concurrent set of member ids that have joined the team's room, the matched room id, a
 * match status and an attempt counter. Member-list changes lock on the list object, while status,
 * room id, mode, map and leader are volatile fields written without that lock. The status moves
 * from CREATE through startMatch() and matchSuccess(), and clear() resets it to CREATE with the
 * counter at zero. Two teams are equal exactly when their team ids match.
 */
package com.mimetia.h5g.ladder.aggr.team;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/***
 * 自走队伍
 * 
 *
 */
public class CustomTeam {
	/**
	 * The only field used by equals and hashCode, so changing it through setTeamId while the team
	 * sits in a hash-based collection breaks lookups of that entry.
	 */
	private long teamId;
	/*** 模式名称 */
	private volatile String modeType;
	/*** 地图 */
	private volatile int map;
	/*** 队伍的成员 */
	private List<TeamMember> teamMemberList = new ArrayList<TeamMember>();
	/*** 队伍的人数 */
	private final transient int teamSize;
	/*** 队伍打开的时间 */
	private final long createTime;
	/*** 加入队伍的房间的队员GlobalId */
	private Set<Long> joinTeamRoomGlobalIds = ConcurrentHashMap.newKeySet();
	/*** 匹配的房间 */
	private volatile String roomId;
	/*** 当前状态 */
	private volatile MatchStatus status;
	/*** 匹配次数 */
	private AtomicInteger matchCount = new AtomicInteger(0);

	/*** 队长id */
	private volatile long leaderId;

	public CustomTeam(long teamId, String modeType, int map, int teamSize) {
		this.teamId = teamId;
		this.modeType = modeType;
		this.map = map;
		this.teamSize = teamSize;
		this.status = MatchStatus.CREATE;
		// Creation time is wall-clock milliseconds and cannot change afterwards.
		this.createTime = new Date().getTime();
	}

	public boolean checkFull() {
		// Uses >= so a list that somehow exceeds teamSize still reads as full; for example,
		// teamSize 3 with 3 members returns true. Reads the size without locking.
		return teamMemberList.size() >= teamSize;
	}

	public boolean checkEmpty() {
		return teamMemberList.isEmpty();
	}

	/***
	 * 添加一个队员，如果当前没有队员，队长为第一个队员
	 * 
	 * @param teamMember
	 */
	public void addTeamMember(TeamMember teamMember) {
		synchronized (teamMemberList) {
			Optional<TeamMember> memberOptional = teamMemberList.stream()
					.filter(member -> member.getId() == teamMember.getId()).findFirst();
			// Adding an id already present does nothing, so member ids stay unique.
			if (memberOptional.isPresent()) {
				return;
			}
			teamMemberList.add(teamMember);
			// Only the member that fills an empty list becomes leader; later members never take
			// over here.
			if (teamMemberList.size() == 1) {
				this.leaderId = teamMember.getId();
			}
		}
	}

	/***
	 * 移除队员，返回剩余队员数量 如果剩余队员>0并且队长被移除需要重新推荐队长
	 * 
	 * @param removeGlobalId
	 * @return
	 */
	public int removeTeamMember(long removeGlobalId) {
		synchronized (teamMemberList) {
			Optional<TeamMember> removeMemberOptional = teamMemberList.stream()
					.filter(teamMember -> teamMember.getId() == removeGlobalId).findFirst();
			if (!removeMemberOptional.isPresent()) {
				return teamMemberList.size();
			}
			teamMemberList.remove(removeMemberOptional.get());
			// Removing a member also drops that id from the room-member set, keeping it a subset
			// of the members.
			removeTeamRoomMember(removeMemberOptional.get().getId());
			if (removeGlobalId == leaderId) {
				// Leadership passes to the member now at index 0, the earliest added one still
				// present. If the team becomes empty, leaderId keeps the removed player's id.
				if (teamMemberList.size() > 0) {
					leaderId = teamMemberList.get(0).getId();
				}
			}
		}
		// The size is read after the lock is released, so a concurrent add or remove may already
		// be reflected in it.
		return teamMemberList.size();
	}

	/***
	 * 玩家更新信息
	 * 
	 * @param globalId
	 * @param avatar
	 * @param nickName
	 * @param level
	 * @param weaponType
	 * @param weaponCode
	 * @param weaponName
	 * @param weaponLevel
	 * @param weaponUpgradeLevel
	 * @param armorHead
	 * @param armorBody
	 */
	public void updateTeamMember(long globalId, String avatar, String nickName, int level, int weaponType,
			String weaponCode, String weaponName, int weaponLevel, int weaponUpgradeLevel, boolean armorHead,
			boolean armorBody) {
		synchronized (teamMemberList) {
			Optional<TeamMember> updateMemberOptional = teamMemberList.stream()
					.filter(teamMember -> teamMember.getId() == globalId).findFirst();
			TeamMember teamMember = updateMemberOptional.orElse(null);
			// Unknown ids are ignored silently; every listed attribute is overwritten for a known
			// member.
			if (teamMember == null) {
				return;
			}
			teamMember.setAvatar(avatar);
			teamMember.setNickName(nickName);
			teamMember.setLevel(level);
			teamMember.setWeaponType(weaponType);
			teamMember.setWeaponCode(weaponCode);
			teamMember.setWeaponName(weaponName);
			teamMember.setWeaponLevel(weaponLevel);
			teamMember.setWeaponUpgradeLevel(weaponUpgradeLevel);
			teamMember.setArmorHead(armorHead);
			teamMember.setArmorBody(armorBody);
		}
	}

	/****
	 * 玩家更换武器
	 * 
	 * @param globalId
	 * @param weaponType
	 * @param weaponCode
	 * @param weaponName
	 * @param weaponLevel
	 * @param weaponUpgradeLevel
	 */
	public void updateTeamMemberWeapon(long globalId, int weaponType, String weaponCode, String weaponName,
			int weaponLevel, int weaponUpgradeLevel) {
		synchronized (teamMemberList) {
			Optional<TeamMember> updateMemberOptional = teamMemberList.stream()
					.filter(teamMember -> teamMember.getId() == globalId).findFirst();
			TeamMember teamMember = updateMemberOptional.orElse(null);
			if (teamMember == null) {
				return;
			}
			// Types 5 and 6 only set the body or head armour flag to true and leave the weapon
			// fields as they were. Any other type overwrites all five weapon fields.
			if (weaponType == 5) {
				teamMember.setArmorBody(true);
			} else if (weaponType == 6) {
				teamMember.setArmorHead(true);
			} else {
				teamMember.setWeaponType(weaponType);
				teamMember.setWeaponCode(weaponCode);
				teamMember.setWeaponName(weaponName);
				teamMember.setWeaponLevel(weaponLevel);
				teamMember.setWeaponUpgradeLevel(weaponUpgradeLevel);
			}
		}
	}

	/****
	 * 移除房间队员
	 * 
	 * @param removeGlobalId
	 */
	public boolean removeTeamRoomMember(long removeGlobalId) {
		// Returns true only when the id was in the room-member set.
		return joinTeamRoomGlobalIds.remove(removeGlobalId);
	}

	/****
	 * 获取房间队员
	 * 
	 * @return
	 */
	public List<Long> getTeamRoomMembers() {
		// Returns a copy, so callers can iterate or modify it without touching the live set.
		return new ArrayList<Long>(joinTeamRoomGlobalIds);
	}

	/****
	 * 清空所有房间队员
	 * 
	 * @return
	 */
	public List<Long> clearTeamRoomAllMember() {
		// Snapshot first, then clear, so the caller receives the ids that were present before the
		// set was emptied.
		List<Long> joinTeamRoomGlobalIds = new ArrayList<Long>(this.joinTeamRoomGlobalIds);
		this.joinTeamRoomGlobalIds.clear();
		return joinTeamRoomGlobalIds;
	}

	/****
	 * 添加房间队员
	 * 
	 * @param globalId
	 */
	public void addTeamRoomMember(Long globalId) {
		this.joinTeamRoomGlobalIds.add(globalId);
	}

	/****
	 * 房间队员是否为空
	 * 
	 * @return
	 */
	public boolean teamRoomMemberIsEmpty() {
		return this.joinTeamRoomGlobalIds.isEmpty();
	}

	public long getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(long leaderId) {
		this.leaderId = leaderId;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	public int getMap() {
		return map;
	}

	public void setMap(int map) {
		this.map = map;
	}

	public List<TeamMember> getTeamMemberList() {
		return teamMemberList;
	}

	public List<Long> getNoTeamLeaderGlobalIds() {
		// Lists every member except the current leader, in list order; a team holding only its
		// leader yields an empty list.
		List<Long> globalIds = new ArrayList<Long>();
		for (TeamMember teamMember : teamMemberList) {
			if (teamMember.getId() != leaderId) {
				globalIds.add(teamMember.getId());
			}
		}
		return globalIds;
	}

	public List<Long> getTeamLeaderGlobalIds() {
		// Despite the name, this returns every member id, leader included, in insertion order,
		// copied under the list lock.
		List<Long> globalIds = new ArrayList<Long>();
		synchronized (teamMemberList) {
			for (TeamMember teamMember : teamMemberList) {
				globalIds.add(teamMember.getId());
			}
		}
		return globalIds;
	}

	public void setTeamMemberList(List<TeamMember> teamMemberList) {
		this.teamMemberList = teamMemberList;
	}

	public long getCreateTime() {
		return createTime;
	}

	public MatchStatus getStatus() {
		return status;
	}

	public void startMatch() {
		this.status = MatchStatus.START_MATCH;
	}

	public void matchSuccess() {
		this.status = MatchStatus.MATCH_SUCCESS;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int matchCount() {
		// Returns the count before incrementing, so the first call gives 0, the second 1, and so
		// on.
		return matchCount.getAndIncrement();
	}

	public void clear() {
		// Resets only the matching state; members, leader and room members are left unchanged.
		this.roomId = null;
		this.status = MatchStatus.CREATE;
		this.matchCount.set(0);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int the same way Long.hashCode does, which stays consistent
		// with equals comparing teamId alone.
		result = prime * result + (int) (teamId ^ (teamId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals a CustomTeam even
		// with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CustomTeam other = (CustomTeam) obj;
		if (teamId != other.teamId) {
			return false;
		}
		return true;
	}

}
