/*
 * Admin endpoint that advances a member's invite-for-money progress by steppingCount steps through
 * the service and answers success once that call returns.
 */
package com.mimetia.h5g.ifm.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ifm.service.InviteForMoneyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ifmgm")
public class InviteForMoneyGMController {

    @Autowired
    private InviteForMoneyService inviteForCharService;
    
    @RequestMapping("/setprogress")
    @ResponseBody
    public CommonVO setprogress(Long mid, int steppingCount) {
        inviteForCharService.steppingProgress(mid, steppingCount);
        return CommonVO.success();
    }

}
