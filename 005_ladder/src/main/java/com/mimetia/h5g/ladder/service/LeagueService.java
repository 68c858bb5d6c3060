/*
 * Settles ranked ladder matches and keeps each player's league record for each season. It also
 * builds and serves the season ranking list. settlement ranks every participant, players and bots
 * alike, by a computed show score. It turns that rank, the team size and the room's stored
 * expected win rate into a battle score, then moves the player through a placement series, a
 * promotion series or normal scoring. It then saves and publishes a battle report and passes the
 * changed record to updateAndSend. Repository writes run inside Runnables handed to
 * ProcessExecuter; each reloads the League by its (globalId, seasonId) key, stores it and calls
 * notifyLeague to push the record out.
 */
package com.mimetia.h5g.ladder.service;

import com.google.gson.Gson;
import com.mimetia.dml.rooms.PlayMode;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueExpectedWinRate;
import com.mimetia.h5g.ladder.aggr.LeagueGameMode;
import com.mimetia.h5g.ladder.aggr.LeagueKey;
import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBRoom;
import com.mimetia.h5g.ladder.aggr.repository.LeagueExpectedWinRateRepository;
import com.mimetia.h5g.ladder.aggr.repository.LeagueRepository;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.dao.LeagueDao;
import com.mimetia.h5g.ladder.dao.LeagueMemberInfoBeanDao;
import com.mimetia.h5g.ladder.dao.LeagueRankingListCountDao;
import com.mimetia.h5g.ladder.dao.LeagueRankingListDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.dto.LeagueRankingListCountDTO;
import com.mimetia.h5g.ladder.dto.LeagueRankingListDTO;
import com.mimetia.h5g.ladder.vo.LeagueRankingListResultVO;
import com.mimetia.h5g.ladder.vo.LeagueRankingListVO;
import com.mimetia.h5g.smo.members.LeagueSMO;
import com.mimetia.h5g.smo.team.WeaponBag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 天梯游戏匹配赛服务类
 */
@Service
public class LeagueService {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private LeagueDao leagueDao;
	@Autowired
	private LeagueMemberInfoBeanDao leagueMemberInfoBeanDao;
	@Autowired
	private LeagueRepository leagueRepository;
	@Autowired
	private LeagueLevelAndModeService leagueLevelAndModeService;
	@Autowired
	private MessageService messageService;
	@Autowired
	private LeagueExpectedWinRateRepository leagueExpectedWinRateRepository;
	@Autowired
	private LeagueSeasonService leagueSeasonService;
	@Autowired
	private LeagueGameModeService leagueGameModeService;
	@Autowired
	private LeagueRankingListCountDao leagueRankingListCountDao;
	@Autowired
	private LeagueRankingListDao leagueRankingListDao;
	@Autowired
	private LeagueProgressService leagueProgressService;
	@Autowired
	private LeagueSeasonAwardService leagueSeasonAwardService;
	@Autowired
	private PPBGameService ppbGameService;

	/**
	 * Used only to turn ranks, scores, league records and reports into JSON for log lines.
	 */
	private Gson json = new Gson();

	/**
	 * Shared generator that picks the 2 to 6 point fallback when a normal win computes to zero.
	 */
	private Random random = new Random();

	/**
	 * 获取玩家上一个天梯赛信息
	 * 
	 * @return
	 */
	public LeagueDTO findLastByGlobalId(long globalId) {
		// settlement changes the record returned here in place. checkPlayerSeason reads it as the
		// previous result when seeding a new season.
		return leagueDao.findLastByGlobalId(globalId);
	}

	/**
	 * 获得排位赛信息
	 * 
	 * @param globalId
	 * @return
	 */
	public LeagueDTO findByGlobalIdAndSeasonId(long globalId, int seasonId) {
		return leagueDao.findByGlobalIdAndSeasonId(globalId, seasonId);
	}

	/**
	 * 根据用户和赛季获得分数
	 * 
	 * @param memberId
	 * @param seasonId
	 * @return
	 */
	public Integer findByMemberIdAndSeasonId(long memberId, int seasonId) {
		return leagueDao.findSocreByMemberIdAndSeasonId(memberId, seasonId);
	}

	/**
	 * 检查排位赛信息表
	 */
	public void checkLeagueTable(int seasonId) {
		// updateRankingList calls this first, so the season's league table is checked before any
		// ranking query runs.
		leagueDao.checkLeagueTable(seasonId);
	}

	/**
	 * 对排位赛数据进行重置
	 * 
	 * @param league
	 * @param lastLeague
	 */
	private void resetRank(League league, LeagueDTO lastLeague) {
		// Maps the previous season's final score to a starting score for the new season: 4500
		// becomes 3001, 3500 becomes 2001 and 2500 becomes 1000.
		int score = lastLeague.getScore();
		if (score >= 4001) {
			league.setScore(3001);
		} else if (score <= 4000 && score >= 3001) {
			league.setScore(2001);
		} else if (score <= 3000) {
			league.setScore(1000);
		} else {
			league.setScore(1);
		}
		// 根据积分获得玩家当前的段位信息
		LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByScore(league.getScore());
		league.setLv(leagueLevel.getRankLv());
		league.setRankLevel(leagueLevel.getRankSect());
	}

	/**
	 * 计算游戏结果排名
	 * 
	 * @param ranks
	 * @param globalId
	 * 
	 * @return 排名，从1开始，未找到时为0
	 */
	private int ranking(List<Long> ranks, long globalId) {
		// Linear scan of the id list already sorted by show score. With ranks [7, 3, 9] and
		// globalId 9 the result is 3; an id not in the list yields 0.
		int rank = 0;
		for (int i = 0; i < ranks.size(); i++) {
			if (ranks.get(i) == globalId) {
				rank = i + 1;
				break;
			}
		}
		return rank;
	}

