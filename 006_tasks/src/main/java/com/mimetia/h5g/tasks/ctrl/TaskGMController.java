/*
 * Serves GM endpoints under /taskgm. One forwards a task id, parameter name and value to
 * SoldierTaskService and maps its Tuple2 result onto CommonVO. The other test endpoint always
 * returns success.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.tasks.service.SoldierTaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.util.function.Tuple2;

@RestController
@RequestMapping("/taskgm")
public class TaskGMController {

    @Autowired
    private SoldierTaskService soldierTaskService;

    @RequestMapping("/updateSoldierTaskParams")
    public CommonVO updateSoldierTaskParams(int taskId, String name, String value) {
        // T1 is read as the success flag, and T2 is the message returned to the caller only on
        // failure.
        Tuple2<Boolean, String> result = soldierTaskService.sendSoldierTaskParam(taskId, name, value);
        if (!result.getT1()) return CommonVO.unsuccess(result.getT2());
        return CommonVO.success();
    }

	@RequestMapping("/test")
	public CommonVO test() {
   		return CommonVO.success();
    }
}
