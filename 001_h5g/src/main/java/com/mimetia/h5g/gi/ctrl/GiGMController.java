/*
 * Offers the same claim and purchase calls as GiController under /gigm, delegating to the same
 * GiService methods and returning their CommonVO unchanged.
 */
package com.mimetia.h5g.gi.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gi.service.GiService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gigm")
public class GiGMController {
    @Autowired
    private GiService giService;

    /**
     * 基金玩法 领取main
     * @param memberId
     * @param id
     * @return
     */
    @RequestMapping("/getgi")
    @ResponseBody
    public CommonVO swapMain(String memberId,int id) {
        // No globalId is read from the request here; 0L is passed in its place, so giMain gets
        // only the member id and id.
        return giService.giMain(IdUtils.memberId(memberId),id,0L);
    }

    /**
     * 基金玩法购买
     * @param globalId
     * @param id
     * @return
     */
    @RequestMapping("/exchange")
    @ResponseBody
    public CommonVO swap(String globalId,int id) {
        return giService.buy(IdUtils.globalId(globalId),id);
    }

}
