/*
 * Serves the /gd/gameDuration endpoint: it converts the memberId parameter with IdUtils.memberId,
 * asks GameDurationService for that member's duration and wraps it in a success CommonVO under the
 * key "duration".
 */
package com.mimetia.h5g.gd.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gd.service.GameDurationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gd")
public class GameDurationController {

    @Autowired
    private GameDurationService gameDurationService;

    @RequestMapping("/gameDuration")
    @ResponseBody
    public CommonVO gameDuration(String memberId){
        // getDuration refreshes and saves the counter before returning it, so each call also moves
        // the stored checkTime forward.
        long duration = gameDurationService.getDuration(IdUtils.memberId(memberId));
        return CommonVO.success("duration",duration);
    }

}
