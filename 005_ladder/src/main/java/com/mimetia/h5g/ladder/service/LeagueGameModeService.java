/*
 * Loads game-mode templates once, after Spring constructs the bean, from the first sheet of the
 * classpath workbook tpl/tpl_gamemode.xlsx. Only rows whose channel column holds 1 are kept, each
 * as a LeagueGameMode keyed by its mode-type text. getMap and getGameMode only read that map, and
 * destory empties it on shutdown. An exception while reading is logged and stops the load, so rows
 * stored before it stay in the map and later rows are lost.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueGameMode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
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
 * 游戏模式模板service
 */
@Component
public class LeagueGameModeService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**游戏模式模板 key modeType value */
	private Map<String, LeagueGameMode> gameModes = new ConcurrentHashMap<>();

	/**
	 * 根据模板配置文件，初始化游戏模式模板service
	 */
	@PostConstruct
	public void init() {
		logger.info("加载tpl_game_mode模板表开始！！--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			// The workbook is opened read-only (third argument true) with no password.
			// ResourceUtils.getFile needs the resource to exist as a file on disk, not as an entry
			// inside a jar.
			wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_gamemode.xlsx"), null, true);
			Sheet sheet = wb.getSheetAt(0);
			// getLastRowNum is zero-based, so adding 1 gives an exclusive bound; rows 0-3 are
			// headers and data starts at index 4.
			int rownum = sheet.getLastRowNum() + 1;
			int dataStartRownum = 4;
			DataFormatter format = new DataFormatter();
			for (int rn = dataStartRownum; rn < rownum; rn++) {
				logger.info("rn------------------" + rn);
				Row row = sheet.getRow(rn);
				if (row == null) {
					continue;
				}
				// Column 0 must be empty or text; the text "noexport" excludes the row.
				if (row.getCell(0) != null && "noexport".equals(row.getCell(0).getStringCellValue())) {
					continue;
				}

				// A blank id cell reads as 0 and marks an unused row. The id itself is not stored,
				// because the template's id comes from column 2.
				int id = (int) row.getCell(1).getNumericCellValue();

				if (id == 0) {
					continue;
				}

				int modeId = (int) row.getCell(2).getNumericCellValue();

				String modeName = row.getCell(3).getStringCellValue();

				int location = (int) row.getCell(4).getNumericCellValue();

				int tip = (int) row.getCell(5).getNumericCellValue();

				int fightRule = (int) row.getCell(6).getNumericCellValue();

				String rule = format.formatCellValue(row.getCell(7));

				String mapId = format.formatCellValue(row.getCell(8));

				String mapName = format.formatCellValue(row.getCell(9));

				String modeTpye = format.formatCellValue(row.getCell(10));

				// Columns 11 and 13-17 are forced to numeric before they are read, unlike the text
				// columns, which go through DataFormatter.
				Cell cell = row.getCell(11);
				cell.setCellType(CellType.NUMERIC);
				int modeIcon = (int) cell.getNumericCellValue();

				String mapIcon = format.formatCellValue(row.getCell(12));

				cell = row.getCell(13);
				cell.setCellType(CellType.NUMERIC);
				int defaultMap = (int) cell.getNumericCellValue();

				cell = row.getCell(14);
				cell.setCellType(CellType.NUMERIC);
				// Only the value 1 gives true, so 0, 2 or a blank cell all give false.
				boolean pvpKillAd = ((int) cell.getNumericCellValue() == 1 ? Boolean.TRUE : Boolean.FALSE);

				cell = row.getCell(15);
				cell.setCellType(CellType.NUMERIC);
				boolean bioAd = ((int) cell.getNumericCellValue() == 1 ? Boolean.TRUE : Boolean.FALSE);

				cell = row.getCell(16);
				cell.setCellType(CellType.NUMERIC);
				boolean pvpDeadAd = ((int) cell.getNumericCellValue() == 1 ? Boolean.TRUE : Boolean.FALSE);

				cell = row.getCell(17);
				cell.setCellType(CellType.NUMERIC);
				int channel = (int) cell.getNumericCellValue();

				// Rows whose channel is not 1 are parsed but never stored.
				if (channel == 1) {
					LeagueGameMode dto = new LeagueGameMode();
					dto.setId(modeId);
					dto.setModeType(modeTpye);
					dto.setModeName(modeName);
					dto.setModeIcon(modeIcon);
					dto.setLocation(location);
					dto.setTip(tip);
					dto.setFightRule(fightRule);
					dto.setRule(rule);
					dto.setMapId(mapId);
					dto.setMapName(mapName);
					dto.setMapIcon(mapIcon);
					dto.setDefaultMap(defaultMap);
					dto.setPvpKillAd(pvpKillAd);
					dto.setBioAd(bioAd);
					dto.setPvpDeadAd(pvpDeadAd);

					gameModes.put(modeTpye, dto);
				}
			}
		} catch (Exception e) {
			logger.error("update weapon archives error", e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}
		logger.info("加载tpl_try_weapon模板表成功结束！！--------------" + System.currentTimeMillis());

	}

	/**
	 * 根据模式类型、用户地图id，获取该模式下合法地图id
	 * 
	 * @param modeType
	 *            模式类型
	 * @param map
	 *            用户地图id
	 * @return 合法地图id
	 */
	public int getMap(String modeType, int map) {

		// An unknown mode type returns -1; otherwise the player's map id is passed to the
		// template's checkAndRandomMapId.
		LeagueGameMode gameMode = gameModes.get(modeType);
		if (gameMode == null) {
			return -1;
		}

		return gameMode.checkAndRandomMapId(map);

	}

	/**
	 * @param modeType
	 *            模式类型
	 * @return 游戏模式模板
	 */
	public LeagueGameMode getGameMode(String modeType) {
		return gameModes.get(modeType);
	}

	/**
	 * 销毁
	 */
	@PreDestroy
	public void destory() {
		// Clearing on shutdown means that any later lookup finds nothing and getMap returns -1.
		gameModes.clear();
	}

}
