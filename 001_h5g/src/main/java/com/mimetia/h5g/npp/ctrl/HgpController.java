/*
 * Serves the /hgp endpoints for a home-screen progress flow: progress, tasks, a first-purchase
 * pack and a refreshable new-item pack. Every handler converts the request's globalId through
 * IdUtils.globalId and returns the HgpService result unchanged. Success or failure is decided
 * entirely by the service.
 */
package com.mimetia.h5g.npp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.npp.service.HgpService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/hgp")
public class HgpController {
    @Autowired
    private HgpService hgpService;

    /**************
     * 首页主界面相关
     ***************/

    // 获取游戏进度相关
    @RequestMapping(value = "/process")
    public @ResponseBody CommonVO hgpProcess(String globalId){
        return hgpService.getHgpProcess(IdUtils.globalId(globalId));
    }

    // 获取任务相关
    @RequestMapping(value = "/task")
    public @ResponseBody CommonVO getHgTask(String globalId){
        return hgpService.getHgpTask(IdUtils.globalId(globalId));
    }

    /**
     * 17号购买首次礼包
     */
    @RequestMapping(value = "/getpack")
    public @ResponseBody CommonVO getPack(String globalId) {
        // getpack and buypack both act on the first-purchase pack but call different service
        // methods, hgpGetPack and hgpBuyPack.
        return hgpService.hgpGetPack(IdUtils.globalId(globalId));
    }

    /**
     * 17号主界面购买首次礼包
     */
    @RequestMapping(value = "/buypack")
    public @ResponseBody CommonVO buyPack(String globalId) {
        return hgpService.hgpBuyPack(IdUtils.globalId(globalId));
    }

    /**
     * 18号购买新品
     */
    @RequestMapping(value = "/buyfresh")
    public @ResponseBody CommonVO buyFresh(String globalId) {
        // buyfresh calls buyRefreshPack while refresh calls refreshRPack, so the URL names do not
        // match the service method names one to one; check this mapping before renaming either
        // side.
        return hgpService.buyRefreshPack(IdUtils.globalId(globalId));
    }

    /**
     * 18号刷新新品
     */
    @RequestMapping(value = "/refresh")
    public @ResponseBody CommonVO refresh(String globalId) {
        return hgpService.refreshRPack(IdUtils.globalId(globalId));
    }
}
