/*
 * Exposes HTTP endpoints under /taskAutomation that drive the task system without real play:
 * granting a member act points, reading one task template, simulating completion of one template's
 * task, and validating the task spreadsheet bundled on the classpath. Act grants go through
 * ActService in chunks of at most 5. A simulated completion builds a UserAction whose type and
 * content are chosen from the template's generator type, and passes it to
 * TaskService.updateTasksByUserAction. The spreadsheet check first reads every exported row into a
 * map keyed by task id, rejecting duplicate ids, and only then runs the field rules in
 * checkTplTaskTemplatesLogic, because the predecessor rule needs the complete map.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.CustomTaskTemple;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.tasks.aggr.TaskTemplate;
import com.mimetia.h5g.tasks.repo.template.TaskTemplateRepository;
import com.mimetia.h5g.tasks.service.ActService;
import com.mimetia.h5g.tasks.service.TaskService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ResourceUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/taskAutomation")
public class TaskAutomationController {

	private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TaskService taskService;
    @Autowired
    private ActService actService;

    /**
     * Supplies TaskTemplate lookups by id for both the template read and the simulated completion.
     */
    @Autowired
    private TaskTemplateRepository taskTemplateRepository;
    
    /**
     * Add user's acts
     * @param memberId
     * @param acts total acts
     * @return
     */
    @RequestMapping("/addActs")
    @ResponseBody
    public CommonVO addActs(Long memberId, int acts) {
    	// Day acts are granted in chunks of 5 plus a remainder: for acts = 12 the loop makes two
    	// calls of 5 and the remainder step adds 2. The first failing call returns its message,
    	// and chunks already added by this request are not undone here.
    	for (int i = 0; i < acts/5; i++) {
			CommonVO commonVO = actService.addMemberDayAct(memberId, 5);
			if (!commonVO.isSuccess()) {
				return CommonVO.unsuccess(commonVO.getMsg());
			}
		}
		if (acts%5 != 0) {
			CommonVO commonVO = actService.addMemberDayAct(memberId, acts%5);
			if (!commonVO.isSuccess()) {
				return CommonVO.unsuccess(commonVO.getMsg());
			}
		}
    	
    	// Week acts repeat the same chunking, and only after every day-act call has succeeded, so
    	// a week failure returns unsuccess after the day acts of this request were already sent.
    	for (int i = 0; i < acts/5; i++) {
			CommonVO commonVO = actService.addMemberWeekAct(memberId, 5);
			if (!commonVO.isSuccess()) {
				return CommonVO.unsuccess(commonVO.getMsg());
			}
		}
		if (acts%5 != 0) {
			CommonVO commonVO = actService.addMemberWeekAct(memberId, acts%5);
			if (!commonVO.isSuccess()) {
				return CommonVO.unsuccess(commonVO.getMsg());
			}
		}
    	// On success the response echoes the request inputs, not a total read back from
    	// ActService.
    	return CommonVO.success().append("memberId", memberId).append("acts", acts);
    }
    
    @RequestMapping("getTaskTemplateDTOByTaskTemplateId")
    @ResponseBody
    public CommonVO getTaskTemplateDTOByTaskTemplateId(String taskTemplateId) {
    	// On success the whole template is returned as the payload.
    	TaskTemplate taskTemplate = taskTemplateRepository.findById(taskTemplateId);
    	if (taskTemplate == null) {
    		return CommonVO.unsuccess("find taskTemplate fail");
    	}
    	return CommonVO.success(taskTemplate);
    }
    
    /**
     * 完成单个任务
     * @param memberId
     * @param taskTemplateId
     * @return
     */
    @RequestMapping("completeSingleTask")
    @ResponseBody
    public CommonVO completeSingleTask(String memberId, String taskTemplateId) {
    	TaskTemplate taskTemplate = taskTemplateRepository.findById(taskTemplateId);
    	if (taskTemplate == null) {
    		return CommonVO.unsuccess("find task fail");
    	}
    	// IdUtils.memberId turns the string id into the Long that the simulated UserAction
    	// carries.
    	return mockCompleteOneTask(IdUtils.memberId(memberId), taskTemplate);
    }
    
   /**
    * 模拟完成一个任务
    * @param taskTemplate
    * @return
    */
    private CommonVO mockCompleteOneTask(Long mid, TaskTemplate taskTemplate) {
   		 // The action type is picked by the suffix of the generator type, so any prefix before the
   		 // class name is ignored. An unknown suffix returns unsuccess before TaskService is
   		 // called.
   		 logger.info("start mockCompleteOneTask, templateId:{}", taskTemplate.getId());
    	    String type = taskTemplate.getGeneratorType();
			int targetValue = taskTemplate.getTargetValue();
			String parameters = taskTemplate.getParams();
		if (type.endsWith("DailyLoginTaskGenerator")) {
			// A nonzero target becomes IntegerUserActionContent and zero sends null content. Each
			// action is stamped with the current time in milliseconds.
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.firstLoginToday, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        }else if (type.endsWith("DailySharingTaskGenerator")) {
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.firstSharingToday, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        }else if (type.endsWith("DailyWeaponComposeTaskGenerator")) {
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.firstWeaponComposeToday, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        }else if (type.endsWith("DailyOnlineTimesTaskGenerator")) {
        	// Online-time templates replace targetValue with their target minutes before the same
        	// zero check.
        	targetValue = taskTemplate.getTargetOnlineMinutes();
        	
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.onlineForAWhileToday, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        }else if (type.endsWith("MilitaryRankAchievedTaskGenerator")) {
        	// Rank templates likewise substitute the rank to reach as the content value.
        	targetValue = taskTemplate.getMilitaryRankToAchieved();
        	
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.militaryRankAchieved, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        }else if (type.endsWith("WorkshopUpgradeTaskGenerator")) {
			taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.workshopUpgrade, targetValue != 0 ? new IntegerUserActionContent(targetValue) : null, System.currentTimeMillis()));
        } else if (type.endsWith("DailyPVPBattleTaskGenerator") || type.endsWith("PVPBattleTaskGenerator")) {
        	// Without params the battle action carries {null, false}: no mode and the flag false.
        	if (parameters == null) {
				taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.completePVPBattle, new ParametricUserActionContent(new Object[] { null, false }), System.currentTimeMillis()));
        	}else {
        		// params are read as "mode,win". For example, "3,true" gives {3, true}, and
        		// "null,null" gives {null, false}.
        		String[] parameterArray = parameters.split(",");
        		Integer mode = parameterArray[0].equals("null") ? null:Integer.valueOf(parameterArray[0]);
        		Boolean win = parameterArray[1].equals("null") ? false : Boolean.parseBoolean(parameterArray[1]);
				taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.completePVPBattle, new ParametricUserActionContent(new Object[] { mode, win }), System.currentTimeMillis()));
        	}
        } else if (type.endsWith("DailyPVPBattleKillTaskGenerator") || type.endsWith("PVPBattleKillTaskGenerator")) {
        	if (parameters == null) {
				// Kill actions add the template's targetValue, unchanged, as a third element after
				// mode and flag.
				taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.killInPVPBattle, new ParametricUserActionContent(new Object[] { null, false, targetValue }), System.currentTimeMillis()));
        	}else {
        		// The same "mode,flag" parsing as the battle case, with the second field read as
        		// the headerShot flag.
        		String[] parameterArray = parameters.split(",");
        		Integer mode = parameterArray[0].equals("null") ? null:Integer.valueOf(parameterArray[0]);
        		Boolean headerShot = parameterArray[1].equals("null") ? false : Boolean.parseBoolean(parameterArray[1]);
				taskService.updateTasksByUserAction(new UserAction(mid, TaskAwareUserActionType.killInPVPBattle, new ParametricUserActionContent(new Object[] { mode, headerShot, targetValue }), System.currentTimeMillis()));
        	}
        } else {
        	// This early return skips the completion log line below.
        	return CommonVO.unsuccess(String.format("type:%s is not valid", type));
        }
		logger.info("mockCompleteOneTask done, templateId:{}", taskTemplate.getId());
    	return CommonVO.success();
    }
    
    /**
     * 校验任务模板表
     * @return
     */
    @RequestMapping("/checkTplTaskTemplates")
    @ResponseBody
    public CommonVO checkTplTaskTemplates() {
    	logger.info("校验tpl/tpl_task.xlsx模板表开始！！--------------------"+System.currentTimeMillis());
		Workbook wb = null;
		Map<Integer, CustomTaskTemple> taskTemplateDTOMap = new HashMap<Integer, CustomTaskTemple>();
		try {
			 // The workbook is opened read-only, with no password, from classpath
			 // tpl/tpl_task.xlsx. ResourceUtils.getFile throws if that resource is not a plain
			 // file on disk, and the catch below turns that into unsuccess.
			 wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_task.xlsx"), null, true);
			 Sheet sheet = wb.getSheetAt(0);
			 // getLastRowNum is zero-based, so adding 1 gives an exclusive bound. Rows with index
			 // below 4 are never read.
			 int rowNum = sheet.getLastRowNum() + 1;
			 int dataStartRowNum = 4;
			 for(int rn = dataStartRowNum; rn < rowNum; rn++) {
				 Row row = sheet.getRow(rn);
				 // Missing rows, and rows whose first cell trims to the noexport marker, never
				 // enter the map. Later rules therefore treat them as absent.
				 if (row == null || "noexport".equals(row.getCell(0).getStringCellValue().trim())) { //排除该列填写为noexport的策划配置
					 continue;
				 }
				 int id = (int)row.getCell(1).getNumericCellValue();
				 String name = row.getCell(2).getStringCellValue();
				 int mode = (int)row.getCell(3).getNumericCellValue();
				 String comment = row.getCell(4).getStringCellValue();
				 String description = row.getCell(5).getStringCellValue();
				 Cell cell = row.getCell(6);
				 // The icon and params cells are forced to string type so numeric entries can
				 // still be read as text. For example, a numeric 1001 reads back as "1001".
				 cell.setCellType(CellType.STRING);
				 String icon =  cell.getStringCellValue();
				 int type =(int)row.getCell(7).getNumericCellValue();
				 int order = (int)row.getCell(8).getNumericCellValue();
				 cell = row.getCell(9);
				 cell.setCellType(CellType.STRING);
				 String params = cell.getStringCellValue();
				 // Columns 10 through 17 are not read, so nothing in them is validated.
				 int preTaskId = (int)row.getCell(18).getNumericCellValue();
				 int isAutoGet = (int)row.getCell(19).getNumericCellValue();
				 int targetValue = (int)row.getCell(20).getNumericCellValue();
				 int sliver = (int)row.getCell(21).getNumericCellValue();
				 int exp = (int)row.getCell(22).getNumericCellValue();
				 int medal = (int)row.getCell(23).getNumericCellValue();
				 int packId = (int)row.getCell(24).getNumericCellValue();
				 
				 CustomTaskTemple customTaskTempleDTO = new CustomTaskTemple();
				 customTaskTempleDTO.setId(id);
				 customTaskTempleDTO.setName(name);
				 customTaskTempleDTO.setMode(mode);
				 customTaskTempleDTO.setComment(comment);
				 customTaskTempleDTO.setDescription(description);
				 customTaskTempleDTO.setIcon(icon);
				 customTaskTempleDTO.setType(type);
				 customTaskTempleDTO.setOrder(order);
				 customTaskTempleDTO.setParams(params);
				 customTaskTempleDTO.setPreTaskId(preTaskId);
				 customTaskTempleDTO.setIsAutoGet(isAutoGet);
				 customTaskTempleDTO.setTargetValue(targetValue);
				 customTaskTempleDTO.setSliver(sliver);
				 customTaskTempleDTO.setExp(exp);
				 customTaskTempleDTO.setMedal(medal);
				 customTaskTempleDTO.setPackId(packId);
				 
				 // The first repeated id stops the scan and returns unsuccess naming that id. In
				 // that case no field rules run.
				 if(taskTemplateDTOMap.get(id) != null) {
					 return CommonVO.unsuccess(String.format("任务 id: %s 不唯一！！", id));
				 } else {
					 taskTemplateDTOMap.put(id, customTaskTempleDTO);
				 }
			 }
			 // Field rules run only after every row has been parsed, because the predecessor check
			 // looks up other ids in the finished map.
			 CommonVO commonVO = checkTplTaskTemplatesLogic(taskTemplateDTOMap);	
			 if (!commonVO.isSuccess()) {
				 return CommonVO.unsuccess(commonVO.getMsg());
			 }
		} catch(Exception e) {
			logger.error("update templates error", e);
			return CommonVO.unsuccess(e.getMessage());
		}finally {
			// The workbook is closed on every exit, including the early unsuccess returns. A
			// failure to close is ignored.
			try {
				if(wb != null) {
					wb.close();
				}
			} catch (IOException e) {
				//do nothing
			}
		}
		logger.info("校验tpl/tpl_task.xlsx模板表成功结束！！--------------------"+System.currentTimeMillis());
    	return CommonVO.success();
    }
    
    /**
     * 每日任务，成长任务校验逻辑
     * @param taskTemplateDTOMap
     * @return
     */
    private CommonVO checkTplTaskTemplatesLogic (Map<Integer, CustomTaskTemple> taskTemplateDTOMap) {
    	// Entries are visited in HashMap order and checking stops at the first failure. When
    	// several rows are wrong, which one is reported does not follow sheet order.
    	for (Map.Entry<Integer, CustomTaskTemple> entry : taskTemplateDTOMap.entrySet()) {
    		CustomTaskTemple customTaskTempleDTO = entry.getValue();
    		int id = customTaskTempleDTO.getId();
    		int mode = customTaskTempleDTO.getMode();
    		// mode must be 1 or 2, and only mode 2 rows get the packId check below.
    		if (mode != 1 && mode != 2) {
    			return CommonVO.unsuccess(String.format("id：%s,mode：%s,任务类型mode字段填写有误！", id, mode));
    		}
    		String comment = customTaskTempleDTO.getComment();
    		// comment must equal one of two fixed labels exactly. There is no trimming, so a
    		// trailing space fails.
    		if ("每日任务".equals(comment) || "成长任务".equals(comment)) {
    			// do nothing
    		}else {
    			return CommonVO.unsuccess(String.format("id：%s,comment：%s,策划备注comment字段填写有误！", id, comment));
    		}
    		
    		int type = customTaskTempleDTO.getType();
    		// Any type below 1000 is rejected.
    		if (type < 1000) {
    			return CommonVO.unsuccess(String.format("id：%s,type：%s,任务类型type字段填写有误！", id, type));
    		}
    		
    		int preTaskId = customTaskTempleDTO.getPreTaskId();
    		// A preTaskId of 0 means no predecessor. Any other value must be an id in this map, so
    		// a predecessor row marked noexport fails the check.
    		if (preTaskId != 0 && taskTemplateDTOMap.get(preTaskId) == null){
    			return CommonVO.unsuccess(String.format("id：%s,preTaskId：%s,前置任务preTaskId字段填写有误！", id, preTaskId));
    		}
    		
    		int isAutoGet = customTaskTempleDTO.getIsAutoGet();
    		// isAutoGet must be exactly 1 for every row.
    		if (isAutoGet != 1) {
    			return CommonVO.unsuccess(String.format("id：%s,isAutoGet：%s,自动领取isAutoGet字段填写有误！", id, isAutoGet));
    		}
    		
    		int packId = customTaskTempleDTO.getPackId();
    		// In mode 2, the listed ids each require one specific packId, and every other id
    		// requires 18. For example, id 214 with packId 229 passes, and id 300 with packId 229
    		// fails.
    		if (mode == 2) {
    			Boolean result = true;
    			switch(id) {
    				case 211:
					case 222: 
						if(packId != 228) {
							result = false;
						}
						break;
					case 214:
					case 217:
					case 225:
					case 228:
						if(packId != 229) {
							result = false;
						}
						break;
					case 221:
					case 232:
						if(packId != 230) {
							result = false;
						}
						break;
					default: 
						if (packId != 18) {
							result = false;
						}
						break;
					}
    			if (!result) {
    				return CommonVO.unsuccess(String.format("id：%s,packId：%s,礼包Id packId字段填写有误！", id, packId));
    			}
    		}
		}
    	return CommonVO.success();
    }
}
