/*
 * Queues league players into numbered match pools and later drains those pools into rooms with
 * bots or matched opponents. A separate in-memory queue seats modes 6 and 14 and KF requests into
 * shared open rooms. addToMatch routes a team through addToPool and records a
 * LeagueMemberMatchState per member. The matchPoolN methods take units out, drop those whose state
 * was removed or now names another team, build rooms, mark members as matched and publish each
 * room through MessageService. Pools are keyed "<pool>@<modeId>@sce" or "@bsp" and must exist
 * before use, which afterPropertiesSet ensures.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.dml.items.ClassicFPSPackEquipType;
import com.mimetia.dml.items.RaceTypeEnum;
import com.mimetia.dml.match.aggr.BackToPoolTimesRecorderFilter;
import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.OvertimeBackToPoolFilter;
import com.mimetia.dml.match.aggr.Pair;
import com.mimetia.dml.match.aggr.PairMatchResult;
import com.mimetia.dml.match.aggr.WeightsIntegerValueIntervalGroupedUnit;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSortPairMatcher;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSpreadIntervalGroupedUnit;
import com.mimetia.dml.match.proc.AllTakenFromPoolToMatchStage;
import com.mimetia.dml.match.proc.MatchProcs;
import com.mimetia.dml.match.proc.MatchedStage;
import com.mimetia.dml.match.proc.PutUnmatchedBackToPoolStage;
import com.mimetia.dml.rooms.BasicRoomState;
import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.dml.rooms.TokenAndTimestampPlayerBattleIdentity;
import com.mimetia.dml.rooms.tvt.TVTJoinRoomDecision;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.adWeapon.AdWService;
import com.mimetia.h5g.ladder.aggr.BattleTaskTemplate;
import com.mimetia.h5g.ladder.aggr.GameType;
import com.mimetia.h5g.ladder.aggr.LeagueExpectedWinRate;
import com.mimetia.h5g.ladder.aggr.LeagueMatchUnit;
import com.mimetia.h5g.ladder.aggr.LeagueMemberMatchState;
import com.mimetia.h5g.ladder.aggr.LeagueMemberMatchStats;
import com.mimetia.h5g.ladder.aggr.LeagueMode;
import com.mimetia.h5g.ladder.aggr.MapTemplate;
import com.mimetia.h5g.ladder.aggr.PBBTeam;
import com.mimetia.h5g.ladder.aggr.PPBRoom;
import com.mimetia.h5g.ladder.aggr.PPBRoomFactory;
import com.mimetia.h5g.ladder.aggr.PPBRoomRepository;
import com.mimetia.h5g.ladder.aggr.PlayRaceMode;
import com.mimetia.h5g.ladder.aggr.PlayerRoomsRepository;
import com.mimetia.h5g.ladder.aggr.RaceMode;
import com.mimetia.h5g.ladder.aggr.repository.LeagueBackToPoolFilterRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueExpectedWinRateRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueMatchPoolRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueMatcherRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueMemberMatchStateRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueMemberMatchStatsRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeaguePlayRaceModeRepository;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.dao.LeagueDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.hpbuff.HpbuffService;
import com.mimetia.h5g.ladder.repo.MapTemplateRepository;
import com.mimetia.h5g.ladder.service.match.MatchBio;
import com.mimetia.h5g.smo.athletic.BattleTaskDataSMO;
import com.mimetia.h5g.smo.athletic.PlayerSMO;
import com.mimetia.h5g.smo.athletic.WeaponDataSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.htg.HTGWeaponBagSMO;
import com.mimetia.h5g.smo.htg.MainLevelsBattleServerSMO;
import com.mimetia.h5g.smo.htg.MainLevelsPlayerSMO;
import com.mimetia.h5g.smo.htg.MainLevelsRoomSMO;
import com.mimetia.h5g.smo.kf.BattleFightSMO;
import com.mimetia.h5g.smo.team.WeaponBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring builds one instance. The constructor runs first with the three pool repositories, then
 * the autowired fields are set, then afterPropertiesSet creates the pools. Every match entry point
 * assumes that whole sequence has finished.
 */
@Component
public class LeagueMatchService implements InitializingBean {
	private final Logger	logger	= LoggerFactory.getLogger(getClass());

	@Autowired
	private LeagueLevelAndModeService	leagueLevelAndModeService;

	@Autowired
	private LeagueMemberMatchStateRepository	leagueMemberMatchStateRepository;
	
	@Autowired
	private LeagueMemberMatchStatsRepository	leagueMemberMatchStatsRepository;

	@Autowired
	private PPBRoomRepository						ppbRoomRepository;

	@Autowired
	private PlayerRoomsRepository		playerRoomsRepository;

	@Autowired
	private SingleAggregatesRepository	singleAggregatesRepository;

	@Autowired
	private MessageService	messageService;

	@Autowired
	private LeaguePlayRaceModeRepository		leaguePlayRaceModeRepository;

	@Autowired
	private LeagueExpectedWinRateRepository		leagueExpectedWinRateRepository;

	@Autowired
	private LeagueDao	leagueDao;

	@Autowired
	private MapTemplateRepository	mapTemplateRepository;

	@Autowired
	private BattleTaskTemplateService	battleTaskTemplateService;
	
	@Autowired
	private HpbuffService hpbuffService;
	
	@Autowired
	private AdWService adWService;

	/**
	 * Pipeline over the three pool repositories: addToPool, takeAllFromPoolToMatch, match,
	 * filterBackToPool, putUnmatchedBackToPool and cancelMatch. Each stage hands the next one its
	 * result.
	 */
	private MatchProcs<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>>
		matchProcs;

	/**
	 * The repositories are also kept as fields, besides being inside matchProcs, because
	 * initMatchPools registers pools, matchers and filters in them directly and queryAllPools
	 * lists pool ids from the pool repository.
	 */
	private LeagueMatchPoolRepository			leagueMatchPoolRepository;

	private LeagueMatcherRepository             leagueMatcherRepository;

	private LeagueBackToPoolFilterRepository	leagueBackToPoolFilterRepository;

	/**
	 * Shared by every room-creation path to pick a random map from a level's map list, and by
	 * addToPool for the sce/bsp coin flip.
	 */
	private Random	random	= new Random();

	/**
	 * Constructor injection is used here because matchProcs is built from these repositories
	 * during construction, before any field injection has happened.
	 */
	@Autowired
	public LeagueMatchService(LeagueMatchPoolRepository leagueMatchPoolRepository,
			LeagueMatcherRepository leagueMatcherRepository,
			LeagueBackToPoolFilterRepository leagueBackToPoolFilterRepository) {
		matchProcs = new MatchProcs<>(leagueMatchPoolRepository,
				leagueMatcherRepository, leagueBackToPoolFilterRepository);
		this.leagueMatchPoolRepository = leagueMatchPoolRepository;
		this.leagueMatcherRepository = leagueMatcherRepository;
		this.leagueBackToPoolFilterRepository = leagueBackToPoolFilterRepository;
	}

	/**
	 * For mode id 3 this registers pools "1@3@sce", "1@3@bsp" and so on up to "5@3@bsp", ten per
	 * mode. A pool id not registered here cannot take a unit in addToPool.
	 */
	public void initMatchPools(List<LeagueMode> modes) {
		for (LeagueMode mode : modes) {
			int modeId = Integer.valueOf(mode.getModeId());
			String poolIdSuffix = "@" + modeId;

			leagueMatchPoolRepository.putEntity(new MatchPool<>(1 + poolIdSuffix + "@sce", 1024));
			leagueMatchPoolRepository.putEntity(new MatchPool<>(1 + poolIdSuffix + "@bsp", 1024));

			leagueMatchPoolRepository.putEntity(new MatchPool<>(2 + poolIdSuffix + "@sce", 1024));
			leagueMatchPoolRepository.putEntity(new MatchPool<>(2 + poolIdSuffix + "@bsp", 1024));

			leagueMatchPoolRepository.putEntity(new MatchPool<>(3 + poolIdSuffix + "@sce", 1024));
			leagueMatchPoolRepository.putEntity(new MatchPool<>(3 + poolIdSuffix + "@bsp", 1024));

			leagueMatchPoolRepository.putEntity(new MatchPool<>(4 + poolIdSuffix + "@sce", 1024));
			leagueMatchPoolRepository.putEntity(new MatchPool<>(4 + poolIdSuffix + "@bsp", 1024));

			leagueMatchPoolRepository.putEntity(new MatchPool<>(5 + poolIdSuffix + "@sce", 1024));
			leagueMatchPoolRepository.putEntity(new MatchPool<>(5 + poolIdSuffix + "@bsp", 1024));

			// Matchers and back-to-pool filters exist only for pools 4 and 5. Those are the only
			// pools passed through match() and filterBackToPool. Pools 1 to 3 are drained by
			// takeAllFromPoolToMatch and turned straight into bot rooms.
			leagueMatcherRepository.putEntity(new WeightsIntegerValueSortPairMatcher<>(4 + poolIdSuffix + "@sce", 1024, 1));
			leagueMatcherRepository.putEntity(new WeightsIntegerValueSortPairMatcher<>(4 + poolIdSuffix + "@bsp", 1024, 1));

			leagueMatcherRepository.putEntity(new WeightsIntegerValueSortPairMatcher<>(5 + poolIdSuffix + "@sce", 1024, 2));
			leagueMatcherRepository.putEntity(new WeightsIntegerValueSortPairMatcher<>(5 + poolIdSuffix + "@bsp", 1024, 2));

			// Each overtime filter is wrapped in a BackToPoolTimesRecorderFilter. The filter
			// result's getMatchFaildUnits list is what updateMatchStatsByMatchFaild walks after
			// each pool-4 or pool-5 round.
			leagueBackToPoolFilterRepository.putEntity(new BackToPoolTimesRecorderFilter<>(new OvertimeBackToPoolFilter<>(4 + poolIdSuffix + "@sce", 30000)));
			leagueBackToPoolFilterRepository.putEntity(new BackToPoolTimesRecorderFilter<>(new OvertimeBackToPoolFilter<>(4 + poolIdSuffix + "@bsp", 30000)));
			leagueBackToPoolFilterRepository.putEntity(new BackToPoolTimesRecorderFilter<>(new OvertimeBackToPoolFilter<>(5 + poolIdSuffix + "@sce", 30000)));
			leagueBackToPoolFilterRepository.putEntity(new BackToPoolTimesRecorderFilter<>(new OvertimeBackToPoolFilter<>(5 + poolIdSuffix + "@bsp", 30000)));

			logger.info("initMatchPools for mode:{}", modeId);
		}
	}

