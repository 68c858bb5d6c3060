/*
 * Answers requests of any HTTP method on /detection with the constant 1 as the body, so a probe
 * can see the service responds.
 */
package com.mimetia.h5g.tasks.detection;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

//提供服务器就绪状态确认。
@RestController
public class DetectionController {

    @ResponseBody
    @RequestMapping("/detection")
    public int detection() {
        return 1;
    }

}
