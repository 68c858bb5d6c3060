/*
 * Loads the road-to-glory level table from the first sheet of tpl_honorRoad.xlsx into a
 * RoadToGloryTemplate. doRead walks the data rows, sets each cell to the type it is read as and
 * passes one level per row to addLevelTpl. Any exception stops reading and is logged, and the
 * template built so far is still returned, so a bad file yields a partial or empty template rather
 * than an error.
 */
package com.mimetia.h5g.rtg.aggr;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class RoadToGloryTemplateReader extends AbstractTemplateReader<RoadToGloryTemplate> {

    public RoadToGloryTemplateReader(Consumer<RoadToGloryTemplate> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_honorRoad.xlsx";
    }

    @Override
    public RoadToGloryTemplate doRead(File file) {
        Workbook wb = null;
        RoadToGloryTemplate roadToGloryTemplate = new RoadToGloryTemplate();
        try {
            // Opens read-only with no password; the finally block closes the workbook.
            wb = WorkbookFactory.create(file, null, true);
            Sheet sheet = wb.getSheetAt(0);
            // The bound is one past the last row index, so missing rows do not shorten it.
            int rownum = sheet.getLastRowNum() + 1;

            // Rows 0 to 2 are skipped; data starts at zero-based index 3.
            int dataStartRownum = 3;
            for (int rn = dataStartRownum; rn < rownum; rn++) {
                Row row = sheet.getRow(rn);
                if (row == null) {
                    continue;
                }
                Cell cell = null;

                // Column 2 holds the level; a row without it is skipped, but any later missing
                // cell throws NullPointerException and ends the whole read.
                cell = row.getCell(2);
                if (cell == null) {
                    continue;
                }

                // Each cell is set to the type it is read as before its getter is called; numeric
                // values are cast to int, so any fraction is dropped.
                cell.setCellType(CellType.NUMERIC);
                int level = (int) cell.getNumericCellValue();

                cell = row.getCell(3);
                cell.setCellType(CellType.NUMERIC);
                int require = (int) cell.getNumericCellValue();

                cell = row.getCell(4);
                cell.setCellType(CellType.STRING);
                String reward = cell.getStringCellValue();

                cell = row.getCell(5);
                cell.setCellType(CellType.STRING);
                String tips = cell.getStringCellValue();

                cell = row.getCell(6);
                cell.setCellType(CellType.NUMERIC);
                // Icon and background are read as numbers and passed on as decimal strings, so
                // 12.0 becomes "12".
                int icon = (int) cell.getNumericCellValue();

                cell = row.getCell(7);
                cell.setCellType(CellType.NUMERIC);
                int iconBg = (int) cell.getNumericCellValue();

                cell = row.getCell(8);
                cell.setCellType(CellType.NUMERIC);
                int type = (int) cell.getNumericCellValue();

                cell = row.getCell(9);
                cell.setCellType(CellType.NUMERIC);
                int itemId = (int) cell.getNumericCellValue();

                cell = row.getCell(10);
                cell.setCellType(CellType.NUMERIC);
                int num = (int) cell.getNumericCellValue();

                cell = row.getCell(11);
                // Column 11 is read as a boolean incentive flag, and columns 12 to 14 give the
                // incentive's type, id and number.
                cell.setCellType(CellType.BOOLEAN);
                boolean incentive = cell.getBooleanCellValue();

                cell = row.getCell(12);
                cell.setCellType(CellType.NUMERIC);
                int incentiveType = (int) cell.getNumericCellValue();

                cell = row.getCell(13);
                cell.setCellType(CellType.NUMERIC);
                int incentiveTid = (int) cell.getNumericCellValue();

                cell = row.getCell(14);
                cell.setCellType(CellType.NUMERIC);
                int incentiveNum = (int) cell.getNumericCellValue();

                roadToGloryTemplate.addLevelTpl(level, require, reward, tips, String.valueOf(icon),
                        String.valueOf(iconBg), type, itemId, num, incentive, incentiveType, incentiveTid, incentiveNum);
            }

        } catch (Exception e) {
            // After this, the partially filled template is returned, not null.
            logger.error("load {} error", getFileName(), e);
        } finally {
            try {
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {
            }
        }

        return roadToGloryTemplate;
    }
}
