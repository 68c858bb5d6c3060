/*
 * Exercises the task aggregate and the processes around it. A task counts steps toward a total and
 * then waits for its reward to be taken. Templates are registered by action type, and user actions
 * create tasks, update them and register which tasks listen to which action types. Processes read
 * and write through six in-memory repositories keyed by each entity's own id. BattleTasks serves
 * as both generator and update strategy, so every task it creates needs two battle actions to
 * finish.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.dml.repo.AggregateRootEntityRepository;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.TakeRewardExtTaskState;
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
import com.mimetia.dml.tasks.proc.CheckNewTemplateAndCreateTasksResult;
import com.mimetia.dml.tasks.proc.CreateTasksByUserActionResult;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.dml.tasks.proc.UpdateTaskByUserActionResult;
import com.mimetia.dml.tasks.repo.TaskRepository;
import com.mimetia.dml.tasks.repo.TaskTemplateRepository;
import com.mimetia.dml.tasks.repo.TaskUpdateUserActionTypesRepository;
import com.mimetia.dml.tasks.repo.TaskUpdaterRepository;
import com.mimetia.dml.tasks.repo.UserActionTaskRegisterRepository;
import com.mimetia.dml.tasks.repo.UserActionTaskTemplateRegisterRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TaskRulesTest {

	/**
	 * Shared action type: BattleTasks reacts to it and registers it.
	 */
	static final UserActionType BATTLE = new StringUserActionType("battle");

	@Test
	void stepsCompleteTheTaskAndTheRewardIsTakenOnce() {
		Task task = new Task("t", 0, 7L, BasicTaskState.ongoing);
		task.setTotalSteps(2);
		task.setReward(new IntValueTaskReward(5));
		// No reward is handed out before every step is done.
		assertNull(task.takeReward(7L, 1));
		assertTrue(task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, 1));
		assertEquals(BasicTaskState.ongoing, task.getState());
		// The second of two steps moves the task to the supplied target state and records the time
		// 2 as the time of that state.
		assertTrue(task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, 2));
		assertEquals(TakeRewardExtTaskState.toTakeReward, task.getState());
		assertEquals(2, task.getToBeStateTime());
		// A task that has finished its steps can no longer be cancelled.
		assertFalse(task.cancel(3));
		assertTrue(task.increaseCompletedSteps(3, TakeRewardExtTaskState.toTakeReward, 3));
		// Incremental increases are not capped at the total: 2 + 3 gives 5 even though the total
		// is 2.
		assertEquals(5, task.getCompletedSteps());
		// Only the task's own member (7) can take the reward. Member 8 gets null, and the task
		// keeps waiting.
		assertNull(task.takeReward(8L, 4));
		assertSame(task.getReward(), task.takeReward(7L, 4));
		assertEquals(BasicTaskState.completed, task.getState());
		// The reward is taken once: after the state becomes completed, further takes return null.
		assertNull(task.takeReward(7L, 5));
		assertFalse(task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, 5));
	}

	@Test
	void absoluteStepsCancelAndDirectCompletion() {
		Task online = new Task("o", 0, 1L, BasicTaskState.ongoing);
		online.setTotalSteps(60);
		assertTrue(online.updateCompletedSteps(30, TakeRewardExtTaskState.toTakeReward, 1));
		// Absolute updates never lower progress: 20 after 30 is rejected.
		assertFalse(online.updateCompletedSteps(20, TakeRewardExtTaskState.toTakeReward, 2));
		assertTrue(online.updateCompletedSteps(90, TakeRewardExtTaskState.toTakeReward, 3));
		// An absolute value above the total is clamped: 90 becomes 60, which also completes the
		// task.
		assertEquals(60, online.getCompletedSteps());
		assertEquals(TakeRewardExtTaskState.toTakeReward, online.getState());
		Task daily = new Task("d", 0, 1L, BasicTaskState.ongoing);
		assertTrue(daily.cancel(9));
		// A cancelled task cannot be completed directly.
		assertFalse(daily.progressCompleted(BasicTaskState.completed, 10));
		Task rtg = new Task("r", 0, 1L, BasicTaskState.ongoing);
		rtg.setTotalSteps(3);
		assertTrue(rtg.progressCompleted(BasicTaskState.completed, 10));
		// Direct completion fills completed steps up to the total.
		assertEquals(3, rtg.getCompletedSteps());
		assertEquals(0, rtg.getUncompleatedSteps());
	}

	@Test
	void processesCreateRegisterUpdateAndDeregisterTasks() {
		Repos r = new Repos();
		for (UserActionTaskTemplateRegister reg : TaskBusinessProcesses
				.createTaskTemplate("100", new BattleTasks(), r.templates, r.templateRegisters, BATTLE).getUpdatedRegisters()) {
			// Saves each register that template creation returns, so the battle action below can
			// find template 100 through its action type.
			r.templateRegisters.putEntity(reg);
		}
		UserAction battle = new UserAction(7L, BATTLE, null, 1000);
		CreateTasksByUserActionResult created = TaskBusinessProcesses.createTasksByUserAction(battle, new UUIDIdGenerator(),
				r.templateRegisters, r.templates, r.tasks, r.updaters, r.registers, r.types);
		UserActionTaskRegister register = created.getUpdatedUserActionTaskRegisters().get(0);
		// The register identity combines the action type and the member id: "battle@7".
		assertEquals("battle@7", register.getIdentity().toString());
		String taskId = register.getTaskToUpdateIds().iterator().next();
		assertEquals("100", r.tasks.getEntity(taskId).getTemplateId());
		assertEquals(Collections.singleton(BATTLE), r.types.getEntity(taskId).getUserActionTypes());
		UpdateTaskByUserActionResult first = TaskBusinessProcesses.updateTaskByUserAction(battle, taskId, r.tasks, r.updaters);
		// After one of two steps, the task still listens to actions.
		assertFalse(first.isNoLongerResponseActions());
		UpdateTaskByUserActionResult second = TaskBusinessProcesses.updateTaskByUserAction(battle, taskId, r.tasks, r.updaters);
		// The second battle completes the task, and the result says it no longer needs actions.
		assertTrue(second.isNoLongerResponseActions());
		assertEquals(TakeRewardExtTaskState.toTakeReward, second.getTask().getState());
		// An action of another type yields null instead of an update result.
		assertNull(TaskBusinessProcesses.updateTaskByUserAction(new UserAction(7L, new StringUserActionType("x"), null, 1), taskId, r.tasks, r.updaters));
	}

	@Test
	void groupCheckCreatesTasksOfNewTemplatesOnce() {
		Repos r = new Repos();
		// These templates are not tied to an action type, so tasks for them come only from the
		// group check below.
		TaskBusinessProcesses.createTaskTemplate("3", new NotByActionTasks(), r.templates, r.templateRegisters);
		TaskBusinessProcesses.createTaskTemplate("4", new NotByActionTasks(), r.templates, r.templateRegisters);
		// The group is built with 3 and 4, matching the two template ids created above.
		TaskTemplateSequenceNumberGroup group = new TaskTemplateSequenceNumberGroup("g", 3, 4);
		UserTaskTemplateGroupCheckPoint checkPoint = new UserTaskTemplateGroupCheckPoint(9L, "g");
		CheckNewTemplateAndCreateTasksResult result = TaskBusinessProcesses.checkNewTemplateAndCreateTasks(group, checkPoint, r.templates,
				r.tasks, new UUIDIdGenerator(), 5, r.updaters, r.types, r.registers);
		assertEquals(2, result.getCreateTaskResults().size());
		// The check point advances to the last template checked, so the next check finds nothing
		// new.
		assertEquals(4, checkPoint.getLastTaskTemplateCheckNo());
		// Both new tasks listen to battle actions, so they share one register for member 9.
		assertEquals(2, result.getUpdatedUserActionTaskRegisters().get(0).getTaskToUpdateIds().size());
		// A repeated check with no newer template creates no tasks and reports null results.
		assertNull(TaskBusinessProcesses.checkNewTemplateAndCreateTasks(group, checkPoint, r.templates, r.tasks, new UUIDIdGenerator(), 6,
				r.updaters, r.types, r.registers).getCreateTaskResults());
	}

	/** Two battles complete a task; it listens to battles while ongoing. */
	static class BattleTasks implements TaskGenerator, TaskUpdateStrategy {
		/**
		 * Accepts every action, so any action of a registered type generates a task.
		 */
		public boolean filterToGenerate(UserAction action, String templateId) { return true; }
		public boolean isTaskGenerateByUserAction() { return true; }
		public Task generateTask(String id, Long memberId, long time) { return task(id, memberId, time); }
		public Task generateTaskByUserAction(UserAction action, String id) { return task(id, action.getMemberId(), action.getTime()); }
		/**
		 * The updater names this object as its strategy, so updates route back to filterToUpdate
		 * and update below.
		 */
		public TaskUpdater generateTaskUpdater(String taskId) { TaskUpdater u = new TaskUpdater(); u.setTaskId(taskId); u.setStrategy(this); return u; }
		public TaskUpdater generateTaskUpdaterByUserAction(UserAction action, String taskId) { return generateTaskUpdater(taskId); }
		public boolean filterToUpdate(UserAction action) { return BATTLE.equals(action.getType()); }
		public boolean update(UserAction action, Task task) { return task.updateOneMoreStepCompleted(TakeRewardExtTaskState.toTakeReward, action.getTime()); }
		/**
		 * The task listens to battles only while ongoing; null afterwards means no action types
		 * remain.
		 */
		public Set<UserActionType> getUserActionTypesToUpdateTask(Task task) { return BasicTaskState.ongoing.equals(task.getState()) ? Collections.singleton(BATTLE) : null; }
		public UserAction getUserActionOfTaskCompletion(Task task) { return null; }
		private Task task(String id, Long memberId, long time) { Task t = new Task(id, time, memberId, BasicTaskState.ongoing); t.setTotalSteps(2); return t; }
	}

	static class NotByActionTasks extends BattleTasks {
		public boolean isTaskGenerateByUserAction() { return false; }
	}

	/**
	 * In-memory repository that derives each entity's key through the given function; putting an
	 * entity with an existing key replaces the stored one.
	 */
	static class MapRepo<T, ID> implements AggregateRootEntityRepository<T, ID> {
		final Map<ID, T> map = new HashMap<>();
		final java.util.function.Function<T, ID> id;
		MapRepo(java.util.function.Function<T, ID> id) { this.id = id; }
		public void putEntity(T entity) { map.put(id.apply(entity), entity); }
		public T getEntity(ID key) { return map.get(key); }
		public void removeEntity(ID key) { map.remove(key); }
	}

	/**
	 * One set of repositories per test, so tasks and registers never leak between tests.
	 */
	static class Repos {
		final TemplateRepos templates = new TemplateRepos();
		final TemplateRegisterRepos templateRegisters = new TemplateRegisterRepos();
		final TaskRepos tasks = new TaskRepos();
		final UpdaterRepos updaters = new UpdaterRepos();
		final TypesRepos types = new TypesRepos();
		final RegisterRepos registers = new RegisterRepos();
	}

	static class TemplateRepos extends MapRepo<TaskTemplate, String> implements TaskTemplateRepository { TemplateRepos() { super(TaskTemplate::getId); } }
	/**
	 * Template registers are keyed by action type, so one register exists for each type.
	 */
	static class TemplateRegisterRepos extends MapRepo<UserActionTaskTemplateRegister, UserActionType> implements UserActionTaskTemplateRegisterRepository { TemplateRegisterRepos() { super(UserActionTaskTemplateRegister::getActionType); } }

	static class TaskRepos extends MapRepo<Task, String> implements TaskRepository { TaskRepos() { super(Task::getId); } }
	static class UpdaterRepos extends MapRepo<TaskUpdater, String> implements TaskUpdaterRepository { UpdaterRepos() { super(TaskUpdater::getTaskId); } }
	static class TypesRepos extends MapRepo<TaskUpdateUserActionTypes, String> implements TaskUpdateUserActionTypesRepository { TypesRepos() { super(TaskUpdateUserActionTypes::getTaskId); } }
	/**
	 * Action registers are keyed by type and member identity, the value shown as "battle@7".
	 */
	static class RegisterRepos extends MapRepo<UserActionTaskRegister, UserIdActionTypeIdentity> implements UserActionTaskRegisterRepository { RegisterRepos() { super(UserActionTaskRegister::getIdentity); } }
}
