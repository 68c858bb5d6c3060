/*
 * Reads task definitions from the second sheet of tpl_honorRoad.xlsx into a list of maps, one map
 * per row. Each map holds the keys id, name, description, type, targetValue, trophy and modeId,
 * taken from columns 1 to 7. hasCells screens out rows that are absent or lack any of those cells.
 * An exception is logged, and the rows read before it are still returned.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class TaskTemplateReader extends AbstractTemplateReader<List<Map<String, Object>>> {

	public TaskTemplateReader(Consumer<List<Map<String, Object>>> executor) {
		super(executor);
	}
        
        @Override
        public String getFileName() {
            return "tpl_honorRoad.xlsx";
        }

	@Override
	public List<Map<String, Object>> doRead(File file) {
		Workbook wb = null;

		List<Map<String, Object>> list = new ArrayList<>();
		try {
			wb = WorkbookFactory.create(file, null, true);
                        // Index 1 is the second sheet; the level table is read from sheet 0 of the
                        // same file.
                        int sheetIndex = 1;
			Sheet sheet = wb.getSheetAt(sheetIndex);
			int rownum = sheet.getLastRowNum() + 1;

			int dataStartRownum = 3;
			for (int rn = dataStartRownum; rn < rownum; rn++) {
				// A missing row, or a row missing any task cell, is skipped and reading goes on.
				Row row = sheet.getRow(rn);
				if (!hasCells(row)) {
					continue;
				}
                                
                                // Cells 1 to 6 are read without type conversion, so a numeric
                                // column stored as text, or the reverse, throws and stops the read
                                // there.
                                int id = (int) row.getCell(1).getNumericCellValue();
                                String name = row.getCell(2).getStringCellValue();
                                String description = row.getCell(3).getStringCellValue();
                                int type = (int) row.getCell(4).getNumericCellValue();
                                int targetValue = (int) row.getCell(5).getNumericCellValue();
                                int trophy = (int) row.getCell(6).getNumericCellValue();
                                Cell cell = row.getCell(7);
                                // Only the mode column is forced to text, so modeId is a String
                                // even when the cell holds a number.
                                cell.setCellType(CellType.STRING);
                                String modeId = cell.getStringCellValue();
                                
                                // The int values are boxed as Integer in the map, so readers must
                                // cast each key's value back.
                                Map<String, Object> sub = new HashMap<>();
                                sub.put("id", id);
                                sub.put("name", name);
                                sub.put("description", description);
                                
                                sub.put("type", type);
                                sub.put("targetValue", targetValue);
                                sub.put("trophy", trophy);
                                sub.put("modeId", modeId);
                                list.add(sub);
			}

		} catch (Exception e) {
			logger.error("load {} error", getFileName(), e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}
		return list;
	}

	/**
	 * True only when the row exists and each of columns 1 through 7 has a cell.
	 */
	private static boolean hasCells(Row row) {
		if (row == null) {
			return false;
		}
		for (int c = 1; c <= 7; c++) {
			if (row.getCell(c) == null) {
				return false;
			}
		}
		return true;
	}
}
