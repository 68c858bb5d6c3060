/*
 * Coordinates member tasks: registering task templates, creating tasks when a user action arrives,
 * advancing existing tasks from actions, paying out rewards, and creating tasks from newly
 * published templates at login. Each unit of repository work is a lambda passed to
 * ProcessExecuter.execute, and the value it returns decides the next step outside it. The shared
 * path for an action is create-then-update: templates registered under the action type create new
 * tasks, then the member's register for that action type lists the task ids to advance. Taking a
 * reward turns the completed task into a new action that goes back through this path, then adds
 * activity points and notifies msgProcesser.
 */
package com.mimetia.h5g.tasks.service;

import com.google.gson.Gson;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskReward;
import com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;
import com.mimetia.dml.tasks.aggr.UserIdAndGroupIdIdentity;
import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;
import com.mimetia.dml.tasks.proc.CheckNewTemplateAndCreateTasksResult;
import com.mimetia.dml.tasks.proc.CreateTaskResult;
import com.mimetia.dml.tasks.proc.CreateTaskTemplateResult;
import com.mimetia.dml.tasks.proc.CreateTasksByUserActionResult;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.dml.tasks.proc.UpdateTaskByUserActionResult;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.ExpAndActTaskReward;
import com.mimetia.h5g.tasks.aggr.GiftPackTaskReward;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;
import com.mimetia.h5g.tasks.aggr.MemberDayActTemplate;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.tasks.aggr.TaskTemplate;
import com.mimetia.h5g.tasks.dao.mysql.MysqlMemberTaskDao;
import com.mimetia.h5g.tasks.msg.MsgProcesser;
import com.mimetia.h5g.tasks.repo.MemberDayActRepository;
import com.mimetia.h5g.tasks.repo.MemberTaskRepository;
import com.mimetia.h5g.tasks.repo.MemberTaskUpdateUserActionTypesRepository;
import com.mimetia.h5g.tasks.repo.MemberTaskUpdaterRepository;
import com.mimetia.h5g.tasks.repo.MemberUserActionTaskRegisterRepository;
import com.mimetia.h5g.tasks.repo.MemberUserTaskTemplateGroupCheckPointRepository;
import com.mimetia.h5g.tasks.repo.MemberWeekActRepository;
import com.mimetia.h5g.tasks.repo.template.TaskTemplateRepository;
import com.mimetia.h5g.tasks.repo.template.TaskTemplateSequenceNumberGroupRepository;
import com.mimetia.h5g.tasks.repo.template.UserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Source of single-instance aggregates; read here for the UUIDIdGenerator used to make task
	 * ids and for the MemberDayActTemplate.
	 */
	@Autowired
	private SingleAggregatesRepository singleAggregatesRepository;
	
	@Autowired
	private TaskTemplateRepository taskTemplateRepository;
	
	@Autowired
	private UserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository;
	
	@Autowired
	private TaskTemplateSequenceNumberGroupRepository taskTemplateSequenceNumberGroupRepository;
	
	@Autowired
	private MemberTaskRepository memberTaskRepository;
	
	@Autowired
	private MemberTaskUpdaterRepository memberTaskUpdaterRepository;
	
	@Autowired
	private MemberTaskUpdateUserActionTypesRepository memberTaskUpdateUserActionTypesRepository;
	
	@Autowired
	private MemberUserActionTaskRegisterRepository memberUserActionTaskRegisterRepository;
	
	@Autowired
	private MemberUserTaskTemplateGroupCheckPointRepository memberUserTaskTemplateGroupCheckPointRepository;
	
	@Autowired
	private MemberDayActRepository memberDayActRepository;
	
	@Autowired
	private MemberWeekActRepository memberWeekActRepository;
	
	/**
	 * Builds the reward display for takeTaskReward and lists the daily task templates whose
	 * rewards are still to be taken.
	 */
	@Autowired
	private TaskQueryService taskQueryService;
	
	/**
	 * Notified after action updates, logins and rewards; updateTasksByUserAction and updateByLogin
	 * skip it when it is null.
	 */
	@Autowired
	private MsgProcesser msgProcesser;
	
	/**
	 * Used only by sync.
	 */
	@Autowired
	private MysqlMemberTaskDao dao;
	
	/**
	 * The template id is stored as its decimal string. The business process builds the template
	 * and registers it under each given action type, and every register it returns is written
	 * back. The process result is not inspected, so this always reports success.
	 */
	public CommonServiceResult createTaskTemplate(int templateId,int disCat,String taskName,
			String taskDesc,
			String taskIcon,
			int order,String channel,String jumpParams, TaskGenerator taskGenerator, UserActionType... actionTypes) {
		
		ProcessExecuter.execute(()->{
			
			CreateTaskTemplateResult createTaskTemplateResult = TaskBusinessProcesses.createTaskTemplate(String.valueOf(templateId), taskGenerator, 
					taskTemplateRepository, userActionTaskTemplateRegisterRepository, actionTypes);
			
			for (UserActionTaskTemplateRegister register : createTaskTemplateResult.getUpdatedRegisters()) {
				
				userActionTaskTemplateRegisterRepository.putEntity(register);
			}
		});
		
		// Runs after the executed block, so the display fields are written to a template that has
		// just been created and registered.
		taskTemplateRepository.update(String.valueOf(templateId), disCat, taskName, taskDesc, taskIcon, order, channel, jumpParams);
		
		return CommonServiceResult.success();
	}
	
	/**
	 * The private version is shared with login handling and reward completion, which call it
	 * directly.
	 */
	public CommonServiceResult createTasksByUserAction(UserAction action) {
		return doCreateTasksByUserAction(action);
	}
	
	private CommonServiceResult doCreateTasksByUserAction(UserAction action) {
		
		// Only registers the process changed are written back, and updateAll is skipped when none
		// changed. A null process result gives unsuccess; otherwise the result is returned
		// alongside the action so takeTaskReward can read it back by class.
		CreateTasksByUserActionResult procRslt = ProcessExecuter.execute(()->{
			
			UUIDIdGenerator taskIdGenerator = singleAggregatesRepository.getReadOnly(UUIDIdGenerator.class);
			CreateTasksByUserActionResult createTasksByUserActionResult = TaskBusinessProcesses.createTasksByUserAction(action, 
					taskIdGenerator, userActionTaskTemplateRegisterRepository, taskTemplateRepository, 
					memberTaskRepository, memberTaskUpdaterRepository, memberUserActionTaskRegisterRepository, memberTaskUpdateUserActionTypesRepository);
			
			List<UserActionTaskRegister> updatedUserActionTaskRegisters = createTasksByUserActionResult.getUpdatedUserActionTaskRegisters();
			
			if(!updatedUserActionTaskRegisters.isEmpty()){
				
				memberUserActionTaskRegisterRepository.updateAll(updatedUserActionTaskRegisters);
			}
			
			return createTasksByUserActionResult;
		});
		
		if(procRslt == null){

			return CommonServiceResult.unsuccess();
		}
		
		return CommonServiceResult.success(action,procRslt);
	}
	
	/**
	 * Removes one task id from the member's register for one action type; a missing register makes
	 * this a no-op. The register is read read-only and then saved explicitly with update.
	 */
	private void cancelRegisterTask(UserIdActionTypeIdentity registerId,String taskId){
		
		ProcessExecuter.execute(()->{
			
			UserActionTaskRegister actionTaskRegister = memberUserActionTaskRegisterRepository.findByIdReadOnly(registerId);
			
			if(actionTaskRegister != null){
				
				actionTaskRegister.cancel(taskId);
				
				memberUserActionTaskRegisterRepository.update(actionTaskRegister);
			}
		});
	}
	
	/**
	 * The register is keyed by member id and action type via toUserIdActionTypeIdentity; when none
	 * exists the result is unsuccess and no task is touched.
	 */
	private CommonServiceResult doUpdateTasksByUserAction(UserAction action){
		
		logger.info("update task:{}",new Gson().toJson(action));
		
		Set<String> taskToUpdateIds = ProcessExecuter.execute(()->{
			
			UserIdActionTypeIdentity registerId = action.toUserIdActionTypeIdentity();
			
			UserActionTaskRegister actionTaskRegister = memberUserActionTaskRegisterRepository.findByIdReadOnly(registerId);
			
			if(actionTaskRegister == null){
				
				return null;
			}else{
				
				return actionTaskRegister.getTaskToUpdateIds();
			}
		});
		
		if(taskToUpdateIds == null){
			
			return CommonServiceResult.unsuccess();
		}
		
		Set<String> updatedTaskIds = new HashSet<>();
		
		// Each task is updated in its own executed block, so one failing task is logged and the
		// rest still run. Example: register lists {t1, t2}; t1 throws, t2 returns a result, so
		// updatedTaskIds ends as {t2}.
		for(String taskId : taskToUpdateIds){
			
			UpdateTaskByUserActionResult updateTaskByUserActionResult = null;
			try{
				updateTaskByUserActionResult = updateTaskByUserAction(taskId, action);
			}catch(Exception e){
				
				logger.error("update task:{} failure", taskId, e);
			}
			
			if(updateTaskByUserActionResult != null){
				
				updatedTaskIds.add(taskId);
				
				// A task that no longer responds is cancelled from the register of every action
				// type it listens to, as recorded in TaskUpdateUserActionTypes, so later actions
				// of those types no longer list it.
				if(updateTaskByUserActionResult.isNoLongerResponseActions()){
					
					TaskUpdateUserActionTypes taskUpdateUserActionTypes = memberTaskUpdateUserActionTypesRepository.findByIdReadOnly(taskId);
					
					Set<UserActionType> userActionTypes = taskUpdateUserActionTypes.getUserActionTypes();
					
					for(UserActionType userActionType : userActionTypes){
						
						cancelRegisterTask(new UserIdActionTypeIdentity(action.getMemberId(), userActionType),taskUpdateUserActionTypes.getTaskId());
					}
				}
			}
		}
		
		// Holds only tasks whose update returned a non-null result; takeTaskReward reads this set
		// back as HashSet.
		return CommonServiceResult.success(updatedTaskIds);
	}
	
	/**
	 * The message processor receives the same action whether or not the update found a register.
	 */
	public CommonServiceResult updateTasksByUserAction(UserAction action){
		
		CommonServiceResult rslt = doUpdateTasksByUserAction(action);
		
		if(msgProcesser!=null){
			
			msgProcesser.updateTasksByUserAction(action);
		}
		
		return rslt;
	}
	
	/**
	 * The task is saved only when the business process returns a result; a null result leaves the
	 * stored task unchanged and is returned as null.
	 */
	private UpdateTaskByUserActionResult updateTaskByUserAction(String taskId,UserAction action){
		
		return ProcessExecuter.execute(()->{
			
			UpdateTaskByUserActionResult updateTaskByUserActionResult = TaskBusinessProcesses.updateTaskByUserAction(action, 
					taskId, memberTaskRepository, memberTaskUpdaterRepository);
			
			if(updateTaskByUserActionResult != null){
				
				memberTaskRepository.update(updateTaskByUserActionResult.getTask());
			}
			
			return updateTaskByUserActionResult;
		});
	}
	
	/**
	 * The member id comes from globalId through IdUtils. The task is saved only when takeReward
	 * returns a reward, and a missing task or no reward returns unsuccess before any item,
	 * activity or message work.
	 */
	public CommonServiceResult takeTaskReward(String globalId,String taskId,long time) {
		
		TaskReward taskReward = ProcessExecuter.execute(()->{
			
			Task task = memberTaskRepository.findById(taskId);
			
			if(task == null){
				
				return null;
			}
			
			TaskReward reward = task.takeReward(IdUtils.memberId(globalId),time);
			
			if(reward!=null){
				
				memberTaskRepository.update(task);
			}
			
			return reward;
		});
		
		if(taskReward == null){

			return CommonServiceResult.unsuccess();
		}
		
		// A gift pack reward becomes one pack-type locator with amount 1; any other reward leaves
		// allItems empty and passes a null locator to toTaskRewardVo.
		List<UniformItemLocator> allItems = new ArrayList<>();
		UniformItemLocator uniformItemLocator = null;
		
		if(taskReward instanceof GiftPackTaskReward){
			GiftPackTaskReward giftPackTaskReward = (GiftPackTaskReward)taskReward;
			uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(BaseItemType.pack.getType());
			uniformItemLocator.setTypeId(giftPackTaskReward.getPackId());
			uniformItemLocator.setAmount(1L);
			
			allItems.add(uniformItemLocator);
		}
		
		ItemDisplayResult itemDisplayResult = taskQueryService.toTaskRewardVo(taskReward,uniformItemLocator);
		
		// The task is read again in a new block after the reward was saved, and its updater builds
		// the completion action. The template's mode and weapon code are set as the action's
		// content only when both the action and the template exist.
		UserAction userActionOfTaskCompletion = ProcessExecuter.execute(()->{
			
			Task task = memberTaskRepository.findById(taskId);
			
			if(task == null){
				
				return null;
			}
			
			TaskUpdater taskUpdater = memberTaskUpdaterRepository.findById(taskId);
			
			UserAction action = taskUpdater.getUserActionOfTaskCompletion(task);
			
			TaskTemplate taskTemplate = taskTemplateRepository.findById(task.getTemplateId());
			if ( null != action &&null!=taskTemplate){
				action.setContentForCheckCompletedTask( new ParametricUserActionContent(
						taskTemplate.getMode(),null,null,taskTemplate.getWeaponCode()));
			}
			
			return action;
		});
		
		Set<String> updatedTaskIds = null;
		
		CreateTasksByUserActionResult createTasksRslt = null;
		
		// The completion action is fed back as an ordinary user action, creating tasks first and
		// then updating, so register changes stored by the create step are in place when the
		// update step reads the register. Without a completion action both results stay null in
		// the response.
		if(userActionOfTaskCompletion != null){
			
			CommonServiceResult createTasksSvRslt = createTasksByUserAction(userActionOfTaskCompletion);
			createTasksRslt = createTasksSvRslt.get(CreateTasksByUserActionResult.class);
			
			CommonServiceResult updateTasksRslt = doUpdateTasksByUserAction(userActionOfTaskCompletion);
			updatedTaskIds = updateTasksRslt.get(HashSet.class);
		}
		
		// Adds the reward's activity points to the member's day record; this expects the record to
		// exist, since it is dereferenced without a check (resetMemberDayAct creates it on the
		// first login of a day). The boolean from addAct is discarded.
		if(taskReward instanceof ExpAndActTaskReward){
			
			ProcessExecuter.execute(()->{
				
				MemberDayAct memberDayAct = memberDayActRepository.findById(IdUtils.memberId(globalId));
				boolean reward = memberDayAct.addAct(((ExpAndActTaskReward)taskReward).getAct());
				memberDayActRepository.updateById(memberDayAct);
				return reward;
			});
		}
		
		// Same addition for the week record, in its own executed block, so the day and week
		// updates are stored separately.
		if(taskReward instanceof ExpAndActTaskReward){
			
			ProcessExecuter.execute(()->{
				
				MemberWeekAct memberWeekAct = memberWeekActRepository.findById(IdUtils.memberId(globalId));
				boolean reward = memberWeekAct.addAct(((ExpAndActTaskReward)taskReward).getAct());
				memberWeekActRepository.updateById(memberWeekAct);
				return reward;
			});
		}
		
		// The message carries the gift pack locators built above and the random items from the
		// display result.
		msgProcesser.takeTaskReward(globalId,taskId,taskReward,allItems, itemDisplayResult.getRandomItems());
		
		// The create result and updated ids may be null when the task produced no completion
		// action; the reward display is added under the key taskReward.
		return CommonServiceResult.success(IdUtils.memberId(globalId),taskId,createTasksRslt,updatedTaskIds)
				.put("taskReward", itemDisplayResult.getRewards());
	}
	
	/**
	 * A missing group is created with both bounds; an existing group only gets its maximum changed
	 * and the given minimum is ignored. Example: stored (1, 5), call with (3, 8), result (1, 8).
	 */
	public CommonServiceResult updateTaskTemplateSequenceNumberGroup(String groupId,int minSequenceNumber,int newMaxSequenceNumber) {
		
		ProcessExecuter.execute(()->{
			
			TaskTemplateSequenceNumberGroup taskTemplateSequenceNumberGroup = taskTemplateSequenceNumberGroupRepository.getEntity(groupId);
			
			if(taskTemplateSequenceNumberGroup == null){
				
				taskTemplateSequenceNumberGroup = new TaskTemplateSequenceNumberGroup(groupId,minSequenceNumber,newMaxSequenceNumber);
			}else{
				
				taskTemplateSequenceNumberGroup.setMaxSequenceNumber(newMaxSequenceNumber);
			}
			
			taskTemplateSequenceNumberGroupRepository.putEntity(taskTemplateSequenceNumberGroup);
		});
		
		return CommonServiceResult.success();
	}
	
	public CommonServiceResult checkNewTemplateAndCreateTasks(Long memberId,long createTime){
		
		return doCheckNewTemplateAndCreateTasks(memberId, createTime);
	}
	
	/**
	 * Every template sequence group is checked for this member inside one executed block, and the
	 * created-task results of all groups are combined into one list.
	 */
	private CommonServiceResult doCheckNewTemplateAndCreateTasks(Long memberId,long createTime){
		
		List<CreateTaskResult> list = ProcessExecuter.execute(()->{
			
			List<CreateTaskResult> totalCreateTaskResultList = new ArrayList<>();
			
			Set<String> groupIds = taskTemplateSequenceNumberGroupRepository.ids();
			
			for(String groupId : groupIds){
				
				TaskTemplateSequenceNumberGroup taskTemplateSequenceNumberGroup = taskTemplateSequenceNumberGroupRepository.getEntity(groupId);
				
				// A member seen for the first time in a group gets a new checkpoint stored with
				// put before the process compares it with the group.
				UserTaskTemplateGroupCheckPoint userTaskTemplateGroupCheckPoint = memberUserTaskTemplateGroupCheckPointRepository.findById(new UserIdAndGroupIdIdentity(memberId, groupId));
				
				if(userTaskTemplateGroupCheckPoint == null){
					
					userTaskTemplateGroupCheckPoint = new UserTaskTemplateGroupCheckPoint(memberId,groupId);
					
					memberUserTaskTemplateGroupCheckPointRepository.put(userTaskTemplateGroupCheckPoint);
				}
				
				// The id generator is fetched read-only once per group.
				UUIDIdGenerator taskIdGenerator = singleAggregatesRepository.getReadOnly(UUIDIdGenerator.class);
				
				CheckNewTemplateAndCreateTasksResult rslt = TaskBusinessProcesses.checkNewTemplateAndCreateTasks(taskTemplateSequenceNumberGroup, 
						userTaskTemplateGroupCheckPoint, 
						taskTemplateRepository, 
						memberTaskRepository, 
						taskIdGenerator,
						 createTime,
						memberTaskUpdaterRepository,
						memberTaskUpdateUserActionTypesRepository,
						memberUserActionTaskRegisterRepository);
				
				// A null result only logs and moves on to the next group. The checkpoint is saved
				// only when the process returned a created-task list, and changed registers are
				// written back even when that list is null.
				if(rslt!=null){
					
					List<CreateTaskResult> createTaskResultList = rslt.getCreateTaskResults();
					
					if(createTaskResultList != null){
						
						totalCreateTaskResultList.addAll(createTaskResultList);;
						
						memberUserTaskTemplateGroupCheckPointRepository.updateById(userTaskTemplateGroupCheckPoint);
					}
					
					List<UserActionTaskRegister> updatedUserActionTaskRegisters = rslt.getUpdatedUserActionTaskRegisters();
					
					if(!updatedUserActionTaskRegisters.isEmpty()){
						
						memberUserActionTaskRegisterRepository.updateAll(updatedUserActionTaskRegisters);
					}
				}else{

					logger.info("create memberId:{} task failure", memberId);
				}
			}
			return totalCreateTaskResultList;
		});
		
		return CommonServiceResult.success(list);
	}
	
	public List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId) {
		return taskQueryService.queryAllToTakeRewardDailyTaskTplIds(memberId);
	}
	
	/**
	 * New templates are checked on every login. The day-activity reset and the firstLoginToday
	 * action run only when loginTimesToday is 1; that action carries the ids of daily task
	 * templates whose rewards are still to be taken.
	 */
	public void updateByLogin(Long memberId,int loginTimesToday,long currTime){
		
		doCheckNewTemplateAndCreateTasks(memberId, currTime);
		
		if(loginTimesToday == 1){
			
			resetMemberDayAct(memberId);
	
			List<Integer> allToTakeRewardDailyTaskTplIds = queryAllToTakeRewardDailyTaskTplIds(memberId);
			
			UserAction userAction = new UserAction(memberId,TaskAwareUserActionType.firstLoginToday,
					new ParametricUserActionContent(allToTakeRewardDailyTaskTplIds),currTime);
			
			createNewTasksAndUpdateExistsTasksByAction(userAction);
		}
		
		if(msgProcesser!=null){
			
			msgProcesser.updateByLogin(memberId);
		}
	}
	
	/**
	 * Create runs before update, as elsewhere, and both results are ignored.
	 */
	private void createNewTasksAndUpdateExistsTasksByAction(UserAction userAction){
		
		doCreateTasksByUserAction(userAction);
		
		doUpdateTasksByUserAction(userAction);
	}
	
	/**
	 * Builds a fresh day-activity record from the shared template and stores it with put.
	 */
	private void resetMemberDayAct(Long memberId){
		
		ProcessExecuter.execute(()->{
			
			MemberDayActTemplate dayActTpl = singleAggregatesRepository.getReadOnly(MemberDayActTemplate.class);
			MemberDayAct dayAct = dayActTpl.generateMemberDayAct(memberId);
			memberDayActRepository.put(dayAct);
		});
	}

	/**
	 * Delegates entirely to the MySQL member task DAO.
	 */
	public void sync(long memberId) {
		dao.sync(memberId);	
	}
}
