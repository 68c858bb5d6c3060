/*
 * Loads the level-reward templates into a map keyed by level, reading the first sheet of the
 * classpath workbook tpl/tpl_playerLevelReward.xlsx. It loads once at startup through init and
 * again whenever update is called. Each usable row yields a LevelRewardTemplate with its pack id,
 * its count and a list of display rewards resolved against TemplateService's item maps.
 * LevelRewardRechargeService reads the map to list rewards and to look up the pack for a claimed
 * level.
 */
package com.mimetia.h5g.lrr.service;

import com.mimetia.h5g.lrr.aggr.LevelRewardTemplate;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

/**
 * 等级充值奖励模板
 *
 */
@Service
public class LevelRewardTemplateService {
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private TemplateService templateService;

	/**
	 * Keyed by level. update adds to this map without clearing it, so a reload replaces entries
	 * for levels still in the sheet and keeps the rest.
	 */
	private Map<Integer, LevelRewardTemplate> levelRewardTemplates = new LinkedHashMap<>();

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

	public void update() {
		logger.info("开始加载tpl_playerLevelReward模板表--------------" + System.currentTimeMillis());

		Workbook wb = null;
		try {
			// The workbook is opened read-only with no password and closed in the finally block.
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_playerLevelReward.xlsx"), null, true);
			Sheet sheet = wb.getSheetAt(0);

			// getLastRowNum is zero-based, so adding one gives the row count to loop over.
			int length = sheet.getLastRowNum() + 1;

			// Data starts at the fifth row (index 4); the rows above it are not read.
			int start = 4;
			DataFormatter format = new DataFormatter();
			for (int i = start; i < length; i++) {
				Row row = sheet.getRow(i);
				if (null == row) {
					continue;
				}

				//首列标记为noexport的行跳过
				if (null != row.getCell(0) && "noexport".equals(row.getCell(0).getStringCellValue())) {
					continue;
				}

				String value = format.formatCellValue(row.getCell(1));
				// Rows with an empty id in the second column, or an id of 0, are skipped.
				if (StringUtils.isEmpty(value)) {
					continue;
				}

				int id = Integer.valueOf(value);
				if (id == 0) {
					continue;
				}

				// Columns three to six hold the level, pack id, pack count and display-reward
				// string. A non-numeric value makes Integer.valueOf throw, and the outer catch
				// then ends the whole load, keeping the rows read so far.
				int level = Integer.valueOf(format.formatCellValue(row.getCell(2)));
				int rewardId = Integer.valueOf(format.formatCellValue(row.getCell(3)));
				int number = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				String showReward = format.formatCellValue(row.getCell(5));

				LevelRewardTemplate levelRewardTemplate = new LevelRewardTemplate();

				levelRewardTemplate.setId(id);
				levelRewardTemplate.setLevel(level);
				levelRewardTemplate.setRewardId(rewardId);
				levelRewardTemplate.setNumber(number);
				levelRewardTemplate.setShowReward(showReward);

				List<RewardVo> showRewardList = new ArrayList<>();
				if (StringUtils.isNotEmpty(showReward)) {
					// The display string lists entries separated by @, each written as
					// kind|itemId|count; for example 1|100|2@5|300|1 yields item 100 from the
					// weapon map with count 2 and item 300 from the random-pack map with count 1.
					String[] values = showReward.split("@");
					for (String v : values) {
						String[] kv = v.split("\\|");

						int kind = Integer.valueOf(kv[0]);
						int itemId = Integer.valueOf(kv[1]);
						int itemNumber = Integer.valueOf(kv[2]);

						try {
							// Kinds 1 to 5 and 8 pick the weapon, character, prop, pack,
							// random-pack and wing maps, and any other kind is logged and left
							// out. A failure while building one entry's RewardVo is logged, and
							// only that entry is skipped.
							if (kind == 1) {
								showRewardList.add(RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(itemId), itemNumber));
							} else if (kind == 2) {
								showRewardList.add(RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(itemId), itemNumber));
							} else if (kind == 3) {
								showRewardList.add(RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(itemId), itemNumber));
							} else if (kind == 4) {
								showRewardList.add(RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(itemId), itemNumber));
							} else if (kind == 5) {
								showRewardList.add(RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(itemId), itemNumber));
							} else if (kind == 8) {
								showRewardList.add(RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(itemId), itemNumber));
							} else {
								logger.warn("id:{} level:{} rewardId:{} reward:{} reward type error", id, level, rewardId, v);
							}
						} catch (Exception e) {
							logger.error("find id:{} level:{} rewardId:{} reward:{} failure", id, level, rewardId, v, e);
						}
					}
				}

				// The list is set only when at least one entry was added; otherwise the template
				// keeps its own default.
				if (!showRewardList.isEmpty()) {
					levelRewardTemplate.setShowRewardList(showRewardList);
				}

				// A later row with the same level overwrites an earlier one.
				levelRewardTemplates.put(levelRewardTemplate.getLevel(), levelRewardTemplate);
			}
		} catch (Exception e) {
			logger.error("load tpl_playerLevelReward error", e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException ignore) {
			}
		}
		logger.info("加载tpl_playerLevelReward模板表结束--------------" + System.currentTimeMillis());
	}

	@PostConstruct
	public void init() {
		update();
	}

	public Map<Integer, LevelRewardTemplate> getLevelRewardTemplates() {
		return levelRewardTemplates;
	}

	public LevelRewardTemplate getLevelRewardTemplateByLevel(int level) {
		return levelRewardTemplates.get(level);
	}
}