	private boolean isWin(List<Long> ranks, long globalId) {
		int rank = ranking(ranks, globalId);
		// Any of the top five show-score places counts as a win, whatever the team. Rank 0,
		// meaning not found, is a loss.
		if (rank >= 1 && rank <= 5) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * @param roomId
	 * @param ranks
	 * @param globalId
	 * @return resultDecision,rankCoefficient
	 */
	private Pair<Double, Double> rankCoefficient(long roomId, List<Long> ranks, long globalId) {
		// The result coefficient mirrors isWin: 1 for places 1 to 5, otherwise 0. The rank
		// multiplier comes from the level service for the place, and the place may be 0.
		int rank = ranking(ranks, globalId);
		Double resultCoefficient = 0d;
		if (rank >= 1 && rank <= 5) {
			resultCoefficient = 1d;
		}
		Double rankCoefficient = leagueLevelAndModeService.getRankCoefficient(rank);
		logger.info(
				"rankCoefficient:[roomId={},globalId={},memberId={},resultCoefficient={},rankCoefficient={}]",
				roomId, globalId, IdUtils.memberId(globalId), resultCoefficient, rankCoefficient);
		// Left is compared against the expected win rate in calculateBattleScore; right multiplies
		// the team score.
		return Pair.of(resultCoefficient, rankCoefficient);
	}

	/**
	 * 根据计算公式计算玩家的对局积分
	 * 
	 * @param room
	 * @param ranks
	 * @param globalId
	 * @param leagueLevel
	 * @param normal
	 * @param teamNumber
	 * @param leagueExpectedWinRate
	 * @return
	 */
	private int calculateBattleScore(PPBRoom room, List<Long> ranks, long globalId, LeagueLevel leagueLevel,
			boolean normal, int teamNumber, LeagueExpectedWinRate leagueExpectedWinRate) {
		// The stored expected win rate for the player's side, blue or red, is the mean that the
		// result is measured against.
		boolean blue = room.isPlayerInBlueTeam(globalId);
		double mean = 0d;
		if (blue) {
			mean = leagueExpectedWinRate.getBlue();
		} else {
			mean = leagueExpectedWinRate.getRed();
		}
		int score = 0;
		if (normal) { // 正常结束
			Pair<Double, Double> coefficient = rankCoefficient(room.getId(), ranks, globalId);
			// Take kFactor 32, a win (left 1), mean 0.6 and teamNumber 5. Then teamScore is 32 ×
			// 0.4 × 5 = 64, and a rank multiplier of 1.2 gives floor(76.8) = 76.
			double teamScore = leagueLevel.getkFactor() * (coefficient.getLeft() - mean) * teamNumber;
			boolean win = isWin(ranks, globalId);
			if (win) {
				score = (int) Math.floor(teamScore * coefficient.getRight());

				// 获胜但分数为0时，分数修正为2~6之间，概率分别为30%，40%，20%，5%，5%
				if (score == 0) {
					// nextInt(100) yields 0 to 99. Values 0–29 give 2, 30–69 give 3, 70–89 give 4,
					// 90–94 give 5 and 95–99 give 6.
					int seed = random.nextInt(100);
					if (seed < 30) {
						score = 2;
					} else if (seed < 70) {
						score = 3;
					} else if (seed < 90) {
						score = 4;
					} else if (seed < 95) {
						score = 5;
					} else if (seed < 100) {
						score = 6;
					}
				}
			} else {
				// Math.min makes every loss cost at least 15 points. With left 0, mean 0.6,
				// kFactor 32, teamNumber 5 and multiplier 1.2, teamScore is -96 and floor(-115.2)
				// = -116 is kept. A computed -5 becomes -15.
				score = Math.min(-15, (int) Math.floor(teamScore * coefficient.getRight()));
			}
			logger.info(
					"calculateBattleScore roomId:{} globalId:{} memberId:{} win:{} resultDecision:{} rankCoefficient:{} mean:{} teamNumber:{} teamScore:{}",
					room.getId(), globalId, IdUtils.memberId(globalId), win, coefficient.getLeft(),
					coefficient.getRight(), mean, teamNumber, teamScore);
		} else {
			// An abnormal end is scored as result 0 with no rank multiplier. With kFactor 32, mean
			// 0.6 and teamNumber 5, teamScore is -96, so floor(-96 × 0.3 - 20) = floor(-48.8) =
			// -49.
			double teamScore = leagueLevel.getkFactor() * (0 - mean) * teamNumber;
			score = (int) Math.floor(teamScore * 0.3d - 20d);
			logger.info(
					"calculateBattleScore run away roomId:{} globalId:{} memberId:{} resultDecision:{} mean:{} teamNumber:{} teamScore:{}",
					room.getId(), globalId, IdUtils.memberId(globalId), 0, mean, teamNumber, teamScore);
		}
		return score;
	}

	/**
	 * 格式化需要保留一位小数的数字
	 * 
	 * @param value
	 * @return
	 */
	private double formatDouble(double value) {
		// Rounds by formatting with "#.0" and parsing back. For example, 2.456 becomes the text
		// "2.5" and then the double 2.5; settlement uses this for the kill/death ratio.
		DecimalFormat decimalFormat = new DecimalFormat("#.0");
		return Double.parseDouble(decimalFormat.format(value));
	}

	/**
	 * 按指定的小数位数格式化数字
	 * 
	 * @param value
	 * @return
	 */
	private static double formatDouble(double value, int decimal) {
		// Builds "#" plus a point and one zero per decimal. Decimal 3 gives "#.000" and decimal 0
		// leaves "#"; the value is then rounded by the same format-and-parse round trip.
		String format = "#";
		for (int i = 0; i < decimal; i++) {
			// The point is appended only while the pattern is still the bare "#", that is, before
			// the first zero.
			if (format.length() == 1) {
				format += ".";
			}
			format += "0";
		}
		DecimalFormat decimalFormat = new DecimalFormat(format);
		return Double.parseDouble(decimalFormat.format(value));
	}

	/**
	 * 达到升级规定，就算升级成功
	 * 
	 * @param promotionResults
	 * @return
	 */
	private boolean isPromotionSuccess(String[] promotionResults) {
		// 统计赢的场数
		int winTimes = 0;
		// Slots use the codes settlement and initPromotion write: "1" is a win, "0" a loss, "2"
		// the game in progress and "3" a game not yet played.
		for (String promotionResult : promotionResults) {
			if (promotionResult.equals("1")) {
				winTimes++;
			}
		}
		// 赢的场数超过一半即升级成功
		if ((promotionResults.length >> 1) < winTimes) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 玩家升级失败
	 * 
	 * @param promotionResults
	 * @return
	 */
	private boolean isPromotionFailure(String[] promotionResults) {
		// 统计输的场数
		int lossTimes = 0;
		for (String promotionResult : promotionResults) {
			if (promotionResult.equals("0")) {
				lossTimes++;
			}
		}
		// 输的场数超过一半即升级失败
		if ((promotionResults.length >> 1) < lossTimes) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 获取玩家当前选中的武器
	 * 
	 * @param leagueBattleReport
	 */
	private void fillWeapon(LeagueBattleReportBean leagueBattleReport, String modeType) {
		// Only the bag stored under key 1 is read. With no member info or no such bag, the report
		// keeps no weapon.
		LeagueMemberInfoBean leagueMemberInfo = leagueMemberInfoBeanDao
				.findByGlobalId(leagueBattleReport.getGlobalId());
		if (leagueMemberInfo != null) {
			WeaponBag weaponBag = leagueMemberInfo.getWeaponBags().get(1);
			if (weaponBag == null) {
				return;
			}
			// KB模式只使用冷兵器
			if (modeType.equals("KB")) {
				if (StringUtils.isNotEmpty(weaponBag.getMeleeWeaponCode())) {
					leagueBattleReport.setWeaponCode(weaponBag.getMeleeWeaponCode());
					leagueBattleReport.setWeaponName(weaponBag.getMeleeWeaponName());
				}
			} else { // 其他模式优先使用主枪
				if (StringUtils.isNotEmpty(weaponBag.getMainWeaponCode())) {
					leagueBattleReport.setWeaponCode(weaponBag.getMainWeaponCode());
					leagueBattleReport.setWeaponName(weaponBag.getMainWeaponName());
				} else if (StringUtils.isNotEmpty(weaponBag.getSecondaryWeaponCode())) {
					leagueBattleReport.setWeaponCode(weaponBag.getSecondaryWeaponCode());
					leagueBattleReport.setWeaponName(weaponBag.getSecondaryWeaponName());
				} else if (StringUtils.isNotEmpty(weaponBag.getMeleeWeaponCode())) {
					leagueBattleReport.setWeaponCode(weaponBag.getMeleeWeaponCode());
					leagueBattleReport.setWeaponName(weaponBag.getMeleeWeaponName());
				} else if (StringUtils.isNotEmpty(weaponBag.getThrowingWeaponCode())) {
					leagueBattleReport.setWeaponCode(weaponBag.getThrowingWeaponCode());
					leagueBattleReport.setWeaponName(weaponBag.getThrowingWeaponName());
				}
			}
		}
	}

	/**
	 * 排位赛战报
	 * 
	 * @param room
	 * @param league
	 * @param score
	 * @param battleScore
	 * @param showScore
	 * @param ranking
	 * @param win
	 * @param upgrade
	 * @param promotionResult
	 * @param promotionEnd
	 * @param report
	 * @param sceneId
	 * @param currTime
	 * @return
	 */
	private LeagueBattleReportBean buildLeagueBattleReportBean(PPBRoom room, LeagueDTO league, int score,
			int battleScore, double showScore, int ranking, boolean win, boolean upgrade, String promotionResult,
			boolean promotionEnd, PPBBattlePlayerReport report, int sceneId, long currTime) {
		// The old* fields and promotion fields are read from the league record before this battle
		// changes them, and score is the new score the caller settled on. Every caller therefore
		// builds the report before updating score, level or promotion state.
		LeagueBattleReportBean leagueBattleReport = new LeagueBattleReportBean();
		leagueBattleReport.setRoomId(room.getId());
		leagueBattleReport.setGlobalId(league.getGlobalId());
		leagueBattleReport.setUpgrade(upgrade);
		leagueBattleReport.setOldScore(league.getScore());
		leagueBattleReport.setOldLv(league.getLv());
		leagueBattleReport.setOldRankLevel(league.getRankLevel());
		leagueBattleReport.setScore(score);
		// A king keeps the level data of its current lv. Everyone else gets level data recomputed
		// from the new score, with a master's band name applied through getRankName.
		if (isKing(league.getLv())) {
			LeagueLevel level = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
			leagueBattleReport.setLv(level.getRankLv());
			leagueBattleReport.setRankLevel(level.getRankSect());
			leagueBattleReport.setRankName(level.getName());
			leagueBattleReport.setStarsNumber(level.getStarsNum());
			leagueBattleReport.setRankIcon(level.getRankIcon());
			leagueBattleReport.setRankScoreMax(level.getScoreMax());
		} else {
			// 根据分数计算玩家当前的段位
			LeagueLevel level = leagueLevelAndModeService.getLeagueLevelByScore(score);
			leagueBattleReport.setLv(level.getRankLv());
			leagueBattleReport.setRankLevel(level.getRankSect());
			leagueBattleReport.setRankName(getRankName(level.getRankLv(), score, level.getName()));
			leagueBattleReport.setStarsNumber(level.getStarsNum());
			leagueBattleReport.setRankIcon(level.getRankIcon());
			leagueBattleReport.setRankScoreMax(level.getScoreMax());
		}
		leagueBattleReport.setBattleScore(battleScore);
		LeagueSeason leagueSeason = leagueSeasonService.getLeagueSeason(league.getSeasonId());
		leagueBattleReport.setSeasonId(leagueSeason.getId());
		leagueBattleReport.setSeasonName(leagueSeason.getName());
		leagueBattleReport.setBattleTime(room.getCreateTime());
		LeagueGameMode gameMode = leagueGameModeService.getGameMode(room.getRoomType());
		leagueBattleReport.setModeType(gameMode.getModeType());
		leagueBattleReport.setModeName(gameMode.getModeName());
		leagueBattleReport.setKillNumber(report.getKillCount());
		leagueBattleReport.setDeathNumber(report.getBeKilledCount());
		leagueBattleReport.setAssistsNumber(report.getAssistsNum());
		leagueBattleReport.setResult(win ? 1 : 0);
		leagueBattleReport.setShowScore(showScore);
		leagueBattleReport.setRanking(ranking);
		// The room type string is what fillWeapon compares against "KB".
		fillWeapon(leagueBattleReport, room.getRoomType());
		leagueBattleReport.setPromotion(league.getPromotion());
		leagueBattleReport.setPromotionResult(promotionResult);
		leagueBattleReport.setPromotionStep(league.getPromotionStep());
		leagueBattleReport.setPromotionEnd(promotionEnd);
		// settlement updates the streak counters before building the report, so this value already
		// includes the current battle.
		leagueBattleReport.setContinuousWinTimes(league.getContinuousWinTimes());
		leagueBattleReport.setProtectTimes(league.getProtectTimes());
		leagueBattleReport.setSceneId(sceneId);
		leagueBattleReport.setDuration(report.getDuration());
		leagueBattleReport.setCreateTime(currTime);
		return leagueBattleReport;
	}

	private void resetPromotion(LeagueDTO league) {
		// Promotion 1 with empty result and score strings and step 0 is the normal, no-series
		// state that settlement's last branch handles.
		league.setPromotion(1);
		league.setPromotionResult("");
		league.setPromotionScore("");
		league.setPromotionStep(0);
	}

	/**
	 * 开始升降级赛
	 * 
	 * @param league
	 * @param gameTimes
	 *            升/降级赛轮数
	 */
	private void initPromotion(LeagueDTO league, int gameTimes, int promotion) {
		league.setPromotion(promotion);
		// For gameTimes 5 this yields results "2|3|3|3|3", scores "0|0|0|0|0" and step 1: the
		// first game is current and the rest are pending. The shown callers pass promotion 0 for
		// placement and 2 for a promotion series.
		String promotionResult = "2";
		String promotionScore = "0";
		for (int i = 0; i < gameTimes - 1; i++) {
			if (StringUtils.isNotEmpty(promotionResult)) {
				promotionResult += "|3";
				promotionScore += "|0";
			}
		}
		league.setPromotionResult(promotionResult);
		league.setPromotionScore(promotionScore);
		league.setPromotionStep(1);
	}

	/**
	 * These level numbers and the 5000 score are the thresholds the master and king checks below
	 * compare against.
	 */
	public int getMasterLv() {
		return 26;
	}

	public int getKingLv() {
		return 27;
	}

	public int getMasterScore() {
		return 5000;
	}

	public boolean isMaster(int lv) {
		if (lv == getMasterLv()) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Strictly above 5000 counts as master, so a score of exactly 5000 does not.
	 */
	public boolean isMasterByScore(int score) {
		if (score > getMasterScore()) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public int getMasterNo(int score) {
		// Counts 200-point bands above 5000, rounding up with integer division. 5001 and 5200 give
		// 1 and 5201 gives 2. Scores of 5000 or less give 0 or a negative number, for example 4900
		// gives 0.
		return (score - getMasterScore() + 199) / 200;
	}

	public String getMasterName(int score) {
		// Only scores above 5000 get a band name, such as "大师2" for 5201. Otherwise the result is
		// null, which getRankName replaces with the default name.
		if (score > getMasterScore()) {
			int no = getMasterNo(score);
			StringBuilder buffer = new StringBuilder("大师");
			buffer.append(no);
			return buffer.toString();
		}
		return null;
	}

	public int getRankScoreMax(int lv, int score, int defaultScoreMax) {
		if (isMaster(lv) || isKing(lv)) {
			// For master or king lv the cap is the top of the current band. For example, 5201
			// gives 5000 + 200 × 2 = 5400.
			return getMasterScore() + 200 * getMasterNo(score);
		}
		return defaultScoreMax;
	}

	public String getRankName(int lv, int score, String defaultName) {
		if (isMaster(lv)) {
			String masterName = getMasterName(score);
			if (StringUtils.isEmpty(masterName)) {
				return defaultName;
			}
			return masterName;
		}
		return defaultName;
	}

	public boolean isKing(int lv) {
		if (lv == getKingLv()) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	private boolean isNeedPromotion(int lv, int score) {
		// Master and king players never enter a promotion series.
		if (isMaster(lv) || isKing(lv)) {
			return Boolean.FALSE;
		}
		LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByScore(score);
		// A series is needed only when the new score maps to level 12 or higher and that level is
		// above the current lv. For example, lv 11 whose score now maps to 12 needs one.
		if (leagueLevel.getRankLv() >= 12 && leagueLevel.getRankLv() > lv) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * 计算秀一把分数
	 * 
	 * @param room
	 * @param roomWinScore
	 * @param totalRound
	 * @param playerReport
	 * @return
	 */
	private double calculateShowScore(PPBRoom room, int roomWinScore, long totalRound,
			PPBBattlePlayerReport playerReport) {
		// PlayMode.valueOf throws IllegalArgumentException when the room type is not a PlayMode
		// constant name.
		PlayMode playMode = PlayMode.valueOf(room.getRoomType());
		double showScore = 0;
		if (!PlayMode.PPB.equals(playMode)) {
			// Non-PPB modes sum three terms. First, kills plus 3 per hidden pack and 3 per opened
			// pack, over total rounds and 0.7, weighted by the share of rounds played. Second,
			// rounds alive over total rounds and 0.8, with the same weight. Third, the streak
			// bonus over rounds and 1.5.
			double lianShaShowScore = playerReport.getLianShaAdded() / totalRound / 1.5d;
			showScore = ((double) (playerReport.getKillCount() + playerReport.getHidePackNumber() * 3
					+ playerReport.getOpenPackSuccessNumber() * 3) / totalRound / 0.7d) * playerReport.getRoundNumber()
					/ totalRound
					+ ((double) playerReport.getAliveNumber() / totalRound / 0.8d) * playerReport.getRoundNumber()
							/ totalRound
					+ lianShaShowScore;
		} else {
			// PPB normalises by the room's win score instead of rounds. It weights by duration /
			// 60 over the win score, and its death term starts from 10 and shrinks as deaths per
			// win score rise.
			double lianShaShowScore = playerReport.getLianShaAdded() / roomWinScore / 1.5d;
			showScore = ((double) playerReport.getKillCount() / roomWinScore / 0.7d) * playerReport.getDuration() / 60
					/ roomWinScore
					+ ((10 - (double) playerReport.getBeKilledCount() / roomWinScore) / 6d) * playerReport.getDuration() / 60
							/ roomWinScore
					+ lianShaShowScore;
		}
		return showScore;
	}

	/**
	 * 排位赛战报结算
	 * 
	 * @param room
	 * @param battleReport
	 * @param currTime
	 */
	public void settlement(PPBRoom room, PPBBattleReport battleReport, long currTime) {
		// A missing report settles nothing.
		if (battleReport == null) {
			return;
		}
		Map<Long, Double> scores = new HashMap<>();
		// 队伍人数
		int team1Number = 0;
		int team2Number = 0;
		// 计算用户的秀一把分数
		int roomWinScore = battleReport.getWinScore();
		long totalRound = battleReport.getTeam1Score() + battleReport.getTeam2Score();
		// Players and bots share one score map keyed by global id, so bots also take rank places.
		for (Map.Entry<Long, PPBBattlePlayerReport> entry : battleReport.getPlayersReports().entrySet()) {
			PPBBattlePlayerReport playerReport = entry.getValue();
			scores.put(playerReport.getGlobalId(), calculateShowScore(room, roomWinScore, totalRound, playerReport));
			if (playerReport.getTeam() == 1) {
				team1Number++;
			} else if (playerReport.getTeam() == 2) {
				team2Number++;
			}
		}

		// 计算假人的秀一把分数
		for (PPBBattlePlayerReport playerReport : battleReport.getBotsReports()) {
			scores.put(playerReport.getGlobalId(), calculateShowScore(room, roomWinScore, totalRound, playerReport));
			if (playerReport.getTeam() == 1) {
				team1Number++;
			} else if (playerReport.getTeam() == 2) {
				team2Number++;
			}
		}

		// Sorts descending by show score, so index 0 holds the best player. Equal scores compare
		// as 0, and the comparator does not fix their order.
		List<Long> ranks = scores.entrySet().stream().sorted(new Comparator<Map.Entry<Long, Double>>() {
			@Override
			public int compare(Map.Entry<Long, Double> o1, Map.Entry<Long, Double> o2) {
				double value = o2.getValue() - o1.getValue();
				if (value == 0) {
					return 0;
				}
				return value > 0 ? 1 : -1;
			}
		}).map(entry -> entry.getKey()).collect(Collectors.toList());
		logger.info("leagueSettlement roomId:{} ranks:{} scores:{}", room.getId(), json.toJson(ranks),
				json.toJson(scores));
		// Without an expected win rate stored for the room, the method returns before any player
		// record or report is touched.
		LeagueExpectedWinRate leagueExpectedWinRate = leagueExpectedWinRateRepository
				.removeByIdNoWait(room.getId());
		if (leagueExpectedWinRate == null) {
			logger.warn(
					"leagueSettlement roomId:{} settlement failure,reason leagueExpectedWinRate not found",
					room.getId());
			return;
		}
		// Only real players are settled; bots only shape the ranks and team sizes.
		for (Map.Entry<Long, PPBBattlePlayerReport> entry : battleReport.getPlayersReports().entrySet()) {
			PPBBattlePlayerReport report = entry.getValue();
			long globalId = report.getGlobalId();
			double showScore = formatDouble(scores.get(globalId), 3);
			int ranking = ranking(ranks, globalId);
			// The latest league record is changed in place throughout this loop and handed to
			// updateAndSend at its end.
			LeagueDTO league = findLastByGlobalId(globalId);
			LeagueLevel oldLevel = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
			int teamNumber = 0;
			// Any team other than 1 takes team 2's size.
			if (report.getTeam() == 1) {
				teamNumber = team1Number;
			} else {
				teamNumber = team2Number;
			}
			int battleScore = calculateBattleScore(room, ranks, globalId, oldLevel, report.isNormalBattle(),
					teamNumber, leagueExpectedWinRate);
			boolean win = isWin(ranks, globalId);
			// A win resets the loss streak and a loss resets the win streak.
			if (win) {
				league.setWinTimes(league.getWinTimes() + 1);
				league.setContinuousWinTimes(league.getContinuousWinTimes() + 1);
				league.setContinuousLossTimes(0);
			} else {
				league.setLossTimes(league.getLossTimes() + 1);
				league.setContinuousLossTimes(league.getContinuousLossTimes() + 1);
				league.setContinuousWinTimes(0);
			}
			league.setKillNumber(league.getKillNumber() + report.getKillCount());
			league.setDeathNumber(league.getDeathNumber() + report.getBeKilledCount());
			// With no deaths the ratio is the kill count itself, so 7 kills gives 7.0.
			if (league.getDeathNumber() == 0) {
				league.setKillAndDeathRatio(formatDouble(league.getKillNumber()));
			} else {
				league.setKillAndDeathRatio(formatDouble(((double) league.getKillNumber()) / league.getDeathNumber()));
			}
			// 当前段位是否允许降级
			boolean lvDown = oldLevel.isLvDown();
			LeagueBattleReportBean leagueBattleReportBean = null;
			// Promotion 0 means a placement series and 2 means a promotion series; any other value
			// is scored as normal play.
			if (league.getPromotion() == 0) { // 定级赛阶段
				// 段位8及以下获胜且积分低于340时，随机保底分340~349
				// 段位10及以下获胜且积分低于100时，随机保底分100~109
				if (win) {
					// nextInt(340, 350) excludes 350. Wins at lv 8 or below scoring under 340
					// become 340–349; wins at lv 9–10 under 100 become 100–109.
					if (league.getLv() <= 8 && battleScore < 340) {
						battleScore = ThreadLocalRandom.current().nextInt(340, 350);
					} else if (league.getLv() <= 10 && battleScore < 100) {
						battleScore = ThreadLocalRandom.current().nextInt(100, 110);
					}
				}
				// 获取当前第几场定级赛
				int promotionStep = league.getPromotionStep();
				// The step is 1-based, so step 2 writes this game's outcome and score into index
				// 1.
				String[] promotionResults = league.getPromotionResult().split("\\|");
				promotionResults[promotionStep - 1] = win ? "1" : "0";
				String[] promotionScores = league.getPromotionScore().split("\\|");
				promotionScores[promotionStep - 1] = String.valueOf(battleScore);
				// Only on the last slot are all placement scores added to the stored score at
				// once. For example, 1000 plus 340, 120, -30, 345 and 101 gives 1876.
				if (promotionStep == promotionResults.length) { // 定级赛结束，累计定级分数
					int promotionTotalScore = 0;
					for (String promotionScore : promotionScores) {
						int value = Integer.valueOf(promotionScore);
						promotionTotalScore += value;
					}

					int score = league.getScore() + promotionTotalScore;
					// 不可降级的段位，积分不低于当前段位最低分
					if (!lvDown && score < oldLevel.getScoreLow()) {
						score = oldLevel.getScoreLow();
					}
					// The floors apply in order: first the level's low score when the level cannot
					// drop, then any negative total becomes 1.
					if (score < 0) {
						score = 1;
					}
					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, score, battleScore, showScore,
							ranking, win, Boolean.FALSE, StringUtils.join(promotionResults, "|"), Boolean.TRUE, report,
							battleReport.getSceneId(), currTime);
					// resetPromotion runs only after the report is built, so the report still
					// carries the finished placement state.
					resetPromotion(league);
					// 根据积分获得玩家当前的段位信息
					LeagueLevel newLevel = leagueLevelAndModeService.getLeagueLevelByScore(score);
					league.setScore(score);
					league.setLv(newLevel.getRankLv());
					league.setRankLevel(newLevel.getRankSect());
				} else {
					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, league.getScore(), battleScore,
							showScore, ranking, win, Boolean.FALSE, StringUtils.join(promotionResults, "|"), Boolean.FALSE,
							report, battleReport.getSceneId(), currTime);
					// 继续定级赛
					promotionResults[promotionStep] = "2";
					league.setPromotionResult(StringUtils.join(promotionResults, "|"));
					league.setPromotionScore(StringUtils.join(promotionScores, "|"));
					league.setPromotionStep(promotionStep + 1);
				}
			} else if (league.getPromotion() == 2) { // 升级阶段结算
				// 获取当前第几场升级赛
				int promotionStep = league.getPromotionStep();
				String[] promotionResults = league.getPromotionResult().split("\\|");
				promotionResults[promotionStep - 1] = win ? "1" : "0";
				String[] promotionScores = league.getPromotionScore().split("\\|");
				promotionScores[promotionStep - 1] = String.valueOf(battleScore);
				// Success places the player at the next lv's low score and grants three protected
				// games.
				if (isPromotionSuccess(promotionResults)) { // 升级成功获取分数
					// 获取下一档段位的信息
					LeagueLevel newLevel = leagueLevelAndModeService
							.getLeagueLevelByLv(league.getLv() + 1);

					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, newLevel.getScoreLow(),
							battleScore, showScore, ranking, win, Boolean.TRUE, StringUtils.join(promotionResults, "|"),
							Boolean.TRUE, report, battleReport.getSceneId(), currTime);
					resetPromotion(league);
					league.setScore(newLevel.getScoreLow());
					league.setLv(newLevel.getRankLv());
					league.setRankLevel(newLevel.getRankSect());
					league.setProtectTimes(3);
				} else if (isPromotionFailure(promotionResults)) { // 升级失败，扣除升级赛中的负分
					// On failure only negative game scores count. With an old level scoreMax of
					// 1500 and scores 30, -20 and -25, the score becomes 1455. It is held at or
					// above the level's low score, and a negative result becomes 1.
					int promotionTotalScore = 0;
					for (String promotionScore : promotionScores) {
						int value = Integer.valueOf(promotionScore);
						if (value < 0) {
							promotionTotalScore += value;
						}
					}

					int score = oldLevel.getScoreMax() + promotionTotalScore;
					if (score < oldLevel.getScoreLow()) {
						score = oldLevel.getScoreLow();
					}
					if (score < 0) {
						score = 1;
					}

					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, score, battleScore, showScore,
							ranking, win, Boolean.FALSE, StringUtils.join(promotionResults, "|"), Boolean.TRUE, report,
							battleReport.getSceneId(), currTime);
					resetPromotion(league);
					// 根据积分获得玩家当前的段位信息
					LeagueLevel newLevel = leagueLevelAndModeService.getLeagueLevelByScore(score);
					league.setScore(score);
					league.setLv(newLevel.getRankLv());
					league.setRankLevel(newLevel.getRankSect());
				} else {
					// Neither outcome decided yet, so the series continues with the same
					// bookkeeping as placement.
					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, league.getScore(), battleScore,
							showScore, ranking, win, Boolean.FALSE, StringUtils.join(promotionResults, "|"), Boolean.FALSE,
							report, battleReport.getSceneId(), currTime);
					// 继续升级赛
					promotionResults[promotionStep] = "2";
					league.setPromotionResult(StringUtils.join(promotionResults, "|"));
					league.setPromotionScore(StringUtils.join(promotionScores, "|"));
					league.setPromotionStep(promotionStep + 1);
				}
			} else {
				// 段位8及以下获胜且积分低于340时，随机保底分340~349
				// 段位10及以下获胜且积分低于100时，随机保底分100~109
				if (win) {
					if (league.getLv() <= 8 && battleScore < 340) {
						battleScore = ThreadLocalRandom.current().nextInt(340, 350);
					} else if (league.getLv() <= 10 && battleScore < 100) {
						battleScore = ThreadLocalRandom.current().nextInt(100, 110);
					}
				}
				// In normal play the battle score is added directly to the stored score.
				int score = league.getScore() + battleScore;
				if (battleScore < 0) { // 扣分
					// 判断有无保护场次
					if (league.getProtectTimes() > 0) {
						score = league.getScore();
					} else {
						// 不可降级的段位，积分不低于当前段位最低分
						if (!lvDown && score < oldLevel.getScoreLow()) {
							score = oldLevel.getScoreLow();
						}
						if (score < 0) {
							score = 1;
						}
					}

					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, score, battleScore, showScore,
							ranking, win, Boolean.FALSE, StringUtils.EMPTY, Boolean.TRUE, report,
							battleReport.getSceneId(), currTime);
					// 更新分数
					league.setScore(score);
					// 只有在非王者才计算段位
					if (!isKing(league.getLv())) {
						// 根据积分获得玩家当前的段位信息
						LeagueLevel newLevel = leagueLevelAndModeService.getLeagueLevelByScore(score);
						league.setLv(newLevel.getRankLv());
						league.setRankLevel(newLevel.getRankSect());
					}
				} else if (isNeedPromotion(league.getLv(), score)) {
					// 积分达到需要升级赛的段位，进入升级赛
					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, league.getScore(), battleScore,
							showScore, ranking, win, Boolean.FALSE, StringUtils.EMPTY, Boolean.TRUE, report,
							battleReport.getSceneId(), currTime);
					// 获取下一段位的信息
					LeagueLevel nextLeagueLevel = leagueLevelAndModeService
							.getLeagueLevelByLv(league.getLv() + 1);
					// 下一段位与当前段位属于同一大段时打3场，否则打5场
					if (league.getRankLevel() == nextLeagueLevel.getRankSect()) {
						// 进入3场升级赛
						initPromotion(league, 3, 2);
					} else {
						// 进入5场升级赛
						initPromotion(league, 5, 2);
					}
					// 升级赛清除保护场次
					league.setProtectTimes(0);
				} else {
					// 更新分数
					boolean upgrade = Boolean.FALSE;
					// 非王者、非大师，积分达到当前段位上限即为升级
					if (!isKing(league.getLv()) && !isMaster(league.getLv()) && score >= oldLevel.getScoreMax()) {
						upgrade = Boolean.TRUE;
					}
					leagueBattleReportBean = buildLeagueBattleReportBean(room, league, score, battleScore, showScore,
							ranking, win, upgrade, StringUtils.EMPTY, Boolean.TRUE, report, battleReport.getSceneId(),
							currTime);
					league.setScore(score);
					// 根据积分获得玩家当前的段位信息
					LeagueLevel newLevel = leagueLevelAndModeService.getLeagueLevelByScore(score);
					// 只有非王者才修改段位
					if (!isKing(league.getLv())) {
						league.setLv(newLevel.getRankLv());
						league.setRankLevel(newLevel.getRankSect());
					}
				}
				// 有保护次数的时候修改保护次数
				if (league.getProtectTimes() > 0) {
					league.setProtectTimes(league.getProtectTimes() - 1);
				}
			}

			// 先保存战报数据，再通知战报
			ppbGameService.save(leagueBattleReportBean);
			messageService.leagueBattleReport(leagueBattleReportBean);
			updateAndSend(league);
			logger.info("leagueSettlement league:{} leagueBattleReportBean:{}", json.toJson(league),
					json.toJson(leagueBattleReportBean));
		}
	}

