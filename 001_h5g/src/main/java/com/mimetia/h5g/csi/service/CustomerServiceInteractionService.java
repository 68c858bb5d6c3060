/*
 * Service for a member's customer-service interaction. takeReward loads or creates the member's
 * record, lets the record decide whether a reward may be taken at the given time, saves it and
 * then asks CSIProcesser for the reward list. secondBattleReward builds a fixed ad-type incentive
 * of one weapon item, resolves its display rewards from the template map and passes it to
 * CSIProcesser. The repository is constructor-injected, while the processer and template service
 * are field-injected.
 */
package com.mimetia.h5g.csi.service;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.csi.aggr.CustomerServiceInteraction;
import com.mimetia.h5g.csi.aggr.SecondBattleIncentiveBean;
import com.mimetia.h5g.csi.msg.CSIProcesser;
import com.mimetia.h5g.csi.repo.CustomerServiceInteractionRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerServiceInteractionService {

    private CustomerServiceInteractionRepository customerServiceInteractionRepository;

    @Autowired
    private CSIProcesser csiProcesser;

    @Autowired
    private TemplateService templateService;

    @Autowired
    public CustomerServiceInteractionService(CustomerServiceInteractionRepository customerServiceInteractionRepository) {
        this.customerServiceInteractionRepository = customerServiceInteractionRepository;
    }



    /**
     * Returns the processer's reward list when the record accepts the reward, an empty list when
     * no processer is wired, and null when the record refuses it. The global id is turned into a
     * member id for the lookup.
     */
    public List<RewardVo>  takeReward(Long globalId, long currTime){
        return ProcessExecuter.execute(() -> {
            CustomerServiceInteraction customerServiceInteraction = customerServiceInteractionRepository.findById(IdUtils.memberId(globalId));
            if(customerServiceInteraction == null){
                customerServiceInteraction = new CustomerServiceInteraction();
                customerServiceInteraction.setMemberId(IdUtils.memberId(globalId));
                // A first-time record gets a DayCounter started at currTime and given an offset of
                // 6*60*60*1000 = 21,600,000 ms, six hours. It is stored with put before the reward
                // check runs.
                DayCounter dayCounter = new DayCounter(currTime);
                dayCounter.offset(6*60*60*1000);
                customerServiceInteraction.setDayCounter(dayCounter);
                customerServiceInteractionRepository.put(customerServiceInteraction);
            }
            // update runs only when the record accepted the reward, so a refused attempt on an
            // existing record writes nothing.
            if (customerServiceInteraction.takeReward(currTime)) {
                customerServiceInteractionRepository.update(customerServiceInteraction);
                if(csiProcesser!=null){
                    return csiProcesser.takeReward(globalId);
                }else{
                    return new ArrayList<>();
                }
            }
            return null;
        });
    }

    /**
     * Each call creates a new incentive with a random UUID order id, so every call gets its own
     * order id.
     */
    public IncentiveBean secondBattleReward(Long globalId) {
        IncentiveBean incentiveBean=new IncentiveBean();
        //唯一订单号UUID
        incentiveBean.setOrderId(UUID.randomUUID().toString());
        //订单类型
        incentiveBean.setType("ad");

        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(BaseItemType.weapon.getType());
        uil.setTypeId(12290);
        // Fixed locator: weapon type, type id 12290, amount 8*3 = 24.
        uil.setAmount(8*3);

        // Turns the locator into display rewards using the template service's item display map;
        // only the rewards list of the result is kept.
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());

        SecondBattleIncentiveBean secondBattleIncentiveBean=new SecondBattleIncentiveBean();
        secondBattleIncentiveBean.setRewards(singleResult.getRewards());
        incentiveBean.setOrderRewards(secondBattleIncentiveBean);

        // The processer receives the finished incentive before it is returned to the caller.
        csiProcesser.secondBattleReward(globalId, incentiveBean);
        return incentiveBean;
    }
}
