/*
 * Connects the RPL module to the message bus. Three stream listeners turn incoming incentive
 * orders, newly granted items and existing prop snapshots into calls on the lottery and compose
 * services. The public methods publish reward and consumption messages. Each inbound handler runs
 * its body inside the inherited process call and catches and logs every exception itself. Each
 * outbound method builds an SMO payload and sends it on a channel bound from RPLChannels. On both
 * inbound item paths, items count as compose consumables only when their script is weaponCompose
 * or avatarCompose.
 */
package com.mimetia.h5g.rpl.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rpl.aggr.ComposeRule;
import com.mimetia.h5g.rpl.aggr.Consumable;
import com.mimetia.h5g.rpl.service.ItemsComposeService;
import com.mimetia.h5g.rpl.service.RareLotteryService;
import com.mimetia.h5g.smo.htg.ExistsPropSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.smo.ww.ConsumableSMO;
import com.mimetia.h5g.smo.ww.RPLIncentiveSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Binding the interface makes Spring provide the channel bean that is autowired into rplChannels
 * below.
 */
@EnableBinding({RPLChannels.class})
public class RPLMsgProcesser extends BaseMsgReceiver {

    private final static Logger logger = LoggerFactory.getLogger(RPLMsgProcesser.class);

    // Used only to render payloads as JSON in log lines.
    private Gson gson = new Gson();

    @Autowired
    private RPLChannels rplChannels;

    @Autowired
    private RareLotteryService rareLotteryService;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private ItemsComposeService itemsComposeService;

    // Publishes the global id, incentive order id and type on rplIncentive; nothing is returned or
    // awaited.
    public void takeAdOpportunity(long globalId, String orderId, int type) {
        RPLIncentiveSMO smo = new RPLIncentiveSMO();
        smo.setGlobalId(globalId);
        smo.setIncentiveOrderId(orderId);
        smo.setType(type);

        rplChannels.rplIncentive().send(MessageBuilder.withPayload(smo).build());
    }

    @StreamListener(RPLChannels.incentiveOrderForRPL)
    public void receive(final IncentiveOrderSMO smo) {
        process(() -> {
            try {
                // valueOf throws for a null or unknown name, and the catch below logs it. Known
                // types other than the two lottery ad rewards fall through and are ignored; the
                // plain ad reward goes to takeReward and the gold one to takeReward2.
                IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
                if (IncentiveRewardType.rareLotteryAdReward.equals(rewardType)) {
                    rareLotteryService.takeReward(smo.getGlobalId());
                } else if (IncentiveRewardType.rareLotteryGoldAdReward.equals(rewardType)) {
                    rareLotteryService.takeReward2(smo.getGlobalId());
                }
            } catch (Exception e) {
                logger.error("receive IncentiveOrderSMO faild:", e);
            }
        });
    }

