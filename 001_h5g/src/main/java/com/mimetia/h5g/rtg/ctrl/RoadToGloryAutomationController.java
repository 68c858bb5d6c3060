/*
 * Drives Road to Glory task progress on demand under /rtgac. Given a member and a task template
 * id, it loads the template and builds the user action that the template's generator counts. It
 * passes that action to RoadToGloryService.updateTasksByUserAction on the member's behalf. For
 * counted tasks, the action carries the generator's target value. After a successful update, or
 * for any id the switch does not handle, it returns the member's current Road to Glory state. A
 * second endpoint returns the shared template object from the service.
 */
package com.mimetia.h5g.rtg.ctrl;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.rtg.aggr.DailyTaskTakeRewardTaskGenerator;
import com.mimetia.h5g.rtg.aggr.GrowTaskTakeRewardTaskGenerator;
import com.mimetia.h5g.rtg.aggr.OnlineTimesTaskGenerator;
import com.mimetia.h5g.rtg.aggr.PVPKillCountTaskGenerator;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTaskTemplate;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplate;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.rtg.aggr.WorkshopUpgradeTaskGenerator;
import com.mimetia.h5g.rtg.repo.RTGTaskTemplateRepository;
import com.mimetia.h5g.rtg.service.RoadToGloryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rtgac")
public class RoadToGloryAutomationController {
	
	@Autowired
	private RoadToGloryService roadToGloryService;
	
	/**
	 * Used only to look up a template by id; the template supplies the generator whose target
	 * feeds the counted cases.
	 */
	@Autowired
	private RTGTaskTemplateRepository taskTemplateRepository;
	
	/**
	 * Each failed update returns an unsuccess result with a message naming the action type. The
	 * service result is checked only for success, and its payload is not read.
	 */
	@RequestMapping("/completeSingleGloryTask")
	@ResponseBody
	public CommonVO completeSingleGloryTask(Long memberId, int taskTemplateId) throws InterruptedException {
		
		// A template missing from the repository ends the call here, before any pause or action is
		// sent.
		RoadToGloryTaskTemplate dto = taskTemplateRepository.findById(taskTemplateId);
		if(dto == null) {
			return CommonVO.unsuccess("任务模板表不存在！！！");
		}
		
		// Pauses half a second before sending the action. An InterruptedException from this pause,
		// or from the later one in case 2, propagates to the caller.
		Thread.sleep(500);
		
		// Each case id is tied to one generator type, and the cast throws ClassCastException if
		// the stored template holds a different generator. Ids with a template but no case here,
		// such as 6, send no action and go straight to the state lookup.
		switch (taskTemplateId) {
		case 1:
			OnlineTimesTaskGenerator onlineTimesTaskGenerator = (OnlineTimesTaskGenerator) dto.getTaskTemplate().getTaskGenerator();
			// For example, a generator target of 30 produces an onlineForAWhile action carrying
			// IntegerUserActionContent(30).
			int targetValue = onlineTimesTaskGenerator.getTarget();
			// 任务1：累计活跃
			CommonServiceResult rslt1 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.onlineForAWhile, 
							new IntegerUserActionContent(targetValue),
							System.currentTimeMillis()));
			if (!rslt1.isSuccess()) {
				return CommonVO.unsuccess("complete onlineForAWhile fail");
			}
			break;
		case 2:
			WorkshopUpgradeTaskGenerator workshopUpgradeTaskGenerator = (WorkshopUpgradeTaskGenerator) dto.getTaskTemplate().getTaskGenerator();
			int target2 = workshopUpgradeTaskGenerator.getTarget();
			// 任务2：工坊等级达到目标等级
			CommonServiceResult rslt2 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.workshopUpgrade, 
							new IntegerUserActionContent(target2),
							System.currentTimeMillis()));
			// Only this case waits another 500 ms after the update, before its result is checked.
			Thread.sleep(500);
			if (!rslt2.isSuccess()) {
				return CommonVO.unsuccess("complete workshopUpgrade fail");
			}
			break;
		// The battle and win cases carry only the fixed string "PPB" and read no target, so they
		// never touch the template's generator.
		case 3:
			// 任务3：PVP对战
			CommonServiceResult rslt3 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.completePVPBattle, 
							new StringUserActionContent("PPB"),
							System.currentTimeMillis()));
			if (!rslt3.isSuccess()) {
				return CommonVO.unsuccess("complete completePVPBattle fail");
			}
			break;
		case 4:
			// Kill counts pack two values into an Object array: the same "PPB" string and the
			// target. A target of 5 gives {"PPB", 5}.
			PVPKillCountTaskGenerator pVPKillCountTaskGenerator = (PVPKillCountTaskGenerator) dto.getTaskTemplate().getTaskGenerator();
			int target4 = pVPKillCountTaskGenerator.getTarget();
			// 任务4：PVP对战中淘汰角色
			CommonServiceResult rslt4 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.killInPVPBattle, 
							new ParametricUserActionContent(new Object[] {"PPB", target4}),
							System.currentTimeMillis()));
			if (!rslt4.isSuccess()) {
				return CommonVO.unsuccess("complete killInPVPBattle fail");
			}
			break;
		case 5:
			// 任务5：在PVP对战中胜利
			CommonServiceResult rslt5 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.winPVPBattle, 
							new StringUserActionContent("PPB"),
							System.currentTimeMillis()));
			if (!rslt5.isSuccess()) {
				return CommonVO.unsuccess("complete winPVPBattle fail");
			}
			break;
		case 7:
			DailyTaskTakeRewardTaskGenerator dailyTaskTakeRewardTaskGenerator = (DailyTaskTakeRewardTaskGenerator) dto.getTaskTemplate().getTaskGenerator();
			int target7 = dailyTaskTakeRewardTaskGenerator.getTarget();
			// 任务7：完成每日任务
			CommonServiceResult rslt7 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.dailyTaskTakeReward, 
							new IntegerUserActionContent(target7),
							System.currentTimeMillis()));
			if (!rslt7.isSuccess()) {
				return CommonVO.unsuccess("complete dailyTaskTakeReward fail");
			}
			break;
		case 8:
			GrowTaskTakeRewardTaskGenerator growTaskTakeRewardTaskGenerator = (GrowTaskTakeRewardTaskGenerator) dto.getTaskTemplate().getTaskGenerator();
			int target8 = growTaskTakeRewardTaskGenerator.getTarget();
			// 任务8：完成长线任务
			CommonServiceResult rslt8 = roadToGloryService.updateTasksByUserAction(
					new UserAction(memberId, TaskAwareUserActionType.growTaskTakeReward, 
							new IntegerUserActionContent(target8),
							System.currentTimeMillis()));
			if (!rslt8.isSuccess()) {
				return CommonVO.unsuccess("complete growTaskTakeReward fail");
			}
			break;
		default:
			break;
		}
		
		// This is the only success return, so a successful response holds the member's state as
		// read after any update.
		return CommonVO.success(roadToGloryService.findMemberRoadToGlory(memberId));
	}
	
	@RequestMapping("/getRoadToGloryTemplate")
	@ResponseBody
	public CommonVO getRoadToGloryTemplate(Long memberId) {
		RoadToGloryTemplate roadToGloryTemplate = roadToGloryService.getRoadToGloryTemplate();
		return CommonVO.success(roadToGloryTemplate);
	}
	
	
}
