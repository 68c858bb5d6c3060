/*
 * Debug endpoint that drives one member through the whole invite-for-money activity in a single
 * request. It reads the activity view, advances progress by as many steps as there are level
 * rewards, then takes each level's reward in turn, pausing 500 ms between takes. The same request
 * parameter is converted with IdUtils.memberId or IdUtils.globalId, depending on which service
 * call needs it.
 */
package com.mimetia.h5g.ifm.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ifm.aggr.InviteForMoneyActivity;
import com.mimetia.h5g.ifm.aggr.MemberInviteForMoney;
import com.mimetia.h5g.ifm.aggr.Reward;
import com.mimetia.h5g.ifm.service.InviteForMoneyService;
import com.mimetia.h5g.ifm.vo.InviteForMoneyActivityVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自动完成活动所有进度的接口，主要用于模拟完成邀请送金币
 */
@RestController
@RequestMapping("/ifmAuto")
public class InviteForMoneyAutoController {

    private static final Logger LOG = LoggerFactory.getLogger(InviteForMoneyAutoController.class);

    @Autowired
    private InviteForMoneyService inviteForCharService;

    @RequestMapping("/getAllProgressReward")
    @ResponseBody
    public CommonVO getAllProgressReward(String globalId) throws InterruptedException {
        // 先获取邀请的进度
        InviteForMoneyActivityVO vo = this.getProgressInfo(IdUtils.memberId(globalId));
        // 获取领奖宝箱的个数
        List<Reward> rewards = vo.getLevelRewards();
        // 模拟进度邀请人
        this.inviteForCharService.steppingProgress(IdUtils.memberId(globalId), rewards.size());
        // 开始领奖
        for (int i = 0; i < rewards.size(); i++) {
            LOG.info("当前领奖进度{}", i + 1);
            // Levels are passed as zero-based indexes, so with three level rewards the calls use
            // levels 0, 1 and 2.
            List<RewardVo> vos = inviteForCharService.takeReward(IdUtils.globalId(globalId), i);
            // A null or empty result stops the loop at once; rewards already taken at earlier
            // levels stay taken.
            if (CollectionUtils.isEmpty(vos)) {
                return CommonVO.unsuccess("takeReward is empty !!!");
            }
            // 每次领奖结束等待500ms
            Thread.sleep(500);
        }
        // 返回最终领奖状态
        return CommonVO.success(this.getProgressInfo(IdUtils.memberId(globalId)));
    }

    /**
     * Builds the view from the member's state and the activity config in the same way as the
     * /ifm/myifm endpoint.
     */
    private InviteForMoneyActivityVO getProgressInfo(Long mid) {
        MemberInviteForMoney memberInviteForChar = inviteForCharService.queryMemberInviteForChar(mid);
        InviteForMoneyActivity activity = inviteForCharService.queryActivity();
        return new InviteForMoneyActivityVO(activity, memberInviteForChar);
    }


}
