/*
 * Connects the message bus to the task services. Listeners on the MsgChannels inputs turn member,
 * workshop, battle, online-time and system events into calls on TaskService, ActService,
 * SoldierTaskService and TemplateService. Most of these calls are UserAction records tagged with a
 * TaskAwareUserActionType and stamped with the current time. Public send methods build outgoing
 * payloads and push them through the injected MsgChannels bean. After a task or activity reward,
 * and whenever updateByLogin or updateTasksByUserAction is called, the member's pending-reward
 * counts are queried again from TaskQueryService and published. Most handlers run their work
 * inside the inherited process(...) call.
 */
package com.mimetia.h5g.tasks.msg;

import com.google.gson.Gson;
import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.TaskReward;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.athletic.clgrd.ChallengeRoadRewardSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.common.SysActionSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.members.MilitaryRankLevelUpgradeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyComposeWeaponCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailySharingCounterSMO;
import com.mimetia.h5g.smo.statistics.MbrsWeeklyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MemberDayOnlineStatSMO;
import com.mimetia.h5g.smo.task.SoldierTaskParamSMO;
import com.mimetia.h5g.smo.task.SoldierTaskRewardSMO;
import com.mimetia.h5g.smo.task.TakeActRewardSMO;
import com.mimetia.h5g.smo.task.TakeTaskRewardSMO;
import com.mimetia.h5g.smo.task.TaskSharingIncentiveSMO;
import com.mimetia.h5g.smo.task.TaskToTakeRewardCountsSMO;
import com.mimetia.h5g.smo.ww.InitSoliderTaskSMO;
import com.mimetia.h5g.smo.ww.MessageAction;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.tasks.aggr.ExpAndActTaskReward;
import com.mimetia.h5g.tasks.aggr.GiftPackTaskReward;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.tasks.service.ActService;
import com.mimetia.h5g.tasks.service.SoldierTaskService;
import com.mimetia.h5g.tasks.service.TaskQueryService;
import com.mimetia.h5g.tasks.service.TaskService;
import com.mimetia.h5g.tasks.service.TemplateService;
import com.mimetia.h5g.template.aggr.TemplateUpdateConstant;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.util.DayUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(MsgChannels.class)
public class MsgProcesser extends BaseMsgReceiver {
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Used only to render incoming payloads as JSON in info logs.
	 */
	private Gson gson = new Gson();
	@Autowired
	private MsgChannels msgChannels;
	@Autowired
	private TaskService taskService;
	@Autowired
	private ActService actService;
	@Autowired
	private TaskQueryService taskQueryService;
	@Autowired
	private SoldierTaskService soldierTaskService;
	@Autowired
	private TemplateService templateService;

	@StreamListener(MsgChannels.registerAndLoginInputForTask)
	public void receive(RegisterAndLoginSMO smo) {
		process(() -> {
			// On a logout event the member's soldier task is stopped before syncing. This call
			// sits outside the try, so if it throws, the sync below does not run.
			if (smo.isByLogoutAction()) {
				soldierTaskService.logoutStopTask(smo.getMemberId());
			}
			try {
				// Sync runs for every register or login event, logout included; its failures are
				// logged with the member id and not rethrown.
				taskService.sync(smo.getMemberId());
			} catch (Exception e) {
				logger.error("receive RegisterAndLoginSMO error: memberId=" + smo.getMemberId(), e);
			}
		});

	}

