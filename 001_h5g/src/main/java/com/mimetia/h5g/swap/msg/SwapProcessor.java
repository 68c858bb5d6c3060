/*
 * Links swap handling to the message bindings declared in SwapChannels. swap turns one swap entry
 * into an item locator and resolves it once against the template display map. From that single
 * result it sends the material consumption on the consumable channel and the reward list on the
 * box reward channel, then returns the resolved rewards to the caller. receive takes item-change
 * messages from the input binding and passes them to SwapService, which updates stored material
 * amounts. SwapService also calls swap, so the two classes reference each other.
 */
package com.mimetia.h5g.swap.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.smo.ww.ConsumableSMO;
import com.mimetia.h5g.swap.aggr.SwapInfo;
import com.mimetia.h5g.swap.service.SwapService;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(SwapChannels.class)
public class SwapProcessor extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private SwapChannels swapChannels;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private SwapService swapService;

    /**
     * randomId above zero replaces the entry's configured tid as the locator type id; SwapService
     * passes 0 unless the entry's reward follows a random pack sequence.
     */
    public List<RewardVo> swap(Long globalId, SwapInfo swapInfo, int randomId) {
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);

        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        allItems.add(uil);

        uil.setType(swapInfo.getType());
        // Zero or a negative randomId falls back to the tid from the swap entry.
        if (randomId > 0) {
            uil.setTypeId(randomId);
        } else {
            uil.setTypeId(swapInfo.getTid());
        }
        uil.setAmount(swapInfo.getAmount());
        uil.setMerge(swapInfo.isMerge());

        // Resolved once, so the random items sent in the reward message come from the same result
        // whose rewards are returned.
        ItemDisplayResult singleResult =
                ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        smo.setUniformItemResultSMO(
                new UniformItemResultSMO(UniformItemSource.SWAP.name(), allItems, singleResult.getRandomItems()));

        ConsumableSMO consumableSMO = new ConsumableSMO();
        consumableSMO.setAmount(swapInfo.getItemAmount());
        consumableSMO.setItemId(swapInfo.getItemTid());
        // The material is always charged as a prop, which matches the kind 3 prop entries that
        // SwapService tracks.
        consumableSMO.setItemType(BaseItemType.prop.getType());
        consumableSMO.setMemberId(IdUtils.memberId(globalId));

        // The material consumption is sent first, and the reward list follows on a separate
        // channel.
        swapChannels.itemComposeConsumable().send(MessageBuilder.withPayload(consumableSMO).build());

        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(globalId);
        rewardsListSMO.setSource(UniformItemSource.SWAP.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);

        swapChannels.cdBoxReward().send(MessageBuilder.withPayload(rewardsListSMO).build());

        return singleResult.getRewards();
    }

    /**
     * Bound by name through the constant in SwapChannels, and each item-change message is run
     * inside the base receiver's process call.
     */
    @StreamListener(SwapChannels.logItemChangeForSwap)
    public void receive(LogItemChangeSMO smo) {
        process(() -> {
            // Exceptions from the service are logged here rather than thrown out of the task.
            try {
                swapService.logItemChangeForSwap(smo);
            } catch (Exception e) {
                logger.error("receive LogItemChangeSMO faild:", e);
            }
        });
    }
}
