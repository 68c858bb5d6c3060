/*
 * Links the luck-draw module to the message bus: the public send methods wrap payloads and push
 * them onto LdChannels outputs, while the @StreamListener receive overloads take inbound messages
 * and pass the work to LDDao, LuckDrawService and ReturnerService. Each receive body runs inside
 * the inherited process wrapper and catches its own exceptions, so a bad message is logged rather
 * than rethrown. Broadcasts are encoded as text@id by sendBroadcast and split apart again by the
 * String receiver before they are saved.
 */
package com.mimetia.h5g.ld.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.ld.dao.LDDao;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.returner.service.ReturnerService;
import com.mimetia.h5g.smo.bargain.BargainTradeSMO;
import com.mimetia.h5g.smo.bargain.FusionSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.FusionMaSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(LdChannels.class)
public class LdProcessor extends BaseMsgReceiver {
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());


	@Autowired
	private LdChannels ldChannels;


	@Autowired
	private LDDao ldDao;


	@Autowired
	private LuckDrawService luckDrawService;

	@Autowired
	private ReturnerService returnerService;
	/**
	 * 抽卡/占卜 成功扣除的物品
	 * @param smo
	 */
	public void rewardItems(RewardsListSMO smo) {
		ldChannels.luckDrawReward().send(MessageBuilder.withPayload(smo).build());
	}

	/**
	 * 融合竞技 竞技成功扣除的物品
	 * @param smo
	 */
	public void fusion(FusionSMO smo) {
		ldChannels.fusion().send(MessageBuilder.withPayload(smo).build());
	}

	/**
	 * 同步融合材料个数
	 */
	@StreamListener(LdChannels.fusionMaterial)
	public void receive(FusionMaSMO smo) {
		process(() -> {
			try {
				// A count below zero, such as -1, skips that field, so one message can update one
				// material without touching the other; each update is written separately.
				if (smo.getM1num() > -1) {
					ldDao.updateValueByKey(smo.getMemberId(), smo.getId(), "materialNum1", smo.getM1num());
				}
				if (smo.getM2num() > -1) {
					ldDao.updateValueByKey(smo.getMemberId(), smo.getId(), "materialNum2", smo.getM2num());
				}
			} catch (Exception e) {
				logger.error("receive FusionSMO faild:", e);
			}
		});
	}

	/**
	 * 同步登录的融合材料个数
	 */
	@StreamListener(LdChannels.SYN_EQUIP_NUMBER_LD)
	public void receive(PlayerEquipSMO smo) {
		process(() -> {
			logger.info("playerEquip:{}", new Gson().toJson(smo));
			// Null messages and empty equipment lists are ignored; the log line above runs first,
			// so even those messages are recorded.
			if (smo != null && smo.getEquips() != null && !smo.getEquips().isEmpty()) {
				try {
					luckDrawService.checkFusionLWLogin(smo);
				} catch (Exception e) {
					logger.error("syn playerEquip error", e);
				}
			}
		});
	}

	/**
	 * 接收获得的物品
	 */
	@StreamListener(LdChannels.newItemsForLd)
	public void receive(NewItemsSMO smo) {
		process(() -> {
			try {
				List<?> itemList = smo.getItemList();
				// A null item list throws here and is caught by the outer handler, which drops the
				// whole message.
				for (Object obj : itemList) {
					// Items arrive as untyped maps; a non-map element raises ClassCastException in
					// the outer try, so the remaining items are skipped.
					Map<?, ?> item = (Map<?, ?>) obj;
					String type = (String) item.get("type");
					int itemType = 0;
					// Only type "prop" becomes item type 3; every other type stays 0 and the item
					// is ignored.
					if ("prop".equals(type)) {
						itemType = 3;
					}
					//道具按脚本类型增加抽卡次数或季卡积分/回归券
					if (itemType == 3) {
						// These reads sit outside the inner try blocks, so a missing data map or
						// an amount that did not deserialise as Integer aborts the rest of the
						// list through the outer catch.
						Map<?, ?> data = (Map<?, ?>) item.get("data");
						Integer amount = (Integer) data.get("amount");
						String script = (String) data.get("script");
						Integer scriptParameter = (Integer) data.get("scriptParameter");
						// Separate try blocks keep a luckDraw failure from skipping the season
						// card and ticket handling for the same item.
						try {
							if ("luckDraw".equals(script)) {
								luckDrawService.addDrawCounts(smo.getMemberId(), scriptParameter, amount);
							}
						} catch (Exception e) {
							logger.error("receive NewItemsSMO  luckDraw faild:", e);
						}


						try {
							//-----季卡积分-----
							if ("SeasonCardScore".equals(script)) {
								returnerService.incSeasonCardScore(smo.getMemberId(), amount);
							}
							if ("ReturnTicket".equals(script)) {
								returnerService.incDrawTicket(smo.getMemberId(), amount);
							}
							//-----季卡积分结束-----
						} catch (Exception e) {
							logger.error("receive NewItemsSMO  SeasonCardScore faild:", e);
						}
					}

				}
			} catch (Exception e) {
				logger.error("receive NewItemsSMO faild:", e);
			}
		});
	}


	/**
	 * 交易请求发送
	 *
	 * @param memberId   id
	 * @param deduct     扣除请求标识
	 * @param activityId 交易活动id
	 * @param itemType   购买的道具类型
	 * @param itemId     道具id
	 * @param itemNum    道具数量
	 * @param priceType  购买货币类型
	 * @param price      购买价格
	 * @param source     消息来源线程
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
		// The boolean from send is ignored, so callers get no confirmation that the trade request
		// was delivered.
		ldChannels.bargainTrade().send(MessageBuilder.withPayload(smo).build());
	}

	/**
	 * 发送获奖消息广播
	 *
	 * @param text
	 * @param id
	 */
	public void sendBroadcast(String text, int id) {
		// Joins text and id with '@', e.g. text "won" and id 5 give "won@5"; the receiver splits
		// on the last '@', so the text may itself contain '@'.
		ldChannels.sendBroadcast().send(MessageBuilder.withPayload(text + "@" + id).build());
	}

	/**
	 * 处理广播消息
	 *
	 * @param text
	 */
	@StreamListener(LdChannels.broadcast)
	public void receive(String text) {
		process(() -> {
			logger.info("broadcast:{}", text);
			if (null != text) {
				try {
					// Splitting on the last '@' keeps any '@' inside the text; with no '@' the
					// index is -1, substring throws, and the error is logged.
					int sep = text.lastIndexOf('@');
					// E.g. "a@b@12" is saved as text "a@b" with id 12; a non-numeric suffix makes
					// parseInt throw, which is caught below.
					luckDrawService.saveDrawList(text.substring(0, sep), Integer.parseInt(text.substring(sep + 1)));
				} catch (Exception e) {
					logger.error("broadcast error", e);
				}
			}
		});
	}
}
