/*
 * Serves the /adv endpoints that report and redeem a member's ad-VIP progress. Each handler asks
 * AdVipService for the rule set and the member's state, then shapes them into a CommonVO of nested
 * maps and lists. Reward entries from the rules become UniformItemLocator values, are resolved
 * through ItemDisplayService against the template service's display map, and pass through
 * RewardVo.mergeVos before they are returned. myvips and takeLevelReward use the same calculation
 * for the next reward level. The read endpoints take a memberId, while the take endpoints take a
 * globalId.
 */
package com.mimetia.h5g.adv.ctrl;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.framework.aggregate.service.QuadServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adv.aggr.AdVipRule;
import com.mimetia.h5g.adv.aggr.Buff;
import com.mimetia.h5g.adv.aggr.LevelReward;
import com.mimetia.h5g.adv.aggr.MemberAdVip;
import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;
import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;
import com.mimetia.h5g.adv.aggr.MemberJumpLinkWithAd;
import com.mimetia.h5g.adv.service.AdVipService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.jmp.aggr.JumpLink;
import com.mimetia.h5g.jmp.service.JumpLinkService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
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
@RequestMapping(value = "/adv")
public class AdVipController {
	
	@Autowired
	private AdVipService adVipService;
	@Autowired
	private JumpLinkService jumpLinkService;
	@Autowired
	private TemplateService templateService;
	
	/**
	 * Builds the member's VIP page from the current level: level resource and exp, today's ad
	 * count against that level's cap, jump-link hints, daily rewards and buffs.
	 */
	@RequestMapping(value = "/myvips")
	@ResponseBody
	public CommonVO myvips(String memberId) {
		QuadServiceResult<AdVipRule, MemberAdVip, 
		MemberDailyLevelRewards, MemberDailyAdCount> rslt = adVipService.queryForMember(IdUtils.memberId(memberId), System.currentTimeMillis());
		AdVipRule adVipRule = rslt.getA();
		MemberAdVip memberAdVip = rslt.getB();
		MemberDailyLevelRewards memberDailyLevelRewards = rslt.getC();
		MemberDailyAdCount memberDailyAdCount = rslt.getD();
		// A result of -1 means nothing is pending, so the current level plus one is shown;
		// otherwise the pending level plus one is shown. For example, current level 3 with nothing
		// pending gives 4, and pending level 1 gives 2. The +1 pairs with the level - 1 that
		// takeLevelReward applies before calling the service.
		int nextToTakeRewardLevel = memberAdVip.nextToTakeRewardLevel();
		if(nextToTakeRewardLevel == -1) {
			nextToTakeRewardLevel = memberAdVip.getCurrentLevel() + 1;
		}else {
			nextToTakeRewardLevel = nextToTakeRewardLevel + 1;
		}
		// Clamps to the last index: with levelsCount() of 5, a computed 6 becomes 4.
		if(nextToTakeRewardLevel >= adVipRule.levelsCount()) {
			nextToTakeRewardLevel = adVipRule.levelsCount() - 1;
		}
		CommonVO vo = CommonVO.success().append("levels", adVipRule.levelsCount())
				.append("currentLevel", memberAdVip.getCurrentLevel())
				.append("levelRes", adVipRule.levelRes(memberAdVip.getCurrentLevel()))
				.append("levelExp", adVipRule.getLevels().levelExp(memberAdVip.getCurrentLevel()))
				.append("exp", memberAdVip.getLevelAndExpMore().getExpMore())
				.append("todayExp", memberDailyAdCount.getDailyAdCount())
				.append("todayExpMax", adVipRule.levelMaxDailyAdCount(memberAdVip.getCurrentLevel()))
				.append("nextToTakeRewardLevel", nextToTakeRewardLevel)
				;
		List<Integer> jumpLinks = adVipRule.levelJumpLinks(memberAdVip.getCurrentLevel());
		List<Map<String, Object>> actionHints = new ArrayList<Map<String, Object>>();
		// Each link id of the current level is loaded along with the member's own record for that
		// link. The map's key is taken from jumpLink.getId(), not from the loop id.
		for(int id : jumpLinks) {
			JumpLink jumpLink = jumpLinkService.queryJumpLink(id);
			MemberJumpLinkWithAd memberJumpLinkWithAd = adVipService.queryMemberJumpLinkWithAd(IdUtils.memberId(memberId), jumpLink.getId());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", jumpLink.getName());
			map.put("text", jumpLink.getText());
			map.put("jumpButton", jumpLink.getJumpButton());
			map.put("param", jumpLink.getParam());
			// With no member record for the link, the hint is reported as enabled.
			if(memberJumpLinkWithAd != null) {
				map.put("enable", memberJumpLinkWithAd.isEnable());
			}else {
				map.put("enable", true);
			}
			actionHints.add(map);
		}
		vo.append("actionHints", actionHints);
		Map<String, Object> dailyRewards = new HashMap<String, Object>();
		// "taken" is true exactly when the member's daily record is empty. A non-empty record is
		// converted into its rewards. An empty one falls back to showing the level's configured
		// daily reward.
		dailyRewards.put("taken", memberDailyLevelRewards.isEmpty());
		List<SimpleReward> dailySimpleRewards = null;
		if(!memberDailyLevelRewards.isEmpty()) {
			dailySimpleRewards = adVipRule.toRewardsForDailyLevelRewards(memberDailyLevelRewards);
		}else {
			SimpleReward reward = adVipRule.levelDailyLevelRewards(memberAdVip.getCurrentLevel());
			// A level without a daily reward leaves the list null, so "rewards" below comes out
			// empty.
			if(reward != null) {
				dailySimpleRewards = new ArrayList<SimpleReward>();
				dailySimpleRewards.add(reward);
			}
		}
		List<RewardVo> dailyRewards_rewards = new ArrayList<RewardVo>();
		if(dailySimpleRewards != null) {
			for(SimpleReward sRwd : dailySimpleRewards) {
				UniformItemLocator uil = new UniformItemLocator();
				uil.setType(sRwd.getType());
				uil.setTypeId(sRwd.getTid());
				uil.setAmount(sRwd.getNum());
				// One locator can resolve to several display entries, so the whole list is added.
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
				dailyRewards_rewards.addAll(singleResult.getRewards());
			}
		}
		RewardVo.mergeVos(dailyRewards_rewards);
		dailyRewards.put("rewards", dailyRewards_rewards);
		vo.append("dailyRewards", dailyRewards);
		List<Buff> buffList = new ArrayList<Buff>();
		// A level with no buffs configured (null) gives an empty buffList rather than a missing
		// key.
		List<Integer> levelBuffs = adVipRule.levelBuffs(memberAdVip.getCurrentLevel());
		if(levelBuffs != null) {
			for(int buffId : levelBuffs) {
				buffList.add( adVipService.queryBuff(buffId) );
			}
		}
		vo.append("buffList", buffList);
		return vo;
	}

