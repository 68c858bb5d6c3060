/*
 * Runs a soldier task through repeated start, complete and reward cycles within one request. Both
 * endpoints load the template and branch on its type. FINISH_TYPE claims each reward through
 * takeSoldierTaskReward. HALF_TYPE computes crystal and diamond with crystalOrDiamondHalf, pays
 * them directly, and restarts the task by editing its record. The member's record is fetched again
 * before each step because every save and service call changes it. Any failure returns an
 * unsuccessful CommonVO immediately and keeps earlier cycles; a template of another type changes
 * nothing and still returns success.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.SoldierTaskStatusEnum;
import com.mimetia.h5g.enums.SoldierTaskTypeEnum;
import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;
import com.mimetia.h5g.tasks.aggr.SoldierTaskTemplate;
import com.mimetia.h5g.tasks.repo.MemberSoldierTaskRepository;
import com.mimetia.h5g.tasks.repo.template.SoldierTaskTemplateRepository;
import com.mimetia.h5g.tasks.service.SoldierTaskService;
import com.mimetia.h5g.tasks.vo.SoldierTaskRewardVo;
import com.mimetia.h5g.tasks.vo.SoldierTaskVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import reactor.util.function.Tuple2;
import reactor.util.function.Tuple3;

/**
 * 英雄任务（自动化）
 * 
 * 自动化测试的任务逻辑：
 * 根据任务类别 来判断 添加进行每次奖励的步骤 并且一次任务 如果次数过多并且超过最大完成次数 那么进行冷却
 */
@RestController
@RequestMapping("/soldierTaskAutomation")
public class SoldierTaskAutomationController {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private SoldierTaskService soldierTaskService;

	@Autowired
	private MemberSoldierTaskRepository memberSoldierTaskRepository;

	@Autowired
	private SoldierTaskTemplateRepository soldierTaskTemplateRepository;

	/**
	 * 为了不重复考虑CD的情况
	 * 根据任务类型 先考虑不需要CD的情况 然后考虑CD的情况
	 * 自动完成同一类型的任务 根据最大完成次数确定完成的次数
	 */

	@RequestMapping("completeSingleSoldierTask")
	@ResponseBody
	public CommonVO completeSingleSoldierTask(long globalId, int taskTemplateId) throws InterruptedException {
		// 获取任务
		SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskTemplateId);
		// A missing template ends the request before any task state changes.
		if (soldierTaskTemplate == null) {
			logger.error("soldierTaskTemplateDto...globalId={},memberId={},taskId={}", globalId,
					IdUtils.memberId(globalId), taskTemplateId);
			return CommonVO.unsuccess("soldierTaskTemplateDto not find");
		}

		// 参数值
		int paramsSize = soldierTaskTemplate.getParams().split("\\|").length;

		// 最大完成次数
		int maxcompleteCount = soldierTaskTemplate.getTimesLimit();
		// 外层循环次数
		int times = 0;
		// times is paramsSize divided by timesLimit, rounded up. For example, params a|b|c|d|e
		// with timesLimit 2 gives 5/2 = 2 remainder 1, so 3 rounds. A timesLimit of 0 throws
		// ArithmeticException here.
		if (paramsSize % maxcompleteCount == 0) {
			times = paramsSize / maxcompleteCount;
		} else {
			times = paramsSize / maxcompleteCount + 1;
		}