	@StreamListener(MsgChannels.mbrsDailyLoginCounter)
	public void receive(MbrsDailyLoginCounterSMO smo) {
		logger.info("receive MbrsDailyLoginCounterSMO: memberId={}, smo={}", smo.getMemberId(), gson.toJson(smo));
		// The two process blocks each have their own try, so a failure while updating login tasks
		// still lets the soldier-task flush below run.
		process(() -> {
			try {
				taskService.updateByLogin(smo.getMemberId(), smo.getLoginTimesToday(), System.currentTimeMillis());
			} catch (Exception e) {
				logger.error("receive MbrsDailyLoginCounterSMO error: memberId=" + smo.getMemberId(), e);
			}
		});
		process(() -> {
			try {
				// The flag is true only on the first login of the day: loginTimesToday 1 gives
				// true, and 2 gives false.
				soldierTaskService.flushSoldierTask(smo.getMemberId(), smo.getLoginTimesToday() == 1);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		});
	}

	@StreamListener(MsgChannels.mbrsDailySharingCounter)
	public void receive(MbrsDailySharingCounterSMO smo) {
		process(() -> {
			// Only the first share of the day counts: a counter of 1 fires firstSharingToday,
			// while later values such as 2 or 3 are ignored; the action carries no content.
			if (smo.getSharingTimesToday() == 1) {
				taskService.updateTasksByUserAction(new UserAction(smo.getMemberId(),
						TaskAwareUserActionType.firstSharingToday, null, System.currentTimeMillis()));
			}
		});
	}

	@StreamListener(MsgChannels.mbrsDailyComposeWeaponCounter)
	public void receive(MbrsDailyComposeWeaponCounterSMO smo) {
		process(() -> {
			// Like sharing, only the first weapon compose of the day, with a counter of 1,
			// produces an action.
			if (smo.getComposeWeaponTimesToday() == 1) {
				taskService.updateTasksByUserAction(new UserAction(smo.getMemberId(),
						TaskAwareUserActionType.firstWeaponComposeToday, null, System.currentTimeMillis()));
			}
		});
	}

	@StreamListener(MsgChannels.mbrsWeeklyLoginCounter)
	public void receive(MbrsWeeklyLoginCounterSMO smo) {
		process(() -> {
			// The first login of a week resets the member's weekly activity; later logins that
			// week do nothing here.
			if (smo.getLoginTimesWeek() == 1) {
				actService.resetMemberWeekAct(smo.getMemberId());
			}
		});
	}

	@StreamListener(MsgChannels.militaryRankLevelUpgrade)
	public void receive(MilitaryRankLevelUpgradeSMO smo) {
		process(() -> {
			// The member id is derived from the global id, and the new rank level travels as
			// integer content.
			taskService.updateTasksByUserAction(
					new UserAction(IdUtils.memberId(smo.getGlobalId()), TaskAwareUserActionType.militaryRankAchieved,
							new IntegerUserActionContent(smo.getNewLv()), System.currentTimeMillis()));
		});
	}

	@StreamListener(MsgChannels.weaponWorkshop)
	public void receive(WeaponWorkshopSMO smo) {
		process(() -> {
			// valueOf throws for an action name that is not in MessageAction, so such a message
			// ends in an exception inside process.
			MessageAction action = MessageAction.valueOf(smo.getAction());
			// A compose counts only when it raised the workshop level, while SYN_WW always reports
			// the current level; both paths send workshopUpgrade with that level.
			if (MessageAction.COMPOSE_WEAPON.equals(action)) {
				if (smo.isNewLevelByCompose()) {
					taskService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()),
							TaskAwareUserActionType.workshopUpgrade, new IntegerUserActionContent(smo.getLevel()),
							System.currentTimeMillis()));
				}
			} else if (MessageAction.SYN_WW.equals(action)) {
				taskService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()),
						TaskAwareUserActionType.workshopUpgrade, new IntegerUserActionContent(smo.getLevel()),
						System.currentTimeMillis()));
			}
		});
		// 士兵强化任务开启处理
		process(() -> {
			// The action is parsed again in this separate block; soldier tasks are initialised
			// only for a compose that reached a new level, and never for SYN_WW.
			MessageAction action = MessageAction.valueOf(smo.getAction());
			if (MessageAction.COMPOSE_WEAPON.equals(action) && smo.isNewLevelByCompose()) {
				soldierTaskService.initSoldierTask(IdUtils.memberId(smo.getGlobalId()), smo.getLevel());
			}
		});
	}

	@StreamListener(MsgChannels.ppbRoom)
	public void receive(PPBRoomSMO smo) {
		logger.info("ppbRoomForTask:{}",gson.toJson(smo));
		process(() -> {
			// Only finished battles that carry a report are scored, and every listed player gets
			// one completePVPBattle action.
			if (smo.isBattleFinishAction()) {
				PPBBattleReportSMO battleReport = smo.getBattleReport();
				if (battleReport != null) {
					for (long playerId : smo.getAllPlayerIds()) {
						PPBPlayerReportSMO playerReport = battleReport.getPlayerReport(playerId);
						// The mode id defaults to 0 and becomes 160 only for the
						// ALL_ROUND_CHALLENGE play mode; it is the first element of each parameter
						// array.
						int modeId = 0;
						if ("ALL_ROUND_CHALLENGE".equals(smo.getPlayMode())) {
							modeId = 160;
						}

						// The parameters are positional: mode id, win flag, then main weapon code.
						taskService.updateTasksByUserAction(
								new UserAction(IdUtils.memberId(playerId), TaskAwareUserActionType.completePVPBattle,
										new ParametricUserActionContent(new Object[] { modeId,
												playerReport.isWin() , playerReport.getMainWeaponCode() }),
										System.currentTimeMillis()));

						// kill
						if(playerReport.getKillCount() > 0){
							// Sent only when the player killed at least once. The parameters are,
							// in order, the mode id, whether any head kill happened, the kill
							// count and the main weapon code.
							taskService.updateTasksByUserAction(
									new UserAction(IdUtils.memberId(playerId), TaskAwareUserActionType.killInPVPBattle,
											new ParametricUserActionContent(new Object[] { modeId , playerReport.getHeadKillCount() > 0, playerReport.getKillCount() , playerReport.getMainWeaponCode() }),
											System.currentTimeMillis()));
						}
					}
				}
			}

		});
	}

	@StreamListener(MsgChannels.memberDayOnlineStat)
	public void receive(MemberDayOnlineStatSMO smo) {
		process(() -> {
			long onlineTimes = smo.getTotalOnlineTimes(); // 毫秒
			// Total online time arrives in milliseconds and is truncated to whole minutes, so
			// 150000 ms gives 2.
			int onlineMin = (int) (onlineTimes / 60000);
			taskService.updateTasksByUserAction(
					new UserAction(smo.getMemberId(), TaskAwareUserActionType.onlineForAWhileToday,
							new IntegerUserActionContent(onlineMin), System.currentTimeMillis()));
		});
	}

	/**
	 * The payload depends on the reward type: ExpAndActTaskReward carries only exp,
	 * GiftPackTaskReward only the fixed and random item lists, and any other type neither. The
	 * task's display category is added, the message is sent, and then the pending counts are
	 * published again; errors are logged, not rethrown.
	 */
	public void takeTaskReward(String globalId, String taskId, TaskReward taskReward,
			List<UniformItemLocator> allItems, List<UniformItemLocator> randomItems) {
		process(() -> {
			try {
				TakeTaskRewardSMO smo = new TakeTaskRewardSMO();
				smo.setGlobalId(IdUtils.globalId(globalId));
				if (taskReward instanceof ExpAndActTaskReward) {
					ExpAndActTaskReward expAndActTaskReward = (ExpAndActTaskReward) taskReward;
					smo.setExp(expAndActTaskReward.getExp());
				} else if (taskReward instanceof GiftPackTaskReward) {
					smo.setAllItems(allItems);
					smo.setRandomItems(randomItems);
					logger.info("globalId:{},memberId:{} takeTaskReward GiftPackTaskReward",globalId,IdUtils.memberId(globalId));
				}
				int taskDisCat = taskQueryService.findTaskDisCat(taskId);
				smo.setTaskDisCat(taskDisCat);
				msgChannels.takeTaskReward().send(MessageBuilder.withPayload(smo).build());

				sendTaskToTakeRewardCounts(IdUtils.memberId(globalId));
			} catch (Exception e) {
				logger.error("takeTaskReward error", e);
			}
		});
	}

	/**
	 * Unlike takeTaskReward, this runs outside process and without a try, so a failure while
	 * sending or querying counts reaches the caller; counts are published after the reward
	 * message.
	 */
	public void takeActReward(String globalId, List<UniformItemLocator> allItems, List<UniformItemLocator> randomItems) {
		TakeActRewardSMO smo = new TakeActRewardSMO();
		smo.setGlobalId(IdUtils.globalId(globalId));
		smo.setAllItems(allItems);
		smo.setRandomItems(randomItems);
		msgChannels.takeActReward().send(MessageBuilder.withPayload(smo).build());
		sendTaskToTakeRewardCounts(IdUtils.memberId(globalId));
	}

	/**
	 * Only publishes the member's pending-reward counts again; no task state is changed here.
	 */
	public void updateByLogin(Long memberId) {
		sendTaskToTakeRewardCounts(memberId);
	}

	public void updateTasksByUserAction(UserAction action) {
		// Uses only the action's member id; the action itself is not applied here.
		sendTaskToTakeRewardCounts(action.getMemberId());
	}

	private void sendTaskToTakeRewardCounts(Long memberId) {
		// If the query is unsuccessful, nothing is sent. The four counts are read by key and cast
		// to Integer, so these keys must match what the query result holds.
		CommonServiceResult rslt = taskQueryService.queryAllToTakeRewardActionAmounts(memberId);
		if (!rslt.isSuccess()) {
			return;
		}

		Integer toTakeRewardDailyTasksCount = (Integer) rslt.get("toTakeRewardDailyTasksCount");
		Integer toTakeRewardGrowupTasksCount = (Integer) rslt.get("toTakeRewardGrowupTasksCount");
		Integer toTakeRewardDayActLevelsCount = (Integer) rslt.get("toTakeRewardDayActLevelsCount");
		Integer toTakeRewardWeekActLevelsCount = (Integer) rslt.get("toTakeRewardWeekActLevelsCount");

		TaskToTakeRewardCountsSMO smo = new TaskToTakeRewardCountsSMO();
		smo.setMemberId(memberId);
		smo.setToTakeRewardDailyTasksCount(toTakeRewardDailyTasksCount);
		smo.setToTakeRewardDayActLevelsCount(toTakeRewardDayActLevelsCount);
		smo.setToTakeRewardGrowupTasksCount(toTakeRewardGrowupTasksCount);
		smo.setToTakeRewardWeekActLevelsCount(toTakeRewardWeekActLevelsCount);
		msgChannels.taskToTakeRewardCounts().send(MessageBuilder.withPayload(smo).build());
	}

	@StreamListener(MsgChannels.initSoldierTask)
	public void receive(InitSoliderTaskSMO smo) {
		process(() -> {
			logger.info("task.initSoldierTask.receive...memberId={},level={},lastLogoutTime={}", smo.getMemberId(),
					smo.getLevel(), DayUtils.timeToDate(smo.getLastLogoutTime()));
			// Soldier tasks are initialised for the given level first, and then started for the
			// login.
			soldierTaskService.initSoldierTask(smo.getMemberId(), smo.getLevel());
			soldierTaskService.loginStartTask(smo.getMemberId());
		});
	}

	/**
	 * 增加水晶或者钻石
	 */
	public void addCrystalOrDiamond(String globalId, int crystal, int diamond) {
		// Reuses the challenge-road reward message: research fund and pack id are fixed at 0, so
		// only crystal and diamond carry amounts.
		ChallengeRoadRewardSMO smo = new ChallengeRoadRewardSMO();
		smo.setGlobalId(IdUtils.globalId(globalId));
		smo.setResearchFund(0);
		smo.setCrystal(crystal);
		smo.setDiamond(diamond);
		smo.setPackId(0);
		msgChannels.challengeRoadTakeReward().send(MessageBuilder.withPayload(smo).build());
	}

	public void soldierTaskRequestOrder(String globalId, int taskId, String orderId, int crystal, int diamond) {
		// Publishes a soldier-task reward order carrying its order id and the crystal and diamond
		// amounts.
		SoldierTaskRewardSMO smo = new SoldierTaskRewardSMO();
		smo.setGlobalId(IdUtils.globalId(globalId));
		smo.setTaskId(taskId);
		smo.setOrderId(orderId);
		smo.setCrystal(crystal);
		smo.setDiamond(diamond);
		msgChannels.soldierTaskRequestOrder().send(MessageBuilder.withPayload(smo).build());
	}

	public void taskSharingRequestOrder(String globalId, String taskId, int templateId, String orderId) {
		TaskSharingIncentiveSMO taskSharingIncentiveSMO = new TaskSharingIncentiveSMO();
		taskSharingIncentiveSMO.setGlobalId(IdUtils.globalId(globalId));
		taskSharingIncentiveSMO.setOrderId(orderId);
		// Every order sent from here is tagged with the sharing incentive action type, together
		// with the task and template ids.
		taskSharingIncentiveSMO.setActionType(IncentiveActionType.sharing.name());
		taskSharingIncentiveSMO.setTaskId(taskId);
		taskSharingIncentiveSMO.setTemplateId(templateId);
		msgChannels.taskSharingRequestOrder().send(MessageBuilder.withPayload(taskSharingIncentiveSMO).build());
	}

	public void notifySoldierTaskParam(int taskId, String name, String value) {
		// Publishes a single name/value parameter for one soldier task.
		SoldierTaskParamSMO smo = new SoldierTaskParamSMO();
		smo.setTaskId(taskId);
		smo.setName(name);
		smo.setValue(value);
		msgChannels.taskSoldierTaskParam().send(MessageBuilder.withPayload(smo).build());
	}

	@StreamListener(MsgChannels.incentiveOrder)
	public void incentiveOrder(IncentiveOrderSMO smo) {
		// Only soldierTaskRewardIncentive orders are handled and others are ignored; this listener
		// does not use process.
		if (smo.getRewardType().equals(IncentiveRewardType.soldierTaskRewardIncentive.name())) {
			// Reward parameters are positional strings: index 0 is the task id, 1 the crystal and
			// 2 the diamond amount. A non-numeric value makes parseInt throw, and a list shorter
			// than three throws on get.
			int taskId = Integer.parseInt(smo.getRewardParameters().get(0));
			int crystal = Integer.parseInt(smo.getRewardParameters().get(1));
			int diamond = Integer.parseInt(smo.getRewardParameters().get(2));
			soldierTaskService.updateSoldierTaskLeftAdCount(IdUtils.globalId(smo.getGlobalId()), taskId, crystal,
					diamond);
		}
	}
	@StreamListener(MsgChannels.taskSoldierTaskParamSet)
	public void incentiveOrder(SoldierTaskParamSMO smo) {
		// Applies a soldier-task parameter update directly, without process.
		soldierTaskService.updateSoldierTaskParams(smo.getTaskId(),smo.getName(),smo.getValue());
	}
	@StreamListener(MsgChannels.sysAction)
	public void receive(SysActionSMO smo) {
		process(() -> {
			// Null messages and messages with an empty action are dropped.
			if (smo == null || StringUtils.isEmpty(smo.getAction()))
				return;

			TemplateUpdateConstant templateUpdateConstant = TemplateUpdateConstant
					.getTemplateUpdateConstant(smo.getAction());
			// Only weapon, character, prop, pack and randomPack reload their templates; any other
			// constant leaves the templates unchanged.
			if (TemplateUpdateConstant.weapon.equals(templateUpdateConstant)) {
				templateService.initWeapon();
			} else if (TemplateUpdateConstant.character.equals(templateUpdateConstant)) {
				templateService.initCharacter();
			} else if (TemplateUpdateConstant.prop.equals(templateUpdateConstant)) {
				templateService.initProp();
			} else if (TemplateUpdateConstant.pack.equals(templateUpdateConstant)) {
				templateService.initPack();
			} else if (TemplateUpdateConstant.randomPack.equals(templateUpdateConstant)) {
				templateService.initRandomPack();
			}
		});
	}

}