	/**
	 * Runs after all autowired fields are set, so leagueLevelAndModeService is available here. It
	 * is not available in the constructor.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		logger.info("start init match pool...");
		List<LeagueMode> modes = leagueLevelAndModeService.getAllModes();

		initMatchPools(modes);

		logger.info("init match pool done");
	}

	private AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> takeAllFromPoolToMatch(
			String poolId) {
		// Taking units out of the pool runs inside its own ProcessExecuter.execute call. Units
		// removed here are held only by the returned stage until they are matched, dropped or put
		// back.
		return ProcessExecuter.execute(() -> {
			return matchProcs
				.takeAllFromPoolToMatch(poolId);
		});
	}

	/**
	 * Returns true when a unit taken from a pool should be discarded. That happens when any member
	 * has no match state, because cancelMatch removed it, or when a member's state now names a
	 * different team id than this unit's id, because addToMatch queued that member again. Either
	 * way the unit no longer reflects a live request.
	 */
	private boolean checkAndDropForCancelled(MatchUnit<Long> unit) {
		LeagueMatchUnit pbbTeamMatchUnit = null;
		// Pool units are WeightsIntegerValueSpreadIntervalGroupedUnit wrappers around a
		// LeagueMatchUnit, so the wrapper is unwrapped to reach the team. A bare LeagueMatchUnit
		// is also accepted.
		if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
			WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit<Long>)unit;
			pbbTeamMatchUnit = (LeagueMatchUnit) wUnit.getBaseUnit();
		} else if (unit instanceof LeagueMatchUnit) {
			pbbTeamMatchUnit = (LeagueMatchUnit) unit;
		}

		List<LeagueMemberInfoBean> teamMemberList = pbbTeamMatchUnit.getTeam()
			.getTeamMemberList();
		for (LeagueMemberInfoBean teamMemberInfo : teamMemberList) {
			LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
				.findById(teamMemberInfo.getId());
			// A single missing member state drops the whole unit, so the remaining members of that
			// team are not seated either.
			if (matchState == null) {
				logger.info(
					"dropForCancelled: globalId={},memberId={}",
					teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()));
				return true;
			} else if (matchState.getTeamId() != unit.getId()) {
				logger.info("dropForCancelled: replaced; globalId={},memberId={},teamId={},unitId={}", teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()), matchState.getTeamId(), unit.getId());
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds one weapon map per weapon-bag key, keyed by ClassicFPSPackEquipType names. A bag with
	 * no weapon codes still gets an empty map under its key, so the result has one entry per bag.
	 */
	public Map<Integer, Map<String, WeaponDataSMO>> teamMemberEquipWeaponCodeMaps(
			LeagueMemberInfoBean teamMemberInfo, String roomType) {
		Map<Integer, Map<String, WeaponDataSMO>> memberEquipWeaponDataMaps = new HashMap<>();
		teamMemberInfo.getWeaponBags().entrySet().stream().forEach(entry -> {
			Map<String, WeaponDataSMO> memberEquipWeaponDataMap = new HashMap<>();
			WeaponBag weaponBag = entry.getValue();
			// For room type "KB" only the melee weapon is copied. For any other room type, main,
			// secondary, melee and throwing are each copied when their code is non-empty.
			if (roomType.equals("KB")) {
				if(StringUtils.isNotEmpty(weaponBag.getMeleeWeaponCode())) {
					memberEquipWeaponDataMap
						.put(ClassicFPSPackEquipType.meleeWeapons.name(), new WeaponDataSMO(
							weaponBag.getMeleeWeaponCode(), weaponBag.getMeleeWeaponLevel(),
							weaponBag.getMeleeWeaponUpgradeLevel(), weaponBag.getMeleeWeaponBufferMap(),
							weaponBag.getMeleeWeaponSkinId(), weaponBag.getMeleeWeaponSkin(),
							weaponBag.getMeleeWeaponAbrasion()));
				}
			} else {
				if(StringUtils.isNotEmpty(weaponBag.getMainWeaponCode())) {
					memberEquipWeaponDataMap
						.put(ClassicFPSPackEquipType.mainWeapons.name(), new WeaponDataSMO(
							weaponBag.getMainWeaponCode(), weaponBag.getMainWeaponLevel(),
							weaponBag.getMainWeaponUpgradeLevel(), weaponBag.getMainWeaponBufferMap(),
							weaponBag.getMainWeaponSkinId(), weaponBag.getMainWeaponSkin(),
							weaponBag.getMainWeaponAbrasion()));
				}
				if(StringUtils.isNotEmpty(weaponBag.getSecondaryWeaponCode())) {
					memberEquipWeaponDataMap
						.put(ClassicFPSPackEquipType.secondaryWeapons.name(), new WeaponDataSMO(
							weaponBag.getSecondaryWeaponCode(), weaponBag.getSecondaryWeaponLevel(),
							weaponBag.getSecondaryWeaponUpgradeLevel(), weaponBag.getSecondaryWeaponBufferMap(),
							weaponBag.getSecondaryWeaponSkinId(), weaponBag.getSecondaryWeaponSkin(),
							weaponBag.getSecondaryWeaponAbrasion()));
				}
				if(StringUtils.isNotEmpty(weaponBag.getMeleeWeaponCode())) {
					memberEquipWeaponDataMap
						.put(ClassicFPSPackEquipType.meleeWeapons.name(), new WeaponDataSMO(
							weaponBag.getMeleeWeaponCode(), weaponBag.getMeleeWeaponLevel(),
							weaponBag.getMeleeWeaponUpgradeLevel(), weaponBag.getMeleeWeaponBufferMap(),
							weaponBag.getMeleeWeaponSkinId(), weaponBag.getMeleeWeaponSkin(),
							weaponBag.getMeleeWeaponAbrasion()));
				}
				if(StringUtils.isNotEmpty(weaponBag.getThrowingWeaponCode())) {
					memberEquipWeaponDataMap
						.put(ClassicFPSPackEquipType.throwingWeapons.name(), new WeaponDataSMO(
							weaponBag.getThrowingWeaponCode(), weaponBag.getThrowingWeaponLevel(),
							weaponBag.getThrowingWeaponUpgradeLevel(), weaponBag.getThrowingWeaponBufferMap(),
							weaponBag.getThrowingWeaponSkinId(), weaponBag.getThrowingWeaponSkin(),
							weaponBag.getThrowingWeaponAbrasion()));
				}
			}
			memberEquipWeaponDataMaps.put(entry.getKey(), memberEquipWeaponDataMap);
		});

		return memberEquipWeaponDataMaps;
	}

	/**
	 * Turns the member's task-id to current-value map into BattleTaskDataSMO objects filled from
	 * the task templates. A null or empty input yields an empty map rather than null.
	 */
	public Map<Integer, BattleTaskDataSMO> battleTasks(LeagueMemberInfoBean teamMemberInfo) {
		Map<Integer, Integer> battleTasks = teamMemberInfo.getBattleTasks();
		Map<Integer, BattleTaskDataSMO> battleTaskDatas = new HashMap<>();
		if (battleTasks == null || battleTasks.isEmpty()) {
			return battleTaskDatas;
		} else {
			for (Map.Entry<Integer, Integer> entry : battleTasks.entrySet()) {
				int id = entry.getKey();
				int value = entry.getValue();
				
				BattleTaskTemplate battleTaskTemplate = battleTaskTemplateService
					.getBattleTaskTemplate(id);
				// An id with no template is logged and left out, so the result can hold fewer
				// entries than the input.
				if(battleTaskTemplate != null) {
					BattleTaskDataSMO battleTaskData = new BattleTaskDataSMO();
					battleTaskData.setId(id);
					battleTaskData.setName(battleTaskTemplate.getName());
					battleTaskData.setDescription(battleTaskTemplate.getDescription());
					battleTaskData.setType(battleTaskTemplate.getType());
					battleTaskData.setParams(battleTaskTemplate.getParams());
					battleTaskData.setLocation(battleTaskTemplate.getLocation());
					
					battleTaskData.setCurrentValue(value);
					battleTaskData.setTargetValue(battleTaskTemplate.getTargetValue());
					
					battleTaskData.setPackId(battleTaskTemplate.getPackId());
					battleTaskData.setPackIcon(battleTaskTemplate.getPackIcon());
					
					battleTaskData.setPrevTaskId(battleTaskTemplate.getPrevTaskId());
					
					battleTaskDatas.put(id, battleTaskData);
				} else {
					logger.warn("battleTask id:{} value:{} set failure,reason not found", id, value);
				}
			}
		}
		return battleTaskDatas;
	}

	/**
	 * Builds a player entry for a league member. The blue flag both selects the side and picks
	 * which character code is sent.
	 */
	private PlayerSMO createPlayerSMO(long teamId, LeagueMemberInfoBean teamMemberInfo,
			String roomType, boolean blue) {
		// A blue player gets getCtCharacterCode and a red player gets gettCharacterCode. The other
		// code stays null and is not used.
		String redCharacterCode = !blue ? teamMemberInfo.gettCharacterCode() : null;
		String blueCharacterCode = blue ? teamMemberInfo.getCtCharacterCode() : null;

		PlayerSMO smo = new PlayerSMO();
		smo.setArmorBody(teamMemberInfo.isArmorBody());
		smo.setArmorHead(teamMemberInfo.isArmorHead());
		// Weapons come from teamMemberEquipWeaponCodeMaps, so the room type decides whether only
		// melee or all four slots are sent.
		smo.setMemberEquipWeaponDataMaps(
			teamMemberEquipWeaponCodeMaps(teamMemberInfo, roomType));
		smo.setTeamId(teamId);
		smo.setGlobalId(teamMemberInfo.getId());
		smo.setLevel(teamMemberInfo.getLevel());
		smo.setMemberNickname(teamMemberInfo.getNickName());
		smo.setRoomType(roomType);
		smo.setAdeWeaponCodeNameList(new ArrayList<>());
		if (blue) {
			smo.setCharacterCode(blueCharacterCode);
		} else {
			smo.setCharacterCode(redCharacterCode);
		}
		smo.setInBlue(blue);
		smo.setWeaponSpecialAbilityCount(teamMemberInfo.getWeaponSpecialAbilityCount());
		smo.setBattleTasks(battleTasks(teamMemberInfo));
		smo.setWingCode(teamMemberInfo.getWingCode());
		smo.setRpgTitle(teamMemberInfo.getRpgTitle());
        smo.setCurrentBIOAvatarCodeName(teamMemberInfo.getCurrentBIOAvatarCode());
		return smo;
	}

	/**
	 * Builds the entry used by KF rooms from a BattleFightSMO. Its weapon data comes from the HTG
	 * bags instead of the WeaponBag fields, and the per-slot weapon map and prop counts are sent
	 * empty.
	 */
	private MainLevelsPlayerSMO createPlayerSMO(long teamId, BattleFightSMO teamMemberInfo,
												String roomType, boolean blue) {
		MainLevelsPlayerSMO playerSMO = new MainLevelsPlayerSMO();

		playerSMO.setLevel(teamMemberInfo.getLevel());

		Map<String, WeaponDataSMO> memberEquipWeaponDataMap = new HashMap<>();
		playerSMO.setMemberEquipWeaponDataMap(memberEquipWeaponDataMap);
		playerSMO.setGlobalId(teamMemberInfo.getId());

		playerSMO.setMemberNickname(teamMemberInfo.getNickName());
		playerSMO.setState("RequestToJoinGameServerRoomPlayerState");

		// The team id is taken from the player's own id here.
		playerSMO.setTeamId(teamMemberInfo.getId());
        playerSMO.setWeaponSpecialAbilityCount(teamMemberInfo.getWeaponSpecialAbilityCount());

		teamMemberInfo.getWeaponBags().entrySet().forEach(e -> {
			HTGWeaponBagSMO htgWeaponBagSMO = new HTGWeaponBagSMO();
			// Null bags are skipped entirely. In a present bag, each HTG slot is copied only when
			// non-null, while the HTG properties are copied as they are.
			if(e.getValue() != null){
				if(e.getValue().getHtgMainWeaponData() != null){
					htgWeaponBagSMO.setHtgMainWeaponData(e.getValue().getHtgMainWeaponData());
				}
				if(e.getValue().getHtgMeleeWeaponData() != null){
					htgWeaponBagSMO.setHtgMeleeWeaponData(e.getValue().getHtgMeleeWeaponData());
				}
				if(e.getValue().getHtgSecondaryWeaponData() != null){
					htgWeaponBagSMO.setHtgSecondaryWeaponData(e.getValue().getHtgSecondaryWeaponData());
				}
				if(e.getValue().getHtgThrowingWeaponData() != null){
					htgWeaponBagSMO.setHtgThrowingWeaponData(e.getValue().getHtgThrowingWeaponData());
				}
				htgWeaponBagSMO.setHtgProperties(e.getValue().getHtgProperties());
				playerSMO.getHtgWeaponBags().put(e.getKey(),htgWeaponBagSMO);
			}
		});
		playerSMO.setHtgGameCharacter(teamMemberInfo.getHtgGameCharacter());
		Map<Integer, Integer> propCounts = new HashMap<>();
		playerSMO.setPropCounts(propCounts);
		playerSMO.setWingCode(teamMemberInfo.getWingCode());
		playerSMO.setRpgTitle(teamMemberInfo.getRpgTitle());

		return playerSMO;
	}
	
	
	/**
	 * Bot entries carry only the bot flag, the side and the bot level. No id, weapons or character
	 * are set.
	 */
	private PlayerSMO createBotPlayerSMO(boolean blue, int botLevel) {
		PlayerSMO smo = new PlayerSMO();
		smo.setBot(true);
		smo.setInBlue(blue);
		smo.setBotLevel(botLevel);
		
		return smo;
	}

	/**
	 * Seats one solo player on the blue side of a new league room and fills both sides with bots.
	 * It is called only after checkAndDropForCancelled has passed inside the same execute call.
	 * With pool 1's lists that gives 1 player plus 4 friendly bots against 5 enemy bots, matching
	 * the team size of 10.
	 */
	private PPBRoomSMO createRoomForSoloPlayer(PBBTeam team, long currTime, LeagueMode mode, Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues,
			List<Integer> friendlyBots, List<Integer> enemyBots
		){
		LeagueMemberInfoBean teamMemberInfo = team.getLeaderTeamMemberInfo();
		PPBRoomFactory roomFac = singleAggregatesRepository
				.getReadOnly(PPBRoomFactory.class);

		// The map list and rule value are looked up by the player's rank level. If the level has
		// two map ids, nextInt(2) picks index 0 or 1 and that string is parsed as the scene id.
		String[] maps = lvMaps.get(teamMemberInfo.getRankLv());
		int rule = ruleValues.get(teamMemberInfo.getRankLv());
		PPBRoom newRoom = roomFac.createRoom(GameType.LEAGUE, mode.getModeType(),
				Integer.valueOf(maps[random.nextInt(maps.length)]), rule, currTime,
				null, 0, null);
		ppbRoomRepository.put(newRoom);

		// true puts the player on the blue side, and the same flag is passed to createPlayerSMO
		// below so the room and the player entry agree.
		newRoom.playerJoin(teamMemberInfo.getId(), true, currTime);

		PlayerRooms playerRooms = playerRoomsRepository
				.findById(String.valueOf(teamMemberInfo.getId()));
		// A PlayerRooms record is created only if missing. join then records the new room so
		// findCurrentRoomBattleServer can locate it.
		if (playerRooms == null) {
			playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
			playerRoomsRepository.put(playerRooms);
		}
		playerRooms.join(String.valueOf(newRoom.getId()), currTime);
		logger.info(
			"playerRooms updated: globalId={},memberId={},playerId={},playingRoomId={}",
			teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()),
			playerRooms.getPlayerId(), playerRooms.getPlayingRoomId());

		// Marking the state matched with the room id makes checkMatch and cancelMatch treat the
		// player as seated. cancelMatch then returns false instead of removing the state.
		LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
			.findById(teamMemberInfo.getId());
		matchState.setMatched(true);
		matchState.setRoomId(newRoom.getId());

		// Solo rooms store a fixed blue rate of 0.5 and red of 0 rather than calling
		// calculateExpectedWinRate, since the red side holds only bots.
		LeagueExpectedWinRate leagueExpectedWinRate = new LeagueExpectedWinRate();
		leagueExpectedWinRate.setRoomId(newRoom.getId());
		leagueExpectedWinRate.setBlue(0.5d);
		leagueExpectedWinRate.setRed(0);
		leagueExpectedWinRateRepository.put(leagueExpectedWinRate);

		// Dynamic, battle-creation-requested room of battle room type 2 for 10 players. The rule
		// type comes from the mode and the rule value from the player's level.
		PPBRoomSMO smo = new PPBRoomSMO(newRoom.getId(), newRoom.getRoomType(), newRoom.getSceneId(), 0);
		smo.setDynamic(true);
		smo.setRequestBattleCreation(true);
		smo.setBattleRoomType(2);
		smo.setRoomTeamSize(10);
		smo.setRuleType(Integer.valueOf(mode.getFightRule()));
		smo.setRuleValue(rule);
		smo.setBattleAdOpen(mode.getBattleAdOpen());

		List<PlayerSMO> allNotReadyPlayersInBlue = new ArrayList<>();
		smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);

		// The player is placed in a throwaway PPBRoomSMO as the join player so hpbuffService can
		// adjust it. It is read back afterwards because the service may replace the entry.
		PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(), teamMemberInfo, newRoom.getRoomType(), true);
		PPBRoomSMO smo2 = new PPBRoomSMO();
		smo2.setJoinPlayer(playerSMO);
		//玩家buff处理
		hpbuffService.deal(smo2);
		playerSMO = smo2.getJoinPlayer();

		allNotReadyPlayersInBlue.add(playerSMO);

		for (int botLevel : friendlyBots) {
			allNotReadyPlayersInBlue.add(createBotPlayerSMO(true, botLevel));
		}


		List<PlayerSMO> allNotReadyPlayersInRed = new ArrayList<>();
		smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);

		for (int botLevel : enemyBots) {
			allNotReadyPlayersInRed.add(createBotPlayerSMO(false, botLevel));
		}

		return smo;
	}

	
	/**
	 * Runs the cancellation check and the room creation in one execute call, so a cancel cannot
	 * land between them. It returns null when the unit was dropped.
	 */
	private PPBRoomSMO createRoomForOnePlayerToAllBots(LeagueMatchUnit unit, LeagueMode mode,
                                                       Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues,
                                                       List<Integer> friendlyBots, List<Integer> enemyBots
	) {
		return ProcessExecuter.execute(() -> {
			boolean droped = checkAndDropForCancelled(unit);
			if (droped) {
				return null;
			}

			return createRoomForSoloPlayer(unit.getTeam(), System.currentTimeMillis(), mode,
				lvMaps, ruleValues, friendlyBots, enemyBots);
		});
		
	}
	
	/**
	 * Every non-null unit from the pool becomes either a room or, if cancelled, nothing. The cast
	 * to the grouped wrapper assumes pools 1 to 3 hold only those wrappers, which addToPool
	 * guarantees.
	 */
	private List<PPBRoomSMO> createRoomsForOnePlayerToAllBots(
			MatchUnit<Long>[] unitsToMatch, Map<Long, Long> map, LeagueMode mode,
			Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues, List<Integer> friendlyBots, List<Integer> enemyBots
		) {
		List<PPBRoomSMO> smoList = new ArrayList<>();
		for (MatchUnit<Long> unit : unitsToMatch) {
			if(unit == null) {
				continue;
			}
			
			PPBRoomSMO smo = createRoomForOnePlayerToAllBots((LeagueMatchUnit) ((WeightsIntegerValueSpreadIntervalGroupedUnit<Long>)unit)
					.getBaseUnit(), 
				mode, lvMaps, ruleValues, friendlyBots, enemyBots);
			
			if(smo != null) {
				// Records room id to unit id, so callers can tell which queued unit each published
				// room came from.
				map.put(smo.getRoomId(), unit.getId());
				smoList.add(smo);
			}
		}
		
		return smoList;
	}
	
	/**
	 * Drains the whole pool "<poolNum>@<modeId>@<mapType>" without calling match() or the
	 * back-to-pool stage. Each taken unit is either seated with bots or discarded as cancelled,
	 * and none is put back.
	 */
	private Map<Long, Long> matchOnePlayerToAllBots(LeagueMode mode, Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues, String mapType,
                                                    int poolNum, List<Integer> friendlyBots, List<Integer> enemyBots){
		String poolIdSuffix = "@" + mode.getModeId() + "@" + mapType;

		Map<Long, Long> map = new HashMap<>();
		AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> 
			toMatchStage = takeAllFromPoolToMatch(poolNum + poolIdSuffix);
		
		List<PPBRoomSMO> smoList = 
			createRoomsForOnePlayerToAllBots(toMatchStage.getUnitsToMatch(), map, mode, lvMaps, ruleValues, friendlyBots, enemyBots);
		// Each built room is published through messageService.ppbRoom, which is where the battle
		// side learns about it.
		for (PPBRoomSMO smo : smoList) {
			if(smo == null) {
				continue;
			}
//			pub ppb room sant
			messageService.ppbRoom(smo);
			logger
				.info(
					"matchPool{} sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
					poolNum, smo.getRoomId(), smo.getRoomType(),
					smo.getSceneId(), smo.getRoomTeamSize());
		}
		
		return map;
	}
	
	
	/**
	 * Pool 1 handles rank levels up to 7: four friendly bots and five enemy bots, all at bot level
	 * 1.
	 */
	public Map<Long, Long> matchPool1(LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, String mapType){
		List<Integer> friendlyBots = new ArrayList<>();
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		
		List<Integer> enemyBots = new ArrayList<>();
		enemyBots.add(1);
		enemyBots.add(1);
		enemyBots.add(1);
		enemyBots.add(1);
		enemyBots.add(1);
		return matchOnePlayerToAllBots(mode, lvMaps, ruleValues, mapType, 1, friendlyBots, enemyBots);
	}

	/**
	 * Pool 2 handles rank levels 8 to 11: the same four friendly level-1 bots, and an enemy side
	 * of two level-1 and three level-2 bots.
	 */
	public Map<Long, Long> matchPool2(LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, String mapType){
		List<Integer> friendlyBots = new ArrayList<>();
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		
		List<Integer> enemyBots = new ArrayList<>();
		enemyBots.add(1);
		enemyBots.add(1);
		enemyBots.add(2);
		enemyBots.add(2);
		enemyBots.add(2);
		return matchOnePlayerToAllBots(mode, lvMaps, ruleValues, mapType, 2, friendlyBots, enemyBots);
	}
	
	/**
	 * Pool 3 handles rank levels 12 to 15: four friendly level-1 bots against two level-2 and
	 * three level-3... enemy bots, as listed below.
	 */
	public Map<Long, Long> matchPool3(LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, String mapType) {
		List<Integer> friendlyBots = new ArrayList<>();
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		friendlyBots.add(1);
		
		List<Integer> enemyBots = new ArrayList<>();
		enemyBots.add(2);
		enemyBots.add(2);
		enemyBots.add(2);
		enemyBots.add(3);
		enemyBots.add(3);
		return matchOnePlayerToAllBots(mode, lvMaps, ruleValues, mapType, 3, friendlyBots, enemyBots);
	}


	
	/**
	 * Averages the units' calculateValue scores on each side and applies the Elo-style logistic
	 * curve with a scale of 2000, so the two rates sum to 1. Example: blue average 1200, red 800.
	 * Blue is 1/(1+10^(-400/2000)) = 1/(1+0.631), about 0.613, and red is 1/(1+10^0.2) =
	 * 1/(1+1.585), about 0.387.
	 */
	private LeagueExpectedWinRate calculateExpectedWinRate(long roomId, Pair<List<MatchUnit<Long>>> matchedPairs) {
		LeagueExpectedWinRate expectedWinRate = new LeagueExpectedWinRate();
		expectedWinRate.setRoomId(roomId);

		List<MatchUnit<Long>> blueUnits = matchedPairs.getLeft();
		List<MatchUnit<Long>> redUnits = matchedPairs.getRight();

//			calculate blue expected win Rate
		double blueUnitsTotalScore = 0;
		for (MatchUnit<Long> matchUnit : blueUnits) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueIntervalGroupedUnit<Long> unit = (WeightsIntegerValueIntervalGroupedUnit) matchUnit;
			blueUnitsTotalScore = blueUnitsTotalScore + unit.calculateValue();
		}
		// Both sides of a matched pair are expected to hold at least one unit. An empty side would
		// give 0/0, a NaN average.
		double blueUnitsAvgScore = blueUnitsTotalScore / blueUnits.size();

