/*
 * Exposes the redeem-code exchange over HTTP under /rc/exchange and returns the service's CommonVO
 * as the response body.
 */
package com.mimetia.h5g.rc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rc.service.RedeemCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rc")
public class RedeemCodeController {

    @Autowired
    private RedeemCodeService redeemCodeService;

    @RequestMapping(value = "/exchange")
    @ResponseBody
    public CommonVO exchange(String globalId, String redeemCode) {
        // Both request values arrive as plain strings; IdUtils.globalId turns globalId into the
        // long the service takes before delegating.
        return redeemCodeService.exchange(IdUtils.globalId(globalId), redeemCode);
    }

}
