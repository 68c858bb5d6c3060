/*
 * Serves a member's bought-reward data over HTTP under /bgw. mybgw and mydtpbgw look up the
 * member's record at the current time from TimesService, load the matching activity and return the
 * same payload: activity fields, the member's level, purchase total and pending reward levels,
 * plus one map per level. mybgw takes the activity id as a parameter, while mydtpbgw finds the
 * desktop record and takes the id from it. takereward asks the service to grant one level's reward
 * and returns the resulting order.
 */
package com.mimetia.h5g.bgw.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bgw.aggr.BoughtRewardActivity;
import com.mimetia.h5g.bgw.aggr.MemberBoughtReward;
import com.mimetia.h5g.bgw.aggr.Reward;
import com.mimetia.h5g.bgw.service.BoughtRewardService;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bgw")
public class BoughtRewardController {

	@Autowired
	private BoughtRewardService boughtRewardService;
	@Autowired
	private TemplateService templateService;
	@Autowired
	private TimesService timesService;

	/**
	 * Gson instances are thread-safe, so one is shared by all requests.
	 */
	private Gson gson = new Gson();

	/**
	 * Gives the full list of display entries for one reward; unlike toRewardVo, it leaves the
	 * merge flag unset and uses resolveItemDisplay rather than resolveItemDisplayAnyway.
	 */
	private List<RewardVo> toRewardsVo(Reward reward){
		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(reward.getType());
		uil.setTypeId(reward.getTid());
		uil.setAmount(reward.getNum());
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		return singleResult.getRewards();
	}

	/**
	 * Gives a single display entry for the reward and carries its merge flag into the locator.
	 */
	private RewardVo toRewardVo(Reward reward){
		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(reward.getType());
		uil.setTypeId(reward.getTid());
		uil.setAmount(reward.getNum());
		uil.setMerge(reward.isMerge());
		return ItemDisplayService.resolveItemDisplayAnyway(uil, templateService.getiItemDisplayMap());
	}

	@RequestMapping("/mybgw")
	@ResponseBody
	public CommonVO mybgw(String memberId, int id){

		MemberBoughtReward memberBoughtReward = boughtRewardService.queryMemberBoughtReward(IdUtils.memberId(memberId), id, timesService.getTime());
		// If there is no record for this member and activity at the current time, the endpoint
		// returns a failure response.
		if(memberBoughtReward == null){
			return CommonVO.unsuccess("Activity not found");
		}

		// This result is used without a null check, so the activity for this id is expected to
		// exist once the member record does.
		BoughtRewardActivity boughtRewardActivity = boughtRewardService.queryBoughtRewardActivity(id);

		List<Map<String, Object>> levels = new ArrayList<>();
		List<com.mimetia.dml.opcommon.aggr.Reward> rewardList = boughtRewardActivity.getLevelRewards().getRewardList();
		List<String> firstInvestBgList = boughtRewardActivity.getFirstInvestBgList();
		List<String> firstInvestParamsList = boughtRewardActivity.getFirstInvestParamsList();
		// The loop runs over the reward list and indexes the background and params lists with the
		// same i; they line up because addLevel appends to all of them together.
		for(int i=0;i<rewardList.size();i++){
			// Each map is one level: gold is getLevelGolds(i) times 10, so a stored 5 shows as 50,
			// and reward and rewardList render the same Reward two ways.
			Map<String, Object> map = new HashMap<>();

			//rewardType不需要
            map.put("gold", boughtRewardActivity.getLevelGolds(i) * 10);
			map.put("reward", toRewardVo((Reward)boughtRewardActivity.getLevelRewards().getReward(i)));
			map.put("rewardList", toRewardsVo((Reward)boughtRewardActivity.getLevelRewards().getReward(i)));
			map.put("firstInvestBg", firstInvestBgList.get(i));
			map.put("firstInvestParams", firstInvestParamsList.get(i));
			levels.add(map);
		}

		// Gold is the member's total purchases times 10, the same scale as the per-level gold
		// values; for example, totalBought 12 is sent as 120.
		CommonVO vo = CommonVO.success()
				.append("id", boughtRewardActivity.getId())
				.append("level", memberBoughtReward.getLevelAndExpMore().getLevel())
				.append("gold", memberBoughtReward.getTotalBought() * 10)
				.append("startTime", boughtRewardActivity.getStartTime())
				.append("endTime", boughtRewardActivity.getEndTime())
				.append("firstInvestMain", boughtRewardActivity.getFirstInvestMain())
				.append("levelsToTakeReward", memberBoughtReward.getToTakeRewardLevels().getLevelsToTakeReward())
				.append("levels", levels);
		return vo;
	}

	@RequestMapping("/mydtpbgw")
	@ResponseBody
	public CommonVO mydtpbgw(String memberId){
		MemberBoughtReward memberBoughtReward = boughtRewardService.queryMemberBoughtRewardDesktop(IdUtils.memberId(memberId), timesService.getTime());
		// Having no desktop record is not an error here: it returns an empty success, where mybgw
		// returns a failure.
		if(memberBoughtReward == null){
			return CommonVO.success();
		}
		BoughtRewardActivity boughtRewardActivity = boughtRewardService.queryBoughtRewardActivity(memberBoughtReward.getActivityId());

		List<com.mimetia.dml.opcommon.aggr.Reward> rewardList = boughtRewardActivity.getLevelRewards().getRewardList();
		List<String> firstInvestBgList = boughtRewardActivity.getFirstInvestBgList();
		List<String> firstInvestParamsList = boughtRewardActivity.getFirstInvestParamsList();

		List<Map<String, Object>> levels = new ArrayList<>();
		for(int i=0;i<rewardList.size();i++){
			Map<String, Object> map = new HashMap<>();
			//rewardType不需要
			map.put("gold", boughtRewardActivity.getLevelGolds(i) * 10);
			map.put("reward", toRewardVo((Reward)boughtRewardActivity.getLevelRewards().getReward(i)));
			map.put("rewardList", toRewardsVo((Reward)boughtRewardActivity.getLevelRewards().getReward(i)));
			map.put("firstInvestBg", firstInvestBgList.get(i));
			map.put("firstInvestParams", firstInvestParamsList.get(i));
			levels.add(map);
		}

		CommonVO vo = CommonVO.success()
				.append("id", boughtRewardActivity.getId())
				.append("level", memberBoughtReward.getLevelAndExpMore().getLevel())
				.append("gold", memberBoughtReward.getTotalBought() * 10)
				.append("startTime", boughtRewardActivity.getStartTime())
				.append("endTime", boughtRewardActivity.getEndTime())
				.append("firstInvestMain", boughtRewardActivity.getFirstInvestMain())
				.append("levelsToTakeReward", memberBoughtReward.getToTakeRewardLevels().getLevelsToTakeReward())
				.append("levels", levels);
		return vo;
	}

	@RequestMapping("/takereward")
	@ResponseBody
	public CommonVO takereward(String globalId, int id, int level){
		// The caller is identified by a global id rather than a member id, and any refusal comes
		// back as a null order and the same canNotTakeReward message.
		CommonRewardsOrderSMO smo = boughtRewardService.takeRewardOfBoughtReward(IdUtils.globalId(globalId), id, level);
		if(smo == null){
			return CommonVO.unsuccess("canNotTakeReward");
		}
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", smo.getOrderId());
		// Items are sent as a JSON string inside the map, not as a nested object.
		map.put("items", gson.toJson(smo.getItems()));
		return CommonVO.success("rewards", map);
	}

}
