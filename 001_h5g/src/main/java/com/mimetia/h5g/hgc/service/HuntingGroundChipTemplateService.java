/*
 * Loads hunting-ground chip template data from two classpath spreadsheets into in-memory maps,
 * then answers lookups and weighted random draws from them. Spring calls init after construction,
 * which runs update. Update first has updateName read the property-name sheet of one workbook and
 * unlockRandomProp fill a fixed level table, then the four sheet readers parse the chips workbook
 * in sheet order. The getters only read the maps, so they see loaded data only after init has run.
 * The static generateRandomProp links the random pool draw to a caller-owned property list and
 * appends one new entry per successful call.
 */
package com.mimetia.h5g.hgc.service;

import com.mimetia.dml.random.RandomPool;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipLevelTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipModTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropLevelTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropNameTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipPropRandomPoolTemplate;
import com.mimetia.h5g.hgc.aggr.HuntingGroundChipProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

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
 * Registered as a Spring component, so the container builds an instance and triggers init; main
 * builds one by hand and calls init itself.
 */
@Component
public class HuntingGroundChipTemplateService {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Keyed by the prop column, so a later row with the same prop replaces an earlier one.
	 */
	private Map<String, HuntingGroundChipPropNameTemplate> propNames = new HashMap<>();
	/**
	 * Pool name to (row id to row); the inner map is the set that a weighted draw for one pool
	 * chooses from.
	 */
	private Map<String, Map<Integer, HuntingGroundChipPropRandomPoolTemplate>> propRandomPools = new HashMap<>();
	/**
	 * Same rows as propRandomPools but flat by row id, used to roll a value once a row has been
	 * chosen.
	 */
	private Map<Integer, HuntingGroundChipPropRandomPoolTemplate> allPropRandomPools = new HashMap<>();
	/**
	 * Keyed by group and level joined with "@", for example group "a" at level 3 gives "a@3"; the
	 * getter builds its key the same way.
	 */
	private Map<String, HuntingGroundChipPropLevelTemplate> propLevels = new HashMap<>();
	/**
	 * Keyed by level; the lower and upper experience bounds are filled in only after all rows are
	 * read.
	 */
	private Map<Integer, HuntingGroundChipLevelTemplate> levels = new HashMap<>();
	/**
	 * Rows grouped by the chip mod column, each list sorted by suitsNum ascending once loading
	 * ends.
	 */
	private Map<Integer, List<HuntingGroundChipModTemplate>> chipMods = new HashMap<>();

	/**
	 * Insertion-ordered so that unlockRandomProp(int) returns its values in ascending threshold
	 * order.
	 */
	private Map<Integer, Integer> unlockRandomProps = new LinkedHashMap<>();

