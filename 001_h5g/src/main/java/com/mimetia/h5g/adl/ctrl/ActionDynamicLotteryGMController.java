/*
 * Administrative endpoints under /adlgm: one credits lottery tickets as if a recharge had
 * happened, and the other reloads lottery templates through
 * ActionDynamicLotteryTemplateService.init.
 */
package com.mimetia.h5g.adl.ctrl;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserActionContent;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryService;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryTemplateService;
import com.mimetia.h5g.times.service.TimesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/adlgm")
public class ActionDynamicLotteryGMController {
    @Autowired
    private ActionDynamicLotteryService actionDynamicLotteryService;
    @Autowired
    private ActionDynamicLotteryTemplateService actionDynamicLotteryTemplateService;
    @Autowired
    private TimesService timesService;
    @RequestMapping("/addticketsbyrecharge")
    @ResponseBody
    public CommonVO addticketsbyrecharge(Long mid,int gold){
        UserActionContent actionContent = new IntegerUserActionContent(gold);
        UserActionType actionType = new StringUserActionType("recharge");
        // mid goes to the service as is, without IdUtils conversion, and the action is stamped
        // with TimesService's current time.
        actionDynamicLotteryService.addTicketsByAction(mid,actionType,actionContent,timesService.getTime());
        return CommonVO.success();
    }

    @RequestMapping("/updatedynamiclotterytemplate")
    @ResponseBody
    public CommonVO updatedynamiclotterytemplate(){
        actionDynamicLotteryTemplateService.init();
        return CommonVO.success();
    }


}
