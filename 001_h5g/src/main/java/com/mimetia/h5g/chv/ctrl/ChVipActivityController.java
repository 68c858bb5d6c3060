/*
 * Exposes two endpoints under /vipact that pass request parameters straight to
 * ChVipActivityService. getvip looks up the member's vip grade and then builds the main view;
 * getgift claims a task reward.
 */
package com.mimetia.h5g.chv.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.chv.service.ChVipActivityService;
import com.mimetia.h5g.jmp.service.JumpLinkService;
import com.mimetia.h5g.ww.service.TemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/vipact")
public class ChVipActivityController {
    @Autowired
    private ChVipActivityService chVipActivityService;
    @Autowired
    private JumpLinkService jumpLinkService;
    @Autowired
    private TemplateService templateService;

    /***
     * 显示活跃用户页面
     * @param memberId  登录用户的userId
     * @param id  当前活跃任务id
     */
    @RequestMapping("/getvip")
    @ResponseBody
    public CommonVO vipMain(long memberId,int id){
        //获取用户截止到当前时刻总充值额以及对应的vip等级id
        int level = chVipActivityService.memberVipGrade(memberId);
        // The grade is fetched first because vipMain takes it as an argument. Both calls run on
        // every request, so the grade is read fresh each time.
        return chVipActivityService.vipMain(memberId,id,level);
    }

    /**
     * 领奖
     */
    @RequestMapping("/getgift")
    @ResponseBody
    public CommonVO disPlay(long globalId,long memberId,int id,int taskId){
        return chVipActivityService.disPlay(globalId,memberId,id,taskId);
    }
}
