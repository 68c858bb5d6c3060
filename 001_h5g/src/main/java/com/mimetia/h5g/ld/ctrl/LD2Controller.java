/*
 * Serves the /ld2 endpoints for luck-draw machines whose rule type is not 1. myld builds the full
 * view: luck value, key count, cumulative rewards, pool preview, upgrade materials and remaining
 * luck to the next pool, creating and saving the player record on first visit. exchange, draw,
 * cumulative and fusion repeat the same rule, record and time checks and then hand the work to
 * LuckDrawService. They answer errorId when no record exists yet, so myld must be called first.
 * drawlist and group pass the id straight to the service without checks.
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
import com.mimetia.h5g.ww.bean.PropArchiveBean;
import com.mimetia.h5g.ww.repo.PropArchiveBeanRepository;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 拉霸机 2.0
 */
@RestController
@RequestMapping("/ld2")
public class LD2Controller {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private LuckDrawService luckDrawService;
    @Autowired
    private LuckDrawTemplateService luckDrawTemplateService;
    @Autowired
    private TimesService timesService;
    @Autowired
    private PropArchiveBeanRepository propArchiveBeanRepository;

    /**
     * 刷新拉霸机模板
     */
    @RequestMapping(value = "/updatedynamiclotterytemplate")
    @ResponseBody
    public CommonVO updatedynamiclotterytemplate() {
        // Reloads the machine templates through LuckDrawTemplateService.init, which takes no
        // parameters, and answers success once init returns.
        luckDrawTemplateService.init();
        return CommonVO.success();
    }

