/*
 * Exposes HTTP endpoints for league-season rewards: listing reward tiers, reporting a player's
 * highest level and pending rewards for a season, and claiming tier or master-star rewards. Each
 * player-specific handler converts the request's globalId through IdUtils and hands the award work
 * to LeagueSeasonAwardService. TimesService is the one clock, so the season lookups and the claim
 * delay agree on the current time. Both claim endpoints act only on the season that
 * LeagueSeasonService reports as current, and return early when there is none.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;
import com.mimetia.h5g.ladder.service.LeagueProgressService;
import com.mimetia.h5g.ladder.service.LeagueSeasonAwardService;
import com.mimetia.h5g.ladder.service.LeagueSeasonService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.ladder.vo.LeagueSeasonBigAwardVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 赛季奖励
 */
@RestController
@RequestMapping("/leagueSeasonReward")
public class LeagueSeasonRewardController {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private LeagueSeasonAwardService leagueSeasonAwardService;
    @Autowired
    private LeagueProgressService leagueProgressService;
    @Autowired
    private LeagueSeasonService leagueSeasonService;
    @Autowired
    private LeagueService leagueService;
    @Autowired
    private TimesService timesService;

    /**
     * 奖励列表
     */
    @RequestMapping("/list")
    @ResponseBody
    public CommonVO list(String globalId) {
        // The tier list depends only on the TimesService time and not on globalId, so every caller
        // at the same moment gets the same levels.
        List<LeagueSeasonBigAwardVO> levels = leagueSeasonAwardService.seasonAwardList(timesService.getTime());
        // Defaults to 0, so a player with no progress record still gets a valid response instead
        // of an error.
        int masterStarCount = 0;
        LeagueProgressDTO leagueProgress = leagueProgressService.findByGlobalId(IdUtils.globalId(globalId));
        if(leagueProgress != null) {
            masterStarCount = leagueProgress.getMasterStarCount();
        }
        return CommonVO.success().append("levels", levels).append("masterStarCount", masterStarCount);
    }

    @RequestMapping("/progress")
    @ResponseBody
    public CommonVO progress(String globalId, String seasonId) {
        // Unlike currentProgress, the season comes from the caller, so a season other than the
        // current one can be queried. Integer.valueOf throws on a null or non-numeric seasonId.
        long gid = IdUtils.globalId(globalId);
        int sid = Integer.valueOf(seasonId);
        // getMaxLv yields the pair (level, score). Both values are echoed to the client and then
        // fed back into getPendingProgressIds to work out which rewards remain.
        Pair<Integer, Integer> pair = leagueSeasonAwardService.getMaxLv(gid, sid);
        int lv = pair.getLeft();
        int score = pair.getRight();
        CommonVO result = CommonVO.success();
        result.append("seasonId", sid);
        result.append("lv", lv);
        result.append("score", score);
        // king is derived purely from the level through LeagueService.isKing.
        if(leagueService.isKing(lv)) {
            result.append("king", Boolean.TRUE);
        } else {
            result.append("king", Boolean.FALSE);
        }
        // The left side of the pair is sent as masterRewardLevels and the right side as the
        // kingReward flag.
        Pair<List<Integer>, Boolean> rewardLevels = leagueSeasonAwardService.getPendingProgressIds(gid, sid, lv, score);
        result.append("masterRewardLevels", rewardLevels.getLeft());
        result.append("kingReward", rewardLevels.getRight());
        // For example, a seasonId of "5" while season 6 is current gives 6 != 5, so overTime is
        // true. A missing current season also sets it true.
        boolean overTime = false;
        LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
        if(leagueSeason == null) {
            logger.warn("globalId:{} memberId:{} current league season not found", globalId, IdUtils.memberId(globalId));
            overTime = true;
        } else if(leagueSeason.getId() != sid) {
            overTime = true;
        }
        result.append("overTime", overTime);
        return result;
    }

