/*
 * Serves the GM-side lucky draw endpoints under /ld2gm. Each action endpoint follows the same
 * steps. It loads the rule set by id and rejects a missing rule, or one of type 1, with errorId.
 * It rejects a rule that is not alive at the current server time with errorTime. It then hands the
 * rule and the member's stored record to LuckDrawService. Only myld creates the member record when
 * it is absent, so exchange, draw, cumulative and fusion return errorId until myld has run once
 * for that member and id. Template reload and draw-list read and write skip these checks.
 */
package com.mimetia.h5g.ld.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ld.aggr.CumulativeReward;
import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.ld.service.LuckDrawTemplateService;
import com.mimetia.h5g.ld.vo.LuckDraw2Vo;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ld2gm")
public class LuckDraw2GMController {
    @Autowired
    private LuckDrawService luckDrawService;
    @Autowired
    private LuckDrawTemplateService luckDrawTemplateService;
    @Autowired
    private TimesService timesService;

    @RequestMapping("/updatedynamiclotterytemplate")
    @ResponseBody
    public CommonVO updatedynamiclotterytemplate() {
        // Rebuilds the templates held by the template service and reports success once init
        // returns; the endpoint takes no parameters.
        luckDrawTemplateService.init();
        return CommonVO.success();
    }

    @RequestMapping("/myld")
    @ResponseBody
    public CommonVO myld(String memberId, final int id) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if(null == luckDrawRuleInfo){
            return CommonVO.unsuccess("errorId");
        }
        // Type 1 rule sets are not served by this controller and look to the caller like an
        // unknown id.
        if(1 == luckDrawRuleInfo.getType()){
            return CommonVO.unsuccess("errorId");
        }
        // Activity is judged against TimesService time, and here it is checked before any member
        // data is read or created.
        if(!luckDrawRuleInfo.checkAlive(timesService.getTime())){
            return CommonVO.unsuccess("errorTime");
        }
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId),id);
        // On a first visit a fresh record is built from the converted member id and saved, so the
        // other endpoints, which reject a missing record, can work afterwards.
        if(null == luckDrawData){
            luckDrawData = new LuckDrawData(IdUtils.memberId(memberId), id);
            luckDrawService.save(luckDrawData);
        }

        LuckDraw2Vo luckDraw2 = new LuckDraw2Vo();
        luckDraw2.setJumpParams(luckDrawRuleInfo.getJumpParams());
        luckDraw2.setLuckValue(luckDrawData.getLuckValue());
        luckDraw2.setMaxLuckValue(luckDrawRuleInfo.getMaxLuckValue());
        luckDraw2.setCounts(luckDrawData.getCounts());
        luckDraw2.setExchangeRate(luckDrawRuleInfo.getExchangeRate());
        luckDraw2.setExchangeType(luckDrawRuleInfo.getExchangeType());
        luckDraw2.setCumulative(luckDrawData.getCumulative());
        // Ranks and packs are paired by index, so the pack list must hold at least as many entries
        // as the rank list. Each tier's claim state comes from gotState, given the member's
        // cumulative total, that tier's rank and the got record.
        for(int i=0; i < luckDrawRuleInfo.getCumulativeRanks().size(); i++){
            CumulativeReward cumulativeReward = new CumulativeReward(
                    luckDrawRuleInfo.getCumulativeRanks().get(i),
                    luckDrawRuleInfo.getCumulativePacks().get(i),
                    luckDrawService.gotState(
                            luckDrawData.getCumulative(),
                            luckDrawRuleInfo.getCumulativeRanks().get(i),
                            luckDrawData.getGot()));
            luckDraw2.getCumulativeRewards().add(cumulativeReward);
        }
        int tid = -1;
        // The preview pool is the preview string parsed as an int (for example "12" gives 12);
        // when there is no preview string, the archive id of the first gift pool is used.
        if(null == luckDrawRuleInfo.getPreview()){
            tid = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId();
        }else {
            tid = Integer.parseInt(luckDrawRuleInfo.getPreview());
        }
        // Null entries returned by preview are dropped before the list goes to the client.
        luckDraw2.setPoolRewards(luckDrawService.preview(tid).stream().filter(Objects::nonNull).collect(Collectors.toList()));

        // Each material pair shows what the member holds, taken from the data, beside what the
        // rule requires, taken from the rule.
        luckDraw2.setMaterial1(luckDrawRuleInfo.getMaterial1());
        luckDraw2.setMaterialNum1(luckDrawData.getMaterialNum1());
        luckDraw2.setMaterialReqNum1(luckDrawRuleInfo.getMaterialNum1());
        luckDraw2.setMaterial2(luckDrawRuleInfo.getMaterial2());
        luckDraw2.setMaterialNum2(luckDrawData.getMaterialNum2());
        luckDraw2.setMaterialReqNum2(luckDrawRuleInfo.getMaterialNum2());

        luckDraw2.setProduct(luckDrawRuleInfo.getProduct());
        luckDraw2.setButton(luckDrawRuleInfo.getButton());
        luckDraw2.setM1JumpParams(luckDrawRuleInfo.getM1JumpParams());
        return CommonVO.success(luckDraw2);
    }

    @RequestMapping("/exchange")
    @ResponseBody
    public CommonVO exchange(String memberId, final int id, final int amounts) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if(null == luckDrawRuleInfo){
            return CommonVO.unsuccess("errorId");
        }
        if(1 == luckDrawRuleInfo.getType()){
            return CommonVO.unsuccess("errorId");
        }
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if(null == luckDrawData){
            return CommonVO.unsuccess("errorId");
        }
        if(!luckDrawRuleInfo.checkAlive(timesService.getTime())){
            return CommonVO.unsuccess("errorTime");
        }
        return luckDrawService.exchange(luckDrawRuleInfo, luckDrawData, amounts, 0L);
    }

    @RequestMapping("/draw")
    @ResponseBody
    public CommonVO draw(String globalId, final int id, final int times) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if(null == luckDrawRuleInfo){
            return CommonVO.unsuccess("errorId");
        }
        if(1 == luckDrawRuleInfo.getType()){
            return CommonVO.unsuccess("errorId");
        }
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(globalId), id);
        if(null == luckDrawData){
            return CommonVO.unsuccess("errorId");
        }
        if(!luckDrawRuleInfo.checkAlive(timesService.getTime())){
            return CommonVO.unsuccess("errorTime");
        }
        return luckDrawService.draw2(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData, times);
    }

    @RequestMapping("/cumulative")
    @ResponseBody
    public CommonVO cumulative(String globalId, final int id, final int cumulative) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if(null == luckDrawRuleInfo){
            return CommonVO.unsuccess("errorId");
        }
        if(1 == luckDrawRuleInfo.getType()){
            return CommonVO.unsuccess("errorId");
        }
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(globalId), id);
        if(null == luckDrawData){
            return CommonVO.unsuccess("errorId");
        }
        if(!luckDrawRuleInfo.checkAlive(timesService.getTime())){
            return CommonVO.unsuccess("errorTime");
        }
        return luckDrawService.cumulative(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData, cumulative);
    }

    @RequestMapping("/fusion")
    @ResponseBody
    public CommonVO fusion(String globalId, String memberId, final int id) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if(null == luckDrawRuleInfo){
            return CommonVO.unsuccess("errorId");
        }
        if(1 == luckDrawRuleInfo.getType()){
            return CommonVO.unsuccess("errorId");
        }
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if(null == luckDrawData){
            return CommonVO.unsuccess("errorId");
        }
        if(!luckDrawRuleInfo.checkAlive(timesService.getTime())){
            return CommonVO.unsuccess("errorTime");
        }
        return luckDrawService.fusion(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData);
    }

    @RequestMapping("/drawlist")
    @ResponseBody
    public CommonVO drawlist(final int id) {
        return CommonVO.success().append("drawlist",luckDrawService.drawlist(id));
    }

    @RequestMapping("/drawsave")
    @ResponseBody
    public CommonVO drawsave(String text, final int id) {
        luckDrawService.drawlist(text,id);
        return CommonVO.success();
    }

}
