/*
 * Serves the player-facing season-pass HTTP endpoints under /fss. These cover listing a member's
 * seasons, describing one season with its per-level reward tracks, buying levels, listing and
 * claiming tasks, claiming level rewards, and opening VIP or advanced passes. Most handlers turn
 * the raw id string into a member or global id through IdUtils and delegate to
 * FirearmsSeasonService, passing TimesService's current time where the service takes one. Results
 * are shaped into plain maps wrapped in CommonVO. Reward items are resolved for display against
 * the template service's item display map, mainly through toRewardVo.
 */
package com.mimetia.h5g.fss.ctrl;

import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.ChannelMapping;
import com.mimetia.h5g.fss.aggr.BasicFssTaskGenerator;
import com.mimetia.h5g.fss.aggr.FirearmsSeason;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonTaskReward;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonTaskTemplate;
import com.mimetia.h5g.fss.aggr.FssTaskTemplate;
import com.mimetia.h5g.fss.aggr.LevelForSale;
import com.mimetia.h5g.fss.aggr.LevelReward;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.aggr.Reward;
import com.mimetia.h5g.fss.msg.FSSMsgProcesser;
import com.mimetia.h5g.fss.service.FirearmsSeasonService;
import com.mimetia.h5g.fss.service.FirearmsSeasonTemplateService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fss")
public class FirearmsSeasonController {

	@Autowired
	private FirearmsSeasonService firearmsSeasonService;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private FSSMsgProcesser fssMsgProcesser;
	
	@Autowired
	private TimesService timesService;

	/**
	 * Get seasons of this member
	 */
	@RequestMapping(value = "/seasons")
	@ResponseBody
	public CommonVO seasons(String memberId) {
		// Each member season is paired with its FirearmsSeason definition to read the legacy flag,
		// so this costs one season lookup per listed entry.
		List<MemberSeason> seasons = firearmsSeasonService.getMemberSeasonListForMember(IdUtils.memberId(memberId));
		List<Map<String, Object>> seasonVos = new ArrayList<>();
		for (MemberSeason season : seasons) {
			Map<String, Object> map = new HashMap<>();
			// season 20 is left out of the list
			if (20 == season.getSeasonId()) {
				continue;
			}

            map.put("id", season.getSeasonId());
			map.put("desc", season.getDesc());
			map.put("finished", season.isFinished());
			// Only the level is exposed here; exp within the level is left to the single-season
			// view.
			map.put("level", season.getLevelAndExpMore().getLevel());
			FirearmsSeason firearmsSeason = firearmsSeasonService.queryFirearmsSeason(season.getSeasonId());
			map.put("legacy", firearmsSeason.isLegacy());
			seasonVos.add(map);
		}
		return CommonVO.success("seasons", seasonVos);
	}