    @RequestMapping("/currentProgress")
    @ResponseBody
    public CommonVO currentProgress(String globalId) {
        // With no current season the response is still a success, flagged isEnable false, rather
        // than an error.
        LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
        if(leagueSeason == null) {
            logger.warn("current league season not found");
            CommonVO vo = CommonVO.success();
            vo.append("isEnable", Boolean.FALSE);
            return vo;
        }
        long gid = IdUtils.globalId(globalId);
        int seasonId = leagueSeason.getId();
        Pair<Integer, Integer> pair = leagueSeasonAwardService.getMaxLv(gid, seasonId);
        int lv = pair.getLeft();
        int score = pair.getRight();
        CommonVO result = CommonVO.success();
        result.append("seasonId", seasonId);
        result.append("lv", lv);
        result.append("score", score);
        if(leagueService.isKing(lv)) {
            result.append("king", Boolean.TRUE);
        } else {
            result.append("king", Boolean.FALSE);
        }
        // Same computation as progress, but always for the current season and without an overTime
        // flag.
        Pair<List<Integer>, Boolean> rewardLevels = leagueSeasonAwardService.getPendingProgressIds(gid, seasonId, lv, score);
        result.append("masterRewardLevels", rewardLevels.getLeft());
        result.append("kingReward", rewardLevels.getRight());
        return result;
    }

    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String globalId, String type, int level) {
        // The checks run in order: a current season must exist, the season must have run long
        // enough, and only then is the service claim made. Any earlier failure returns unsuccess
        // without calling the service.
        LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
        if(leagueSeason == null) {
            logger.warn("globalId:{} memberId:{} current league season not found", globalId, IdUtils.memberId(globalId));
            return CommonVO.unsuccess("can not take reward");
        }
        try {
            // The start time is a yyyyMMddHH string parsed by DateUtils. A malformed value throws
            // ParseException, which the catch below turns into a plain failure.
            long time = timesService.getTime() - DateUtils.parseDate(leagueSeason.getStartTime(), "yyyyMMddHH").getTime();
            // rewards can only be taken 14 days (in ms) after the season start
            if (time < 1209600000L) {
                logger.warn("globalId:{} memberId:{} take reward time is too early", globalId, IdUtils.memberId(globalId));
                return CommonVO.unsuccess("can not take reward limit 14 day");
            }
        } catch (Exception e) {
            logger.error("takeReward error,globalId:{} memberId:{},type:{},level:{}",globalId, IdUtils.memberId(globalId),type,level, e);
            return CommonVO.unsuccess("can not take reward");
        }
        List<RewardVo> rewards = leagueSeasonAwardService.takeReward(IdUtils.globalId(globalId), leagueSeason.getId(), type, level);
        // A null from the service is the refusal signal. An empty list would still be returned as
        // success.
        if(rewards==null){
            logger.warn("globalId:{} memberId:{} rewards is null", globalId, IdUtils.memberId(globalId));
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", rewards);
    }

    @RequestMapping("/takeMasterStarReward")
    @ResponseBody
    public CommonVO takeMasterStarReward(String globalId) {
        LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
        // With no current season the handler answers success with isEnable false and claims
        // nothing.
        if(leagueSeason == null) {
            leagueSeason = leagueSeasonService.getPreviousLeagueSeason(timesService.getTime());
            logger.warn("current league season not found");
            CommonVO vo = CommonVO.success();
            vo.append("isEnable", Boolean.FALSE);
            return vo;
        }
        // The fixed 3 is passed to the service unchanged. The result pairs the granted rewards
        // with a count that is returned as masterStarCount.
        Pair<List<RewardVo>, Integer> result = leagueSeasonAwardService.takeMasterStarReward(IdUtils.globalId(globalId), leagueSeason.getId(), 3);
        if(result == null) {
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", result.getLeft()).append("masterStarCount", result.getRight());
    }

}
