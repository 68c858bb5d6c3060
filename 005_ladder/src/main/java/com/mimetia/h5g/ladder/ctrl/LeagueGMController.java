/*
 * Administrative endpoints under /leaguegm. They reload level and season configuration, overwrite
 * a player's rank score, inspect or clear the match pools, rebuild the ranking list, redeem
 * exchange codes and read a stored season score. The reload and ranking-list handlers report
 * failures through unsuccess, while updateRankScore answers with a success response carrying an
 * ERROR field. The pool endpoints read and clear the matching state kept by LeagueMatchService,
 * the same service the /league match endpoints use.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeResult;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.service.LeagueLevelAndModeService;
import com.mimetia.h5g.ladder.service.LeagueMatchService;
import com.mimetia.h5g.ladder.service.LeagueSeasonService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.ladder.service.exchange.ExchangeCodeService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/leaguegm")
public class LeagueGMController {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private LeagueLevelAndModeService leagueLevelAndModeService;
	@Autowired
	private LeagueSeasonService leagueSeasonService;
	@Autowired
	private LeagueService leagueService;
	@Autowired
	private LeagueMatchService leagueMatchService;
	@Autowired
	private ExchangeCodeService exchangeCodeService;
	@Autowired
	private TimesService timesService;

	@RequestMapping("/updateRaceLevel")
	@ResponseBody
	public CommonVO updateRaceLevel() {
		CommonVO vo = CommonVO.success();
		try {
			leagueLevelAndModeService.update();
		} catch (Exception e) {
			logger.error("update race level error", e);
			vo = CommonVO.unsuccess(e.getMessage());
		}
		return vo;
	}

	@RequestMapping("/updateSeason")
	@ResponseBody
	public CommonVO updateSeason() {
		CommonVO vo = CommonVO.success();
		try {
			leagueSeasonService.update();
		} catch (Exception e) {
			logger.error("update season error", e);
			vo = CommonVO.unsuccess(e.getMessage());
		}
		return vo;
	}

	@RequestMapping("/updateRankScore")
	@ResponseBody
	public CommonVO updateRankScore(String id, String channel, String score) {
		LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
		if (leagueSeason == null) {// 无赛季
			CommonVO vo = CommonVO.success();
			vo.append("ERROR", "SEASON_DISABLE");
			return vo;
		}
		ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
		if (channelConstant == null) {
			CommonVO vo = CommonVO.success();
			vo.append("ERROR", "channel " + channel + " not found");
			return vo;
		}
		CommonVO vo = CommonVO.success();

		try {
			// 得到玩家ID
			long globalId = IdUtils.globalId(id, channelConstant);
			// A score that is not a number throws NumberFormatException, which is reported in the
			// ERROR field.
			int memberScore = Integer.valueOf(score);

			leagueService.checkPlayerSeason(leagueSeason, globalId, timesService.getTime());// 检查玩家是否有排位数据

			LeagueDTO league = leagueService.findLastByGlobalId(globalId);

			// Lv and rank section are taken from the level that holds memberScore, so they stay
			// consistent with the new score.
			LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByScore(memberScore);
			league.setScore(memberScore);
			league.setLv(leagueLevel.getRankLv());
			league.setRankLevel(leagueLevel.getRankSect());

			// Promotion is set to state 1, for which /league/info and /league/rank send no
			// promotionList. The promotion result, score, step and protectTimes are cleared so no
			// earlier progress carries over.
			league.setPromotion(1);
			league.setPromotionResult("");

			league.setPromotionScore("");
			league.setPromotionStep(0);

			league.setProtectTimes(0);
			leagueService.updateAndSend(league);

		} catch (Exception e) {
			vo = CommonVO.success();
			vo.append("ERROR", e.getMessage());
			logger.error("error", e);
		}

		return vo;
	}

	@RequestMapping("/pools")
	@ResponseBody
	public CommonVO pools() {
		// Returns every pool the match service holds, keyed by string, with its match units.
		Map<String, MatchUnit<Long>[]> allPools = leagueMatchService.queryAllPools();
		return CommonVO.success(allPools);
	}

	@RequestMapping("/rankingList")
	@ResponseBody
	public CommonVO rankingList() {
		CommonVO result = null;
		try {
			// Rebuilds the ranking list at the TimesService time. The client learns only success
			// or a generic ERROR.
			leagueService.updateRankingList(timesService.getTime());
			result = CommonVO.success();
		} catch (Exception e) {
			logger.error("error", e);
			result = CommonVO.unsuccess("ERROR");
		}

		return result;
	}

	@RequestMapping("/exchange")
	@ResponseBody
	public CommonVO exchange(String globalId, String exchangeCode) {
		// The response is a success whenever exchange returns; the real outcome is in the result
		// and message fields copied from the ExchangeResult.
		ExchangeResult exchangeResult = exchangeCodeService.exchange(IdUtils.globalId(globalId), exchangeCode);
		return CommonVO.success().append("message", exchangeResult.getMessage()).append("result", exchangeResult.getResult())
				.append("itemType", exchangeResult.getItemType()).append("itemId", exchangeResult.getItemId());
	}

	@RequestMapping("/seasonScore")
	@ResponseBody
	public CommonVO seasonScore(String memberId, int seasonId) {
		// Looks up by memberId, not globalId. The score is an Integer, so a null from the service
		// is passed into the reply unchanged.
		Integer score = leagueService.findByMemberIdAndSeasonId(Long.valueOf(memberId), seasonId);
		return CommonVO.success().append("seasonId", seasonId).append("memberId", memberId).append("score", score);
	}

	@RequestMapping("/sl")
	@ResponseBody
	public CommonVO sl() {
		return leagueMatchService.sl();
	}

	@RequestMapping("/clear")
	@ResponseBody
	public CommonVO clear() {
		// Clears the match line and then returns the same status view as /sl, so the result of
		// clearing can be seen.
		leagueMatchService.clearLine();
		return leagueMatchService.sl();
	}

}
