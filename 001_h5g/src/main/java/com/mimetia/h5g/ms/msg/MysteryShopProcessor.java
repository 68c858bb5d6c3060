/*
 * Publishes mystery shop events as Spring Cloud Stream messages on four output channels of
 * MysteryShopChannels: point deduction, purchase, reward and incentive. Each sender fills one
 * message object and sends it once. The class also listens on the incentiveOrderForMS input. When
 * an incentive order carries the msIncentiveReward type, it asks MysteryShopService to clear that
 * member's ad goods. Listener work runs inside the inherited process wrapper, with its own catch
 * that logs failures.
 */
package com.mimetia.h5g.ms.msg;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ms.service.MysteryShopService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.ms.MSExchangeSMO;
import com.mimetia.h5g.smo.ms.MSIncentiveSMO;
import com.mimetia.h5g.smo.ms.MSRewardSMO;
import com.mimetia.h5g.smo.ms.MSTradeSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Mystery Shop MSG 处理器
 */
@EnableBinding(MysteryShopChannels.class)
public class MysteryShopProcessor extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private MysteryShopChannels mysteryShopChannels;

    @Autowired
    private MysteryShopService mysteryShopService;

    /**
     * 门票(积分)抵扣
     * @param memberId 会员id
     * @param bigAccountingRecord bigAccountRecord, 其数量取反作为抵扣点数
     * @param activityId 活动id
     */
    public void exchange(Long memberId, BigAccountingRecord bigAccountingRecord, int activityId){
        MSExchangeSMO record = new MSExchangeSMO();
        record.setActivityId(activityId);
        record.setMemberId(memberId);
        // Negates the accounting amount and stores it as text. For example, an amount of -30
        // becomes deduct "30", and an amount of 30 becomes "-30".
        record.setDeduct(String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1));
        mysteryShopChannels
            .msExchange().send(MessageBuilder.withPayload(record).build());
    }

    /**
     * 购买商品
     * @param memberId 会员id
     * @param deduct 抵扣点数-可带符号
     * @param activityId 活动id
     * @param itemType 购买类型
     * @param itemId 购买道具id
     * @param itemNum 购买道具数量
     * @param priceType 花费类型
     * @param price 花费数量
     * @param discount 折扣
     */
    public void trade(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, int discount){
        MSTradeSMO record = new MSTradeSMO();
        record.setActivityId(activityId);
        record.setMemberId(memberId);
        // The deduct text is forwarded as given, sign included, unlike exchange, which negates the
        // amount itself.
        record.setDeduct(deduct);
        record.setItemType(itemType);
        record.setItemId(itemId);
        record.setItemNum(itemNum);
        record.setPriceType(priceType);
        record.setPrice(price);
        record.setDiscount(discount);
        mysteryShopChannels
            .msTrade().send(MessageBuilder.withPayload(record).build());
    }

    /**
     * 赠送奖励
     * @param record record
     */
    public void reward(MSRewardSMO record){
        // The caller builds the whole reward record; this method only wraps it in a message and
        // sends it.
        mysteryShopChannels
            .msReward().send(MessageBuilder.withPayload(record).build());
    }

    /**
     * ms激励
     * @param globalId globalId
     * @param orderId incentiveOrderId
     */
    public void incentive(long globalId, String orderId){
        MSIncentiveSMO record = new MSIncentiveSMO();
        record.setGlobalId(globalId);
        record.setIncentiveOrderId(orderId);
        mysteryShopChannels
            .msIncentive().send(MessageBuilder.withPayload(record).build());
    }

    /**
     * 激励订单: reward type 为神秘商店激励奖励时清除广告商品
     * @param record 激励订单
     * @see IncentiveRewardType
     */
    @StreamListener(MysteryShopChannels.incentiveOrderForMS)
    public void receive(IncentiveOrderSMO record) {
        // Any exception inside, such as an unrecognised reward type or a global id that cannot be
        // converted to a Long, is caught and logged. It does not leave the lambda.
        process(() -> {
            try {
                IncentiveRewardType rewardType = IncentiveRewardType.valueOf(record.getRewardType());
                // Only msIncentiveReward orders lead to cleanup, and other reward types are
                // silently ignored. The global id is converted by IdUtils into the member id the
                // service expects.
                if (IncentiveRewardType.msIncentiveReward.equals(rewardType))
                    mysteryShopService.cleanAdGoods(IdUtils.memberId(Long.valueOf(record.getGlobalId())));
            } catch (Exception e) {
                logger.error("receive ms IncentiveOrderSMO faild:", e);
            }
        });
    }
}
