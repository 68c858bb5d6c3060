/*
 * Exposes two HTTP endpoints under /mc that take a raw globalId request parameter, normalize it
 * through IdUtils.globalId and hand it to MonthlyCardService. A null result from the service
 * becomes an unsuccessful CommonVO with a fixed message, and any other result is wrapped as
 * success.
 */
package com.mimetia.h5g.mc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.mc.aggr.StatusResult;
import com.mimetia.h5g.mc.service.MonthlyCardService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 月卡
 */
@RestController
@RequestMapping("/mc")
public class MonthlyCardController {

    @Autowired
    private MonthlyCardService monthlyCardService;

    /**
     * 获取月卡状态
     */
    @RequestMapping("/status")
    @ResponseBody
    public CommonVO status(String globalId) {
        StatusResult result = monthlyCardService.status(IdUtils.globalId(globalId));
        // A null status from the service is reported as not_found rather than as an empty success.
        if (result != null) {
            return CommonVO.success(result);
        }
        return CommonVO.unsuccess("not_found");
    }

    /**
     * 领取每日礼包
     */
    @RequestMapping("/takeReward")
    @ResponseBody
    public CommonVO takeReward(String globalId) {
        List<RewardVo> result = monthlyCardService.takeReward(IdUtils.globalId(globalId));
        if (result == null) {
            return CommonVO.unsuccess("can not take reward");
        } else {
            // Rewards go under the key rewards, and an empty but non-null list still counts as
            // success.
            return CommonVO.success("rewards", result);
        }
    }

}
