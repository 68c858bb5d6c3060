/*
 * Loads the double-floor draw templates from classpath:/tpl/ and installs them in
 * DoubleFloorDrawService. It reads the activity rows first, then the pool item rows, because each
 * item is attached to its activity by aid. Rewards are resolved through TemplateService, and the
 * yyyyMMdd dates become epoch millis. The shared map is replaced only after both tables load. A
 * duplicate activity id, or an item whose aid has no activity, throws inside the outer try, so the
 * reload is abandoned and the previous map stays as it was.
 */
package com.mimetia.h5g.dfd.service;

import com.mimetia.h5g.dfd.aggr.DoubleFloorInfo;
import com.mimetia.h5g.dfd.aggr.DoubleFloorPoolItemInfo;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class DoubleFloorDrawTemplateService {
	/**
	 * Shared by init and getReward, so each failure is logged with its kind, id and amount rather
	 * than stopping startup.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private TemplateService templateService;
	@Autowired
	private DoubleFloorDrawService doubleFloorDrawService;

	public void init() {
		try {
			StructWorker<DoubleFloorInfo> worker = WorkerUtil.newWorker("classpath:/tpl/", DoubleFloorInfo.class);

			List<DoubleFloorInfo> infos = worker.load(ArrayList::new);
			// FastDateFormat is thread-safe and uses the JVM's default time zone, so each date
			// means the start of that day in that zone.
			FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMdd");
			Map<Integer, DoubleFloorInfo> infosMap = infos.stream().map(k -> {
				// The ticket is always looked up as kind 3, using the row's tid and amount.
				k.setTicket(getReward(3, k.getTid(), k.getAmount()));
				try {
					k.setStartTimeL(dateFormat.parse(k.getStartTime()).getTime());
					k.setEndTimeL(dateFormat.parse(k.getEndTime()).getTime());
				} catch (Exception e) {
					logger.error("DoubleFloorDrawTemplateService init error", e);
				}

				// Pools are created here, before any item is attached, and LinkedMap keeps the
				// order in which item rows are read.
				k.setPool1(new LinkedMap<>());
				k.setPool2(new LinkedMap<>());
				return k;
			}).collect(Collectors.toMap(k -> k.getId(), (k) -> k));

			StructWorker<DoubleFloorPoolItemInfo> worker2 = WorkerUtil.newWorker("classpath:/tpl/", DoubleFloorPoolItemInfo.class);
			List<DoubleFloorPoolItemInfo> poolDetails = worker2.load(ArrayList::new);
			poolDetails.stream().forEach(k -> {
				k.setRewardVo(getReward(k.getType(), k.getTid(), k.getAmount()));
				// Items with a floor other than 1 or 2 still get a reward resolved but are put in
				// neither pool; a repeated sid on the same floor replaces the earlier item.
				if (1 == k.getFloor()) {
					infosMap.get(k.getAid()).getPool1().put(k.getSid(), k);
					// Only floor-1 items can be flagged as the key, when their sid matches the
					// activity's keySid.
					k.setKey(infosMap.get(k.getAid()).getKeySid() == k.getSid());
				} else if (2 == k.getFloor()) {
					infosMap.get(k.getAid()).getPool2().put(k.getSid(), k);
				}

			});
			// The map is cleared and refilled in place rather than swapped for a new one.
			doubleFloorDrawService.getInfos().clear();
			doubleFloorDrawService.getInfos().putAll(infosMap);
		} catch (Exception e) {
			logger.error("DoubleFloorDrawTemplateService init error", e);
		}
	}

	/**
	 * Returns null when the kind is outside 1 to 8, which is logged as a warning, or when a lookup
	 * or factory throws, which is logged as an error; callers store that null without checking it.
	 */
	private RewardVo getReward(int kind, int id, int number) {
		RewardVo reward = null;
		try {
			if (kind == 1) {// 武器
				reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {// 英灵
				reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
			} else if (kind == 3) {// 道具
				reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {// 礼包
				reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {// 随机礼包
				reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 6) {// 皮肤
				reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
			} else if (kind == 7) {// 武器碎片
				reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
			} else if (kind == 8) {// 幻翼
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}
		return reward;
	}

}
