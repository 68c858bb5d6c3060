/*
 * Connects the theme-shop code to the message broker. The send methods build payloads and publish
 * them on the outbound channels as reward lists, diamond-deducting trade requests and count
 * updates. One listener turns an incoming count update back into a ThemeshopCount and writes it
 * through the DAO. The other logs an incoming count message and passes it to the service.
 */
package com.mimetia.h5g.ts.msg;

import com.google.gson.Gson;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.ts.aggr.ThemeshopCount;
import com.mimetia.h5g.ts.dao.ThemeshopDao;
import com.mimetia.h5g.ts.dto.ThemeshopCountDTO;
import com.mimetia.h5g.ts.service.ThemeshopService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(value = { ThemeshopChannels.class })
public class ThemeshopProcess {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    ThemeshopChannels msgChannels;

    @Autowired
    ThemeshopService themeshopService;

    @Autowired
    ThemeshopDao themeshopDao;

    /**
     * 获奖奖励
     * @param smo
     */
    public void  rewardItems(RewardsListSMO smo){
        msgChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
    }



    /**
     * 道具交易，扣除钻石(smo)
     */
    public void trade(Long memberId,String deduct,int activityId,int itemType,int itemId,int itemNum,int priceType,int price,String source) {

        // Copies each argument field by field into the trade payload before it is published.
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

        msgChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
    }


    /**
     * 发送商店次数更新(smo)
     */
    public void updateThemeshopDao(long id,int lastTime,String toJson,long memberId,int shopId) {

        // The outgoing update carries the count's id, last time and JSON detail, together with the
        // member and shop that identify its document.
        ThemesshopSmo themesshopSmo = new ThemesshopSmo();
        themesshopSmo.setId(id);
        themesshopSmo.setLastTime(lastTime);
        themesshopSmo.setToJson(toJson);
        themesshopSmo.setShopId(shopId);
        themesshopSmo.setMemberId(memberId);
        msgChannels.updateThemeshopDao().send(MessageBuilder.withPayload(themesshopSmo).build());
    }

    /**
     * 接收商店次数更新
     */
    @StreamListener(ThemeshopChannels.updateThemeshopDaoForTS)
    public void updateThemeshopDao(ThemesshopSmo smo) {
        // The count is rebuilt from the message, but the document key comes from memberId and
        // shopId, not from smo.getId(), so member 5 and shop 2 update document "5@2".
        ThemeshopCount count = new ThemeshopCount();
        count.setId(smo.getId());
        count.setMemberId(smo.getMemberId());
        count.setShopId(smo.getShopId());
        count.setLasttime(smo.getLastTime());
        count.setDetail(smo.getToJson());
        themeshopDao.update(new ThemeshopCountDTO(smo.getMemberId(), smo.getShopId(), count));
    }


    /**
     * 接收商店次数消息
     * @param smo
     */
    @StreamListener(ThemeshopChannels.toFindThemeshopCount)
    public void toFindThemeshopCount(ThemeshopCount smo) {
        logger.info("MallDirectOrderSMO:{}",new Gson().toJson(smo));
        // The payload is logged before this null check, so only non-null payloads reach the
        // service.
        if (null != smo) {
            themeshopService.toFindThemeshopCount(smo);
        }
    }

}
