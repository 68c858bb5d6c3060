/*
 * Serves the /ld1 endpoints for luck-draw machines whose rule type is not 2. Both handlers first
 * load the rule by id and refuse a missing rule, type 2 or an inactive time. myld is the entry
 * call: it creates and saves a blank player record when none exists, builds the view and logs the
 * visit. draw refuses to run without that record, so myld must be called for the same player and
 * id first, and the draw itself is done by LuckDrawService.draw.
 */
package com.mimetia.h5g.ld.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.ld.vo.LuckDraw1Vo;
import com.mimetia.h5g.times.service.TimesService;

import java.util.HashSet;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 拉霸机
 */
@RestController
@RequestMapping("/ld1")
public class LD1Controller {

    @Autowired
    private LuckDrawService luckDrawService;
    @Autowired
    private TimesService timesService;

    /**
     * 玩家抽卡数据
     */
    @RequestMapping(value = "/myld")
    @ResponseBody
    public CommonVO myld(String memberId, int id, String globalId) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (2 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");
        // checkAlive is given the current time from TimesService, and its result alone decides the
        // errorTime reply.
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if (null == luckDrawData) {
            //初始化
            luckDrawData = new LuckDrawData();
            // A first visit starts the player at luck value 0 with an empty got set. The record is
            // saved at once so that later draw calls find it.
            luckDrawData.setMemberId(IdUtils.memberId(memberId));
            luckDrawData.setLdId(id);
            luckDrawData.setLuckValue(0);
            luckDrawData.setGot(new HashSet<>());
            luckDrawService.save(luckDrawData);
        }

        LuckDraw1Vo luckDraw1 = new LuckDraw1Vo();
        luckDraw1.setJumpParams(luckDrawRuleInfo.getJumpParams());
        luckDraw1.setButton(luckDrawRuleInfo.getButton());
        // The luck value comes from the player record. The max shown is the rule's hide value when
        // that is positive, otherwise its maxLuckValue; for example, hide 30 with max 100 shows
        // 30, and hide 0 shows 100.
        luckDraw1.setLuckValue(luckDrawData.getLuckValue());
        //处理hide的情况
        luckDraw1.setMaxLuckValue(luckDrawRuleInfo.getHide() > 0 ? luckDrawRuleInfo.getHide() : luckDrawRuleInfo.getMaxLuckValue());
        luckDraw1.setHide(luckDrawData.getHide());
        luckDraw1.setCounts(-1); //使用物品次数
        luckDraw1.setExchangeRate(luckDrawRuleInfo.getExchangeRate());
        luckDraw1.setExchangeType(luckDrawRuleInfo.getExchangeType());

        //预览物品
        int tid = 0;
        // The preview item id is parsed from the rule's preview string when present, otherwise
        // taken from the first gift pool's archive id. A rule without a preview therefore needs at
        // least one pool, and a non-numeric preview throws NumberFormatException.
        if (null != luckDrawRuleInfo.getPreview()) {
            tid = Integer.parseInt(luckDrawRuleInfo.getPreview());
        } else {
            tid = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId();
        }
        luckDraw1.setRewards(luckDrawService.preview(tid).stream().filter(Objects::nonNull).collect(Collectors.toList()));

        //更新用户入口行为日志
        luckDrawService.log(IdUtils.globalId(globalId), id);
        return CommonVO.success(luckDraw1);
    }

    /**
     * 抽卡、升级
     */
    @RequestMapping(value = "/draw")
    @ResponseBody
    public CommonVO draw(String globalId, int id, int times) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (2 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");

        // The member id here is derived from the globalId parameter, not from a separate memberId
        // as in myld. A missing record is answered with errorId rather than created.
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(globalId), id);
        if (null == luckDrawData) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        return luckDrawService.draw(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData, times);
    }

}
