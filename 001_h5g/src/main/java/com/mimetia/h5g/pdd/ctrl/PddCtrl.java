/*
 * Exposes the golden-egg event under /pdd as HTTP endpoints, each a thin pass-through to
 * PddService that returns its CommonVO unchanged. Member ids arrive as strings and go through
 * IdUtils.memberId before the call. No endpoint holds state or inspects the result itself.
 */
package com.mimetia.h5g.pdd.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.pdd.service.PddService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pdd")
public class PddCtrl {

    @Autowired
    private PddService pddService;

    /**
     * 砸金蛋主界面
     */
    @RequestMapping("/main")
    @ResponseBody
    public CommonVO main(String memberId) {
        return pddService.main(IdUtils.memberId(memberId));
    }

    /**
     * 取消弹砸金蛋界面
     */
    @RequestMapping("/closeHelpAmi")
    @ResponseBody
    public CommonVO closeHelpAmi(String memberId) {
        return pddService.closeHelpAmi(IdUtils.memberId(memberId));
    }

    /**
     * 砸金蛋分数
     */
    @RequestMapping("/draw")
    @ResponseBody
    public CommonVO draw(String memberId) {
        return pddService.draw(IdUtils.memberId(memberId));
    }

    /**
     * 领取第一笔大奖
     */
    @RequestMapping("/takeBig")
    @ResponseBody
    public CommonVO takeBig(String memberId){
        return pddService.takeBig(IdUtils.memberId(memberId));
    }


    /**
     * 帮砸主界面
     */
    @RequestMapping("/helpMain")
    @ResponseBody
    public CommonVO helpMain(String memberId) {
        return pddService.helpMain(IdUtils.memberId(memberId));
    }

    /**
     * cdk转換id
     */
    @RequestMapping("/findCode")
    @ResponseBody
    public CommonVO findCdk(String code) {
        // Unlike the other endpoints, the code is passed on to the service exactly as received,
        // without going through IdUtils.
        return pddService.findCdk(code);
    }


    /**
     * 帮砸
     */
    @RequestMapping("/help")
    @ResponseBody
    public CommonVO help(String memberId, String helpId) {
        // Both ids are converted separately. The service receives memberId first and helpId
        // second, so swapping the arguments would reverse who is recorded as helping whom.
        return pddService.help(IdUtils.memberId(memberId), IdUtils.memberId(helpId));
    }


    /**
     * 領取可以帮砸的数量
     */
    @RequestMapping("/takeHelpTickets")
    @ResponseBody
    public CommonVO takeHelpTickets(String memberId){
        return pddService.takeHelpTickets(IdUtils.memberId(memberId));
    }


}
