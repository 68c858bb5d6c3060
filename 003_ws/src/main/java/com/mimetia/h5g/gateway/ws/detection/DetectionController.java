/*
 * Answers /detection with the constant 1 for any HTTP method, since no method is restricted, and
 * reads no state.
 */
package com.mimetia.h5g.gateway.ws.detection;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DetectionController {

    @RequestMapping(value = "/detection")
    @ResponseBody
    public int detection() {
        return 1;
    }
}
