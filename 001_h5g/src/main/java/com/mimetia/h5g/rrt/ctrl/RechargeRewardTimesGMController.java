/*
 * Serves /rrtgm/updateallactivity, which reruns RechargeRewardTimesTemplateService.init; it takes
 * no parameters and returns no data.
 */
package com.mimetia.h5g.rrt.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.rrt.service.RechargeRewardTimesTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rrtgm")
public class RechargeRewardTimesGMController {

    @Autowired
    private RechargeRewardTimesTemplateService rechargeRewardTimesTemplateService;

    @RequestMapping(value = "/updateallactivity")
    @ResponseBody
    public CommonVO updateallactivity() {
        rechargeRewardTimesTemplateService.init();
        // Success is reported whenever init returns without throwing.
        return CommonVO.success();
    }
}
