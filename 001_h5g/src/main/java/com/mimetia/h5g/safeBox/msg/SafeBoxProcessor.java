/*
 * Bridges the safe-box feature to Spring Cloud Stream messaging. Two outbound methods wrap a
 * payload in a message and send it on a SafeBoxChannels channel. Three listeners consume spending
 * records, recharge records and room events, and turn them into SafeBoxService.finishTaskByKafka
 * calls with task types 3, 2 and 1. Recharges also feed incChargeByKafka. Each listener body runs
 * inside the inherited process call, and exceptions are logged rather than rethrown.
 */
package com.mimetia.h5g.safeBox.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.safeBox.service.SafeBoxService;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.Currency;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(SafeBoxChannels.class)
public class SafeBoxProcessor extends BaseMsgReceiver {
  protected final Logger logger = LoggerFactory.getLogger(getClass());
  @Autowired
  private SafeBoxChannels safeBoxChannels;

  @Autowired
  private SafeBoxService safeBoxService;

  /**
   * One Gson instance is shared across all calls and used only to render payloads for logging;
   * Gson instances are thread-safe.
   */
  Gson gson = new Gson();

  /**
   * 发送交易消息
   */
  public void trade(Long memberId, String deduct, int activityId, int itemType, int itemId, int itemNum, int priceType, int price, String source) {
    // Copies each argument onto the message object and sends it as the payload; the boolean that
    // send returns is ignored.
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
    safeBoxChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
  }

  public void cdBoxReward(RewardsListSMO rewardsListSMO) {
    // Forwards the given object unchanged as the message payload.
    safeBoxChannels.cdBoxReward().send(MessageBuilder.withPayload(rewardsListSMO).build());
  }

  /**
   * 元宝消费记录
   * @param smo
   */
  @StreamListener("costRecord")
  public void receive(AccoutingRecordSMO smo) {
    process(()->{
      try{
        logger.info("SafeBoxProcessor costRecord AccoutingRecordSMO smo:{}", gson.toJson(smo));
        Long memberId = smo.getMemberId();
        int value = smo.getAccountingAmount();
        String currency = smo.getCurrency();
        // Only spending counts, meaning a negative amount in RMB_GOLD or GOLD; for example, GOLD
        // -50 passes, while +50 or any other currency is skipped.
        if ((Currency.RMB_GOLD.name().equals(currency) || Currency.GOLD.name().equals(currency)) && value < 0) {
          // startsWith runs before the currency test, so a null source throws here and the catch
          // below logs it. RMB_GOLD spending with a "buy:" source is dropped, while GOLD spending
          // with the same source continues.
          if(smo.getSource().startsWith("buy:") && Currency.RMB_GOLD.name().equals(currency)){ //非现金金额直接购买的道具
            logger.info("SafeBoxProcessor mall by rmbgold not recroad");
            return;
          }
          logger.info("gamelet receive memberId:{} accountingAmount:{} summary:{}", smo.getMemberId(), smo.getAccountingAmount(), smo.getSummary());
          // Spending whose source is exactly "safeBox" does not advance task type 3.
          if (!"safeBox".equals(smo.getSource())) {
            // The amount is negated to a positive value: -50 is reported as 50.
            safeBoxService.finishTaskByKafka(memberId, 3, -value);
          }
        }
      } catch (Exception e){
        logger.error("receive AccoutingRecordSMO faild:", e);
      }
    });

  }

  /**
   * 充值记录
   */
  @StreamListener("mallRechargeForCD")
  public void receive(MallRechargeSMO smo) {
    process(()->{
      try{
        // The inner catch handles all service failures; the outer catch is reached only if the
        // inner handler's own logging throws.
        try {
          // Money is rounded up before the int cast, so 6.01 becomes 7 for task type 2.
          safeBoxService.finishTaskByKafka(IdUtils.memberId(smo.getGlobalId()),2, (int)Math.ceil(smo.getMoney()));
          // Non-direct recharges also add ten times the rounded amount, so 6.01 adds 70. This call
          // is skipped if the task call above throws.
          if(!smo.isDirect()) {
            safeBoxService.incChargeByKafka(IdUtils.memberId(smo.getGlobalId()), (int)Math.ceil(smo.getMoney()) * 10);
          }
        } catch (Exception e){
          logger.error("globalId:{} memberId:{} mallRechargeForCD addAmount kfkDoTaskbyType error", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), e);
        }
      } catch (Exception e){
        logger.error("globalId:{} memberId:{} mallRechargeForCD addAmount error", smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), e);
      }
    });

  }

  @StreamListener("ppbRoomForFSS")
  public void receive(PPBRoomSMO smo) {
    // Logs every room message, including those that are not battle-finish events.
    logger.info("ppbRoomForFSS:{}", gson.toJson(smo));
    process(()->{
      // Only battle-finish events that carry a report count; each player listed then gets task
      // type 1 advanced by 1.
      if(smo.isBattleFinishAction()){
        PPBBattleReportSMO battleReport = smo.getBattleReport();
        if (battleReport ==null){
          return;
        }
        for (long playerId : smo.getAllPlayerIds()) {
          // The per-player try lets one failure leave the remaining players unaffected; the trace
          // goes to standard error, not the logger.
          try {
            safeBoxService.finishTaskByKafka(IdUtils.memberId(playerId), 1,1);
          }catch(Exception e){
            e.printStackTrace();
          }
        }
      }
    });
  }

}
