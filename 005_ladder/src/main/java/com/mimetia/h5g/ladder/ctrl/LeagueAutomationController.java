/*
 * Serves HTTP endpoints under /leagueAutomation that read a player's league record and run
 * scripted ladder settlements for a list of members. Most endpoints first reset each listed
 * member's score and promotion state through updateRankScore. They then call initSettlementInfo
 * one or more times, and finally re-read each member's latest league record. initSettlementInfo
 * builds a fixed match from one of three hard-coded data packs, saves the expected win rates for
 * that room, and passes a PPBRoom and a PPBBattleReport to LeagueService.settlement. A member's
 * position in the id list decides which slot of the pack's per-player arrays it receives, so
 * reordering the ids changes the outcome.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.dml.rooms.RoomTeam;
import com.mimetia.dml.rooms.tvt.TVTRoom;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.LeagueExpectedWinRate;
import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.LeagueSeason;
import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBLeagueAutomationData;
import com.mimetia.h5g.ladder.aggr.PPBRoom;
import com.mimetia.h5g.ladder.aggr.repository.LeagueExpectedWinRateRepository;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.service.LeagueLevelAndModeService;
import com.mimetia.h5g.ladder.service.LeagueSeasonService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.TimesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/leagueAutomation")
public class LeagueAutomationController {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private LeagueService leagueService;
    @Autowired
    private LeagueSeasonService leagueSeasonService;
    /**
     * Written to only in packPPBRoom, which stores each simulated room's expected blue and red win
     * rates before settlement runs.
     */
    @Autowired
    private LeagueExpectedWinRateRepository leagueExpectedWinRateRepository;
    @Autowired
    private LeagueLevelAndModeService leagueLevelAndModeService;
    /**
     * Supplies the time used for the season lookup, the season check and every settlement, so all
     * of them see the same clock source.
     */
    @Autowired
    private TimesService timesService;

    /**
     * 获取玩家当前排位信息
     *
     * @param memberId
     * @param channel
     * @return
     */
    @RequestMapping("/getLeagueInfo")
    @ResponseBody
    public CommonVO getLeagueInfo(Long memberId, String channel) {
        // An unknown channel resolves to null and ends the call with an unsuccessful "channel
        // param error" result. A known channel is combined with memberId to form the global id
        // that keys league records.
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant != null) {
            long globalId = IdUtils.globalId(memberId, channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            return CommonVO.success(league);
        }
        return CommonVO.unsuccess("channel param error");
    }

    /**
     * 根据等级获取段位
     *
     * @param lv
     * @return
     */
    @RequestMapping("/getLeagueLevelByLv")
    @ResponseBody
    public CommonVO getLeagueLevelByLv(int lv) {
        // Passes the level straight to the service and wraps whatever comes back, null included,
        // in a success result.
        LeagueLevel league = leagueLevelAndModeService.getLeagueLevelByLv(lv);
        return CommonVO.success(league);
    }

    /**
     * 段位积分考虑掉落 升级测试
     *
     * @param memberIds    组队玩家
     * @param currentScore 本次段位积分
     * @param type         是否保级
     * @return
     */
    @RequestMapping("/checkPromotionOne")
    @ResponseBody
    public CommonVO checkPromotionOne(String memberIds, String channel, int currentScore, int type) {
        // Logs the raw id list before parsing, so the input order can be matched against the slot
        // order used in the settlement.
        logger.info("初始顺序：{}", memberIds);
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        // Only the text between the first '[' and the first ']' is used. For example, "[11,12,13]"
        // gives begin 0 and end 10, so "11,12,13" splits into three ids. A ']' must be present,
        // because end -1 would make substring throw.
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        // Every member is reset to currentScore and the given promotion type before any
        // settlement, so the single match below starts from a known state.
        for (int i = 0; i < memberIdArr.length; i++) {
            Long memberId = IdUtils.memberId(memberIdArr[i]);
            updateRankScore(memberId, channel, currentScore, type);
        }
        // Runs exactly one settlement with pack 1, in which slot 0 is blue with 7 kills and the
        // only false normalBattle flag.
        CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
        if (!commonVO.isSuccess()) {
            return CommonVO.unsuccess(commonVO.getMsg());
        }
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            // For type 0, the returned score is replaced by the first field of promotionScore;
            // "25|0|0|0|0" yields 25. Type 1 returns the record as stored. Any other type adds
            // nothing, which leaves the list empty.
            if (type == 0) {
                String[] scoreArr = league.getPromotionScore().split("\\|");
                league.setScore(Integer.parseInt(scoreArr[0]));
                leagueDTOS.add(league);
            } else if (type == 1) {
                leagueDTOS.add(league);
            }
        }
        return CommonVO.success(leagueDTOS);
    }

    /**
     * 段位积分 最后保级阶段赢了一局升级测试
     *
     * @param memberIds 组队玩家
     * @param num       结算局数
     * @return
     */
    @RequestMapping("/checkPromotionOneSuccess")
    @ResponseBody
    public CommonVO checkPromotionOneSuccess(String memberIds, String channel, int num) {
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        // Members are not reset here, so the result depends on their stored state. num settlements
        // with pack 1 run back to back, and a num of zero or less only reads the records back.
        for (int i = 0; i < num; i++) {
            CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
            if (!commonVO.isSuccess()) {
                return CommonVO.unsuccess(commonVO.getMsg());
            }
        }
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            leagueDTOS.add(league);
        }
        return CommonVO.success(leagueDTOS);
    }

    /**
     * 段位积分 最后保级阶段输了一局掉落测试
     *
     * @param memberIds 组队玩家
     * @param num       结算局数（3 或 5）
     * @return
     */
    @RequestMapping("/checkPromotionOneFail")
    @ResponseBody
    public CommonVO checkPromotionOneFail(String memberIds, String channel, int num) {
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        // num 3 runs one pack-1 settlement followed by two pack-3 settlements, three in all. num 5
        // runs one followed by four, five in all. Any other num runs no settlement and just
        // returns the current records.
        if (num == 3) {
            CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
            if (!commonVO.isSuccess()) {
                return CommonVO.unsuccess(commonVO.getMsg());
            }
            for (int i = 0; i < 2; i++) {
                CommonVO commonVO1 = initSettlementInfo(memberIdArr, 3, channelConstant);
                if (!commonVO1.isSuccess()) {
                    return CommonVO.unsuccess(commonVO1.getMsg());
                }
            }
        } else if (num == 5) {
            CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
            if (!commonVO.isSuccess()) {
                return CommonVO.unsuccess(commonVO.getMsg());
            }
            for (int i = 0; i < 4; i++) {
                CommonVO commonVO1 = initSettlementInfo(memberIdArr, 3, channelConstant);
                if (!commonVO1.isSuccess()) {
                    return CommonVO.unsuccess(commonVO1.getMsg());
                }
            }
        }
        // Records are read in input order, after all settlements, so each entry reflects the final
        // state.
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            leagueDTOS.add(league);
        }
        return CommonVO.success(leagueDTOS);
    }


    /**
     * 初始顺序不一致，段位积分考虑掉落 升级测试
     *
     * @param memberIds
     * @param channel
     * @param currentScore
     * @param type
     * @return
     */
    @RequestMapping("/checkPromotionOneDiff")
    @ResponseBody
    public CommonVO checkPromotionOneDiff(String memberIds, String channel, int currentScore, int type) {
        // Follows the same reset, single pack-1 settlement and read-back as checkPromotionOne,
        // minus the initial log line.
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        for (int i = 0; i < memberIdArr.length; i++) {
            Long memberId = IdUtils.memberId(memberIdArr[i]);
            updateRankScore(memberId, channel, currentScore, type);
        }
        CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
        if (!commonVO.isSuccess()) {
            return CommonVO.unsuccess(commonVO.getMsg());
        }
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            if (type == 0) {
                String[] scoreArr = league.getPromotionScore().split("\\|");
                league.setScore(Integer.parseInt(scoreArr[0]));
                leagueDTOS.add(league);
            } else if (type == 1) {
                leagueDTOS.add(league);
            }
        }
        return CommonVO.success(leagueDTOS);
    }

    /**
     * 排位积分五排测试
     *
     * @param memberIds
     * @param channel
     * @param currentScore
     * @return
     */
    @RequestMapping("/checkPromotionFive")
    @ResponseBody
    public CommonVO checkPromotionFive(String memberIds, String channel, int currentScore) {
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        // Despite its name, this map is filled with member id to level, read right after the
        // reset, and nothing below reads it.
        Map<Long, Integer> currentScoreMap = new HashMap<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            Long memberId = IdUtils.memberId(memberIdArr[i]);
            // Type 0 is fixed here, so each member starts with promotion 0, step 1 and
            // promotionScore "0|0|0|0|0" before the five matches.
            updateRankScore(memberId, channel, currentScore, 0);
            long globalId = IdUtils.globalId(memberId, channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            currentScoreMap.put(memberId, league.getLv());
        }
        // Five pack-1 settlements run in a row with no reset between them, so each one builds on
        // the previous result.
        for (int i = 0; i < 5; i++) {
            CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
            if (!commonVO.isSuccess()) {
                return CommonVO.unsuccess(commonVO.getMsg());
            }
        }
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            leagueDTOS.add(league);
        }
        return CommonVO.success(leagueDTOS);
    }

    /**
     * 初始顺序不一致，排位积分五排测试
     *
     * @param memberIds
     * @param channel
     * @param currentScore
     * @return
     */
    @RequestMapping("/checkPromotionFiveDiff")
    @ResponseBody
    public CommonVO checkPromotionFiveDiff(String memberIds, String channel, int currentScore) {
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        int begin = memberIds.indexOf("[");
        int end = memberIds.indexOf("]");
        String[] memberIdArr = memberIds.substring(begin + 1, end).split(",");
        Map<Long, Integer> currentScoreMap = new HashMap<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            Long memberId = IdUtils.memberId(memberIdArr[i]);
            updateRankScore(memberId, channel, currentScore, 0);
            long globalId = IdUtils.globalId(memberId, channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            currentScoreMap.put(memberId, league.getLv());
        }
        // Settlements run in the pack order 2, 2, 1, 2, 2. That is five matches, in which the
        // first two members swap pack-1 slots in every match except the third.
        for (int i = 0; i < 2; i++) {
            CommonVO commonVO1 = initSettlementInfo(memberIdArr, 2, channelConstant);
            if (!commonVO1.isSuccess()) {
                return CommonVO.unsuccess(commonVO1.getMsg());
            }
        }
        CommonVO commonVO = initSettlementInfo(memberIdArr, 1, channelConstant);
        if (!commonVO.isSuccess()) {
            return CommonVO.unsuccess(commonVO.getMsg());
        }
        for (int i = 0; i < 2; i++) {
            CommonVO commonVO1 = initSettlementInfo(memberIdArr, 2, channelConstant);
            if (!commonVO1.isSuccess()) {
                return CommonVO.unsuccess(commonVO1.getMsg());
            }
        }
        List<LeagueDTO> leagueDTOS = new ArrayList<>();
        for (int i = 0; i < memberIdArr.length; i++) {
            long globalId = IdUtils.globalId(memberIdArr[i], channelConstant);
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            leagueDTOS.add(league);
        }
        return CommonVO.success(leagueDTOS);
    }

    /**
     * Overwrites a member's current-season league record with a score, the level derived from it,
     * and one of two promotion presets. It returns a CommonVO whose "ERROR" entry signals a
     * disabled season or a failed update.
     */
    private CommonVO updateRankScore(Long memberId, String channel, int memberScore, int type) {
        // With no current season, the result is still a success carrying ERROR=SEASON_DISABLE
        // rather than an unsuccessful result, so isSuccess alone does not reveal it.
        LeagueSeason leagueSeason = leagueSeasonService.getCurrentLeagueSeason(timesService.getTime());
        if (leagueSeason == null) {
            CommonVO vo = CommonVO.success();
            vo.append("ERROR", "SEASON_DISABLE");
            return vo;
        }
        // The channel is resolved again from the string, because this method takes the raw channel
        // rather than the constant the callers already hold.
        ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
        if (channelConstant == null) {
            return CommonVO.unsuccess("channel param error");
        }
        CommonVO vo = CommonVO.success();
        try {
            long globalId = IdUtils.globalId(memberId, channelConstant);
            // The season check runs for this player at the current time before the latest record
            // is read and changed.
            leagueService.checkPlayerSeason(leagueSeason, globalId, timesService.getTime());
            LeagueDTO league = leagueService.findLastByGlobalId(globalId);
            // Score, lv and rankLevel all come from one level lookup, so the three stored values
            // stay consistent with memberScore.
            LeagueLevel leagueLevel = leagueLevelAndModeService.getLeagueLevelByScore(memberScore);
            league.setScore(memberScore);
            league.setLv(leagueLevel.getRankLv());
            league.setRankLevel(leagueLevel.getRankSect());
            // Type 0 sets promotion 0, step 1, promotionResult "2|3|3|3|3" and promotionScore
            // "0|0|0|0|0". Type 1 sets promotion 1, step 0 and empty result and score strings.
            // Both clear protectTimes. Any other type changes only score and level fields.
            if (type == 0) {
                league.setPromotion(0);
                league.setPromotionResult("2|3|3|3|3");
                league.setPromotionScore("0|0|0|0|0");
                league.setPromotionStep(1);
                league.setProtectTimes(0);
            } else if (type == 1) {
                league.setPromotion(1);
                league.setPromotionResult("");
                league.setPromotionScore("");
                league.setPromotionStep(0);
                league.setProtectTimes(0);
            }
            // Nothing is stored before this call, so an exception earlier in the block leaves the
            // record untouched.
            leagueService.updateAndSend(league);
        } catch (Exception e) {
            vo = CommonVO.success();
            vo.append("ERROR", "SEASON_DISABLE");
            logger.error("error", e);
        }
        return vo;
    }

    /**
     * Runs one simulated match for the given members: it picks a data pack by type, builds player
     * and bot reports, the room and the battle report, then settles them. type must be 1, 2 or 3.
     * Any other value leaves the pack null, and packPPBBattlePlayerReport then throws a
     * NullPointerException.
     */
    private CommonVO initSettlementInfo(String[] memberIds, int type, ChannelConstant channelConstant) {
        PPBLeagueAutomationData ppbLeagueAutomationData = null;
        if (type == 1) {
            ppbLeagueAutomationData = packPPBLeagueAutomationData();
            ppbLeagueAutomationData.setMemberId(memberIds);
        } else if (type == 2) {
            ppbLeagueAutomationData = packPPBLeagueAutomationDataTwo();
            ppbLeagueAutomationData.setMemberId(memberIds);
        } else if (type == 3) {
            ppbLeagueAutomationData = packPPBLeagueAutomationDataThree();
            ppbLeagueAutomationData.setMemberId(memberIds);
        }
        // Real players are keyed by global id, while bots are kept in list order. Both collections
        // are filled by packPPBBattlePlayerReport and then read by the two builders below.
        Map<Long, PPBBattlePlayerReport> playersReports = new HashMap<>();
        List<PPBBattlePlayerReport> botsReports = new ArrayList<>();
        // The reports must exist before the room and battle report are built. packPPBRoom also
        // stores the room's expected win rate, and it runs before settlement is called.
        packPPBBattlePlayerReport(memberIds, playersReports, botsReports, ppbLeagueAutomationData, channelConstant);
        PPBRoom ppbRoom = packPPBRoom(playersReports, botsReports, ppbLeagueAutomationData);
        PPBBattleReport battleReport = packPPBBattleReport(playersReports, botsReports, ppbLeagueAutomationData);
        leagueService.settlement(ppbRoom, battleReport, timesService.getTime());
        // Success is returned whenever this line is reached, and failures from settlement surface
        // as exceptions instead.
        return CommonVO.success();
    }

    /**
     * Builds pack 1, whose ten-entry arrays are indexed by the member's position in the id list.
     * Slot 0 has 7 kills and 5 deaths on blue and is the only slot with normalBattle false.
     */
    private PPBLeagueAutomationData packPPBLeagueAutomationData() {
        PPBLeagueAutomationData ppbLeagueAutomationData = new PPBLeagueAutomationData();
        Integer[] killCountArr = new Integer[]{7, 1, 0, 2, 4, 6, 2, 3, 2, 3};
        Integer[] beKilledCountArr = new Integer[]{5, 3, 2, 0, 6, 4, 3, 2, 1, 4};
        //1 蓝方  2 红方
        Integer[] teamArr = new Integer[]{1, 2, 1, 2, 1, 1, 2, 2, 2, 1};
        boolean[] normalBattle = new boolean[]{false, true, true, true, true, true, true, true, true, true};
        ppbLeagueAutomationData.setBeKilledCountArr(beKilledCountArr);
        // Duration, room type, the lianshaXishu factor, six real players, the room id and the
        // scores are the same in all three packs: winScore 100, team 1 at 40 and team 2 at 60.
        ppbLeagueAutomationData.setDuration(5000);
        ppbLeagueAutomationData.setKillCountArr(killCountArr);
        ppbLeagueAutomationData.setRoomType("PPB");
        ppbLeagueAutomationData.setLianshaXishu(0.5f);
        ppbLeagueAutomationData.setPlayerSNum(6);
        // All three packs share this room id, so every simulated match, and the expected win rate
        // stored for it, uses the same key.
        ppbLeagueAutomationData.setRoomId(2222222L);
        ppbLeagueAutomationData.setTeamArr(teamArr);
        ppbLeagueAutomationData.setWinScore(100);
        ppbLeagueAutomationData.setTeam1Score(40);
        ppbLeagueAutomationData.setTeam2Score(60);
        ppbLeagueAutomationData.setNormalBattle(normalBattle);
        // Expected win rates of 0.4 for blue and 0.6 for red, copied into the
        // LeagueExpectedWinRate record in packPPBRoom.
        ppbLeagueAutomationData.setBlue(0.4);
        ppbLeagueAutomationData.setRed(0.6);
        return ppbLeagueAutomationData;
    }

    /**
     * Builds pack 2, which swaps slots 0 and 1 of pack 1 for kills, deaths, team and the
     * normalBattle flag. The first member gets 1 kill and 3 deaths on red, and the second gets 7
     * kills and 5 deaths on blue with the false flag.
     */
    private PPBLeagueAutomationData packPPBLeagueAutomationDataTwo() {
        PPBLeagueAutomationData ppbLeagueAutomationData = new PPBLeagueAutomationData();
        Integer[] killCountArr = new Integer[]{1, 7, 0, 2, 4, 6, 2, 3, 2, 3};
        Integer[] beKilledCountArr = new Integer[]{3, 5, 2, 0, 6, 4, 3, 2, 1, 4};
        //1 蓝方  2 红方
        Integer[] teamArr = new Integer[]{2, 1, 1, 2, 1, 1, 2, 2, 2, 1};
        boolean[] normalBattle = new boolean[]{true, false, true, true, true, true, true, true, true, true};
        ppbLeagueAutomationData.setBeKilledCountArr(beKilledCountArr);
        ppbLeagueAutomationData.setDuration(5000);
        ppbLeagueAutomationData.setKillCountArr(killCountArr);
        ppbLeagueAutomationData.setRoomType("PPB");
        ppbLeagueAutomationData.setLianshaXishu(0.5f);
        ppbLeagueAutomationData.setPlayerSNum(6);
        ppbLeagueAutomationData.setRoomId(2222222L);
        ppbLeagueAutomationData.setTeamArr(teamArr);
        ppbLeagueAutomationData.setWinScore(100);
        ppbLeagueAutomationData.setTeam1Score(40);
        ppbLeagueAutomationData.setTeam2Score(60);
        ppbLeagueAutomationData.setNormalBattle(normalBattle);
        ppbLeagueAutomationData.setBlue(0.4);
        ppbLeagueAutomationData.setRed(0.6);
        return ppbLeagueAutomationData;
    }

    /**
     * Builds pack 3, which keeps slot 0's 7 kills, 5 deaths and false flag but moves it to red. It
     * flips the team of slots 0 through 3 and swaps the kill and death counts of slots 3 and 4
     * (4/6 and 2/0) relative to pack 1.
     */
    private PPBLeagueAutomationData packPPBLeagueAutomationDataThree() {
        PPBLeagueAutomationData ppbLeagueAutomationData = new PPBLeagueAutomationData();
        Integer[] killCountArr = new Integer[]{7, 1, 0, 4, 2, 6, 2, 3, 2, 3};
        Integer[] beKilledCountArr = new Integer[]{5, 3, 2, 6, 0, 4, 3, 2, 1, 4};
        //1 蓝方  2 红方
        Integer[] teamArr = new Integer[]{2, 1, 2, 1, 1, 1, 2, 2, 2, 1};
        boolean[] normalBattle = new boolean[]{false, true, true, true, true, true, true, true, true, true};
        ppbLeagueAutomationData.setBeKilledCountArr(beKilledCountArr);
        ppbLeagueAutomationData.setDuration(5000);
        ppbLeagueAutomationData.setKillCountArr(killCountArr);
        ppbLeagueAutomationData.setRoomType("PPB");
        ppbLeagueAutomationData.setLianshaXishu(0.5f);
        ppbLeagueAutomationData.setPlayerSNum(6);
        ppbLeagueAutomationData.setRoomId(2222222L);
        ppbLeagueAutomationData.setTeamArr(teamArr);
        ppbLeagueAutomationData.setWinScore(100);
        ppbLeagueAutomationData.setTeam1Score(40);
        ppbLeagueAutomationData.setTeam2Score(60);
        ppbLeagueAutomationData.setNormalBattle(normalBattle);
        ppbLeagueAutomationData.setBlue(0.4);
        ppbLeagueAutomationData.setRed(0.6);
        return ppbLeagueAutomationData;
    }

    private PPBBattleReport packPPBBattleReport(Map<Long, PPBBattlePlayerReport> playersReports, List<PPBBattlePlayerReport> botsReports,
                                                PPBLeagueAutomationData ppbLeagueAutomationData) {
        // The mode, win target and team scores are copied unchanged from the pack into the report,
        // along with the room id and the report collections.
        String playMode = ppbLeagueAutomationData.getRoomType();
        int winScore = ppbLeagueAutomationData.getWinScore();
        int team1Score = ppbLeagueAutomationData.getTeam1Score();
        int team2Score = ppbLeagueAutomationData.getTeam2Score();
        return new PPBBattleReport(ppbLeagueAutomationData.getRoomId(), playersReports, botsReports, playMode, winScore,
                team1Score, team2Score);
    }

    private PPBRoom packPPBRoom(Map<Long, PPBBattlePlayerReport> playersReports, List<PPBBattlePlayerReport> botsReports,
                                PPBLeagueAutomationData ppbLeagueAutomationData) {
        // createTime is taken once for the room, while each join records its own current time.
        long createTime = System.currentTimeMillis();
        RoomTeam blueTeam = new RoomTeam();
        RoomTeam redTeam = new RoomTeam();
        // Players come from a HashMap, so they join in hash order rather than input order. Team 1
        // goes to blue and any other value goes to red.
        for (Map.Entry<Long, PPBBattlePlayerReport> entry : playersReports.entrySet()) {
            PPBBattlePlayerReport ppbBattlePlayerReport = entry.getValue();
            String player = String.valueOf(ppbBattlePlayerReport.getGlobalId());
            int team = ppbBattlePlayerReport.getTeam();
            if (team == 1) {
                blueTeam.join(player, null, null, System.currentTimeMillis());
            } else {
                redTeam.join(player, null, null, System.currentTimeMillis());
            }
        }
        // Bots join after all players, in list order, using the same team 1 to blue, otherwise red
        // rule.
        for (PPBBattlePlayerReport ppbBattlePlayerReport : botsReports) {
            int team = ppbBattlePlayerReport.getTeam();
            String player = String.valueOf(ppbBattlePlayerReport.getGlobalId());
            if (team == 1) {
                blueTeam.join(player, null, null, System.currentTimeMillis());
            } else {
                redTeam.join(player, null, null, System.currentTimeMillis());
            }
        }
        // Blue is passed first and red second, matching the 1 blue, 2 red convention of the pack
        // arrays.
        TVTRoom tvtRoom = new TVTRoom(blueTeam, redTeam);
        PPBRoom ppbRoom = new PPBRoom(ppbLeagueAutomationData.getRoomId(), ppbLeagueAutomationData.getRoomType(), tvtRoom, createTime);

        // The expected win rate is saved under the pack's room id through putNoLock before the
        // room is returned, so it is in the repository before settlement runs.
        LeagueExpectedWinRate leagueExpectedWinRate = new LeagueExpectedWinRate();
        leagueExpectedWinRate.setRoomId(ppbLeagueAutomationData.getRoomId());
        leagueExpectedWinRate.setBlue(ppbLeagueAutomationData.getBlue());
        leagueExpectedWinRate.setRed(ppbLeagueAutomationData.getRed());
        leagueExpectedWinRateRepository.putNoLock(leagueExpectedWinRate);
        return ppbRoom;
    }

    /**
     * Creates one PPBBattlePlayerReport per member from slot i of the pack arrays and splits them
     * between real players and bots by playerSNum. The lists are filled in place.
     */
    private void packPPBBattlePlayerReport(String[] memberIdList, Map<Long, PPBBattlePlayerReport> playersReports, List<PPBBattlePlayerReport> botsReports,
                                           PPBLeagueAutomationData ppbLeagueAutomationData, ChannelConstant channelConstant) {
        float lianshaXishu = ppbLeagueAutomationData.getLianshaXishu();
        Integer[] killCountArr = ppbLeagueAutomationData.getKillCountArr();
        Integer[] beKilledCountArr = ppbLeagueAutomationData.getBeKilledCountArr();
        Integer[] teamArr = ppbLeagueAutomationData.getTeamArr();
        int duration = ppbLeagueAutomationData.getDuration();
        int players = ppbLeagueAutomationData.getPlayerSNum();
        boolean[] normalBattleArr = ppbLeagueAutomationData.getNormalBattle();
        // Member i takes slot i of every array, so more than ten ids overrun the ten-entry arrays
        // and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < memberIdList.length; i++) {
            long globalId = IdUtils.globalId(memberIdList[i], channelConstant);
            Integer killCount = killCountArr[i];
            Integer beKilledCount = beKilledCountArr[i];
            Integer team = teamArr[i];
            boolean normalBattle = normalBattleArr[i];
            // The map size counts distinct global ids, so a repeated id replaces its earlier
            // report without using a player place. With eight distinct ids and playerSNum 6, ids
            // one to six become players and the last two become bots.
            PPBBattlePlayerReport ppbBattlePlayerReport = new PPBBattlePlayerReport(globalId, lianshaXishu, killCount,
                    beKilledCount, duration, team, normalBattle);
            // the first playerSNum entries are real players, the rest count as bots
            if (playersReports.size() < players) {
                playersReports.put(globalId, ppbBattlePlayerReport);
            } else {
                botsReports.add(ppbBattlePlayerReport);
            }
        }
    }
}
