/*
 * Player-facing endpoints for the invite-for-money activity: reading the member's activity view,
 * taking a level reward, and taking the char reward. Each one delegates to InviteForMoneyService
 * and wraps the result in CommonVO; the reward takes report failure only when the service returns
 * null.
 */
package com.mimetia.h5g.ifm.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifm.aggr.InviteForMoneyActivity;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.service.InviteForMoneyService;
import com.mimetia.h5g.ifm.vo.InviteForMoneyActivityVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ifm")
public class InviteForMoneyController {

    @Autowired
    private InviteForMoneyService inviteForCharService;
    
    @RequestMapping("/myifm")
    @ResponseBody
    public CommonVO myifm(String memberId) {
        // memberId is converted with IdUtils.memberId here, while the take endpoints convert their
        // parameter with IdUtils.globalId.
        MemberInviteForMoney memberInviteForChar = inviteForCharService.queryMemberInviteForChar(IdUtils.memberId(memberId));
        InviteForMoneyActivity activity = inviteForCharService.queryActivity();
        InviteForMoneyActivityVO vo = new InviteForMoneyActivityVO(activity, memberInviteForChar);
        return CommonVO.success("activity", vo);
    }
    
    @RequestMapping("/takereward")
    @ResponseBody
    public CommonVO takereward(String globalId, int level) {
        List<RewardVo> vos = inviteForCharService.takeReward(IdUtils.globalId(globalId), level);
        // Only null counts as a refusal; an empty list is still returned as success, unlike the
        // auto controller, which rejects empty results.
        if(vos == null) {
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", vos);
    }
    
    @RequestMapping("/takemoney")
    @ResponseBody
    public CommonVO takechar(String globalId) {
        List<RewardVo> vos = inviteForCharService.takeRewardForChar(IdUtils.globalId(globalId));
        if(vos == null) {
            return CommonVO.unsuccess("can not take reward");
        }
        return CommonVO.success("rewards", vos);
    }
    
}
