/*
 * Serves the in-game /npp endpoints for paged progress, a progress bar, task details, a choosable
 * pack and its purchase. Handlers convert globalId through IdUtils.globalId, forward to NppService
 * and return its CommonVO unchanged.
 */
package com.mimetia.h5g.npp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.npp.service.NppService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/npp")
public class NppController {
    @Autowired
    private NppService nppService;

    /**************
     * 游戏内相关
     ***************/

    /**
     * 游戏内分页
     */
    @RequestMapping(value = "/process")
    public @ResponseBody CommonVO process(String globalId) {
        return nppService.getProcess(IdUtils.globalId(globalId));
    }

    /**
     * 进度条
     */
    @RequestMapping(value = "/list")
    public @ResponseBody CommonVO list(String globalId, int processId) {
        // processId is a primitive int, so a request without it cannot be bound; it is forwarded
        // as given to getProcessList.
        return nppService.getProcessList(IdUtils.globalId(globalId), processId);
    }

    /**
     * 新手任务
     */
    @RequestMapping(value = "/getTask")
    public @ResponseBody CommonVO getTask(String globalId, int processId, int taskId) {
        // getTaskDate receives both processId and taskId together with the converted globalId.
        return nppService.getTaskDate(IdUtils.globalId(globalId), processId, taskId);
    }

    /**
     * 获取新手自选礼包
     */
    @RequestMapping(value = "/getPack")
    public @ResponseBody CommonVO getPack(String globalId, int processId, int taskId) {
        // processId and taskId are accepted, but only globalId reaches getPack.
        return nppService.getPack(IdUtils.globalId(globalId));
    }

    /**
     * 摇奖->购买自选
     */
    @RequestMapping(value = "/buyChose")
    public @ResponseBody CommonVO buyChose(String globalId, int processId, int taskId,
                                            String ids, int sumprice) {
        // ids and sumprice are passed through unchanged, together with the process and task ids.
        return nppService.buyChosePack(IdUtils.globalId(globalId), processId, taskId, ids,
                sumprice);
    }

}
