/*
 * Reads the share-reward spreadsheet into a map that the inherited AbstractTemplateReader
 * machinery passes to the supplied consumer. doRead walks the first sheet from its fifth row down.
 * Each row with a cell in column 1 adds one level reward, built from columns 2 to 6. Every such
 * row also rewrites the single character reward from columns 7 and 8. The result holds a Reward
 * array under "rewards" and the character Reward under "rewardForChar".
 */
package com.mimetia.h5g.ifc.aggr;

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

public class InviteForCharTemplateReader extends AbstractTemplateReader<Map<String, Object>> {

    public InviteForCharTemplateReader(Consumer<Map<String, Object>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        // Name of the template file this reader loads; the base class decides where it is looked
        // up.
        return "tpl_shareReward.xlsx";
    }

    @Override
    public Map<String, Object> doRead(File file) {
        Workbook wb = null;
        Map<String, Object> map = new HashMap<>();
        Reward rewardForChar = new Reward();
        List<Reward> rewards = new ArrayList<>();
        try {
            wb = WorkbookFactory.create(file, null, true);
            Sheet sheet = wb.getSheetAt(0);
            // getLastRowNum is zero-based, so adding one gives an exclusive upper bound: a sheet
            // whose last row index is 9 yields rownum 10 and loop indices 4 to 9.
            int rownum = sheet.getLastRowNum() + 1;
            // Rows 0 to 3 are header rows; data begins at zero-based index 4.
            int dataStartRownum = 4;
            for (int rn = dataStartRownum; rn < rownum; rn++) {
                Row row = sheet.getRow(rn);
                if (row == null) {
                    continue;
                }
                // Column 1 only marks a row as data: it is converted to numeric but its value is
                // never read, and rows where it is absent are skipped.
                Cell cell = row.getCell(1);
                if (cell == null) {
                    continue;
                }
                cell.setCellType(CellType.NUMERIC);
                cell = row.getCell(2);
                cell.setCellType(CellType.NUMERIC);
                int type = (int) cell.getNumericCellValue();
                cell = row.getCell(3);
                cell.setCellType(CellType.NUMERIC);
                int itemId = (int) cell.getNumericCellValue();
                cell = row.getCell(4);
                cell.setCellType(CellType.NUMERIC);
                int num = (int) cell.getNumericCellValue();
                cell = row.getCell(5);
                // Column 5 is forced to text so that a number in that cell is still read as a
                // string.
                cell.setCellType(CellType.STRING);
                String reward = cell.getStringCellValue();
                cell = row.getCell(6);
                cell.setCellType(CellType.NUMERIC);
                int icon = (int) cell.getNumericCellValue();
                cell = row.getCell(7);
                cell.setCellType(CellType.NUMERIC);
                int charPackId = (int) cell.getNumericCellValue();
                cell = row.getCell(8);
                cell.setCellType(CellType.NUMERIC);
                int charPackNum = (int) cell.getNumericCellValue();
                // The icon number is turned into a string by concatenation, so an icon of 12 is
                // stored as "12".
                rewards.add(new Reward(reward, icon + "", type, itemId, num));
                // These setters run on every data row, so the character reward ends up with the
                // last data row's columns 7 and 8. Its type is always 4. With no data rows it
                // stays a default Reward with nothing set.
                rewardForChar.setItemId(charPackId);
                rewardForChar.setNum(charPackNum);
                rewardForChar.setType(4);
            }
        } catch (Exception e) {
            // Any failure, including a missing cell in columns 2 to 8, is rethrown unchecked and
            // carries the file in its message.
            throw new IllegalStateException("Failed to read template " + file, e);
        } finally {
            try {
                if (wb != null) {
                    // Closing in finally releases the workbook even when reading fails. A failure
                    // while closing is swallowed so it cannot hide the result or the original
                    // exception.
                    wb.close();
                }
            } catch (IOException e) {

            }
        }
        // Copies the list into an array in sheet order; if no rows qualified, the array is empty
        // rather than null.
        Reward[] rewardsArray = new Reward[rewards.size()];
        for (int i = 0; i < rewardsArray.length; i++) {
            rewardsArray[i] = rewards.get(i);
        }
        map.put("rewards", rewardsArray);
        map.put("rewardForChar", rewardForChar);
        return map;
    }

}
