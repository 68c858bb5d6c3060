/*
 * Loads rank-level templates, each with its list of match modes, from the first sheet of
 * tpl/tpl_race_rank_level.xlsx. It then answers lookups by template id, rank level, score and mode
 * id. update fills four collections in one pass over the rows: leagueLevels keyed by id in sheet
 * order, leagueLvs keyed by rank level, leagueModes keyed by id, and levels, which is sorted
 * afterwards by descending id for the score scan. init calls update once after construction, and
 * update only adds to these collections and never clears them. rankCoefficients is a fixed table
 * read by getRankCoefficient.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueLevel;
import com.mimetia.h5g.ladder.aggr.LeagueMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * 段位模式模板service
 */
@Component
public class LeagueLevelAndModeService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/** 段位模式模板 key id */
	private Map<Integer, LeagueLevel> leagueLevels = new LinkedHashMap<>();
	/** 段位模式模板 key lv */
	private Map<Integer, LeagueLevel> leagueLvs = new HashMap<>();
	/** 段位模式模板 key id*/
	private Map<Integer, List<LeagueMode>> leagueModes = new HashMap<>();
	/** 段位列表，按id降序排列  */
	private List<LeagueLevel> levels = new ArrayList<>();
	/** 阶位系数,key - 阶位   value - 系数*/
	private List<Double> rankCoefficients = Arrays.asList(0d, 0.3d, 0.25d, 0.2d, 0.15d, 0.1d, 0.1d, 0.15d, 0.2d, 0.25d, 0.3d);

	public void update() {
		logger.info("开始加载tpl_race_rank_level模板表--------------"+System.currentTimeMillis());
		Workbook wb = null;
		try {
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_race_rank_level.xlsx"), null, true);
			Sheet sheet = wb.getSheetAt(0);
			int length = sheet.getLastRowNum() + 1;
			int start = 4;
			// Header row index 2 is scanned for the column titled modeId1 (case ignored), which is
			// where the repeated mode blocks begin.
			int modeIndex = -1;
			Row row = sheet.getRow(start - 2);
			DataFormatter format = new DataFormatter();
			for (int col = 0; col < row.getLastCellNum(); col++) {
				String title = format.formatCellValue(row.getCell(col));
				if ("modeId1".equalsIgnoreCase(title)) {
					modeIndex = col;
					break;
				}
			}
			for (int rowIdx = start; rowIdx < length; rowIdx++) {
				row = sheet.getRow(rowIdx);
				// A missing row or a "noexport" marker in column 0 skips the row before any of its
				// cells are parsed.
				if (row == null || (row.getCell(0) != null && "noexport".equals(row.getCell(0).getStringCellValue()))) {
					continue;
				}
				// ID	rankLv	名称	段位	星级	图标	积分上限	积分下限	段位降级保护	K系数(爆表)	K系数(非爆表)	段位贡献值系数	modeId1	模式名称1	模式图标1	模式类型1	建模规则1	规则1地图ID	地图名称1	地图图标1
				int id = (int) (row.getCell(1).getNumericCellValue());
				if (id == 0) {
					continue;
				}
				// Integer.valueOf parses the formatted text, so a blank or non-integer cell throws
				// NumberFormatException and ends the load. Rows already added are kept.
				int rankLv = Integer.valueOf(format.formatCellValue(row.getCell(2)));
				String name = format.formatCellValue(row.getCell(3));
				int rankSect = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				int starsNum = Integer.valueOf(format.formatCellValue(row.getCell(5)));
				int rankIcon = Integer.valueOf(format.formatCellValue(row.getCell(6)));
				int scoreMax = Integer.valueOf(format.formatCellValue(row.getCell(7)));
				int scoreLow = Integer.valueOf(format.formatCellValue(row.getCell(8)));
				// Only the text "true" (any case) gives true; "1" or a blank cell gives false.
				boolean lvDown = Boolean.parseBoolean(format.formatCellValue(row.getCell(9)));
				int kExplodeFactor = Integer.valueOf(format.formatCellValue(row.getCell(10)));
				int kFactor = Integer.valueOf(format.formatCellValue(row.getCell(11)));
				int lvContributeScore = Integer.valueOf(format.formatCellValue(row.getCell(12)));

				LeagueLevel leagueLevel = new LeagueLevel();
				leagueLevel.setId(id);
				leagueLevel.setRankLv(rankLv);
				leagueLevel.setName(name);
				leagueLevel.setRankSect(rankSect);
				leagueLevel.setStarsNum(starsNum);
				leagueLevel.setRankIcon(rankIcon);
				leagueLevel.setScoreMax(scoreMax);
				leagueLevel.setScoreLow(scoreLow);
				leagueLevel.setLvDown(lvDown);
				leagueLevel.setkExplodeFactor(kExplodeFactor);
				leagueLevel.setkFactor(kFactor);
				leagueLevel.setLvContributeScore(lvContributeScore);
				leagueLevels.put(id, leagueLevel);

				// Rank level 27 is still stored by id and by level, but it is left out of levels,
				// so getLeagueLevelByScore never returns it.
				if (leagueLevel.getRankLv() != 27) {
					levels.add(leagueLevel);
				}

				// A repeated rankLv replaces the earlier template in this map.
				leagueLvs.put(leagueLevel.getRankLv(), leagueLevel);

			
				List<LeagueMode> modes = new ArrayList<>();
				// Each mode takes nine adjacent columns: id, name, icon, type, fight rule, rule,
				// map ids, map names and map icons. If modeId1 is column 13, the blocks start at
				// columns 13, 22, 31 and so on until the row's last cell.
				for (int index = modeIndex; index < row.getLastCellNum(); index += 9) {
					//模式id	模式名称	模式图标	模式类型	建模规则	地图id	地图名称  地图图标
					String modeId = format.formatCellValue(row.getCell(index));
					// A blank mode id skips only that block, so a level can have fewer modes than
					// blocks, or an empty list.
					if (StringUtils.isEmpty(modeId)) {
						continue;
					}
					String modeName = format.formatCellValue(row.getCell(index + 1));
					String modeIcon = format.formatCellValue(row.getCell(index + 2));
					String modeType = format.formatCellValue(row.getCell(index + 3));
					String fightRule= format.formatCellValue(row.getCell(index + 4));
					String rule = format.formatCellValue(row.getCell(index + 5));
					String mapId = format.formatCellValue(row.getCell(index + 6));
					String mapName = format.formatCellValue(row.getCell(index + 7));
					String mapIcon = format.formatCellValue(row.getCell(index + 8));
					
					LeagueMode leagueMode = new LeagueMode();
					leagueMode.setId(id);
					leagueMode.setModeId(modeId);
					leagueMode.setModeName(modeName);
					leagueMode.setModeIcon(modeIcon);
					leagueMode.setModeType(modeType);
					leagueMode.setFightRule(fightRule);
					leagueMode.setRule(rule);
					leagueMode.setMapId(mapId);
					// The map fields are split on '|' into parallel arrays; for example "1|2|3"
					// gives {"1","2","3"}.
					String[] mapIds = mapId.split("\\|");
					leagueMode.setMapIds(mapIds);
					leagueMode.setMapName(mapName);
					String[] mapNames = mapName.split("\\|");
					leagueMode.setMapNames(mapNames);
					leagueMode.setMapIcon(mapIcon);
					String[] mapIcons = mapIcon.split("\\|");
					leagueMode.setMapIcons(mapIcons);
					// Every mode built from this sheet gets a battle-ad flag of 0.
					leagueMode.setBattleAdOpen(0);
							
					modes.add(leagueMode);
				}
				leagueModes.put(id, modes);

			}

			// The sort runs only if every row parsed; an exception earlier in the try block leaves
			// levels in sheet order.
			levels.sort(new Comparator<LeagueLevel>() {

				@Override
				public int compare(LeagueLevel o1, LeagueLevel o2) {
					return o2.getId() - o1.getId();
				}
			});

		} catch (Exception e) {
			logger.error("load tpl_race_rank_level error", e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_race_rank_level模板表结束--------------"+System.currentTimeMillis());
	}

	/**
	 * Spring 初始化回调方法，初始化数据
	 */
	@PostConstruct
	public void init() {
		update();
	}

	/**
	 * 
	 * @param score
	 * @return 获取分数对应的段位模板
	 */
	public LeagueLevel getLeagueLevelByScore(int score) {
		// The scan returns the first level, in descending id order, whose scoreLow is at or below
		// the score. This is correct only if a higher id has a higher lower bound. For example,
		// with ids 3, 2, 1 and scoreLow values 200, 100, 0, a score of 150 returns id 2. A score
		// below every scoreLow returns null.
		for (LeagueLevel leagueLevel : levels) {
			if (score >= leagueLevel.getScoreLow()) {
				return leagueLevel;
			}
		}
		return null;
	}

	/**
	 * @param lv
	 * @return 获取段位等级对应的段位模板
	 */
	public LeagueLevel getLeagueLevelByLv(int lv) {
		return leagueLvs.get(lv);
	}

	/**
	 * 
	 * @param id
	 * @return 获取段位模板ID对应的段位模板
	 */
	public LeagueLevel getLeagueLevelById(int id) {
		return leagueLevels.get(id);
	}

	/**
	 * @param id
	 * @return 根据模板ID获取模式模版
	 */
	public List<LeagueMode> getLeagueModeById(int id) {
		return leagueModes.get(id);
	}

	/**
	 * Mode ids are compared as text, so "1" does not match "01". The id must have a list in
	 * leagueModes, because a null list is iterated directly.
	 */
	public LeagueMode getLeagueModeByIdAndModeId(int id, String modeId) {
		List<LeagueMode> list = getLeagueModeById(id);
		for (LeagueMode leagueMode : list) {
			if (leagueMode.getModeId().equals(modeId)) {
				return leagueMode;
			}
		}
		return null;
	}

	/**
	 * @param index
	 * @return  获取阶位系数
	 */
	public Double getRankCoefficient(int index) {
		// Index 3 gives 0.2, while index 11 or higher gives 0.0 from entry 0.
		if (index >= rankCoefficients.size()) {
			return rankCoefficients.get(0);
		}
		return rankCoefficients.get(index);
	}

	/**
	 * 获取所有模式
	 * @return
	 */
	public List<LeagueMode> getAllModes() {
		// The first copy of each mode id wins. Iteration follows the HashMap order of leagueModes,
		// so which level's copy is returned is not tied to id order.
		List<LeagueMode> allModes = new ArrayList<>();
		Set<String> allModeIds = new HashSet<>();
		for (List<LeagueMode> modeList : leagueModes.values()) {
			if (modeList != null) {
				for (LeagueMode dto : modeList) {
					if (!allModeIds.contains(dto.getModeId())) {
						allModeIds.add(dto.getModeId());
						allModes.add(dto);
					}
				}
			}
		}
		return allModes;
	}
	
	/**
	 * 获取某个模式所有段位的地图列表
	 * @param modeId
	 * @return
	 */
	public Map<Integer, String[]> getAllLvMapsForMode(int modeId) {
		// For each rank level, the map records the map-id array of the first mode whose id parses
		// to modeId. Levels without that mode are left out, and a non-numeric mode id throws.
		Map<Integer, String[]> map = new HashMap<>();
		for (int lv : leagueLvs.keySet()) {
			LeagueLevel leagueLevelDTO = leagueLvs.get(lv);
			List<LeagueMode> modeList = leagueModes.get(leagueLevelDTO.getId());
			for (LeagueMode leagueModeDTO : modeList) {
				if (Integer.valueOf(leagueModeDTO.getModeId()) == modeId) {
					map.put(lv, leagueModeDTO.getMapIds());
					break;
				}
			}
		}
		return map;
	}
	
	/**
	 * 获取某个模式所有段位的规则列表
	 * @param modeId
	 * @return
	 */
	public Map<Integer, Integer> getAllRuleValuesForMode(int modeId) {
		// This works the same way as getAllLvMapsForMode but records the rule parsed as an
		// integer, so a blank rule throws NumberFormatException.
		Map<Integer, Integer> map = new HashMap<>();
		for (int lv : leagueLvs.keySet()) {
			LeagueLevel leagueLevelDTO = leagueLvs.get(lv);
			List<LeagueMode> modeList = leagueModes.get(leagueLevelDTO.getId());
			for (LeagueMode leagueModeDTO : modeList) {
				if (Integer.valueOf(leagueModeDTO.getModeId()) == modeId) {
					map.put(lv, Integer.valueOf(leagueModeDTO.getRule()));
					break;
				}
			}
		}
		return map;
	}

	/**
	 * Runs update outside Spring, so the sheet is loaded and logged without a container.
	 */
	public static void main(String[] args) {
		LeagueLevelAndModeService servie = new LeagueLevelAndModeService();
		servie.update();
	}

}
