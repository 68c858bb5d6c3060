/*
 * Serves player-facing /task endpoints: listing a category's tasks through TaskQueryService, and
 * claiming a finished task's reward through TaskService. Four test endpoints each push one fixed
 * killInPVPBattle action for a member into TaskService.updateTasksByUserAction. Unlike the
 * three-element content built in TaskAutomationController, these actions carry four elements.
 */
package com.mimetia.h5g.tasks.ctrl;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.tasks.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.tasks.aggr.TaskQuery;
import com.mimetia.h5g.tasks.service.TaskQueryService;
import com.mimetia.h5g.tasks.service.TaskService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/task")
public class TaskController {

    @Autowired
    private TaskService taskService;
    @Autowired
    private TaskQueryService taskQueryService;

    // 根据cat查询出所有相关的任务
    @RequestMapping("/allTasks")
    @ResponseBody
    public CommonVO allTasks(String globalId, String cat) {
        // globalId and cat are passed through unchanged, and the response echoes cat beside the
        // list.
        List<TaskQuery> tasks = taskQueryService.queryAllTasks(globalId, cat);
        return CommonVO.success("cat", cat).append("tasks", tasks);
    }

    // 领取任务完成的奖励
    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String globalId, String id) {
        // The claim is sent with the current time in milliseconds. On failure the service's reason
        // is replaced by a fixed message.
        CommonServiceResult rslt = taskService.takeTaskReward(globalId, id, System.currentTimeMillis());
        if (!rslt.isSuccess()) return CommonVO.unsuccess("takeReward faild");
        // The rewards come from the result's taskReward entry, keyed next to the echoed task id.
        return CommonVO.success("id", id).append("rewards", rslt.get("taskReward"));
    }

    @RequestMapping("/test160")
    @ResponseBody
    public CommonVO test160(String memberId) {
        // The four test endpoints differ only in the first content element (160, 159, 158 or 157)
        // and the trailing string. The middle values false and 5 are the same in each.
        taskService.updateTasksByUserAction(new UserAction(
                IdUtils.memberId(memberId),
                TaskAwareUserActionType.killInPVPBattle,
                new ParametricUserActionContent(new Object[]{160, false, 5, "thunder_submachinegun_legend3"}),
                System.currentTimeMillis()
        ));
        // Success is returned unconditionally, because nothing returned by updateTasksByUserAction
        // is read.
        return CommonVO.success();
    }

    @RequestMapping("/test159")
    @ResponseBody
    public CommonVO test159(String memberId) {
        taskService.updateTasksByUserAction(new UserAction(
                IdUtils.memberId(memberId),
                TaskAwareUserActionType.killInPVPBattle,
                new ParametricUserActionContent(new Object[]{159, false, 5, "thunder_submachinegun_legend3"}),
                System.currentTimeMillis()
        ));
        return CommonVO.success();
    }

    @RequestMapping("/test158")
    @ResponseBody
    public CommonVO test158(String memberId) {
        taskService.updateTasksByUserAction(new UserAction(
                IdUtils.memberId(memberId),
                TaskAwareUserActionType.killInPVPBattle,
                new ParametricUserActionContent(new Object[]{158, false, 5, "thunder_submachinegun_legend"}),
                System.currentTimeMillis()
        ));
        return CommonVO.success();
    }

    @RequestMapping("/test157")
    @ResponseBody
    public CommonVO test157(String memberId) {
        taskService.updateTasksByUserAction(new UserAction(
                IdUtils.memberId(memberId),
                TaskAwareUserActionType.killInPVPBattle,
                new ParametricUserActionContent(new Object[]{157, false, 5, "thunder_submachinegun_lege157"}),
                System.currentTimeMillis()
        ));
        return CommonVO.success();
    }
}
