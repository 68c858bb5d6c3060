/*
 * Admin endpoint that advances a member's invite progress directly through the service.
 */
package com.mimetia.h5g.ifc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ifc.service.InviteForCharService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ifcgm")
public class InviteForCharGMController {
    
    @Autowired
    private InviteForCharService inviteForCharService;
    
    @RequestMapping("/setprogress")
    @ResponseBody
    public CommonVO setprogress(long mid,int steppingCount) {
        inviteForCharService.steppingProgress(mid,steppingCount);
        return CommonVO.success();
    }

}
