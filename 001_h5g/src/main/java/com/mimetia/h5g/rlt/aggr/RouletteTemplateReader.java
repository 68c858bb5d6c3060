/*
 * Parses the prize-wheel workbook into roulette configurations for the executor passed to the base
 * reader. doRead first walks sheet 0 and builds a map from reward id to Reward. It then walks
 * sheet 2, resolving each row's pipe-separated reward ids against that map and pairing them by
 * position with pipe-separated rates. Any exception stops parsing and returns the wheels collected
 * so far.
 */
package com.mimetia.h5g.rlt.aggr;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class RouletteTemplateReader extends AbstractTemplateReader<List<Roulette>> {

	public RouletteTemplateReader(Consumer<List<Roulette>> executor) {
		super(executor);
	}

	public String getFileName() {
		return "tpl_prizewheel.xlsx";
	}

	/**
	 * 读取配置文件
	 * 
	 * @param file
	 */
	@Override
	public List<Roulette> doRead(File file) {
		Workbook wb = null;
		DataFormatter format = new DataFormatter();
		List<Roulette> list = new ArrayList<>();
		Map<Integer, Reward> rewardMap = new HashMap<>();
		try {
			wb = WorkbookFactory.create(file, null, true);
			Sheet sheet = wb.getSheetAt(0);
			int rownum = sheet.getLastRowNum() + 1;
			// Row indexes start at 0, so rows 0 to 2 are not read in either sheet.
			int dataStartRownum = 3;
			for (int rn = dataStartRownum; rn < rownum; rn++) {
				Row row = sheet.getRow(rn);
				if (row == null)
					continue;
				// id
				Cell cell = row.getCell(1);
				// Rows whose id cell is missing or formats as empty are skipped; any other
				// non-numeric id throws in Integer.valueOf and ends the whole read.
				if (cell == null || StringUtils.isEmpty(format.formatCellValue(cell))) {
					continue;
				}
				// parse
				int id = Integer.valueOf(format.formatCellValue(cell));
				String reward = format.formatCellValue(row.getCell(2));
				String tips = format.formatCellValue(row.getCell(3));
				// The icon must be numeric or the read aborts; it is then handed to Reward as
				// text.
				int icon = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				int type = Integer.valueOf(format.formatCellValue(row.getCell(5)));
				int itemId = Integer.valueOf(format.formatCellValue(row.getCell(6)));
				int num = Integer.valueOf(format.formatCellValue(row.getCell(7)));
				String params = format.formatCellValue(row.getCell(8));

				// A later row with the same id replaces the earlier Reward in the map.
				rewardMap.put(id, new Reward(id, reward, tips, icon + "", type, itemId, num, params));
			}

			// Wheels come from sheet index 2; sheet index 1 is not read.
			sheet = wb.getSheetAt(2);
			rownum = sheet.getLastRowNum() + 1;
			for (int rn = dataStartRownum; rn < rownum; rn++) {
				Row row = sheet.getRow(rn);
				if (row == null)
					continue;
				// id
				Cell cell = row.getCell(0);
				// Unlike the reward sheet, only a missing id cell is skipped here; an empty id
				// cell throws and ends the read.
				if (cell == null) {
					continue;
				}
				// parse
				int id = Integer.valueOf(format.formatCellValue(cell));
				String reward = format.formatCellValue(row.getCell(1));
				if (StringUtils.isEmpty(reward)) {
					continue;
				}
				// With rewards "3|5|9", ids 3, 5 and 9 are looked up in order, and ids absent from
				// rewardMap are dropped. The LinkedHashMap keeps the remaining ids in sheet order.
				String[] rewardIds = reward.split("\\|");
				Map<Integer, Reward> rewardData = new LinkedHashMap<>();
				for (String rewardId : rewardIds) {
					if (!rewardMap.containsKey(Integer.valueOf(rewardId))) {
						continue;
					}
					Reward value = rewardMap.get(Integer.valueOf(rewardId));
					rewardData.put(Integer.valueOf(rewardId), value);
				}
				String rate = format.formatCellValue(row.getCell(2));
				// A row with no rate text is skipped even if its rewards resolved.
				if (StringUtils.isEmpty(rate)) {
					continue;
				}
				String[] rates = rate.split("\\|");
				Map<Integer, Integer> rateData = new LinkedHashMap<>();
				// Rates pair with rewardIds by position, not with the filtered rewardData. With
				// rewards "3|5|9", rates "10|20|70" and id 5 unknown, rateData becomes {3=10,
				// 9=70}; entries beyond the shorter list are ignored.
				for (int i = 0; i < rates.length && i < rewardIds.length; i++) {
					if (!rewardData.containsKey(Integer.valueOf(rewardIds[i]))) {
						continue;
					}
					rateData.put(Integer.valueOf(rewardIds[i]), Integer.valueOf(rates[i]));
				}
				// Guarantee, start time and end time must be numeric text; anything else throws
				// and ends the read.
				int guarantee = Integer.valueOf(format.formatCellValue(row.getCell(3)));
				int startTime = Integer.valueOf(format.formatCellValue(row.getCell(4)));
				int endTime = Integer.valueOf(format.formatCellValue(row.getCell(5)));

				Roulette roulette = new Roulette();
				roulette.setId(id);
				roulette.setRates(rateData);
				roulette.setRewards(rewardData);
				roulette.setGuarantee(guarantee);
				roulette.setStartTime(startTime);
				roulette.setEndTime(endTime);

				list.add(roulette);
			}
		} catch (Exception e) {
			// The exception is only printed, and the caller receives the wheels parsed before it,
			// possibly an empty list.
			e.printStackTrace();
		} finally {
			try {
				// The workbook was opened read-only and is closed here even after a failure; a
				// close error is ignored.
				if (wb != null)
					wb.close();
			} catch (IOException e) {
				;
			}
		}
		return list;
	}
}
