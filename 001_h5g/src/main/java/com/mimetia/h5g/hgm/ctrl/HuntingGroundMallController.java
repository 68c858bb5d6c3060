/*
 * Serves the hunting-ground mall over HTTP under /hgm: it lists all malls or a single one, buys an
 * item, and places an ad-video order. Each handler converts the raw id strings with IdUtils, hands
 * the work to HuntingGroundMallService, and packs the result into a CommonVO. The two listing
 * handlers first cancel the member's action hints and then build the list for the given platform
 * flag. Long.parseLong throws if globalId is missing or not numeric. Failed buy and video calls
 * report the name() of the result's failure message.
 */
package com.mimetia.h5g.hgm.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgm.service.HuntingGroundMallService;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallOrderVo;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallTradeVo;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 狩猎场商城
 */
@RestController
@RequestMapping(value = "/hgm")
public class HuntingGroundMallController {

    /**
     * Only buy uses this, to turn the reward items into a JSON string, so "items" reaches the
     * client as a string and not as a nested object.
     */
    private Gson gson = new Gson();

    @Autowired
    private HuntingGroundMallService huntingGroundMallService;

    /**
     * 商城
     */
    @RequestMapping(value = "/mall")
    public @ResponseBody CommonVO mall(String memberId, String globalId, @RequestParam(value= "ios", required=false, defaultValue="0") int ios){
        //取消红点
        huntingGroundMallService.cancelActionHints(IdUtils.memberId(memberId));
        //productChannel == 1 ios     0 android
        List<HuntingGroundMallVo> huntingGroundMall = huntingGroundMallService.huntingGroundMall(IdUtils.memberId(memberId), Long.parseLong(globalId), ios);
        // Only the entry whose mall id is 18 has its score replaced with the member's value from
        // the service. Every other entry keeps the score the service gave it.
        for(HuntingGroundMallVo vo : huntingGroundMall){
            //处理打靶罚币
            if(18 == vo.getMallId()){
                vo.setScore(huntingGroundMallService.getScore(IdUtils.memberId(memberId), vo.getMallId()));
            }
        }
        // An empty service list gives an empty "mall" array, not a failure.
        return CommonVO.success("mall", huntingGroundMall);
    }

    /**
     * 单个商城
     */
    @RequestMapping(value = "/mall2")
    public @ResponseBody CommonVO mall2(String memberId, String globalId, @RequestParam(value= "ios", required=false, defaultValue="0") int ios, int id){
        //取消红点
        huntingGroundMallService.cancelActionHints(IdUtils.memberId(memberId));
        //productChannel == 1 ios     0 android
        List<HuntingGroundMallVo> huntingGroundMall = huntingGroundMallService.huntingGroundMall(IdUtils.memberId(memberId), Long.parseLong(globalId), ios);
        // If several malls share the id, only the first is used. Unlike mall, the score here is
        // overwritten for any requested id, not only 18.
        HuntingGroundMallVo vo = huntingGroundMall.stream().filter(k -> k.getMallId() == id).findFirst().orElse(null);
        // An id that is not in the member's list gives "id error" instead of a null payload.
        if(vo == null){
            return CommonVO.unsuccess("id error");
        }
        //处理打靶罚币
        vo.setScore(huntingGroundMallService.getScore(IdUtils.memberId(memberId), id));
        return CommonVO.success("mall", vo);
    }

    /**
     * 购买
     */
    @RequestMapping(value = "/buy")
    public @ResponseBody CommonVO buy(String globalId, int mallItemId, int groupNumber){
        // 处理
        HuntingGroundMallTradeVo result = huntingGroundMallService.buy(IdUtils.globalId(globalId), mallItemId, groupNumber);
        // 返回
        CommonVO commonVO = null;
        // commonVO is built on both branches so that the currency block below can append to it. On
        // failure, no orderId or items are added.
        if(result.isFailure())
            commonVO = CommonVO.unsuccess(result.getFailureMessage().name());
        else {
            commonVO = CommonVO.success();

            // 订单号
            commonVO.append("orderId", result.getOrderId());
            // 奖励
            commonVO.append("items", gson.toJson(result.getItems()));
        }

        // 货币
        if(result.getCurrency() != null) {
            // The currency and amount are appended whenever the result has a currency, whether the
            // purchase failed or succeeded.
            commonVO.append("currency", result.getCurrency());
            commonVO.append("amount", result.getAmount());
        }

        return commonVO;
    }

    /**
     * 下单（广告）
     */
    @RequestMapping(value = "/video")
    public @ResponseBody CommonVO video(String globalId, int mallItemId, int groupNumber){
        // 处理
        CommonVO commonVO = null;
        // Goes through order rather than buy, passing true as the last argument. The reply carries
        // the order's type and id rather than a purchase result.
        HuntingGroundMallOrderVo huntingGroundMallOrderVo = huntingGroundMallService.order(IdUtils.globalId(globalId), mallItemId, groupNumber, true);
        if(huntingGroundMallOrderVo.isFailure())
            commonVO = CommonVO.unsuccess(huntingGroundMallOrderVo.getFailureMessage().name());
        else {
            commonVO = CommonVO.success();
            // incentive
            Map<String, String> incentive = new LinkedHashMap<>();
            // A LinkedHashMap keeps "type" before "orderId" when the incentive is serialized.
            incentive.put("type", huntingGroundMallOrderVo.getOrderType());
            incentive.put("orderId", huntingGroundMallOrderVo.getOrderId());
            commonVO.append("incentive", incentive);
            // 奖励
            commonVO.append("rewards", huntingGroundMallOrderVo.getRewards());
        }

        return commonVO;
    }
}
