/*
 * Grants one pack to a user as an activity action and reports what was granted. The constructor
 * reads pack id, item type and reward source from positional string params, passing 0, the pack
 * item type and the PLAY_ACTIVITY source name as fallbacks. playAction builds a single-unit item
 * locator, resolves it through the template item display map into displayable rewards and random
 * items, and hands both to the processer's rewardItems. The resolved rewards are returned under
 * the "rewards" key. For example, params ["12"] give packId 12 with the default type and source.
 */
package com.mimetia.h5g.act.framework.action;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActionResult;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.Collections;
import java.util.List;

public class SendPackAction extends AbstractAction {
    final ActivityContext ctx;
    private final int packType;
    private final int packId;
    private final String source;

    public SendPackAction(ActivityContext ctx, int activityId, List<String> params) {
        super(activityId);
        this.ctx = ctx;
        this.packId = getParamValue(params, 0, Integer::parseInt, 0);
        this.packType = getParamValue(params, 1, Integer::parseInt, BaseItemType.pack.getType());
        this.source = getParamValue(params, 2, s -> s, UniformItemSource.PLAY_ACTIVITY.name());
    }

    @Override
    public ActionResult playAction(UserActivityBean user, Object param) {
        ActionResult result = new ActionResult();

        // Amount 1 means each call grants exactly one of the configured pack; merge is set to true
        // on this same locator.
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(packType);
        uniformItemLocator.setTypeId(packId);
        uniformItemLocator.setAmount(1L);
        uniformItemLocator.setMerge(true);

        // Resolve first: the same result supplies both the random items sent to the processer and
        // the reward list returned to the caller.
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, ctx.getTemplateService().getiItemDisplayMap());
        List<RewardVo> rewardVos = singleResult.getRewards();

        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(user.getGlobalId());
        smo.setSource(source);
        smo.setRandomItems(singleResult.getRandomItems());
        // The locator itself, not the resolved rewards, is what the processer is asked to grant.
        smo.setItems(Collections.singletonList(uniformItemLocator));

        ctx.getProcesser().rewardItems(smo);

        result.info.put("rewards", rewardVos);
        // Success is set only when rewardItems returns normally; an exception from it propagates
        // instead.
        result.isSuccess = true;
        return result;
    }
}