	/**
	 * Get One
	 */
	@RequestMapping(value = "/season")
	@ResponseBody
	public CommonVO season(String memberId, int id) {
		// Both the member's progress record and the season definition must exist, and either one
		// missing gives the same "season not found" reply.
		MemberSeason memberSeason = firearmsSeasonService.queryMemberSeason(IdUtils.memberId(memberId), id);
		if (memberSeason == null) {
			return CommonVO.unsuccess("season not found");
		}
		FirearmsSeason firearmsSeason = firearmsSeasonService.queryFirearmsSeason(id);
		if (firearmsSeason == null) {
			return CommonVO.unsuccess("season not found");
		}

		Map<String, Object> data = new HashMap<>();
		data.put("id", firearmsSeason.getId());
		data.put("desc", firearmsSeason.getDesc());
		data.put("weaponShow", firearmsSeason.getWeaponShow());
		data.put("level", memberSeason.getLevelAndExpMore().getLevel());
		// current season level exp
		data.put("levelExp", memberSeason.getLevelAndExpMore().getExpMore());
		// next season level exp
		data.put("nextLevelExp", firearmsSeason.getNextLevelExp(memberSeason));
		data.put("maxSeasonLevel", firearmsSeason.getMaxLevel());
		data.put("rewardLevel", memberSeason.getRewardLevel());
		data.put("vipRewardLevel", memberSeason.getVipRewardLevel());
		data.put("advRewardLevel",memberSeason.getAdvRewardLevel());
		// Legacy seasons expose the VIP track, and other seasons expose the advanced pass. Cost
		// and unlock-card count are only filled in while the advanced pass is still closed, so an
		// open pass sends just advanceOpen=true.
		if(firearmsSeason.isLegacy()){
			// vip open yet?
			data.put("vipOpen", memberSeason.isVipOpen());
			data.put("vipCost", firearmsSeason.getVipCost());
		}else{
			data.put("advanceOpen", memberSeason.isAdvanceOpen());
			//if advance not open then count the unlock card
			if(!memberSeason.isAdvanceOpen()){
				data.put("advanceCost", firearmsSeason.getAdvPassportCost());
				data.put("advanceUltraCost", firearmsSeason.getAdvUltraPassportCost());
				data.put("advCard", firearmsSeasonService.getUnlockCardAmount(IdUtils.memberId(memberId), firearmsSeason.getUnlockCard()));
			}
		}
		// season reward
		data.put("seasonReward", firearmsSeason.getShowReward());
		data.put("endTime", memberSeason.getFinishTime());
		data.put("jumpParams", firearmsSeason.getParams());

		List<Map<String, RewardVo>> levelRewards = new ArrayList<>();
		// Levels are read by key from 1 through size(), so the map is expected to be keyed
		// contiguously from 1. For example, three entries give levels 1, 2 and 3, and list index 0
		// holds level 1.
		Map<Integer, LevelReward> firearmsSeasonLevelRewards = firearmsSeason.getLevelRewards();
		for (int i = 1; i <= firearmsSeasonLevelRewards.size(); i++) {
			LevelReward levelReward = firearmsSeasonLevelRewards.get(i);
			Map<String, RewardVo> map = new HashMap<>();
			map.put("reward", toRewardVo(levelReward.getReward()));
			map.put("vipReward1", toRewardVo(levelReward.getVipReward1()));
			map.put("vipReward2", toRewardVo(levelReward.getVipReward2()));
			// Non-legacy seasons add two advanced-track rewards per level on top of the normal and
			// two VIP rewards.
			if(!firearmsSeason.isLegacy()){
				map.put("advancedReward", toRewardVo(levelReward.getAdvancedReward()));
				map.put("advancedReward1",toRewardVo(levelReward.getAdvancedReward1()));
			}
			levelRewards.add(map);
		}
		data.put("levelRewards", levelRewards);
		return CommonVO.success(data);
	}

	/**
	 * Returns null for an absent reward, so a level without a given track shows a null entry
	 * rather than being dropped. Otherwise the type, type id and amount are copied into a locator
	 * and resolved through resolveItemDisplayAnyway.
	 */
	private RewardVo toRewardVo(Reward reward) {
		if (reward == null) {
			return null;
		}
		UniformItemLocator uil = new UniformItemLocator();
		uil.setType(reward.getType());
		uil.setTypeId(reward.getTid());
		uil.setAmount(reward.getNum());
		return ItemDisplayService.resolveItemDisplayAnyway(uil, templateService.getiItemDisplayMap());
	}

	/**
	 * List all levels for sale
	 */
	@RequestMapping(value = "/buylevels")
	@ResponseBody
	public CommonVO buylevels(String memberId, int id) {
		// Lists the purchasable level items of season id; memberId is accepted but not used here.
		List<LevelForSale> levelForSales = firearmsSeasonService.queryLevelForSales(id);
		return CommonVO.success("items", levelForSales);
	}

