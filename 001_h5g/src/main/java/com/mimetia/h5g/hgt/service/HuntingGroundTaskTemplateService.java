/*
 * Reads two spreadsheets from the classpath with Apache POI and turns their rows into in-memory
 * lookups of hunting-ground tasks and bounties. update() loads the bounty sheet first, then the
 * task sheet; each loader catches and logs its own errors, so one failing sheet does not stop the
 * other. The task loader fills several maps: by mission, by task id, super tasks by mission, and a
 * sorted mission list. Award strings are parsed into raw triples and into RewardVo objects
 * resolved through TemplateService. The getters return these live collections, and fixed type
 * codes sort tasks into mission-lobby kinds.
 */
package com.mimetia.h5g.hgt.service;

import com.mimetia.h5g.hgt.aggr.HuntingGroundBountyTemplate;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTaskTemplate;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * Loads the hunting-ground task sheet (tpl_rpgGoal) and bounty sheet (tpl_rpgBounty) into
 * in-memory lookups. Each update() refills the per-mission task lists; tasks and bounties with a
 * repeated id replace the earlier entry.
 */
@Component
public class HuntingGroundTaskTemplateService {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 【超级任务】类型
	 */
	private final int superTaskType = 9999;
	/**
	 * 【首赢得宝箱】类型
	 */
	private final int firstWinTreasureBoxTaskType = 10000;
	/**
	 * 【赏金猎人】类型
	 */
	private final int bountyHunterTaskType = 10001;
	/**
	 * 【积分天赋】类型
	 */
	private final int bountyIntegralTalentTaskType = 10002;
	/**
	 * 【通关难度】类型
	 */
	private final int bountyDifficultyTaskType = 10003;

	/**
	 * Nothing in this class reads the mail title and content; they are only exposed through
	 * getters.
	 */
	private final String mailTitle = "赏金猎场关闭";
	private final String mailContent = "亲爱的玩家您好，本期赏金猎场已经到期关闭，您在赏金成就中已完成但是未领取的奖励已自动帮您领取，赏金商店将会在7天后关闭，您剩余未兑换的【赏金令】将会按一定比例转换为钻石，请注意尽早兑换。";

	private final int mailExpireTime = 720;

	/**
	 * getReward reads the archive maps through this service, so it must be set before update()
	 * runs; the setter lets it be supplied without Spring injection.
	 */
	@Autowired
	private TemplateService templateService;

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	/**
	 * Maps a mission number to its tasks, sorted by ascending order once the task sheet has been
	 * read.
	 */
	private Map<Integer, List<HuntingGroundTaskTemplate>> missionTasks = new HashMap<>();

	/**
	 * Keyed by task id; rpgGoal only puts into this map, so an id removed from the sheet keeps its
	 * old entry after a reload.
	 */
	private Map<Integer, HuntingGroundTaskTemplate> allTasks = new HashMap<>();

	/**
	 * Holds only tasks whose type equals superTaskType (9999), grouped by mission and sorted by
	 * order like missionTasks.
	 */
	private Map<Integer, List<HuntingGroundTaskTemplate>> missionLobbySuperTasks = new HashMap<>();

	/**
	 * Pairs of (mission, missionName) with duplicates removed and sorted by mission number; pairs
	 * compare on both values, so one mission with two different names gives two entries.
	 */
	private List<Pair<Integer, String>> missions = new ArrayList<>();

	private Map<Integer, HuntingGroundBountyTemplate> bountys = new HashMap<>();

	/**
	 * Keyed by the bounty's goalId column, and getBountyByMission looks it up by a mission number;
	 * if two bounties share a goal id, the later row wins.
	 */
	private Map<Integer, HuntingGroundBountyTemplate> missionBountys = new HashMap<>();

