/*
 * Builds ad-VIP configuration from template rows loaded from classpath:/tpl/ and runs once at
 * startup. updateVipRule turns the AdVipTemplate rows, one per level starting at level 0, into a
 * single AdVipRule stored in SingleAggregatesRepository. updateBuff copies each BuffTemplate row
 * into BuffRepository. Both log and swallow any exception, so a bad load leaves the service
 * running.
 */
package com.mimetia.h5g.adv.service;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.adv.aggr.AdVipRule;
import com.mimetia.h5g.adv.aggr.AdVipTemplate;
import com.mimetia.h5g.adv.aggr.Buff;
import com.mimetia.h5g.adv.aggr.BuffTemplate;
import com.mimetia.h5g.adv.aggr.LevelReward;
import com.mimetia.h5g.adv.aggr.Levels;
import com.mimetia.h5g.adv.repo.BuffRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class AdVipTemplateService {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private SingleAggregatesRepository singleRootAggregatesRepository;
	@Autowired
	private BuffRepository buffRepository;
	
	private void createAdVipRule(Levels levels, List<LevelReward> levelRewards, List<SimpleReward> dailyLevelRewards, List<List<Integer>> levelBuffs, List<List<Integer>> levelJumpLinks, List<Integer> maxDailyAdCounts, LevelReward initialLevelReward) {
		AdVipRule adVipRule = new AdVipRule(levels, levelRewards, dailyLevelRewards, levelBuffs, levelJumpLinks, maxDailyAdCounts, initialLevelReward);
		singleRootAggregatesRepository.put(adVipRule);
	}
	
	public void updateVipRule() {
		try {
			StructWorker<AdVipTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", AdVipTemplate.class);
			ArrayList<AdVipTemplate> items = worker.load(ArrayList::new);
			
			List<String> levelResList = new ArrayList<>();
			// One slot fewer than rows, because level 0 needs no exp. An empty template makes this
			// size -1, which throws and ends up in the catch, so no rule is stored.
			int[] levelNeedExpArray = new int[items.size() - 1];
			Levels levels = new Levels(levelResList, levelNeedExpArray);
			List<LevelReward> levelRewards = new ArrayList<>();
			List<SimpleReward> dailyLevelRewards = new ArrayList<>();
			List<List<Integer>> levelBuffs = new ArrayList<>();
			List<List<Integer>> levelJumpLinks = new ArrayList<>();
			List<Integer> maxDailyAdCounts = new ArrayList<>();
			LevelReward initialLevelReward = null;
			
			int level = 0;
			int levelNeedExpArrayIdx;
			int previousExp = 0;
			for(AdVipTemplate tpl : items) {
				levelResList.add(tpl.getRes());
				
				// Template exp values are cumulative, and this stores the step between consecutive
				// rows. For example, rows with exp 0, 10 and 25 give [10, 15].
				levelNeedExpArrayIdx = level - 1;
				if(levelNeedExpArrayIdx >= 0) {
					levelNeedExpArray[levelNeedExpArrayIdx] = tpl.getExp() - previousExp;
					previousExp = tpl.getExp();
				}
				
				String strLevelTid = tpl.getUpgradePackTid();
				// The level-0 upgrade pack becomes the initial reward, and packs from level 1 on
				// are appended. This makes levelRewards index i belong to level i+1. A blank id
				// adds null to keep that alignment.
				if(level == 0) {
					if(strLevelTid == null || strLevelTid.trim().isEmpty()) {
						initialLevelReward = null;
					}else {
						initialLevelReward = new LevelReward(4, Integer.valueOf(strLevelTid), 1, tpl.getUpgradePackRes());
					}
				}else {
					if(strLevelTid == null || strLevelTid.trim().isEmpty()) {
						levelRewards.add(null);
					}else {
						levelRewards.add(new LevelReward(4, Integer.valueOf(strLevelTid), 1, tpl.getUpgradePackRes()));
					}
				}
				
				// Unlike the upgrade pack, the daily pack id has no blank check, so a blank or
				// non-numeric value throws and abandons the whole load.
				dailyLevelRewards.add(new SimpleReward(4,Integer.valueOf(tpl.getDailyPackTid()),1));
				
				String strBuff = tpl.getBuff();
				if(strBuff == null || strBuff.trim().isEmpty()) {
					levelBuffs.add(null);
				}else {
					List<Integer> buffIds = new ArrayList<>();
					
					// Multiple ids are separated by '|'; for example "3|5" gives [3, 5]. A blank
					// cell stores null so each list keeps one entry per level.
					String[] strBuffArray = strBuff.split("\\|");
					for(String buffIdText : strBuffArray) {
						buffIds.add(Integer.valueOf(buffIdText));
					}
					levelBuffs.add(buffIds);
				}
				
				String strJl = tpl.getJumpTo();
				if(strJl == null || strJl.trim().isEmpty()) {
					levelJumpLinks.add(null);
				}else {
					List<Integer> jumpLinkIds = new ArrayList<>();
					
					String[] strJlArray = strJl.split("\\|");
					for(String linkIdText : strJlArray) {
						jumpLinkIds.add(Integer.valueOf(linkIdText));
					}
					levelJumpLinks.add(jumpLinkIds);
				}
				
				// Each level's exp limit becomes its maximum daily ad count, the bound that
				// AdVipService checks in completeAd.
				maxDailyAdCounts.add(tpl.getExpLimit());
				
				
				level++;
			}
			
			// The rule is stored only after every row parses, so a failure partway keeps whatever
			// rule was stored before.
			createAdVipRule(levels, levelRewards, dailyLevelRewards, levelBuffs, levelJumpLinks, maxDailyAdCounts, initialLevelReward);
		} catch (Exception e) {
			logger.error("update AdVipTemplate error",e);
		}
	}
	
	private void createBuff(int id, String param, int buffNum, int value, String text) {
		Buff buff = new Buff();
		buff.setBuffNum(buffNum);
		buff.setId(id);
		buff.setParam(param);
		buff.setText(text);
		buff.setValue(value);
		
		buffRepository.save(buff);
	}
	/**
	 * Rows are saved one by one, so an exception partway keeps the buffs already saved. Duplicate
	 * ids overwrite earlier rows.
	 */
	public void updateBuff() {
		try {
			StructWorker<BuffTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", BuffTemplate.class);
			ArrayList<BuffTemplate> items = worker.load(ArrayList::new);
			
			for(BuffTemplate tpl : items) {
				createBuff(tpl.getId(), tpl.getParam(), tpl.getBuffNum(), tpl.getValue(), tpl.getText());
			}
		} catch (Exception e) {
			logger.error("update BuffTemplate error",e);
		}
	}
	
	/**
	 * Runs after injection, loading the VIP rule and then the buffs; each load handles its own
	 * failure, so one cannot stop the other.
	 */
	@PostConstruct
	public void init() {
		updateVipRule();
		updateBuff();
	}
}
