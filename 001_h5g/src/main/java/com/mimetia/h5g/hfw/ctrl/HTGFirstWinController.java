/*
 * Serves two endpoints under /hfw that list first-win levels for one member. Each endpoint takes
 * all level rules from HTGFirstWinService and keeps those of a single type: 0 for firstwinlevels
 * and 5 for firstwinlevels2. For every reward of a kept rule, it resolves display data through
 * ItemDisplayService with an amount of 1. It marks the reward gained if the member's rewards state
 * lists its type and tid as not available. Apart from the type filter the two methods are the
 * same, so a change to the response shape must be made in both.
 */
package com.mimetia.h5g.hfw.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelReward;
import com.mimetia.h5g.hfw.aggr.HTGFirstWinLevelRule;
import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinRewardsState;
import com.mimetia.h5g.hfw.service.HTGFirstWinService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/hfw")
public class HTGFirstWinController {

    @Autowired
    private HTGFirstWinService htgFirstWinService;

    @Autowired
    private TemplateService templateService;

    @RequestMapping(value = "/firstwinlevels")
    @ResponseBody
    public CommonVO firstwinlevels(String memberId){

        // Keeps only rules of type 0, in the order getAllLevelRules returns them.
        List<HTGFirstWinLevelRule> levelRules = htgFirstWinService.getAllLevelRules().stream().filter( k ->
        k.getType() == 0 ).collect(Collectors.toList());
        // The member id string is converted by IdUtils.memberId before the lookup. A null state is
        // handled below rather than here.
        MemberHTGFirstWinRewardsState rewardsState = htgFirstWinService.queryMemberHTGFirstWinRewardsState(IdUtils.memberId(memberId));

        List<Map<String, Object>> levels = new ArrayList<>();
        for(HTGFirstWinLevelRule rule : levelRules) {
            Map<String, Object> level = new HashMap<>();
            level.put("id", rule.getId());
            level.put("icon", rule.getLevelIcon());
            level.put("name", rule.getLevelName());

            List<Map<String, Object>> rewards = new ArrayList<>();
            for(HTGFirstWinLevelReward rwd : rule.getRewards()){
                Map<String, Object> reward = new HashMap<>();
                // Amount 1 so the display entry describes a single unit of the reward item.
                UniformItemLocator uil = new UniformItemLocator();
                uil.setType(rwd.getRwdType());
                uil.setTypeId(rwd.getRwdTid());
                uil.setAmount(1L);

                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
                // Only the first display entry is used, so the resolved list must hold at least
                // one entry or get(0) throws.
                reward.put("reward", singleResult.getRewards().get(0));
                // With no state every reward is reported as not gained. Otherwise the pair is
                // matched as a "type@tid" key; for example, type 3 and tid 1001 look for "3@1001".
                reward.put("gained", rewardsState == null ? false : rewardsState.rwdNotAvailable(rwd.getRwdType(), rwd.getRwdTid()));

                rewards.add(reward);
            }
            level.put("rewards", rewards);

            levels.add(level);
        }

        // The response holds one list under "levels". Each entry is a map with id, icon, name and
        // rewards, and each reward map carries "reward" and "gained".
        return CommonVO.success("levels", levels);
    }


    @RequestMapping(value = "/firstwinlevels2")
    @ResponseBody
    public CommonVO firstwinlevels2(String memberId){

        // Same flow as firstwinlevels, but only rules of type 5 are listed.
        List<HTGFirstWinLevelRule> levelRules = htgFirstWinService.getAllLevelRules().stream().filter( k ->
                k.getType() == 5 ).collect(Collectors.toList());
        MemberHTGFirstWinRewardsState rewardsState = htgFirstWinService.queryMemberHTGFirstWinRewardsState(IdUtils.memberId(memberId));

        List<Map<String, Object>> levels = new ArrayList<>();
        for(HTGFirstWinLevelRule rule : levelRules) {
            Map<String, Object> level = new HashMap<>();
            level.put("id", rule.getId());
            level.put("icon", rule.getLevelIcon());
            level.put("name", rule.getLevelName());

            List<Map<String, Object>> rewards = new ArrayList<>();
            for(HTGFirstWinLevelReward rwd : rule.getRewards()){
                Map<String, Object> reward = new HashMap<>();
                UniformItemLocator uil = new UniformItemLocator();
                uil.setType(rwd.getRwdType());
                uil.setTypeId(rwd.getRwdTid());
                uil.setAmount(1L);

                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
                reward.put("reward", singleResult.getRewards().get(0));
                // As in firstwinlevels, a missing rewards state reports every reward as not
                // gained.
                reward.put("gained", rewardsState == null ? false : rewardsState.rwdNotAvailable(rwd.getRwdType(), rwd.getRwdTid()));

                rewards.add(reward);
            }
            level.put("rewards", rewards);

            levels.add(level);
        }

        return CommonVO.success("levels", levels);
    }

}
