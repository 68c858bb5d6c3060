/*
 * Exposes the box activity over HTTP under /cdbox. Each handler converts the globalId request
 * parameter with IdUtils.globalId and passes it to CDBoxService, along with the activity id and,
 * where relevant, the box slot. It returns the service's CommonVO unchanged and does no validation
 * of its own.
 */
package com.mimetia.h5g.cdbox.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.cdbox.service.CDBoxService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 加速宝箱入口
 */
@RestController
@RequestMapping("/cdbox")
public class CDBoxController {

    @Autowired
    private CDBoxService cdBoxService;

    /**
     * 模板数据请求
     */
    @RequestMapping("/getcomplete")
    @ResponseBody
    public CommonVO getComplete(String globalId){
        // Takes only the global id; no activity id is passed for this request.
        return cdBoxService.getComplete(IdUtils.globalId(globalId));
    }

    /**
     * 加速宝箱
     */
    @RequestMapping("/getcdbox")
    @ResponseBody
    public CommonVO getCDBox(String globalId ,int id)
    {
        // id is a primitive int, so a request that omits it cannot bind to null. It fails during
        // Spring's argument binding, before the service is reached.
        return cdBoxService.cdBoxMain(IdUtils.globalId(globalId), id);
    }

    /**
     * 开宝箱
     */
    @RequestMapping("/open")
    @ResponseBody
    public CommonVO openBox(String globalId, int id, int boxid)
    {
        return cdBoxService.openBox(IdUtils.globalId(globalId), id, boxid);
    }

    /**
     * 道具加速
     */
    @RequestMapping("/itemaccel")
    @ResponseBody
    public CommonVO itemAccel(String globalId, int id, int boxid)
    {
        // The service takes its arguments in a different order here: activity id and slot first,
        // then the converted global id.
        return cdBoxService.itemAccel(id, boxid, IdUtils.globalId(globalId));
    }

    /**
     * 看广告换取广告id
     */
    @RequestMapping("/getAdId")
    @ResponseBody
    public CommonVO getAdId(String globalId, int id, int boxid)
    {
        return cdBoxService.getAdId(IdUtils.globalId(globalId), id);
    }

    /**
     * 点击看广告验证广告返回加速
     */
    @RequestMapping("/adaccel")
    @ResponseBody
    public CommonVO adAccel(String globalId, int id, int boxid)
    {
        // Passes the global id, activity id and slot straight through; checking the ad and
        // applying the acceleration are left to the service.
        return cdBoxService.adAccel(IdUtils.globalId(globalId), id, boxid);
    }
}