	/**
	 * Buy some levels
	 */
	@RequestMapping(value = "/buylevel")
	@ResponseBody
	public CommonVO buylevel(
			String memberId,
			int itemId,
			@RequestParam(required = false, defaultValue = "1") int amount) {
		// amount defaults to 1 when the request omits it.
		CommonServiceResult rslt = firearmsSeasonService.buyLevels(IdUtils.memberId(memberId), itemId, amount, timesService.getTime());
		// Any unsuccessful service result is reported as "insufficient gold", whatever the cause.
		// On success the result carries the updated MemberSeason, whose new level is returned.
		if (rslt.isSuccess() == false) {
			return CommonVO.unsuccess("insufficient gold");
		}
		MemberSeason season = rslt.get(MemberSeason.class);
		return CommonVO.success("level", season.getLevelAndExpMore().getLevel());
	}

	/**
	 * Search tasks of this season
	 */
	@RequestMapping(value = "/tasks")
	@ResponseBody
	public CommonVO tasks(String globalId, int id) {
		FirearmsSeason firearmsSeason = firearmsSeasonService.queryFirearmsSeason(id);
		if (firearmsSeason == null) {
			return CommonVO.unsuccess("season not found");
		}
		// Templates are keyed by template id, and a task whose template is absent from this map is
		// left out of the reply.
		Map<String, FssTaskTemplate> allTpls = firearmsSeasonService.queryAllFssTaskTemplateDTOs();
		List<Task> tasks = firearmsSeasonService.queryTasks(IdUtils.memberId(globalId), firearmsSeason, timesService.getTime());
		List<Map<String, Object>> taskVos = new ArrayList<>();
		for (Task task : tasks) {
			FssTaskTemplate taskTemplate=allTpls.get(task.getTemplateId());
			if(null==taskTemplate){
				continue;
			}
			// The current channel is the mapped channel number plus one, as a string. For example,
			// a mapped channel of 2 gives "3". A template channel of "13" contains "3" and is
			// shown, while "12" is not.
			String currentChannel=String.valueOf(ChannelMapping.getChannelMappingByChannelConstant(IdUtils.channelConstant(globalId)).getChannel()+1);
			String channel=taskTemplate.getChannel();
			// "0" means the task is shown on every channel
			if(!channel.equals("0")&&!channel.contains(currentChannel)){
				continue;
			}
			// The reward's int value is what the client shows as "exp". The cast expects every
			// season task to carry an IntValueTaskReward.
			IntValueTaskReward reward = (IntValueTaskReward) task.getReward();
			// newbie season skips tasks meant only for normal seasons
			if (firearmsSeason.isNewbieSeason()) {
				if (reward instanceof FirearmsSeasonTaskReward) {
					FirearmsSeasonTaskReward rwd = (FirearmsSeasonTaskReward) reward;
					if (rwd.isOnlyNormalSeason()) {
						continue;
					}
				}
			}
			Map<String, Object> taskVo = new HashMap<>();
			taskVo.put("id", task.getId());
			taskVo.put("templateId", Integer.valueOf(task.getTemplateId()));
			taskVo.put("name", taskTemplate.getTaskName());
			taskVo.put("desc", taskTemplate.getTaskDesc());
			taskVo.put("icon", taskTemplate.getIcon());
			taskVo.put("jumpParams", taskTemplate.getJumpParams());
			taskVo.put("mode", taskTemplate.getMode());
			taskVo.put("totalSteps", task.getTotalSteps());
			taskVo.put("completedSteps", task.getCompletedSteps());
			taskVo.put("state", task.getState().toString());
			taskVo.put("exp", reward.getValue());
			if (reward instanceof FirearmsSeasonTaskReward) {
				FirearmsSeasonTaskReward rwd = (FirearmsSeasonTaskReward) reward;
				// The preview item is always built with amount 1 from the reward's show type and
				// show id.
				taskVo.put("reward", toRewardVo(new Reward(rwd.getShowType(), rwd.getShowId(), 1)));
			}
			TaskGenerator taskGenerator = taskTemplate.getTaskTemplate().getTaskGenerator();
			// isAdvanced is only present when the task was generated by a BasicFssTaskGenerator;
			// other generators leave the key out.
			if (taskGenerator instanceof BasicFssTaskGenerator) {
				FirearmsSeasonTaskTemplate tpl = ((BasicFssTaskGenerator) taskGenerator).getTpl();
				taskVo.put("isAdvanced",tpl.isAdvanced());
			}
			taskVo.put("type", task.getTemplateId());
			// Sharing tasks get an incentive whose order id is the task id. The order is
			// registered with the message processor each time the task list is fetched, not only
			// once.
			if (FirearmsSeasonTemplateService.isSharingTask(taskTemplate.getType())) {
				IncentiveBean incentive = new IncentiveBean();
				incentive.setOrderId(task.getId());
				incentive.setType(IncentiveActionType.sharing.name());
				taskVo.put("incentive", incentive);
				fssMsgProcesser.taskSharingIncentiveOrder(IdUtils.globalId(globalId), task.getId(), Integer.valueOf(task.getTemplateId()), incentive.getOrderId());
			}
			taskVos.add(taskVo);
		}
		return CommonVO.success("tasks", taskVos);
	}