		// 根据是否需要到时间来进行任务
		// 1.到时间完成类型
		if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.FINISH_TYPE.getType()) {
			// 循环的次数有限制
			int index = 0;
			// Each round starts the task once, then completes it and claims the reward up to
			// timesLimit times. index carries over from one round to the next, so all rounds
			// together complete the task exactly paramsSize times.
			for (int m = 0; m < times; m++) {
				// 检查是否存在并执行
				MemberSoldierTask memberSoldierTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				if (memberSoldierTask == null) {
					logger.error("soldierTask...globalId={},memberId={},taskId={}", globalId,
							IdUtils.memberId(globalId), taskTemplateId);
					return CommonVO.unsuccess("soldierTask not find");
				}

				Tuple2<Boolean, String> startResult = soldierTaskService.startSoldierTask(IdUtils.memberId(globalId),
						taskTemplateId);
				// A refused start returns the service's message; rewards from earlier rounds stay
				// paid.
				if (!startResult.getT1()) {
					return CommonVO.unsuccess(startResult.getT2());
				}

				// 执行任务
				for (; index < maxcompleteCount * (m + 1) && index != paramsSize; index++) {
					// 完成任务
					MemberSoldierTask completedTask = memberSoldierTaskRepository
							.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
					// Completion is saved before the reward is requested, so the service reads the
					// completed record.
					completedTask.complete();
					completedTask.setModifyTime(System.currentTimeMillis());
					memberSoldierTaskRepository.update(completedTask);
					// 奖励
					Tuple3<Boolean, String, SoldierTaskRewardVo> rewardResult = soldierTaskService
							.takeSoldierTaskReward(IdUtils.globalId(globalId), taskTemplateId);
					if (!rewardResult.getT1()) {
						return CommonVO.unsuccess(rewardResult.getT2());
					}
					// The method pauses one second after each reward, so 5 params take at least 5
					// seconds in total.
					Thread.sleep(1000);
				}

				// 判断是否完成任务量
				if (maxcompleteCount * (m + 1) <= paramsSize) {
					MemberSoldierTask taskAfterRound = memberSoldierTaskRepository
							.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
					// 如果处于冷却中
					if (taskAfterRound.getStatus() == SoldierTaskStatusEnum.COLD.getStatus()) {
						// 更新冷却时间
						long afterColdEndTime = soldierTaskService.updateColdEndTime(IdUtils.memberId(globalId),
								taskTemplateId, System.currentTimeMillis());
						if (afterColdEndTime == -1) {
							return CommonVO.unsuccess("cold fail");
						}

						// 任务重新开始需要时间初始化
						SoldierTaskVo soldierTaskVo = soldierTaskService.singleTask(IdUtils.memberId(globalId),
								taskTemplateId);
						// The run continues only if the service reports the task as READY again.
						if (soldierTaskVo.getStatus() != SoldierTaskStatusEnum.READY.getStatus()) {
							return CommonVO.unsuccess("status wrong");
						}
					}
				}
			}
			// 2.一半时间完成类型
		} else if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.HALF_TYPE.getType()) {
			// 1.准备开始一半时间完成的任务
			Tuple2<Boolean, String> startResult = soldierTaskService.startSoldierTask(IdUtils.memberId(globalId),
					taskTemplateId);
			if (!startResult.getT1()) {
				return CommonVO.unsuccess(startResult.getT2());
			}

			// There is one pass per params entry, so params 10|20|30 gives three passes.
			for (int m = 1; m <= paramsSize; m++) {
				// 检查是否存在并执行
				MemberSoldierTask memberSoldierTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				if (memberSoldierTask == null) {
					logger.error("soldierTask...globalId={},memberId={},taskId={}", globalId,
							IdUtils.memberId(globalId), taskTemplateId);
					return CommonVO.unsuccess("soldierTask not find");
				}

				// 完成任务
				MemberSoldierTask completedTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				completedTask.complete();
				completedTask.setModifyTime(System.currentTimeMillis());
				memberSoldierTaskRepository.update(completedTask);
				// 2.1计算对应的奖励数值
				long statusTime = soldierTaskService.taskTime(completedTask.getTaskCount(),
						soldierTaskTemplate.getParams());
				// taskTime gets the current task count and the raw params string. Each amount is
				// then derived from that time and the template's base crystal or diamond value.
				int crystalReward = soldierTaskService.crystalOrDiamondHalf(statusTime, soldierTaskTemplate.getCrystal());
				int diamondReward = soldierTaskService.crystalOrDiamondHalf(statusTime, soldierTaskTemplate.getDiamond());

				// The claim is saved on the task before the currency is credited to the global id.
				completedTask.takeReward();
				completedTask.setModifyTime(System.currentTimeMillis());
				memberSoldierTaskRepository.update(completedTask);
				// 2.2奖励水晶和钻石
				soldierTaskService.addCrystalOrDiamond(IdUtils.globalId(globalId), crystalReward, diamondReward);

				Thread.sleep(1000);

				// 若不是最后一轮则重新开始任务
				MemberSoldierTask rewardedTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				// 接受奖励之后并不满足任务最大次数
				if (rewardedTask.getTaskCount() == paramsSize) {
					// A pass that finds the count equal to paramsSize leaves the task rewarded.
					// With 3 params, count 3 stops the restarts, while count 2 restarts the task
					// at count 3.
					continue;
				} else {
					// 需要重新开始
					long currentTime = System.currentTimeMillis();
					// Restarting sets the status to ONGOING, increments the count, and sets the
					// login, start and modify times to the same instant.
					rewardedTask.setLoginTime(currentTime);
					rewardedTask.setStatus(SoldierTaskStatusEnum.ONGOING.getStatus());
					rewardedTask.increTaskCount();
					rewardedTask.setStartTime(currentTime);
					rewardedTask.setModifyTime(currentTime);
					memberSoldierTaskRepository.update(rewardedTask);
				}
			}
		}

		return CommonVO.success();
	}

	/**
	 * Runs a single batch of exactly timesLimit passes. Unlike the full run, it has no
	 * params-based round count, no pauses and no cooldown reset.
	 */
	@RequestMapping("completePartSingleSoldierTask")
	@ResponseBody
	public CommonVO completePartSingleSoldierTask(Long globalId, int taskTemplateId) {
		// 1.任务完成
		// 获取任务
		SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskTemplateId);

		if (soldierTaskTemplate == null) {
			logger.error("soldierTaskTemplateDto...globalId={},memberId={},taskId={}", globalId,
					IdUtils.memberId(globalId), taskTemplateId);
			return CommonVO.unsuccess("soldierTaskTemplateDto not find");
		}

		// 最大请求次数
		int maxcompleteCount = soldierTaskTemplate.getTimesLimit();

		// 根据是否需要到时间来进行任务
		// 1.到时间完成类型
		if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.FINISH_TYPE.getType()) {

			// 检查是否存在并执行
			MemberSoldierTask memberSoldierTask = memberSoldierTaskRepository
					.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);

			// The record is checked once, before the task is started; the loop below assumes it is
			// still there.
			if (memberSoldierTask == null) {
				logger.error("soldierTask...globalId={},memberId={},taskId={}", globalId, IdUtils.memberId(globalId),
						taskTemplateId);
				return CommonVO.unsuccess("soldierTask not find");
			}

			Tuple2<Boolean, String> startResult = soldierTaskService.startSoldierTask(IdUtils.memberId(globalId),
					taskTemplateId);
			if (!startResult.getT1()) {
				return CommonVO.unsuccess(startResult.getT2());
			}

			// 循环的次数有限制
			for (int m = 1; m <= maxcompleteCount; m++) {
				// 完成任务
				MemberSoldierTask completedTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);

				// With limit 3, three complete-and-claim passes run back to back.
				completedTask.complete();
				completedTask.setModifyTime(System.currentTimeMillis());
				memberSoldierTaskRepository.update(completedTask);
				// 奖励
				Tuple3<Boolean, String, SoldierTaskRewardVo> rewardResult = soldierTaskService
						.takeSoldierTaskReward(IdUtils.globalId(globalId), taskTemplateId);
				// A refused reward returns the service's message; completions already saved stay
				// saved.
				if (!rewardResult.getT1()) {
					return CommonVO.unsuccess(rewardResult.getT2());
				}
				// 值得注意是该情形下 不需要自动重置冷却 注意一下
			}

			// 2.一半时间完成类型
		} else if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.HALF_TYPE.getType()) {
			// 1.准备开始一半时间完成的任务
			Tuple2<Boolean, String> startResult = soldierTaskService.startSoldierTask(IdUtils.memberId(globalId),
					taskTemplateId);
			if (!startResult.getT1()) {
				return CommonVO.unsuccess(startResult.getT2());
			}

			for (int m = 1; m <= maxcompleteCount; m++) {
				// 检查是否存在并执行
				MemberSoldierTask memberSoldierTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);

				if (memberSoldierTask == null) {
					logger.error("soldierTask...globalId={},memberId={},taskId={}", globalId,
							IdUtils.memberId(globalId), taskTemplateId);
					return CommonVO.unsuccess("soldierTask not find");
				}

				// 完成任务
				MemberSoldierTask completedTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				completedTask.complete();
				completedTask.setModifyTime(System.currentTimeMillis());
				memberSoldierTaskRepository.update(completedTask);

				// 2.1计算对应的奖励数值
				long statusTime = soldierTaskService.taskTime(completedTask.getTaskCount(),
						soldierTaskTemplate.getParams());
				// The reward is computed the same way as in the half-time branch of
				// completeSingleSoldierTask.
				int crystalReward = soldierTaskService.crystalOrDiamondHalf(statusTime, soldierTaskTemplate.getCrystal());
				int diamondReward = soldierTaskService.crystalOrDiamondHalf(statusTime, soldierTaskTemplate.getDiamond());

				completedTask.takeReward();
				completedTask.setModifyTime(System.currentTimeMillis());
				memberSoldierTaskRepository.update(completedTask);
				// 2.2奖励水晶和钻石
				soldierTaskService.addCrystalOrDiamond(IdUtils.globalId(globalId), crystalReward, diamondReward);

				// 若不是最后一轮则重新开始任务
				MemberSoldierTask rewardedTask = memberSoldierTaskRepository
						.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskTemplateId);
				// 接受奖励之后并不满足任务最大次数
				if (rewardedTask.getTaskCount() == maxcompleteCount) {
					// Here the stop condition compares the count with timesLimit rather than with
					// the params count. With limit 2, a task whose count has reached 2 is left
					// rewarded.
					continue;
				} else {
					// 需要重新开始
					long currentTime = System.currentTimeMillis();
					rewardedTask.setLoginTime(currentTime);
					rewardedTask.setStatus(SoldierTaskStatusEnum.ONGOING.getStatus());
					rewardedTask.increTaskCount();
					rewardedTask.setStartTime(currentTime);
					rewardedTask.setModifyTime(currentTime);
					memberSoldierTaskRepository.update(rewardedTask);
				}
			}
		}

		return CommonVO.success();
	}
}
