/*
 * Admin endpoints for the lucky-reward rate. One updates a rate by id after a range check. The
 * other reports the rates stored under ids 1 and 2.
 */
package com.mimetia.h5g.lrd.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.lrd.service.LuckyRewardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/lrdgm")
public class LuckyRewardGMController {


    @Autowired
    private LuckyRewardService luckyRewardService;

    @RequestMapping("/updaterewardrate")
    @ResponseBody
    public CommonVO updaterewardrate(int id, int rate) {
        // Only whole percentages from 0 through 100 pass. For example, 101 or -1 returns
        // illegalRate without calling the service.
        if (rate < 0 || rate > 100) {
            return CommonVO.unsuccess("illegalRate"); //非法的百分比
        }
        boolean ok = luckyRewardService.sendUpdate(id,rate);

        // A false result from the service is reported as an unknown rate id.
        if (!ok) {
            return CommonVO.unsuccess("rewardRateNotFound"); //找不到指定的百分比id
        }

        return CommonVO.success();
    }

    @RequestMapping("/getRewardRate")
    @ResponseBody
    public CommonVO getRewardRate() {
        // Id 1 is reported as newRate and id 2 as oldRate.
        int newRate = luckyRewardService.getRewardRate(1).getRate();
        int oldRate= luckyRewardService.getRewardRate(2).getRate();

        return CommonVO.success().append("newRate",newRate).append("oldRate",oldRate);
    }



}
