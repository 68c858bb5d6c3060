/*
 * Loads rank-up draw configs from the template files under classpath:/tpl/ into
 * RankUpDrawService's infos map. Event rows are read first and per-level rows second, and each
 * level row is attached to its parent event by pid. yyyyMMdd day numbers become epoch millis at
 * the default time zone's midnight. Reward descriptors come from getReward, which reads
 * TemplateService's archive maps. Any exception stops loading and is only logged, so events put in
 * before it stay.
 */
package com.mimetia.h5g.rud.service;

import com.mimetia.h5g.rud.info.RankAggrInfo;
import com.mimetia.h5g.rud.info.RankAggrTemp;
import com.mimetia.h5g.rud.info.RankUpDrawInfo;
import com.mimetia.h5g.rud.info.RankUpDrawTemp;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class RankUpDrawTemplateService {

	Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private RankUpDrawService rankUpDrawService;

	@Autowired
	private TemplateService templateService;

	private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

	/**
	 * Event rows must load first, because level rows whose pid has no event are skipped.
	 */
	public void init() {
		try {

			StructWorker<RankUpDrawTemp> worker;
			worker = WorkerUtil.newWorker("classpath:/tpl/", RankUpDrawTemp.class);
			ArrayList<RankUpDrawTemp> mainTemps = worker.load(ArrayList::new);
			for (RankUpDrawTemp temp : mainTemps) {
				RankUpDrawInfo info = new RankUpDrawInfo(temp);
				// Appending "" turns the numeric day into text for parsing. The end day also
				// becomes that day's midnight, so check() accepts up to the start of the end day.
				info.setStartTime(DAY_FORMAT.parse(temp.getStartTime() + "").getTime());
				info.setEndTime(DAY_FORMAT.parse(temp.getEndTime() + "").getTime());
				// The ticket is shown as a prop (kind 3) with amount 1.
				info.setTicket(getReward(3, info.getTid(), 1));
				rankUpDrawService.getInfos().put(info.getId(), info);
			}
			StructWorker<RankAggrTemp> worker2;
			worker2 = WorkerUtil.newWorker("classpath:/tpl/", RankAggrTemp.class);
			ArrayList<RankAggrTemp> rankAggrTemps = worker2.load(ArrayList::new);
			for (RankAggrTemp temp : rankAggrTemps) {
				if (rankUpDrawService.getInfos().containsKey(temp.getPid())) {
					RankAggrInfo info = new RankAggrInfo(temp);
					info.setItem1(getReward(info.getItem1Type(), info.getItem1Id(), info.getItem1Amount()));
					info.setItem2(getReward(info.getItem2Type(), info.getItem2Id(), info.getItem2Amount()));

					// Changes and weights are parallel pipe-separated lists paired by index:
					// "-1|0|1" with "30|10|50" gives {-1:30, 1:50}. Zero changes and weights of
					// zero or less are skipped, a repeated change keeps its later weight, and a
					// shorter weights list throws and ends init through the catch.
					String[] nc = temp.getNormalChanges().split("\\|");
					String[] nw = temp.getNormalWeights().split("\\|");
					String[] pc = temp.getProtectChanges().split("\\|");
					String[] pw = temp.getProtectWeights().split("\\|");
					for (int i = 0; i < nc.length; i++) {
						if (Integer.parseInt(nc[i]) == 0 || Integer.parseInt(nw[i]) <= 0) {
							continue;
						}
						info.getNormalWeight().put(Integer.parseInt(nc[i]), Integer.parseInt(nw[i]));
					}
					for (int i = 0; i < pc.length; i++) {
						if (Integer.parseInt(pc[i]) == 0 || Integer.parseInt(pw[i]) <= 0) {
							continue;
						}
						info.getProtectWeight().put(Integer.parseInt(pc[i]), Integer.parseInt(pw[i]));
					}

					// Keyed by level, because draw and createVo look up ranks by the member's
					// current level.
					rankUpDrawService.getInfos().get(temp.getPid()).getRanks().put(info.getLv(), info);
				}
			}
		} catch (Exception e) {
			logger.warn("RankUpDrawTemplateService init error", e);
		}
	}

	/**
	 * Kind codes 1 to 8 select weapon, character, prop, pack, random pack, weapon skin, weapon
	 * chip or wing archives. Any other kind, or any exception while building the reward, is logged
	 * and returns null.
	 */
	public RewardVo getReward(int kind, int id, int number) {
		RewardVo reward = null;
		try {
			if (kind == 1) {
				reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
			} else if (kind == 2) {
				reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
			} else if (kind == 3) {
				reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
			} else if (kind == 6) {
				reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
			} else if (kind == 7) {
				reward = RewardVo
						.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
			} else if (kind == 8) {
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}
		return reward;
	}

	/**
	 * Runs the same two-stage parse without Spring into a local map, skipping reward and ticket
	 * resolution. It keys ranks by getId() and prints a marker when the parse finishes.
	 */
	public static void main(String[] args) throws ParseException {
		Map<Integer, RankUpDrawInfo> infos = new HashMap<Integer, RankUpDrawInfo>();

		StructWorker<RankUpDrawTemp> worker;
		worker = WorkerUtil.newWorker("classpath:/tpl/", RankUpDrawTemp.class);
		ArrayList<RankUpDrawTemp> mainTemps = worker.load(ArrayList::new);
		for (RankUpDrawTemp temp : mainTemps) {
			RankUpDrawInfo info = new RankUpDrawInfo(temp);
			info.setStartTime(DAY_FORMAT.parse(temp.getStartTime() + "").getTime());
			info.setEndTime(DAY_FORMAT.parse(temp.getEndTime() + "").getTime());
			infos.put(info.getId(), info);
		}

		StructWorker<RankAggrTemp> worker2;
		worker2 = WorkerUtil.newWorker("classpath:/tpl/", RankAggrTemp.class);
		ArrayList<RankAggrTemp> rankAggrTemps = worker2.load(ArrayList::new);
		for (RankAggrTemp temp : rankAggrTemps) {
			if (infos.containsKey(temp.getPid())) {
				RankAggrInfo info = new RankAggrInfo(temp);

				String[] nc = temp.getNormalChanges().split("\\|");
				String[] nw = temp.getNormalWeights().split("\\|");
				String[] pc = temp.getProtectChanges().split("\\|");
				String[] pw = temp.getProtectWeights().split("\\|");
				for (int i = 0; i < nc.length; i++) {
					if (Integer.parseInt(nc[i]) == 0 || Integer.parseInt(nw[i]) <= 0) {
						continue;
					}
					info.getNormalWeight().put(Integer.parseInt(nc[i]), Integer.parseInt(nw[i]));
				}
				for (int i = 0; i < pc.length; i++) {
					if (Integer.parseInt(pc[i]) == 0 || Integer.parseInt(pw[i]) <= 0) {
						continue;
					}
					info.getProtectWeight().put(Integer.parseInt(pc[i]), Integer.parseInt(pw[i]));
				}

				infos.get(temp.getPid()).getRanks().put(info.getId(), info);
			}
		}

		System.out.println(111);
	}
}
