/*
 * Connects the lottery to the message broker through the ADLChannels bindings. Incoming mall
 * recharge events become a recharge user action whose amount depends on the currency, which is
 * handed to ActionDynamicLotteryService to grant tickets at the current time. Outgoing rewards are
 * published as CommonRewardsSMO messages on the adlReward channel, tagged with the ADL_REWARD item
 * source.
 */
package com.mimetia.h5g.adl.msg;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.action.UserActionContent;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.mall.MoneyType;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ADLChannels.class)
public class ADLMsgProcesser extends BaseMsgReceiver{
    private static final Logger logger  = LoggerFactory.getLogger(ADLMsgProcesser.class);
    @Autowired
    private ADLChannels adlChannels;
    @Autowired
    private ActionDynamicLotteryService actionDynamicLotteryService;
    @Autowired
    private TimesService timesService;

    /**
     * Sends both item lists with the player's global id in a single message; the item source is
     * given as the enum's name string.
     */
    public void draw(Long globalId,List<UniformItemLocator>allItems ,List<UniformItemLocator>randomItems
    ){
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);
        smo.setUniformItemResultSMO(
                new UniformItemResultSMO(
                        UniformItemSource.ADL_REWARD.name(),
                        allItems,
                        randomItems
                )
        );
        adlChannels.adlReward().send(
                MessageBuilder
                        .withPayload(smo)
                        .build()
        );
    }

    @StreamListener(ADLChannels.mallRechargeForAdl)
    public void receive(MallRechargeSMO smo){
        // The body runs inside BaseMsgReceiver's process wrapper, and any exception is caught and
        // logged, so nothing is rethrown from the listener body.
        process(()->{
            try{
                // Direct recharges grant no tickets and are not logged.
                if(smo.isDirect()){
                    return;
                }
                logger.info("receive mallRechargeForAdl:globalId={},memberId={},money={}",smo.getGlobalId(),IdUtils.memberId(smo.getGlobalId()),smo.getMoney());
                UserActionContent actionContent ;
                // Example: 9.99 CNY gives (int)99.9 = 99, so the amount is truncated; 4.2 in
                // another currency rounds up to 5 and times 7 gives 35, because the int cast
                // happens before multiplying.
                if(MoneyType.CNY.equals(smo.getMoneyType())||MoneyType.RUB.equals(smo.getMoneyType())){
                    // 人民币  卢布  10倍
                    actionContent = new IntegerUserActionContent((int)(smo.getMoney() * 10));
                }else{
                    //其他币种向上取整后7倍
                    actionContent = new IntegerUserActionContent((int)Math.ceil(smo.getMoney()) * 7);
                }

                UserActionType actionType = new StringUserActionType("recharge");
                // Tickets are credited under the member id derived from the global id via IdUtils,
                // timed by TimesService.
                actionDynamicLotteryService.addTicketsByAction(IdUtils.memberId(smo.getGlobalId()),actionType,actionContent,timesService.getTime());
            }catch (Exception e){
                logger.error("receive mallRechargeForAdl error:",e);
            }

        });
    }
}
