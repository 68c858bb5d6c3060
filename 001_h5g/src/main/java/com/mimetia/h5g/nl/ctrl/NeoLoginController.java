/*
 * Exposes the neo-login feature over HTTP under /nl. Each endpoint takes a member id request
 * parameter, converts it to a Long and passes it, along with any day, type or order id, to
 * NeoLoginService. It then returns the CommonVO that the service builds. The controller keeps no
 * state of its own, and test4 returns a fixed payload without calling the service.
 */
package com.mimetia.h5g.nl.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.nl.service.NeoLoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/nl")
public class NeoLoginController {


    @Autowired
    private NeoLoginService neoLoginService;



    @RequestMapping("/icon")
    @ResponseBody
    public CommonVO getIcon(String memberId){
        return neoLoginService.getIcon(Long.valueOf(memberId));
    }

    @RequestMapping("/main")
    @ResponseBody
    public CommonVO main(String memberId){
        return neoLoginService.main(Long.valueOf(memberId));
    }

    /**
     * 领取Neo礼包奖励
     */
    @RequestMapping("/takeMainReward")
    @ResponseBody
    public CommonVO takeMainReward(long memberId){
        return neoLoginService.takeMainReward(Long.valueOf(memberId));
    }

    /**
     * 请求签到数据
     */
    @RequestMapping("/signMain")
    @ResponseBody
    public CommonVO signMain(long memberId){
        return neoLoginService.signMain(Long.valueOf(memberId));
    }

    /**
     * 玩家点击领取签到奖励
     * @param day           要领取的天数
     * @param type          1 免费    2 付费
     */
    @RequestMapping("/takeSignReward")
    @ResponseBody
    public CommonVO takeSignReward(long memberId, int day, int type){
        return neoLoginService.takeSignReward(Long.valueOf(memberId), day, type);
    }

    @RequestMapping("/takeSignsReward")
    @ResponseBody
    public CommonVO takeSignsReward(long memberId){
        return neoLoginService.takeSignsReward(Long.valueOf(memberId));
    }

    @RequestMapping("/giftPMain")
    @ResponseBody
    public CommonVO giftPMain(long memberId){
        return neoLoginService.giftPMain(Long.valueOf(memberId));
    }

    /**
     * 购买Neo礼包
     */
    @RequestMapping("/buyGiftP")
    @ResponseBody
    public CommonVO buyGiftP(long memberId, int type, String globalId){
        return neoLoginService.buyGiftP(Long.valueOf(memberId), type, Long.valueOf(globalId));
    }


    @RequestMapping("/test4")
    @ResponseBody
    public CommonVO test4(String memberId){
        return CommonVO.success().
                append("test5", "test5");
    }





}
