/*
 * Player-facing endpoints for the invite-for-character event. One builds a view of the member's
 * state merged with the activity config. The other two claim a level reward or the character
 * reward through the service. A null result from the service becomes a failure response.
 */
package com.mimetia.h5g.ifc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifc.aggr.InviteForCharActivity;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.service.InviteForCharService;
import com.mimetia.h5g.ifc.vo.InviteForCharActivityVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 好友抽角色活动
 */
@RestController
@RequestMapping("/ifc")
public class InviteForCharController {

    @Autowired
    private InviteForCharService inviteForCharService;
    
    /**
     * The parameter is named memberId but is passed through IdUtils.memberId before the lookup.
     */
    @RequestMapping("/myifc")
    @ResponseBody
    public CommonVO myifc(String memberId) {
        MemberInviteForChar memberInviteForChar = inviteForCharService.queryMemberInviteForChar(IdUtils.memberId(memberId));
        InviteForCharActivity activity = inviteForCharService.queryActivity();
        InviteForCharActivityVO vo = new InviteForCharActivityVO(activity,memberInviteForChar);
        return CommonVO.success("activity", vo);
    }

    @RequestMapping("/takereward")
    @ResponseBody
    public CommonVO takereward(String globalId,int level) {
        List<RewardVo> vos = inviteForCharService.takeReward(IdUtils.globalId(globalId), level);
        // Only null counts as refusal here; an empty list is returned as a success with no
        // rewards.
        if(vos == null) return CommonVO.unsuccess("can not take reward");
        return CommonVO.success("rewards", vos);
    }
    
    @RequestMapping("/takechar")
    @ResponseBody
    public CommonVO takechar(String globalId) {
        List<RewardVo> vos = inviteForCharService.takeRewardForChar(IdUtils.globalId(globalId));
        if(vos == null) return CommonVO.unsuccess("can not take reward");
        return CommonVO.success("rewards", vos);
    }
    
    
    

}
