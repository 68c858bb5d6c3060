/*
 * HTTP endpoints under /adpop that bind request parameters and delegate to AdPopUpService. Three
 * endpoints return the service's response unchanged, while /up builds its own response from a
 * single pop-up configuration.
 */
package com.mimetia.h5g.adPop.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adPop.aggr.AdPopUpInfo;
import com.mimetia.h5g.adPop.service.AdPopUpService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/adpop")
public class AdPopUpController {

    @Autowired
    AdPopUpService adPopUpService;


    @RequestMapping("/allup")
    public CommonVO allAdPopUpRules(Long memberId){
        return adPopUpService.allAdPopUpRules(memberId);
    }

    @RequestMapping("/up")
    public CommonVO adPopUpRuleForId(Long memberId , int id){
        // id selects one pop-up configuration for this member.
        AdPopUpInfo adPopUpInfo = adPopUpService.AdPopUpRule(memberId,  id);
        // A missing configuration is reported as a failure message rather than an empty success.
        if (adPopUpInfo == null) {
            return CommonVO.unsuccess("This Activity is not exist");
        }
        // Copies id, level, param, actId, pic and the isPopUp flag into a success response.
        return CommonVO.success().append(  "id", adPopUpInfo.getId()).append("level", adPopUpInfo.getLevel()).append(  "param", adPopUpInfo.getParam()).append("actId", adPopUpInfo.getActId()).append("pic", adPopUpInfo.getPic()).append("isPopUp",adPopUpInfo.isPopUp());
    }

    @RequestMapping("/notAd")
    public CommonVO notAdPopUpRule(Long memberId, int id){
        return adPopUpService.notAdPopUp(memberId,  id);
    }

    @RequestMapping("/recordPlayer")
    public CommonVO recordPlayer(Long memberId,Long globalId){
        return adPopUpService.recordPlayer(memberId,globalId);
    }


}