	/**
	 * Take task reward
	 */
	@RequestMapping(value = "/takeTaskReward")
	@ResponseBody
	public CommonVO takeTaskReward(String globalId, String id) {
		CommonServiceResult rslt = firearmsSeasonService.takeTaskReward(IdUtils.globalId(globalId), id, timesService.getTime());
		// The service result holds the updated member seasons under the ArrayList key, one entry
		// per season whose exp changed.
		ArrayList<?> updatesSeasons = rslt.get(ArrayList.class);

		// The reward is looked up first as a FirearmsSeasonTaskReward and then as a plain
		// IntValueTaskReward, so either kind of task reward can be reported.
		IntValueTaskReward taskReward = (IntValueTaskReward) rslt.get(FirearmsSeasonTaskReward.class);
		if (taskReward == null) {
			taskReward = rslt.get(IntValueTaskReward.class);
		}

		List<Map<String, Object>> updateLevels = new ArrayList<>();
		for (Object obj : updatesSeasons) {
			MemberSeason memberSeason = (MemberSeason) obj;

			Map<String, Object> vo = new HashMap<>();
			vo.put("id", memberSeason.getSeasonId());
			vo.put("level", memberSeason.getLevelAndExpMore().getLevel());
			vo.put("levelExp", memberSeason.getLevelAndExpMore().getExpMore());
			FirearmsSeason firearmsSeason = firearmsSeasonService.queryFirearmsSeason(memberSeason.getSeasonId());
			vo.put("nextLevelExp", firearmsSeason.getNextLevelExp(memberSeason));

			List<RewardVo> rewards = new ArrayList<>();
			// In a newbie season, exp is shown only for a FirearmsSeasonTaskReward not flagged
			// only-normal-season, so a plain IntValueTaskReward shows no rewards there. A normal
			// season always shows the exp, and it adds the result's "rewardVos" when the show type
			// is positive.
			if (firearmsSeason.isNewbieSeason()) { // newbie season
				if (taskReward instanceof FirearmsSeasonTaskReward) {
					FirearmsSeasonTaskReward rwd = (FirearmsSeasonTaskReward) taskReward;
					if (rwd.isOnlyNormalSeason() == false) {
						rewards.add(RewardVo.ofExp(taskReward.getValue(), "season"));
					}
				}
			} else { // normal season
				// update season exp
				rewards.add(RewardVo.ofExp(taskReward.getValue(), "season"));
				// show reward
				if (taskReward instanceof FirearmsSeasonTaskReward) {
					FirearmsSeasonTaskReward frwd = (FirearmsSeasonTaskReward) taskReward;
					if (frwd.getShowType() > 0) {
						rewards.addAll(rslt.get("rewardVos"));
					}
				}
			}
			vo.put("rewards", rewards);

			updateLevels.add(vo);
		}
		return CommonVO.success("id", id).append("updateLevels", updateLevels);
	}