//			calculate red expected win Rate
		double redUnitsTotalScore = 0;
		for (MatchUnit<Long> matchUnit : redUnits) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueIntervalGroupedUnit<Long> unit = (WeightsIntegerValueIntervalGroupedUnit) matchUnit;
			redUnitsTotalScore = redUnitsTotalScore + unit.calculateValue();
		}
		double redUnitsAvgScore = redUnitsTotalScore / redUnits.size();


//		双方预期胜率计算公式
		double blueExpectedWinRate = 1 / (1 + Math.pow(10,
			((redUnitsAvgScore - blueUnitsAvgScore) / 2000)));
		double redExpectedWinRate = 1 / (1 + Math.pow(10,
			((blueUnitsAvgScore - redUnitsAvgScore) / 2000)));

		expectedWinRate.setBlue(blueExpectedWinRate);
		expectedWinRate.setRed(redExpectedWinRate);
		return expectedWinRate;
	}

	/**
	 * Builds a league room for a matched pair: left units join blue, right units join red. Each
	 * member is marked matched, and each side then gets bots chosen by the average rank level of
	 * that side's teams.
	 */
	private PPBRoomSMO doCreateRoomWithBots(Pair<List<MatchUnit<Long>>> matchedPairs, long currTime,
                                            LeagueMode mode,
                                            Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues, List<Integer> scoresForBotsLevel,
                                            List<List<Integer>> botsLevels) {
		// Map and rule are taken from the rank level of the leader of the first left unit, so that
		// one player decides the map list for the whole room.
		int lv = ((LeagueMatchUnit) ((WeightsIntegerValueSpreadIntervalGroupedUnit<Long>) (matchedPairs.getLeft()).get(0)).getBaseUnit()).getTeam().getLeaderTeamMemberInfo().getRankLv();

		String[] maps = lvMaps.get(lv);
		int rule = ruleValues.get(lv);
		PPBRoomFactory roomFac = singleAggregatesRepository
			.getReadOnly(PPBRoomFactory.class);

		PPBRoom newRoom = roomFac.createRoom(GameType.LEAGUE, mode.getModeType(),
				Integer.valueOf(maps[random.nextInt(maps.length)]), rule, currTime,
				null, 0, null);
		ppbRoomRepository.put(newRoom);

		// The expected win rates are stored under the new room's id before any player joins.
		leagueExpectedWinRateRepository.put(calculateExpectedWinRate(newRoom.getId(), matchedPairs));

		PPBRoomSMO smo = new PPBRoomSMO(newRoom.getId(), newRoom.getRoomType(), newRoom.getSceneId(), 0);
		smo.setDynamic(true);
		smo.setRequestBattleCreation(true);
		smo.setBattleRoomType(2);
		smo.setRoomTeamSize(10);
		smo.setRuleType(Integer.valueOf(mode.getFightRule()));
		smo.setRuleValue(rule);
		smo.setBattleAdOpen(mode.getBattleAdOpen());

		List<PlayerSMO> allNotReadyPlayersInBlue = new ArrayList<>();
		smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);

		List<PlayerSMO> allNotReadyPlayersInRed = new ArrayList<>();
		smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);



		List<MatchUnit<Long>> left = matchedPairs.getLeft();
		int leftTotalLv = 0;
		int leftAvgLv = 0;
		// For each left unit, the team's avgRankLv is summed, and every member is joined on blue,
		// gets a PlayerRooms entry and is marked matched with this room.
		for (MatchUnit<Long> unit : left) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;

			LeagueMatchUnit pbbTeamMatchUnit = (LeagueMatchUnit) wUnit
				.getBaseUnit();

			PBBTeam team = pbbTeamMatchUnit.getTeam();
			leftTotalLv = leftTotalLv + team.avgRankLv();
			for (LeagueMemberInfoBean teamMemberInfo : team
				.getTeamMemberList()) {
				newRoom.playerJoin(teamMemberInfo.getId(), true, currTime);

				PlayerRooms playerRooms = playerRoomsRepository
						.findById(String.valueOf(teamMemberInfo.getId()));
				if (playerRooms == null) {
					playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
					playerRoomsRepository.put(playerRooms);
				}
				playerRooms.join(String.valueOf(newRoom.getId()), currTime);

				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(teamMemberInfo.getId());
				matchState.setMatched(true);
				matchState.setRoomId(newRoom.getId());

				PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
						teamMemberInfo, newRoom.getRoomType(), true);
				allNotReadyPlayersInBlue.add(playerSMO);

			}
		}
		// Integer division. Two left units with team averages 18 and 23 sum to 41, and 41/2 gives
		// 20, which falls in the first bot band.
		leftAvgLv = leftTotalLv / left.size();

		List<MatchUnit<Long>> right = matchedPairs.getRight();
		int rightTotalLv = 0;
		int rightAvgLv = 0;
		for (MatchUnit<Long> unit : right) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;

			LeagueMatchUnit pbbTeamMatchUnit = (LeagueMatchUnit) wUnit
				.getBaseUnit();

			PBBTeam team = pbbTeamMatchUnit.getTeam();
			rightTotalLv = rightTotalLv + team.avgRankLv();

			for (LeagueMemberInfoBean teamMemberInfo : team
				.getTeamMemberList()) {
				newRoom.playerJoin(teamMemberInfo.getId(), false, currTime);

				PlayerRooms playerRooms = playerRoomsRepository
						.findById(String.valueOf(teamMemberInfo.getId()));
				if (playerRooms == null) {
					playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
					playerRoomsRepository.put(playerRooms);
				}
				playerRooms.join(String.valueOf(newRoom.getId()), currTime);

				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(teamMemberInfo.getId());
				matchState.setMatched(true);
				matchState.setRoomId(newRoom.getId());

				PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
						teamMemberInfo, newRoom.getRoomType(), false);
				allNotReadyPlayersInRed.add(playerSMO);
			}
		}
		rightAvgLv = rightTotalLv / right.size();

