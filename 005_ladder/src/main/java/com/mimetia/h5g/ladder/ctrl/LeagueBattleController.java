/*
 * Serves two league battle endpoints under /leagueBattle. playerBattleServer asks the match
 * service which room battle server a player is assigned to and returns its address, proxy details
 * and a token with timestamp for connecting. battleReport gathers a room's report, ranking,
 * end-of-battle incentive, league report and the player's experience buff into one view, then
 * attaches reward display lists built from fixed item locators. Both take the player's globalId as
 * a request parameter and convert it through IdUtils.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.dml.rooms.RoomBattleServer;
import com.mimetia.dml.rooms.TokenAndTimestampPlayerBattleIdentity;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;
import com.mimetia.h5g.ladder.aggr.Utils;
import com.mimetia.h5g.ladder.aggr.repository.LeaguePlayRaceModeRepository;
import com.mimetia.h5g.ladder.bean.BattleEndRewardIncentiveBean;
import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;
import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;
import com.mimetia.h5g.ladder.service.LeagueBattleRewardBuffService;
import com.mimetia.h5g.ladder.service.LeagueMatchService;
import com.mimetia.h5g.ladder.service.PPBGameService;
import com.mimetia.h5g.ladder.service.TemplateService;
import com.mimetia.h5g.ladder.vo.BattleEndRewardsVO;
import com.mimetia.h5g.ladder.vo.MemberBattleReportVO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/leagueBattle")
public class LeagueBattleController {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private PPBGameService ppbGameService;
    @Autowired
    private LeaguePlayRaceModeRepository leaguePlayRaceModeRepository;
    @Autowired
    private LeagueMatchService leagueMatchService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private LeagueBattleRewardBuffService leagueBattleRewardBuffService;

    @RequestMapping("/playerBattleServer")
    @ResponseBody
    public CommonVO playerBattleServer(String globalId) {
        IdUtils.globalId(globalId).longValue();
        // The service result is a typed bag: after a success check, the RoomBattleServer, the
        // identity token and the room id as a Long are each read from it by class.
        CommonServiceResult rslt = leagueMatchService.findCurrentRoomBattleServer(globalId);
        if(!rslt.isSuccess()){
            //提示匹配异常信息
            int code = Integer.parseInt(rslt.get("code").toString());
            return CommonVO.unsuccess("notFound").append("errorCode", code);
        }
        RoomBattleServer bs = rslt.get(RoomBattleServer.class);
        TokenAndTimestampPlayerBattleIdentity tokenAndTimestampPlayerBattleIdentity = rslt.get(TokenAndTimestampPlayerBattleIdentity.class);
        CommonVO vo = CommonVO.success("roomId", rslt.get(Long.class));
        vo.append("ip", bs.getBattleServerIP());
        vo.append("port", bs.getBattleServerPort());
        vo.append("proxyDomain", bs.getBattleTcpProxyDomain());
        vo.append("proxyPort", bs.getBattleTcpClientPort());
        vo.append("timestamp", tokenAndTimestampPlayerBattleIdentity.getTimestamp());
        vo.append("token", tokenAndTimestampPlayerBattleIdentity.getToken());
        vo.append("globalId", globalId);
        vo.append("userId", IdUtils.memberId(globalId));
        return vo;
    }

    @RequestMapping("/battleReport")
    @ResponseBody
    public CommonVO battleReport(String globalId, long roomId) {
        // A missing report ends the request with an unsuccessful result; the ranking, incentive,
        // league report and buff queries run only once a report exists.
        PPBBattleReportBean reportBean = ppbGameService.queryBattleReport(roomId);
        if (reportBean != null) {
            PPBRoomBattleRankingBean rankingBean = ppbGameService.queryBattleRanking(roomId);
            BattleEndRewardIncentiveBean incentiveBean = ppbGameService.queryBattleEndRewardIncentive(roomId);
            LeagueBattleReportBean leagueBattleReportBean = ppbGameService.queryLeagueBattleReport(roomId, IdUtils.globalId(globalId));
            // The experience multiplier stays at 1.0 when the player has no reward buff record; a
            // buff returning 1.5, for example, replaces it.
            double expBuff = 1.0d;
            LeagueBattleRewardBuff buff = leagueBattleRewardBuffService.queryLeagueBattleRewardBuff(IdUtils.globalId(globalId));
            if (buff != null) {
                expBuff = buff.getExpBuff();
            }
            MemberBattleReportVO reportVo = new MemberBattleReportVO(reportBean, rankingBean, incentiveBean, leagueBattleReportBean, IdUtils.globalId(globalId), expBuff);
            BattleEndRewardsVO battleEndRewards = new BattleEndRewardsVO();
            List<RewardVo> detailRewards = new ArrayList<>();
            List<RewardVo> detailSuperRewards = new ArrayList<>();
            Map<Long, Long> playerRandomSeeds = reportBean.getPlayerRandomSeeds();
            // A player with no entry in the seed map gets seed 0 instead of unboxing null, which
            // would throw NullPointerException; this one seed feeds every seeded lookup below.
            long randomSeed = playerRandomSeeds.get(IdUtils.globalId(globalId)) == null ? 0L : playerRandomSeeds.get(IdUtils.globalId(globalId));
            // The detail lists use resolveItemDisplay with the player's seed and take every reward
            // it returns: detailRewards holds the expansion of amount 1 of the first item,
            // detailSuperRewards that of amount 2 of it plus amount 1 of the second item.
            UniformItemLocator uil = new UniformItemLocator();
            uil.setType(4);
            uil.setTypeId(167);
            uil.setAmount(1L);
            detailRewards.addAll(ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap(), randomSeed).getRewards());
            logger.info("detailRewards: globalId={}, memberId={}, roomId={}, randomSeed={}, rws={}", globalId, IdUtils.memberId(globalId), roomId, randomSeed, Utils.json(detailRewards));
            UniformItemLocator uil2 = new UniformItemLocator();
            uil2.setType(4);
            uil2.setTypeId(167);
            uil2.setAmount(2L);
            detailSuperRewards.addAll(ItemDisplayService.resolveItemDisplay(uil2, templateService.getiItemDisplayMap(), randomSeed).getRewards());
            UniformItemLocator uil3 = new UniformItemLocator();
            uil3.setType(4);
            uil3.setTypeId(168);
            uil3.setAmount(1L);
            detailSuperRewards.addAll(ItemDisplayService.resolveItemDisplay(uil3, templateService.getiItemDisplayMap(), randomSeed).getRewards());
            // The summary lists use resolveItemDisplayAnyway without a seed and add exactly one
            // entry per locator, one for rewards and two for superRewards, matching the locators
            // of the detail lists.
            List<RewardVo> rewards = new ArrayList<>();
            UniformItemLocator uil4 = new UniformItemLocator();
            uil4.setType(4);
            uil4.setTypeId(167);
            uil4.setAmount(1L);
            rewards.add(ItemDisplayService.resolveItemDisplayAnyway(uil4, templateService.getiItemDisplayMap()));
            battleEndRewards.setRewards(rewards);
            List<RewardVo> superRewards = new ArrayList<>();
            UniformItemLocator uil5 = new UniformItemLocator();
            uil5.setType(4);
            uil5.setTypeId(167);
            uil5.setAmount(2L);
            superRewards.add(ItemDisplayService.resolveItemDisplayAnyway(uil5, templateService.getiItemDisplayMap()));
            UniformItemLocator uil6 = new UniformItemLocator();
            uil6.setType(4);
            uil6.setTypeId(168);
            uil6.setAmount(1L);
            superRewards.add(ItemDisplayService.resolveItemDisplayAnyway(uil6, templateService.getiItemDisplayMap()));
            battleEndRewards.setSuperRewards(superRewards);
            battleEndRewards.setDetailRewards(detailRewards);
            battleEndRewards.setDetailSuperRewards(detailSuperRewards);
            // All four lists are attached to the report view, which is then returned as the
            // success payload.
            reportVo.setBattleEndRewards(battleEndRewards);
            return CommonVO.success(reportVo);
        }
        return CommonVO.unsuccess("battleReport not found");
    }
}