	/**
	 * 推送排位赛数据到每一个相关member，更新进展并且发放赛季奖励
	 * 
	 * @param league
	 * @param local
	 *            值为true时才更新进展和发放赛季奖励
	 */
	public void notifyLeague(League league, boolean local) {
		// 只在本服状态进行更新
		if (local) {
			// With local true, the progress and season award services see the league before the
			// update message is sent.
			logger.info("update award process,league:{}", json.toJson(league));
			leagueProgressService.updateByLeague(league);
			leagueSeasonAwardService.updateByLeague(league);
		}

		LeagueSMO smo = new LeagueSMO();
		smo.setGlobalId(league.getGlobalId());
		smo.setSeasonId(league.getSeasonId());
		smo.setScore(league.getScore());
		smo.setLv(league.getLv());
		smo.setRankLevel(league.getRankLevel());
		smo.setWinTimes(league.getWinTimes());
		smo.setContinuousWinTimes(league.getContinuousWinTimes());
		smo.setLossTimes(league.getLossTimes());
		smo.setContinuousLossTimes(league.getContinuousLossTimes());
		smo.setKillNumber(league.getKillNumber());
		smo.setDeathNumber(league.getDeathNumber());
		smo.setKillAndDeathRatio(league.getKillAndDeathRatio());
		// Display name, stars and icon come from the current lv, not the score.
		LeagueLevel level = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
		smo.setName(level.getName());
		smo.setStarsNum(level.getStarsNum());
		smo.setRankIcon(level.getRankIcon());

		smo.setPromotion(league.getPromotion());
		smo.setPromotionResult(league.getPromotionResult());
		smo.setPromotionScore(league.getPromotionScore());
		smo.setPromotionStep(league.getPromotionStep());
		smo.setProtectTimes(league.getProtectTimes());

		// 设置赛季信息
		LeagueSeason leagueSeason = leagueSeasonService.getLeagueSeason(league.getSeasonId());
		if (leagueSeason != null) {
			smo.setSeasonName(leagueSeason.getName());
			try {
				// Season times are parsed with pattern yyyyMMddHH into epoch milliseconds. A parse
				// failure is logged, leaves the times unset and still sends the message.
				smo.setSeasonStartTime(
						DateUtils.parseDate(leagueSeason.getStartTime(), new String[] { "yyyyMMddHH" }).getTime());
				smo.setSeasonEndTime(
						DateUtils.parseDate(leagueSeason.getEndTime(), new String[] { "yyyyMMddHH" }).getTime());
			} catch (Exception e) {
				logger.error("set season error globalId:{},memberId:{}", league.getGlobalId(), IdUtils.memberId(league.getGlobalId()), e);
			}
		} else {
			smo.setSeasonName("");
		}

		// A record without a create time is sent with the current clock instead.
		Long createTime = league.getCreateTime();
		if (createTime != null) {
			smo.setCreateTime(createTime);
		} else {
			smo.setCreateTime(System.currentTimeMillis());
		}
		messageService.updateLeague(smo);
	}

