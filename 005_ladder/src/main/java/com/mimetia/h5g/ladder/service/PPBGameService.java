/*
 * Coordinates the life of battle rooms held in PPBRoomRepository: assigning a battle server,
 * players joining and quitting, timeouts, failed creation and the end-of-battle report. The room
 * methods load or remove a room inside ProcessExecuter.execute and change it there. They keep the
 * per-player PlayerRooms records, the league match index and, for PVP rooms, the match-pool quota
 * entry in step with the room. Most outcome messages go to MessageService after the executor
 * returns. At battle end the report is also filled with member and bot display data, sent, and
 * then saved with its ranking through the DAOs. The remaining public methods pass straight through
 * to the DAOs.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.dml.items.RaceTypeEnum;
import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.dml.rooms.RoomPlayer;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.GameType;
import com.mimetia.h5g.ladder.aggr.LeagueMemberMatchState;
import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBMatchPoolRoomPlayersQuotaManager;
import com.mimetia.h5g.ladder.aggr.PPBRoom;
import com.mimetia.h5g.ladder.aggr.PPBRoomBattleRanking;
import com.mimetia.h5g.ladder.aggr.PPBRoomBattleRankingCalculator;
import com.mimetia.h5g.ladder.aggr.PPBRoomRepository;
import com.mimetia.h5g.ladder.aggr.PlayRaceMode;
import com.mimetia.h5g.ladder.aggr.PlayerRoomsRepository;
import com.mimetia.h5g.ladder.aggr.UpdateRoomByAlmostFinishedResult;
import com.mimetia.h5g.ladder.aggr.repository.LeagueMemberMatchStateRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeaguePlayRaceModeRepository;
import com.mimetia.h5g.ladder.aggr.repository.PPBMatchPoolRoomPlayersQuotaManagerRepository;
import com.mimetia.h5g.ladder.aggr.result.CheckAndCancelWaitingBattlePlayersResult;
import com.mimetia.h5g.ladder.aggr.result.CreateBattleRoomFaildResult;
import com.mimetia.h5g.ladder.aggr.result.PPBBattleFinishResult;
import com.mimetia.h5g.ladder.aggr.result.PPBUpdateBattleServerForRoomResult;
import com.mimetia.h5g.ladder.aggr.result.PlayerJoinBattleServerResult;
import com.mimetia.h5g.ladder.bean.BattleEndPlayerRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.BattleTaskBean;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;
import com.mimetia.h5g.ladder.dao.BattleEndRewardIncentiveBeanDao;
import com.mimetia.h5g.ladder.dao.BattleTaskBeanDao;
import com.mimetia.h5g.ladder.dao.LeagueBattleReportBeanDao;
import com.mimetia.h5g.ladder.dao.LeagueMemberInfoBeanDao;
import com.mimetia.h5g.ladder.dao.PPBBattleReportBeanDao;
import com.mimetia.h5g.ladder.dao.PPBRoomBattleRankingBeanDao;
import com.mimetia.h5g.smo.team.WeaponBag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("rawtypes")
public class PPBGameService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Injected through the constructor, unlike the other collaborators; keyed by the player's
	 * global id as a string.
	 */
	private PlayerRoomsRepository playerRoomsRepository;
	/**
	 * Rooms keyed by numeric room id; every room method starts by finding or removing the room
	 * here.
	 */
	private PPBRoomRepository ppbRoomRepository;
	@Autowired
	private LeaguePlayRaceModeRepository leaguePlayRaceModeRepository;
	@Autowired
	private LeagueMemberMatchStateRepository leagueMemberMatchStateRepository;
	@Autowired
	private PPBBattleReportBeanDao ppbBattleReportBeanDao;
	@Autowired
	private BattleEndRewardIncentiveBeanDao battleEndRewardIncentiveBeanDao;
	@Autowired
	private PPBRoomBattleRankingBeanDao ppbRoomBattleRankingBeanDao;
	@Autowired
	private PPBMatchPoolRoomPlayersQuotaManagerRepository ppbMatchPoolRoomPlayersQuotaManagerRepository;
	@Autowired
	private LeagueBattleReportBeanDao leagueBattleReportBeanDao;
	@Autowired
	private LeagueTeamService leagueTeamService;
	@Autowired
	private LeagueService leagueService;
	@Autowired
	private LeagueMemberInfoBeanDao leagueMemberInfoBeanDao;
	@Autowired
	private BattleTaskBeanDao battleTaskBeanDao;
	@Autowired
	private MessageService messageService;
	@Autowired
	private TimesService timesService;
	@Autowired
	private LeagueMatchService leagueMatchService;
	/**
	 * Shared generator for the per-player random seeds attached to battle results and for the
	 * random bot levels and rifles.
	 */
	private Random random = new Random();
	
	@Autowired
	public PPBGameService(PlayerRoomsRepository playerRoomsRepository, PPBRoomRepository ppbRoomRepository) {
		this.playerRoomsRepository = playerRoomsRepository;
		this.ppbRoomRepository = ppbRoomRepository;
	}

	public PPBBattleReportBean queryBattleReport(long roomId) {
		return ppbBattleReportBeanDao.findByRoomId(roomId);
	}

	public void insert(BattleEndRewardIncentiveBean battleEndRewardIncentiveBean) {
		battleEndRewardIncentiveBeanDao.insert(battleEndRewardIncentiveBean);
	}

	public void update(long roomId, Map<Long, BattleEndPlayerRewardIncentiveBean> incentives) {
		battleEndRewardIncentiveBeanDao.update(roomId, incentives);
	}

	public PPBRoomBattleRankingBean queryBattleRanking(long roomId) {
		return ppbRoomBattleRankingBeanDao.findByRoomId(roomId);
	}

	public BattleEndRewardIncentiveBean queryBattleEndRewardIncentive(long roomId) {
		return battleEndRewardIncentiveBeanDao.findByRoomId(roomId);
	}

	public void save(LeagueBattleReportBean leagueBattleReportBean) {
		leagueBattleReportBeanDao.save(leagueBattleReportBean);
	}

	public LeagueBattleReportBean queryLeagueBattleReport(long roomId, long globalId) {
		return leagueBattleReportBeanDao.findByRoomIdAndGlobalId(roomId, globalId);
	}

	public List<LeagueBattleReportBean> queryFirst4LeagueBattleReports(long globalId) {
		return leagueBattleReportBeanDao.findFirst4ByGlobalId(globalId);
	}

	public BattleTaskBean queryBattleTask(long globalId) {
		return battleTaskBeanDao.findById(globalId);
	}

	public void save(BattleTaskBean battleTaskBean) {
		battleTaskBeanDao.save(battleTaskBean);
	}

	/**
	 * Drops the player's whole PlayerRooms record inside the executor; rooms themselves are left
	 * unchanged.
	 */
	public void playerLogout(long globalId) {
		ProcessExecuter.execute(() -> {
			playerRoomsRepository.removeById(String.valueOf(globalId));
		});
	}

	/**
	 * Asks the room to cancel players who have waited longer than maxWaitingTime as of checkTime,
	 * and deletes the room once it holds no players. MessageService receives the outcome in every
	 * case, including the unsuccess result for a missing room.
	 */
	public CheckAndCancelWaitingBattlePlayersResult checkAndCancelWaitingBattlePlayers(long roomId, long checkTime,
			long maxWaitingTime) {
		CheckAndCancelWaitingBattlePlayersResult rslt = (CheckAndCancelWaitingBattlePlayersResult) ProcessExecuter.execute(()->{
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return CheckAndCancelWaitingBattlePlayersResult.unsuccess();
			}
			Set<Long> canceledPlayerIds = room.checkAndCancelWaitingBattlePlayers(checkTime, maxWaitingTime);
			if (!canceledPlayerIds.isEmpty()) {
				logger.info("canceledPlayerIds: {}", canceledPlayerIds);
			}
			// An emptied room is cleaned up in three places: its PVP pool quota, the room
			// repository and the league match index for its scene and race type. A success result
			// carrying the canceled ids is still returned afterwards.
			if (room.countPlayers() <= 0) {
				if (GameType.PVP.equals(room.getGameType())) {
					// The pool key is poolNum@roomType@sceneId; pool 3, room type KB and scene 7
					// give "3@KB@7". The same format is rebuilt wherever a quota is touched, so it
					// must stay identical across methods.
					String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
					PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
							.findById(poolId);
					if (ppbQuotaManager != null) {
						// The room's quota entry is addressed by its id as a string; removal is
						// used here, whereas playerQuit calls returnQuota instead.
						ppbQuotaManager.removeQuota(String.valueOf(roomId));
					}
				}
				this.ppbRoomRepository.removeById(roomId);
				leagueMatchService.deleteRoom(room.getSceneId(), room.getRaceType(), roomId);
				logger.info("room removed by no player: roomId={}", roomId);
			}
			return CheckAndCancelWaitingBattlePlayersResult.success(roomId, room.getRoomType(), canceledPlayerIds);
		});
		messageService.checkAndCancelWaitingBattlePlayers(rslt);
		return rslt;
	}
	
	/**
	 * Removes a room whose age exceeds maxAliveTime and returns true only in that case; a missing
	 * room, or one still within its lifetime, yields false.
	 */
	public boolean checkAndRemoveOvertimeRoom(long roomId, long checkTime, long maxAliveTime) {
		return  (boolean)ProcessExecuter.execute(()->{
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if(room == null) {
				return false;
			}else{
				// The test is strictly greater: with createTime 1000, checkTime 5000 and
				// maxAliveTime 3000, the age of 4000 triggers removal, while an age of exactly
				// 3000 keeps the room.
				if(checkTime - room.getCreateTime() > maxAliveTime) {
					List<Long> allPlayerIds = room.getAllNotBotPlayerIds();

					logger.info("roomId:{},playerId:{} is overtime", roomId, StringUtils.join(allPlayerIds, ","));
					// With an empty non-bot list the whole room is force-quit; otherwise each
					// listed player is quit individually. The same choice recurs in
					// createBattleRoomFaild and battleFinish.
					if (allPlayerIds.isEmpty()) {
						leagueTeamService.forceQuitRoom(String.valueOf(roomId));
					} else {
						for (long playerId : allPlayerIds) {
							leagueTeamService.quitRoom(String.valueOf(roomId), playerId);
						}
					}

					this.ppbRoomRepository.removeById(roomId);
					leagueMatchService.deleteRoom(room.getSceneId(), room.getRaceType(), roomId);;
					if (GameType.PVP.equals(room.getGameType())) {
						String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
						PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
								.findById(poolId);
						if (ppbQuotaManager != null) {
							ppbQuotaManager.removeQuota(String.valueOf(roomId));
						}
					}
					return true;
				}else {
					return false;
				}
			}
		});
	}

	/**
	 * Records the battle server on the room and attaches each player's token from playerTokens. It
	 * then calls allBornPlayersRequestToJoinBattle and returns the blue and red lists of players
	 * requesting to join, with the creator's token.
	 */
	public PPBUpdateBattleServerForRoomResult updateBattleServerForLadderRoom(long roomId, long globalId,
			int battleAdOpen, int battleServerId, String battleServerIP, int battleServerPort,
			String battleTcpProxyDomain, int battleTcpClientPort, String battleType,
			String battleServerTokenCreateTimestamp, String battleServerTokenForRoomCreater,
			Map<Long, String> playerTokens, long updateTime) {
		// Runs before and outside the executor, so the team service is told of the join even when
		// the room turns out to be missing.
		leagueTeamService.joinRoom(globalId);
		PPBUpdateBattleServerForRoomResult rslt = (PPBUpdateBattleServerForRoomResult) ProcessExecuter
				.execute(() -> {
					try {
						PPBRoom room = this.ppbRoomRepository.findById(roomId);
						if (room == null) {
							// A missing room yields null rather than an unsuccess result, which
							// suppresses the message below; callers must handle null.
							return null;
						}

						// The room is updated in this order: server details, then player tokens,
						// then join requests. The result is built from room state read after all
						// three.
						room.battleServerDone(battleServerId, battleServerIP, battleServerPort, battleTcpProxyDomain,
								battleTcpClientPort, battleType);

						room.playerJoinBattleServer(playerTokens, battleServerTokenCreateTimestamp, updateTime);
						logger.info("playerJoinBattleServer done:roomId={},playerIds={}", roomId,
								playerTokens == null ? null : playerTokens.keySet());
						room.allBornPlayersRequestToJoinBattle(updateTime);
						List<RoomPlayer> allNotReadyPlayerIdsInBlue = room.getRequestToJoinBattlePlayerIdsInBlue();
						List<RoomPlayer> allNotReadyPlayerIdsInRed = room.getRequestToJoinBattlePlayerIdsInRed();
						return PPBUpdateBattleServerForRoomResult.success(roomId, room.getRoomType(), battleServerIP,
								battleServerPort, battleTcpProxyDomain, battleTcpClientPort, battleType, room.getState(),
								room.getCreatePlayerId(), battleServerTokenCreateTimestamp,
								battleServerTokenForRoomCreater, allNotReadyPlayerIdsInBlue, allNotReadyPlayerIdsInRed);
					} catch (Exception e) {
						logger.error(
								"update battle server error,roomId:{},globalId:{},battleServerId:{},battleServerIP:{},battleServerPort:{},battleTcpProxyDomain:{},battleTcpClientPort:{},battleType:{},battleServerTokenCreateTimestamp:{}",
								roomId, globalId, battleServerId, battleServerIP, battleServerPort, battleTcpProxyDomain,
								battleTcpClientPort, battleType, battleServerTokenCreateTimestamp, e);
						// Rethrown after logging every argument, so this method does not swallow
						// the failure.
						throw e;
					}
				});
		if (rslt != null) {
			messageService.updateBattleServerForLadderRoom(rslt, battleAdOpen);
		}
		return rslt;
	}

	/**
	 * Handles a battle room that could not be created. The room is removed at once. Then its
	 * league index entry, PVP quota entry, each player's PlayerRooms membership and team-service
	 * room are released. The message is sent for both outcomes.
	 */
	public CreateBattleRoomFaildResult createBattleRoomFaild(long roomId) {
		CreateBattleRoomFaildResult rslt = (CreateBattleRoomFaildResult) ProcessExecuter.execute(()->{
			// removeById returns the removed room, which the rest of the lambda still reads for
			// its scene, type and players.
			PPBRoom room = this.ppbRoomRepository.removeById(roomId);
			if (room == null) {
				return CreateBattleRoomFaildResult.unsuccess();
			}
			leagueMatchService.deleteRoom(room.getSceneId(), room.getRaceType(), roomId);;
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(room.getId()));
				}
			}
			List<Long> allPlayerIds = room.getAllNotBotPlayerIds();
			for (long playerId : allPlayerIds) {
				// Players without a PlayerRooms record are skipped here but are still quit from
				// the team service below.
				PlayerRooms playerRooms = playerRoomsRepository.findById(String.valueOf(playerId));
				if (playerRooms != null) {
					playerRooms.leave(String.valueOf(roomId));
				}
			}
			logger.info("roomId:{},playerId:{} create battle room failure", roomId,
					StringUtils.join(allPlayerIds, ","));
			if (allPlayerIds.isEmpty()) {
				leagueTeamService.forceQuitRoom(String.valueOf(roomId));
			} else {
				for (long playerId : allPlayerIds) {
					leagueTeamService.quitRoom(String.valueOf(roomId), playerId);
				}
			}
			return CreateBattleRoomFaildResult.success(roomId, room.getRoomType(), allPlayerIds);
		});
		messageService.createBattleRoomFaild(rslt);
		return rslt;
	}

	/**
	 * Joins one player to the room's battle server with their token and records the room in the
	 * player's PlayerRooms. The record is created on first use.
	 */
	public PlayerJoinBattleServerResult playerJoinBattleServer(long roomId, long globalId, int battleAdOpen,
			String battleServerTokenCreateTimestamp, String playerBattleServerToken, long joinTime) {
		// As in updateBattleServerForLadderRoom, the team join happens outside the executor and
		// before the room check.
		leagueTeamService.joinRoom(globalId);
		PlayerJoinBattleServerResult rslt = (PlayerJoinBattleServerResult) ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return null;
			}
			room.playerJoinBattleServer(globalId, playerBattleServerToken, battleServerTokenCreateTimestamp, joinTime);
			PlayerRooms playerRooms = this.playerRoomsRepository.findById(String.valueOf(globalId));
			if (playerRooms == null) {
				// A new record is put into the repository before join is called on it, so the
				// membership lands on the stored record.
				playerRooms = new PlayerRooms(String.valueOf(globalId));
				this.playerRoomsRepository.put(playerRooms);
			}
			playerRooms.join(String.valueOf(roomId), joinTime);
			// Connection details come from the room's stored battle server rather than from
			// arguments, unlike updateBattleServerForLadderRoom, which takes them as parameters.
			return PlayerJoinBattleServerResult.success(roomId, room.getRoomType(), globalId,
					room.getBattleServer().getBattleServerIP(), room.getBattleServer().getBattleServerPort(),
					room.getBattleServer().getBattleTcpProxyDomain(), room.getBattleServer().getBattleTcpClientPort(),
					room.getBattleServer().getBattleType(), battleServerTokenCreateTimestamp,
					playerBattleServerToken, room.getPlayerState(globalId));
		});
		if (rslt != null) {
			messageService.playerJoinBattleServer(rslt, battleAdOpen);
		}
		return rslt;
	}

	/**
	 * Removes a player from the room. For king-fight races it may first send an hp refund. A
	 * successful quit in a PVP room calls returnQuota on the pool quota instead of removing the
	 * room's entry.
	 */
	public void playerQuit(long roomId, long globalId, int raceType, Map<String, String> lobbyData) {
		logger.info("roomId:{},playerId:{},memberId:{} player is leave", roomId, globalId, IdUtils.memberId(globalId));
		// The team-service quit happens first, whether or not the room still exists.
		leagueTeamService.quitRoom(String.valueOf(roomId), globalId);
		ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return;
			}
			if (RaceTypeEnum.isKingFight(raceType)) {
				// Checked before room.playerQuit runs, so the count is the one before this quit is
				// applied. The refund needs the room not almost finished and exactly one counted
				// player.
				if (!room.isAlmostFinish() && room.countPlayers() == 1) {
					// Membership is tested by the string form of the id, and a null lobbyData
					// skips the refund. The caller's map is changed in place by adding returnHp=1
					// before it goes to rollBackHp.
					if (room.getAllPlayerIds().contains(globalId + "") && null != lobbyData) {
						lobbyData.put("returnHp", "1");
						messageService.rollBackHp(globalId, lobbyData, roomId, room.getRaceType());
					}
				}
			}
			if (room.playerQuit(globalId)) {
				if(GameType.PVP.equals(room.getGameType())) {
					String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
					PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
							.findById(poolId);
					if (ppbQuotaManager != null) {
						ppbQuotaManager.returnQuota(String.valueOf(roomId));
					}
				}
			}
		});
	}
	
	/**
	 * Removes from the report's player map every id absent from the result's player list; a null
	 * list removes them all. Ids are collected first and removed in a second pass, so the key set
	 * is not modified while it is being iterated.
	 */
	private void filterLeavePlayers(PPBBattleFinishResult rslt, PPBBattleReport battleReport) {
		List<Long> pids = rslt.getPlayerIds();
		List<Long> pidsToRemove = new ArrayList<>();
		if(battleReport != null && battleReport.getPlayersReports() != null) {
			for(long pid : battleReport.getPlayersReports().keySet()) {
				if(pids == null || !pids.contains(pid)) {
					pidsToRemove.add(pid);
				}
			}
			for(long pid : pidsToRemove) {
				battleReport.getPlayersReports().remove(pid);
			}
		}
	}
	
	/**
	 * Copies avatar, nickname, level and weapon display data from each player's stored member info
	 * onto the report entries. The list is a copy, but its elements are the report's own objects,
	 * so the changes reach the report.
	 */
	private void fullfillMemberInfos(List<PPBBattlePlayerReport> list, String roomType) {
		int i = 1;
		for (PPBBattlePlayerReport playerReport : list) {
			LeagueMemberInfoBean memberInfo = leagueMemberInfoBeanDao.findByGlobalId(playerReport.getGlobalId());
			playerReport.setAvatar(memberInfo.getAvatar());
			// A missing avatar falls back to the default avatar resource.
			if(StringUtils.isEmpty(playerReport.getAvatar())) {
				playerReport.setAvatar("ui://main/dafault_avatar_head");
			}
			playerReport.setNickName(memberInfo.getNickName());
			if(StringUtils.isEmpty(playerReport.getNickName())) {
				// Unnamed players get a numbered guest name. The counter advances only when used,
				// so the first and second unnamed players become 游客1 and 游客2 wherever they sit in
				// the list.
				playerReport.setNickName("游客"+i++);
			}
			playerReport.setLevel(memberInfo.getLevel());

			// Only the bag fetched with get(1) is shown; if it is absent, the weapon fields stay
			// unset.
			WeaponBag weaponBag = memberInfo.getWeaponBags().get(1);

			if (null != weaponBag) {
				// KB rooms show the melee weapon and every other room type shows the main weapon.
				// In both, a non-null skin replaces the plain weapon code.
				if ("KB".equals(roomType)) {
					playerReport.setWeaponCode(
							weaponBag.getMeleeWeaponSkin() == null ? weaponBag.getMeleeWeaponCode() : weaponBag.getMeleeWeaponSkin());
					playerReport.setSkinId(weaponBag.getMeleeWeaponSkinId());
					playerReport.setSkinAbrasion(weaponBag.getMeleeWeaponAbrasion());

					playerReport.setWeaponLevel(weaponBag.getMeleeWeaponLevel());
				} else {
					playerReport.setWeaponCode(
							weaponBag.getMainWeaponSkin() == null ? weaponBag.getMainWeaponCode() : weaponBag.getMainWeaponSkin());
					playerReport.setSkinId(weaponBag.getMainWeaponSkinId());
					playerReport.setSkinAbrasion(weaponBag.getMainWeaponAbrasion());
					playerReport.setWeaponLevel(weaponBag.getMainWeaponLevel());
				}
			}
		}

	}
	
	/**
	 * Gives bots generated display data: a distinct avatar from the nine indexes and level 11 or
	 * 12. KB bots get a dagger at level 0; other bots get an ak47 or m4a1 at level 11, chosen at
	 * random.
	 */
	private void fullfillBotInfos(List<PPBBattlePlayerReport> list, String roomType) {
		List<Integer> avatarIdxs = new ArrayList<Integer>();
		avatarIdxs.add(1);
		avatarIdxs.add(2);
		avatarIdxs.add(3);
		avatarIdxs.add(4);
		avatarIdxs.add(5);
		avatarIdxs.add(6);
		avatarIdxs.add(7);
		avatarIdxs.add(8);
		avatarIdxs.add(9);
		// Avatar indexes are handed out in order 1, 2, 3 over the shuffled list, so which bot gets
		// which avatar is random. The caller passes a copy, so the report's own bot order is
		// untouched.
		Collections.shuffle(list);
		int i = 0;
		for (PPBBattlePlayerReport playerReport : list) {
			playerReport.setAvatar("ui://common/bot_avatar_"+avatarIdxs.get(i++));
			// nextInt(2) yields 0 or 1, so the level is 11 or 12.
			playerReport.setLevel(11+random.nextInt(2));
			
			if ("KB".equals(roomType)) {
				playerReport.setWeaponCode("dagger");
				playerReport.setWeaponLevel(0);
			} else {
				playerReport.setWeaponCode(random.nextInt(2) == 0?"ak47":"m4a1");
				playerReport.setWeaponLevel(11);
			}
		}
	}

	/**
	 * Ends a battle in two stages. Inside the executor the room is removed and released
	 * everywhere, league rooms are settled and the ranking is computed. Afterwards the report is
	 * trimmed and enriched, the result is sent, and the report and ranking are saved, with the
	 * message going out before the saves.
	 */
	public PPBBattleFinishResult battleFinish(long roomId, int battleAdOpen, PPBBattleReport battleReport) {
		logger.info("battleFinish: roomId:{},battleAdOpen:{}", roomId, battleAdOpen);
		PPBBattleFinishResult rslt = (PPBBattleFinishResult) ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.removeById(roomId);
			if (room == null) {
				return PPBBattleFinishResult.unsuccess();
			}

			// 删掉房间ID
			leagueMatchService.deleteRoom(room.getSceneId(), room.getRaceType(), roomId);
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(room.getId()));
				}
			}
			// Starts as every non-bot player and loses those whose PlayerRooms says they are
			// playing another room; a player with no PlayerRooms record stays in the list.
			List<Long> playerIdsToNotify = room.getAllNotBotPlayerIds();
			for (long playerId : room.getAllNotBotPlayerIds()) {
				PlayRaceMode playRaceMode = leaguePlayRaceModeRepository.findById(playerId);
				// The race mode is cleared only when its mode name equals the room's game type
				// name ignoring case, for example a PVP mode in a PVP room.
				if(playRaceMode != null && playRaceMode.getMode().name().toUpperCase().equals(room.getGameType().name().toUpperCase())){
					leaguePlayRaceModeRepository.removeById(playerId);
					logger.info("remove PlayRaceMode:globalId={},memberId={}",playerId,IdUtils.memberId(playerId));
				}
				PlayerRooms playerRooms = playerRoomsRepository.findById(String.valueOf(playerId));
				if (playerRooms == null) {
					continue;
				}
				// A long argument cannot narrow to int, so this selects remove(Object) and drops
				// the id by value, not by index.
				if (!String.valueOf(roomId).equals(playerRooms.getPlayingRoomId())) {
					playerIdsToNotify.remove(playerId);
				}
				if (playerRooms != null) {
					// Leave is applied to every player with a record, including those dropped from
					// the notify list.
					playerRooms.leave(String.valueOf(roomId));
				}
			}

			logger.info("roomId:{},playerId:{} is battleFinish", roomId, StringUtils.join(playerIdsToNotify, ","));
			if (playerIdsToNotify.isEmpty()) {
				leagueTeamService.forceQuitRoom(String.valueOf(roomId));
			} else {
				for (long playerId : playerIdsToNotify) {
					leagueTeamService.quitRoom(String.valueOf(roomId), playerId);
				}
				
			}
			// League rooms clear each reported player's match state only when it still points at
			// this room, so a state that already names another room survives. Settlement then runs
			// with the current time even when the report is null.
			if(GameType.LEAGUE.equals(room.getGameType())) {
				if(battleReport != null) {
					for(long playerId : battleReport.getPlayersReports().keySet()) {
						LeagueMemberMatchState matchState = leagueMemberMatchStateRepository.findById(playerId);
						if(matchState != null && matchState.getRoomId() == roomId) {
							leagueMemberMatchStateRepository.removeById(playerId);
							logger.info("remove MemberLeagueMatchState:roomId={},globalId={},playerId={}",roomId,playerId,IdUtils.memberId(playerId));
						}
					}
				}
				leagueService.settlement(room, battleReport, timesService.getTime());
			}
			PPBRoomBattleRanking battleRanking = PPBRoomBattleRankingCalculator.calculate(room, battleReport);			
			return PPBBattleFinishResult.success(roomId, room.getRoomType(), room.getCreateTime(), playerIdsToNotify,
					battleReport,battleRanking);
		});
		if(battleReport != null && rslt.getPlayerIds() != null) {
			// This removes from the report every player not in the notify list, so the
			// enrichment, the saved report and the message carry only the
			// notified players. The ranking was calculated inside the executor before this filter,
			// so it still covers every reported player.
			filterLeavePlayers(rslt, battleReport);
			fullfillMemberInfos(new ArrayList<>(battleReport.getPlayersReports().values()), rslt.getRoomType());
			fullfillBotInfos(new ArrayList<>(battleReport.getBotsReports()), rslt.getRoomType());
			// Each notified player gets a fresh random seed in the result's seed map; the map is
			// both sent and saved with the report.
			for(long pid : rslt.getPlayerIds()) {
				rslt.getPlayerRandomSeeds().put(pid, random.nextLong());
			}
		}
		// Called for every outcome, including the unsuccess result for a missing room.
		messageService.battleFinish(rslt, battleAdOpen);
		if(battleReport != null && rslt.getPlayerIds() != null) {
			// Duration is reportTime minus the room's createTime: a room created at 10000 and
			// reported at 190000 is saved with 180000. Player and bot lists are copied from the
			// trimmed, enriched report.
			ppbBattleReportBeanDao.save(
					new PPBBattleReportBean(
							battleReport.getRoomId(), 
							battleReport.getWinTeam(), 
							battleReport.getTeam1Score(), 
							battleReport.getTeam2Score(), 
							battleReport.getAcePlayerId(), 
							battleReport.getPlayMode(), 
							battleReport.getRaceType(), 
							battleReport.getSceneId(),
							rslt.getCreateTime(),
							battleReport.getReportTime() - rslt.getCreateTime(),
							new ArrayList<>(battleReport.getPlayersReports().values()),
							new ArrayList<>(battleReport.getBotsReports()),
							rslt.getPlayerRandomSeeds()
							));
			PPBRoomBattleRanking battleRanking = rslt.getBattleRanking();
			// Stored under the room id, where queryBattleRanking reads it back.
			this.ppbRoomBattleRankingBeanDao.save(new PPBRoomBattleRankingBean(roomId, battleRanking));
			
		}
		return rslt;
	}
	
	
	/**
	 * Releases the room the same way as battleFinish, but with no league match-state cleanup or
	 * settlement, no trimming to notified players and no bot data. It saves only the report; the
	 * computed ranking travels in the result but is not persisted.
	 */
	public PPBBattleFinishResult battleFinish2(long roomId, int battleAdOpen, PPBBattleReport battleReport) {
		logger.info("battleFinish: roomId:{},battleAdOpen:{}", roomId, battleAdOpen);
		PPBBattleFinishResult rslt = (PPBBattleFinishResult) ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.removeById(roomId);
			if (room == null) {
				return PPBBattleFinishResult.unsuccess();
			}

			// 删掉房间ID
			leagueMatchService.deleteRoom(room.getSceneId(), room.getRaceType(), roomId);
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(room.getId()));
				}
			}
			List<Long> playerIdsToNotify = room.getAllNotBotPlayerIds();
			for (long playerId : room.getAllNotBotPlayerIds()) {
				PlayRaceMode playRaceMode = leaguePlayRaceModeRepository.findById(playerId);
				if(playRaceMode != null && playRaceMode.getMode().name().toUpperCase().equals(room.getGameType().name().toUpperCase())){
					leaguePlayRaceModeRepository.removeById(playerId);
					logger.info("remove PlayRaceMode:globalId={},memberId={}",playerId,IdUtils.memberId(playerId));
				}
				PlayerRooms playerRooms = playerRoomsRepository.findById(String.valueOf(playerId));
				if (playerRooms == null) {
					continue;
				}
				if (!String.valueOf(roomId).equals(playerRooms.getPlayingRoomId())) {
					playerIdsToNotify.remove(playerId);
				}
				if (playerRooms != null) {
					playerRooms.leave(String.valueOf(roomId));
				}
			}

			logger.info("roomId:{},playerId:{} is battleFinish", roomId, StringUtils.join(playerIdsToNotify, ","));
			if (playerIdsToNotify.isEmpty()) {
				leagueTeamService.forceQuitRoom(String.valueOf(roomId));
			} else {
				for (long playerId : playerIdsToNotify) {
					leagueTeamService.quitRoom(String.valueOf(roomId), playerId);
				}
				
			}
			PPBRoomBattleRanking battleRanking = PPBRoomBattleRankingCalculator.calculate(room, battleReport);			
			return PPBBattleFinishResult.success(roomId, room.getRoomType(), room.getCreateTime(), playerIdsToNotify,
					battleReport,battleRanking);
		});
		if(battleReport != null && rslt.getPlayerIds() != null) {
			// Member data is filled for every reported player, since the report is not trimmed to
			// the notify list here.
			fullfillMemberInfos(new ArrayList<>(battleReport.getPlayersReports().values()), rslt.getRoomType());
			for(long pid : rslt.getPlayerIds()) {
				rslt.getPlayerRandomSeeds().put(pid, random.nextLong());
			}
		}
		messageService.battleFinish(rslt, battleAdOpen);
		if(battleReport != null && rslt.getPlayerIds() != null) {
			ppbBattleReportBeanDao.save(
					new PPBBattleReportBean(
							battleReport.getRoomId(), 
							battleReport.getWinTeam(), 
							battleReport.getTeam1Score(), 
							battleReport.getTeam2Score(), 
							battleReport.getAcePlayerId(), 
							battleReport.getPlayMode(), 
							battleReport.getRaceType(), 
							battleReport.getSceneId(),
							rslt.getCreateTime(),
							battleReport.getReportTime() - rslt.getCreateTime(),
							new ArrayList<>(battleReport.getPlayersReports().values()),
							new ArrayList<>(battleReport.getBotsReports()),
							rslt.getPlayerRandomSeeds()
							));
		}
		return rslt;
	}

	/**
	 * Applies only to BIOCHEMICAL, FINAL_BIOCHEMICAL and KINGFIGHT rooms; any other type, like a
	 * missing room, returns unsuccess without change. No message is sent from here.
	 */
	public UpdateRoomByAlmostFinishedResult updateRoomByAlmostFinished(long roomId) {
		UpdateRoomByAlmostFinishedResult rslt = (UpdateRoomByAlmostFinishedResult) ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return UpdateRoomByAlmostFinishedResult.unsuccess();
			}
			if (!("BIOCHEMICAL".equals(room.getRoomType())||"FINAL_BIOCHEMICAL".equals(room.getRoomType())||"KINGFIGHT".equals(room.getRoomType()))) {
				return UpdateRoomByAlmostFinishedResult.unsuccess();
			}
			room.updateByAlmostFinished();
			// For PVP rooms the room's entry is removed from its pool quota here, before the
			// battle has ended.
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(roomId));
				}
			}
			return UpdateRoomByAlmostFinishedResult.success(roomId, room.getRoomType());
		});

		return rslt;
	}

	/**
	 * Same effect as updateRoomByAlmostFinished, including the call to updateByAlmostFinished and
	 * the quota removal, but it returns nothing.
	 */
	public void updateRoomByOngoing(long roomId) {
		ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return;
			}
			if (!("BIOCHEMICAL".equals(room.getRoomType())||"FINAL_BIOCHEMICAL".equals(room.getRoomType())||"KINGFIGHT".equals(room.getRoomType()))) {
				return;
			}
			room.updateByAlmostFinished();
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(roomId));
				}
			}
		});
	}
	
	/**
	 * Same room-type filter and quota removal as updateRoomByOngoing, but the room is updated
	 * through updateByOngoing.
	 */
	public void updateRoomByOngoing2(long roomId) {
		ProcessExecuter.execute(() -> {
			PPBRoom room = this.ppbRoomRepository.findById(roomId);
			if (room == null) {
				return;
			}
			if (!("BIOCHEMICAL".equals(room.getRoomType())||"FINAL_BIOCHEMICAL".equals(room.getRoomType())||"KINGFIGHT".equals(room.getRoomType()))) {
				return;
			}
			room.updateByOngoing();
			if (GameType.PVP.equals(room.getGameType())) {
				String poolId = room.getPoolNum() + "@" + room.getRoomType() + "@" + room.getSceneId();
				PPBMatchPoolRoomPlayersQuotaManager ppbQuotaManager = ppbMatchPoolRoomPlayersQuotaManagerRepository
						.findById(poolId);
				if (ppbQuotaManager != null) {
					ppbQuotaManager.removeQuota(String.valueOf(roomId));
				}
			}
		});
	}
}
