/*
 * Spring REST controller that serves eight endpoints under /safebox. Each handler reads memberId
 * as a string, converts it to a Long and hands the call to the matching SafeBoxService method,
 * returning its CommonVO unchanged. Handlers that act on one entry also bind an int id, and the
 * class adds no logic of its own.
 */
package com.mimetia.h5g.safeBox.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.safeBox.service.SafeBoxService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/safebox")
public class SafeBoxCtrl{

    @Autowired
    private SafeBoxService safeBoxService;

    /**
     * 首页数据
     */
    @RequestMapping("/main")
    @ResponseBody
    public CommonVO main(String memberId) {
        // Long.valueOf throws NumberFormatException for a missing or non-numeric memberId, so such
        // a request fails before the service is reached.
        return safeBoxService.main(Long.valueOf(memberId));
    }

    /**
     * 我买的箱子
     */
    @RequestMapping("/myOrders")
    @ResponseBody
    public CommonVO myOrders(String memberId) {
        return safeBoxService.myOrders(Long.valueOf(memberId));
    }

    /**
     * 任务数据
     */
    @RequestMapping("/tasks")
    @ResponseBody
    public CommonVO tasks(String memberId) {
        return safeBoxService.tasks(Long.valueOf(memberId));
    }

    /**
     * 领取奖励
     */
    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String memberId, int id) {
        // id is a primitive int, so a request that omits it cannot be bound and fails before the
        // service call.
        return safeBoxService.takeReward(Long.valueOf(memberId), id);
    }

    /**
     * 购买箱子
     */
    @RequestMapping("/buyOrder")
    @ResponseBody
    public CommonVO buyOrder(String memberId, int id) {
        return safeBoxService.buyOrder(Long.valueOf(memberId), id);
    }

    /**
     * 刷新
     */
    @RequestMapping("/refresh")
    @ResponseBody
    public CommonVO refresh(String memberId) {
        return safeBoxService.refresh(Long.valueOf(memberId));
    }

    /**
     * 广告观看完成
     */
    @RequestMapping("/finishAd")
    @ResponseBody
    public CommonVO finishAd(String memberId) {
        return safeBoxService.finishAd(Long.valueOf(memberId));
    }

    /**
     * 完成任务
     */
    @RequestMapping("/completeTask")
    @ResponseBody
    public CommonVO completeTask(String memberId, int id) {
        return safeBoxService.completeTask(Long.valueOf(memberId), id);
    }

}
