/*
 * Exposes four HTTP endpoints under /ms that convert the globalId request parameter through
 * IdUtils and delegate to MysteryShopService, wrapping results in CommonVO. mysteryShop and
 * refresh pass IdUtils.memberId, while adRefresh and buy pass IdUtils.globalId, so the service
 * receives different id forms per endpoint. A null service result becomes an unsuccessful response
 * with a fixed reason key rather than an exception.
 */
package com.mimetia.h5g.ms.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ms.service.MysteryShopService;
import com.mimetia.h5g.ms.vo.MysteryShopAdVo;
import com.mimetia.h5g.ms.vo.MysteryShopVo;
import com.mimetia.h5g.smo.ms.MSRewardSMO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms")
public class MysteryShopController {

    @Autowired
    private MysteryShopService mysteryShopService;

    /**
     * Used only to serialize the bought item list into a JSON string.
     */
    private Gson gson = new Gson();

    @RequestMapping("/mysteryShop")
    @ResponseBody
    public CommonVO mysteryShop(String globalId) {
        MysteryShopVo mysteryShop = mysteryShopService.mysteryShop(IdUtils.memberId(globalId));
        return CommonVO.success("mysteryShop", mysteryShop);
    }

    @RequestMapping("/adRefresh")
    @ResponseBody
    public CommonVO adRefresh(String globalId) {
        MysteryShopAdVo mysteryShopAd = mysteryShopService.adRefresh(IdUtils.globalId(globalId));
        // The service signals failure with null, which is reported as insufficientAdCount.
        if (mysteryShopAd == null) {
            return CommonVO.unsuccess("insufficientAdCount");
        }
        return CommonVO.success("mysteryShopAd", mysteryShopAd);
    }

    @RequestMapping("/refresh")
    @ResponseBody
    public CommonVO refresh(String globalId, int type) {
        // The refresh type is passed through unchecked; a null result is reported as
        // insufficientGold.
        MysteryShopVo mysteryShop = mysteryShopService.refresh(IdUtils.memberId(globalId), type);
        if (mysteryShop == null) {
            return CommonVO.unsuccess("insufficientGold");
        }
        return CommonVO.success("mysteryShop", mysteryShop);
    }

    @RequestMapping("/buy")
    @ResponseBody
    public CommonVO buy(String globalId, String goodsId) {
        // The triple's left is the gold amount, its middle the reward record and its right the
        // buy-finished flag.
        Triple<Integer, MSRewardSMO, Boolean> result = mysteryShopService.buy(IdUtils.globalId(globalId), goodsId);
        if (result == null) {
            return CommonVO.unsuccess("insufficientGold");
        }
        int gold = result.getLeft();
        MSRewardSMO smo = result.getMiddle();
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", smo.getOrderId());
        // items is sent as a JSON string of a one-element list, not as a nested object, so clients
        // must parse it.
        map.put("items", gson.toJson(Collections.singletonList(smo.getItem())));
        return CommonVO.success("rewards",map).append("gold", gold).append("buyFinish", result.getRight());
    }

}
