/*
 * Loads milestone templates once, at bean initialisation, from the first sheet of
 * tpl_rankLevelAward.xlsx on the classpath. Each data row becomes a LeagueProgressTemplate that is
 * kept both in an id-sorted list and in a map keyed by id. getAll, getKingByKingLv and getById
 * only read those two collections, so they see whatever update left there.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueProgressTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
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
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * 天梯成就模板服务类
 *
 */
@Component
public class LeagueProgressTemplateService {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private List<LeagueProgressTemplate> leagueProgressTemplates = new ArrayList<>();
	private Map<Integer, LeagueProgressTemplate> leagueProgresses = new HashMap<>();

	public void update() {
		logger.info("开始加载tpl_rankLevelAward模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			// The workbook is opened read-only with no password.
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_rankLevelAward.xlsx"), null, true);
			Sheet sheet = wb.getSheetAt(0);
			int length = sheet.getLastRowNum() + 1;
			// Rows 0 to 2 are skipped; data is read from index 3 through the last row, and missing
			// rows are passed over.
			int start = 3;
			DataFormatter format = new DataFormatter();
			for (int i = start; i < length; ++i) {
				Row row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				// A row is skipped when column 0 reads "noexport"; a non-text cell there makes
				// getStringCellValue throw, which ends the whole load through the catch below.
				if (row.getCell(0) == null || !"noexport".equals(row.getCell(0).getStringCellValue())) {
					String value = format.formatCellValue(row.getCell(1));
					// A blank id cell or an id of 0 skips the row.
					if (!StringUtils.isEmpty(value)) {
						int id = Integer.valueOf(value);
						if (id != 0) {
							// Columns 2 to 12 map in order to lv, score, texts, icons, reward
							// type, item id, amount and rank icon; a non-numeric value in a
							// numeric column throws and stops loading, leaving earlier rows in
							// place unsorted.
							int lv = Integer.valueOf(format.formatCellValue(row.getCell(2)));
							int score = Integer.valueOf(format.formatCellValue(row.getCell(3)));
							String rankName = format.formatCellValue(row.getCell(4));
							String reward = format.formatCellValue(row.getCell(5));
							String tips = format.formatCellValue(row.getCell(6));
							int icon = Integer.valueOf(format.formatCellValue(row.getCell(7)));
							int iconBg = Integer.valueOf(format.formatCellValue(row.getCell(8)));
							int type = Integer.valueOf(format.formatCellValue(row.getCell(9)));
							int itemId = Integer.valueOf(format.formatCellValue(row.getCell(10)));
							int number = Integer.valueOf(format.formatCellValue(row.getCell(11)));
							int rankIcon = Integer.valueOf(format.formatCellValue(row.getCell(12)));

							LeagueProgressTemplate leagueProgressTemplate = new LeagueProgressTemplate();
							leagueProgressTemplate.setId(id);
							leagueProgressTemplate.setLv(lv);
							leagueProgressTemplate.setScore(score);
							leagueProgressTemplate.setRankName(rankName);
							leagueProgressTemplate.setReward(reward);
							leagueProgressTemplate.setTips(tips);
							leagueProgressTemplate.setIcon(icon);
							leagueProgressTemplate.setIconBg(iconBg);
							leagueProgressTemplate.setType(type);
							leagueProgressTemplate.setItemId(itemId);
							leagueProgressTemplate.setNumber(number);
							leagueProgressTemplate.setRankIcon(rankIcon);

							leagueProgressTemplates.add(leagueProgressTemplate);
							// With a duplicate id the map keeps the later row while the list keeps
							// both.
							leagueProgresses.put(leagueProgressTemplate.getId(), leagueProgressTemplate);
						}
					}
				}
			}
			// Sorting by ascending id makes getAll and getKingByKingLv follow id order.
			leagueProgressTemplates.sort(new Comparator<LeagueProgressTemplate>() {
				@Override
				public int compare(LeagueProgressTemplate o1, LeagueProgressTemplate o2) {
					return o1.getId() - o2.getId();
				}
			});
		} catch (Exception e) {
			logger.error("load tpl_rankLevelAward error", e);
		} finally {
			// A failure while closing the workbook is ignored.
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}

		logger.info("加载tpl_rankLevelAward模板表结束--------------" + System.currentTimeMillis());
	}

	@PostConstruct
	public void init() {
		this.update();
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<LeagueProgressTemplate> getAll() {
		return leagueProgressTemplates;
	}

	/**
	 * Returns the lowest-id template whose lv equals kingLv, or null when none matches.
	 */
	public LeagueProgressTemplate getKingByKingLv(int kingLv) {
		for (LeagueProgressTemplate dto : leagueProgressTemplates) {
			if (dto.getLv() == kingLv) {
				return dto;
			}
		}
		return null;
	}

	/**
	 * Returns null for an id that was not loaded.
	 */
	public LeagueProgressTemplate getById(int id) {
		return leagueProgresses.get(id);
	}

}
