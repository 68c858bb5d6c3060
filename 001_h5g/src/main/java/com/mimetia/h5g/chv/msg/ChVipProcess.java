/*
 * Connects the message bindings to the activity service. Recharge events are filtered and
 * forwarded to add up per-activity spending, and level events are written straight to the level
 * store. The service calls back into this bean to publish reward lists on the outbound channel, so
 * the two beans depend on each other.
 */
package com.mimetia.h5g.chv.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.chv.aggr.MemberChVipLevel;
import com.mimetia.h5g.chv.dao.mongodb.MongodbMemberChLevelDao;
import com.mimetia.h5g.chv.service.ChVipActivityService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ChVipChannel.class)
public class ChVipProcess extends BaseMsgReceiver {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    ChVipActivityService chVipActivityService;

    @Autowired
    ChVipChannel chVipChannel;

    @Autowired
    MongodbMemberChLevelDao mongodbMemberChLevelDao;

    @StreamListener(ChVipChannel.MALL_RECHARGE_FOR_ChVip)
    public void receive(MallRechargeSMO smo) {
            process(() -> {
                try {
                    // Recharges flagged direct are ignored and never count toward any activity.
                    if (smo.isDirect()) {
                        return;
                    }
                    chVipActivityService.sumRecharge(IdUtils.memberId(smo.getUserId()), (int) smo.getMoney());
                }catch (Exception e) {
                    logger.error("memberId:{} mallRechargeForGi addAmount error", smo.getUserId(), e);
                }
            });
    }

    @StreamListener(ChVipChannel.TO_VIP_LEVEL)
    public void toVipLevel(MemberChVipSMO memberChVipSMO){
        // Builds a fresh record from the member id and level; the activity service later reads it
        // as the member's current grade.
        mongodbMemberChLevelDao.save(new MemberChVipLevel(memberChVipSMO.getMid(),memberChVipSMO.getLevel()));
    }

    public void rewardItems(RewardsListSMO smo){
        chVipChannel.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }
}
