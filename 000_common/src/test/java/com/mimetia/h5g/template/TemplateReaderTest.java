/*
 * Builds small .xlsx workbooks in a temporary directory with Apache POI and feeds them to the
 * template readers. The tests check how header names bind columns, how cell values are converted,
 * which rows are dropped and which failures throw. Several steps rewrite a file under an existing
 * name and then read the earlier File object again, so the order of writes and reads within each
 * test matters.
 */
package com.mimetia.h5g.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponPropertyArchiveBean;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.LotteryRewardArchivesReader;
import com.mimetia.h5g.template.aggr.reader.PackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponPropertyArchiveReader;
import com.mimetia.h5g.template.aggr.reader.mall.ShopReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateReaderTest {

    /**
     * JUnit creates this directory for the tests, and every workbook and every missing-file path
     * in them is resolved under it.
     */
    @TempDir
    Path dir;

    /** Writes one sheet per (name, rows) pair; a null row is left out of the sheet. */
    private File workbook(String fileName, Object... sheets) throws IOException {
        File file = dir.resolve(fileName).toFile();
        try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // Arguments come in pairs, a sheet name and then an Object[][] of rows, so an odd
            // count fails with an index error on sheets[s + 1].
            for (int s = 0; s < sheets.length; s += 2) {
                Sheet sheet = wb.createSheet((String) sheets[s]);
                Object[][] rows = (Object[][]) sheets[s + 1];
                for (int r = 0; r < rows.length; r++) {
                    if (rows[r] == null) {
                        continue;
                    }
                    // Rows are created at their array index, so a null entry leaves a gap in the
                    // row numbers, while an empty array still creates a row with no cells.
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < rows[r].length; c++) {
                        Object v = rows[r][c];
                        // Numbers are stored as doubles, so 7 becomes 7.0 in the cell; null cells
                        // are skipped, and any type other than Number, Boolean or String fails the
                        // String cast.
                        if (v instanceof Number) {
                            row.createCell(c).setCellValue(((Number) v).doubleValue());
                        } else if (v instanceof Boolean) {
                            row.createCell(c).setCellValue((Boolean) v);
                        } else if (v != null) {
                            row.createCell(c).setCellValue((String) v);
                        }
                    }
                }
            }
            // The workbook is written out before the try block closes the stream and the workbook.
            wb.write(out);
        }
        return file;
    }

    @Test
    void bindsColumnsByHeaderNameFromStartOrderAndConverts() throws IOException {
        // Row 0 holds the header names, row 1 a second header row the reader must skip, and data
        // starts at row 2. The null entry leaves row 3 absent, and the all-null row 4 exists but
        // has no cells, so its id reads as 0.
        File file = workbook("tpl_lotteryReward.xlsx", "sheet1", new Object[][] {
                {"startTime", "unknown", "id", "useNum", "packId", "getAgain", "useFree", "composeAgain", "maxDraw"},
                {"start", "x", "id", "uses", "pack", "again", "free", "compose", "max"},
                {20240102, "ignored", 7, "1|10", "35", true, "1", "false", " 12 "},
                null,
                {null, null, null},
                {"20240301", null, 1001, 10, 36, "TRUE", 0, 1, null}});

        // The test relies on the reader's map returning values in sheet order, with id 7 before id
        // 1001.
        List<LotteryRewardArchiveBean> rows = new ArrayList<>(new LotteryRewardArchivesReader(t -> { }).doRead(file).values());

        assertEquals(2, rows.size(), "blank row (id 0) and missing row left out");
        LotteryRewardArchiveBean first = rows.get(0);
        assertEquals(7, first.getId());
        // 20240102 is stored as the double 20240102.0 and must come back as text without the .0.
        assertEquals("20240102", first.getStartTime(), "numbers read into String columns without decimals");
        assertEquals("1|10", first.getUseNum());
        assertEquals(35, first.getPackId(), "numeric text read into int");
        // The first data row shows true, the text "1" and the text "false" all accepted by boolean
        // columns, and " 12 " trimmed to 12.
        assertTrue(first.isGetAgain());
        assertTrue(first.isUseFree());
        assertFalse(first.isComposeAgain());
        assertEquals(12, first.getMaxDraw());
        assertNull(first.getEndTime(), "field without a column keeps its default");
        LotteryRewardArchiveBean second = rows.get(1);
        assertEquals(1001, second.getId());
        assertEquals("10", second.getUseNum());
        assertTrue(second.isGetAgain());
        // In the second data row, 0 and 1 map to false and true, the text TRUE maps to true, and
        // the empty maxDraw cell maps to 0.
        assertFalse(second.isUseFree());
        assertTrue(second.isComposeAgain());
        assertEquals(0, second.getMaxDraw());

        // Row 3 puts the text many into the int bullet column, which must make doRead throw.
        File bad = workbook("tpl_weaponProperty.xlsx", "Sheet1", new Object[][] {{"id", "power", "bullet"}, {}, {1, 2.5, 30}, {2, 1, "many"}});
        assertThrows(RuntimeException.class, () -> new WeaponPropertyArchiveReader(t -> { }).doRead(bad));
        // Rewrites the same path as bad, without the failing row and with the sheet named SHEET1,
        // so the next read of bad sees only the valid row.
        workbook("tpl_weaponProperty.xlsx", "SHEET1", new Object[][] {{"id", "power", "bullet"}, {}, {1, 2.5, 30}});
        WeaponPropertyArchiveBean property = new WeaponPropertyArchiveReader(t -> { }).doRead(bad).get(1);
        assertEquals(2.5f, property.getPower(), "float column; sheet name matched ignoring case");
        assertEquals(30, property.getBullet());

        // Replaces the lottery workbook with one whose only sheet is named other, so reading file
        // again fails because the expected sheet is absent.
        workbook("tpl_lotteryReward.xlsx", "other", new Object[][] {{"id"}});
        assertThrows(RuntimeException.class, () -> new LotteryRewardArchivesReader(t -> { }).doRead(file), "missing sheet");
        // No tpl_pack.xlsx has been written in this test's directory, so this covers a file that
        // does not exist.
        assertThrows(RuntimeException.class, () -> new PackArchivesReader(t -> { }).doRead(dir.resolve("tpl_pack.xlsx").toFile()), "missing file");
    }

    @Test
    void groupsPackItemsAndToleratesMissingFiles() throws IOException {
        // Sheet1 lists the packs and Sheet2 lists their items by packId; the item with packId 999
        // has no matching pack.
        File file = workbook("tpl_pack.xlsx",
                "Sheet1", new Object[][] {{"id", "name", "quality"}, {}, {100, "starter", 3}, {101, "empty", 1}},
                "Sheet2", new Object[][] {{"packId", "type", "tid", "number"}, {}, {100, 3, 1, 2}, {999, 3, 1, 1}, {100, 5, 200, 1}});

        Map<Integer, PackArchiveBean> packs = new PackArchivesReader(t -> { }).doRead(file);

        // The orphan item creates no pack, and the pack keys keep sheet order.
        assertEquals(List.of(100, 101), new ArrayList<>(packs.keySet()));
        assertEquals(2, packs.get(100).getItems().size());
        // Items keep sheet order within a pack: the tid 200 row comes after the tid 1 row.
        assertEquals(200, packs.get(100).getItems().get(1).getTid());
        assertTrue(packs.get(101).getItems().isEmpty());

        List<Object> loaded = new ArrayList<>();
        // loaded::add is the consumer the reader would deliver its data through, so an empty list
        // shows that nothing was delivered.
        new TemplateMonitorService(false).register(new ShopReader(loaded::add));
        assertTrue(loaded.isEmpty(), "a missing classpath:tpl file is logged, not thrown");
    }
}
