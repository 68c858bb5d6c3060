/*
 * Exposes the HTTP endpoint /ts/buyGold, which binds its request parameters to arguments and
 * returns the theme-shop service's result unchanged.
 */
package com.mimetia.h5g.ts.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ts.msg.ThemeshopProcess;
import com.mimetia.h5g.ts.service.ThemeshopService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value={"/ts"})
public class ThemeshopController {

    @Autowired
    ThemeshopProcess msgProcesser;
    
    @Autowired
    ThemeshopService themeshopService;

    // The parameters are primitives, so a request that lacks one or sends a value that cannot be
    // parsed fails at binding, before the service is called.
    @RequestMapping(value={"/buyGold"})
    @ResponseBody
    public CommonVO buyGold(long memberId, int shopId, int goodId, int amount, long globalId){
        
        return themeshopService.buyGold(memberId,shopId,goodId,amount,globalId);
        
    }
}
