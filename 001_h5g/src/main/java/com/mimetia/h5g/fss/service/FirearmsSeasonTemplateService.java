package com.mimetia.h5g.fss.service;

import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.fss.aggr.BattleCountTaskGenerator;
import com.mimetia.h5g.fss.aggr.BattleKillCountTaskGenerator;
import com.mimetia.h5g.fss.aggr.CastingTaskGenerator;
import com.mimetia.h5g.fss.aggr.DailyAdTaskGenerator;
import com.mimetia.h5g.fss.aggr.DailyLoginTaskGenerator;
import com.mimetia.h5g.fss.aggr.DailySharingTaskGenerator;
import com.mimetia.h5g.fss.aggr.ExpLevels;
import com.mimetia.h5g.fss.aggr.FirearmsSeason;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonRewardsTemplate;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonTaskTemplate;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonTemplate;
import com.mimetia.h5g.fss.aggr.GoldTaskGenerator;
import com.mimetia.h5g.fss.aggr.LevelForSale;
import com.mimetia.h5g.fss.aggr.LevelForSaleTemplate;
import com.mimetia.h5g.fss.aggr.LevelReward;
import com.mimetia.h5g.fss.aggr.Reward;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.fss.aggr.UpgradeWeaponTaskGenerator;
import com.mimetia.h5g.fss.repo.FSSTaskTemplateRepository;
import com.mimetia.h5g.fss.repo.FSSUserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.fss.repo.FirearmsSeasonRepository;
import com.mimetia.h5g.fss.repo.LevelForSaleRepository;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * Spring component that loads season configuration from the template files under classpath:/tpl/
 * and stores the results as seasons, level-for-sale offers and task templates through the injected
 * repositories; init drives the whole load.
 */
@Component
public class FirearmsSeasonTemplateService {

	private static final Logger LOG = LoggerFactory.getLogger(FirearmsSeasonTemplateService.class);

	@Autowired
	private FirearmsSeasonRepository firearmsSeasonRepository;

	@Autowired
	private LevelForSaleRepository levelForSaleRepository;

	@Autowired
	private FSSUserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository;
	@Autowired
	private FSSTaskTemplateRepository taskTemplateRepository;

	@Autowired
	private TemplateService templateService;

	/**
	 * Builds and saves a season whose length is a day count and not a start/end window, so start
	 * and end times are left unset; init uses it only for season id 1.
	 */
	public void createNoviceSeason(int id, String desc, String weaponShow, RewardVo showReward, int days, int vipCost,
			ExpLevels expLevels, Map<Integer, LevelReward> levelRewards, String params, boolean legacy, int advancedLevel,
			int advPassportCost, int advUltraPassportCost, int unlockCard) {
		FirearmsSeason firearmsSeason = new FirearmsSeason();
		firearmsSeason.setDays(days);
		firearmsSeason.setDesc(desc);
		firearmsSeason.setWeaponShow(weaponShow);
		firearmsSeason.setExpLevels(expLevels);
		firearmsSeason.setId(id);
		firearmsSeason.setLevelRewards(levelRewards);
		firearmsSeason.setShowReward(showReward);
		firearmsSeason.setVipCost(vipCost);
		firearmsSeason.setParams(params);
		firearmsSeason.setLegacy(legacy);
		firearmsSeason.setAdvancedLevel(advancedLevel);
		firearmsSeason.setAdvPassportCost(advPassportCost);
		firearmsSeason.setAdvUltraPassportCost(advUltraPassportCost);
		firearmsSeason.setUnlockCard(unlockCard);
		firearmsSeasonRepository.save(firearmsSeason);
	}

	/**
	 * Builds and saves a dated season whose startTime and endTime are epoch milliseconds, as init
	 * derives them from yyyyMMdd strings.
	 */
	public void createSeason(int id, String desc, String weaponShow, RewardVo showReward, long startTime, long endTime, int vipCost,
			ExpLevels expLevels, Map<Integer, LevelReward> levelRewards, String params, boolean legacy, int advancedLevel,
			int advPassportCost, int advUltraPassportCost, int unlockCard) {
		FirearmsSeason firearmsSeason = new FirearmsSeason();
		firearmsSeason.setStartTime(startTime);
		firearmsSeason.setEndTime(endTime);
		firearmsSeason.setDesc(desc);
		firearmsSeason.setWeaponShow(weaponShow);
		firearmsSeason.setExpLevels(expLevels);
		firearmsSeason.setId(id);
		firearmsSeason.setLevelRewards(levelRewards);
		firearmsSeason.setShowReward(showReward);
		firearmsSeason.setVipCost(vipCost);
		firearmsSeason.setParams(params);
		firearmsSeason.setLegacy(legacy);
		firearmsSeason.setAdvancedLevel(advancedLevel);
		firearmsSeason.setAdvPassportCost(advPassportCost);
		firearmsSeason.setAdvUltraPassportCost(advUltraPassportCost);
		firearmsSeason.setUnlockCard(unlockCard);
		firearmsSeasonRepository.save(firearmsSeason);
	}

