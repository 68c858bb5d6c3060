/*
 * Maintenance endpoints under /cstgm that take a numeric member id, mid, with no IdUtils
 * conversion. /reset asks CastingService to reset a member's casting and /addchip asks it to add
 * chips. Each returns a bare success once the service call returns.
 */
package com.mimetia.h5g.cst.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.cst.service.CastingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cstgm")
public class MemberCastingGMController {
    @Autowired
    private CastingService castingService;



    @RequestMapping("/reset")
    @ResponseBody
    public CommonVO mycasting(long mid, int id) {
        castingService.resetMemberCasting(mid, id);
        return CommonVO.success();
    }

    @RequestMapping("/addchip")
    @ResponseBody
    public CommonVO addchip(long mid, int id, int chip) {
        // mid, id and the chip count go to the service unchanged; no check on the count is made
        // here.
        castingService.addChip(mid, id, chip);
        return CommonVO.success();
    }
}
