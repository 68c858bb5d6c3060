/*
 * Builds the in-memory bought-reward activities from template rows on the classpath. update reads
 * every row and parses its start and end dates. It then empties the activity repository and
 * replays the rows through createActivityOrAddLevel, so that each row becomes one level of its
 * activity. init runs update once when the bean is constructed, and update can be called again to
 * reload.
 */
package com.mimetia.h5g.bgw.service;

import com.mimetia.h5g.bgw.aggr.BoughtRewardActivity;
import com.mimetia.h5g.bgw.aggr.BoughtRewardTemplate;
import com.mimetia.h5g.bgw.repo.BoughtRewardActivityRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class BoughtRewardTemplateService {

	private final Logger logger = LoggerFactory.getLogger(BoughtRewardTemplateService.class);
	@Autowired
	private BoughtRewardActivityRepository boughtRewardActivityRepository;

	public void createActivityOrAddLevel(int id, int levelGold, int rewardType, int rewardTid, int rewardNum,
			boolean rewardMerge, long startTime, long endTime, String firstInvestBg, String firstInvestParams, String firstInvestMain, boolean desktop) {
		BoughtRewardActivity activity = boughtRewardActivityRepository.get(id);
		// Start and end times and the desktop flag come from the first row seen for an id; later
		// rows with the same id only add levels.
		if (activity == null) {
			activity = new BoughtRewardActivity();
			activity.setId(id);
			activity.setStartTime(startTime);
			activity.setEndTime(endTime);
			activity.setFirstInvestMain(firstInvestMain);
			activity.setDesktop(desktop);
		}
		activity.addLevel(levelGold, rewardType, rewardTid, rewardNum, rewardMerge, firstInvestBg, firstInvestParams, firstInvestMain);
		boughtRewardActivityRepository.save(activity);
	}

	public void update() {
		try {
			// All rows are loaded and their dates parsed before the store is emptied, so a parse
			// error leaves the current activities in place. Readers may see missing or partial
			// activities while the emptied store is refilled.
			StructWorker<BoughtRewardTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
					BoughtRewardTemplate.class);
			ArrayList<BoughtRewardTemplate> items = worker.load(ArrayList::new);
			// Dates use the JVM default time zone, so a yyyyMMdd value becomes local midnight of
			// that day in epoch milliseconds.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			long[] startTimes = new long[items.size()];
			long[] endTimes = new long[items.size()];
			for (int i = 0; i < items.size(); i++) {
				startTimes[i] = format.parse(items.get(i).getStartTime().trim()).getTime();
				endTimes[i] = format.parse(items.get(i).getEndTime().trim()).getTime();
			}
			boughtRewardActivityRepository.clear();
			int row = 0;
			int lastLevelGold = 0;
			int lastId = 0;
			for (BoughtRewardTemplate tpl : items) {
				// Recharge limits are cumulative within an activity, and each level stores the
				// step from the previous row. Limits 100, 300 and 600 give levels of 100, 200 and
				// 300. A change of actId restarts from 0, so the rows of one activity must be
				// adjacent and in order.
				if (tpl.getActId() != lastId) {
					lastLevelGold = 0;
				}
				lastId = tpl.getActId();
				int levelGold = tpl.getRechargeLimit() - lastLevelGold;
				lastLevelGold = tpl.getRechargeLimit();

				long startTime = startTimes[row];
				// row advances with the loop, so each template uses the dates parsed at its own
				// index.
				long endTime = endTimes[row++];
				// Only the exact string "true" turns desktop on; null or any other text gives
				// false.
				this.createActivityOrAddLevel(tpl.getActId(), levelGold, tpl.getType(), tpl.getTid(),
						tpl.getNum(), tpl.isMerge(), startTime, endTime,
						tpl.getFirstInvestBg(), tpl.getFirstInvestParams(), tpl.getFirstInvestMain(),
						"true".equals(tpl.getFirstInvestWhether()));
			}

		} catch (Exception e) {
			// Any failure, including a date parse error, is logged and not rethrown, so startup
			// continues with whatever the repository holds.
			logger.error("update BoughtRewardTemplate error", e);
		}
	}

	/**
	 * Loads the templates once after injection, so activities are available as soon as the bean is
	 * ready.
	 */
	@PostConstruct
	public void init() {
		this.update();
	}
}
