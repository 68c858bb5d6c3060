/*
 * Builds a fixed reward for completing the put-to-desktop task and publishes it as a
 * CommonRewardsSMO on the dtpRewards output channel bound through DTPChannels. The list returned
 * to the caller comes from the same item-display resolution as the random items placed in the
 * message, so the two stay consistent.
 */
package com.mimetia.h5g.dtp.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

@SuppressWarnings("Duplicates")
@EnableBinding(DTPChannels.class)
public class DTPProcesser extends BaseMsgReceiver {

    @Autowired
    private DTPChannels dtpChannels;

    @Autowired
    private TemplateService templateService;

    /**
     * The reward is hard-coded: 24 of weapon type id 125, with merge set. PutToDesktopService
     * calls this only after it has just switched the done flag from false to true.
     */
    public List<RewardVo> compleate(Long globalId) {
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        allItems.add(uil);
        uil.setType(BaseItemType.weapon.getType());
        uil.setTypeId(125);
        uil.setMerge(true);
        uil.setAmount(24);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
                templateService.getiItemDisplayMap());
        // The one-element locator list and the random items resolved above travel together, tagged
        // with the DTP_TAKE_REWARD source name.
        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.DTP_TAKE_REWARD.name(), allItems,
                singleResult.getRandomItems()));
        // The boolean result of send is not checked, so the rewards are returned whatever the send
        // reports.
        dtpChannels.dtpRewards().send(MessageBuilder.withPayload(smo).build());
        return singleResult.getRewards();
    }
}