    /**
     * 玩家抽卡、升级数据。
     */
    @RequestMapping(value = "/myld")
    @ResponseBody
    public CommonVO myld(String memberId, int id, String globalId) {

        //入口id[15001]、[16001] 使用 [15002]、[16002] 的配置
        int realId = id;
        // Entry ids 15001 and 16001 are mapped to 15002 and 16002 before any lookup, so the rule,
        // record, key count and log all use the mapped id. realId keeps the requested id only to
        // choose the fixed jump parameters near the end.
        if (15001 == id) {
            id = 15002;
        } else if (16001 == id) {
            id = 16002;
        }

        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (1 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if (null == luckDrawData) {
            //初始化
            luckDrawData = new LuckDrawData(IdUtils.memberId(memberId), id);
            luckDrawService.save(luckDrawData);
            // getMaterialNum runs after the save on the same record object. The log line and the
            // view then read the material counts from that object.
            logger.info("memberId:{} id:{} first create luckDrawData", memberId, id);
            //核对材料数量
            luckDrawService.getMaterialNum(luckDrawData, IdUtils.memberId(memberId), luckDrawRuleInfo);
            logger.info("memberId:{} id:{} MaterialNum1:{}  MaterialNum2:{}", memberId, id, luckDrawData.getMaterialNum1(), luckDrawData.getMaterialNum2());
        }

        LuckDraw2Vo luckDraw2 = new LuckDraw2Vo();
        luckDraw2.setJumpParams(luckDrawRuleInfo.getJumpParams());
        luckDraw2.setLuckValue(luckDrawData.getLuckValue());
        //处理hide的情况
        luckDraw2.setMaxLuckValue(luckDrawRuleInfo.getHide() > 0 ? luckDrawRuleInfo.getHide() : luckDrawRuleInfo.getMaxLuckValue());
        luckDraw2.setHide(luckDrawData.getHide());
        //查询拥有的钥匙数量
        luckDraw2.setCounts(luckDrawService.getKeyAmount(IdUtils.memberId(memberId), id));
        luckDraw2.setExchangeRate(luckDrawRuleInfo.getExchangeRate());
        luckDraw2.setExchangeType(luckDrawRuleInfo.getExchangeType());

        //累计信息
        luckDraw2.setCumulative(luckDrawData.getCumulative());
        //累计结束时间
        luckDraw2.setEndTime(luckDrawRuleInfo.getEndTime());
        // Each cumulative rank is paired by index with the pack at the same position, so the packs
        // list must be at least as long as the ranks list. gotState works out each rank's state
        // from the player's cumulative count, the rank and the got set.
        for (int i = 0; i < luckDrawRuleInfo.getCumulativeRanks().size(); i++) {
            CumulativeReward cumulativeReward = new CumulativeReward(luckDrawRuleInfo.getCumulativeRanks().get(i), luckDrawRuleInfo.getCumulativePacks().get(i), luckDrawService.gotState(luckDrawData.getCumulative(), luckDrawRuleInfo.getCumulativeRanks().get(i), luckDrawData.getGot()));
            luckDraw2.getCumulativeRewards().add(cumulativeReward);
        }

        //预览物品
        int tid = -1;
        if (null != luckDrawRuleInfo.getPreview()) {
            tid = Integer.parseInt(luckDrawRuleInfo.getPreview());
        } else {
            tid = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId();
        }

        // The pool preview is first set as the plain list without nulls, then replaced by the list
        // with the big reward marked. preview runs a second time to build the marked list. If
        // marking throws, the exception is swallowed and the plain list stays.
        luckDraw2.setPoolRewards(luckDrawService.preview(tid).stream().filter(Objects::nonNull).collect(Collectors.toList()));
        try {
            //标记大奖
            luckDraw2.setPoolRewards(luckDrawService.previewMarkBigReward(id, luckDrawService.preview(tid).stream().filter(Objects::nonNull).collect(Collectors.toList())));
        } catch (Exception e) {
        }
        //升级材料1
        luckDraw2.setMaterial1(luckDrawRuleInfo.getMaterial1());
        // Each material row pairs the rule's material and required amount with the amount the
        // player holds.
        luckDraw2.setMaterialNum1(luckDrawData.getMaterialNum1());
        luckDraw2.setMaterialReqNum1(luckDrawRuleInfo.getMaterialNum1());
        //升级材料2
        luckDraw2.setMaterial2(luckDrawRuleInfo.getMaterial2());
        luckDraw2.setMaterialNum2(luckDrawData.getMaterialNum2());
        luckDraw2.setMaterialReqNum2(luckDrawRuleInfo.getMaterialNum2());
        //升级产物
        luckDraw2.setProduct(luckDrawRuleInfo.getProduct());
        //抽卡按钮
        luckDraw2.setButton(luckDrawRuleInfo.getButton());
        //材料一升级参数
        luckDraw2.setM1JumpParams(luckDrawRuleInfo.getM1JumpParams());

        //更新用户入口行为日志
        luckDrawService.log(IdUtils.globalId(globalId), id);

        //计算距离下一个大奖水池还需要多少线条值(线条值可满时，剩余值为0,直接进入最高奖)
        int left = 99999;
        // left starts at 99999. With more than two pools, the loop finds the first index i whose
        // giftExps threshold is at least the luck value, rounds an even i up to k = i+1, and
        // subtracts the luck value from exps[k]. When the luck value sits exactly on an odd
        // threshold, it measures to exps[k+2] instead. With thresholds 10, 20, 30, 40 at keys
        // 0..3: luck 15 stops at i=1, giving left 5; luck 20 stops on the threshold at i=1, giving
        // 40−20=20; luck 5 stops at i=0 with k=1, giving 15.
        try {
            if (luckDrawRuleInfo.getGiftidPools().size() > 2) {
                for (int i = 0; i < luckDrawRuleInfo.getGiftidPools().size(); i++) {
                    Map<Integer, Integer> exps = luckDrawRuleInfo.getGiftExps();
                    int count = luckDrawData.getLuckValue();
                    if (count <= exps.get(i)) {
                        try {
                            int k = i;
                            if (i % 2 == 0) k++;
                            left = exps.get(k) - count;
                            if (count == exps.get(i) && i % 2 == 1) {
                                left = exps.get(k + 2) - count;
                            }

                            // Any luck value of 50 or more reports left 0, whatever the thresholds
                            // are.
                            if (count >= 50) left = 0;
                        } catch (Exception e) {
                        }
                        // The loop stops at the first matching index even when the inner step
                        // failed and left kept its earlier value. A missing key in the comparison
                        // itself ends in the outer catch with left unchanged.
                        break;
                    }
                }
            } else {//指定的拉霸机按最大线条值计算剩余值
                // With two or fewer pools, only these four machine ids get a value. It is the
                // displayed max, already replaced by hide when hide is positive, minus the luck
                // value; all other ids keep 99999.
                if (15007 == luckDrawRuleInfo.getId() || 15011 == luckDrawRuleInfo.getId() || 15013 == luckDrawRuleInfo.getId() || 15014 == luckDrawRuleInfo.getId()) {
                    left = luckDraw2.getMaxLuckValue() - luckDraw2.getLuckValue();
                }
            }
        } catch (Exception e) {
        }

        // Any left above 1000, including the untouched 99999, is sent as 0.
        if (left > 1000) left = 0;
        luckDraw2.setLeft(left);

        //入口id使用固定的跳转参数
        if (realId == 15001) {
            // Entry ids replace the jump parameters taken earlier from the mapped rule with fixed
            // ones.
            luckDraw2.setJumpParams("1|1|483");
        } else if (realId == 16001) {
            luckDraw2.setJumpParams("1|1|524");
        }

        // For ids 15002, 15003 and 15004, a record whose dirtyDataCheck is still 0 has its
        // materials rechecked. It is then reloaded from the service, so the view shows the stored
        // counts rather than the in-memory ones.
        if ((15002 == id || 15003 == id || 15004 == id) && luckDrawData.getDirtyDataCheck() == 0) {
            //核对材料数量
            luckDrawService.checkMaterialNum(luckDrawData, IdUtils.memberId(memberId), luckDrawRuleInfo);
            luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
            luckDraw2.setMaterialNum1(luckDrawData.getMaterialNum1());
            luckDraw2.setMaterialNum2(luckDrawData.getMaterialNum2());
        }

        luckDraw2.setShopId(luckDrawRuleInfo.getShopId());

        PropArchiveBean propArchiveBean = null;

        // A lotteryItemId of 0 means no lookup is made, and the view then carries a null prop
        // archive.
        if (0 != luckDrawRuleInfo.getLotteryItemId()) {
            propArchiveBean = propArchiveBeanRepository.get(luckDrawRuleInfo.getLotteryItemId());
        }

        luckDraw2.setPropArchiveBean(propArchiveBean);

        return CommonVO.success(luckDraw2);
    }

    /**
     * 兑换线条值
     */
    @RequestMapping(value = "/exchange")
    @ResponseBody
    public CommonVO exchange(String memberId, int id, int amounts, String globalId) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (1 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");

        // The record is read by the memberId parameter, while the globalId is passed on to the
        // service.
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if (null == luckDrawData) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");
        return luckDrawService.exchange(luckDrawRuleInfo, luckDrawData, amounts, IdUtils.globalId(globalId));
    }

    /**
     * 抽卡、升级
     */
    @RequestMapping(value = "/draw")
    @ResponseBody
    public CommonVO draw(String globalId, int id, int times) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (1 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");

        // The member id is derived from globalId here, as in cumulative; fusion instead takes
        // memberId as a separate parameter.
        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(globalId), id);
        if (null == luckDrawData) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        // The times value is passed to draw2 without any check in this method.
        return luckDrawService.draw2(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData, times);
    }

