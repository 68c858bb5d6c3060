/*
 * Keeps league teams in memory for the ladder service, linked by three concurrent maps: team id to
 * team, player global id to that player's current team, and room id to the teams matched into that
 * room. Creating a team first pulls each player out of any earlier team. It then builds a member
 * snapshot from stored member info, the latest league record and its rank level, and registers the
 * team in both team maps. The match callback binds teams to a room. Join, quit and leave calls
 * track room members, and once a team has no room members left, it is cleared and unlinked from
 * its room. makeLeaguePBBTeam reloads each member's stored data to assemble the team for a battle.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.PBBTeam;
import com.mimetia.h5g.ladder.aggr.Utils;
import com.mimetia.h5g.ladder.aggr.team.CustomTeam;
import com.mimetia.h5g.ladder.aggr.team.TeamMember;
import com.mimetia.h5g.ladder.bean.BattleTaskBean;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.dao.LeagueDao;
import com.mimetia.h5g.ladder.dao.LeagueMemberInfoBeanDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.vo.team.TeamVo;
import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.smo.team.WeaponBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LeagueTeamService {

	private static final Logger logger = LoggerFactory.getLogger(LeagueTeamService.class);
	/**
	 * Passed as the size argument to every CustomTeam this service constructs.
	 */
	private static final int TEAM_SIZE = 5;

	@Autowired
	private LeagueMemberInfoBeanDao leagueMemberInfoBeanDao;
	@Autowired
	private LeagueDao leagueDao;
	@Autowired
	private LeagueLevelAndModeService leagueLevelAndModeService;
	@Autowired
	private MessageService messageService;
	@Autowired
	private PPBGameService ppbGameService;
	/**
	 * Team id to team; an entry is removed only when the team's last member leaves through
	 * checkAndLeaveOldTeam or leaveTeam.
	 */
	private ConcurrentHashMap<Long, CustomTeam> teamCacheMap = new ConcurrentHashMap<>();
	/**
	 * Global id to the player's single current team; both create methods call checkAndLeaveOldTeam
	 * before inserting so a player is not indexed under two teams.
	 */
	private ConcurrentHashMap<Long, CustomTeam> memberTeamCacheMap = new ConcurrentHashMap<>();
	/**
	 * Room id (the match callback's Long key as text) to the set of teams matched into that room;
	 * sets come from ConcurrentHashMap.newKeySet so they can be changed while other threads read
	 * them.
	 */
	private ConcurrentHashMap<String, Set<CustomTeam>> roomCacheMap = new ConcurrentHashMap<>();
	/**
	 * Starts at 1 and getAndIncrement hands each new team a distinct id; the counter lives only in
	 * this instance's memory.
	 */
	private AtomicLong teamId = new AtomicLong(1);

	/**
	 * Players not in any team are silently ignored; the update is applied to the cached team
	 * snapshot only.
	 */
	public void updateTeamMember(long globalId, String avatar, String nickName, int level, int weaponType,
			String weaponCode, String weaponName, int weaponLevel, int weaponUpgradeLevel, boolean armorHead,
                                 boolean armorBody) {
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			return;
		}
		team.updateTeamMember(globalId, avatar, nickName, level, weaponType, weaponCode, weaponName, weaponLevel,
				weaponUpgradeLevel, armorHead, armorBody);
	}

	/**
	 * Any team member triggers teamWeaponRecommendInvalid before the leader check, so non-leaders
	 * get that message and stop; only the leader's own member entry receives the new weapon.
	 */
	public void weaponRecommend(long globalId, int weaponType, String weaponCode, String weaponName, int weaponLevel,
			int weaponUpgradeLevel) {
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			return;
		}
		messageService.teamWeaponRecommendInvalid(globalId);
		if (team.getLeaderId() != globalId) {
			return;
		}
		logger.info(
				"globalId:{},memberId:{} weapon recommend weaponType:{},weaponCode:{},weaponName:{},weaponLevel:{},weaponUpgradeLevel:{}",
				globalId, IdUtils.memberId(globalId), weaponType, weaponCode, weaponName, weaponLevel,
				weaponUpgradeLevel);
		team.updateTeamMemberWeapon(globalId, weaponType, weaponCode, weaponName, weaponLevel, weaponUpgradeLevel);
	}

	/**
	 * 检查脱离旧队伍
	 */
	private void checkAndLeaveOldTeam(long globalId) {
		// Removes the player from the team and the member index, and drops the team from
		// teamCacheMap once it is empty; the room map is not touched here.
		CustomTeam oldTeam = memberTeamCacheMap.get(globalId);
		if (oldTeam == null) {
			return;
		}
        // 清理
		oldTeam.removeTeamMember(globalId);
		memberTeamCacheMap.remove(globalId);
		if (oldTeam.checkEmpty()) {
			teamCacheMap.remove(oldTeam.getTeamId());
		}
	}

	/**
	 * With no stored member info, the returned member carries only the ids and the sce flag.
	 */
	private TeamMember buildTeamMember(long globalId, boolean sce) {
		LeagueMemberInfoBean leagueMemberInfo = leagueMemberInfoBeanDao.findByGlobalId(globalId);
		TeamMember teamMember = new TeamMember(globalId, IdUtils.memberId(globalId));
		teamMember.setSce(sce);
		if (leagueMemberInfo == null) {
			return teamMember;
		}
		teamMember.setAvatar(leagueMemberInfo.getAvatar());
		teamMember.setLevel(leagueMemberInfo.getLevel());
		teamMember.setNickName(leagueMemberInfo.getNickName());
        teamMember.setArmorHead(leagueMemberInfo.isArmorHead()); // 佩戴头盔
        teamMember.setArmorBody(leagueMemberInfo.isArmorBody()); // 穿盔甲
		// 武器
		int weaponType = 0;
		// Only the bag under key 1 is read; without it weaponType stays 0 and no weapon fields are
		// set.
		WeaponBag weaponBag = leagueMemberInfo.getWeaponBags().get(1);
		if (weaponBag != null) {
			// Main weapon wins, then secondary, else melee, giving weaponType 1, 2 or 3; e.g. an
			// empty main code and a non-empty secondary code copy the secondary fields and set
			// type 2.
			if (StringUtils.isNotEmpty(weaponBag.getMainWeaponCode())) {
				teamMember.setWeaponCode(weaponBag.getMainWeaponCode());
				teamMember.setWeaponName(weaponBag.getMainWeaponName());
				teamMember.setWeaponLevel(weaponBag.getMainWeaponLevel());
				teamMember.setWeaponUpgradeLevel(weaponBag.getMainWeaponUpgradeLevel());
				weaponType = 1;
			} else if (StringUtils.isNotEmpty(weaponBag.getSecondaryWeaponCode())) {
				teamMember.setWeaponCode(weaponBag.getSecondaryWeaponCode());
				teamMember.setWeaponName(weaponBag.getSecondaryWeaponName());
				teamMember.setWeaponLevel(weaponBag.getSecondaryWeaponLevel());
				teamMember.setWeaponUpgradeLevel(weaponBag.getSecondaryWeaponUpgradeLevel());
				weaponType = 2;
			} else {
				teamMember.setWeaponCode(weaponBag.getMeleeWeaponCode());
				teamMember.setWeaponName(weaponBag.getMeleeWeaponName());
				teamMember.setWeaponLevel(weaponBag.getMeleeWeaponLevel());
				teamMember.setWeaponUpgradeLevel(weaponBag.getMeleeWeaponUpgradeLevel());
				weaponType = 3;
			}
		}
		teamMember.setWeaponType(weaponType);
		// 阶位
		LeagueDTO league = leagueDao.findLastByGlobalId(globalId);
		if (league == null) {
			// With no league record, a LeagueDTO wrapping new League(globalId, 0) is used so
			// score, rank level and promotion are still filled in.
			league = new LeagueDTO(new League(globalId, 0));
		}
		teamMember.setRankScore(league.getScore());
		LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
		teamMember.setRankLv(leagueLevel.getRankLv());
		teamMember.setRankLevel(leagueLevel.getRankSect());
		teamMember.setRankName(leagueLevel.getName());
		teamMember.setRankStarsNumber(leagueLevel.getStarsNum());
		teamMember.setRankIcon(leagueLevel.getRankIcon());
		teamMember.setPromotion(league.getPromotion());
		// 翅膀
		teamMember.setWingCode(leagueMemberInfo.getWingCode());
		return teamMember;
	}

	/**
	 * Leaving the old team happens before the new id is drawn, so the player is never indexed
	 * under two teams; the creator is the first member added.
	 */
	public CommonVO createTeam(long globalId, boolean sce, String modeType, int map) {
		checkAndLeaveOldTeam(globalId);
		CustomTeam team = new CustomTeam(teamId.getAndIncrement(), modeType, map, TEAM_SIZE);
		TeamMember teamMember = buildTeamMember(globalId, sce);
		team.addTeamMember(teamMember);
		teamCacheMap.put(team.getTeamId(), team);
		memberTeamCacheMap.put(teamMember.getId(), team);
		logger.info("globalId={}, memberId={}, teamId={}, sce={}, modeType={}, map={} create team success", globalId,
				IdUtils.memberId(globalId), team.getTeamId(), sce, modeType, map);
		TeamVo teamVo = new TeamVo();
		teamVo.setTeamId(team.getTeamId());
		teamVo.setLeaderId(team.getLeaderId());
		teamVo.setModeType(team.getModeType());
		teamVo.setMap(team.getMap());
		teamVo.setTeamMemberList(team.getTeamMemberList());
		return CommonVO.success(teamVo);
	}
    
    /**
     * 创建队伍并加入 g2~g5 中大于 0 的队员
     * */
    public CommonVO createTeam2(long globalId, boolean sce, String modeType, int map, long g2, long g3, long g4,
                               long g5) {
        // Same setup as createTeam, then each of g2 to g5 that is greater than 0 leaves its old
        // team and is added in order; zero or negative ids are skipped.
        checkAndLeaveOldTeam(globalId);
        CustomTeam team = new CustomTeam(teamId.getAndIncrement(), modeType, map, TEAM_SIZE);
        TeamMember teamMember = buildTeamMember(globalId, sce);
        team.addTeamMember(teamMember);
        teamCacheMap.put(team.getTeamId(), team);
        // The creator is entered in memberTeamCacheMap here, added members below.
        memberTeamCacheMap.put(teamMember.getId(), team);
        
        logger.info("globalId={}, memberId={}, teamId={}, sce={}, modeType={}, map={} create team success", globalId,
            IdUtils.memberId(globalId), team.getTeamId(), sce, modeType, map);
        
        if (g2 > 0) {
            // Each extra member goes through the same steps as the creator: leave any old team,
            // build a snapshot with the creator's sce flag, add it and index it under the new
            // team.
            checkAndLeaveOldTeam(g2);
            TeamMember teamMember2 = buildTeamMember(g2, sce);
            team.addTeamMember(teamMember2);
            memberTeamCacheMap.put(teamMember2.getId(), team);
        }
        if (g3 > 0) {
            checkAndLeaveOldTeam(g3);
            TeamMember teamMember3 = buildTeamMember(g3, sce);
            team.addTeamMember(teamMember3);
            memberTeamCacheMap.put(teamMember3.getId(), team);
        }
        if (g4 > 0) {
            checkAndLeaveOldTeam(g4);
            TeamMember teamMember4 = buildTeamMember(g4, sce);
            team.addTeamMember(teamMember4);
            memberTeamCacheMap.put(teamMember4.getId(), team);
        }
        if (g5 > 0) {
            checkAndLeaveOldTeam(g5);
            TeamMember teamMember5 = buildTeamMember(g5, sce);
            team.addTeamMember(teamMember5);
            memberTeamCacheMap.put(teamMember5.getId(), team);
        }
        
        TeamVo teamVo = new TeamVo();
        teamVo.setTeamId(team.getTeamId());
        teamVo.setLeaderId(team.getLeaderId());
        teamVo.setModeType(team.getModeType());
        teamVo.setMap(team.getMap());
        teamVo.setTeamMemberList(team.getTeamMemberList());
        return CommonVO.success(teamVo);
    }

	/**
	 * team.clear() runs even when roomId is empty; the room's set is dropped from roomCacheMap
	 * once it is empty, including when it was already empty.
	 */
	private void removeTeamRoom(String roomId, CustomTeam team) {
		if (team == null) {
			return;
		}
		team.clear();
		if (StringUtils.isNotEmpty(roomId)) {
			Set<CustomTeam> customTeams = roomCacheMap.get(roomId);
			if (customTeams != null && !customTeams.isEmpty()) {
				customTeams.remove(team);
			}
			if (customTeams != null && customTeams.isEmpty()) {
				roomCacheMap.remove(roomId);
				logger.info("remove team:{} associated room:{} success", team.getTeamId(), roomId);
			}
		}
	}

	/**
	 * The member is removed first, so the room check and the empty check both see the team without
	 * this player.
	 */
	public CommonVO leaveTeam(long globalId) {
		logger.info("globalId={},memberId={} leave team", globalId, IdUtils.memberId(globalId));
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			return CommonVO.unsuccess("team not exists");
		}
		team.removeTeamMember(globalId);
		// When no room members remain, the team is cleared and unlinked from its room before the
		// member index entry is dropped.
		if (team.teamRoomMemberIsEmpty()) {
			String roomId = team.getRoomId();
			removeTeamRoom(roomId, team);
		}
		memberTeamCacheMap.remove(globalId);
		if (team.checkEmpty()) {
			teamCacheMap.remove(team.getTeamId());
			logger.info("remove team:{} success", team.getTeamId());
			return CommonVO.success();
		}
		List<TeamMember> teamMemberList = team.getTeamMemberList();
		// Remaining members are notified with the leaving id, the team's current leader and the
		// updated list, using code 2.
		messageService.notifyTeamMember(globalId, team.getLeaderId(), teamMemberList, 2);
		return CommonVO.success();
	}

	/**
	 * The ladder join message is sent for every caller; only players in a team are also recorded
	 * as room members of that team.
	 */
	public void joinRoom(long globalId) {
		messageService.joinRoomForLadder(globalId);
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			logger.info("join team room failure,reason globalId:{},memberId:{} not team battle", globalId,
					IdUtils.memberId(globalId));
			return;
		}
		team.addTeamRoomMember(globalId);
	}

	/**
	 * Returns null for null input; copies profile, weapon bags, character codes and armor flags
	 * from the stored bean.
	 */
	private TeamMemberInfoSMO buildTeamMemberInfoSMO(LeagueMemberInfoBean teamMemberInfo) {
		if (teamMemberInfo == null) {
			return null;
		}
		TeamMemberInfoSMO smo = new TeamMemberInfoSMO();
		smo.setGlobalId(teamMemberInfo.getId());
		smo.setMemberId(IdUtils.memberId(teamMemberInfo.getId()));
		smo.setAvatar(teamMemberInfo.getAvatar());
		smo.setLevel(teamMemberInfo.getLevel());
		smo.setNickName(teamMemberInfo.getNickName());
		smo.setWeaponBags(teamMemberInfo.getWeaponBags());
		smo.settCharacterCode(teamMemberInfo.gettCharacterCode());
		smo.setCtCharacterCode(teamMemberInfo.getCtCharacterCode());
		smo.setBioCharacterCodes(teamMemberInfo.getBioCharacterCodes());
        smo.setArmorHead(teamMemberInfo.isArmorHead());
        smo.setArmorBody(teamMemberInfo.isArmorBody());
		smo.setWeaponSpecialAbilityCount(teamMemberInfo.getWeaponSpecialAbilityCount());
		return smo;
	}

	/**
	 * 重置组队队员
	 */
	public void resetTeamMember(List<Long> globalIds) {
		// Players not in a team are logged and skipped; for the rest, member info is reloaded from
		// the DAO and pushed with the flag true, unless no stored info is found.
		for (long globalId : globalIds) {
			CustomTeam team = memberTeamCacheMap.get(globalId);
			if (team == null) {
				logger.info("reset team member failure,reason globalId:{},memberId:{} not team battle", globalId,
						IdUtils.memberId(globalId));
				continue;
			}
			LeagueMemberInfoBean leagueMemberInfoDTO = leagueMemberInfoBeanDao.findByGlobalId(globalId);
			TeamMemberInfoSMO smo = buildTeamMemberInfoSMO(leagueMemberInfoDTO);
			if (smo != null) {
				messageService.updateTeamMember(globalId, smo, true);
			}
		}
	}

	/**
	 * The exit status and the reset are sent before the team lookup, so a player with no team
	 * still receives them; the roomId argument is only logged, and unlinking uses the team's own
	 * room id.
	 */
	public void quitRoom(String roomId, long globalId) {
		logger.info("quit roomId:{},globalId:{},memberId:{} success", roomId, globalId, IdUtils.memberId(globalId));
		List<Long> teamRoomAllMembers = Arrays.asList(globalId);
		messageService.teamGameStatus(teamRoomAllMembers, "GAME_EXIT");
		resetTeamMember(teamRoomAllMembers);
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			logger.info("reset team failure,reason globalId:{} memberId:{} not team battle", globalId,
					IdUtils.memberId(globalId));
			return;
		}
		logger.info("remove teamId:{} roomId:{} globalId:{} memberId:{} success", team.getTeamId(), roomId, globalId,
				IdUtils.memberId(globalId));
		team.removeTeamRoomMember(globalId);
		if (team.teamRoomMemberIsEmpty()) {
			removeTeamRoom(team.getRoomId(), team);
		}
	}

	/**
	 * Every team matched into the room loses all its room members, who get GAME_EXIT and a reset,
	 * and each team is cleared; the teams stay in teamCacheMap and memberTeamCacheMap.
	 */
	public void forceQuitRoom(String roomId) {
		if (StringUtils.isEmpty(roomId)) {
			return;
		}
		Set<CustomTeam> customTeams = roomCacheMap.get(roomId);
		if (customTeams != null && !customTeams.isEmpty()) {
			for (CustomTeam customTeam : customTeams) {
				logger.info("force reset team:{} remove room:{} success", customTeam.getTeamId(),
						customTeam.getRoomId());
				List<Long> teamRoomAllMembers = customTeam.clearTeamRoomAllMember();
				if (teamRoomAllMembers != null && !teamRoomAllMembers.isEmpty()) {
					messageService.teamGameStatus(teamRoomAllMembers, "GAME_EXIT");
					resetTeamMember(teamRoomAllMembers);
				}
				customTeam.clear();
			}
			customTeams.clear();
		}
		// Runs even when no set exists or it was empty, so the room key never survives this call.
		roomCacheMap.remove(roomId);
	}

	/**
	 * Returns null for players not in a team; members with no stored info are skipped, so the list
	 * can be shorter than the team.
	 */
	public PBBTeam makeLeaguePBBTeam(long globalId) {
		CustomTeam team = memberTeamCacheMap.get(globalId);
		if (team == null) {
			return null;
		}
		PBBTeam pbbTeam = new PBBTeam();
		pbbTeam.setTeamId(team.getTeamId());
		pbbTeam.setLeaderId(team.getLeaderId());
		List<LeagueMemberInfoBean> teamMemberList = new ArrayList<>();
		for (TeamMember teamMember : team.getTeamMemberList()) {
			LeagueMemberInfoBean leagueMemberInfo = leagueMemberInfoBeanDao.findByGlobalId(teamMember.getId());
			if (leagueMemberInfo == null) {
				logger.warn("globalId:{} memberId:{} not found member info", teamMember.getId(),
						IdUtils.memberId(teamMember.getId()));
				continue;
			}
			// For the leader only, armor flags come from the team snapshot, which updateTeamMember
			// can change, rather than from the stored record.
			if(team.getLeaderId() == teamMember.getId()){
                leagueMemberInfo.setArmorHead(teamMember.isArmorHead());
                leagueMemberInfo.setArmorBody(teamMember.isArmorBody());
            }
			// 复制成就信息的成就数据
			BattleTaskBean battleTaskBean = ppbGameService.queryBattleTask(leagueMemberInfo.getId());
			if (battleTaskBean != null) {
				Map<Integer, Integer> battleTasks = battleTaskBean.getTasks();
				// A battle task bean with null tasks yields an empty map; with no bean at all, the
				// loaded bean's battle tasks are left as they are.
				if (battleTasks == null) {
					battleTasks = new HashMap<>();
				}
				leagueMemberInfo.setBattleTasks(battleTasks);
			}
			LeagueDTO league = leagueDao.findLastByGlobalId(teamMember.getId());
			// Unlike buildTeamMember, rank fields are only overwritten when a league record
			// exists.
			if (league != null) {
				LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
				leagueMemberInfo.setRankSect(leagueLevel.getRankSect());
				leagueMemberInfo.setStarsNum(leagueLevel.getStarsNum());
				leagueMemberInfo.setScore(league.getScore());
				leagueMemberInfo.setRankLv(leagueLevel.getRankLv());
			}
			teamMemberList.add(leagueMemberInfo);
		}
		pbbTeam.setTeamMemberList(teamMemberList);
		logger.info("league pbbTeam:{}", Utils.json(pbbTeam));
		return pbbTeam;
	}

	/**
	 * Null input does nothing; each map key is a room id, turned into a string to match
	 * roomCacheMap keys.
	 */
	public void leagueMatchSuccessCallback(Map<Long, List<Long>> roomTeams) {
		if (roomTeams == null) {
			return;
		}
		for (Map.Entry<Long, List<Long>> entry : roomTeams.entrySet()) {
			String roomId = String.valueOf(entry.getKey());
			List<Long> teamIds = entry.getValue();
			for (Long teamId : teamIds) {
				// Team ids missing from the cache, for example after every member left, are logged
				// and skipped while the rest are processed.
				CustomTeam team = teamCacheMap.get(teamId);
				if (team == null) {
					logger.warn("league match success callback failure,teamId={} not exists", teamId);
					continue;
				}
				team.setRoomId(roomId);
				team.matchSuccess();
				// computeIfAbsent creates the room's set once, so all teams in one callback or in
				// later callbacks for the same room share it.
				Set<CustomTeam> customTeams = roomCacheMap.computeIfAbsent(roomId,
						key -> ConcurrentHashMap.newKeySet());
				customTeams.add(team);
				List<Long> joinTeamGlobalIds = team.getTeamLeaderGlobalIds();
				logger.info(
						"teamId={},leader:{},teamGlobalIds={},joinTeamGlobalIds={},roomId={},modeType:{},map:{} league match success callback success",
						teamId, team.getLeaderId(), StringUtils.join(team.getTeamLeaderGlobalIds()),
						StringUtils.join(joinTeamGlobalIds), team.getRoomId(), team.getModeType(), team.getMap());
			}
		}
	}

}
