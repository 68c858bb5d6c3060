/*
 * Loads the shop template workbook tpl/tpl_rpgShop.xlsx from the classpath into two in-memory
 * maps, one of shop templates and one of item templates, and serves lookups from them. update,
 * which init calls, must run updateMall before updateItems, because each item row is attached to
 * the shop template whose id it names. Each item row also gets a RewardVo, which getReward builds
 * from the archive maps of TemplateService.
 */
package com.mimetia.h5g.hgm.service;

import com.google.gson.Gson;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallItemTemplate;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallTemplate;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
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
 * rpgShop打猎小店 加载模板表模块
 */
@Component
public class HuntingGroundMallTemplateService {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Shop templates keyed by shop id. The LinkedHashMap keeps them in the order their rows were
	 * read, and a repeated id replaces the earlier template.
	 */
	private Map<Integer, HuntingGroundMallTemplate> huntingGroundMalls = new LinkedHashMap<>();

	/**
	 * Item templates of all shops, keyed by item id, in row order.
	 */
	private Map<Integer, HuntingGroundMallItemTemplate> huntingGroundMallItems = new LinkedHashMap<>();

	//模板数据服务
	@Autowired
	private TemplateService templateService;

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	//按类型通过 RewardVo 的静态方法ofXXX 构建奖励对象
	private RewardVo getReward(Integer kind, Integer id, Integer number) {
		// Each kind from 1 to 8 picks one archive map of TemplateService, looks up the id there
		// and wraps it with the matching RewardVo factory and the given number. Any other kind
		// logs a warning and returns null.
		RewardVo reward = null;
		try {
			if (kind == 1) {
				reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap()
						.get(id), number);
			} else if (kind == 2) {
				reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap()
						.get(id), number);
			} else if (kind == 3) {
				reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
			} else if (kind == 4) {
				reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
			} else if (kind == 5) {
				reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap()
						.get(id), number);
			} else if (kind == 6) {
				reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap()
						.get(id), number, null);
			} else if (kind == 7) {
				reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap()
						.get(id), number);
			} else if (kind == 8) {
				reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
			} else {
				logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
			}
		} catch (Exception e) {
			// Any failure while building the reward, such as a null kind failing to unbox, is
			// logged, and the method returns null.
			logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
		}
		return reward;
	}

	/**
	 * Reads shop templates from the second sheet (index 1), and each data row becomes one
	 * HuntingGroundMallTemplate stored under its id.
	 */
	private void updateMall(Workbook wb) {
		Sheet sheet = wb.getSheetAt(1);
		// getLastRowNum is zero-based, so adding 1 gives the row count. With a last row index of
		// 10, the loop visits rows 2 through 10.
		int length = sheet.getLastRowNum() + 1;
		// Rows 0 and 1 are never read as data.
		final int START = 2;
		DataFormatter format = new DataFormatter();
		for (int i = START; i < length; i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				String value = format.formatCellValue(row.getCell(0));
				// Rows with an empty first cell are skipped. A non-numeric id or other required
				// number cell throws NumberFormatException, which ends the load; update then
				// catches and logs it.
				if (StringUtils.isEmpty(value)) {
					continue;
				}
				int id = Integer.valueOf(value);
				String name = format.formatCellValue(row.getCell(1));
				int onShellTime = Integer.valueOf(format.formatCellValue(row.getCell(2)));
				int offShellTime = Integer.valueOf(format.formatCellValue(row.getCell(3)));
				int moneyType = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				// Only the exact text 1 counts as true; 0, empty or any other text gives false.
				boolean exchange = "1".equals(format.formatCellValue(row.getCell(5)));
				int changeMoney = Integer.valueOf(format.formatCellValue(row.getCell(6)));
				double moneyNum = Double.valueOf(format.formatCellValue(row.getCell(7)));
				// Empty channel limit and sort cells default to 0, unlike the other number cells,
				// which must be filled.
				int channelLimit = Integer.valueOf(StringUtils.defaultIfEmpty(format.formatCellValue(row.getCell(8)), "0"));
				int sort = Integer.valueOf(StringUtils.defaultIfEmpty(format.formatCellValue(row.getCell(9)), "0"));
				
				HuntingGroundMallTemplate huntingGroundMall = new HuntingGroundMallTemplate();
				huntingGroundMall.setId(id);
				huntingGroundMall.setName(name);
				huntingGroundMall.setOnShellTime(onShellTime);
				huntingGroundMall.setOffShellTime(offShellTime);
				huntingGroundMall.setMoneyType(moneyType);
				huntingGroundMall.setExchange(exchange);
				huntingGroundMall.setChangeMoney(changeMoney);
				huntingGroundMall.setMoneyNum(moneyNum);
				huntingGroundMall.setChannelLimit(channelLimit);
				huntingGroundMall.setSort(sort);

				logger.info("huntingGroundMall:{}", new Gson().toJson(huntingGroundMall));
				huntingGroundMalls.put(id, huntingGroundMall);
			}
		}
	}

	/**
	 * Reads item templates from the first sheet (index 0) under the same row rules, then sorts
	 * each shop's item list.
	 */
	private void updateItems(Workbook wb) {
		Sheet sheet = wb.getSheetAt(0);
		int length = sheet.getLastRowNum() + 1;
		final int START = 2;
		DataFormatter format = new DataFormatter();
		for (int i = START; i < length; i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				String value = format.formatCellValue(row.getCell(0));
				if (StringUtils.isEmpty(value)) {
					continue;
				}
				int id = Integer.valueOf(value);
				String name = format.formatCellValue(row.getCell(1));
				String comment = format.formatCellValue(row.getCell(2));
				int mallId = Integer.valueOf(format.formatCellValue(row.getCell(3)));
				int type = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				int tid = Integer.valueOf(format.formatCellValue(row.getCell(5)));
				int groupNumber = Integer.valueOf(format.formatCellValue(row.getCell(6)));
				int groupLimitNumber = Integer.valueOf(format.formatCellValue(row.getCell(7)));
				int groupPrice = Integer.valueOf(format.formatCellValue(row.getCell(8)));
				boolean lock = "1".equals(format.formatCellValue(row.getCell(9)));
				int sort = Integer.valueOf(format.formatCellValue(row.getCell(10)));
				boolean shelf = "1".equals(format.formatCellValue(row.getCell(11)));
				int onShelfTime = Integer.valueOf(format.formatCellValue(row.getCell(12)));
				int offShelfTime = Integer.valueOf(format.formatCellValue(row.getCell(13)));
				int limitType = Integer.valueOf(format.formatCellValue(row.getCell(14)));
				// Unlike the other number cells, a bad limitScore cell does not end the load.
				long limitScore = 0L;
				try {
					limitScore = Long.valueOf(format.formatCellValue(row.getCell(15)));
				} catch (Exception e) {
					//无法解析时保留默认值0
				}
				String tag = format.formatCellValue(row.getCell(16));
				// The reward uses the row's type as the kind, tid as the id and groupNumber as the
				// count, and it is null when getReward cannot build it.
				RewardVo rewardVo = getReward(type, tid, groupNumber);
				HuntingGroundMallItemTemplate huntingGroundMallItem = new HuntingGroundMallItemTemplate();
				huntingGroundMallItem.setId(id);
				huntingGroundMallItem.setName(name);
				huntingGroundMallItem.setComment(comment);
				huntingGroundMallItem.setMallId(mallId);
				huntingGroundMallItem.setType(type);
				huntingGroundMallItem.setTid(tid);
				huntingGroundMallItem.setGroupNumber(groupNumber);
				huntingGroundMallItem.setGroupLimitNumber(groupLimitNumber);
				huntingGroundMallItem.setGroupPrice(groupPrice);
				huntingGroundMallItem.setLock(lock);
				huntingGroundMallItem.setSort(sort);
				huntingGroundMallItem.setShelf(shelf);
				huntingGroundMallItem.setOnShelfTime(onShelfTime);
				huntingGroundMallItem.setOffShelfTime(offShelfTime);
				huntingGroundMallItem.setLimitType(limitType);
				huntingGroundMallItem.setLimitScore(limitScore);
				huntingGroundMallItem.setRewardVo(rewardVo);
				huntingGroundMallItem.setTag(tag);
				huntingGroundMallItems.put(id, huntingGroundMallItem);

				// Relies on updateMall having already loaded the shop that mallId names.
				HuntingGroundMallTemplate huntingGroundMall = huntingGroundMalls.get(mallId);
				huntingGroundMall.getItems().add(huntingGroundMallItem);
			}
		}
		// Sorts every shop's items by ascending sort value, so sorts 3, 1, 2 come out as 1, 2, 3.
		// Collections.sort is stable, so items with equal sort values keep their row order.
		for (Map.Entry<Integer, HuntingGroundMallTemplate> entry : huntingGroundMalls.entrySet()) {
			Collections.sort(entry.getValue().getItems(), new Comparator<HuntingGroundMallItemTemplate>() {
				@Override
				public int compare(HuntingGroundMallItemTemplate o1, HuntingGroundMallItemTemplate o2) {
					return o1.getSort() - o2.getSort();
				}
			});
		}
	}

	/**
	 * Reloads both maps from the classpath workbook and logs the start and end times. The maps are
	 * not cleared first, so templates from an earlier load stay unless a row with the same id
	 * replaces them.
	 */
	public void update() {
		logger.info("开始加载tpl_rpgShop模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			File file = ResourceUtils.getFile("classpath:tpl/tpl_rpgShop.xlsx");
			// A missing file returns without touching the maps; the finally block still runs, but
			// there is no workbook to close.
			if (!file.exists()) {
				logger.info("tpl_rpgShop模板表不存在--------------" + System.currentTimeMillis());
				return;
			}
			// Opens the workbook read-only with no password. Any load error is caught below and
			// logged, possibly after some rows are already in the maps.
			wb = WorkbookFactory.create(file, null, true);
			updateMall(wb);
			updateItems(wb);
		} catch (Exception e) {
			logger.error("load tpl_rpgShop error", e);
		} finally {
			try {
				if (wb != null) {
					// Closing in finally releases the workbook on both success and failure, and an
					// IOException on close is ignored.
					wb.close();
				}
			} catch (IOException e) {
				;
			}
		}
		logger.info("加载tpl_rpgShop模板表结束--------------" + System.currentTimeMillis());
	}

	public void init() {
		update();
	}

	/**
	 * Returns the internal map itself, not a copy.
	 */
	public Map<Integer, HuntingGroundMallTemplate> huntingGroundMalls() {
		return huntingGroundMalls;
	}

	public Map<Integer, HuntingGroundMallItemTemplate> huntingGroundMallItems() {
		return huntingGroundMallItems;
	}

	/**
	 * Returns null for an unknown shop id, and huntingGroundMallItem behaves the same way for item
	 * ids.
	 */
	public HuntingGroundMallTemplate huntingGroundMall(Integer mallId) {
		return huntingGroundMalls.get(mallId);
	}

	public HuntingGroundMallItemTemplate huntingGroundMallItem(Integer mallItemId) {
		return huntingGroundMallItems.get(mallItemId);
	}
}