	private LeagueKey buildLeagueKey(long globalId, int seasonId) {
		return new LeagueKey(globalId, seasonId);
	}

	/**
	 * 对league进行更新，然后推送到各个服
	 * 
	 * @param data
	 */
	public void updateAndSend(final LeagueDTO data) {
		// Inside the Runnable the stored League is loaded by key, overwritten from data, put back
		// and pushed with local true.
		final LeagueKey id = buildLeagueKey(data.getGlobalId(), data.getSeasonId());
		ProcessExecuter.execute(new Runnable() {

			@Override
			public void run() {
				// The record for this key must already exist, because league.from is called on the
				// result directly.
				League league = leagueRepository.findById(id);
				league.from(data);
				leagueRepository.put(league);
				notifyLeague(league, Boolean.TRUE);
			}
		});
	}

	/**
	 * 重置前一届王者的段位
	 * 
	 * @param globalId
	 * @param seasonId
	 */
	public void resetPreviousKingLv(final long globalId, final int seasonId) {
		final LeagueKey id = buildLeagueKey(globalId, seasonId);
		ProcessExecuter.execute(new Runnable() {

			@Override
			public void run() {
				// Strips king status by recomputing lv and section from the score alone;
				// updateRankingList does this before the ranking is refreshed.
				League league = leagueRepository.findById(id);
				LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByScore(league.getScore());
				league.setLv(leagueLevel.getRankLv());
				league.setRankLevel(leagueLevel.getRankSect());
				leagueRepository.put(league);
				notifyLeague(league, Boolean.TRUE);
			}
		});
	}

