/*
 * Serves the daily and weekly activity endpoints: one lists a member's activities and the others
 * claim a reward at an activity index. Each handler delegates to ActService and wraps the result
 * in CommonVO. On success, a claim returns the service's levelAct and rewards values; on failure
 * it returns a fixed message.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.AllActsQuery;
import com.mimetia.h5g.tasks.service.ActService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 单日单周活动控制器
 */
@RestController
@RequestMapping("/act")
public class ActController {

	@Autowired
	private ActService actService;

	@RequestMapping("/allActs")
	@ResponseBody
	public CommonVO allActs(String memberId) {
		AllActsQuery allActsQuery = actService.queryAllActs(IdUtils.memberId(memberId));
		return CommonVO.success(allActsQuery);
	}

	@RequestMapping("/takeDayActReward")
	@ResponseBody
	public CommonVO takeDayActReward(String globalId, int actIndex) {
		CommonServiceResult commonServiceResult = actService.takeDayActReward(globalId, actIndex);
		if (!commonServiceResult.isSuccess()) {
			return CommonVO.unsuccess("can not take reward");
		} else {
			// On success the service result must hold an Integer under levelAct. The cast unboxes
			// it, so a null there throws NullPointerException, and any other numeric type throws
			// ClassCastException.
			int levelAct = (int) commonServiceResult.get("levelAct");
			return CommonVO.success().append("levelAct", levelAct).append("rewards", commonServiceResult.get("rewards"));
		}
	}

	@RequestMapping("/takeWeekActReward")
	@ResponseBody
	public CommonVO takeWeekActReward(String globalId, int actIndex) {
		CommonServiceResult commonServiceResult = actService.takeWeekActReward(globalId, actIndex);
		if (!commonServiceResult.isSuccess()) {
			return CommonVO.unsuccess("can not take reward");
		} else {
			// The response has the same shape as the daily claim, so clients can handle both with
			// the same code.
			int levelAct = (int) commonServiceResult.get("levelAct");
			return CommonVO.success().append("levelAct", levelAct).append("rewards", commonServiceResult.get("rewards"));
		}
	}

}