    @StreamListener(RPLChannels.newItems)
    public void receive(final NewItemsSMO smo) {
        process(() -> {
            try {
                List<Object> itemList = smo.getItemList();
                for (Object obj : itemList) {
                    // Each entry is read as a raw Map. A failed cast or a missing data map throws,
                    // and the catch sits outside the loop, so later items in the same message are
                    // skipped.
                    Map item = (Map) obj;
                    String type = (String) item.get("type");
                    int itemType = 0;
                    // item type 3 = prop
                    if ("prop".equals(type)) {
                        itemType = 3;
                    }
                    if (itemType == 3) {
                        Map data = (Map) item.get("data");
                        Integer itemId = (Integer) data.get("pid");
                        Integer amount = (Integer) data.get("amount");
                        String name = (String) data.get("name");
                        String desc = (String) data.get("desc");
                        String pic = (String) data.get("pic");
                        String res = (String) data.get("res");
                        Integer level = (Integer) data.get("level");
                        String script = (String) data.get("script");
                        Integer scriptParameter = (Integer) data.get("scriptParameter");
                        // Only compose-script props are recorded, with scriptParameter, amount and
                        // display fields stored under the member id carried by the message.
                        if ("weaponCompose".equals(script) || "avatarCompose".equals(script)) {
                            itemsComposeService.addConsumable(smo.getMemberId(), itemType, itemId, amount, scriptParameter,
                                    name, desc, pic, res, level);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("receive NewItemsSMO faild:", e);
            }
        });
    }

    @StreamListener(RPLChannels.existsPropsForRPL)
    public void receive(final ExistsPropSMO smo) {
        process(() -> {
            try {
                logger.info("existsPropsForRPL:{}", gson.toJson(smo));
                Map<Integer, Integer> props = smo.getProps();
                // A null or empty map means there is nothing to sync.
                if (props != null && !props.isEmpty()) {
                    // The prop template map is fetched once per message. Prop ids without a
                    // template entry are skipped, because their script and display fields cannot
                    // be found.
                    Map<Integer, PropArchiveBean> propArchiveBeans = templateService.getPropArchiveBeanMap();
                    for (Map.Entry<Integer, Integer> prop : props.entrySet()) {
                        if (propArchiveBeans.containsKey(prop.getKey())) {
                            PropArchiveBean propArchiveBean = propArchiveBeans.get(prop.getKey());
                            String name = propArchiveBean.getName();
                            String desc = propArchiveBean.getDesc();
                            String pic = propArchiveBean.getPic();
                            String res = propArchiveBean.getRes();
                            Integer level = propArchiveBean.getQuality();
                            String script = propArchiveBean.getScript();
                            Integer scriptParameter = propArchiveBean.getScriptParameter();
                            if ("weaponCompose".equals(script) || "avatarCompose".equals(script)) {
                                // Type 3 matches the prop type used by the newItems handler.
                                // Unlike that path, this one calls syncConsumable with the amount
                                // held, as reported in the message.
                                itemsComposeService.syncConsumable(smo.getMemberId(), 3, prop.getKey(), prop.getValue(),
                                        scriptParameter, name, desc, pic, res, level);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("existsPropsForRPL error,smo={}", gson.toJson(smo), e);
            }
        });
    }

    // Sends a single type 5 locator for randomId with amount 1, together with the random items
    // already resolved in itemDisplayResult. The message is tagged with the RPL_TAKE_REWARD source
    // and goes out on rplRewards.
    public void takeReward(Long globalId, ItemDisplayResult itemDisplayResult, int randomId) {
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);

        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        allItems.add(uil);
        uil.setType(5);
        uil.setTypeId(randomId);
        uil.setAmount(1L);

        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.RPL_TAKE_REWARD.name(), allItems, itemDisplayResult.getRandomItems()));

        rplChannels.rplRewards().send(MessageBuilder.withPayload(smo).build());
    }

    // Grants the pack named by a compose rule and charges its inputs. The reward message is sent
    // first, then one consumption message for each non-null consumable, and the resolved reward
    // views are returned to the caller.
    public List<RewardVo> compose(Long globalId, ComposeRule composeRule) {
        //处理物品
        CommonRewardsSMO smo = new CommonRewardsSMO();
        smo.setGlobalId(globalId);

        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        allItems.add(uil);
        // A type 4 locator for the rule's pack id with amount 1.
        uil.setType(4);
        uil.setTypeId(composeRule.getPackId());
        uil.setAmount(1L);

        // A single resolution against the template display map supplies both the random items sent
        // below and the rewards returned at the end, so the message and the return value describe
        // the same result.
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());

        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.COMPOSE_ITEMS.name(), allItems,
                    singleResult.getRandomItems()));

        // This goes out before any consumable message, so if a later send throws, the reward
        // message has already been sent.
        rplChannels.itemComposeRewards().send(MessageBuilder.withPayload(smo).build());

        //处理消耗
        for (Consumable consumable : composeRule.getConsumables()) {
            if (consumable != null) {
                ConsumableSMO consumableSMO = new ConsumableSMO();
                consumableSMO.setAmount(consumable.getAmount());
                consumableSMO.setItemId(consumable.getItemId());
                consumableSMO.setItemType(consumable.getItemType());
                // The consumable message addresses the member by an id derived from the global id
                // through IdUtils, while the reward message carries the global id itself.
                consumableSMO.setMemberId(IdUtils.memberId(globalId));

                rplChannels.itemComposeConsumable().send(MessageBuilder.withPayload(consumableSMO).build());
            }
        }
        return singleResult.getRewards();
    }
}