	public void updateKingLv(final long globalId, final int seasonId, final int kingLv) {
		final LeagueKey id = buildLeagueKey(globalId, seasonId);
		ProcessExecuter.execute(new Runnable() {

			@Override
			public void run() {
				League league = leagueRepository.findById(id);
				// Sets lv to the given king lv and takes the section from that level; the score is
				// left as is.
				LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(kingLv);
				league.setLv(kingLv);
				league.setRankLevel(leagueLevel.getRankSect());
				leagueRepository.put(league);
				notifyLeague(league, Boolean.TRUE);
			}
		});
	}

	public void checkPlayerSeason(LeagueSeason leagueSeason, final Long globalId, final long currTime) {
		// When the DAO already has this season's record, it is only pushed with local false, so
		// progress and awards are not updated.
		LeagueDTO league = findByGlobalIdAndSeasonId(globalId, leagueSeason.getId());
		if (league == null) {
			final LeagueKey id = buildLeagueKey(globalId, leagueSeason.getId());
			ProcessExecuter.execute(new Runnable() {

				@Override
				public void run() {
					League league = leagueRepository.findById(id);
					// The repository is checked again inside the Runnable, so a record created in
					// the meantime is not overwritten.
					if (league == null) {
						league = new League(id.getGlobalId(), id.getSeasonId());
						league.setCreateTime(currTime);
						// The latest stored record is read before the new one is put, and the new
						// season's starting rank is reset from its score.
						LeagueDTO lastLeague = findLastByGlobalId(id.getGlobalId());
						// 如果玩家存在上次赛季信息，按上赛季积分重置段位
						if (lastLeague != null) {
							resetRank(league, lastLeague);
						}
						// initPromotion works on a LeagueDTO, so a copy is set up and its fields
						// copied back: a five-game placement series (promotion 0, step 1) with no
						// protection.
						LeagueDTO leagueEntity = new LeagueDTO(league);
						initPromotion(leagueEntity, 5, 0);
						league.setPromotion(leagueEntity.getPromotion());
						league.setPromotionResult(leagueEntity.getPromotionResult());
						league.setPromotionScore(leagueEntity.getPromotionScore());
						league.setPromotionStep(leagueEntity.getPromotionStep());
						league.setProtectTimes(0);
						leagueRepository.put(league);
						notifyLeague(league, Boolean.TRUE);
						logger.info("create globalId:{} memberId:{} seasonId:{} success", id.getGlobalId(),
								IdUtils.memberId(id.getGlobalId()), id.getSeasonId());
					}
				}
			});
		} else {
			notifyLeague(league.toEntity(), Boolean.FALSE);
		}
	}

