/*
 * Answers a member's request for pending lucky rewards. It looks up the member's reward
 * opportunity and, if one exists, builds an incentive map. That map holds the order id, the fixed
 * type "ad" and an orderRewards map. The rewards list in orderRewards is filled by resolving each
 * item locator into display rewards through the template service's display map. Fixed items and
 * random items are resolved the same way, and random-pack items are skipped in both.
 */
package com.mimetia.h5g.lrd.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;
import com.mimetia.h5g.lrd.service.LuckyRewardService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/lrd")
public class LuckyRewardController {


    @Autowired
    private LuckyRewardService luckyRewardService;

    @Autowired
    private TemplateService templateService;

    @RequestMapping("/myreward")
    @ResponseBody
    public CommonVO myreward(String memberId) {
        MemberRewardOpportunity opt = luckyRewardService.queryMemberRewardOpportunity(IdUtils.memberId(memberId));
        // With no opportunity the reply is a success that carries no incentive data.
        if (opt == null) {
            return CommonVO.success();
        }

        Map<String, Object> incentive = new HashMap<>();
        incentive.put("orderId", opt.getOrderId());
        incentive.put("type", "ad");
        Map<String, Object> orderRewards = new HashMap<>();
        // The list goes into the map before it is filled. The later addAll calls still show up in
        // the response because the map holds this same list.
        List<RewardVo> rewards = new ArrayList<>();
        orderRewards.put("rewards", rewards);
        incentive.put("orderRewards", orderRewards);

        List<UniformItemLocator> listItems = opt.getAllItems();
        for(UniformItemLocator uil : listItems) {
        	if (uil.getType() == BaseItemType.randomPack.getType()) {//type 5 items are left out of the displayed rewards
        		continue;
        	}
        	// One locator can resolve to several rewards, and all of them are added.
        	ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        	rewards.addAll(singleResult.getRewards());
        }

        // Random items are appended after the fixed items, so the rewards list keeps that order.
        List<UniformItemLocator> listRandomItems = opt.getRandomItems();
        for(UniformItemLocator uil: listRandomItems) {
        	if (uil.getType() == BaseItemType.randomPack.getType()) {//type 5 items are left out of the displayed rewards
        		continue;
        	}
        	ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        	rewards.addAll(singleResult.getRewards());
        }

        return CommonVO.success("incentive", incentive);
    }

}
