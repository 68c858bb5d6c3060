/*
 * Exposes /detection, which always returns 1, so a caller can check that the application answers
 * requests.
 */
package com.mimetia.h5g.detection;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DetectionController {

    @RequestMapping("/detection")
    @ResponseBody
    public int detection(){
        return 1;
    }
}