	public void saveLevelForSale(LevelForSale levelForSale) {
		levelForSaleRepository.save(levelForSale);
	}

	/**
	 * Maps a template's numeric type to its generator. Some generator classes serve two codes and
	 * differ only in the boolean flag: 1000 and 3101 are both battle-count tasks, 3104/3105 are
	 * gold tasks and 3106/3107 are kill-count tasks. Any other code throws
	 * IllegalArgumentException; during init that exception reaches the outer catch and stops the
	 * rest of the task templates.
	 */
	TaskGenerator createTaskGenerator(FirearmsSeasonTaskTemplate tpl) {
		switch (tpl.getType()) {
		case 1000:
			return new BattleCountTaskGenerator(tpl, false);

		case 3001:
			return new DailyLoginTaskGenerator(tpl);
		case 3002:
			return new DailySharingTaskGenerator(tpl);
		case 3005:
			return new DailyAdTaskGenerator(tpl);

		case 3101:
			return new BattleCountTaskGenerator(tpl, true);
		case 3102:
			return new CastingTaskGenerator(tpl);
		case 3103:
			return new UpgradeWeaponTaskGenerator(tpl);
		case 3104:
			return new GoldTaskGenerator(tpl, true);
		case 3105:
			return new GoldTaskGenerator(tpl, false);
		case 3106:
			return new BattleKillCountTaskGenerator(tpl, true);
		case 3107:
			return new BattleKillCountTaskGenerator(tpl, false);

		default:
			throw new IllegalArgumentException("Unsupported task type: " + tpl.getType());

		}
	}

	/**
	 * 3002 is the code that createTaskGenerator maps to DailySharingTaskGenerator.
	 */
	public static boolean isSharingTask(int taskType) {
		return 3002 == taskType;
	}

	/**
	 * One generator instance is shared by both registrations. Every template is registered under
	 * the firstLoginToday action. Advanced templates are also registered under advancedOpen. Each
	 * registration's updated registers are written back with updateTemplateIds inside the executed
	 * process.
	 */
	private void createTaskTemplateNew(FirearmsSeasonTaskTemplate tpl) {
		TaskGenerator taskGenerator = createTaskGenerator(tpl);
		ProcessExecuter.execute(() -> {
			TaskBusinessProcesses
					.createTaskTemplate(String.valueOf(tpl.getId()), taskGenerator, taskTemplateRepository,
						userActionTaskTemplateRegisterRepository,
							new UserActionType[]{TaskAwareUserActionType.firstLoginToday})
					.getUpdatedRegisters().forEach(userActionTaskTemplateRegisterRepository::updateTemplateIds);
			if (tpl.isAdvanced()) {
				TaskBusinessProcesses.createTaskTemplate(String.valueOf(tpl.getId()), taskGenerator, taskTemplateRepository,
						userActionTaskTemplateRegisterRepository,
						new UserActionType[]{TaskAwareUserActionType.advancedOpen}).getUpdatedRegisters()
								.forEach(userActionTaskTemplateRegisterRepository::updateTemplateIds);
			}
		});
		// Runs after the process finishes and copies the template's display and routing fields
		// onto the stored task template.
		taskTemplateRepository.update(tpl.getId(), tpl.getName(), tpl.getDescription(), tpl.getIcon(), tpl.getChannel(),
				tpl.getJumpParams(), tpl.getMode(), tpl.getType());
	}

