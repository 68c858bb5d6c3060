/*
 * Exposes two HTTP endpoints under /adp for the airdrop activity. myadp loads the member's airdrop
 * state through AirdropService and resolves how the order reward is displayed when one exists. It
 * then copies the activity times, level rewards, progress, order id and jump params into an
 * AirdropActivityVO. acttime returns only the activity's start and end times.
 */
package com.mimetia.h5g.adp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adp.aggr.AirdropActivity;
import com.mimetia.h5g.adp.aggr.MemberAirdrop;
import com.mimetia.h5g.adp.service.AirdropService;
import com.mimetia.h5g.adp.vo.AirdropActivityVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 空投活动
 *
 *
 */
@RestController
@RequestMapping("/adp")
public class AirdropController {

    @Autowired
    private AirdropService airdropService;
    @Autowired
    private TemplateService templateService;

    /**
     * 获取空投活动相关信息
     * */
    @RequestMapping("/myadp")
    @ResponseBody
    public CommonVO myadp(String globalId) {
        // IdUtils turns the raw globalId parameter into the id the service expects. The current
        // time is passed so that the result reflects the moment of the request.
        MemberAirdrop memberAirdrop = airdropService.queryMemberAirdrop(IdUtils.globalId(globalId), System.currentTimeMillis());
        if (memberAirdrop == null) {
            return CommonVO.unsuccess("no airdrop");
        }
        // Stays null when there is no order reward, so the VO then carries a null reward list
        // rather than an empty one.
        List<RewardVo> rewards = null;
        if (memberAirdrop.getRewardForOrder() != null) {
            List<UniformItemLocator> allItems = new ArrayList<>();
            // The order reward is wrapped as a single locator of type, item id and amount. This
            // lets the shared display resolver turn it into display rewards using the template
            // service's item display map.
            UniformItemLocator uil = new UniformItemLocator();
            allItems.add(uil);
            uil.setType(memberAirdrop.getRewardForOrder().getType());
            uil.setTypeId(memberAirdrop.getRewardForOrder().getItemId());
            uil.setAmount(memberAirdrop.getRewardForOrder().getNum());

            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
                    templateService.getiItemDisplayMap());
            rewards = singleResult.getRewards();
        }

        AirdropActivityVO vo = new AirdropActivityVO();
        vo.setEndTime(memberAirdrop.getActivity().getEndTime());
        vo.setInceOrderId(memberAirdrop.getInceOrderId());
        // The level rewards are copied into a new list, so later changes to the VO's list do not
        // touch the list taken from the activity.
        vo.setLevelRewards(new ArrayList<>(memberAirdrop.getActivity().getLevelRewards().getRewardList()));
        vo.setProgress(memberAirdrop.getProgress());
        vo.setRewardsForOrder(rewards);
        vo.setStartTime(memberAirdrop.getActivity().getStartTime());
        vo.setJumpParams(memberAirdrop.getActivity().getParams());
        return CommonVO.success("activity", vo);
    }

    /**
     * 活动时间
     */
    @RequestMapping("/acttime")
    @ResponseBody
    public CommonVO acttime() {
        AirdropActivity activity = airdropService.queryActivity();
        return CommonVO.success("startTime", activity.getStartTime()).append("endTime", activity.getEndTime());
    }

}
