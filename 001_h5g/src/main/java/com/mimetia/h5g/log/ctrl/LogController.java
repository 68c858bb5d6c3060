/*
 * Exposes an HTTP endpoint under /log that records a shop jump. It converts the incoming globalId
 * to a member id, passes the activity id and shop id to the log service, and replies with a plain
 * success result.
 */
package com.mimetia.h5g.log.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.log.service.LogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/log")
public class LogController {

    @Autowired
    private LogService logService;


    @RequestMapping("/logjump")
    @ResponseBody
    public CommonVO logJump(String globalId,int id,String shopId) {
        // The jump is only queued as a log message here, so the reply does not wait for the record
        // to be stored.
        logService.jump(IdUtils.memberId(globalId),id,shopId);
        return CommonVO.success();
    }
}
