/*
 * Provides GM endpoints under /nppgm that reset, advance or inspect a member's newbie flow. Every
 * call hands nppService.getNewbie() to the service as the flow selector, mirroring
 * HgpGMController, which passes getHg() to the same methods. Handlers that call void service
 * methods return CommonVO.success() once the call returns without an exception.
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
@RequestMapping(value = "/nppgm")
public class NppGMController {
    @Autowired
    private NppService nppService;

    /*************
     * GM接口相关
     *************/

    /**
     * GM重置全流程
     */
    @RequestMapping(value = "/nppProcessInit")
    public @ResponseBody CommonVO nppProcessInit(String globalId) {
        nppService.nppProcessInit(IdUtils.globalId(globalId), nppService.getNewbie());
        return CommonVO.success();
    }

    /**
     * GM增加任务
     */
    @RequestMapping(value = "/doFlowTask")
    public @ResponseBody CommonVO doFlowTask(String globalId, String type, int value) {
        // type is a free string and value an int, and both reach doFlowTask unchanged; /doTask
        // sends the same pair to doRewardTask.
        nppService.doFlowTask(IdUtils.globalId(globalId), type, value, nppService.getNewbie());
        return CommonVO.success();
    }

    /**
     * GM增加任务
     */
    @RequestMapping(value = "/doTask")
    public @ResponseBody CommonVO doTask(String globalId, String type, int value) {
        nppService.doRewardTask(IdUtils.globalId(globalId), type, value, nppService.getNewbie());
        return CommonVO.success();
    }

    /**
     * 获取成员信息
     */
    @RequestMapping(value = "/md")
    public @ResponseBody CommonVO getMemberData(String globalId) {
        // This is the only endpoint here that returns the service's CommonVO rather than a fixed
        // success.
        return nppService.getMemberData(IdUtils.globalId(globalId), nppService.getNewbie());
    }

    /**
     * 快进
     */
    @RequestMapping(value = "/next")
    public @ResponseBody CommonVO next(String globalId, int next) {
        // next is passed as given to flowIntoNextGm; this fast-forward call has no counterpart in
        // HgpGMController.
        nppService.flowIntoNextGm(IdUtils.globalId(globalId), next, nppService.getNewbie());
        return CommonVO.success();
    }

}
