/*
 * Bridges the Gi service and the message broker. Incoming registration, spending and mall recharge
 * events become calls that set a new member's creation time or add to cost and recharge totals in
 * every active Gi activity. trade and rewardItems publish the outcome of a purchase made by
 * GiService. Each listener runs its work through process and catches and logs any exception.
 */
package com.mimetia.h5g.gi.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gi.service.GiService;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.times.service.TimesService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(GiChannels.class)
public class GiProcessor extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private GiChannels giChannels;
    @Autowired
    private GiService giService;
    @Autowired
    private TimesService timesService;

    @StreamListener("registerAndLoginInputForFSS")
    public void receive(RegisterAndLoginSMO smo) {
        process(() -> {
            try {
                // Only newly created users get a creation time; ordinary logins are ignored.
                if (smo.isCreateUser()) {
                    giService.updateMemberDataCreateTime(smo.getMemberId(), timesService.getTime());
                }
            } catch (Exception e) {
                logger.error("receive error", e);
            }
        });
    }

    /**
     * Packs the purchase details into a BargainTradeSMO and sends it on the bargainTrade output;
     * nothing is awaited or returned.
     */
    public void trade(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
        BargainTradeSMO smo = new BargainTradeSMO();
        smo.setActivityId(activityId);
        smo.setMemberId(memberId);
        smo.setDeduct(deduct);
        smo.setItemType(itemType);
        smo.setItemId(itemId);
        smo.setItemNum(itemNum);
        smo.setPriceType(priceType);
        smo.setPrice(price);
        smo.setSource(source);
        giChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
    }

    public void rewardItems(RewardsListSMO smo) {
        giChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }

    @StreamListener(GiChannels.COST_RECORD_FOR_GI)
    public void receive(AccoutingRecordSMO smo) {
        process(()->{
            try {
                Long memberId = smo.getMemberId();
                // Spending arrives as a negative amount, e.g. -50.
                int value = (int) smo.getAccountingAmount();
                String currency = smo.getCurrency();
                //人民币金币也算
                if (!(Currency.RMB_GOLD.name().equals(currency)
                        || (Currency.GOLD.name().equals(currency)
                )) || value >= 0) {
                    // The message is skipped unless the currency is GOLD or RMB_GOLD and the
                    // amount is negative, so credits and other currencies never count as cost.
                    return;
                }
                //如果是人民币金币就不统计累计消费了
                if(smo.getSource().startsWith("buy:") && Currency.RMB_GOLD.name().equals(currency)){
                    // RMB_GOLD spent on a source starting with "buy:" is left out of the cost
                    // total, while GOLD spent there still counts.
                    logger.info("GiProcessor mall by rmbgold not recroad");
                    return;
                }
                logger.info("gamelet receive memberId:{} accountingAmount:{} summary:{}",smo.getMemberId(),smo.getAccountingAmount(),smo.getSummary());
                // The sign is flipped so the total grows: an amount of -50 adds 50 to the cost of
                // each active activity.
                giService.sumCost(memberId, -value);
            }catch (Exception e){
                logger.error("receive AccoutingRecordSMO faild:",e);
            }

        });
    }

    @StreamListener(GiChannels.MALL_RECHARGE_FOR_GI)
    public void receive(MallRechargeSMO smo) {
        //如果是直购的金币不统计
        process(()->{
            try {
                if(smo.isDirect()){
                    return;
                }
                // The money is rounded up before scaling by ten, so 6.2 becomes 7 and adds 70 to
                // each active activity's recharge.
                giService.sumRecharge(IdUtils.memberId(smo.getUserId()),(int) Math.ceil(smo.getMoney())*10);
            }catch (Exception e){
                logger.error("memberId:{} mallRechargeForGi addAmount error", smo.getUserId(),e);
            }
        });
    }
}