	/**
	 * Reports whether the given level's reward is taken and, if the rule defines one, its resource
	 * and display entry. This endpoint uses the level exactly as received, with no - 1 shift.
	 */
	@RequestMapping(value = "/viplevel")
	@ResponseBody
	public CommonVO viplevel(String memberId, int level) {
		CommonVO vo = CommonVO.success().append("level", level);
		QuadServiceResult<AdVipRule, MemberAdVip, 
		MemberDailyLevelRewards, MemberDailyAdCount> rslt = adVipService.queryForMember(IdUtils.memberId(memberId), System.currentTimeMillis());
		AdVipRule adVipRule = rslt.getA();
		MemberAdVip memberAdVip = rslt.getB();
		Map<String, Object> levelRewards = new HashMap<String, Object>();
		levelRewards.put("taken", memberAdVip.rewardLevelTaken(level));
		LevelReward levelReward = adVipRule.levelReward(level);
		// With no LevelReward for the level, the map carries only "taken".
		if(levelReward != null) {
			levelRewards.put("res", levelReward.getRes());
			UniformItemLocator uil = new UniformItemLocator();
			uil.setType(levelReward.getType());
			uil.setTypeId(levelReward.getTid());
			uil.setAmount(levelReward.getNum());
			List<RewardVo> rewardVos = new ArrayList<RewardVo>();
			// resolveItemDisplayAnyway yields a single RewardVo, which is wrapped in a one-element
			// list so the shape matches the other reward lists.
			rewardVos.add(ItemDisplayService.resolveItemDisplayAnyway(uil, templateService.getiItemDisplayMap()));
			levelRewards.put("rewards", rewardVos);
		}
		vo.append("levelRewards", levelRewards);
		return vo;
	}
	
	/**
	 * Claims a level reward; the service receives level - 1, so a client level of 3 reaches it as
	 * 2.
	 */
	@RequestMapping(value = "/takeLevelReward")
	@ResponseBody
	public CommonVO takeLevelReward(String globalId, int level) {
		QuadServiceResult<Boolean,List<RewardVo>, MemberAdVip, AdVipRule> rslt = adVipService.takeLevelReward(IdUtils.globalId(globalId), (level - 1) );
		boolean success = rslt.getA();
		// A refused claim returns the "canNotTakeLevelReward" code, and no member state is read.
		if(!success) {
			return CommonVO.unsuccess("canNotTakeLevelReward");
		}
		MemberAdVip memberAdVip = rslt.getC();
		AdVipRule adVipRule = rslt.getD();
		// Recomputes the next reward level from the state after the claim, using the same -1
		// handling and clamp as myvips.
		int nextToTakeRewardLevel = memberAdVip.nextToTakeRewardLevel();
		if(nextToTakeRewardLevel == -1) {
			nextToTakeRewardLevel = memberAdVip.getCurrentLevel() + 1;
		}else {
			nextToTakeRewardLevel = nextToTakeRewardLevel + 1;
		}
		if(nextToTakeRewardLevel >= adVipRule.levelsCount()) {
			nextToTakeRewardLevel = adVipRule.levelsCount() - 1;
		}
		CommonVO vo = CommonVO.success().append("level", level).append("nextToTakeRewardLevel", nextToTakeRewardLevel);
		List<RewardVo> rewards = rslt.getB();
		RewardVo.mergeVos(rewards);
		vo.append("rewards", rewards);
		return vo;
	}
	
	/**
	 * Claims the member's daily level rewards and returns them resolved and merged for display.
	 */
	@RequestMapping(value = "/takeDailyReward")
	@ResponseBody
	public CommonVO takeDailyReward(String globalId) {
		List<SimpleReward> sRewards = adVipService.takeDailyLevelRewards(IdUtils.globalId(globalId));
		// A null list from the service means nothing could be claimed. An empty list still
		// succeeds, with no rewards.
		if(sRewards == null) {
			return CommonVO.unsuccess("canNotTakeDailyReward");
		}
		List<RewardVo> rewards = new ArrayList<RewardVo>();
		for(SimpleReward sRwd : sRewards) {
			UniformItemLocator uil = new UniformItemLocator();
			uil.setType(sRwd.getType());
			uil.setTypeId(sRwd.getTid());
			uil.setAmount(sRwd.getNum());
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			rewards.addAll(singleResult.getRewards());
		}
		RewardVo.mergeVos(rewards);
		return CommonVO.success().append("rewards", rewards);
	}
	
}
