/*
 * Serves HTTP endpoints under /rrt that show a member's tier progress in an activity and claim a
 * tier's reward. The two listing endpoints load the activity and the member's record from
 * RechargeRewardTimesService. They walk the activity's parallel tier lists by index and use
 * MemberRechargeRewardTimes.isTake to mark the tiers that can be claimed now. Reward items become
 * display objects through ItemDisplayService, using TemplateService's item display map. Claiming
 * is left to the service, which returns an order or null; this class only formats and logs the
 * result.
 */
package com.mimetia.h5g.rrt.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;
import com.mimetia.h5g.rrt.aggr.RechargeReward;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimes;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimesActivity;
import com.mimetia.h5g.rrt.msg.RRTMsgProcesser;
import com.mimetia.h5g.rrt.service.RechargeRewardTimesService;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rrt")
public class RechargeRewardTimesController {

	@Autowired
	private RechargeRewardTimesService rechargeRewardTimesService;
	
	@Autowired
	private TemplateService templateService;
	
	@Autowired
	private TimesService timesService;
	
	@Autowired
	private LogService logService;
	
	@Autowired
    private RRTMsgProcesser msgProcesser;
	
	/**
	 * Used only to serialise the claimed items into the JSON string in the takereward response.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Returns every display entry that resolveItemDisplay produces for the reward; unlike
	 * toRewardVo, it does not pass the merge flag.
	 */
	private List<RewardVo> toRewardsVo(RechargeReward rechargeReward) {
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(rechargeReward.getType());
        uil.setTypeId(rechargeReward.getTid());
        uil.setAmount(rechargeReward.getNum());
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        return singleResult.getRewards();
    }

    /**
     * Resolves a single display entry through resolveItemDisplayAnyway, carrying the reward's
     * merge flag.
     */
    private RewardVo toRewardVo(RechargeReward rechargeReward) {
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(rechargeReward.getType());
        uil.setTypeId(rechargeReward.getTid());
        uil.setAmount(rechargeReward.getNum());
        uil.setMerge(rechargeReward.isMerge());
        return ItemDisplayService.resolveItemDisplayAnyway(uil, templateService.getiItemDisplayMap());
    }

	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/mybgw")
	@ResponseBody
	public CommonVO mybgw(String memberId, int id, String globalId) {
	    // The activity is looked up by id at the service's current time; no match gives an
	    // unsuccess response and writes no exposure log.
	    RechargeRewardTimesActivity activity = rechargeRewardTimesService.getRechargeRewardTimesActivity(id, timesService.getTime());
	    if (activity == null) {
	        return CommonVO.unsuccess("Activity not found");
	    }

	    List<Map<String, Object>> levels = new ArrayList<>();
	    List<String> firstInvestBgList = activity.getFirstInvestBgList();
        List<String> firstInvestParamsList = activity.getFirstInvestParamsList();
	    List<RechargeReward> rechargeRewards = activity.getRechargeRewards();
	    List<RechargeRewardTimes> rechargeRewardTimes = activity.getRechargeRewardTimes();
	    // The record is dereferenced without a null check, so the service must return a record,
	    // possibly empty, even for a member with no progress.
	    MemberRechargeRewardTimes memberRechargeRewardTimes = rechargeRewardTimesService.getMemberRechargeRewardTimes(IdUtils.memberId(memberId), id);
	    int level = 0;
	    List<Integer> takeRewardList = new ArrayList<>();
        
        // The loop is bounded by the reward list; the other three lists are read at the same index
        // and throw IndexOutOfBoundsException if any is shorter.
        for (int i=0; i < rechargeRewards.size(); i++) {
            RechargeRewardTimes rewardTimes = rechargeRewardTimes.get(i);
            RechargeReward rechargeReward = rechargeRewards.get(i);
            Map<String, Object> map = new HashMap<>();
            // Units are shown as gold times ten, so unit 6 appears as 60.
            map.put("gold", rewardTimes.getAmountUnit() * 10);
            map.put("reward", toRewardVo(rechargeReward));
            map.put("rewardList", toRewardsVo(rechargeReward));
            map.put("firstInvestBg", firstInvestBgList.get(i));
            map.put("firstInvestParams", firstInvestParamsList.get(i));
            map.put("maxCount", rewardTimes.getTimes());
            // A tier that has never been claimed shows 0 here.
            int currentCount = memberRechargeRewardTimes.getCount().getOrDefault(rewardTimes.getAmountUnit(), 0);
            map.put("currentCount", currentCount);
            // level counts the tiers claimable right now, and takeRewardList holds their
            // zero-based positions.
            if (memberRechargeRewardTimes.isTake(rewardTimes.getAmountUnit(), rewardTimes.getTimes())) {
                level++;
                takeRewardList.add(i);
            }
            levels.add(map);
        }
        
        Map<Integer, Integer> count = memberRechargeRewardTimes.getCount();
        // The message fires only when isEnd is 1 and the number of tiers claimed exactly once
        // equals the tier count. With three tiers, {10=1, 30=1, 60=1} triggers it, while {10=1,
        // 30=2, 60=1} does not. It is sent again on every call that meets the condition.
        if(activity.getIsEnd() == 1 && count.values().stream().filter(t -> t.equals(1)).collect(Collectors.toList()).size() == rechargeRewards.size()) {
            msgProcesser.sendToTakeRewardCountChange(memberId + "@" + activity.getActIdSheet1());
        }
        
        CommonVO vo = CommonVO.success();
        vo.append("id", activity.getId());
        vo.append("level", level);
        // The member's total amount is scaled the same way, so 35 becomes 350.
        vo.append("gold", memberRechargeRewardTimes.getAmount() * 10);
        vo.append("startTime", activity.getStartTime());
        vo.append("endTime", activity.getEndTime());
        vo.append("firstInvestMain", activity.getFirstInvestMain());
        vo.append("levelsToTakeReward", takeRewardList);
        vo.append("levels", levels);
        // Exposure is logged only after a full response has been built.
        logService.exposure(IdUtils.memberId(memberId), id);
        return vo;
	}