//		bot的处理
		for (int index = 0; index < botsLevels.size(); index++) {
			if (leftAvgLv >= scoresForBotsLevel.get((index * 2))
					&& leftAvgLv <= scoresForBotsLevel.get((index * 2) + 1)) {
				List<Integer> botLevels = botsLevels.get(index);
				for (int botLevel : botLevels) {
					allNotReadyPlayersInBlue.add(createBotPlayerSMO(true, botLevel));
				}
				break;
				
			}
		}
		
		for (int index = 0; index < botsLevels.size(); index++) {
			if (rightAvgLv >= scoresForBotsLevel.get((index * 2))
					&& rightAvgLv <= scoresForBotsLevel.get((index * 2) + 1)) {
				List<Integer> botLevels = botsLevels.get(index);
				for (int botLevel : botLevels) {
					allNotReadyPlayersInRed.add(createBotPlayerSMO(false, botLevel));
				}
				break;
				
			}
		}

		return smo;
	}

	/**
	 * Builds a room only when no unit on either side was cancelled or replaced; otherwise it
	 * returns null. The valid units of a pair that gets no room are appended to
	 * unmatchedUnits, so they go back to the pool with the other unmatched units. The checks and
	 * the room creation share one ProcessExecuter.execute call.
	 */
	private PPBRoomSMO createRoomWithBots(Pair<List<MatchUnit<Long>>> matchedPair,
                                          List<MatchUnit<Long>> unmatchedUnits,
                                          LeagueMode mode,
                                          Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues, List<Integer> scoresForBotsLevel,
                                          List<List<Integer>> botsLevels) {
		return ProcessExecuter.execute(() -> {
			boolean allOk = true;
			List<MatchUnit<Long>> validUnits = new ArrayList<>();

			List<MatchUnit<Long>> left = matchedPair.getLeft();
			for (MatchUnit<Long> unit : left) {
				boolean droped = checkAndDropForCancelled(unit);
				if (droped) {
					allOk = false;
				} else {
					validUnits.add(unit);
				}
			}

			List<MatchUnit<Long>> right = matchedPair.getRight();
			for (MatchUnit<Long> unit : right) {
				boolean droped = checkAndDropForCancelled(unit);
				if (droped) {
					allOk = false;
				} else {
					validUnits.add(unit);
				}
			}

			if (allOk) {
				return doCreateRoomWithBots(matchedPair, System.currentTimeMillis(), mode, lvMaps,
					ruleValues, scoresForBotsLevel, botsLevels);
			} else {
				unmatchedUnits.addAll(validUnits);
				return null;
			}
		});
	}
	
	/**
	 * For every member of each unit the back-to-pool filter reported as failed, it records a
	 * failed match in the member's stats, creating the stats record if absent, and flags the
	 * member's state. addToPool later reads getConsecutiveMatchFaildCount from these same records
	 * when routing levels above 25.
	 */
	private void updateMatchStatsByMatchFaild(List<MatchUnit<Long>> matchFaildUnits){
		for (MatchUnit<Long> unit : matchFaildUnits) {
			LeagueMatchUnit pbbTeamMatchUnit = null;
			if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
				@SuppressWarnings({"rawtypes", "unchecked"})
				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;
				pbbTeamMatchUnit = (LeagueMatchUnit) wUnit.getBaseUnit();
			} else if (unit instanceof LeagueMatchUnit) {
				pbbTeamMatchUnit = (LeagueMatchUnit) unit;
			} else {
				continue ;
			}

			List<LeagueMemberInfoBean> teamMemberList = pbbTeamMatchUnit.getTeam()
				.getTeamMemberList();
			for (LeagueMemberInfoBean teamMemberInfo : teamMemberList) {
				// Each member's stats change and state change run in separate execute calls, so
				// one member's update does not wait on the other or on the rest of the team.
				ProcessExecuter.execute(() -> {
					LeagueMemberMatchStats stats = leagueMemberMatchStatsRepository
							.findById(teamMemberInfo.getId());
					if(stats == null) {
						stats = new LeagueMemberMatchStats();
						stats.setGlobalId(teamMemberInfo.getId());
						
						leagueMemberMatchStatsRepository.put(stats);
					}
					
					stats.matchFaild();
					logger
						.info(
							"MemberLeagueMatchStats updated by MatchFaild, globalId={},memberId={}, ConsecutiveMatchFaildCount={}",
							teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()), stats.getConsecutiveMatchFaildCount());
				});
				// The state may already be gone if the player cancelled. In that case only the
				// stats are updated.
				ProcessExecuter.execute(() -> {
					LeagueMemberMatchState state = leagueMemberMatchStateRepository
						.findById(teamMemberInfo.getId());
					if(state != null) {
						state.setMatcheFaild(true);
						logger
							.info(
								"MemberLeagueMatchState updated by MatchFaild, globalId={},memberId={}",
								teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()));
					}
				});
			}
		}
	}
	
	/**
	 * Records a successful match in the stats of every member on both sides of each pair. Only the
	 * left side's updates are logged.
	 */
	private void updateMatchStatsByMatchSuccess(List<Pair<List<MatchUnit<Long>>>> matchedPairs){
		for (Pair<List<MatchUnit<Long>>> pair: matchedPairs) {
			List<MatchUnit<Long>> left = pair.getLeft();
			for (MatchUnit<Long> unit : left) {
				LeagueMatchUnit pbbTeamMatchUnit = null;
				if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
					@SuppressWarnings({"rawtypes", "unchecked"})
					WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;
					pbbTeamMatchUnit = (LeagueMatchUnit) wUnit.getBaseUnit();
				} else if (unit instanceof LeagueMatchUnit) {
					pbbTeamMatchUnit = (LeagueMatchUnit) unit;
				} else {
					continue ;
				}

				List<LeagueMemberInfoBean> teamMemberList = pbbTeamMatchUnit.getTeam()
					.getTeamMemberList();
				for (LeagueMemberInfoBean teamMemberInfo : teamMemberList) {
					ProcessExecuter.execute(() -> {
						LeagueMemberMatchStats stats = leagueMemberMatchStatsRepository
							.findById(teamMemberInfo.getId());
						if(stats == null) {
							stats = new LeagueMemberMatchStats();
							stats.setGlobalId(teamMemberInfo.getId());
							
							leagueMemberMatchStatsRepository.put(stats);
						}
						
						stats.matchSuccess();
						logger
							.info(
								"MemberLeagueMatchStats updated by MatchSuccess, globalId={},memberId={}, ConsecutiveMatchFaildCount={}",
								teamMemberInfo.getId(), IdUtils.memberId(teamMemberInfo.getId()), stats.getConsecutiveMatchFaildCount());
					});
				}
			}
			
			
			List<MatchUnit<Long>> right = pair.getRight();
			for (MatchUnit<Long> unit : right) {
				LeagueMatchUnit pbbTeamMatchUnit = null;
				if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
					@SuppressWarnings({"rawtypes", "unchecked"})
					WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;
					pbbTeamMatchUnit = (LeagueMatchUnit) wUnit.getBaseUnit();
				} else if (unit instanceof LeagueMatchUnit) {
					pbbTeamMatchUnit = (LeagueMatchUnit) unit;
				} else {
					continue ;
				}

				List<LeagueMemberInfoBean> teamMemberList = pbbTeamMatchUnit.getTeam()
					.getTeamMemberList();
				for (LeagueMemberInfoBean teamMemberInfo : teamMemberList) {
					ProcessExecuter.execute(() -> {
						LeagueMemberMatchStats stats = leagueMemberMatchStatsRepository
							.findById(teamMemberInfo.getId());
						if(stats == null) {
							stats = new LeagueMemberMatchStats();
							stats.setGlobalId(teamMemberInfo.getId());
							
							leagueMemberMatchStatsRepository.put(stats);
						}
						
						stats.matchSuccess();
					});
				}
			}
		}
		
	}

	/**
	 * Runs one round for pool 4 and returns the rooms built. Steps: match the taken units, discard
	 * cancelled unmatched units, try a room for each pair, then filter and put the unmatched units
	 * back, and finally update failure and success stats. The map argument is filled with room id
	 * to matched pair.
	 */
	private List<PPBRoomSMO> matchWithBots(
			AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> toMatchStage,
			Map<Long, Pair<List<MatchUnit<Long>>>> map,
			LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, List<Integer> scoresForBotsLevel, List<List<Integer>> botsLevels

		) {
		List<PPBRoomSMO> smoList = new ArrayList<>();

		MatchedStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> ms = ProcessExecuter.execute(() -> {
			return toMatchStage.match();
		});

		PairMatchResult<Long> matchResult = ms.getMatchResult();
		List<MatchUnit<Long>> unmatchedUnits = matchResult.getUnmatchedUnits();

		// Cancelled unmatched units are removed before the back-to-pool stage, so they are not
		// returned to the pool. Each check runs in its own execute call.
		Iterator<MatchUnit<Long>> unmatchedI = unmatchedUnits.iterator();
		while (unmatchedI.hasNext()) {
			MatchUnit<Long> unit = unmatchedI.next();
			ProcessExecuter.execute(() -> {
				boolean cancelled = checkAndDropForCancelled(unit);
				if (cancelled) {
					unmatchedI.remove();
				}
			});
		}
		
		Iterator<Pair<List<MatchUnit<Long>>>> pairIterator = matchResult.getMatchedPairs()
			.iterator();
		while (pairIterator.hasNext()) {
			Pair<List<MatchUnit<Long>>> matchedPair = pairIterator.next();

			// A pair that gets no room is removed from the match result here. createRoomWithBots
			// has already appended its still-valid units to unmatchedUnits, the same list the
			// back-to-pool stage uses.
			PPBRoomSMO smo = createRoomWithBots(matchedPair,
				unmatchedUnits, mode, lvMaps, ruleValues, scoresForBotsLevel, botsLevels);
			if (smo == null) {
				pairIterator.remove();
				continue;
			} else {
				smoList.add(smo);
				map.put(smo.getRoomId(), matchedPair);
			}
		}

		// Back-to-pool runs only after every pair has been handled. By then the unmatched list
		// holds the original leftovers plus valid units from failed pairs, and the matched list
		// holds only pairs that got rooms.
		PutUnmatchedBackToPoolStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> ps = ProcessExecuter
			.execute(() -> ms.filterBackToPool(System.currentTimeMillis())
				.putUnmatchedBackToPool());
		
		// Stats are updated from the back-to-pool results: failure for the units the filter
		// reported, success for the remaining matched pairs.
		updateMatchStatsByMatchFaild(ps.getFilterBackToPoolResult().getMatchFaildUnits());
		updateMatchStatsByMatchSuccess(ps.getMatchResult().getMatchedPairs());
		
		return smoList;
	}
	
	/**
	 * Pool 4 takes rank levels 16 to 25, plus levels above 25 that addToPool diverted after two
	 * failed matches or two losses. Rooms are built from matched pairs with side bots chosen by
	 * the bands below.
	 */
	public Map<Long, Pair<List<MatchUnit<Long>>>> matchPool4(LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, String mapType) {
		String poolIdSuffix = "@" + mode.getModeId() + "@" + mapType;
		
		Map<Long, Pair<List<MatchUnit<Long>>>> map = new HashMap<>();
		
		// Three inclusive bands of average rank level: 16 to 20, 21 to 25 and 26 to 999. A side
		// averaging 26 or more gets bots3.
		List<Integer> scoresForBotsLevel = new ArrayList<>();
		scoresForBotsLevel.add(16);//score>=16 && score<=20
		scoresForBotsLevel.add(20);//score>=16 && score<=20
		
		scoresForBotsLevel.add(21);//score>=21 && score <=25
		scoresForBotsLevel.add(25);//score >=21 && score <=25
		
		scoresForBotsLevel.add(26);//score>=26 && score<=999
		scoresForBotsLevel.add(999);//score>=26 && score<=999
		
		// Each band adds four bots per side. bots1 is one level-2 and three level-3, bots2 is
		// three level-2 and one level-3, and bots3 is two level-2 and two level-1.
		List<List<Integer>> botsLevels = new ArrayList<>();
		List<Integer> bots1 = new ArrayList<>();
		bots1.add(2);
		bots1.add(3);
		bots1.add(3);
		bots1.add(3);
		botsLevels.add(bots1);
		
		
		List<Integer> bots2 = new ArrayList<>();
		bots2.add(2);
		bots2.add(2);
		bots2.add(2);
		bots2.add(3);
		botsLevels.add(bots2);
		
		List<Integer> bots3 = new ArrayList<>();
		bots3.add(2);
		bots3.add(2);
		bots3.add(1);
		bots3.add(1);
		botsLevels.add(bots3);
		
		AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> 
			toMatchStage = takeAllFromPoolToMatch(4 + poolIdSuffix);
		
		List<PPBRoomSMO> smoList = matchWithBots(toMatchStage, map, mode, lvMaps, ruleValues, scoresForBotsLevel, botsLevels);
		for (PPBRoomSMO smo : smoList) {
			if(smo == null) {
				continue;
			}
//			pub ppb room sant
			messageService.ppbRoom(smo);
			logger
				.info(
					"matchPool4 sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
					smo.getRoomId(), smo.getRoomType(), smo.getSceneId(),
					smo.getRoomTeamSize());
		}
		
		return map;
	}

	/**
	 * Same construction as doCreateRoomWithBots: map from the first left leader's level, win rate
	 * stored, members joined on their sides and marked matched. The bots differ, though: each side
	 * gets exactly three level-3 bots, whatever its average level.
	 */
	private PPBRoomSMO doCreateRoomForPool5(Pair<List<MatchUnit<Long>>> matchedPairs, long currTime, LeagueMode mode,
                                            Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues) {

		int lv = ((LeagueMatchUnit) ((WeightsIntegerValueSpreadIntervalGroupedUnit<Long>) (matchedPairs.getLeft()).get(0)).getBaseUnit()).getTeam().getLeaderTeamMemberInfo().getRankLv();

		String[] maps = lvMaps.get(lv);
		int rule = ruleValues.get(lv);
		PPBRoomFactory roomFac = singleAggregatesRepository
			.getReadOnly(PPBRoomFactory.class);

		PPBRoom newRoom = roomFac.createRoom(GameType.LEAGUE, mode.getModeType(),
				Integer.valueOf(maps[random.nextInt(maps.length)]), rule, currTime,
				null, 0, null);
		ppbRoomRepository.put(newRoom);

		leagueExpectedWinRateRepository.put(calculateExpectedWinRate(newRoom.getId(), matchedPairs));

		PPBRoomSMO smo = new PPBRoomSMO(newRoom.getId(), newRoom.getRoomType(), newRoom.getSceneId(), 0);
		smo.setDynamic(true);
		smo.setRequestBattleCreation(true);
		smo.setBattleRoomType(2);
		smo.setRoomTeamSize(10);
		smo.setRuleType(Integer.valueOf(mode.getFightRule()));
		smo.setRuleValue(rule);
		smo.setBattleAdOpen(mode.getBattleAdOpen());

		List<PlayerSMO> allNotReadyPlayersInBlue = new ArrayList<>();
		smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);

		List<PlayerSMO> allNotReadyPlayersInRed = new ArrayList<>();
		smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);



		List<MatchUnit<Long>> left = matchedPairs.getLeft();
		for (MatchUnit<Long> unit : left) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;

			LeagueMatchUnit pbbTeamMatchUnit = (LeagueMatchUnit) wUnit
				.getBaseUnit();

			PBBTeam team = pbbTeamMatchUnit.getTeam();
			for (LeagueMemberInfoBean teamMemberInfo : team
				.getTeamMemberList()) {
				newRoom.playerJoin(teamMemberInfo.getId(), true, currTime);

				PlayerRooms playerRooms = playerRoomsRepository
						.findById(String.valueOf(teamMemberInfo.getId()));
				if (playerRooms == null) {
					playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
					playerRoomsRepository.put(playerRooms);
				}
				playerRooms.join(String.valueOf(newRoom.getId()), currTime);

				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(teamMemberInfo.getId());
				matchState.setMatched(true);
				matchState.setRoomId(newRoom.getId());

				PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
						teamMemberInfo, newRoom.getRoomType(), true);
				allNotReadyPlayersInBlue.add(playerSMO);

			}
		}

		List<MatchUnit<Long>> right = matchedPairs.getRight();
		for (MatchUnit<Long> unit : right) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit) unit;

			LeagueMatchUnit pbbTeamMatchUnit = (LeagueMatchUnit) wUnit
				.getBaseUnit();

			PBBTeam team = pbbTeamMatchUnit.getTeam();
			for (LeagueMemberInfoBean teamMemberInfo : team
				.getTeamMemberList()) {
				newRoom.playerJoin(teamMemberInfo.getId(), false, currTime);

				PlayerRooms playerRooms = playerRoomsRepository
						.findById(String.valueOf(teamMemberInfo.getId()));
				if (playerRooms == null) {
					playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
					playerRoomsRepository.put(playerRooms);
				}
				playerRooms.join(String.valueOf(newRoom.getId()), currTime);

				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(teamMemberInfo.getId());
				matchState.setMatched(true);
				matchState.setRoomId(newRoom.getId());

				PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
						teamMemberInfo, newRoom.getRoomType(), false);
				allNotReadyPlayersInRed.add(playerSMO);
			}
		}

