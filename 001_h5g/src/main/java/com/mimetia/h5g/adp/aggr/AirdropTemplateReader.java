/*
 * Reads the airdrop activity settings from the first sheet of a spreadsheet into one flat map of
 * string keys to values. doRead opens the workbook, takes the single data row, converts each cell
 * to text or a number, and stores the start and end times, four reward slots and a params string
 * under fixed keys. Any failure while reading is logged and the map is returned as it stands. The
 * workbook is closed in every case.
 */
package com.mimetia.h5g.adp.aggr;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class AirdropTemplateReader extends AbstractTemplateReader<Map<String,Object> > {


    /**
     * The executor is passed straight to the superclass; nothing in this class calls it.
     */
    public AirdropTemplateReader(Consumer<Map<String,Object> > executor) {
        super(executor);
    }

    public String getFileName() {
        return "tpl_adReward.xlsx";
    }

    @Override
    public Map<String,Object>  doRead(File file) {
        Workbook wb = null;
        Map<String,Object>  map = new HashMap<>();
        try {
            // The null password and true flag open the workbook read-only.
            wb = WorkbookFactory.create(file, null, true);
            Sheet sheet = wb.getSheetAt(0);
            // With the loop running from index 4 up to but not including 5, exactly one row is
            // read: the fifth row counting from one. Rows 0 to 3 are skipped.
            int rownum = 5;
            int dataStartRownum = 4;			//data's start row number

            // Raising the bound to read more rows would make each row overwrite the same keys, so
            // only the last non-blank row would survive.
            for (int rn = dataStartRownum; rn < rownum; rn++) {
                Row row = sheet.getRow(rn);
                // 空白行被忽略
                if (row == null) {
                    // When this one data row is absent, the method returns an empty map without
                    // logging anything.
                    continue;
                }
                // Column 0 is never read. A missing cell returns null here, so the next call
                // throws and control lands in the catch below.
                Cell cell = row.getCell(1);				//start with zero
                // Forcing the string type lets a number or date typed in the sheet be read as
                // text. Only the start time and params are trimmed; the end time and the names
                // keep any surrounding spaces.
                cell.setCellType(CellType.STRING);
                String startTime = cell.getStringCellValue().trim();

                cell = row.getCell(2);
                cell.setCellType(CellType.STRING);
                String endTime = cell.getStringCellValue();

                // Columns 3 to 7, 8 to 12, 13 to 17 and 18 to 22 hold four reward slots. Each slot
                // is laid out as type, name, icon, item id and item count.
                cell = row.getCell(3);
                cell.setCellType(CellType.NUMERIC);
                // The cast to int drops any fraction; for example, 2.9 becomes 2.
                int type1 = (int) cell.getNumericCellValue();

                cell = row.getCell(4);
                cell.setCellType(CellType.STRING);
                String name1 = cell.getStringCellValue();

                cell = row.getCell(5);
                cell.setCellType(CellType.NUMERIC);
                int icon1 = (int) cell.getNumericCellValue();

                cell = row.getCell(6);
                cell.setCellType(CellType.NUMERIC);
                int itemId1 = (int) cell.getNumericCellValue();

                cell = row.getCell(7);
                cell.setCellType(CellType.NUMERIC);
                int itemNum1 = (int) cell.getNumericCellValue();

                cell = row.getCell(8);
                cell.setCellType(CellType.NUMERIC);
                int type2 = (int) cell.getNumericCellValue();

                cell = row.getCell(9);
                cell.setCellType(CellType.STRING);
                String name2 = cell.getStringCellValue();

                cell = row.getCell(10);
                cell.setCellType(CellType.NUMERIC);
                int icon2 = (int) cell.getNumericCellValue();

                cell = row.getCell(11);
                cell.setCellType(CellType.NUMERIC);
                int itemId2 = (int) cell.getNumericCellValue();

                cell = row.getCell(12);
                cell.setCellType(CellType.NUMERIC);
                int itemNum2 = (int) cell.getNumericCellValue();

                cell = row.getCell(13);
                cell.setCellType(CellType.NUMERIC);
                int type3 = (int) cell.getNumericCellValue();

                cell = row.getCell(14);
                cell.setCellType(CellType.STRING);
                String name3 = cell.getStringCellValue();

                cell = row.getCell(15);
                cell.setCellType(CellType.NUMERIC);
                int icon3 = (int) cell.getNumericCellValue();

                cell = row.getCell(16);
                cell.setCellType(CellType.NUMERIC);
                int itemId3 = (int) cell.getNumericCellValue();

                cell = row.getCell(17);
                cell.setCellType(CellType.NUMERIC);
                int itemNum3 = (int) cell.getNumericCellValue();

                cell = row.getCell(18);
                cell.setCellType(CellType.NUMERIC);
                int type4 = (int) cell.getNumericCellValue();

                cell = row.getCell(19);
                cell.setCellType(CellType.STRING);
                String name4 = cell.getStringCellValue();

                cell = row.getCell(20);
                cell.setCellType(CellType.NUMERIC);
                int icon4 = (int) cell.getNumericCellValue();

                cell = row.getCell(21);
                cell.setCellType(CellType.NUMERIC);
                int itemId4 = (int) cell.getNumericCellValue();

                cell = row.getCell(22);
                cell.setCellType(CellType.NUMERIC);
                int itemNum4 = (int) cell.getNumericCellValue();

                cell = row.getCell(23);
                cell.setCellType(CellType.STRING);
                // Column 23 holds the params string, trimmed like the start time.
                String params = cell.getStringCellValue().trim();

                // Keys are filled only after every cell has been read, so a failure in any column
                // leaves the map with none of this row's values.
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                map.put("name1", name1);
                map.put("icon1", icon1);
                map.put("type1", type1);
                map.put("itemId1", itemId1);
                map.put("itemNum1", itemNum1);
                map.put("name2", name2);
                map.put("icon2", icon2);
                map.put("type2", type2);
                map.put("itemId2", itemId2);
                map.put("itemNum2", itemNum2);
                map.put("name3", name3);
                map.put("icon3", icon3);
                map.put("type3", type3);
                map.put("itemId3", itemId3);
                map.put("itemNum3", itemNum3);
                map.put("name4", name4);
                map.put("icon4", icon4);
                map.put("type4", type4);
                map.put("itemId4", itemId4);
                map.put("itemNum4", itemNum4);
                map.put("params", params);


            }
        } catch (Exception e) {
            // The exception is logged rather than thrown, so the caller gets an empty map and must
            // cope with missing keys.
            logger.error("load {} error", getFileName(), e);
        } finally {
            try {
                // The null check covers a failure inside WorkbookFactory.create, where no workbook
                // exists to close. A close error is swallowed so it cannot replace the returned
                // map.
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return map;
    }


}
