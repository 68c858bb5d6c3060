/*
 * Test endpoint that pushes one member through every level reward in a single request. It reads
 * the activity and member state, advances the member's progress by the number of level rewards,
 * and claims levels 0 to n-1 in order. It pauses half a second between claims and returns the
 * refreshed state at the end. The first claim that yields nothing ends the run with a failure
 * response.
 */
package com.mimetia.h5g.ifc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifc.aggr.InviteForCharActivity;
import com.mimetia.h5g.ifc.aggr.MemberInviteForChar;
import com.mimetia.h5g.ifc.aggr.Reward;
import com.mimetia.h5g.ifc.service.InviteForCharService;
import com.mimetia.h5g.ifc.vo.InviteForCharActivityVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ifcAuto")
public class InviteForCharAutoController {
    private static final Logger LOG = LoggerFactory.getLogger(InviteForCharAutoController.class);
    @Autowired
    private InviteForCharService inviteForCharService;
    
    @RequestMapping("/getAllProgressReward")
    @ResponseBody
    public CommonVO getAllProgressReward(String globalId) throws InterruptedException {
        // The level count comes from the view object that merges activity config with the member's
        // state.
        InviteForCharActivityVO vo = getProgressInfo(IdUtils.memberId(globalId));
        List<Reward> rewards = vo.getLevelRewards();
        // Progress is advanced before any claim so that every level is reachable; with 3 rewards
        // the member is stepped by 3 and then levels 0, 1 and 2 are taken.
        inviteForCharService.steppingProgress(IdUtils.memberId(globalId),rewards.size());
        for(int i=0; i<rewards.size(); i++) {
            LOG.info("当前领奖进度{}",i+1);
            // Claims are keyed by the global id while progress uses the member id derived from the
            // same string.
            List<RewardVo> vos = inviteForCharService.takeReward(IdUtils.globalId(globalId), i);
            // Both null and empty results stop the loop, so earlier levels stay claimed.
            if(CollectionUtils.isEmpty(vos)) return CommonVO.unsuccess("takeReward is empty !!!");
            Thread.sleep(500);
        }
        // State is re-queried so the response reflects all claims just made.
        return CommonVO.success(getProgressInfo(IdUtils.memberId(globalId)));
    }
    
    private InviteForCharActivityVO getProgressInfo(Long mid) {
        MemberInviteForChar memberInviteForChar = inviteForCharService.queryMemberInviteForChar(mid);
        InviteForCharActivity activity = inviteForCharService.queryActivity();
        return new InviteForCharActivityVO(activity,memberInviteForChar); 
    }
}
