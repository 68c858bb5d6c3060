/*
 * Publishes business events as messages on the three output channels declared in ReturnerChannels,
 * bound through Spring Cloud Stream's @EnableBinding. The reward and mall order methods send the
 * caller's payload object as it is. The trade method first builds its payload from separate
 * arguments. Each method wraps its payload with MessageBuilder and sends it on the channel of the
 * same name, without reading any reply.
 */
package com.mimetia.h5g.returner.msg;

import com.mimetia.h5g.returner.service.ReturnerService;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

/**
 * 业务模块发送消息的入口
 */
@EnableBinding(ReturnerChannels.class)
public class ReturnerProcessor {

  protected final Logger logger = LoggerFactory.getLogger(this.getClass());

  @Autowired
  private ReturnerService returnerService;
  
  /**
   * Implementation of ReturnerChannels created by the binding; each of its methods returns the
   * bound channel of that name.
   */
  @Autowired
  private ReturnerChannels returnerChannels;
  
  /**
   * 宝箱奖励发放
   * @param rewardsListSMO
   */
  public void cdBoxReward(RewardsListSMO rewardsListSMO) {
	returnerChannels.cdBoxReward().send(MessageBuilder.withPayload(rewardsListSMO).build());
  }
  
  /**
   * 砍价交易
   * @param memberId
   * @param deduct
   * @param activityId
   * @param price 
   */
  public void trade(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
	  // Each argument is copied field by field into a fresh payload, so the message carries
	  // exactly what the caller passed.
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
	  returnerChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
  }
  
  /**
   * 商城直接下单
   * @param smo
   */
  public void createMallDirectOrder(MallDirectOrderSMO smo) {
	  // The payload is sent as given, with no headers added.
	  returnerChannels.createMallDirectOrder().send(MessageBuilder.withPayload(smo).build());
  }
  
  
}
