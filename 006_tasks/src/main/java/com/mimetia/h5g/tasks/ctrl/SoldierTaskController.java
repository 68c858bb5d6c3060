/*
 * Exposes SoldierTaskService over HTTP: listing a member's tasks or a single task, starting a
 * task, claiming its reward, setting its cold end time and requesting an order. Handlers that take
 * memberId pass it through IdUtils.memberId, while reward and order requests pass the raw globalId
 * string to the service. A service failure is signalled by a false first tuple element or a null
 * order. Either one becomes an unsuccessful CommonVO carrying the service's message or a fixed
 * text.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.service.SoldierTaskService;
import com.mimetia.h5g.tasks.vo.IncentiveBean;
import com.mimetia.h5g.tasks.vo.SoldierTaskRewardVo;
import com.mimetia.h5g.tasks.vo.SoldierTaskVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.util.function.Tuple2;
import reactor.util.function.Tuple3;

@RestController
@RequestMapping("/soldierTask")
public class SoldierTaskController {

	@Autowired
	private SoldierTaskService soldierTaskService;
	
	@RequestMapping("/allTasks")
	public CommonVO allTasks(String memberId) {
		List<SoldierTaskVo> soldierList = soldierTaskService.getAllSoldierTask(IdUtils.memberId(memberId));
		return CommonVO.success("soldierTask",soldierList);
	}
	
	@RequestMapping("/singleTask")
	public CommonVO singleTask(String memberId,int taskId) {
		SoldierTaskVo soldierTaskVo = soldierTaskService.singleTask(IdUtils.memberId(memberId),taskId);
		return CommonVO.success("soldierTask",soldierTaskVo);
	}
	
	@RequestMapping("/start")
	public CommonVO start(String memberId,int taskId) {
		Tuple2<Boolean, String> startResult = soldierTaskService.startSoldierTask(IdUtils.memberId(memberId), taskId);
		if (!startResult.getT1()) {
			return CommonVO.unsuccess(startResult.getT2());
		}
		
		return CommonVO.success();
	}
	
	@RequestMapping("/reward")
	public CommonVO reward(String globalId,int taskId) {
        Tuple3<Boolean, String, SoldierTaskRewardVo> tupleRewardVo = soldierTaskService.takeSoldierTaskReward(globalId, taskId);
        if (!tupleRewardVo.getT1()) {
            return CommonVO.unsuccess(tupleRewardVo.getT2());
        }
        // On success, the third tuple element becomes the response data.
        return CommonVO.success(tupleRewardVo.getT3());
	}
	
	/**
	 * 更新冷却的结束时间
	 */
	@RequestMapping("/updateColdEndTime")
	public CommonVO updateColdEndTime(String memberId,int taskId,long endTime) {
		// The end time the service returns is sent back as afterColdEndTime whatever its value,
		// including the -1 that the automation controller treats as failure.
		long afterColdEndTime = soldierTaskService.updateColdEndTime(IdUtils.memberId(memberId), taskId, endTime);
        return CommonVO.success().append("afterColdEndTime", afterColdEndTime);
        
	}
	
	@RequestMapping("/reqSoldierOrder")
	public CommonVO reqSoldierTaskOrder(String globalId, int taskId) {
        IncentiveBean incentiveBean = soldierTaskService.reqSoldierTaskOrder(globalId, taskId);
        // A null bean is the only failure signal for an order request.
        if (incentiveBean == null) {
            return CommonVO.unsuccess("no order");
        }
        return CommonVO.success().append("incentive", incentiveBean);
	}
}
