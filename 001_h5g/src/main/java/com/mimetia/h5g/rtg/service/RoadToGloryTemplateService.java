/*
 * Loads road-to-glory templates and task templates through a template monitor, and turns each task
 * row into a registered task template. At startup, init registers two readers on the monitor. The
 * first reader passes each template to saveRoadToGloryTemplate. The second walks rows of maps,
 * picks a generator by the row's type code, and calls createTaskTemplate. createTaskTemplate runs
 * the task business process inside ProcessExecuter, persists each updated register, and then
 * writes the name and description through the task template repository.
 */
package com.mimetia.h5g.rtg.service;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.UserActionTaskTemplateRegister;
import com.mimetia.dml.tasks.proc.CreateTaskTemplateResult;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.h5g.rtg.aggr.CompletePVPTaskGenerator;
import com.mimetia.h5g.rtg.aggr.DailyTaskTakeRewardTaskGenerator;
import com.mimetia.h5g.rtg.aggr.GrowTaskTakeRewardTaskGenerator;
import com.mimetia.h5g.rtg.aggr.OnlineTimesTaskGenerator;
import com.mimetia.h5g.rtg.aggr.PVPKillCountTaskGenerator;
import com.mimetia.h5g.rtg.aggr.PVPWinTaskGenerator;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplate;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplateReader;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.rtg.aggr.TaskTemplateReader;
import com.mimetia.h5g.rtg.aggr.WorkshopUpgradeTaskGenerator;
import com.mimetia.h5g.rtg.repo.RTGTaskTemplateRepository;
import com.mimetia.h5g.rtg.repo.RTGUserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoadToGloryTemplateService {

	@Autowired
	private RTGTaskTemplateRepository taskTemplateRepository;

	@Autowired
	private RTGUserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository;

	@Autowired
	private SingleAggregatesRepository singleAggregatesRepository;

	/**
	 * Built here rather than injected, so each instance of this component holds its own monitor;
	 * readers are added to it only in init.
	 */
	private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

	public void saveRoadToGloryTemplate(RoadToGloryTemplate roadToGloryTemplate) {
		// The road-to-glory reader's callback routes here, storing the template aggregate in the
		// shared single-aggregates repository.
		singleAggregatesRepository.put(roadToGloryTemplate);
	}

	/**
	 * The template id goes to the business process as text but to the repository update as an int.
	 * Success is returned once both steps have returned.
	 */
	public CommonServiceResult createTaskTemplate(int templateId, String taskName, String taskDesc,
			TaskGenerator taskGenerator, UserActionType... actionTypes) {
		ProcessExecuter.execute(() -> {
			CreateTaskTemplateResult createTaskTemplateResult =
				TaskBusinessProcesses.createTaskTemplate(
					String.valueOf(templateId), taskGenerator, taskTemplateRepository,
					userActionTaskTemplateRegisterRepository, actionTypes);
			// Writes back the template ids of every register the process reports as updated.
			for (UserActionTaskTemplateRegister register : createTaskTemplateResult
					.getUpdatedRegisters()) {
				userActionTaskTemplateRegisterRepository.updateTemplateIds(register);
			}
		});
		// Runs after, and outside, the executed process, so the name and description are set on
		// the template that the process has just created.
		taskTemplateRepository.update(templateId, taskName, taskDesc);
		return CommonServiceResult.success();
	}
	
	/**
	 * Runs once after injection, so the readers are in place before the monitor delivers any data.
	 */
	@PostConstruct
	public void init()
	{
		templateMonitorService.register(new RoadToGloryTemplateReader(t -> saveRoadToGloryTemplate(t)));
		
		templateMonitorService.register(new TaskTemplateReader(t -> 
		{
			for (Map<String, Object> map : t) {
				// Row values are cast directly; a row whose type is null throws on unboxing at the
				// first comparison below.
				Integer id = (Integer)map.get("id");
				String name = (String)map.get("name");
				String description = (String)map.get("description");
				Integer type = (Integer)map.get("type");
				Integer targetValue = (Integer)map.get("targetValue");
				Integer trophy = (Integer)map.get("trophy");
				String modeId = (String)map.get("modeId");
				
				// The pipe is escaped because split takes a regex; "a|b" gives ["a","b"]. The
				// split runs for every row, so every row needs a non-null modeId even though only
				// types 3 to 5 use the modes.
				String[] modeArray = modeId.split("\\|");
				
				// Each type code selects one generator, and every template created listens to
				// startRoadToGlory and taskCompleted. Codes outside 1 to 8 are skipped without
				// error.
				if (type == 1) {
					createTaskTemplate(id, name, description, new OnlineTimesTaskGenerator(
							targetValue, trophy),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 2) {
					createTaskTemplate(id, name, description, new WorkshopUpgradeTaskGenerator(
							targetValue, trophy),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 3) {
					// Types 3, 4 and 5 also receive the split mode list, so their tasks apply only
					// to those modes.
					createTaskTemplate(id, name, description, new CompletePVPTaskGenerator(
							targetValue, trophy, modeArray),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 4) {
					createTaskTemplate(id, name, description, new PVPKillCountTaskGenerator(
							targetValue, trophy, modeArray),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 5) {
					createTaskTemplate(id, name, description, new PVPWinTaskGenerator(
							targetValue, trophy, modeArray),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 6) {
					// type 6 creates no task template
				} else if (type == 7) {
					createTaskTemplate(id, name, description, new DailyTaskTakeRewardTaskGenerator(
							targetValue, trophy),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				} else if (type == 8) {
					createTaskTemplate(id, name, description, new GrowTaskTakeRewardTaskGenerator(
							targetValue, trophy),
						TaskAwareUserActionType.startRoadToGlory,
						TaskAwareUserActionType.taskCompleted);
				}
			}
		}));
	}

}