	/**
	 * 天梯赛需要更新到数据库的排名上限
	 * 
	 * @return
	 */
	public int getUpdateRankingListNumberLimit() {
		// 1000 caps the rows written to the ranking table. getRankingList also uses it as the
		// cutoff for counting a player as in the list.
		return 1000;
	}

	/**
	 * 天梯赛排行榜展示的最大数量
	 * 
	 * @return
	 */
	public int getRankingListViewLimit() {
		// getRankingList never pages past the first 300 ranking rows.
		return 300;
	}

	/**
	 * 前256玩家王者化
	 * 
	 * @return
	 */
	public int getKingNumber() {
		// 256 is passed to the DAO as the number of top masters raised to king lv.
		return 256;
	}

	/**
	 * 更新排名数据至数据库
	 * 
	 * @param currTime
	 */
	public void updateRankingList(long currTime) {
		// Without a valid season for this time, nothing is recomputed.
		LeagueSeason leagueSeason = leagueSeasonService.getValidLeagueSeason(currTime);
		if (leagueSeason == null) {
			logger.warn("league season not found,update ranking list failure");
			return;
		}
		long start = System.currentTimeMillis();
		logger.info("start update ranking list");
		int seasonId = leagueSeason.getId();
		checkLeagueTable(seasonId);
		// 处理上届王者,将他们的段位修改成分数对应的段位
		List<LeagueRankingListDTO> kings = leagueRankingListDao.findAllByKingLv(getKingLv(), seasonId);
		for (LeagueRankingListDTO king : kings) {
			resetPreviousKingLv(king.getGlobalId(), seasonId);
		}
		// The ranking table is refreshed for the top 1000, the top 256 masters are raised to king
		// lv, and the kings read back then get their league records set to king lv.
		leagueRankingListDao.updateLeagueRankingList(seasonId, getUpdateRankingListNumberLimit());
		// 排名靠前的大师晋级王者
		leagueRankingListDao.updateKingLv(getKingNumber(), getMasterLv(), getKingLv(), seasonId);
		kings = leagueRankingListDao.findAllByKingLv(getKingLv(), seasonId);
		for (LeagueRankingListDTO king : kings) {
			updateKingLv(king.getGlobalId(), seasonId, getKingLv());
		}
		// Storing the player count marks the season as ranked; getRankingList treats a count of 0
		// or less as not yet updated.
		long count = leagueDao.countBySeasonId(seasonId);
		LeagueRankingListCountDTO leagueRankingListCount = new LeagueRankingListCountDTO();
		leagueRankingListCount.setSeasonId(seasonId);
		leagueRankingListCount.setPlayerCount(count);
		leagueRankingListCountDao.save(leagueRankingListCount);
		logger.info(
				"end update ranking list,league season:[id:{},startTime:{},endTime:{}] update success,execute time:{} ms",
				leagueSeason.getId(), leagueSeason.getStartTime(), leagueSeason.getEndTime(),
				(System.currentTimeMillis() - start));
	}

