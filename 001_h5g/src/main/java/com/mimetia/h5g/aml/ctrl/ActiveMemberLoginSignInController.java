/*
 * Serves three endpoints under /aml for a weekly sign-in feature. Each request first asks
 * ActiveMemberLoginSignInTemplateService for the current week's configuration at timesService's
 * time, then calls ActiveMemberLoginSignInService. getWeekRecord merges the configured rewards
 * with the member's slots, daySignIn records a sign-in and returns the reward order, and
 * doubleReward returns an incentive. Failures come back as CommonVO.unsuccess with a message.
 */
package com.mimetia.h5g.aml.ctrl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.aggr.SignInRecord;
import com.mimetia.h5g.aml.service.ActiveMemberLoginSignInService;
import com.mimetia.h5g.aml.service.ActiveMemberLoginSignInTemplateService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/aml")
public class ActiveMemberLoginSignInController
{
    @Autowired
    private ActiveMemberLoginSignInService activeMemberLoginSignInService;
    @Autowired
    private ActiveMemberLoginSignInTemplateService activeMemberLoginSignInTemplateService;
    @Autowired
    private TimesService timesService;

    /**
     * Gson instances are thread-safe, so one is shared by all requests.
     */
    private Gson gson = new Gson();

    /**
     * Round-trips each RewardVo through JSON into an ObjectNode so that fields can be added. day
     * is the 1-based position, and gain is the signFlag of the slot at the same index. For
     * example, reward index 2 with signed slot 2 gives day 3 and gain true. signInRecords needs at
     * least as many entries as rewardVos, or get throws IndexOutOfBoundsException.
     */
    private ArrayNode convert(List<RewardVo> rewardVos, List<SignInRecord> signInRecords) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ArrayNode nodes = mapper.createArrayNode();
        for (int i = 0; i < rewardVos.size(); i++) {
            String rewardJson = mapper.writeValueAsString(rewardVos.get(i));
            ObjectNode node = mapper.readValue(rewardJson, ObjectNode.class);
            node.put("day", i + 1);
            node.put("gain", signInRecords.get(i).isSignFlag());
            nodes.add(node);
        }
        return nodes;
    }

    @RequestMapping(value = "/getWeekRecord")
    @ResponseBody
    public CommonVO getWeekRecord(String memberId) {
        try {
            // startTime and endTime are cast to String and parsed as long, so a non-string or
            // non-numeric value throws and ends in the catch below.
            CommonServiceResult weekConfig = activeMemberLoginSignInTemplateService.getCurrentWeek(timesService.getTime());
            if (!weekConfig.isSuccess()) {
                return CommonVO.unsuccess("ActiveMemberLoginSignIn week config failed.");
            }
            CommonServiceResult weekRecord = activeMemberLoginSignInService
                    .buildWeekRecord(IdUtils.memberId(memberId), Long.parseLong((String) weekConfig.get("startTime")), Long.parseLong((String) weekConfig.get("endTime")), timesService.getTime());
            if (weekRecord.isSuccess()) {
                ActiveMemberLoginSignIn activeMemberLoginSignIn = weekRecord.get(ActiveMemberLoginSignIn.class);
                CommonVO vo = CommonVO.success();
                // The unchecked cast assumes the config's rewards entry is a List of RewardVo.
                vo.append("rewards", convert((List<RewardVo>) weekConfig.get("rewards"), activeMemberLoginSignIn.getSignInRecords()));
                vo.append("bgIcon", weekConfig.get("bgIcon"));
                vo.append("startTime", weekConfig.get("startTime"));
                vo.append("endTime", weekConfig.get("endTime"));
                // isDay, day and dayCount show three things: whether the newest sign-in is today,
                // how many slots are signed, and how many days of the week have begun.
                vo.append("isDay", activeMemberLoginSignIn.isSignInForCurrentDay(timesService.getTime()));
                vo.append("day", activeMemberLoginSignIn.getSignInCount());
                vo.append("dayCount", activeMemberLoginSignIn.getCanSignInCount(timesService.getTime()));
                return vo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached both when buildWeekRecord reports failure and after any exception.
        return CommonVO.unsuccess("get week sign in records failed.");
    }

    @RequestMapping(value = "/daySignIn")
    @ResponseBody
    public CommonVO daySignIn(String globalId) {
        try {
            CommonServiceResult weekConfig = activeMemberLoginSignInTemplateService.getCurrentWeek(timesService.getTime());
            if (weekConfig.isSuccess()) {
                // Looks the member up by global id through IdUtils.globalId, while getWeekRecord
                // uses IdUtils.memberId.
                CommonServiceResult daySignResult = activeMemberLoginSignInService.daySingIn(IdUtils.globalId(globalId),
                        Long.parseLong((String) weekConfig.get("startTime")), Long.parseLong((String) weekConfig.get("endTime")), timesService.getTime());
                if (daySignResult.isSuccess()) {
                    CommonRewardsOrderSMO rewardsOrderSMO = (CommonRewardsOrderSMO)daySignResult.get("rewards");
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", rewardsOrderSMO.getOrderId());
                    // Serialised to a JSON string, so clients receive items as a string inside the
                    // map rather than as a nested array.
                    map.put("items", gson.toJson(rewardsOrderSMO.getItems()));
                    return CommonVO.success().append("rewards", map);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return CommonVO.unsuccess("sign in record failed.");
    }

    @RequestMapping("/doubleReward")
    @ResponseBody
    public CommonVO doubleReward(String globalId) {
        // With no try/catch, exceptions propagate to Spring. The week config only gates the call;
        // none of its values are passed on.
        CommonServiceResult weekConfig = activeMemberLoginSignInTemplateService.getCurrentWeek(timesService.getTime());
        if (weekConfig.isSuccess()) {
            IncentiveBean incentiveBean = activeMemberLoginSignInService.doubleReward(IdUtils.globalId(globalId), timesService.getTime());
            if (incentiveBean == null) {
                return CommonVO.unsuccess("can not take reward");
            }
            return CommonVO.success().append("incentive", incentiveBean);
        }
        return CommonVO.unsuccess("double reward failed.");
    }

}
