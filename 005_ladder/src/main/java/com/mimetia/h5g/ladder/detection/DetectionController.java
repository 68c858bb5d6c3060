/*
 * Serves /detection for any HTTP method with the constant body 1, so a health check can see that
 * the service is answering.
 */
package com.mimetia.h5g.ladder.detection;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统监测控制器
 */
@RestController
public class DetectionController {

    /**
     * 监测接口
     * 返回1
     */
    @RequestMapping(value = "/detection")
    @ResponseBody
    public int detection() {
        return 1;
    }
}