    /**
     * 领取累计抽卡奖励
     */
    @RequestMapping(value = "/cumulative")
    @ResponseBody
    public CommonVO cumulative(String globalId, int id, int cumulative) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (1 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");

        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(globalId), id);
        if (null == luckDrawData) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        // The requested cumulative value is passed to the service unchanged.
        return luckDrawService.cumulative(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData, cumulative);
    }

    /**
     * 融合-升级
     */
    @RequestMapping(value = "/fusion")
    @ResponseBody
    public CommonVO fusion(String globalId, String memberId, int id) {
        LuckDrawRuleInfo luckDrawRuleInfo = luckDrawService.queryRuleInfo(id);
        if (null == luckDrawRuleInfo) return CommonVO.unsuccess("errorId");
        if (1 == luckDrawRuleInfo.getType()) return CommonVO.unsuccess("errorId");

        LuckDrawData luckDrawData = luckDrawService.queryMemberData(IdUtils.memberId(memberId), id);
        if (null == luckDrawData) return CommonVO.unsuccess("errorId");
        if (!luckDrawRuleInfo.checkAlive(timesService.getTime())) return CommonVO.unsuccess("errorTime");

        return luckDrawService.fusion(IdUtils.globalId(globalId), luckDrawRuleInfo, luckDrawData);

    }

    /**
     * 抽卡记录
     */
    @RequestMapping(value = "/drawlist")
    @ResponseBody
    public CommonVO drawlist(int id) {
        // No rule or time check is made here; the service's list is appended under the key
        // drawlist.
        return CommonVO.success().append("drawlist", luckDrawService.drawlist(id));
    }

    /**
     * 查询当前拉霸机所属的活动组
     */
    @RequestMapping(value = "/group")
    @ResponseBody
    public CommonVO getGroup(int id) {
        // The service builds the whole reply for the given id, including any failure, with no
        // checks in this method.
        return luckDrawService.getGroup(id);
    }
}