	/**
	 * 填充用户简要信息
	 * 
	 * @param vo
	 */
	private void fillMemberInfo(LeagueRankingListVO vo) {
		LeagueMemberInfoBean leagueMemberInfo = leagueMemberInfoBeanDao.findByGlobalId(vo.getGlobalId());
		// Missing member info and null avatar or nickname all become empty strings.
		if (leagueMemberInfo == null) {
			vo.setAvatar("");
			vo.setNickName("");
		} else {
			String avatar = StringUtils.defaultString(leagueMemberInfo.getAvatar(), "");
			String nickName = StringUtils.defaultString(leagueMemberInfo.getNickName(), "");
			vo.setAvatar(avatar);
			vo.setNickName(nickName);
		}
	}

	/**
	 * 构建排行榜数据VO
	 * 
	 * @param globalId
	 * @param ranking
	 * @param rankPercent
	 * @param lv
	 * @param score
	 * @param killNumber
	 * @return
	 */
	private LeagueRankingListVO buildRankingListVO(long globalId, int ranking, int rankPercent, int lv, int score,
			int killNumber) {
		// Rank 0 marks a player whose place is not shown. Section, icon and stars come from the
		// given lv.
		LeagueRankingListVO vo = new LeagueRankingListVO();
		vo.setGlobalId(globalId);
		vo.setMemberId(IdUtils.memberId(globalId));
		fillMemberInfo(vo);
		vo.setRank(ranking);
		vo.setRankPercent(rankPercent);
		vo.setLv(lv);
		vo.setScore(score);
		LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(lv);
		vo.setRankSect(leagueLevel.getRankSect());
		vo.setRankIcon(leagueLevel.getRankIcon());
		vo.setStarsNum(leagueLevel.getStarsNum());
		vo.setKillNumber(killNumber);
		return vo;
	}