	/**
	 * The workbook is opened read-only with no password and closed in finally; any exception
	 * during parsing is logged, and rows already read stay in propNames.
	 */
	private void updateName() {
		logger.info("开始加载tpl_rpg_expression模板表--------------" + System.currentTimeMillis());
		Workbook workbook = null;
		try {
			workbook = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rpg_expression.xlsx"), null,
					true);

			// propNames属性名称模版
			{
				Sheet sheet = workbook.getSheetAt(0);
				int length = sheet.getLastRowNum() + 1;

				// Rows 0 and 1 are skipped and data starts at row index 2, as in every sheet
				// reader here.
				int start = 2;
				DataFormatter format = new DataFormatter();
				for (int i = start; i < length; i++) {
					Row row = sheet.getRow(i);
					// Missing rows and rows with an empty first cell are skipped. A non-empty cell
					// that does not parse as an integer makes Integer.valueOf throw, which ends
					// the loop for the rest of the sheet.
					if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
						continue;
					}
					int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
					String prop = format.formatCellValue(row.getCell(2));
					String propName = format.formatCellValue(row.getCell(3));
					String desc = format.formatCellValue(row.getCell(4));
					int defaultValue = Integer.valueOf(format.formatCellValue(row.getCell(5)));
					int rateBase = Integer.valueOf(format.formatCellValue(row.getCell(6)));
					String rsuffix = format.formatCellValue(row.getCell(7));
					HuntingGroundChipPropNameTemplate huntingGroundChipPropNameTemplate = new HuntingGroundChipPropNameTemplate();
					huntingGroundChipPropNameTemplate.setId(id);
					huntingGroundChipPropNameTemplate.setProp(prop);
					huntingGroundChipPropNameTemplate.setPropName(propName);
					huntingGroundChipPropNameTemplate.setDesc(desc);
					huntingGroundChipPropNameTemplate.setDefaultValue(defaultValue);
					huntingGroundChipPropNameTemplate.setRateBase(rateBase);
					huntingGroundChipPropNameTemplate.setRsuffix(rsuffix);
					propNames.put(prop, huntingGroundChipPropNameTemplate);
				}
			}
		} catch (Exception e) {
			logger.error("load tpl_rpg_expression error", e);
		} finally {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_rpg_expression模板表结束--------------" + System.currentTimeMillis());
	}

	/**
	 * Maps a level threshold to a value: a chip at level lv gets every value whose key is at most
	 * lv, so level 12 yields 1 and 2.
	 */
	private void unlockRandomProp() {
		unlockRandomProps.put(5, 1);
		unlockRandomProps.put(10, 2);
		unlockRandomProps.put(15, 3);
		unlockRandomProps.put(20, 4);
	}

	/**
	 * Each sheet reader catches its own exception, so a bad sheet does not stop the readers that
	 * run after it; the caller owns and closes the workbook.
	 */
	private void updatePropRandomPool(Workbook workbook) {
		try {
			// propRandomPools芯片属性池
			{
				Sheet sheet = workbook.getSheetAt(1);
				int length = sheet.getLastRowNum() + 1;

				int start = 2;
				DataFormatter format = new DataFormatter();
				for (int i = start; i < length; i++) {
					Row row = sheet.getRow(i);
					if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
						continue;
					}
					int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
					String pool = format.formatCellValue(row.getCell(1));
					int weight = Integer.valueOf(format.formatCellValue(row.getCell(2)));
					String prop = format.formatCellValue(row.getCell(3));
					int min = Integer.valueOf(format.formatCellValue(row.getCell(4)));
					int max = Integer.valueOf(format.formatCellValue(row.getCell(5)));
					HuntingGroundChipPropRandomPoolTemplate randomPool = new HuntingGroundChipPropRandomPoolTemplate();
					randomPool.setId(id);
					randomPool.setPool(pool);
					randomPool.setWeight(weight);
					randomPool.setProp(prop);
					randomPool.setMin(min);
					randomPool.setMax(max);
					// A pool's inner map is created on its first row; a duplicate id overwrites
					// the earlier row in both maps.
					Map<Integer, HuntingGroundChipPropRandomPoolTemplate> randomPools = propRandomPools
							.computeIfAbsent(pool, (key) -> new HashMap<>());
					randomPools.put(id, randomPool);
					allPropRandomPools.put(id, randomPool);
					logger.info("chip random pool:[id:" + id + ",pool:" + pool + ",weight:" + weight + ",prop:" + prop
							+ ",min:" + min + ",max:" + max + "]");
				}
			}
		} catch (Exception e) {
			logger.error("load tpl_rpg_chips propRandomPools error", e);
		}
	}

	private void updatePropLevel(Workbook workbook) {
		try {
			// propLevels芯片基础属性值
			{
				Sheet sheet = workbook.getSheetAt(2);
				int length = sheet.getLastRowNum() + 1;

				int start = 2;
				DataFormatter format = new DataFormatter();
				for (int i = start; i < length; i++) {
					Row row = sheet.getRow(i);
					if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
						continue;
					}
					int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
					int lv = Integer.valueOf(format.formatCellValue(row.getCell(1)));
					String basePropGroup = format.formatCellValue(row.getCell(2));
					String baseProp = format.formatCellValue(row.getCell(3));
					int xlv1 = Integer.valueOf(format.formatCellValue(row.getCell(4)));
					int xlv2 = Integer.valueOf(format.formatCellValue(row.getCell(5)));
					int xlv3 = Integer.valueOf(format.formatCellValue(row.getCell(6)));
					int xlv4 = Integer.valueOf(format.formatCellValue(row.getCell(7)));
					int xlv5 = Integer.valueOf(format.formatCellValue(row.getCell(8)));
					int xlv6 = Integer.valueOf(format.formatCellValue(row.getCell(9)));
					HuntingGroundChipPropLevelTemplate propLevel = new HuntingGroundChipPropLevelTemplate();
					propLevel.setId(id);
					propLevel.setLv(lv);
					propLevel.setBasePropGroup(basePropGroup);
					propLevel.setBaseProp(baseProp);
					propLevel.addXlv(xlv1);
					propLevel.addXlv(xlv2);
					propLevel.addXlv(xlv3);
					propLevel.addXlv(xlv4);
					propLevel.addXlv(xlv5);
					propLevel.addXlv(xlv6);
					// The key format must match getHuntingGroundChipPropLevelTemplate; the six xlv
					// cells are appended in column order.
					propLevels.put(basePropGroup + "@" + lv, propLevel);
				}
			}
		} catch (Exception e) {
			logger.error("load tpl_rpg_chips propLevels error", e);
		}
	}

	private void updateLevel(Workbook workbook) {
		try {
			// levels芯片等级
			{
				Sheet sheet = workbook.getSheetAt(3);
				int length = sheet.getLastRowNum() + 1;

				int start = 2;
				DataFormatter format = new DataFormatter();
				for (int i = start; i < length; i++) {
					Row row = sheet.getRow(i);
					if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
						continue;
					}
					int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
					int lv = Integer.valueOf(format.formatCellValue(row.getCell(1)));
					int gp = Integer.valueOf(format.formatCellValue(row.getCell(2)));
					int exp = Integer.valueOf(format.formatCellValue(row.getCell(3)));
					int decomposeExp = Integer.valueOf(format.formatCellValue(row.getCell(4)));
					HuntingGroundChipLevelTemplate level = new HuntingGroundChipLevelTemplate();
					level.setId(id);
					level.setLv(lv);
					level.setGp(gp);
					level.setExp(exp);
					level.setDecomposeExp(decomposeExp);
					// Duplicate lv values overwrite, so only the last row for each level survives.
					levels.put(lv, level);
				}

				// Bounds are chained in ascending level order because each level's lower bound is
				// the previous level's upper bound, which must already be set.
				List<HuntingGroundChipLevelTemplate> sortLevels = new ArrayList<>(levels.values());
				Collections.sort(sortLevels, new Comparator<HuntingGroundChipLevelTemplate>() {
					@Override
					public int compare(HuntingGroundChipLevelTemplate o1, HuntingGroundChipLevelTemplate o2) {
						return o1.getLv() - o2.getLv();
					}

				});
				for (HuntingGroundChipLevelTemplate sortLevel : sortLevels) {
					int lower = 0;
					int upper = 0;
					// Worked example: lv 1 with exp 100 gives [0,100); lv 2 with exp 200 gives
					// lower 100 and upper 300. Any level other than 1 needs level lv-1 present. If
					// it is absent, the get returns null and the call throws; the catch logs it,
					// and the levels after it get no bounds.
					if (sortLevel.getLv() != 1) {
						HuntingGroundChipLevelTemplate upSortLevel = levels.get(sortLevel.getLv() - 1);
						lower = upSortLevel.getUpper();
						upper = lower + sortLevel.getExp();
						// An exp of -1 collapses the level to a zero-width range at the previous
						// upper bound, for example lower = upper = 300.
						// getHuntingGroundChipLevelTemplateByExp matches such a level only by
						// exact equality.
						if (sortLevel.getExp() == -1) {
							upper = upSortLevel.getUpper();
						}
					} else {
						lower = 0;
						upper = sortLevel.getExp();
					}
					sortLevel.setLower(lower);
					sortLevel.setUpper(upper);
					logger.info("chip lv:[id:" + sortLevel.getId() + ",lv:" + sortLevel.getLv() + ",exp:"
							+ sortLevel.getExp() + ",lower:" + sortLevel.getLower() + ",upper:" + sortLevel.getUpper()
							+ ",decomposeExp:" + sortLevel.getDecomposeExp() + "]");
				}

			}
		} catch (Exception e) {
			logger.error("load tpl_rpg_chips levels error", e);
		}
	}

	private void updateChipMod(Workbook workbook) {
		try {
			// chipMods芯片模组
			{
				Sheet sheet = workbook.getSheetAt(4);
				int length = sheet.getLastRowNum() + 1;

				int start = 2;
				DataFormatter format = new DataFormatter();
				for (int i = start; i < length; i++) {
					Row row = sheet.getRow(i);
					if (row == null || StringUtils.isEmpty(format.formatCellValue(row.getCell(0)))) {
						continue;
					}
					int id = Integer.valueOf(format.formatCellValue(row.getCell(0)));
					String modName = format.formatCellValue(row.getCell(1));
					String desc = format.formatCellValue(row.getCell(2));
					int chipModId = Integer.valueOf(format.formatCellValue(row.getCell(3)));
					int suitsNum = Integer.valueOf(format.formatCellValue(row.getCell(4)));
					String skillsId = format.formatCellValue(row.getCell(5));
					HuntingGroundChipModTemplate huntingGroundChipModTemplate = new HuntingGroundChipModTemplate();
					huntingGroundChipModTemplate.setId(id);
					huntingGroundChipModTemplate.setModName(modName);
					huntingGroundChipModTemplate.setDesc(desc);
					huntingGroundChipModTemplate.setChipMod(chipModId);
					huntingGroundChipModTemplate.setSuitsNum(suitsNum);
					huntingGroundChipModTemplate.setSkillsId(skillsId);
					// Rows sharing a chip mod id collect in one list in sheet order before the
					// sort below.
					List<HuntingGroundChipModTemplate> list = chipMods.computeIfAbsent(chipModId,
							(key) -> new ArrayList<>());
					list.add(huntingGroundChipModTemplate);
				}
				// Sorting in place by suitsNum lets callers walk each list from the smallest to
				// the largest suit count.
				for (Map.Entry<Integer, List<HuntingGroundChipModTemplate>> entry : chipMods.entrySet()) {
					List<HuntingGroundChipModTemplate> sortLevels = entry.getValue();
					Collections.sort(sortLevels, new Comparator<HuntingGroundChipModTemplate>() {
						@Override
						public int compare(HuntingGroundChipModTemplate o1, HuntingGroundChipModTemplate o2) {
							return o1.getSuitsNum() - o2.getSuitsNum();
						}

					});
				}
			}
		} catch (Exception e) {
			logger.error("load tpl_rpg_chips chipMods error", e);
		}
	}

	/**
	 * The maps are not cleared first, so calling update again overwrites entries with matching
	 * keys and keeps the rest. If opening the chips file fails, none of the four readers run and
	 * their maps stay as they were.
	 */
	public void update() {
		updateName();
		unlockRandomProp();
		logger.info("开始加载tpl_rpg_chips模板表--------------" + System.currentTimeMillis());
		Workbook workbook = null;
		try {
			workbook = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rpg_chips.xlsx"), null, true);
			updatePropRandomPool(workbook);
			updatePropLevel(workbook);
			updateLevel(workbook);
			updateChipMod(workbook);
		} catch (Exception e) {
			logger.error("load tpl_rpg_chips error", e);
		} finally {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_rpg_chips模板表结束--------------" + System.currentTimeMillis());
	}

	@PostConstruct
	public void init() {
		update();
	}

	/**
	 * Returns null when prop was never loaded.
	 */
	public HuntingGroundChipPropNameTemplate getHuntingGroundChipPropNameTemplate(String prop) {
		if (propNames.containsKey(prop)) {
			return propNames.get(prop);
		}
		return null;
	}

	/**
	 * Builds the same "group@lv" key used during loading; returns null when that pair is absent.
	 */
	public HuntingGroundChipPropLevelTemplate getHuntingGroundChipPropLevelTemplate(String basePropGroup, int lv) {
		String id = basePropGroup + "@" + lv;
		if (propLevels.containsKey(id)) {
			return propLevels.get(id);
		}
		return null;
	}

	public HuntingGroundChipLevelTemplate getHuntingGroundChipLevelTemplateByLv(int lv) {
		if (levels.containsKey(lv)) {
			return levels.get(lv);
		}
		return null;
	}

	/**
	 * Scans all levels for a half-open range [lower, upper) that holds exp; the second clause lets
	 * a zero-width level match its single value. With the example bounds above, exp 100 and exp
	 * 299 both return level 2. Negative exp, or exp at or above every upper bound with no
	 * zero-width level at that value, returns null.
	 */
	public HuntingGroundChipLevelTemplate getHuntingGroundChipLevelTemplateByExp(int exp) {
		for (Map.Entry<Integer, HuntingGroundChipLevelTemplate> entry : levels.entrySet()) {
			HuntingGroundChipLevelTemplate huntingGroundChipLevelTemplate = entry.getValue();
			if ((huntingGroundChipLevelTemplate.getLower() <= exp && exp < huntingGroundChipLevelTemplate.getUpper())
					|| (exp == huntingGroundChipLevelTemplate.getLower()
							&& huntingGroundChipLevelTemplate.getLower() == huntingGroundChipLevelTemplate.getUpper())) {
				return huntingGroundChipLevelTemplate;
			}
		}
		return null;
	}

	/**
	 * Builds a fresh weighted pool on each call from the named pool's rows, leaving out rows whose
	 * prop is in excludeIds; excludeIds must not be null. An unknown pool name or a fully excluded
	 * pool adds nothing, and what getObject returns then is up to RandomPool.
	 */
	public HuntingGroundChipPropRandomPoolTemplate getHuntingGroundChipPropRandomPoolTemplate(String pool,
			List<String> excludeIds) {
		RandomPool<HuntingGroundChipPropRandomPoolTemplate> randomPool = new RandomPool<>();
		if (propRandomPools.containsKey(pool)) {
			Map<Integer, HuntingGroundChipPropRandomPoolTemplate> propRandomPool = propRandomPools.get(pool);
			for (Map.Entry<Integer, HuntingGroundChipPropRandomPoolTemplate> entry : propRandomPool.entrySet()) {
				HuntingGroundChipPropRandomPoolTemplate huntingGroundChipPropRandomPoolTemplate = entry.getValue();
				if (!excludeIds.contains(huntingGroundChipPropRandomPoolTemplate.getProp())) {
					randomPool.setObject(huntingGroundChipPropRandomPoolTemplate,
							huntingGroundChipPropRandomPoolTemplate.getWeight());
				}
			}
		}
		return randomPool.getObject();
	}

	/**
	 * id is a row id from the random pool sheet, and an unknown id returns -1 without drawing. For
	 * example, min 5 and max 8 yield a value from 5 through 8.
	 */
	public int getHuntingGroundChipPropRandomPoolTemplateValue(int id) {
		if (allPropRandomPools.containsKey(id)) {
			HuntingGroundChipPropRandomPoolTemplate huntingGroundChipPropRandomPoolTemplate = allPropRandomPools.get(id);
			// The upper bound of nextInt is exclusive, so max + 1 is passed to include max; min
			// must not exceed max or the call throws.
			return ThreadLocalRandom.current().nextInt(huntingGroundChipPropRandomPoolTemplate.getMin(),
					huntingGroundChipPropRandomPoolTemplate.getMax() + 1);
		}
		return -1;
	}

	/**
	 * Collects the values of every threshold at or below lv, in threshold order; lv below 5 gives
	 * an empty list.
	 */
	public List<Integer> unlockRandomProp(int lv) {
		List<Integer> result = new ArrayList<>();
		for (Map.Entry<Integer, Integer> entry : unlockRandomProps.entrySet()) {
			if (entry.getKey() <= lv) {
				result.add(entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Returns the stored sorted list itself, so a caller's changes alter the loaded data; unknown
	 * ids get an immutable empty list.
	 */
	public List<HuntingGroundChipModTemplate> getHuntingGroundChipModTemplates(int chipMod) {
		if (chipMods.containsKey(chipMod)) {
			return chipMods.get(chipMod);
		}
		return Collections.emptyList();
	}

	/**
	 * Fixed value, not read from any sheet.
	 */
	public int getGPCoefficient() {
		return 16;
	}

	/**
	 * 芯片随机属性
	 * 
	 * @param chipId           芯片id
	 * @param pool             属性池id
	 * @param randomProperties 芯片随机属性数组结构
	 * @param service          定义芯片模板对应的服务
	 */
	public static void generateRandomProp(int chipId, String pool, List<HuntingGroundChipProperty> randomProperties,
			HuntingGroundChipTemplateService service) {
		// Properties already on the chip are excluded so that the draw never repeats a prop the
		// chip has.
		List<String> excludeIds = new ArrayList<>();
		if (randomProperties != null && !randomProperties.isEmpty()) {
			for (HuntingGroundChipProperty huntingGroundChipProperty : randomProperties) {
				excludeIds.add(huntingGroundChipProperty.getProperty());
			}
		}
		System.out.println(StringUtils.join(excludeIds, ","));
		HuntingGroundChipPropRandomPoolTemplate huntingGroundChipPropRandomPoolTemplate = service
				.getHuntingGroundChipPropRandomPoolTemplate(pool, excludeIds);
		if (huntingGroundChipPropRandomPoolTemplate != null) {
			// sortValue is one past the current count, so the first added property gets 1 and the
			// fourth gets 4. randomProperties must be non-null here because it is read and
			// appended to.
			int sortValue = randomProperties.size() + 1;
			String property = huntingGroundChipPropRandomPoolTemplate.getProp();
			// The chosen row id is stored as range, which is the key
			// getHuntingGroundChipPropRandomPoolTemplateValue accepts to roll a value between that
			// row's min and max.
			int range = huntingGroundChipPropRandomPoolTemplate.getId();
			HuntingGroundChipProperty huntingGroundChipProperty = new HuntingGroundChipProperty();
			huntingGroundChipProperty.setProperty(property);
			// The value starts at 0 and the entry is locked; nothing in this method rolls it.
			huntingGroundChipProperty.setValue(0);
			huntingGroundChipProperty.setLock(Boolean.TRUE);
			huntingGroundChipProperty.setRange(range);
			huntingGroundChipProperty.setSortValue(sortValue);
			randomProperties.add(huntingGroundChipProperty);
		} else {
			System.out.println("generateRandomProp id:" + chipId + " pool:" + pool + ",excludeIds:"
					+ StringUtils.join(excludeIds, ",") + " failure,reason huntingGroundChipPropRandomPoolTemplate not found");
		}
	}

	/**
	 * Builds the service without Spring, so init is called directly, then draws four times into
	 * one list. Each round excludes earlier picks, so at most four distinct props result, and a
	 * round whose draw returns null prints a failure line instead.
	 */
	public static void main(String[] args) {
		HuntingGroundChipTemplateService service = new HuntingGroundChipTemplateService();
		service.init();
		int chipId = 180;
		String pool = "10113";
		List<HuntingGroundChipProperty> randomProperties = new ArrayList<>();
		for (int j = 0; j < 4; j++) {
			generateRandomProp(chipId, pool, randomProperties, service);
		}
	}
}
