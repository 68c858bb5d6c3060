/*
 * Builds lottery rules from the templates under classpath:/tpl/ when the bean starts and stores
 * them in the in-memory rule repository, replacing the previous set. Each template's
 * pipe-separated fields become lists of level experiences and package ids, its yyyyMMdd dates
 * become millisecond timestamps, and its action code becomes an action type.
 */
package com.mimetia.h5g.adl.service;

import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.h5g.adl.aggr.ActionDynamicLotteryRule;
import com.mimetia.h5g.adl.repo.ActionDynamicLotteryRuleRepository;

import java.text.SimpleDateFormat;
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
public class ActionDynamicLotteryTemplateService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private ActionDynamicLotteryRuleRepository actionDynamicLotteryRuleRepository;

	/**
	 * Prize-pool values become level experience thresholds, added in order; gift ids become the
	 * per-level package ids. Saving replaces any rule with the same id.
	 */
	public void createActionDynamicLotteryRule(int id, StringUserActionType actType, int lotteryGolds,
			List<Integer> prizePool, List<Integer> giftidPool, int resetType, int resetItemId, long startTime,
			long endTime) {
		ActionDynamicLotteryRule rule = new ActionDynamicLotteryRule();
		rule.setActionType(actType);
		rule.setEndTime(endTime);
		rule.setId(id);
		LevelNeedExps levelNeedExps = new LevelNeedExps();
		for (Integer integer : prizePool) {
			int exp = integer;
			levelNeedExps.addExp(exp);
		}
		rule.setLevelNeedExps(levelNeedExps);
		rule.setLevelPkgIds(giftidPool);
		rule.setStartTime(startTime);
		rule.setTicketPrice(lotteryGolds);
		rule.setResetType(resetType);
		rule.setResetItemId(resetItemId);
		actionDynamicLotteryRuleRepository.save(rule);

	}

	@PostConstruct
	public void init() {
		try {
			// Clearing first means a rule dropped from the templates disappears; any exception
			// below stops the rest of the load, keeping only rules saved so far.
			actionDynamicLotteryRuleRepository.clear();
			StructWorker<ActionDynamicLotteryTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
					ActionDynamicLotteryTemplate.class);
			ArrayList<ActionDynamicLotteryTemplate> items = worker
					.load(ArrayList::new);
			for (ActionDynamicLotteryTemplate tpl : items) {
				// 等级所需经验
				List<Integer> prizePool = new ArrayList<>();
				// For example "100|200|400" yields [100, 200, 400]; an empty segment makes
				// Integer.valueOf throw and ends the load.
				String[] prizePoolArray = tpl.getPrizePool().split("\\|");
				for (String prizeIdText : prizePoolArray) {
					prizePool.add(Integer.valueOf(prizeIdText));
				}
				// 礼包
				List<Integer> giftidPool = new ArrayList<>();
				String[] giftidPoolArray = tpl.getGiftidPool().split("\\|");
				for (String giftIdText : giftidPoolArray) {
					giftidPool.add(Integer.valueOf(giftIdText));
				}
				// 时间
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				// Dates parse to midnight in the JVM default time zone.
				long startTime = format.parse(tpl.getStartTime().trim()).getTime();
				long endTime = format.parse(tpl.getEndTime().trim()).getTime();
				// 行为类型
				StringUserActionType actType = null;
				// Code 0 maps to recharge and 1 to consume; any other code leaves the action type
				// null.
				if (tpl.getActType() == 0) {
					actType = new StringUserActionType("recharge");
				} else if (tpl.getActType() == 1) {
					actType = new StringUserActionType("consume");
				}
				createActionDynamicLotteryRule(tpl.getId(), actType, tpl.getLotteryGolds(), prizePool, giftidPool,
						tpl.getResetType(), tpl.getResetItemId(), startTime, endTime);
			}
		} catch (Exception e) {
			logger.error("update BoughtRewardTemplate error", e);
		}
	}

}
