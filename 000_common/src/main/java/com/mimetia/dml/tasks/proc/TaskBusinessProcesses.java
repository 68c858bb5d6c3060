/*
 * Turns stored templates into tasks for members and feeds later actions to those tasks.
 * createTasksByUserAction and checkNewTemplateAndCreateTasks both pass each generated task and
 * updater to createTask, which stores them with the task's action types and adds the task id to
 * the member's register for each type. The two creating steps share a per-call map of registers,
 * so each register is changed and listed once. updateTaskByUserAction touches no register.
 */
package com.mimetia.dml.tasks.proc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskTemplate;
import com.mimetia.dml.tasks.aggr.TaskTemplateSequenceNumberGroup;
import com.mimetia.dml.tasks.aggr.TaskUpdateStrategy;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;
import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;
import com.mimetia.dml.tasks.repo.TaskRepository;
import com.mimetia.dml.tasks.repo.TaskTemplateRepository;
import com.mimetia.dml.tasks.repo.TaskUpdateUserActionTypesRepository;
import com.mimetia.dml.tasks.repo.TaskUpdaterRepository;
import com.mimetia.dml.tasks.repo.UserActionTaskRegisterRepository;
import com.mimetia.dml.tasks.repo.UserActionTaskTemplateRegisterRepository;

/**
 * Task processes, run inside a ProcessExecuter. Tasks, updaters and their action types are put
 * here; the changed registers are returned for the caller to store.
 */
public class TaskBusinessProcesses {

	/**
	 * Stores the template and adds its id to the template register of each action type.
	 */
	public static CreateTaskTemplateResult createTaskTemplate(String templateId, TaskGenerator taskGenerator,
			TaskTemplateRepository taskTemplateRepository,
			UserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository, UserActionType... actionTypes) {
		TaskTemplate template = new TaskTemplate();
		template.setId(templateId);
		template.setTaskGenerator(taskGenerator);
		// Stored before the loop, so the template exists even when no action type is given and the
		// result list is empty.
		taskTemplateRepository.putEntity(template);
		List<UserActionTaskTemplateRegister> registers = new ArrayList<>();
		for (UserActionType type : actionTypes) {
			// A type without a register gets a new one; either way the register is changed in
			// place and handed back, not stored here.
			UserActionTaskTemplateRegister register = userActionTaskTemplateRegisterRepository.getEntity(type);
			if (register == null) {
				register = new UserActionTaskTemplateRegister();
				register.setActionType(type);
			}
			register.getTemplateIds().add(templateId);
			registers.add(register);
		}
		return new CreateTaskTemplateResult(registers);
	}

	/**
	 * Creates a task of each template registered for the action's type whose generator accepts the
	 * action.
	 */
	public static CreateTasksByUserActionResult createTasksByUserAction(UserAction action, UUIDIdGenerator idGenerator,
			UserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository,
			TaskTemplateRepository taskTemplateRepository, TaskRepository taskRepository,
			TaskUpdaterRepository taskUpdaterRepository, UserActionTaskRegisterRepository userActionTaskRegisterRepository,
			TaskUpdateUserActionTypesRepository taskUpdateUserActionTypesRepository) {
		// Keyed by member and action type so tasks of one call that share an identity reuse one
		// register, kept in first-touched order.
		Map<UserIdActionTypeIdentity, UserActionTaskRegister> registers = new LinkedHashMap<>();
		// No template register for the action's type means no tasks and an empty result.
		UserActionTaskTemplateRegister templateRegister = userActionTaskTemplateRegisterRepository.getEntity(action.getType());
		if (templateRegister != null) {
			for (String templateId : templateRegister.getTemplateIds()) {
				TaskTemplate template = taskTemplateRepository.getEntity(templateId);
				// A missing template or generator is skipped the same way as a generator whose
				// filter rejects the action.
				TaskGenerator generator = template == null ? null : template.getTaskGenerator();
				if (generator == null || !generator.filterToGenerate(action, templateId)) {
					continue;
				}
				String taskId = idGenerator.generateId();
				Task task;
				TaskUpdater updater;
				// Action-driven templates build from the whole action; the others get only the
				// member id and action time, the same call checkNewTemplateAndCreateTasks makes
				// with its createTime.
				if (generator.isTaskGenerateByUserAction()) {
					task = generator.generateTaskByUserAction(action, taskId);
					updater = generator.generateTaskUpdaterByUserAction(action, taskId);
				} else {
					task = generator.generateTask(taskId, action.getMemberId(), action.getTime());
					updater = generator.generateTaskUpdater(taskId);
				}
				createTask(task, updater, templateId, taskRepository, taskUpdaterRepository,
						taskUpdateUserActionTypesRepository, userActionTaskRegisterRepository, registers);
			}
		}
		return new CreateTasksByUserActionResult(new ArrayList<>(registers.values()));
	}