	/**
	 * The four loads run in a fixed order. Reward rows must come before seasons, which need the
	 * per-season reward and experience maps. Seasons must be saved before tasks, which read season
	 * start times back from the repository. Any exception ends the load, and whatever was already
	 * saved stays saved.
	 */
	public void init() {
		try {
			StructWorker<FirearmsSeasonRewardsTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
					FirearmsSeasonRewardsTemplate.class);

			// Both maps are keyed by season id and are created together on a season's first row,
			// so they always hold the same keys.
			Map<Integer, Map<Integer, LevelReward>> seasonLevelRewards = new HashMap<>();
			Map<Integer, List<Integer>> seasonLevelExps = new HashMap<>();

			ArrayList<FirearmsSeasonRewardsTemplate> items = worker.load(ArrayList::new);
			for (FirearmsSeasonRewardsTemplate tpl : items) {
				int sid = tpl.getSeasonId();
				Map<Integer, LevelReward> levelRewards = seasonLevelRewards.get(sid);
				List<Integer> levelExps = seasonLevelExps.get(sid);
				if (levelRewards == null) {
					levelRewards = new HashMap<>();
					seasonLevelRewards.put(sid, levelRewards);
					levelExps = new ArrayList<>();
					seasonLevelExps.put(sid, levelExps);
				}
				// vipReward1 is always filled. vipReward2 is set only when vipType1 is positive.
				// The two advanced rewards are set together, only when advType is positive.
				LevelReward levelReward = new LevelReward();
				levelReward.setReward(new Reward(tpl.getType(), tpl.getTid(), tpl.getNum()));
				levelReward.setVipReward1(new Reward(tpl.getVipType(), tpl.getTid1(), tpl.getNum1()));
				if (tpl.getVipType1() > 0) {
					levelReward.setVipReward2(new Reward(tpl.getVipType1(), tpl.getTid3(), tpl.getNum3()));
				}
				if (tpl.getAdvType() > 0) {
					levelReward.setAdvancedReward(new Reward(tpl.getAdvType(), tpl.getAdvTid(), tpl.getAdvNum()));
					levelReward.setAdvancedReward1(new Reward(tpl.getAdvType1(), tpl.getAdvTid1(), tpl.getAdvNum1()));
				}

				// Rewards are keyed by level, so a repeated level replaces the earlier reward. The
				// experience list is appended in row order, so a repeated level still adds an
				// entry.
				levelRewards.put(tpl.getLv(), levelReward);
				// Experience follows file row order, not the level value. For example, season 2
				// rows with seasonExp 100, 200 and 300 give levelNeedExpArray [100, 200, 300]
				// below.
				levelExps.add(tpl.getSeasonExp());
			}

			StructWorker<FirearmsSeasonTemplate> worker1 = WorkerUtil.newWorker("classpath:/tpl/",
					FirearmsSeasonTemplate.class);
			ArrayList<FirearmsSeasonTemplate> items1 = worker1.load(ArrayList::new);
			for (FirearmsSeasonTemplate tpl : items1) {
				int sid = tpl.getWeaponSeason();
				// The showcase item is resolved with amount 1, and only the first reward of the
				// resolved display is stored as the season's showReward.
				UniformItemLocator uil = new UniformItemLocator();
				uil.setType(tpl.getShowType());
				uil.setTypeId(tpl.getShowId());
				uil.setAmount(1L);
				ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
				// A season with no reward rows has no list here. The resulting
				// NullPointerException goes to the catch below, and no later seasons, offers or
				// tasks are loaded.
				int[] levelNeedExpArray = new int[seasonLevelExps.get(sid).size()];
				for (int i = 0; i < levelNeedExpArray.length; i++) {
					levelNeedExpArray[i] = seasonLevelExps.get(sid).get(i);
				}
				// Integer.valueOf throws NumberFormatException when the end time column of season
				// 1 is not a plain number, which also ends init.
				if (sid == 1) {
					// the novice season keeps a day count in its end time column instead of a date
					createNoviceSeason(sid, tpl.getDescription(), tpl.getWeaponShow(), singleResult.getRewards().get(0),
							Integer.valueOf(tpl.getEndTime()), tpl.getVipCost(), new ExpLevels(levelNeedExpArray), seasonLevelRewards.get(sid),
							tpl.getParams(), tpl.isLegacy(), tpl.getAdvancedLevel(), tpl.getAdvPassportCost(),
							tpl.getAdvUltraPassportCost(), tpl.getUnlockCard());
				} else {
					// Parsing gives midnight of the given day in the JVM's default time zone. The
					// strings are trimmed first because stray whitespace would make parse fail.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					long startTime = format.parse(tpl.getStartTime().trim()).getTime();
					long endTime = format.parse(tpl.getEndTime().trim()).getTime();
					createSeason(sid, tpl.getDescription(), tpl.getWeaponShow(), singleResult.getRewards().get(0), startTime,
							endTime, tpl.getVipCost(), new ExpLevels(levelNeedExpArray), seasonLevelRewards.get(sid),
							tpl.getParams(), tpl.isLegacy(), tpl.getAdvancedLevel(), tpl.getAdvPassportCost(),
							tpl.getAdvUltraPassportCost(), tpl.getUnlockCard());
				}
			}
			StructWorker<LevelForSaleTemplate> worker3 = WorkerUtil.newWorker("classpath:/tpl/",
					LevelForSaleTemplate.class);
			ArrayList<LevelForSaleTemplate> items3 = worker3.load(ArrayList::new);
			// Offer ids are numbered across all rows, not per season. For example, a first row
			// with tiers 1 and 2 takes ids 1 and 2, and a second row with tiers 1, 3 and 4 takes
			// ids 3, 4 and 5.
			int levelForSaleId = 1;
			for (LevelForSaleTemplate tpl : items3) {
				// Tier 1 is saved for every row. Tiers 2 to 4 are saved only when their level
				// count is positive.
				LevelForSale levelForSale1 = new LevelForSale();
				levelForSale1.setId(levelForSaleId++);
				levelForSale1.setLevels(tpl.getBuyLv1());
				levelForSale1.setPrice(tpl.getCost1());
				levelForSale1.setSeasonId(tpl.getWeaponSeason());
				saveLevelForSale(levelForSale1);

				if (tpl.getBuyLv2() > 0) {
					LevelForSale levelForSale2 = new LevelForSale();
					levelForSale2.setId(levelForSaleId++);
					levelForSale2.setLevels(tpl.getBuyLv2());
					levelForSale2.setPrice(tpl.getCost2());
					levelForSale2.setSeasonId(tpl.getWeaponSeason());
					saveLevelForSale(levelForSale2);

				}

				if (tpl.getBuyLv3() > 0) {
					LevelForSale levelForSale3 = new LevelForSale();
					levelForSale3.setId(levelForSaleId++);
					levelForSale3.setLevels(tpl.getBuyLv3());
					levelForSale3.setPrice(tpl.getCost3());
					// Only tiers 3 and 4 carry an original price beside the selling price.
					levelForSale3.setOriginalPrice(tpl.getOriginalCost3());
					levelForSale3.setSeasonId(tpl.getWeaponSeason());
					saveLevelForSale(levelForSale3);
				}
				if (tpl.getBuyLv4() > 0) {

					LevelForSale levelForSale4 = new LevelForSale();
					levelForSale4.setId(levelForSaleId++);
					levelForSale4.setLevels(tpl.getBuyLv4());
					levelForSale4.setPrice(tpl.getCost4());
					levelForSale4.setOriginalPrice(tpl.getOriginalCost4());
					levelForSale4.setSeasonId(tpl.getWeaponSeason());
					saveLevelForSale(levelForSale4);
				}
			}

			StructWorker<FirearmsSeasonTaskTemplate> worker4 = WorkerUtil.newWorker("classpath:/tpl/",
					FirearmsSeasonTaskTemplate.class);
			ArrayList<FirearmsSeasonTaskTemplate> items4 = worker4.load(ArrayList::new);
			for (FirearmsSeasonTaskTemplate tpl : items4) {
				// Both bounds take the referenced season's start time, so the referenced season
				// must already have been saved by the season loop above. An id of zero or less
				// leaves that bound unset.
				if (tpl.getStartSeasonId() > 0) {
					tpl.setTimeStartSeason(firearmsSeasonRepository.get(tpl.getStartSeasonId()).getStartTime());
				}
				if (tpl.getEndSeasonId() > 0) {
					tpl.setTimeEndSeason(firearmsSeasonRepository.get(tpl.getEndSeasonId()).getStartTime());
				}
				// Runs once for each task row in file order, so an unsupported type stops every
				// later row.
				createTaskTemplateNew(tpl);
			}

		} catch (Exception e) {
			// The error is only logged and not rethrown, so callers of init cannot tell whether
			// the load completed.
			LOG.error("update FirearmsSeasonTemplate error", e);
		}
	}

}