    /**
     * Builds the same payload as mybgw, but the service picks the activity for the member's
     * desktop. When none is found it returns a bare success, and it neither sends the completion
     * message nor logs an exposure.
     */
    @RequestMapping(value = "/mydtpbgw")
    @ResponseBody
    public CommonVO mydtpbgw(String memberId) {
        RechargeRewardTimesActivity activity = rechargeRewardTimesService.getRechargeRewardTimesActivityForDesktop(IdUtils.memberId(memberId), timesService.getTime());
        if (activity == null) {
            return CommonVO.success();
        }
        List<Map<String, Object>> levels = new ArrayList<>();
        List<String> firstInvestBgList = activity.getFirstInvestBgList();
        List<String> firstInvestParamsList = activity.getFirstInvestParamsList();
        List<RechargeReward> rechargeRewards = activity.getRechargeRewards();
        List<RechargeRewardTimes> rechargeRewardTimes = activity.getRechargeRewardTimes();
        MemberRechargeRewardTimes memberRechargeRewardTimes = rechargeRewardTimesService.getMemberRechargeRewardTimes(IdUtils.memberId(memberId), activity.getId());
        int level = 0;
        List<Integer> takeRewardList = new ArrayList<>();
        
        for (int i=0; i < rechargeRewards.size(); i++) {
            RechargeRewardTimes rewardTimes = rechargeRewardTimes.get(i);
            RechargeReward rechargeReward = rechargeRewards.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("gold", rewardTimes.getAmountUnit() * 10);
            map.put("reward", toRewardVo(rechargeReward));
            map.put("rewardList", toRewardsVo(rechargeReward));
            map.put("firstInvestBg", firstInvestBgList.get(i));
            map.put("firstInvestParams", firstInvestParamsList.get(i));
            map.put("maxCount", rewardTimes.getTimes());
            int currentCount = memberRechargeRewardTimes.getCount().getOrDefault(rewardTimes.getAmountUnit(), 0);
            map.put("currentCount", currentCount);
            if (memberRechargeRewardTimes.isTake(rewardTimes.getAmountUnit(), rewardTimes.getTimes())) {
                level++;
                takeRewardList.add(i);
            }
            
            levels.add(map);
        }
        
        CommonVO vo = CommonVO.success();
        vo.append("id", activity.getId());
        vo.append("level", level);
        vo.append("gold", memberRechargeRewardTimes.getAmount() * 10);
        vo.append("startTime", activity.getStartTime());
        vo.append("endTime", activity.getEndTime());
        vo.append("firstInvestMain", activity.getFirstInvestMain());
        vo.append("levelsToTakeReward", takeRewardList);
        vo.append("levels", levels);

        return vo;
    }
	
	@RequestMapping(value = "/takereward")
	@ResponseBody
	public CommonVO takereward(String globalId, int id, int level) {
	    // level is forwarded to the service unchecked; a null order means the claim was refused
	    // and is reported as "canNotTakeReward".
	    CommonRewardsOrderSMO smo = rechargeRewardTimesService.takeReward(IdUtils.globalId(globalId), id, level);
	    if (smo == null) {
	        return CommonVO.unsuccess("canNotTakeReward");
	    }
	    Map<String, Object> map = new HashMap<>();
        map.put("orderId", smo.getOrderId());
        map.put("items", gson.toJson(smo.getItems()));
        
        List<RewardVo> rewardVos = new ArrayList<>();
        // The items are expanded into display entries only for the reward log; the response
        // carries the raw items as JSON.
        for (UniformItemLocator uniformItemLocator : smo.getItems()) {
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
            List<RewardVo> list = singleResult.getRewards();
            rewardVos.addAll(list);
        }
        
        // The member id for the log comes from the globalId parameter through IdUtils.memberId.
        logService.reward(IdUtils.memberId(globalId), id, rewardVos);
        
	    return CommonVO.success("rewards", map);
	}
}
