/*
 * Exposes four HTTP endpoints under /dl for a per-member gift pack: an availability check, a
 * status view, order creation and reward taking. Each handler parses its string ids with
 * Long.parseLong and hands them straight to DirectLoginService. A null or non-numeric memberId or
 * globalId therefore throws NumberFormatException before the service is reached.
 */
package com.mimetia.h5g.npp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.npp.service.DirectLoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/dl")
public class DirectLoginController {
    @Autowired
    private DirectLoginService directLoginService;

    /******************
     * 定制礼包界面
     *****************/

    /**
     * 定制礼包是否可接
     */
    @RequestMapping(value = "/isAvail")
    public @ResponseBody CommonVO isAvail(String memberId, int id){
        // The service takes the pack id first and the member id second, the reverse of the other
        // calls here. A false result becomes an unsuccessful CommonVO carrying "inAvail".
        if (directLoginService.isAvail(id ,Long.parseLong(memberId))){
            return CommonVO.success();
        }
        else{
            return CommonVO.unsuccess("inAvail");
        }
    }

    /**
     * 定制礼包状态
     */
    @RequestMapping(value = "/main")
    public @ResponseBody CommonVO main(String memberId, int id){
        return directLoginService.main(Long.parseLong(memberId),id);
    }

    /**
     * 打开定制礼包界面
     */
    @RequestMapping(value = "/createOrder")
    public @ResponseBody CommonVO createOrder(String memberId, int id, String globalId){
        // globalId is parsed the same way as memberId, so both must be numeric strings.
        return directLoginService.createOrder(Long.parseLong(memberId),id, Long.parseLong(globalId));
    }

    /**
     * 购买定制礼包
     */
    @RequestMapping(value = "/takeReward")
    public @ResponseBody CommonVO takeReward(String memberId, int id, String globalId){
        return directLoginService.takeReward(Long.parseLong(memberId),id, Long.parseLong(globalId));
    }

}
