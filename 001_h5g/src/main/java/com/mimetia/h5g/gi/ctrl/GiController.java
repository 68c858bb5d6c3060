/*
 * Exposes the fund activity under /gi: /getgi claims through GiService.giMain and /exchange buys
 * through GiService.buy. Both convert the string ids with IdUtils and return the service's
 * CommonVO unchanged.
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
@RequestMapping("/gi")
public class GiController {
    @Autowired
    private GiService giService;

    /**
     * 基金玩法 领取main
     * @param memberId
     * @param id
     * @param globalId
     * @return
     */
    @RequestMapping("/getgi")
    @ResponseBody
    public CommonVO swapMain(String memberId,int id,String globalId) {
        // Both the member id and the global id come from the request, unlike GiGMController, which
        // passes 0 for the global id.
        return giService.giMain(IdUtils.memberId(memberId),id,IdUtils.globalId(globalId));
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
