/*
 * Runs a member's road-to-glory: starting stores the member record and fires a start action that
 * spawns tasks from templates. Later actions update each task in the member's register, drop tasks
 * that stop listening, and turn completed tasks' rewards into score before recalculating the
 * level. A completed task may raise its own action, which recursively creates follow-up tasks.
 * Level rewards are claimed separately and passed to the message processor, and
 * checkAndFinishRoadToGlory ends the run thirty days after it started.
 */
package com.mimetia.h5g.rtg.service;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.MagnificationTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskReward;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.proc.CreateTasksByUserActionResult;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.dml.tasks.proc.UpdateTaskByUserActionResult;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rtg.aggr.LevelReward;
import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplate;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.rtg.msg.RTGMsgProcesser;
import com.mimetia.h5g.rtg.repo.MemberRoadToGloryRepository;
import com.mimetia.h5g.rtg.repo.RTGTaskRepository;
import com.mimetia.h5g.rtg.repo.RTGTaskTemplateRepository;
import com.mimetia.h5g.rtg.repo.RTGTaskUpdateUserActionTypesRepository;
import com.mimetia.h5g.rtg.repo.RTGTaskUpdaterRepository;
import com.mimetia.h5g.rtg.repo.RTGUserActionTaskRegisterRepository;
import com.mimetia.h5g.rtg.repo.RTGUserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoadToGloryService {

	@Autowired
	private RTGTaskTemplateRepository taskTemplateRepository;

	@Autowired
	private RTGUserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository;

	@Autowired
	private SingleAggregatesRepository singleAggregatesRepository;

	@Autowired
	private RTGTaskRepository taskRepository;

	@Autowired
	private RTGTaskUpdaterRepository taskUpdaterRepository;

	@Autowired
	private RTGUserActionTaskRegisterRepository userActionTaskRegisterRepository;

	@Autowired
	private RTGTaskUpdateUserActionTypesRepository taskUpdateUserActionTypesRepository;

	@Autowired
	private MemberRoadToGloryRepository memberRoadToGloryRepository;
	
	@Autowired
	private RTGMsgProcesser rtgMsgProcesser;

	/**
	 * 根据玩家行为创建相应的任务
	 */
	public CommonServiceResult createTasksByUserAction(UserAction action) {
		// The id generator and the task repositories are handed to the shared task process, which
		// creates tasks from the templates registered for the action's type; a null process result
		// is reported as failure.
		CreateTasksByUserActionResult procRslt = ProcessExecuter.execute(() -> {

			UUIDIdGenerator taskIdGenerator = singleAggregatesRepository
					.getReadOnly(UUIDIdGenerator.class);

			CreateTasksByUserActionResult createTasksByUserActionResult = TaskBusinessProcesses.createTasksByUserAction(
					action, taskIdGenerator, userActionTaskTemplateRegisterRepository, taskTemplateRepository,
					taskRepository, taskUpdaterRepository, userActionTaskRegisterRepository,
					taskUpdateUserActionTypesRepository);

			List<UserActionTaskRegister> updatedUserActionTaskRegisters = createTasksByUserActionResult
					.getUpdatedUserActionTaskRegisters();

			// Only registers that the process changed are written back, and the batch call is
			// skipped when none changed.
			if (!updatedUserActionTaskRegisters.isEmpty()) {
				userActionTaskRegisterRepository.updateAll(updatedUserActionTaskRegisters);
			}

			return createTasksByUserActionResult;
		});

		if (procRslt == null) {
			return CommonServiceResult.unsuccess();
		}

		// A successful result carries both the triggering action and the process result.
		return CommonServiceResult.success(action, procRslt);
	}

	/**
	 * 玩家主动触发事件时，更新自己相关的任务 <br>
	 */
	public CommonServiceResult updateTasksByUserAction(UserAction action) {

		// Reads the register for this member and action type. A missing register yields null,
		// which becomes an unsuccessful result below, so the score block is never reached.
		Set<String> taskToUpdateIds = ProcessExecuter.execute(() -> {
			UserIdActionTypeIdentity registerId = action.toUserIdActionTypeIdentity();
			UserActionTaskRegister actionTaskRegister = userActionTaskRegisterRepository.findByIdReadOnly(registerId);
			if (actionTaskRegister == null) {
				return null;
			}
			return actionTaskRegister.getTaskToUpdateIds();
		});

		if (taskToUpdateIds == null) {
			return CommonServiceResult.unsuccess();
		}

		Set<String> updatedTaskIds = new HashSet<>();
		List<TaskReward> taskRewards = new ArrayList<>();
		// Each task is updated in its own call; a task whose update returns null is skipped and
		// the rest still proceed.
		for (String taskId : taskToUpdateIds) {
			UpdateTaskByUserActionResult updateTaskByUserActionResult = updateTaskByUserAction(taskId, action);
			if (updateTaskByUserActionResult != null) {
				updatedTaskIds.add(taskId);
				// A task that no longer responds to actions is cancelled in this member's register
				// for every action type it listened to, so later actions no longer reach it.
				if (updateTaskByUserActionResult.isNoLongerResponseActions()) {
					TaskUpdateUserActionTypes taskUpdateUserActionTypes = taskUpdateUserActionTypesRepository
							.findByIdReadOnly(taskId);
					Set<UserActionType> userActionTypes = taskUpdateUserActionTypes.getUserActionTypes();
					for (UserActionType actTpe : userActionTypes) {
						cancelRegisterTask(new UserIdActionTypeIdentity(action.getMemberId(), actTpe),
								taskUpdateUserActionTypes.getTaskId());
					}
				}

				// 收集已完成任务的奖励
				if (updateTaskByUserActionResult.getTask() != null
						&& BasicTaskState.completed.equals(updateTaskByUserActionResult.getTask().getState())) {
					taskRewards.add(updateTaskByUserActionResult.getTask().getReward());
				}
			}
		}

		// A magnification reward counts its base int value times the multiple, and any other
		// reward is read as a plain int value. For example, base 10 with multiple 3, plus a plain
		// reward of 5, gives scoreGot 35.
		ProcessExecuter.execute(() -> {
			RoadToGloryTemplate tpl = singleAggregatesRepository.getReadOnly(RoadToGloryTemplate.class);
			int scoreGot = 0;
			for (TaskReward taskReward : taskRewards) {
				if (taskReward instanceof MagnificationTaskReward) { // 奖励可能是 MagnificationTaskReward 类型
					MagnificationTaskReward magnificationTaskReward = (MagnificationTaskReward) taskReward;
					IntValueTaskReward intValueTaskReward = (IntValueTaskReward) magnificationTaskReward
							.getBasicReward();
					scoreGot += intValueTaskReward.getValue() * magnificationTaskReward.getMultiple();
				} else {

					IntValueTaskReward intValueTaskReward = (IntValueTaskReward) taskReward;
					scoreGot += intValueTaskReward.getValue();
				}
			}
			// 刷新积分和阶段
			MemberRoadToGlory memberRoadToGlory = memberRoadToGloryRepository.findById(action.getMemberId());
			memberRoadToGlory.addScore(scoreGot);
			tpl.updateLevel(memberRoadToGlory);
			memberRoadToGloryRepository.update(memberRoadToGlory);
		});

		// Returns the ids of every task that was updated, completed or not, together with the
		// collected rewards.
		return CommonServiceResult.success(updatedTaskIds, taskRewards);
	}

	/**
	 * Updates one task through the shared process and saves it when the process returns a result.
	 * If the task is now completed, its updater may yield a completion action. That action is fed
	 * back into createTasksByUserAction to spawn follow-up tasks before this method returns.
	 */
	private UpdateTaskByUserActionResult updateTaskByUserAction(String taskId, UserAction action) {
		UpdateTaskByUserActionResult rslt = ProcessExecuter.execute(() -> {
			UpdateTaskByUserActionResult updateTaskByUserActionResult = TaskBusinessProcesses
					.updateTaskByUserAction(action, taskId, taskRepository, taskUpdaterRepository);
			if (updateTaskByUserActionResult != null) {
				taskRepository.update(updateTaskByUserActionResult.getTask());
			}

			return updateTaskByUserActionResult;
		});

		if (rslt != null) {
			UserAction userActionOfTaskCompletion = ProcessExecuter.execute(() -> {
				Task task = rslt.getTask();
				if (task != null && BasicTaskState.completed.equals(task.getState())) {
					TaskUpdater taskUpdater = taskUpdaterRepository.getEntity(task.getId());
					return taskUpdater.getUserActionOfTaskCompletion(task);
				}
				return null;
			});

			if (userActionOfTaskCompletion != null) {
				createTasksByUserAction(userActionOfTaskCompletion);
			}
		}

		return rslt;
	}

	/**
	 * Removes one task from a member's register for one action type; a missing register is
	 * skipped.
	 */
	private void cancelRegisterTask(UserIdActionTypeIdentity registerId, String taskId) {
		ProcessExecuter.execute(() -> {
			UserActionTaskRegister actionTaskRegister = userActionTaskRegisterRepository.findByIdReadOnly(registerId);
			if (actionTaskRegister != null) {
				actionTaskRegister.cancel(taskId);
				userActionTaskRegisterRepository.update(actionTaskRegister);
			}
		});
	}

	/**
	 * The member record is stored first, then a startRoadToGlory action stamped with the current
	 * time lets the templates registered for that type produce the opening tasks.
	 */
	public CommonServiceResult startRoadToGlory(Long memberId) {
		MemberRoadToGlory rtg = new MemberRoadToGlory(memberId);
		memberRoadToGloryRepository.put(rtg);
		return createTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.startRoadToGlory, null, System.currentTimeMillis()));
	}

	public RoadToGloryTemplate getRoadToGloryTemplate() {
		return singleAggregatesRepository.getReadOnly(RoadToGloryTemplate.class);
	}

	public MemberRoadToGlory findMemberRoadToGlory(Long memberId) {
		return memberRoadToGloryRepository.findByIdReadOnly(memberId);
	}

	/**
	 * The global id is converted to a member id, the level is marked claimed, and its reward is
	 * read from the template. When takeReward returns false, the record is not saved and the
	 * reward stays null, yet both message-processor calls still receive that null.
	 */
	public Pair<List<RewardVo>, IncentiveBean> takeReward(long globalId, int level) {
		LevelReward reward = ProcessExecuter.execute(() -> {
			MemberRoadToGlory memberRoadToGlory = memberRoadToGloryRepository.findById(IdUtils.memberId(globalId));
			if (memberRoadToGlory.takeReward(level)) {
				memberRoadToGloryRepository.put(memberRoadToGlory);
				RoadToGloryTemplate tpl = singleAggregatesRepository.getReadOnly(RoadToGloryTemplate.class);
				return tpl.getReward(level);
			}

			return null;
		});
		
		List<RewardVo> rewards = rtgMsgProcesser.takeReward(globalId, reward);
		IncentiveBean incentiveBean = rtgMsgProcesser.roadToGloryIncentive(globalId, reward);
		
		return Pair.of(rewards, incentiveBean);
	}

	/**
	 * A member already finished is left as is; otherwise the member is flagged finished and saved
	 * once the period since startTime has passed.
	 */
	public void checkAndFinishRoadToGlory(Long memberId) {
		ProcessExecuter.execute(() -> {
			MemberRoadToGlory memberRoadToGlory = memberRoadToGloryRepository.findById(memberId);
			if(memberRoadToGlory.isFinished()) {
				return;
			}
			
			// 开始 30 天后结束
			if(memberRoadToGlory.getStartTime() + 2592000000L < System.currentTimeMillis()) {
				memberRoadToGlory.setFinished(true);
				memberRoadToGloryRepository.put(memberRoadToGlory);
			}
		});
	}
	
	/**
	 * Adds score directly rather than from task rewards, then recalculates the level against the
	 * template and saves.
	 */
	public void addSocre(Long memberId, int score) {
		ProcessExecuter.execute(() -> {
			RoadToGloryTemplate tpl = singleAggregatesRepository.getReadOnly(RoadToGloryTemplate.class);
			MemberRoadToGlory memberRoadToGlory = memberRoadToGloryRepository.findById(memberId);
			memberRoadToGlory.addScore(score);
			tpl.updateLevel(memberRoadToGlory);
			memberRoadToGloryRepository.update(memberRoadToGlory);
		});
	}
}
