/*
 * Exposes the /task endpoints. Each converts the memberId request string with IdUtils.memberId and
 * hands the work to SuitService: allTasks lists the member's tasks with progress and rewards, and
 * takeReward claims one ready task.
 */
package com.mimetia.h5g.suit.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.suit.aggr.TaskQuery;
import com.mimetia.h5g.suit.service.SuitService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/task")
public class TaskCtrl {

    @Autowired
    private SuitService suitService;
    /**
     * 获取 所有任务
     */
    @RequestMapping("/allTasks")
    @ResponseBody
    public CommonVO allTasks(String memberId, String cat) {
        // The service returns null rather than an empty list while no task definitions are loaded,
        // so "tasks" can be null.
        List<TaskQuery> tasks = suitService.queryAllTasks(IdUtils.memberId(memberId));
        // The cat parameter is echoed back unchanged beside the task list.
        return CommonVO.success("cat",cat).append("tasks",tasks);
    }


    /**
     * 完成任务后领取奖励
     */
    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String memberId, int id) {
        return suitService.takeTaskReward(IdUtils.memberId(memberId),id);
    }



}
