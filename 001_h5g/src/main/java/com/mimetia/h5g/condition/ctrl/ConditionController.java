/*
 * Serves the HTTP endpoints of the condition task activity. getActiv loads or creates a member's
 * record for an activity and returns a report, createPurchaseOrder passes the request to the
 * service, and getReward checks the claim step by step before handing it over. Lookups and saves
 * use IdUtils.memberId(globalId). IdUtils.globalId(globalId) is passed where reports, rewards and
 * incentive orders are made. Both time checks compare timesService.getTime() against the
 * activity's startTime and endTime, with both ends inclusive.
 */
package com.mimetia.h5g.condition.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bargain.service.BargainService;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;
import com.mimetia.h5g.condition.aggr.bean.ConditionActi;
import com.mimetia.h5g.condition.aggr.info.ActivInfo;
import com.mimetia.h5g.condition.aggr.report.ConditionActiReport;
import com.mimetia.h5g.condition.service.ConditionService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 条件任务Controller
 **/
@RestController
@RequestMapping("/condition")
public class ConditionController {
    @Autowired
    ConditionService conditionService;

    @Autowired
    private TimesService timesService;

    @Autowired
    private BargainService bargainService;

    @Autowired
    private NeoTaskService neoTaskService;

    @RequestMapping("/getActiv")
    @ResponseBody
    public CommonVO getActiv(String globalId, String activId, @RequestParam(defaultValue = "0", required = false) int sub) {
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric activId, so
        // bad input fails before any lookup.
        ActivInfo activInfo = conditionService.getActivInfo(Integer.parseInt(activId));
        if (null == activInfo) {
            return CommonVO.unsuccess("noActiv");
        }
        ConditionActi conditionActi = conditionService.find(IdUtils.memberId(globalId), Integer.parseInt(activId));
        if (null == conditionActi) {
            // With no stored record, a new one is built from the activity info. The report below
            // uses it even when the time check skips saving it.
            conditionActi = new ConditionActi(activInfo, IdUtils.memberId(globalId));
        }
        //只在活动时间内保存数据
        if (timesService.getTime() >= activInfo.startTime && timesService.getTime() <= activInfo.endTime) {
            // Outside the window nothing is saved, so a newly built record is not kept.
            conditionService.save(conditionActi);
        }
        // Called on every request, whether or not the save above ran, and always before
        // createReport.
        conditionService.itemConditionTaskMain(IdUtils.memberId(globalId), Integer.parseInt(activId));
        // sub is 0 when the request leaves it out.
        ConditionActiReport report = conditionService.createReport(IdUtils.globalId(globalId), activInfo, conditionActi, sub);
        return CommonVO.success("conditionActi", report);
    }

    @RequestMapping("/createPurchaseOrder")
    @ResponseBody
    public CommonVO createPurchaseOrder(String globalId,int activId ,int taskId) {
        Long memberId = IdUtils.memberId(globalId);
        // No activity or time check is done here. The service's CommonVO is returned as it is.
        return conditionService.createPurchaseOrder(memberId, activId,taskId);
    }

    /**
     * 领取奖励
     */
    @RequestMapping("/getReward")
    @ResponseBody
    public CommonVO getReward(String globalId, String activId, String taskId, String rewardId) {
        int activID = Integer.parseInt(activId);
        int taskID = Integer.parseInt(taskId);
        int rewardID = Integer.parseInt(rewardId);
        // When checkTask returns true, the claim is refused before the activity is even looked up.
        if(neoTaskService.checkTask(IdUtils.memberId(globalId),activID)){
            return CommonVO.unsuccess("neoTask invalidId");
        }
        ActivInfo activInfo = conditionService.getActivInfo(activID);
        if (null == activInfo) {
            return CommonVO.unsuccess("invalidId");
        }
        // Unlike getActiv, which still builds a report, this refuses any claim outside the
        // inclusive start/end window.
        if (timesService.getTime() < activInfo.startTime || timesService.getTime() > activInfo.endTime) {
            return CommonVO.unsuccess("invalidTime");
        }
        ConditionActi conditionActi = conditionService.find(IdUtils.memberId(globalId), activID);
        if (null == conditionActi) {
            // No record is created on this path, so a member without a stored record for this
            // activity gets invalidId. Only getActiv builds new records.
            return CommonVO.unsuccess("invalidId");
        }
        Triple<Integer, String, List<RewardVo>> result = conditionService.getReward(IdUtils.globalId(globalId), activInfo, conditionActi, taskID, rewardID);
        // The service signals a null result, which is reported here as insufficientGold.
        if(result==null){
            return CommonVO.unsuccess("insufficientGold");
        }
        int state = result.getLeft();
        String process = result.getMiddle();
        // A failure is marked only by the process value "invalid", and the state picks the error
        // code. For example, state 2 with process "invalid" returns rewardGot.
        if ("invalid".equals(process)){
            if (state == 0) {
                return CommonVO.unsuccess("missionUnfinished");
            } else if (state == 2) {
                return CommonVO.unsuccess("rewardGot");
            } else if (state == -1){
                return CommonVO.unsuccess("invalidId");
            }
        }
        //任务次数增加
        neoTaskService.incSums(IdUtils.memberId(globalId),activID);
        // price is read by looking up taskID and then rewardID in activInfo; priceType 1, time 0
        // and the name are fixed values, and rewards is the right element of the service's result.
        CommonVO commonVO = CommonVO.success().append("state", state).append("process", process).
                append("price", activInfo.tasks.get(taskID).rewardItemInfos.get(rewardID).price)
                .append("priceType", 1).append("time", 0).append("name", "任务奖励").append("rewards", result.getRight());
        //任务类型6生成激励订单id
        if(6 == activInfo.tasks.get(taskID).getTaskType()){
            commonVO.append("incentiveOrderId",bargainService.incentiveConditionOrderId(IdUtils.globalId(globalId)));
        }else{
            // Every other task type gets -1, so each success response carries the incentiveOrderId
            // key.
            commonVO.append("incentiveOrderId",-1);
        }

        return commonVO;
    }
}
