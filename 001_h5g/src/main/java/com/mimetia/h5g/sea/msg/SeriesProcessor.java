/*
 * Consumes messages bound through SeriesChannels and publishes reward messages on its output
 * channel. Shelf messages update the in-memory series goods in SeriesGoodsRepository, so later
 * shelf checks in the exchange service see the new flag and dates. Equipment messages are turned
 * into a per-member map of item count and max upgrade level, which is handed to
 * SeriesAllEquipRepository.findAndModify. seaReward is called by the exchange service to send a
 * claimed reward as a message payload.
 */
package com.mimetia.h5g.sea.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.sea.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.sea.repo.SeriesAllEquipRepository;
import com.mimetia.h5g.sea.repo.SeriesGoodsRepository;
import com.mimetia.h5g.smo.items.PlayerEquipItemSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.smo.mall.MallShelfSMO;
import com.mimetia.h5g.smo.sea.SeaRewardSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 *
 * 大盛份活动消息订阅的处理者
 */
@EnableBinding(SeriesChannels.class)
public class SeriesProcessor extends BaseMsgReceiver {
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private SeriesAllEquipRepository seriesAllEquipRepository;
	@Autowired
	private SeriesGoodsRepository seriesGoodsRepository;
	@Autowired
	private SeriesChannels seriesChannels;

	@StreamListener(SeriesChannels.MALL_SHELF)
	public void mallShelf(MallShelfSMO smo) {
		logger.info("mallShelf:{}", new Gson().toJson(smo));
		// A shelf message for a goods id that was never saved changes nothing, because
		// updateShelfById ignores unknown ids.
		if (smo != null) {
			this.seriesGoodsRepository.updateShelfById(smo.getId(), smo.isShelf(), smo.getOnShellTime(), smo.getOffShellTime());
		}
	}

	/**
	 * Maps an equipment type name, ignoring case, to the kind number used in equipment keys; any
	 * other name gives -1.
	 */
	private int getKind(String type) {
		if (type.equalsIgnoreCase("weapon")) {
			return 1;
		} else if (type.equalsIgnoreCase("gameCharacter")) {
			return 2;
		} else if (type.equalsIgnoreCase("prop")) {
			return 3;
		} else if (type.equalsIgnoreCase("weaponSkin")) {
			return 6;
		} else if (type.equalsIgnoreCase("gameWing")) {
			return 8;
		}
		return -1;
	}

	@StreamListener(SeriesChannels.SYN_EQUIP_NUMBER)
	public void synEquipNumber(PlayerEquipSMO smo) {
		process(() -> {
			logger.info("playerEquip:{}", new Gson().toJson(smo));
			// Missing or empty equipment lists are skipped without touching stored data, and a
			// failure while building or saving is logged, not rethrown.
			if (smo != null && smo.getEquips() != null && !smo.getEquips().isEmpty()) {
				try {
					SeriesAllEquipDTO seriesAllEquip = new SeriesAllEquipDTO();
					seriesAllEquip.setId(smo.getMemberId());
					for (PlayerEquipItemSMO equip : smo.getEquips()) {
						int kind = getKind(equip.getType());
						// Keys take the form itemId@kind, e.g. item 12 of type weapon becomes
						// "12@1", the same form SeriesAllEquipRepository.exists looks up.
						seriesAllEquip.getEquipCount().put(equip.getId() + "@" + kind, equip.getCount());
						seriesAllEquip.getEquipMaxUpgrade().put(equip.getId() + "@" + kind, equip.getUpgradeLv());
					}
					this.seriesAllEquipRepository.findAndModify(seriesAllEquip);
				} catch (Exception e) {
					logger.error("syn playerEquip error", e);
				}
			}
		});
	}

	public void seaReward(SeaRewardSMO smo) {
		seriesChannels.seaReward().send(MessageBuilder.withPayload(smo).build());
	}
}
