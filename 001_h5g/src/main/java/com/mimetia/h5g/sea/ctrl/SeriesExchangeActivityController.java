/*
 * Spring REST endpoints under /sea that turn request parameters into calls on
 * SeriesExchangeActivityService, passing the current time from TimesService with each call. The
 * raw globalId goes through IdUtils.globalId and seriesId through Integer.valueOf, which throws
 * NumberFormatException for a missing or non-numeric value before the service runs. Results are
 * wrapped in CommonVO success or failure responses.
 */
package com.mimetia.h5g.sea.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.sea.aggr.SeriesResult;
import com.mimetia.h5g.sea.service.SeriesExchangeActivityService;
import com.mimetia.h5g.smo.sea.SeaRewardSMO;
import com.mimetia.h5g.times.service.TimesService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sea")
public class SeriesExchangeActivityController {

    @Autowired
    private SeriesExchangeActivityService seriesExchangeActivityService;

    @Autowired
    private TimesService timesService;

    /**
     * Shared Gson instance, used only to serialise the reward item list in takeReward.
     */
    private Gson gson = new Gson();

    @RequestMapping("/reward")
    @ResponseBody
    public CommonVO reward(String globalId, String seriesId) {
        SeriesResult result = seriesExchangeActivityService.reward(IdUtils.globalId(globalId) , Integer.valueOf(seriesId) , timesService.getTime() );
        // A null result from the service is reported as not_found rather than as an error.
        if (result != null) {
            return CommonVO.success(result);
        }
        return CommonVO.unsuccess("not_found");
    }

    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String globalId, String seriesId) {
        Pair<Boolean, SeaRewardSMO> result = seriesExchangeActivityService.takeReward(IdUtils.globalId(globalId) , Integer.valueOf(seriesId) , timesService.getTime() );
        // A null pair and a pair with no right-hand SMO produce the same failure, because the
        // response needs that SMO's order id and item.
        if (result == null) {
            return CommonVO.unsuccess( "can not take reward" );
        }
        if (result.getRight() == null) {
            return CommonVO.unsuccess( "can not take reward" );
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", result.getRight().getOrderId());
        // The item is wrapped in a one-element list and serialised to a JSON string, so the items
        // entry carries text, not a nested object.
        map.put("items", gson.toJson(Collections.singletonList(result.getRight().getItem())));
        // The left-hand Boolean becomes the takeReward value, and the map with the order id and
        // items is appended under rewards.
        return CommonVO.success( "takeReward" , result.getLeft()).append("rewards" , map);
    }
}
