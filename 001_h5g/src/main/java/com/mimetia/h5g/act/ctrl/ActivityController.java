/*
 * Serves the /activity HTTP endpoints, which parse string request values and delegate to
 * SimpleActivityService for player data, playing or paying into an activity, listing available
 * activities and checking conditions, and to TemplateService for the client's activity list.
 * Numeric ids go through Integer.parseInt or Long.parseLong, so non-numeric input raises
 * NumberFormatException before any service call. Results are wrapped in CommonVO, some with
 * request values echoed back.
 */
package com.mimetia.h5g.act.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityPayResult;
import com.mimetia.h5g.act.framework.ActivityResult;
import com.mimetia.h5g.act.service.SimpleActivityService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/activity")
public class ActivityController {
    @Autowired
    private SimpleActivityService activityService;

    @Autowired
    private TimesService timesService;

    @Autowired
    private TemplateService templateService;

    /**
     * 获取活动列表版本管理
     * @param activityListId
     * @return
     */
    @RequestMapping("/clientList")
    @ResponseBody
    public CommonVO clientList(String activityListId){
        // The list id becomes an int key into the template's activity list map, and whatever get
        // returns is sent under "info".
        return CommonVO.success("info", templateService.getActivityListMap().get(Integer.parseInt(activityListId)));
    }

    /**
     * 玩家数据查询
     * @param globalId
     * @param strAry
     * @param identify
     * @return
     */
    @RequestMapping("/query")
    @ResponseBody
    public CommonVO query(String globalId, String strAry, String identify){
        long[] values = activityService.getUserGameData(IdUtils.globalId(globalId), ActivityContext.convert(strAry));
        // identify never reaches the service; it is echoed back so the client can pair the reply
        // with its request.
        return CommonVO.success()
                .append("info",values)
                .append("identify", identify);
    }

    /**
     * 玩家参与活动抽奖逻辑
     * @param globalId
     * @param activityId
     * @param parameters '|'-separated values
     * @return
     */
    @RequestMapping("/play")
    @ResponseBody
    public CommonVO play(String globalId, String activityId, String parameters){
        // globalId is parsed directly here rather than through IdUtils; StringUtils.split treats
        // adjacent separators as one, so "3||7" gives ["3","7"], and null parameters give null.
        ActivityResult result = activityService.playActivity(Long.parseLong(globalId), Integer.parseInt(activityId), StringUtils.split(parameters, "|"));
        return CommonVO.success().append("result", result);
    }

    @RequestMapping("/pay")
    @ResponseBody
    public CommonVO pay(String globalId, String activityId){
        ActivityPayResult payPoint = activityService.playActivityPayPoint(Long.parseLong(globalId), Integer.parseInt(activityId));
        // A non-null result supplies its own prepared vo; null becomes "pay failure".
        return Optional.ofNullable(payPoint)
                .map(r -> r.vo)
                .orElse(CommonVO.unsuccess("pay failure"));
    }

    @RequestMapping("/list")
    @ResponseBody
    public CommonVO list(String globalId, @RequestParam(required = false, defaultValue = "") String activityIds){
        // A missing or blank activityIds selects the full available list; any other value goes to
        // the custom lookup with the ids as given.
        return CommonVO.success("list", StringUtils.isBlank(activityIds) ? activityService.getAvailableActivityList(globalId) : activityService.getCustomAvailableActivityList(globalId, activityIds));
    }

    @RequestMapping("/check")
    @ResponseBody
    public CommonVO check(String globalId, String activityIds, boolean logic){
        int[] retValues = activityService.checkActivityConditions(globalId, activityIds, logic);
        return CommonVO.success("retValues", retValues).append("activityIds", activityIds);
    }
}
