/*
 * Exposes the forge operations over HTTP under /forge. Each handler parses memberId from a string
 * and delegates to ForgeService, which returns a CommonVO result.
 */
package com.mimetia.h5g.forge;

import com.mimetia.framework.presentation.CommonVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/forge")
public class ForgeCtrl {

    @Autowired
    private ForgeService forgeService;

    @RequestMapping("/main")
    @ResponseBody
    public CommonVO main(int id, String memberId) {
        // A non-numeric memberId makes Long.valueOf throw NumberFormatException before the service
        // is reached.
        return forgeService.main(Long.valueOf(memberId), id);
    }

    @RequestMapping("/forge")
    @ResponseBody
    public CommonVO forge(int id, String memberId, int times) {
        // times is forwarded unchanged; ForgeService rejects zero or negative values.
        return forgeService.forge(Long.valueOf(memberId), id, times);
    }

    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(int id, String memberId, int process) {
        // The request parameter process is passed to the service as the item id to claim.
        return forgeService.takeReward(Long.valueOf(memberId), id, process);
    }


    @RequestMapping("/buy")
    @ResponseBody
    public CommonVO buy(int id, String memberId, int amount) {
        return forgeService.buy(Long.valueOf(memberId), id, amount);
    }

}
