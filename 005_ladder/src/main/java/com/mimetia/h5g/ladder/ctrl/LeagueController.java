/*
 * Exposes the ranked-league endpoints under /league. They cover matchmaking checks, joining and
 * leaving the queue, and read-only views of the player's league record, the current season, rank
 * with its modes, recent battle reports and the ranking list. Each handler turns the globalId
 * request string into a numeric id with IdUtils and hands off to the injected services. Matching
 * calls are stamped with the system clock, while season lookups use TimesService time. The rank
 * and feat views first resolve the current season and call checkPlayerSeason, and only then read
 * the player's latest league record. Errors in those views are logged and answered with a new
 * success response that carries only a flag or an error marker.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.LeagueMode;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.PBBTeam;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.service.LeagueLevelAndModeService;
import com.mimetia.h5g.ladder.service.LeagueMatchService;
import com.mimetia.h5g.ladder.service.LeagueSeasonService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.LeagueTeamService;
import com.mimetia.h5g.ladder.service.PPBGameService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.ladder.vo.LeagueRankingListResultVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/league")
public class LeagueController {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private LeagueSeasonService leagueSeasonService;
	@Autowired
	private LeagueService leagueService;
	@Autowired
	private LeagueLevelAndModeService leagueLevelAndModeService;
	@Autowired
	private PPBGameService ppbGameService;
	@Autowired
	private LeagueMatchService leagueMatchService;
	@Autowired
	private LeagueTeamService leagueTeamService;
	@Autowired
	private TimesService timesService;

	/**
	 * Asks the match service whether the player may match at the current millisecond time. When
	 * the answer is false, the pair's second value is returned as retryLeftTime so the client
	 * knows how long to wait.
	 */
	@RequestMapping("/checkmatch")
	@ResponseBody
	public CommonVO checkmatch(String globalId) {
		PairServiceResult<Boolean, Long> rslt = leagueMatchService.checkMatch(IdUtils.globalId(globalId), System.currentTimeMillis());

		if (rslt.getA())
			return CommonVO.success("okToMatch", true);
		else
			return CommonVO.success("okToMatch", false).append("retryLeftTime", rslt.getB());
	}

	/**
	 * Map ids accepted only when modeId is 6 or 14; other modes skip this check. The default map 0
	 * is in the list, so a request that omits the map parameter passes.
	 */
	private List<Integer> maps = Arrays.asList(0, 31, 85, 42, 129, 760, 920);

	/**
	 * Builds the player's league team, checks it and puts it in the match queue. The team must
	 * exist and have a leader before the map is checked. The chosen map is set on the team even in
	 * modes that do not restrict it.
	 */
	@RequestMapping("/match")
	@ResponseBody
	public CommonVO match(String globalId, int modeId, boolean sce,//
			@RequestParam(value = "map", required = false, defaultValue = "0") int map,//
			@RequestParam(value = "channelid", required = false, defaultValue = "1") Integer channelid) {

		PBBTeam team = leagueTeamService.makeLeaguePBBTeam(IdUtils.globalId(globalId));

		// 模式6、14下找不到队伍时先创建队伍
		if (team == null && (6 == modeId || 14 == modeId)) {

			// createTeam gets the raw id parsed with Long.valueOf, the sce flag and the map. The
			// lookup is then repeated so the new team is used; if it is still null, the check
			// below rejects the request.
			leagueTeamService.createTeam(Long.valueOf(globalId), sce, "", map);

			team = leagueTeamService.makeLeaguePBBTeam(IdUtils.globalId(globalId));

		}

		// Reached by other modes when no team exists, or by modes 6 and 14 when creation still
		// produced no team.
		if (team == null) {
			logger.warn("globalId={}, memberId={} team not exists", globalId, IdUtils.memberId(globalId));

			return CommonVO.unsuccess("team not exists");
		}
		if (team.getLeaderTeamMemberInfo() == null) {
			logger.warn("globalId={}, memberId={} team leader is empty", globalId, IdUtils.memberId(globalId));

			return CommonVO.unsuccess("team leader is empty");
		}
		// This check runs after any team creation above, so the map given to createTeam has not
		// yet been validated.
		if (6 == modeId || 14 == modeId) {

			if (maps.contains(map) == false) {
				return CommonVO.unsuccess("map error");
			}
		}

		team.setMapId(map);
		// pvp-队伍进入匹配通道
		PairServiceResult<Boolean, Long> rslt = leagueMatchService.addToMatch(team, modeId, sce, System.currentTimeMillis(), channelid);

		// On failure the pair's second value goes back as retryLeftTime, the same way checkmatch
		// reports it.
		boolean success = rslt.getA();

		if (success)
			return CommonVO.success();
		else {
			return CommonVO.unsuccess("canNotMatch").append("retryLeftTime", rslt.getB());
		}
	}

	@RequestMapping("/cancelmatch")
	@ResponseBody
	public CommonVO cancelmatch(String globalId) {

		// Only the boolean from cancelMatch decides the reply; no retry time is returned here.
		boolean success = leagueMatchService.cancelMatch(IdUtils.globalId(globalId));

		if (success)
			return CommonVO.success();
		else
			return CommonVO.unsuccess("can not cancel");
	}

	/**
	 * Reports the player's latest league record without checking the current season, so the record
	 * may belong to any season. The season name is therefore looked up by the record's own
	 * seasonId.
	 */
	@RequestMapping("/info")
	@ResponseBody
	public CommonVO info(String globalId) {
		CommonVO vo = CommonVO.success();
		try {
			LeagueDTO league = leagueService.findLastByGlobalId(IdUtils.globalId(globalId));
			if (league != null) {
				LeagueLevel level = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
				vo.append("rankScore", league.getScore());
				// rankScoreMax and rankName are worked out by the league service from the player's
				// lv and score together with the level row. /rank, by contrast, sends the level's
				// scoreMax as is.
				vo.append("rankScoreMax", leagueService.getRankScoreMax(league.getLv(), league.getScore(), level.getScoreMax()));
				vo.append("rankLv", league.getLv());
				vo.append("rankLevel", league.getRankLevel());
				vo.append("rankName", leagueService.getRankName(league.getLv(), league.getScore(), level.getName()));
				vo.append("starsNumber", level.getStarsNum());
				vo.append("rankIcon", level.getRankIcon());
				vo.append("promotion", league.getPromotion());
				// Promotion states 0 and 2 attach the stored result split on the pipe character,
				// so "1|0|1" becomes ["1","0","1"]. Other states send no list.
				if (league.getPromotion() == 0 || league.getPromotion() == 2) {
					vo.append("promotionList", league.getPromotionResult().split("\\|"));
				}
				LeagueSeason leagueSeason = leagueSeasonService.getLeagueSeason(league.getSeasonId());
				vo.append("seasonName", leagueSeason.getName());
				vo.append("isExist", Boolean.TRUE);
			} else {// 无数据
				vo.append("isExist", Boolean.FALSE);
			}

		} catch (Exception e) {
			// Any exception, including a missing level or season row, replaces the partly filled
			// response with one that says only isExist false. The client then sees the same reply
			// as when no record exists.
			vo = CommonVO.success();
			vo.append("isExist", Boolean.FALSE);
			logger.error("globalId:{}, memberId:{} race info error", globalId, IdUtils.memberId(globalId), e);
		}
		return vo;
	}

	/**
	 * Returns the current season's id, title, start and end as epoch milliseconds, and its
	 * rewards. isEnable false means either that no season is current or that building the reply
	 * failed.
	 */
	@RequestMapping("/season")
	@ResponseBody
	public CommonVO season(String globalId) {
		LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
		if (leagueSeason == null) {// 无赛季
			logger.warn("current league season not found");
			CommonVO vo = CommonVO.success();
			vo.append("isEnable", Boolean.FALSE);
			return vo;
		}
		CommonVO vo = CommonVO.success();
		try {
			// If the player's season check throws, no season fields are sent and the catch answers
			// isEnable false.
			leagueService.checkPlayerSeason(leagueSeason, IdUtils.globalId(globalId), timesService.getTime());

			vo.append("seasonId", leagueSeason.getId());
			vo.append("title", leagueSeason.getName());
			// Season times are stored as yyyyMMddHH strings and parsed in the server's default
			// time zone. A string that does not fit the pattern throws ParseException, which the
			// catch turns into isEnable false.
			vo.append("startTime", DateUtils.parseDate(leagueSeason.getStartTime(), new String[] { "yyyyMMddHH" }).getTime());
			vo.append("endTime", DateUtils.parseDate(leagueSeason.getEndTime(), new String[] { "yyyyMMddHH" }).getTime());
			vo.append("isEnable", Boolean.TRUE);
			vo.append("showReward", leagueSeason.getRewards());

		} catch (Exception e) {
			vo = CommonVO.success();
			vo.append("isEnable", Boolean.FALSE);
			logger.error("globalId:{}, memberId:{} race season error", globalId, IdUtils.memberId(globalId), e);
		}
		return vo;
	}

	/**
	 * Checks the current season first. It then sends rankLv, rankSect, starsNum and scoreMax
	 * straight from the LeagueLevel row, together with the modes set up for that level.
	 */
	@RequestMapping("/rank")
	@ResponseBody
	public CommonVO rank(String globalId) {
		LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
		if (leagueSeason == null) {// 无赛季
			CommonVO vo = CommonVO.success();
			vo.append("ERROR", "SEASON_DISABLE");
			return vo;
		}
		CommonVO vo = CommonVO.success();
		try {
			long gid = IdUtils.globalId(globalId);
			leagueService.checkPlayerSeason(leagueSeason, gid, timesService.getTime());
			LeagueDTO league = leagueService.findLastByGlobalId(gid);

			LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());

			vo.append("rankLv", leagueLevel.getRankLv());
			vo.append("rankName", leagueService.getRankName(league.getLv(), league.getScore(), leagueLevel.getName()));
			vo.append("rankSect", leagueLevel.getRankSect());
			vo.append("starsNum", leagueLevel.getStarsNum());
			vo.append("rankIcon", leagueLevel.getRankIcon());
			vo.append("rankScore", league.getScore());
			vo.append("rankScoreMax", leagueLevel.getScoreMax());
			vo.append("promotion", league.getPromotion());
			if (league.getPromotion() == 0 || league.getPromotion() == 2) {
				vo.append("promotionList", league.getPromotionResult().split("\\|"));
			}
			// Modes are looked up by the level row's id, not by the player's lv. Each mode becomes
			// a map of strings, and the type is sent under the key modeTpye.
			List<LeagueMode> leagueModes = leagueLevelAndModeService.getLeagueModeById(leagueLevel.getId());
			List<Map<String, String>> modeList = new ArrayList<Map<String, String>>();
			for (LeagueMode leagueMode : leagueModes) {
				Map<String, String> modeItem = new HashMap<String, String>();
				modeItem.put("modeId", leagueMode.getModeId());
				modeItem.put("modeName", leagueMode.getModeName());
				modeItem.put("modeIcon", leagueMode.getModeIcon());
				modeItem.put("modeTpye", leagueMode.getModeType());
				modeList.add(modeItem);
			}
			vo.append("modeList", modeList);
		} catch (Exception e) {
			// Any error yields the same SEASON_DISABLE marker as having no season, and fields
			// appended before the error are dropped.
			vo = CommonVO.success();
			vo.append("ERROR", "SEASON_DISABLE");
			logger.error("globalId:{},memberId:{} race rank error", globalId, IdUtils.memberId(globalId), e);
		}
		return vo;
	}

	/**
	 * Runs the same season check as /rank, then sums up the player's wins, kills and kill/death
	 * ratio with the reports from queryFirst4LeagueBattleReports.
	 */
	@RequestMapping("/feat")
	@ResponseBody
	public CommonVO feat(String globalId) {
		LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
		if (leagueSeason == null) {// 无赛季
			CommonVO vo = CommonVO.success();
			vo.append("ERROR", "SEASON_DISABLE");
			return vo;
		}
		CommonVO vo = CommonVO.success();
		try {
			long gid = IdUtils.globalId(globalId);
			leagueService.checkPlayerSeason(leagueSeason, gid, timesService.getTime());
			LeagueDTO league = leagueService.findLastByGlobalId(gid);
			LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByLv(league.getLv());
			vo.append("rankName", leagueService.getRankName(league.getLv(), league.getScore(), leagueLevel.getName()));
			vo.append("rankIcon", leagueLevel.getRankIcon());
			vo.append("rankScore", league.getScore());
			vo.append("winTimes", league.getWinTimes());
			vo.append("killNumber", league.getKillNumber());
			vo.append("killAndDeathRatio", league.getKillAndDeathRatio());
			List<LeagueBattleReportBean> leagueBattleReportBeans = ppbGameService.queryFirst4LeagueBattleReports(gid);
			List<Map<String, Object>> featList = new ArrayList<Map<String, Object>>();
			// Each report becomes a map of time, mode name, kills, deaths, assists, result and
			// weapon code and name. An empty report list gives an empty featList.
			for (LeagueBattleReportBean leagueBattleReportBean : leagueBattleReportBeans) {
				Map<String, Object> feat = new HashMap<String, Object>();
				feat.put("featTime", leagueBattleReportBean.getBattleTime());
				feat.put("featName", leagueBattleReportBean.getModeName());
				feat.put("featKillNumber", leagueBattleReportBean.getKillNumber());
				feat.put("featDeathNumber", leagueBattleReportBean.getDeathNumber());
				feat.put("featAssistsNum", leagueBattleReportBean.getAssistsNumber());
				feat.put("featResult", leagueBattleReportBean.getResult());
				feat.put("featWeaponCode", leagueBattleReportBean.getWeaponCode());
				feat.put("featWeaponName", leagueBattleReportBean.getWeaponName());
				featList.add(feat);
			}
			vo.append("featList", featList);
		} catch (Exception e) {
			vo = CommonVO.success();
			vo.append("ERROR", "SEASON_DISABLE");
			logger.error("globalId:{},memberId:{} race feat error", globalId, IdUtils.memberId(globalId), e);
		}
		return vo;
	}

	@RequestMapping("/rankingList")
	@ResponseBody
	public CommonVO rankingList(String globalId, int page, int pageSize) {
		LeagueRankingListResultVO result = leagueService.getRankingList(IdUtils.globalId(globalId), page, pageSize,
				timesService.getTime());
		return CommonVO.success("result", result);
	}

}
