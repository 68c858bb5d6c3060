/*
 * Loads monthly card reward definitions from the first sheet of the classpath workbook
 * tpl/tpl_monthlyReward.xlsx into an in-memory map keyed by integer id, once at bean startup
 * through init, and serves lookups from that map. update reads rows from the third onward, skips
 * blank rows and id zero, and overwrites entries by id. A load error is logged and leaves in place
 * any rows already put.
 */
package com.mimetia.h5g.mc.service;

import com.mimetia.h5g.mc.aggr.MonthlyCardReward;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class MonthlyCardRewardTemplateService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Never cleared, so a repeated update replaces matching ids but keeps ids that have since left
     * the sheet.
     */
    private Map<Integer, MonthlyCardReward> monthlyCardRewards = new HashMap<>();

    public void update() {
        logger.info("开始加载tpl_monthlyReward模板表--------------" + System.currentTimeMillis());
        // 创建Workbook工作簿
        Workbook wb = null;
        try {
            // Opened read-only with no password.
            wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_monthlyReward.xlsx"), null, true);
            // 获得第一个Sheet页数据
            Sheet sheet = wb.getSheetAt(0);

            // 遍历sheet中的每一行
            // 获取这个sheet的物理总行数
            int length = sheet.getLastRowNum() + 1;
            // 数据从第三行开始
            int start = 2;
            DataFormatter format = new DataFormatter();
            for (int i = start; i < length; i++) {
                Row row = sheet.getRow(i);
                // Rows absent from the sheet or lacking an id cell are skipped, but a text id cell
                // makes getNumericCellValue throw, which ends the whole load through the catch.
                if (row == null || row.getCell(0) == null) {
                    continue;
                }
                int id = (int) row.getCell(0).getNumericCellValue();
                if (id == 0) {
                    continue;
                }
                String pack = format.formatCellValue(row.getCell(1));
                String money = format.formatCellValue(row.getCell(2));
                // These three columns must hold integer text: a cell showing 100 parses to 100,
                // while a blank or non-integer cell throws NumberFormatException and aborts the
                // remaining rows.
                int firstReward = Integer.valueOf(format.formatCellValue(row.getCell(3)));
                int secondReward = Integer.valueOf(format.formatCellValue(row.getCell(4)));
                int availableTime = Integer.valueOf(format.formatCellValue(row.getCell(5)));
                String channel = format.formatCellValue(row.getCell(6));

                MonthlyCardReward monthlyCardReward = new MonthlyCardReward();
                monthlyCardReward.setId(id);
                monthlyCardReward.setPack(pack);
                monthlyCardReward.setMoney(money);
                monthlyCardReward.setFirstReward(firstReward);
                monthlyCardReward.setSecondReward(secondReward);
                monthlyCardReward.setAvailableTime(availableTime);
                monthlyCardReward.setChannel(channel);
                monthlyCardRewards.put(id, monthlyCardReward);
            }
        } catch (Exception e) {
            logger.error("load tpl_monthlyReward error", e);
        } finally {
            try {
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {
            }
        }
        logger.info("加载tpl_monthlyReward模板表结束--------------" + System.currentTimeMillis());
    }

    @PostConstruct
    public void init() {
        update();
    }

    public MonthlyCardReward getFirstMonthlyCardReward(int id) {
        // Returns null for an unknown id.
        return monthlyCardRewards.get(id);
    }

    public MonthlyCardReward getFirstMonthlyCardReward() {
        // Shortcut for id 1, which is null when the sheet has no row with that id.
        return monthlyCardRewards.get(1);
    }
}
