/*
 * Connects CD box logic to the message broker in both directions. Outbound methods build payloads
 * and send them on the channels declared in CDBoxChannels. Listeners decode incoming incentive
 * orders, granted items and login events, and pass them to CDBoxService, with ReturnerService also
 * called on login. Each listener runs its body through the inherited process wrapper.
 */
package com.mimetia.h5g.cdbox.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.cdbox.service.CDBoxService;
import com.mimetia.h5g.returner.service.ReturnerService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.ww.ConsumableSMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(CDBoxChannels.class)
public class CDBoxProcessor extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private CDBoxChannels cdBoxChannels;
    
    @Autowired
    private CDBoxService cdBoxService;
    
    @Autowired
    private ReturnerService returnerService;
    
    private Gson gson = new Gson();
    
    /**
     * Sends the reward list unchanged and logs it as JSON first.
     */
    public void reward(RewardsListSMO smo) {
        logger.info("CDBoxRewardsListSMO:{}", gson.toJson(smo));
        cdBoxChannels.cdBoxReward().send(MessageBuilder.withPayload(smo).build());
    }
    
    /**
     * Marks the incentive as an ad action so the receiver can tell how the ticket was earned.
     */
    public void ticketCDBoxIncentive(long globalId, String incentiveOrderId) {
        TicketIncentiveSMO smo = new TicketIncentiveSMO();
        smo.setGlobalId(globalId);
        smo.setActionType(IncentiveActionType.ad.name());
        smo.setIncentiveOrderId(incentiveOrderId);
        logger.info("ticketCDBoxIncentive:{}", gson.toJson(smo));
        cdBoxChannels.ticketCDBoxIncentive().send(MessageBuilder.withPayload(smo).build());
    }
    
    /**
     * Always asks to consume exactly one unit of the given prop item for the member.
     */
    public void consume(Long memberId, int itemId) {
        ConsumableSMO consumableSMO = new ConsumableSMO();
        consumableSMO.setAmount(1);
        consumableSMO.setItemId(itemId);
        consumableSMO.setItemType(BaseItemType.prop.getType());
        consumableSMO.setMemberId(memberId);
        cdBoxChannels.itemComposeConsumable().send(MessageBuilder.withPayload(consumableSMO).build());
    }
    
    /**
     * 激励订单奖励门票
     * 
     * @param smo
     */
    @StreamListener(CDBoxChannels.incentiveOrderCDBox)
    public void receive(IncentiveOrderSMO smo) {
        process(() -> {
            logger.info("incentiveOrderCDBox:{}", gson.toJson(smo));
            // valueOf throws when the reward type string matches no IncentiveRewardType constant,
            // so such orders never reach the service.
            IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
            // Incentive orders for other reward types are ignored; for CD box orders the service
            // updates free tickets by the order id.
            if (IncentiveRewardType.cdBox.equals(rewardType))
                cdBoxService.updateFreeTickets(smo.getId());
        });
    }
    
    /**
     * 监听道具，向玩家发放对应门票
     * 
     * @param smo
     */
    @StreamListener(CDBoxChannels.newItemsForCdBox)
    public void receive(NewItemsSMO smo) {
        process(() -> {
            try {
                List<Object> itemList = smo.getItemList();
                // Items arrive as generic maps from JSON. Any failed cast or null lookup outside
                // the inner try jumps to the outer catch, which skips the rest of the list.
                for (Object obj : itemList) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> item = (Map<String, Object>) obj;
                    String type = (String) item.get("type");
                    // itemType stays 0 unless the type string is "prop". The next check then lets
                    // prop items through.
                    int itemType = 0;
                    if ("prop".equals(type))
                        itemType = BaseItemType.prop.getType();
                    if (itemType == BaseItemType.prop.getType()) {
                        // 道具
                        @SuppressWarnings("unchecked")
                        Map<String, Object> data = (Map<String, Object>) item.get("data");
                        // These casts expect JSON numbers decoded as Integer; any other numeric
                        // type throws ClassCastException.
                        Integer amount = (Integer) data.get("amount");
                        String script = (String) data.get("script");
                        Integer scriptParameter = (Integer) data.get("scriptParameter");
                        // The inner try is scoped so that a failed ticket update for one item is
                        // logged and the loop continues with the next item.
                        try {
                            // Only props whose script is "CDBox" grant tickets; scriptParameter is
                            // passed to the service together with the amount.
                            if ("CDBox".equals(script)) {
                                cdBoxService.updateTickets(smo.getMemberId(), scriptParameter, amount);
                            }
                        }
                        catch (Exception e) {
                            logger.error("receive NewItemsSMO  newItemsForCdBox faild:", e);
                        }
                    }
                }
            }
            catch (Exception e) {
                logger.error("receive NewItemsSMO faild:", e);
            }
            
        });
    }
    
    /**
     * The channel name is given here as a literal and is not declared in CDBoxChannels.
     */
    @StreamListener("registerAndLoginInputForFSS")
    public void receive(RegisterAndLoginSMO smo) {
        process(() -> {
            try {
                // Only logins of existing users are handled; newly created users are skipped.
                if (!smo.isCreateUser()) {
                    cdBoxService.syncAccelTicket(smo.getGlobalId());
                    // A returner login failure is logged as a warning and does not undo the ticket
                    // sync that already ran.
                    try {
                        returnerService.login(smo.getMemberId(), smo.getLastLogin());
                    }
                    catch (Exception e) {
                        logger.warn("returnerService.login(smo.getMemberId()) error", e);
                    }
                }
            }
            catch (Exception e) {
                logger.error("receive error", e);
            }
        });
    }
    
    
}