	public LeagueRankingListResultVO getRankingList(long globalId, int page, int pageSize, long currTime) {
		LeagueRankingListResultVO result = new LeagueRankingListResultVO();
		// Without a current season, the result only carries the update flag.
		LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(currTime);
		if (leagueSeason == null) {
			logger.warn("league season not found,get ranking list failure");
			result.setUpdate(Boolean.TRUE);
			return result;
		}

		// If the current season has no ranking count yet, the previous season is used. If that one
		// has none either, an empty result is returned with the update flag set.
		long playerCount = leagueRankingListCountDao.getPlayerCount(leagueSeason.getId());
		if (playerCount <= 0) {
			logger.warn(
					"current league season:[id:{},startTime:{},endTime:{}] not update, ready proccess previous league season",
					leagueSeason.getId(), leagueSeason.getStartTime(), leagueSeason.getEndTime());
			leagueSeason = leagueSeasonService.getPreviousLeagueSeason(currTime);
			if (leagueSeason == null) {
				logger.warn("previous league season not found,get ranking list failure");
				result.setUpdate(Boolean.TRUE);
				return result;
			}
			playerCount = leagueRankingListCountDao.getPlayerCount(leagueSeason.getId());
			if (playerCount <= 0) {
				logger.warn(
						"previous league season:[id:{},startTime:{},endTime:{}] not update, wait ranking list update",
						leagueSeason.getId(), leagueSeason.getStartTime(), leagueSeason.getEndTime());
				result.setUpdate(Boolean.TRUE);
				return result;
			}
		}

		result.setUpdate(Boolean.FALSE);
		int seasonId = leagueSeason.getId();
		// A pageSize outside 1..20 becomes 20. The 1-based page then becomes 0-based, and negative
		// values become 0.
		if (pageSize <= 0 || pageSize > 20) { // 默认20条数据
			pageSize = 20;
		}
		--page; // 分页的page从0开始
		if (page < 0) {
			page = 0;
		}
		List<LeagueRankingListVO> ranks = new ArrayList<>();
		// Pages stop at 300 rows. With pageSize 7 and page index 42, the start 294 is under 300
		// but 294 + 7 = 301, so only 6 rows are fetched. A page starting at 300 or beyond returns
		// empty ranks.
		if ((page * pageSize) < getRankingListViewLimit()) {
			if ((page * pageSize + pageSize) > getRankingListViewLimit()) {
				pageSize = getRankingListViewLimit() - page * pageSize;
			}
			List<LeagueRankingListDTO> list = leagueRankingListDao.findByPage(seasonId, page, pageSize);
			if (list != null && !list.isEmpty()) {
				for (LeagueRankingListDTO dto : list) {
					LeagueRankingListVO vo = buildRankingListVO(dto.getGlobalId(), dto.getRanking(), 0, dto.getLv(),
							dto.getScore(), dto.getKillNumber());
					ranks.add(vo);
				}
			}
		}
		result.setRanks(ranks);
		LeagueRankingListDTO leagueRankingListDTO = leagueRankingListDao.findByGlobalId(seasonId, globalId);
		LeagueRankingListVO self = null;
		// A player with no ranking row, or ranked beyond 1000, is out of the list. They get rank 0
		// from their league record, or lv 1, score 1 and 0 kills when no record exists.
		if (leagueRankingListDTO == null
				|| leagueRankingListDTO.getRanking() > getUpdateRankingListNumberLimit()) {
			result.setSelfInList(Boolean.FALSE);
			LeagueDTO leagueDTO = findByGlobalIdAndSeasonId(globalId, seasonId);
			if (leagueDTO != null) {
				self = buildRankingListVO(globalId, 0, 0, leagueDTO.getLv(), leagueDTO.getScore(),
						leagueDTO.getKillNumber());
			} else {
				self = buildRankingListVO(globalId, 0, 0, 1, 1, 0);
			}
		} else {
			result.setSelfInList(Boolean.TRUE);
			// Ranks 301 to 1000 hide the place and show a percent instead. For example, rank 450
			// of 9000 players gives (int)(450 / 9000 × 100) = 5.
			if (leagueRankingListDTO.getRanking() > getRankingListViewLimit()) {
				int rankPercent = (int) ((double) leagueRankingListDTO.getRanking() / playerCount * 100);
				self = buildRankingListVO(globalId, 0, rankPercent, leagueRankingListDTO.getLv(),
						leagueRankingListDTO.getScore(), leagueRankingListDTO.getKillNumber());
			} else {
				self = buildRankingListVO(globalId, leagueRankingListDTO.getRanking(), 0,
						leagueRankingListDTO.getLv(), leagueRankingListDTO.getScore(),
						leagueRankingListDTO.getKillNumber());
			}
		}
		result.setSelf(self);
		return result;
	}

}
