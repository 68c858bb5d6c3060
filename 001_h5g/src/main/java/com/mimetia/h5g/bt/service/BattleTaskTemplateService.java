/*
 * Loads battle task templates from the first sheet of a classpath workbook when the bean is
 * created, and then answers lookups from memory. Each template names its previous task. After
 * loading, those links are turned round into next-task ids, and templates whose previous task is 0
 * are kept as chain heads. getFirstTask and getNextTask give BattleTaskService the start of each
 * chain and each next step, both filtered by channel.
 */
package com.mimetia.h5g.bt.service;

import com.mimetia.h5g.bt.aggr.BattleTaskTemplate;

import java.io.IOException;
import java.util.ArrayList;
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

@Component
public class BattleTaskTemplateService {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Templates by id, filled by update() and read by every lookup.
     */
    private Map<Integer, BattleTaskTemplate> battleTasks = new HashMap<>();
    /**
     * Templates whose previous task is 0, in sheet order; these start the chains.
     */
    private List<BattleTaskTemplate> firstTasks = new ArrayList<>();


    /**
     * Opens the workbook read-only with no password. Row index 2 holds the column titles and data
     * starts at row index 3. Any exception is logged and stops the load, which keeps the templates
     * added before the failing row and skips the chain links.
     */
    public void update() {
        logger.info("开始加载tpl_taskFight模板表--------------" + System.currentTimeMillis());
        Workbook wb = null;
        try {
            wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_taskFight.xlsx"),
                    null, true);
            Sheet sheet = wb.getSheetAt(0);
            int length = sheet.getLastRowNum() + 1;
            int start = 3;

            DataFormatter format = new DataFormatter();
            int locationIndex = -1;

            //查找location字段值
            Row row = sheet.getRow(2);
            if (row == null) {
                throw new IllegalArgumentException("title row not found");
            }

            // Only the location column is found by its title; the columns after it are read at
            // fixed offsets. Example: with location at column 8, prevTaskId is at 9, targetValue
            // at 10, packId at 11, packIcon at 12 and channel at 14, and column 13 is not read.
            for (int i = 1; i < row.getLastCellNum(); i++) {
                String value = format.formatCellValue(row.getCell(i));
                if ("location".equals(value)) {
                    locationIndex = i;
                    break;
                }
            }

            if (locationIndex == -1) throw new IllegalArgumentException("locationIndex not found");

            for (int i = start; i < length; i++) {
                row = sheet.getRow(i);
                if (row == null) continue;
                String value = format.formatCellValue(row.getCell(1));

                // Rows with an empty id cell are skipped, but any other non-numeric cell parsed
                // below throws and ends the load.
                if (StringUtils.isEmpty(value)) continue;

                int id = Integer.valueOf(value);
                String name = format.formatCellValue(row.getCell(2));
                String description = format.formatCellValue(row.getCell(4));
                int type = Integer.valueOf(format.formatCellValue(row.getCell(5)));
                String params = format.formatCellValue(row.getCell(6));
                int location = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex)));
                int prevTaskId = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex + 1)));
                int targetValue = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex + 2)));
                int packId = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex + 3)));
                String packIcon = format.formatCellValue(row.getCell(locationIndex + 4));
                int channel = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex + 6)));

                BattleTaskTemplate battleTaskTemplate = new BattleTaskTemplate();
                battleTaskTemplate.setId(id);
                battleTaskTemplate.setName(name);
                battleTaskTemplate.setDescription(description);
                battleTaskTemplate.setType(type);
                battleTaskTemplate.setParams(params);
                battleTaskTemplate.setLocation(location);
                battleTaskTemplate.setTargetValue(targetValue);
                battleTaskTemplate.setPackId(packId);
                battleTaskTemplate.setPackIcon(packIcon);
                battleTaskTemplate.setChannel(channel);
                battleTaskTemplate.setPrevTaskId(prevTaskId);

                // A repeated id replaces the earlier template in the map, yet both rows can still
                // be added to firstTasks.
                battleTasks.put(id, battleTaskTemplate);

                if (battleTaskTemplate.getPrevTaskId() == 0) {
                    firstTasks.add(battleTaskTemplate);
                }
            }

            //生成任务链
            for (Map.Entry<Integer, BattleTaskTemplate> entry : battleTasks.entrySet()) {
                // Makes each template the next task of its previous one. When two templates share
                // a previous task, the one visited last in HashMap order wins.
                BattleTaskTemplate task = battleTasks.get(entry.getValue().getPrevTaskId());
                if (task != null) {
                    task.setNextTaskId(entry.getKey());
                }
            }
        } catch (Exception e) {
            logger.error("load tpl_taskFight error", e);
        } finally {
            // An IOException from close is swallowed.
            try {
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {

            }
        }

        logger.info("加载tpl_taskFight模板表结束--------------" + System.currentTimeMillis());
    }

    /**
     * Runs update() once when Spring creates the bean, so the templates are in memory before other
     * beans use it.
     */
    @PostConstruct
    public void init() {
        update();
    }

    public List<BattleTaskTemplate> getFirstTask(final int channel) {
        List<BattleTaskTemplate> tasks = new ArrayList<>();
        for (BattleTaskTemplate battleTaskTemplate : firstTasks) {
            // Channel 0 marks a template for every channel; any other value must equal the given
            // channel id.
            if (battleTaskTemplate.getChannel() == 0 || battleTaskTemplate.getChannel() == channel) {
                tasks.add(battleTaskTemplate);
            }
        }
        return tasks;
    }

    public BattleTaskTemplate getBattleTaskTemplate(final int id) {
        return battleTasks.get(id);
    }

    /**
     * The given id must be a loaded template. Returns null at the end of a chain (next id 0), when
     * the next id has no template, or when the next template belongs to another channel.
     */
    public BattleTaskTemplate getNextTask(final int id, final int channel) {
        final int nextTaskId = battleTasks.get(id).getNextTaskId();
        if (nextTaskId == 0) return null;
        if (battleTasks.containsKey(nextTaskId)) {
            BattleTaskTemplate battleTaskTemplate = battleTasks.get(nextTaskId);
            if (battleTaskTemplate.getChannel() == 0 || battleTaskTemplate.getChannel() == channel)
                return battleTaskTemplate;
        }

        return null;
    }
}