	/**
	 * Take firearms season level reward.
	 */
	@RequestMapping(value = "/takeReward")
	@ResponseBody
	public CommonVO takeReward(String globalId, int id) {
		// Claims the NORMAL-track reward for season id; the service returns the granted items for
		// display.
		List<RewardVo> rewards = firearmsSeasonService.takeReward(IdUtils.globalId(globalId), id,
				LevelReward.Type.NORMAL);
		return CommonVO.success("rewards", rewards);
	}


	/**
	 * Take firearms season VIP level reward.
	 */
	@RequestMapping(value = "/takeVipReward")
	@ResponseBody
	public CommonVO takeVipReward(String globalId, int id) {
		// VIP_OR_AD is the track claimed by the VIP endpoint.
		List<RewardVo> rewards = firearmsSeasonService.takeReward(IdUtils.globalId(globalId), id,
				LevelReward.Type.VIP_OR_AD);
		return CommonVO.success("rewards", rewards);
	}

	/**
	 * Take firearms season Advanced Reward
	 */
	@RequestMapping(value = "/takeAdvancedReward")
	@ResponseBody
	public CommonVO takeAdvancedReward(String globalId, int id)
	{
		List<RewardVo> rewards = firearmsSeasonService.takeReward(IdUtils.globalId(globalId), id,
				LevelReward.Type.ADVANCED);
		return CommonVO.success("rewards", rewards);
	}

	// for oneKey
	@RequestMapping(value = "/takeRewardOneKey")
	@ResponseBody
	public CommonVO takeRewardOneKey(String globalId, int id) {
		// One call claims both NORMAL and ADVANCED tracks together; the VIP track is not included.
		List<RewardVo> rewards = firearmsSeasonService.takeReward(IdUtils.globalId(globalId), id,
				LevelReward.Type.NORMAL, LevelReward.Type.ADVANCED);
		return CommonVO.success("rewards", rewards);
	}
	
	/**
	 * Open VIP
	 */
	@RequestMapping(value = "/openVip")
	@ResponseBody
	public CommonVO openVip(String memberId, int id) {
		// A false result is always reported as "insufficient gold".
		boolean success = firearmsSeasonService.openVipReward(IdUtils.memberId(memberId), id, timesService.getTime());
		if (success) {
			return CommonVO.success();
		}
		return CommonVO.unsuccess("insufficient gold");
	}

	/**
	 * buy season passport
	 */
	@RequestMapping(value = "/buySeasonPassport")
	@ResponseBody
	public CommonVO buySeasonPassport(String memberId, int id, boolean isUltra){
		// The service builds the full reply itself, success or failure, and it is returned
		// unchanged.
		return firearmsSeasonService.buySeasonPassport(IdUtils.memberId(memberId),id,isUltra,timesService.getTime());
	}

	/**
	 * 开通大章/超大
	 */
	@RequestMapping(value = "/unlockByItem")
	@ResponseBody
	public CommonVO unlockFirearmsSeasonByItem(String memberId, int id){
		return firearmsSeasonService.unlockSeasonRewardByItem(IdUtils.memberId(memberId), id, timesService.getTime());
	}

	@RequestMapping(value = "/finishSharing")
	@ResponseBody
	public CommonVO finishSharing(
			String memberId) {
		// Always answers success; the service call's outcome is not checked.
		firearmsSeasonService.finishSharing(IdUtils.memberId(memberId));
		return CommonVO.success();
	}

	/**
	 * for preview display
	 */
	@RequestMapping(value = "/showReward")
	@ResponseBody
	public CommonVO showReward(String memberId, int type, int id, int num) {
		// Resolves one arbitrary item given by type, id and amount, without touching member state.
		// It uses resolveItemDisplay, unlike toRewardVo, and returns only the resulting reward
		// list.
		List<UniformItemLocator> allItems = new ArrayList<>();
		UniformItemLocator uil = new UniformItemLocator();
		allItems.add(uil);
		uil.setType(type);
		uil.setTypeId(id);
		uil.setAmount(num);
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
		return CommonVO.success(singleResult.getRewards());
	}

}