	/**
	 * Runs the action on one task: null when the task or its updater is missing, the strategy
	 * filters the action out, or the task neither changed nor stopped listening.
	 */
	public static UpdateTaskByUserActionResult updateTaskByUserAction(UserAction action, String taskId,
			TaskRepository taskRepository, TaskUpdaterRepository taskUpdaterRepository) {
		Task task = taskRepository.getEntity(taskId);
		TaskUpdater updater = taskUpdaterRepository.getEntity(taskId);
		TaskUpdateStrategy strategy = updater == null ? null : updater.getStrategy();
		// A rejected action never reaches update, so the task stays as it was.
		if (task == null || strategy == null || !strategy.filterToUpdate(action)) {
			return null;
		}
		boolean updated = strategy.update(action, task);
		// Read after update, so a task that has just finished listening reports a null or empty
		// set and gets a result even when update returned false.
		Set<UserActionType> types = strategy.getUserActionTypesToUpdateTask(task);
		boolean noLonger = types == null || types.isEmpty();
		// The task was changed in place but is not written back here; the caller gets it in the
		// result.
		return updated || noLonger ? new UpdateTaskByUserActionResult(task, noLonger) : null;
	}

	/**
	 * Creates the tasks of the group's templates after the member's checkpoint (templates made on
	 * actions are left to those actions) and moves the checkpoint to the group's last template.
	 */
	public static CheckNewTemplateAndCreateTasksResult checkNewTemplateAndCreateTasks(TaskTemplateSequenceNumberGroup group,
			UserTaskTemplateGroupCheckPoint checkPoint, TaskTemplateRepository taskTemplateRepository,
			TaskRepository taskRepository, UUIDIdGenerator idGenerator, long createTime,
			TaskUpdaterRepository taskUpdaterRepository, TaskUpdateUserActionTypesRepository taskUpdateUserActionTypesRepository,
			UserActionTaskRegisterRepository userActionTaskRegisterRepository) {
		Map<UserIdActionTypeIdentity, UserActionTaskRegister> registers = new LinkedHashMap<>();
		// When group is null this returns before checkPoint is read; a checkpoint of 5 against a
		// maximum of 5 also returns at once, leaving the checkpoint unchanged.
		if (group == null || checkPoint.getLastTaskTemplateCheckNo() >= group.getMaxSequenceNumber()) {
			return new CheckNewTemplateAndCreateTasksResult(null, new ArrayList<>());
		}
		List<CreateTaskResult> created = new ArrayList<>();
		// Worked example: minimum 3, maximum 8; checkpoint 0 starts at 3, while checkpoint 5
		// starts at 6 and visits templates 6, 7 and 8.
		int from = Math.max(group.getMinSequenceNumber(), checkPoint.getLastTaskTemplateCheckNo() + 1);
		for (int no = from; no <= group.getMaxSequenceNumber(); no++) {
			// Template ids are decimal sequence numbers, so a number with no stored template is
			// skipped just like an action-driven one.
			String templateId = String.valueOf(no);
			TaskTemplate template = taskTemplateRepository.getEntity(templateId);
			TaskGenerator generator = template == null ? null : template.getTaskGenerator();
			if (generator == null || generator.isTaskGenerateByUserAction()) {
				continue;
			}
			String taskId = idGenerator.generateId();
			CreateTaskResult result = createTask(generator.generateTask(taskId, checkPoint.getMemberId(), createTime),
					generator.generateTaskUpdater(taskId), templateId, taskRepository, taskUpdaterRepository,
					taskUpdateUserActionTypesRepository, userActionTaskRegisterRepository, registers);
			if (result != null) {
				created.add(result);
			}
		}
		// Moves to the maximum even when templates were skipped or createTask returned null, so
		// those numbers are not visited again for this member.
		checkPoint.setLastTaskTemplateCheckNo(group.getMaxSequenceNumber());
		return new CheckNewTemplateAndCreateTasksResult(created, new ArrayList<>(registers.values()));
	}

	private static CreateTaskResult createTask(Task task, TaskUpdater updater, String templateId,
			TaskRepository taskRepository, TaskUpdaterRepository taskUpdaterRepository,
			TaskUpdateUserActionTypesRepository taskUpdateUserActionTypesRepository,
			UserActionTaskRegisterRepository userActionTaskRegisterRepository,
			Map<UserIdActionTypeIdentity, UserActionTaskRegister> registers) {
		// A generator that yields no task, no updater, or an updater without a strategy leaves
		// nothing stored and no id registered.
		if (task == null || updater == null || updater.getStrategy() == null) {
			return null;
		}
		// Set before storing, so the stored task records its template.
		task.setTemplateId(templateId);
		taskRepository.putEntity(task);
		taskUpdaterRepository.putEntity(updater);
		// The copy keeps the stored types record apart from the strategy's set; null becomes an
		// empty set, which registers nothing.
		Set<UserActionType> types = updater.getStrategy().getUserActionTypesToUpdateTask(task);
		TaskUpdateUserActionTypes taskTypes = new TaskUpdateUserActionTypes();
		taskTypes.setTaskId(task.getId());
		taskTypes.setUserActionTypes(types == null ? new HashSet<>() : new HashSet<>(types));
		taskUpdateUserActionTypesRepository.putEntity(taskTypes);
		for (UserActionType type : taskTypes.getUserActionTypes()) {
			UserIdActionTypeIdentity id = new UserIdActionTypeIdentity(task.getMemberId(), type);
			// Lookup goes to the map, then the repository, then a new register: two tasks for
			// member 7 on one type both land in the register met first, which enters the map once.
			UserActionTaskRegister register = registers.get(id);
			if (register == null) {
				register = userActionTaskRegisterRepository.getEntity(id);
				if (register == null) {
					register = new UserActionTaskRegister(task.getMemberId(), type);
				}
				registers.put(id, register);
			}
			register.getTaskToUpdateIds().add(task.getId());
		}
		return new CreateTaskResult(task, updater);
	}

}
