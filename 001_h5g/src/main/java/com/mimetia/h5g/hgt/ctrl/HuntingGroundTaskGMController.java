/*
 * Exposes one endpoint, /hgtgm/setTaskValue, which passes a member's globalId, a task id and a
 * value to HuntingGroundTaskService.setTaskValue and returns the service's string inside a success
 * response.
 */
package com.mimetia.h5g.hgt.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hgtgm")
public class HuntingGroundTaskGMController {
	@Autowired
	private HuntingGroundTaskService huntingGroundTaskService;

	@RequestMapping("/setTaskValue")
	@ResponseBody
	public CommonVO setTaskValue(String globalId, int taskId, int value) {
		String result = huntingGroundTaskService.setTaskValue(IdUtils.globalId(globalId), taskId, value);
		// The response is a success whatever the returned string says.
		return CommonVO.success(result);
	}
}
