/*
 * Serves /tog endpoints for pushing packs to returning players: progress, main view, two
 * order-creation variants and task completion, all delegated to OldGamerPushPackService. Unlike
 * the npp controllers, globalId is parsed with Long.parseLong directly. A missing or non-numeric
 * value therefore throws NumberFormatException.
 */
package com.mimetia.h5g.npp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.npp.service.OldGamerPushPackService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/tog")
public class OldGamerController {
    @Autowired
    private OldGamerPushPackService togPushPackService;

    /**
     * 老玩家推送
     */
    @RequestMapping(value = "/process")
    public @ResponseBody CommonVO process(String globalId) {
        return togPushPackService.getProcess(Long.parseLong(globalId));
    }

    /**
     * 老玩家主界面
     */
    @RequestMapping(value = "/main")
    public @ResponseBody CommonVO main(String globalId) {
        return togPushPackService.main(Long.parseLong(globalId));
    }

    /**
     * 老玩家创建订单 金币翻倍界面
     */
    @RequestMapping(value = "/createOrder")
    public @ResponseBody CommonVO createOrder(String globalId) {
        return togPushPackService.createOrder(Long.parseLong(globalId));
    }

    /**
     * 老玩家创建订单 自选礼包选择界面
     */
    @RequestMapping(value = "/createOrderChoose")
    public @ResponseBody CommonVO createOrderChoose(String globalId, String ids, int sumprice) {
        // The chooser variant adds the selected ids string and the summed price, and passes both
        // through unchanged.
        return togPushPackService.createOrderChoose(Long.parseLong(globalId), ids, sumprice);
    }

    /**
     * 老玩家完成任务
     */
    @RequestMapping(value = "/createTask")
    public @ResponseBody CommonVO createTask(String globalId, int type, int value) {
        // type is an int here, not a string as in the GM task endpoints. doTask returns nothing,
        // so the response is success whenever no exception escapes.
        togPushPackService.doTask(Long.parseLong(globalId), type, value);
        return CommonVO.success();
    }

}