//		bot的处理
		allNotReadyPlayersInBlue.add(createBotPlayerSMO(true, 3));
		allNotReadyPlayersInBlue.add(createBotPlayerSMO(true, 3));
		allNotReadyPlayersInBlue.add(createBotPlayerSMO(true, 3));

		allNotReadyPlayersInRed.add(createBotPlayerSMO(false, 3));
		allNotReadyPlayersInRed.add(createBotPlayerSMO(false, 3));
		allNotReadyPlayersInRed.add(createBotPlayerSMO(false, 3));

		return smo;
	}

	/**
	 * Same all-or-nothing check as createRoomWithBots, but builds the room with
	 * doCreateRoomForPool5. If any unit was cancelled or replaced, the valid ones are handed back
	 * through unmatchedUnits and null is returned.
	 */
	private PPBRoomSMO createRoomForPool5(Pair<List<MatchUnit<Long>>> matchedPair,
                                          List<MatchUnit<Long>> unmatchedUnits,
                                          LeagueMode mode,
                                          Map<Integer, String[]> lvMaps, Map<Integer, Integer> ruleValues) {
		return ProcessExecuter.execute(() -> {
			boolean allOk = true;
			List<MatchUnit<Long>> validUnits = new ArrayList<>();

			List<MatchUnit<Long>> left = matchedPair.getLeft();
			for (MatchUnit<Long> unit : left) {
				boolean droped = checkAndDropForCancelled(unit);
				if (droped) {
					allOk = false;
				} else {
					validUnits.add(unit);
				}
			}

			List<MatchUnit<Long>> right = matchedPair.getRight();
			for (MatchUnit<Long> unit : right) {
				boolean droped = checkAndDropForCancelled(unit);
				if (droped) {
					allOk = false;
				} else {
					validUnits.add(unit);
				}
			}

			if (allOk) {
				return doCreateRoomForPool5(matchedPair, System.currentTimeMillis(), mode, lvMaps, ruleValues);

			} else {
				unmatchedUnits.addAll(validUnits);
				return null;
			}
		});
	}

	/**
	 * Same round structure as matchWithBots, applied to pool 5: match, drop cancelled unmatched
	 * units, build a room per pair or give its valid units back, put unmatched units back, then
	 * update stats.
	 */
	private List<PPBRoomSMO> createRoomsForPool5(
			AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> toMatchStage,
			Map<Long, Pair<List<MatchUnit<Long>>>> map,
				LeagueMode mode, Map<Integer, String[]> lvMaps,
				Map<Integer, Integer> ruleValues) {
		List<PPBRoomSMO> smoList = new ArrayList<>();

		MatchedStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> ms = ProcessExecuter.execute(() -> {
			return toMatchStage.match();
		});

		PairMatchResult<Long> matchResult = ms.getMatchResult();
		List<MatchUnit<Long>> unmatchedUnits = matchResult.getUnmatchedUnits();

		Iterator<MatchUnit<Long>> unmatchedI = unmatchedUnits.iterator();
		while (unmatchedI.hasNext()) {
			MatchUnit<Long> unit = unmatchedI.next();
			ProcessExecuter.execute(() -> {
				boolean cancelled = checkAndDropForCancelled(unit);
				if (cancelled) {
					unmatchedI.remove();
				}
			});
		}
		
		Iterator<Pair<List<MatchUnit<Long>>>> pairIterator = matchResult.getMatchedPairs()
			.iterator();
		while (pairIterator.hasNext()) {
			Pair<List<MatchUnit<Long>>> matchedPair = pairIterator.next();

			PPBRoomSMO smo = createRoomForPool5(matchedPair,
				unmatchedUnits, mode, lvMaps, ruleValues);
			if (smo == null) {
				pairIterator.remove();
				continue;
			} else {
				smoList.add(smo);
				map.put(smo.getRoomId(), matchedPair);
			}
		}

		PutUnmatchedBackToPoolStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> ps = ProcessExecuter
			.execute(() -> ms.filterBackToPool(System.currentTimeMillis())
				.putUnmatchedBackToPool());
		
		updateMatchStatsByMatchFaild(ps.getFilterBackToPoolResult().getMatchFaildUnits());
		updateMatchStatsByMatchSuccess(ps.getMatchResult().getMatchedPairs());

		return smoList;
	}

	/**
	 * Pool 5 holds rank levels above 25 whose recent record did not send them to pool 4. The
	 * returned map links each published room id to its matched pair.
	 */
	public Map<Long, Pair<List<MatchUnit<Long>>>> matchPool5(LeagueMode mode, Map<Integer, String[]> lvMaps,
			Map<Integer, Integer> ruleValues, String mapType) {
		String poolIdSuffix = "@" + mode.getModeId() + "@" + mapType;
		
		Map<Long, Pair<List<MatchUnit<Long>>>> map = new HashMap<>();
		
		AllTakenFromPoolToMatchStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> 
			toMatchStage = takeAllFromPoolToMatch(5 + poolIdSuffix);

		List<PPBRoomSMO> smoList = createRoomsForPool5(toMatchStage, map, mode, lvMaps, ruleValues);
		for (PPBRoomSMO smo : smoList) {
			if(smo == null) {
				continue;
			}
//			pub ppb room sant
			messageService.ppbRoom(smo);
			logger
				.info(
					"matchPool5 sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
					smo.getRoomId(), smo.getRoomType(), smo.getSceneId(),
					smo.getRoomTeamSize());
		}
		
		return map;
	}
	
	/**
	 * Chooses the pool for a team and adds it there. It returns the pool id, or null when the team
	 * is not eligible or the add fails. Modes 6 and 14 go to the in-memory line instead of a pool,
	 * and any other mode accepts only single-member teams.
	 */
	private String addToPool(PBBTeam team, int modeId, boolean sce, long currTime, int channelid) {
		Map<Integer, String[]> lvMaps = leagueLevelAndModeService
				.getAllLvMapsForMode(modeId);
		int lv = team.getLeaderTeamMemberInfo().getRankLv();
		// The map list comes from the leader's rank level. For modes other than 6 and 14 that
		// level must have a list, because the loop below iterates it.
		String[] maps = lvMaps.get(lv);

		boolean hasSceMap = false;
//		模式6和14使用固定的地图列表
		if(modeId == 6 || modeId == 14) {
			maps = new String[] { "0", "31", "85", "42", "129", "760" };
		}
		for (String mp : maps) {
			MapTemplate mpt = mapTemplateRepository
					.findById(Integer.valueOf(mp));
			logger.info("MapTemplate for " + mp+ " is:" + mpt);
			// Only a map whose template has map type 2 makes the team eligible for an @sce pool.
			// The first such map ends the search.
			if (mpt != null && mpt.getMapType() == 2) {
				hasSceMap = true;
				break;
			}
		}

		String poolIdSuffix = "@" + modeId;
		
		// A team is sent to @sce only if an eligible map exists, the caller asked for sce, and a
		// coin flip succeeds. Otherwise it goes to @bsp, so eligible requests split roughly half
		// and half.
		boolean toSce = hasSceMap && sce && random.nextBoolean();
		if (toSce) {
			poolIdSuffix = poolIdSuffix + "@sce";
		} else {
			poolIdSuffix = poolIdSuffix + "@bsp";
		}

		// adWService.deal sees the MatchBio before it is queued. The object is created for every
		// mode but is used only by modes 6 and 14.
		MatchBio matchBio = new MatchBio(team, modeId,team.getMapId());
		matchBio.setChannelId(channelid);
		adWService.deal(matchBio);
		// For modes 6 and 14 the returned id is "9@<mode>@sce" or "@bsp". No matchProcs pool with
		// that id is registered, and matchPool9 drains the line instead. cancelMatch passes this
		// id to matchProcs.cancelMatch and also removes the entry from the line.
		if (6 == modeId || 14 == modeId) {
			boolean addSuccess = line.add(matchBio);
			if (addSuccess) {
				return (9 + poolIdSuffix);
			}else {
				return null;
			}
		}
		
		
		
		// Every league pool takes solo players only, so a multi-member team gets null here.
		if (team.size() != 1) {
			return null;
		}else {
			LeagueMemberInfoBean player = team.getLeaderTeamMemberInfo();

			int rankLv = player.getRankLv();
	//		如果是单排玩家
			if (rankLv <= 7) {
				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
						new LeagueMatchUnit(team, currTime, 300),
						100);

				boolean addSuccess = matchProcs.addToPool(1 + poolIdSuffix, unit);
				if (addSuccess) {
					return (1 + poolIdSuffix);
				}
			} else if (rankLv >= 8 && rankLv <= 11) {
				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
						new LeagueMatchUnit(team, currTime, 300),
						100);

				boolean addSuccess = matchProcs.addToPool(2 + poolIdSuffix, unit);
				if (addSuccess) {
					return (2 + poolIdSuffix);
				}
			} else if (rankLv >= 12 && rankLv <= 15) {
				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
						new LeagueMatchUnit(team, currTime, 300),
						100);

				boolean addSuccess = matchProcs.addToPool(3 + poolIdSuffix, unit);
				if (addSuccess) {
					return (3 + poolIdSuffix);
				}
			} else if (rankLv >= 16 && rankLv <= 25) {
				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
						new LeagueMatchUnit(team, currTime, 300),
						100);

				boolean addSuccess = matchProcs.addToPool(4 + poolIdSuffix, unit);
				if (addSuccess) {
					return (4 + poolIdSuffix);
				}
			} else {
				// rankLv超过25: 连续匹配失败或连败达到2次时放第4个池，否则放第5个池
				LeagueMemberMatchStats stats = leagueMemberMatchStatsRepository
						.findByIdReadOnly(player.getId());
				if(stats != null
						&& stats.getConsecutiveMatchFaildCount() >= 2) {
					logger
						.info(
							"ContinuousMatchFaildTimes >=2, go to pool 4, globalId={},memberId={}, ContinuousMatchFaildTimes={}",
							player.getId(), IdUtils.memberId(player.getId()),
							stats.getConsecutiveMatchFaildCount());
					WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
							new LeagueMatchUnit(team, currTime, 300),
							100);
					boolean addSuccess = matchProcs.addToPool(4 + poolIdSuffix, unit);
					if (addSuccess) {
						return (4 + poolIdSuffix);
					}
					return null;
				}
				
				// Checked only when the failure count did not apply. Two or more consecutive
				// losses in the latest league record also send the player to pool 4.
				LeagueDTO leagueDTO = leagueDao.findLastByGlobalId(player.getId());
				if(leagueDTO != null
						&& leagueDTO.getContinuousLossTimes() >= 2) {
					logger
							.info(
								"ContinuousBattleLoseTimes >=2, go to pool 4, globalId={},memberId={}, ContinuousLossTimes={}",
								player.getId(), IdUtils.memberId(player.getId()),
								leagueDTO.getContinuousLossTimes());
						WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
								new LeagueMatchUnit(team, currTime, 300),
								100);
						boolean addSuccess = matchProcs.addToPool(4 + poolIdSuffix, unit);
						if (addSuccess) {
							return (4 + poolIdSuffix);
						}
						return null;
				}

				WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit = new WeightsIntegerValueSpreadIntervalGroupedUnit<>(
						new LeagueMatchUnit(team, currTime, 300),
						100);

				boolean addSuccess = matchProcs.addToPool(5 + poolIdSuffix, unit);
				if (addSuccess) {
					return (5 + poolIdSuffix);
				}
			}
		}

		return null;
	}

	/**
	 * Queues a team for matching inside one execute call. The result's A is false only when the
	 * mode-67 cooldown applies, and B then holds the remaining milliseconds. A is true in every
	 * other case, including when addToPool returned null, in which case no state is written.
	 */
	public PairServiceResult<Boolean, Long> addToMatch(PBBTeam team, int modeId,boolean sce,
			long currTime, int channelid) {
		return ProcessExecuter.execute(() -> {
//			检查队伍是否已经在排队中
			PairServiceResult<Boolean, Long> rslt = new PairServiceResult<>();

			for (Long globalIdObj : team.getTeamGlobalIds()) {
				long globalId = globalIdObj;

//				检查玩家是否已经在排队中
				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(globalId);
				if (matchState == null) {
					continue;
				} else if (matchState.isMatched()) {
					long matchStateTime = matchState.getCreateTime();
					// Only mode 67 blocks a player who was matched within the last 10 minutes.
					// Matched 4 minutes ago, 600000 - 240000 leaves 360000 ms in B. Other modes
					// let the player queue again.
					if (currTime - matchStateTime <= (10 * 60 * 1000) && modeId == 67) {
						logger
							.info(
								"player matched, match faild: id={},globalId={},memberId={}",
								team.getTeamId(), globalId,
								IdUtils.memberId(globalId));
						rslt.setA(false);
						rslt.setB((10 * 60 * 1000) - (currTime - matchStateTime));
						return rslt;
					}
				}
			}
			
			
//			为所有队员init playerRooms
			for (Long globalIdObj : team.getTeamGlobalIds()) {
				long globalId = globalIdObj;

				PlayerRooms playerRooms = new PlayerRooms(globalId + "");
				playerRoomsRepository.putNoLock(playerRooms);
			}

			// A null pool id returns before any state is written. The members' fresh PlayerRooms
			// records stay in place.
			String poolId = addToPool(team, modeId, sce, currTime, channelid);
			logger.info("team addToPool: id={},leaderId={},poolId={}", team.getTeamId(),
					team.getLeaderTeamMemberInfo().getId(), poolId);
			if (poolId == null) {
				rslt.setA(true);
				return rslt;
			}

//			为所有队员更新matchState
			for (Long globalIdObj : team.getTeamGlobalIds()) {
				long globalId = globalIdObj;

				LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
					.findById(globalId);
				if (matchState == null) {
					matchState = new LeagueMemberMatchState();
					matchState.setGlobalId(globalId);
					leagueMemberMatchStateRepository.put(matchState);
					logger
						.info(
							"create new MemberLeagueMatchState:globalId={},memberId={}",
							globalId, IdUtils.memberId(globalId));
				} else {
					logger
						.info(
							"replace matchState: id={},globalId={},memberId={}",
							team.getTeamId(), globalId,
							IdUtils.memberId(globalId));
				}
				matchState.setCreateTime(currTime);
				matchState.setMatcheFaild(false);
				matchState.setMatched(false);
				matchState.setTeamId(team.getTeamId());
				matchState.setPoolId(poolId);

				PlayRaceMode playRaceMode = leaguePlayRaceModeRepository
					.findById(globalId);
				if (playRaceMode == null) {
					playRaceMode = new PlayRaceMode();
					playRaceMode.setGlobalId(globalId);
					leaguePlayRaceModeRepository.put(playRaceMode);

					logger
						.info(
							"create new PlayRaceMode:globalId={},memberId={}",
							globalId, IdUtils.memberId(globalId));
				}
				// Each queued member is switched to the league race mode, creating the record if
				// absent.
				playRaceMode.setMode(RaceMode.league);
			}


			// Only non-leader members are told the team is matching, since the leader's own
			// request triggered this call.
			List<Long> joinTeamGlobalIds = new ArrayList<>();
			joinTeamGlobalIds.addAll(team.getTeamGlobalIds());
			joinTeamGlobalIds.remove(Long.valueOf(team.getLeaderId()));
			if (joinTeamGlobalIds != null && !joinTeamGlobalIds.isEmpty()) {
//				匹配中
				messageService.teamMatchStatus(joinTeamGlobalIds, "MATCHING");
			}

			rslt.setA(true);
			return rslt;
		});
		
	}

	/**
	 * Read-only check of whether the player may start a match. A is true when there is no state,
	 * the state is not matched, or the match is over 10 minutes old. Otherwise A is false and B is
	 * the wait left: matched 9 minutes ago gives 600000 - 540000 = 60000 ms.
	 */
	public PairServiceResult<Boolean, Long> checkMatch(long globalId, long currTime) {
		PairServiceResult<Boolean, Long> rslt = new PairServiceResult<>();
		LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
			.findByIdReadOnly(globalId);
		if (matchState == null) {
			rslt.setA(true);
			return rslt;
		} else if (!matchState.isMatched()) {
			rslt.setA(true);
			return rslt;
		} else {
			long matchStateTime = matchState.getCreateTime();
			if (currTime - matchStateTime > (10 * 60 * 1000)) {
				rslt.setA(true);
				return rslt;
			} else {
				rslt.setA(false);
				rslt.setB((10 * 60 * 1000) - (currTime - matchStateTime));
				return rslt;
			}
		}
	}

	/**
	 * Returns false once the player has been matched into a room. Otherwise it removes the team's
	 * line entries and its pool unit, deletes the member state and returns true. A missing state
	 * counts as already cancelled.
	 */
	public boolean cancelMatch(long globalId) {
		return ProcessExecuter.execute(() -> {
			LeagueMemberMatchState matchState = leagueMemberMatchStateRepository
				.findById(globalId);
			if (matchState == null) {
				return true;
			}

			if (matchState.isMatched()) {
				return false;
			} else {
				String poolId = matchState.getPoolId();
				long teamId = matchState.getTeamId();
				// Entries queued through matchBattleFightSMO have no team and are skipped by the
				// null check. Only entries of this team id are removed.
				line.removeIf(bio -> bio.getTeam() != null && bio.getTeam().getTeamId() == teamId);
				matchProcs.cancelMatch(poolId, matchState.getTeamId());
				
				// Only the calling member's state is removed. Team-mates' states remain, but their
				// unit was cancelled in the pool above.
				leagueMemberMatchStateRepository.removeById(globalId);

				logger
					.info(
						"remove MemberLeagueMatchState:globalId={},memberId={}",
						globalId, IdUtils.memberId(globalId));

				return true;
			}
		});
	}


	/**
	 * Looks up the room the player is seated in and hands back its id, battle server and the
	 * player's battle identity. Each failure along the chain (no record, no room id, no room, no
	 * identity) gives an unsuccessful result with code 3.
	 */
	public CommonServiceResult findCurrentRoomBattleServer(String globalId) {
		return ProcessExecuter.execute(() -> {
			PlayerRooms playerRooms = playerRoomsRepository
				.findById(globalId);
			if (playerRooms == null) {
				logger
					.info(
						"findCurrentRoomBattleServer playerRooms is null:globalId={},memberId={}",
						globalId, IdUtils.memberId(globalId));
				return CommonServiceResult.unsuccess().put("code", 3);

			} else if (playerRooms.getPlayingRoomId() == null) {
				logger
					.info(
						"findCurrentRoomBattleServer PlayingRoomId is null:globalId={},memberId={}",
						globalId, IdUtils.memberId(globalId));
				return CommonServiceResult.unsuccess().put("code", 3);

			}

			PPBRoom ppbRoom = ppbRoomRepository
					.findById(Long.valueOf(playerRooms.getPlayingRoomId()));
			if (ppbRoom == null) {
				logger
					.info(
						"findCurrentRoomBattleServer room is null:globalId={},memberId={}, roomId={}",
						globalId, IdUtils.memberId(globalId),
						playerRooms.getPlayingRoomId());
				return CommonServiceResult.unsuccess().put("code", 3);
			}

			TokenAndTimestampPlayerBattleIdentity tokenAndTimestampPlayerBattleIdentity = ppbRoom
				.getPlayerBattleIdentity(globalId);
			if (tokenAndTimestampPlayerBattleIdentity == null) {
				logger
					.info(
						"findCurrentRoomBattleServer tokenAndTimestampPlayerBattleIdentity is null:globalId={},memberId={},roomId={}",
						globalId, IdUtils.memberId(globalId), ppbRoom.getId());
				return CommonServiceResult.unsuccess().put("code", 3);
			}
			// The identity is removed as it is returned, so a second call for the same seat gets
			// code 3.
			ppbRoom.removePlayerBattleIdentity(globalId);

			CommonServiceResult rslt = CommonServiceResult.success();
			rslt.put(ppbRoom.getId());
			rslt.put(ppbRoom.getBattleServer());
			rslt.put(tokenAndTimestampPlayerBattleIdentity);
			return rslt;
		});
	}

	/**
	 * 查询所有池子和池子内容
	 */
	public Map<String, MatchUnit<Long>[]> queryAllPools() {
		// Each pool is copied in its own execute call, so the snapshot is consistent per pool but
		// not across pools.
		Map<String, MatchUnit<Long>[]> allPools = new HashMap<>();
		for (String poolId : leagueMatchPoolRepository.getIdSet()) {
			ProcessExecuter.execute(() -> {
				MatchPool<String, Long> pool = leagueMatchPoolRepository
					.findById(poolId);
				@SuppressWarnings("unchecked")
				MatchUnit<Long>[] units = pool.copyUnits();
				allPools.put(poolId, units);
			});
		}

		return allPools;
	}

	/**
	 * Read-only view of the member's state, which is null when the member is not queued.
	 */
	public LeagueMemberMatchState queryMemberLeagueMatchState(long globalId) {
		return this.leagueMemberMatchStateRepository
			.findByIdReadOnly(globalId);
	}


	/**
	 * Queue of MatchBio requests for modes 6 and 14 and for KF, filled by addToPool and
	 * matchBattleFightSMO and drained from the head by matchPool9.
	 */
	private List<MatchBio> line = new CopyOnWriteArrayList<>();
	private Map<String,CopyOnWriteArrayList<Long>> rooms = new ConcurrentHashMap<>();

	/**
	 * Drops every queued request and every remembered open room at once. Rooms already created
	 * stay in ppbRoomRepository, but matchPool9 no longer offers them.
	 */
	public void clearLine(){
		line.clear();
		rooms.clear();
	}

	/**
	 * Returns the raw line and rooms contents inside a CommonVO for inspection.
	 */
	public CommonVO sl(){
		return CommonVO.success().append("line", line).append("rooms", rooms);
	}

	/**
	 * Removes the room id from its list, trying "<raceType>@<map>" first and the channel-206 key
	 * only if the first is absent. Note the argument order: map comes first, then race type.
	 * Errors are logged, not thrown.
	 */
	public void deleteRoom(int map, int raceTpye, long id){
		try {
			List<Long> list = rooms.get(raceTpye + "@" + map);
			if(list == null){
				list =  rooms.get(raceTpye + "@" + map + "@" + 206);
				if(list == null){
					return;
				}
			}
			list.removeIf(roomId-> roomId == id);
		} catch (Exception e) {
			logger.info("bio deleteRoom error",e);
		}

	}
	

	/**
	 * Drains up to 99 requests from the line in one execute call and seats each into an open room
	 * or a new one. It returns room id to seated global ids, or null when the line is empty. The
	 * method returns finalMap even when the lambda returns early.
	 */
	public Map<Long,List<Long>> matchPool9(){
		logger.info("bio match srart 1");
		long time = System.currentTimeMillis();
		if(line.isEmpty()){
			return null;
		}
		Map<Long,List<Long>> map = new HashMap<>();
		Map<Long,List<Long>> finalMap = map;
		map = ProcessExecuter.execute(() -> {
			int size = line.size();
			// size is read once, so requests added during the round wait for the next call. With
			// 150 queued, 99 are handled and 51 remain.
			for (int i = 0; i < Math.min(size,99); i++) {
				logger.info("bio match srart 2,size={}",size);
				MatchBio matchBio = line.remove(0);
				if(null == matchBio){
					return finalMap;
				}

				int mapId = matchBio.getMapId();
				int type = matchBio.getModeId();
				// RaceTypeEnum.isKingFight selects the KF path, whose entries carry a BattleFightSMO
				// and no team.
				if(RaceTypeEnum.isKingFight(type)){
					dealKF(matchBio,finalMap);
					logger.info("kf match 3,kf match a unit success,gid={},mid={}",matchBio.getBattleFightSMO().getId(),matchBio.getBattleFightSMO().getMemberId());
				}else if(type == 6 || type == 14){
					// A map id of 0 means any map. k is 0 to 4 and k+1 skips index 0, so the pick
					// is one of the last five entries: k = 2 gives maps.get(3), which is 42.
					List<Integer> maps = Arrays.asList(0, 31, 85, 42, 129, 760);
					if(mapId ==0){
						Random random = new Random();
						int k = random.nextInt(5);
						mapId= maps.get(k+1);
					}
					int sceneId = mapId;
					String key = type+"@"+mapId;
					// Channel 206 has its own room list, so its players are seated only with each
					// other.
					if(matchBio.getChannelId() == 206){
						key = type+"@"+mapId+"@"+206;
					}
					List<Long> bioRooms = rooms.computeIfAbsent(key ,k -> new CopyOnWriteArrayList<>());
					logger.info("bio match srart 3,rooms key = {} ,size={},bioRooms size = {}",key,rooms.size(),bioRooms.size());
					long joinRoomId = 0;
					TVTJoinRoomDecision camp = null;
					if(bioRooms == null || bioRooms.isEmpty()){
						logger.info("bio match srart 4 , no bioRooms");
					}else {
						for (Long roomId :
								bioRooms) {
							logger.info("bio match srart 5 , find room from bioRooms , roomId = {}",roomId);
							PPBRoom ppbRoom = ppbRoomRepository.findById(roomId);
							if(null == ppbRoom){
								bioRooms.remove(roomId);
								logger.info("bio match srart 6 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
								continue ;
							}
							// Rooms that are gone, finished or ended are removed from the list.
							// Rooms in other non-ready states stay listed but are skipped for this
							// request.
							if (!BasicRoomState.ready.equals(ppbRoom.getState())) {
								logger.info("bio match srart 7 , find room1 from bioRooms fail");
								if (BasicRoomState.finished.equals(ppbRoom.getState()) || BasicRoomState.end.equals(ppbRoom.getState())) {
									bioRooms.remove(roomId);
									logger.info("bio match srart 8 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
								}
								continue ;
							}
							// The room decides the side for the whole team by its size. A none
							// decision removes the room from the list, so it is not offered again.
							camp = ppbRoom.getDecision(matchBio.getTeam().size());
							if(camp == TVTJoinRoomDecision.none){
								logger.info("bio match srart 9 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
								bioRooms.remove(roomId);
								continue ;
							}else {
								logger.info("bio match srart 10 , find room1 from bioRooms success,enter roomId = {}",roomId);
								joinRoomId = roomId;
								PBBTeam team = matchBio.getTeam();
								long currTime = System.currentTimeMillis();

								logger.info("bio match srart 11 ,deal data half, roomId = {},",roomId);
								for (LeagueMemberInfoBean teamMemberInfo : team
										.getTeamMemberList()) {

									PPBRoomSMO smo = new PPBRoomSMO(ppbRoom.getId(), ppbRoom.getRoomType(), ppbRoom.getSceneId(), 0);
									smo.setDynamic(false);
									smo.setRequestBattleCreation(false);
									smo.setBattleRoomType(2);
									smo.setRoomTeamSize(10);
									smo.setRuleType(3);
									smo.setRuleValue(6 == type ? 5:3);
									smo.setBattleAdOpen(0);

									List<PlayerSMO> allNotReadyPlayersInBlue = new ArrayList<>();
									smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);

									List<PlayerSMO> allNotReadyPlayersInRed = new ArrayList<>();
									smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);

									// Only the leader joins through playerJoin and the other
									// members through playerJoin2, all on the side the room chose.
									if(team.getLeaderId() == teamMemberInfo.getId()){
										ppbRoom.playerJoin(teamMemberInfo.getId(), camp == TVTJoinRoomDecision.blue, currTime);
									}else {
										ppbRoom.playerJoin2(teamMemberInfo.getId(), camp == TVTJoinRoomDecision.blue, currTime);
									}

									PlayerRooms playerRooms = playerRoomsRepository
											.findById(String.valueOf(teamMemberInfo.getId()));
									if (playerRooms == null) {
										playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
										playerRoomsRepository.put(playerRooms);
									}
									playerRooms.join(String.valueOf(joinRoomId), currTime);

									PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
											teamMemberInfo, ppbRoom.getRoomType(), camp == TVTJoinRoomDecision.blue);
									Set<String> bioCharacterCodeSet = toBioCharacter(teamMemberInfo.getBioCharacterCodes());
									playerSMO.setBioCharacterCodeSet(bioCharacterCodeSet);

									if(camp == TVTJoinRoomDecision.blue){
										allNotReadyPlayersInBlue.add(playerSMO);
										smo.setJoinPlayer(playerSMO);
									}else {
										allNotReadyPlayersInRed.add(playerSMO);
										smo.setJoinPlayer(playerSMO);
									}
									logger.info("bio match srart 12 ,deal player data , roomId = {},globalId={}",roomId,teamMemberInfo.getId());

									// Each member gets their own join message with joinAction and
									// ready set, naming that member as the join player.
									smo.setJoinAction(true);
									smo.setReady(true);
									messageService.ppbRoom(smo);
									logger.info("bio match 31 ppbRoom:{}",smo.getJoinPlayer().getGlobalId());
									logger.info("bio match srart 14 ,enter room finish, roomId = {}",roomId);
								}
								logger.info("bio match srart 13 ,deal player data finish, roomId = {}",roomId);
								if (!team.getTeamMemberList().isEmpty()) {
									//				匹配到队伍
									List<Long> joinTeamGlobalIds = new ArrayList<>();
									joinTeamGlobalIds.addAll(team.getTeamGlobalIds());
									joinTeamGlobalIds.remove(Long.valueOf(team.getLeaderId()));
									if (joinTeamGlobalIds != null && !joinTeamGlobalIds.isEmpty()) {
										messageService.teamMatchStatus(joinTeamGlobalIds, "MATCH_SUCCESS");
									}
								}

								// The team's ids are recorded under the joined room, and the
								// search stops at the first room that accepts the team.
								finalMap.put(joinRoomId, team.getTeamGlobalIds());
								break;
							}
						}
					}
					// No listed room accepted the team, so a new room is created, listed for the
					// next requests, and the whole team is seated on blue.
					if(joinRoomId == 0){
						logger.info("bio match srart 15 ,find no room, start create,joinRoomId={}",joinRoomId);

						long currTime = System.currentTimeMillis();
						PPBRoomFactory roomFac = singleAggregatesRepository
								.getReadOnly(PPBRoomFactory.class);
						// Mode 6 creates a "BIOCHEMICAL" room with rule value 5, and mode 14 a
						// "FINAL_BIOCHEMICAL" room with rule value 3. The race type is stored on
						// the room so returnHp can rebuild its list key.
						PPBRoom newRoom = roomFac.createRoom(GameType.PVP, 6 == type ? "BIOCHEMICAL":"FINAL_BIOCHEMICAL", sceneId, 6 == type ? 5:3, currTime, null, 0, null);
						newRoom.setRaceType(type);
						ppbRoomRepository.put(newRoom);
						bioRooms.add(newRoom.getId());

						logger.info("bio match srart 16 ,create room, RoomId={}",newRoom.getId());

						PPBRoomSMO smo = new PPBRoomSMO(newRoom.getId(), newRoom.getRoomType(), newRoom.getSceneId(), 0);
						smo.setRaceType(newRoom.getRaceType());
						smo.setDynamic(false);
						smo.setRequestBattleCreation(true);
						smo.setBattleRoomType(2);
						smo.setRoomTeamSize(10);
						smo.setRuleType(3);
						smo.setRuleValue(6 == type ? 5:3);
						smo.setBattleAdOpen(0);

						List<PlayerSMO> allNotReadyPlayersInBlue = new ArrayList<>();
						smo.setAllNotReadyPlayersInBlue(allNotReadyPlayersInBlue);

						List<PlayerSMO> allNotReadyPlayersInRed = new ArrayList<>();
						smo.setAllNotReadyPlayersInRed(allNotReadyPlayersInRed);

						PBBTeam team = matchBio.getTeam();
						logger.info("bio match srart 17 ,create room, RoomId={},deal data half",newRoom.getId());
						for (LeagueMemberInfoBean teamMemberInfo : team
								.getTeamMemberList()) {

							if(team.getLeaderId() == teamMemberInfo.getId()){
								newRoom.playerJoin(teamMemberInfo.getId(), true, currTime);
							}else {
								newRoom.playerJoin2(teamMemberInfo.getId(), true, currTime);
							}

							PlayerRooms playerRooms = playerRoomsRepository
									.findById(String.valueOf(teamMemberInfo.getId()));
							if (playerRooms == null) {
								playerRooms = new PlayerRooms(String.valueOf(teamMemberInfo.getId()));
								playerRoomsRepository.put(playerRooms);
							}
							playerRooms.join(String.valueOf(newRoom.getId()), currTime);

							PlayerSMO playerSMO = createPlayerSMO(team.getTeamId(),
									teamMemberInfo, newRoom.getRoomType(), true);
							Set<String> bioCharacterCodeSet = toBioCharacter(teamMemberInfo.getBioCharacterCodes());
							playerSMO.setBioCharacterCodeSet(bioCharacterCodeSet);
							allNotReadyPlayersInBlue.add(playerSMO);
							logger.info("bio match srart 18 ,create room, RoomId={},deal palyser data gid = {}",newRoom.getId(),teamMemberInfo.getId());
						}
						if (smo != null) {
							smo.setJoinAction(true);
							smo.setRequestBattleCreation(true);
							// The first blue entry, the first member in team order, is sent as the
							// join player, together with the request's channel.
							smo.setJoinPlayer(allNotReadyPlayersInBlue.get(0));
							smo.setChannel(matchBio.getChannelId());
							messageService.ppbRoom(smo);
							logger.info("bio match srart 19 ,create room finish, roomId = {}",newRoom.getId());

							List<Long> joinTeamGlobalIds = new ArrayList<>();
							joinTeamGlobalIds.addAll(team.getTeamGlobalIds());
							joinTeamGlobalIds.remove(Long.valueOf(team.getLeaderId()));
							if (joinTeamGlobalIds != null && !joinTeamGlobalIds.isEmpty()) {
								messageService.teamMatchStatus(joinTeamGlobalIds, "MATCH_SUCCESS");
							}
							logger
									.info(
											"matchPool9 sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
											smo.getRoomId(), smo.getRoomType(), smo.getSceneId(),
											smo.getRoomTeamSize());
						}

						// computeIfAbsent is used because the new room id is not yet in the
						// result.
						List<Long> list = finalMap.computeIfAbsent(newRoom.getId(), k ->new ArrayList<>());
						list.addAll(team.getTeamGlobalIds());
					}

				}else {
					// A request whose mode is neither KF nor 6 or 14 ends the round here. That
					// request has already been taken off the line, and later requests wait for the
					// next call.
					return null;
				}
				logger.info("bio match srart 20 ,loop once end,loop = {},sum time= {}",i,System.currentTimeMillis()-time);
			}
			return finalMap;
		});

		logger.info("bio match srart 21 ,loop end,sum time= {}",System.currentTimeMillis()-time);

		return finalMap;
	}
	
	/**
	 * Copies the codes into a set, so duplicate codes appear once.
	 */
	private Set<String> toBioCharacter(List<String> bioCharacterCodes){
		Set<String> set = new HashSet<>();
		for (String code:bioCharacterCodes) {
			set.add(code);
		}
		return set;
	}

	/**
	 * Queues a KF request with the mode taken from raceType and the map from sceneId. No team is
	 * set, and matchPool9 sends the request to dealKF only when RaceTypeEnum.isKingFight accepts the
	 * race type.
	 */
	public void matchBattleFightSMO(BattleFightSMO smo){
		MatchBio matchBio = new MatchBio();
		matchBio.setMapId(smo.getSceneId());
		matchBio.setModeId(smo.getRaceType());
		matchBio.setBattleFightSMO(smo);
		line.add(matchBio);
		logger.info("kf match 2,ladder add BattleFightSMO into match line success,gid={},mid={}",smo.getId(),smo.getMemberId());
	}

	/**
	 * Seats one KF request, which has no team. Rooms are keyed only by race type and map, without
	 * a channel. An existing room is reused while it has at most 7 players and is not almost
	 * finished. Otherwise a new KINGFIGHT room with rule value 3 is created and sent with a
	 * request-to-create state.
	 */
	private void dealKF(MatchBio matchBio,Map<Long,List<Long>> finalMap){
		int sceneId = matchBio.getMapId();
		int mapId = matchBio.getMapId();
		int type = matchBio.getModeId();
		List<Long> bioRooms = rooms.computeIfAbsent(type+"@"+mapId ,k -> new CopyOnWriteArrayList<>());
		logger.info("KF bio match srart 3,rooms key = {} ,size={},bioRooms size = {}",type+"@"+mapId,rooms.size(),bioRooms.size());
		long joinRoomId = 0;
		TVTJoinRoomDecision camp = null;
		if(bioRooms == null || bioRooms.isEmpty()){
			logger.info("KF bio match srart 4 , no bioRooms");
		}else {
			for (Long roomId :
					bioRooms) {
				logger.info("KF bio match srart 5 , find room from bioRooms , roomId = {}",roomId);
				PPBRoom ppbRoom = ppbRoomRepository.findById(roomId);
				if(null == ppbRoom){
					bioRooms.remove(roomId);
					logger.info("KF bio match srart 6 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
					continue ;
				}
				// Unlike matchPool9, a room in a non-ready state that is neither finished nor
				// ended is not skipped here. It falls through to the capacity test.
				if (!BasicRoomState.ready.equals(ppbRoom.getState())) {
					logger.info("KF bio match srart 7 , find room1 from bioRooms fail");
					if (BasicRoomState.finished.equals(ppbRoom.getState()) || BasicRoomState.end.equals(ppbRoom.getState())) {
						bioRooms.remove(roomId);
						logger.info("KF bio match srart 8 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
						continue ;
					}
				}
				// A room with 7 players takes the request and reaches 8, the maxPlayers sent
				// below. A fuller or almost-finished room is removed from the list.
				if(ppbRoom.countPlayers()<=7 && !ppbRoom.isAlmostFinish()){
					logger.info("KF bio match srart 10 , find room1 from bioRooms success,enter roomId = {}",roomId);
					joinRoomId = roomId;
					BattleFightSMO player = matchBio.getBattleFightSMO();
					long currTime = System.currentTimeMillis();

					PPBRoomSMO smo = new PPBRoomSMO(ppbRoom.getId(), ppbRoom.getRoomType(), ppbRoom.getSceneId(), 0);

					logger.info("KF bio match srart 11 ,deal data half, roomId = {},",roomId);
					ppbRoom.playerJoin(player.getId(), camp == TVTJoinRoomDecision.blue, currTime);

					PlayerRooms playerRooms = playerRoomsRepository
							.findById(String.valueOf(player.getId()));
					if (playerRooms == null) {
						playerRooms = new PlayerRooms(String.valueOf(player.getId()));
						playerRoomsRepository.put(playerRooms);
					}
					playerRooms.join(String.valueOf(joinRoomId), currTime);

					logger.info("KF bio match srart 12 ,deal player data , roomId = {},globalId={}",roomId,player.getId());
					logger.info("KF bio match srart 13 ,deal player data finish, roomId = {}",roomId);
					if (smo != null) {
						smo.setLadderType(1);
						PlayerSMO playerSMO = new PlayerSMO();
						playerSMO.setGlobalId(player.getId());
						smo.setJoinPlayer(playerSMO);

						// An existing room is sent as "StartedRoomState" with only the joining
						// player in the player list. Bots are not allowed in, and 666 is used as
						// both level and difficulty id.
						MainLevelsRoomSMO roomSMO = new MainLevelsRoomSMO();
						roomSMO.setLadder(true);
						//是否允许机器人加入战斗
						roomSMO.setAllowBot(false);
						roomSMO.setFreeType("freeRpg_"+150000);
						roomSMO.setRaceType(matchBio.getModeId());
						roomSMO.setRoomId(roomId);
						roomSMO.setLevelId(666);
						roomSMO.setDifficultyId(666);
						roomSMO.setCreateGlobalId(player.getId());
						roomSMO.setSceneId(sceneId);
						roomSMO.setState("StartedRoomState");
						roomSMO.setMaxPlayers(8);
						roomSMO.setPveLevel(0);
						roomSMO.setPropRestraint(0);
						roomSMO.setPveLevelDamageAdd(0);
						roomSMO.setPveLevelHpAdd(0);
						roomSMO.setPveLevelNumAdd(0);
						roomSMO.setResurrection(3);
						roomSMO.setBounty(false);

						List<MainLevelsPlayerSMO> playerSMOs = new ArrayList<>();
						MainLevelsPlayerSMO mainLevelsPlayerSMO  = createPlayerSMO(player.getId(), player, ppbRoom.getRoomType(), true);
						// A useHp value of 1 on the request is forwarded as "useHp" in the
						// player's lobby data.
						if(matchBio.getBattleFightSMO().getUseHp() == 1){
							mainLevelsPlayerSMO.getLobbyData().put("useHp","1");
						}
						playerSMOs.add(mainLevelsPlayerSMO);
						roomSMO.setPlayers(playerSMOs);
						roomSMO.setHgaType(matchBio.getModeId());

						smo.setMainLevelsRoomSMO(roomSMO);
						messageService.ppbRoom(smo);
						logger.info("KF bio match srart 14 ,enter room finish, roomId = {}",roomId);

						List<Long> joinTeamGlobalIds = new ArrayList<>();
						if (joinTeamGlobalIds != null && !joinTeamGlobalIds.isEmpty()) {
							messageService.teamMatchStatus(joinTeamGlobalIds, "MATCH_SUCCESS");
						}
						logger
								.info(
										"KF matchPool9 sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
										smo.getRoomId(), smo.getRoomType(), smo.getSceneId(),
										smo.getRoomTeamSize());
					}
					// KF seats record an empty id list under the room.
					List<Long> list = new ArrayList<>();
					finalMap.put(joinRoomId, list);
					break;
				}else {
					logger.info("KF bio match srart 9 , find room1 from bioRooms fail,delete id from bioRooms roomId = {}",roomId);
					bioRooms.remove(roomId);
				}
			}
		}
		// No reusable room was found, so a new room is created, listed, and the player joins it on
		// blue as its creator.
		if(joinRoomId == 0){
			logger.info("KF bio match srart 15 ,find no room, start create,joinRoomId={}",joinRoomId);

			long currTime = System.currentTimeMillis();
			PPBRoomFactory roomFac = singleAggregatesRepository
					.getReadOnly(PPBRoomFactory.class);
			PPBRoom newRoom = roomFac.createRoom(GameType.PVP, "KINGFIGHT", sceneId, 3, currTime, null, 0, null);
			newRoom.setRaceType(type);
			ppbRoomRepository.put(newRoom);
			bioRooms.add(newRoom.getId());

			logger.info("KF bio match srart 16 ,create room, RoomId={}",newRoom.getId());

			PPBRoomSMO smo = new PPBRoomSMO(newRoom.getId(), newRoom.getRoomType(), newRoom.getSceneId(), 0);

			BattleFightSMO player = matchBio.getBattleFightSMO();

			logger.info("KF bio match srart 17 ,create room, RoomId={},deal data half",newRoom.getId());
			newRoom.playerJoin(player.getId(), true, currTime);

			PlayerRooms playerRooms = playerRoomsRepository
					.findById(String.valueOf(player.getId()));
			if (playerRooms == null) {
				playerRooms = new PlayerRooms(String.valueOf(player.getId()));
				playerRoomsRepository.put(playerRooms);
			}
			playerRooms.join(String.valueOf(newRoom.getId()), currTime);

			logger.info("KF bio match srart 18 ,create room, RoomId={},deal palyser data gid = {}",newRoom.getId(),player.getId());


			if (smo != null) {
				smo.setLadderType(1);
				smo.setRaceType(newRoom.getRaceType());
				PlayerSMO playerSMO = new PlayerSMO();
				playerSMO.setGlobalId(player.getId());
				smo.setJoinPlayer(playerSMO);

				MainLevelsRoomSMO roomSMO = new MainLevelsRoomSMO();
//				全服遭遇战事件
				roomSMO.setRpgGroupEvent(matchBio.getBattleFightSMO().getRpgGroupEvent());
				roomSMO.setLadder(true);
				//是否允许机器人加入战斗
				roomSMO.setAllowBot(false);
				roomSMO.setFreeType("freeRpg_"+150000);
				roomSMO.setRaceType(matchBio.getModeId());
				roomSMO.setRoomId(newRoom.getId());
				roomSMO.setLevelId(666);
				roomSMO.setDifficultyId(666);
				roomSMO.setCreateGlobalId(player.getId());
				roomSMO.setSceneId(sceneId);
				roomSMO.setState("RequestToCreateGameServerRoomRoomState");
				roomSMO.setMaxPlayers(8);
				roomSMO.setPveLevel(0);
				roomSMO.setPropRestraint(0);
				roomSMO.setPveLevelDamageAdd(0);
				roomSMO.setPveLevelHpAdd(0);
				roomSMO.setPveLevelNumAdd(0);
				roomSMO.setResurrection(3);
				roomSMO.setBounty(false);
				// These setters run after the zeros above, so a new room is sent with pveLevel 0
				// and 1000 for the damage, HP and count add values.
				roomSMO.setPveLevel(0);
				roomSMO.setPveLevelDamageAdd(1000);
				roomSMO.setPveLevelHpAdd(1000);
				roomSMO.setPveLevelNumAdd(1000);

				List<MainLevelsPlayerSMO> playerSMOs = new ArrayList<>();
				MainLevelsPlayerSMO mainLevelsPlayerSMO  = createPlayerSMO(player.getId(), player, newRoom.getRoomType(), true);
				if(matchBio.getBattleFightSMO().getUseHp() == 1){
					mainLevelsPlayerSMO.getLobbyData().put("useHp","1");
				}
				playerSMOs.add(mainLevelsPlayerSMO);
				roomSMO.setPlayers(playerSMOs);
				roomSMO.setHgaType(matchBio.getModeId());

				smo.setMainLevelsRoomSMO(roomSMO);
				messageService.ppbRoom(smo);
				logger.info("KF bio match srart 19 ,create room finish, roomId = {}",newRoom.getId());

				List<Long> joinTeamGlobalIds = new ArrayList<>();
				if (joinTeamGlobalIds != null && !joinTeamGlobalIds.isEmpty()) {
					messageService.teamMatchStatus(joinTeamGlobalIds, "MATCH_SUCCESS");
				}
				logger
						.info(
								"KF matchPool9 sant: roomId={}, roomType={}, sceneId={}, playerNumber:{}",
								smo.getRoomId(), smo.getRoomType(), smo.getSceneId(),
								smo.getRoomTeamSize());
			}

			// Ensures the new room appears in the result with an empty list, as joined KF rooms
			// do.
			List<Long> list = finalMap.computeIfAbsent(newRoom.getId(), k ->new ArrayList<>());
		}
	}

	/**
	 * 归还血量
	 */
	public void returnHp(MainLevelsBattleServerSMO smo){
		// Handles a KF player leaving. The leaver is the first player report. If the room is not
		// almost finished and this leaver is its only remaining player, "returnHp" is set to 1 in
		// that report's lobby data. The player is then removed, and an emptied room is deleted
		// from the repository and from its open-room list.
		long globalId = smo.getBattleReport().getPlayersReports().get(0).getGlobalId();
		smo.setGlobalId(globalId);
		logger.info("kf roomId:{},playerId:{},memberId:{} player is leave",smo.getRoomId(),globalId, IdUtils.memberId(globalId));
		ProcessExecuter.execute(()->{
			PPBRoom room = ppbRoomRepository.findById(smo.getRoomId());
			if (room == null) {
				return;
			}
			// The check runs before playerQuit, because afterwards the count would be 0 and the
			// leaver no longer listed.
			if(!room.isAlmostFinish()){
				if(room.countPlayers() == 1){
					//仍存活的玩家是否和退出的玩家在同一个房间
					if(room.getAllPlayerIds().contains(Long.toString(globalId))){
						smo.getBattleReport().getPlayersReports().get(0).getLobbyData().put("returnHp","1");
					}
				}
			}
			// The room is deleted only when the quit succeeds and leaves it empty. deleteRoom gets
			// the scene id as the map, the same id matchPool9 and dealKF used to build the list
			// key.
			if(room.playerQuit(globalId)){
				if(room.countPlayers() == 0){
					ppbRoomRepository.removeByIdNoWait(smo.getRoomId());
					deleteRoom(room.getSceneId(),room.getRaceType(),smo.getRoomId());
				}
			}
		});
	}

	/**
	 * Creates a mode-6 style room on scene 31 from a standalone factory, joins two ids on blue,
	 * and reads the blue and red join-request lists. Nothing is printed or checked.
	 */
	public static void main(String[] args) {
		PPBRoomFactory roomFac = new PPBRoomFactory(1L);
		int type = 6;
		PPBRoom newRoom = roomFac.createRoom(GameType.PVP, 6 == type ? "BIOCHEMICAL":"FINAL_BIOCHEMICAL", 31, 6 == type ? 5:3, 123L, null, 0, null);
		newRoom.playerJoin(123L,true,123);
		newRoom.playerJoin(1234L,true,123);
		newRoom.getRequestToJoinBattlePlayerIdsInBlue();
		newRoom.getRequestToJoinBattlePlayerIdsInRed();
	}
	

}