	/**
	 * Chooses an archive map from the kind code (1 to 8) and wraps the looked-up archive entry
	 * with the amount; an unknown kind logs a warning and returns null, and any exception is
	 * logged and also gives null.
	 */
	private RewardVo getReward(Integer kind, Integer id, Integer number) {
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
				reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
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
	 * Parses "kind|id|number" groups separated by "@"; for example "3|1001|5@1|20|1" gives
	 * [(3,1001,5),(1,20,1)]. A group with fewer than three parts or a non-numeric part throws, and
	 * the exception propagates to rpgGoal's catch, which ends the load at that row.
	 */
	private List<Triple<Integer, Integer, Integer>> getAwards(String awards) {
		List<Triple<Integer, Integer, Integer>> result = new ArrayList<Triple<Integer, Integer, Integer>>();
		if (StringUtils.isNotEmpty(awards)) {
			String[] rewards = awards.split("@");
			for (String reward : rewards) {
				String values[] = reward.split("\\|");
				int kind = Integer.valueOf(values[0]);
				int id = Integer.valueOf(values[1]);
				int number = Integer.valueOf(values[2]);
				result.add(Triple.of(kind, id, number));
			}
		}
		return result;
	}

	/**
	 * Uses the same format as getAwards but resolves each group via getReward; unresolved groups
	 * are skipped with a warning, so this list can be shorter than the awards list for the same
	 * string.
	 */
	private List<RewardVo> getRewards(String awards) {
		List<RewardVo> result = new ArrayList<RewardVo>();
		if (StringUtils.isNotEmpty(awards)) {
			String[] rewards = awards.split("@");
			for (String reward : rewards) {
				String values[] = reward.split("\\|");
				int kind = Integer.valueOf(values[0]);
				int id = Integer.valueOf(values[1]);
				int number = Integer.valueOf(values[2]);
				RewardVo rewardVo = getReward(kind, id, number);
				if (rewardVo != null) {
					result.add(rewardVo);
				} else {
					logger.warn("kind:{} id:{} number:{} reward not found", kind, id, number);
				}
			}
		}
		return result;
	}

	/**
	 * Finds the "targetValue" header in row 2, then reads every column from there at fixed
	 * offsets; for example, if targetValue is at column 8, then order is 9, mission 10,
	 * missionName 11, awards 12 and channel 13. Columns 1, 2, 4, 5 and 6 are read at fixed
	 * positions.
	 */
	private void rpgGoal() {
		logger.info("开始加载tpl_rpgGoal模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			// Opens the file read-only with no password.
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rpgGoal.xlsx"), null, true);

			Sheet sheet = wb.getSheetAt(0);
			int length = sheet.getLastRowNum() + 1;
			// Data rows start at index 3, directly below the header row at index 2.
			int start = 3;

			DataFormatter format = new DataFormatter();

			int targetValueIndex = -1;

			Row row = sheet.getRow(2);
			if (row == null) {
				throw new IllegalArgumentException("title row not found");
			}
			// The search starts at column 1 and stops at the first match.
			for (int i = 1; i < row.getLastCellNum(); i++) {
				String value = format.formatCellValue(row.getCell(i));
				if ("targetValue".equals(value)) {
					targetValueIndex = i;
				}
				if (targetValueIndex != -1) {
					break;
				}
			}
			if (targetValueIndex != -1) {
				// The clears happen only after the header is found, so a sheet missing it leaves
				// the previous data in place. An exception in a later row leaves the maps partly
				// filled, because the catch below only logs it.
				missionTasks.clear();
				missionLobbySuperTasks.clear();
				for (int i = start; i < length; i++) {
					row = sheet.getRow(i);

					if (row == null) {
						continue;
					}
					String value = format.formatCellValue(row.getCell(1));
					// Only a blank id cell skips a row; a blank in any other numeric column makes
					// Integer.valueOf throw.
					if (StringUtils.isEmpty(value)) {
						continue;
					}
					int id = Integer.valueOf(value);
					String name = format.formatCellValue(row.getCell(2));
					String description =  format.formatCellValue(row.getCell(4));
					int type = Integer.valueOf(format.formatCellValue(row.getCell(5)));
					String params = format.formatCellValue(row.getCell(6));
					int targetValue = Integer.valueOf(format.formatCellValue(row.getCell(targetValueIndex)));
					int order = Integer.valueOf(format.formatCellValue(row.getCell(targetValueIndex + 1)));
					int mission = Integer.valueOf(format.formatCellValue(row.getCell(targetValueIndex + 2)));
					String missionName = format.formatCellValue(row.getCell(targetValueIndex + 3));
					String awards = format.formatCellValue(row.getCell(targetValueIndex + 4));

					String channelStr = format.formatCellValue(row.getCell(targetValueIndex + 5));
					List<Integer> channel = new ArrayList<Integer>();
					// The channel cell holds pipe-separated integers such as "1|3"; an empty cell
					// gives an empty list.
					if(StringUtils.isNotEmpty(channelStr)){
						for(String c : channelStr.split("\\|")){
							channel.add(Integer.valueOf(c));
						}
					}

					HuntingGroundTaskTemplate huntingGroundTaskTemplate = new HuntingGroundTaskTemplate();
					huntingGroundTaskTemplate.setId(id);
					huntingGroundTaskTemplate.setName(name);
					huntingGroundTaskTemplate.setDescription(description);
					huntingGroundTaskTemplate.setType(type);
					huntingGroundTaskTemplate.setParams(params);
					huntingGroundTaskTemplate.setTargetValue(targetValue);
					huntingGroundTaskTemplate.setOrder(order);
					huntingGroundTaskTemplate.setMission(mission);
					huntingGroundTaskTemplate.setMissionName(missionName);
					huntingGroundTaskTemplate.setAwards(getAwards(awards));
					huntingGroundTaskTemplate.setRewards(getRewards(awards));
					huntingGroundTaskTemplate.setChannel(channel);
					List<HuntingGroundTaskTemplate> tasks = missionTasks.computeIfAbsent(huntingGroundTaskTemplate.getMission(), key -> new ArrayList<>());
					tasks.add(huntingGroundTaskTemplate);
					allTasks.put(huntingGroundTaskTemplate.getId(), huntingGroundTaskTemplate);

					if (getSuperTaskType() == huntingGroundTaskTemplate.getType()) {
						List<HuntingGroundTaskTemplate> superTasks = missionLobbySuperTasks.computeIfAbsent(huntingGroundTaskTemplate.getMission(), key -> new ArrayList<>());
						superTasks.add(huntingGroundTaskTemplate);
					}

					Pair<Integer, String> missionPair = Pair.of(huntingGroundTaskTemplate.getMission(), huntingGroundTaskTemplate.getMissionName());
					if (!missions.contains(missionPair)) {
						missions.add(missionPair);
					}
				}
				// Collections.sort is stable, so tasks with equal order keep their sheet order.
				for (Map.Entry<Integer, List<HuntingGroundTaskTemplate>> entry : missionTasks.entrySet()) {
					Collections.sort(entry.getValue(), new Comparator<HuntingGroundTaskTemplate>() {
						@Override
						public int compare(HuntingGroundTaskTemplate o1, HuntingGroundTaskTemplate o2) {
							return o1.getOrder() - o2.getOrder();
						}
					});
				}
				for (Map.Entry<Integer, List<HuntingGroundTaskTemplate>> entry : missionLobbySuperTasks.entrySet()) {
					Collections.sort(entry.getValue(), new Comparator<HuntingGroundTaskTemplate>() {
						@Override
						public int compare(HuntingGroundTaskTemplate o1, HuntingGroundTaskTemplate o2) {
							return o1.getOrder() - o2.getOrder();
						}
					});
				}
				Collections.sort(missions, new Comparator<Pair<Integer, String>>() {
					@Override
					public int compare(Pair<Integer, String> o1, Pair<Integer, String> o2) {
						return o1.getKey() - o2.getKey();
					}
				});
			} else {
				throw new IllegalArgumentException("targetValueIndex not found");
			}
		} catch (Exception e) {
			logger.error("load tpl_rpgGoal error", e);
		} finally {
			// Closing happens in finally even after a parse failure; an IOException while closing
			// is ignored.
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_rpgGoal模板表结束--------------" + System.currentTimeMillis());
	}

	/**
	 * Data rows start at index 2. The id, name, shelf times, goal id and hgm id are read from
	 * fixed columns 0, 1 and 13 to 16, and none of these maps is cleared first.
	 */
	private void bounty() {
		logger.info("开始加载tpl_rpgBounty模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rpgBounty.xlsx"), null, true);

			Sheet sheet = wb.getSheetAt(0);
			int length = sheet.getLastRowNum() + 1;
			int start = 2;

			DataFormatter format = new DataFormatter();

			for (int i = start; i < length; i++) {
				Row row = sheet.getRow(i);

				// A row with an empty first cell is skipped; blanks in columns 13 to 16 throw and
				// end the load.
				if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
					continue;
				}

				int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
				String name = format.formatCellValue(row.getCell(1));
				int onShellTime = Integer.valueOf(format.formatCellValue(row.getCell(13)));
				int offShellTime = Integer.valueOf(format.formatCellValue(row.getCell(14)));
				int goalId = Integer.valueOf(format.formatCellValue(row.getCell(15)));
				int hgmId = Integer.valueOf(format.formatCellValue(row.getCell(16)));

				HuntingGroundBountyTemplate bounty = new HuntingGroundBountyTemplate();

				bounty.setId(id);
				bounty.setName(name);
				bounty.setOnShellTime(onShellTime);
				bounty.setOffShellTime(offShellTime);
				bounty.setGoalId(goalId);
				bounty.setHgmId(hgmId);
				bountys.put(id, bounty);
				missionBountys.put(bounty.getGoalId(), bounty);

				logger.info("bounty id:{},name:{},goalId:{},onShellTime:{},offShellTime:{}", id, name, goalId, onShellTime, offShellTime);
			}
		} catch (Exception e) {
			logger.error("load tpl_rpgBounty error", e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_rpgBounty模板表结束--------------" + System.currentTimeMillis());
	}

	/**
	 * The bounty sheet is loaded before the task sheet. Each loader handles its own exceptions, so
	 * a broken bounty file does not stop the tasks from loading.
	 */
	public void update() {
		bounty();
		rpgGoal();
	}

	public void init() {
		update();
	}

	/**
	 * Returns the cached list itself, so a caller that changes it changes the loaded data; an
	 * unknown mission gets an immutable empty list.
	 */
	public List<HuntingGroundTaskTemplate> getTasksByMission(int mission) {
		if (missionTasks.containsKey(mission)) {
			return missionTasks.get(mission);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Returns null for an id that was never loaded.
	 */
	public HuntingGroundTaskTemplate getTask(int id) {
		if (allTasks.containsKey(id)) {
			return allTasks.get(id);
		}
		return null;
	}

	public HuntingGroundBountyTemplate getBountyByMission(int mission) {
		if (missionBountys.containsKey(mission)) {
			return missionBountys.get(mission);
		}
		return null;
	}

	/**
	 * Returns the internal map itself, with no copy.
	 */
	public Map<Integer, HuntingGroundTaskTemplate> getAllTasks() {
		return allTasks;
	}

	/**
	 * Returns the internal list itself, sorted by mission number.
	 */
	public List<Pair<Integer, String>> getMissions() {
		return missions;
	}

	public List<HuntingGroundTaskTemplate> getMissionLobbySuperTasks(int mission) {
		if (missionLobbySuperTasks.containsKey(mission)) {
			return missionLobbySuperTasks.get(mission);
		} else {
			return Collections.emptyList();
		}
	}

	public int getSuperTaskType() {
		return superTaskType;
	}

	public int getFirstWinTreasureBoxTaskType() {
		return firstWinTreasureBoxTaskType;
	}

	public int getBountyHunterTaskType() {
		return bountyHunterTaskType;
	}

	public int getBountyIntegralTalentTaskType() {
		return bountyIntegralTalentTaskType;
	}

	public int getBountyDifficultyTaskType() {
		return bountyDifficultyTaskType;
	}

	public boolean isSuperTaskType(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return getSuperTaskType() == huntingGroundTaskTemplate.getType();
	}

	public boolean isFirstWinTreasureBoxTaskType(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return getFirstWinTreasureBoxTaskType() == huntingGroundTaskTemplate.getType();
	}

	public boolean isBountyHunterTaskType(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return getBountyHunterTaskType() == huntingGroundTaskTemplate.getType();
	}

	public boolean isBountyIntegralTalentTaskType(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return getBountyIntegralTalentTaskType() == huntingGroundTaskTemplate.getType();
	}

	public boolean isBountyDifficultyTaskType(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return getBountyDifficultyTaskType() == huntingGroundTaskTemplate.getType();
	}

	/**
	 * A task counts as a lobby task when its type is one of the five codes 9999 to 10003.
	 */
	public boolean isMissionLobbyTask(HuntingGroundTaskTemplate huntingGroundTaskTemplate) {
		return isSuperTaskType(huntingGroundTaskTemplate) ||
				isFirstWinTreasureBoxTaskType(huntingGroundTaskTemplate) ||
				isBountyHunterTaskType(huntingGroundTaskTemplate) ||
				isBountyIntegralTalentTaskType(huntingGroundTaskTemplate) ||
				isBountyDifficultyTaskType(huntingGroundTaskTemplate);
	}

	/**
	 * An id not in allTasks gives false rather than an exception.
	 */
	public boolean isMissionLobbyTask(int id) {
		if (allTasks.containsKey(id)) {
			return isMissionLobbyTask(allTasks.get(id));
		} else {
			return false;
		}
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public String getMailContent() {
		return mailContent;
	}

	public int getMailExpireTime() {
		return mailExpireTime;
	}

}
