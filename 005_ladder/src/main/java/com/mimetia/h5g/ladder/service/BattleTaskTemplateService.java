/*
 * Loads fight-task templates from the first sheet of tpl/tpl_taskFight.xlsx into a map keyed by id
 * and a list of chain heads, then links each task to its successor so callers can walk a chain.
 * init runs update once after Spring builds the bean. getFirstTask and getNextTask then read the
 * shared map and list, and treat channel 0 as matching every channel. update catches any exception
 * and logs it, so a bad cell stops the load and keeps only the rows read before it.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.BattleTaskTemplate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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
	 * Every loaded task by id; update writes it and the three getters read it.
	 */
	private Map<Integer,BattleTaskTemplate> battleTasks = new HashMap<>();
	/**
	 * Tasks whose prevTaskId is 0, in sheet order; these are the starting points of the chains.
	 */
	private List<BattleTaskTemplate> firstTasks = new ArrayList<>();
	
	public void update() {
    	logger.info("开始加载tpl_taskFight模板表--------------"+System.currentTimeMillis());
    	Workbook wb = null;
        try {
        	File file = ResourceUtils.getFile("classpath:tpl/tpl_taskFight.xlsx");
            wb = WorkbookFactory.create(file, null, true);
            Sheet sheet = wb.getSheetAt(0);
            // getLastRowNum is zero-based, so adding 1 gives the loop bound; rows 0 to 2 are
            // headers and data begins at index 3.
            int length = sheet.getLastRowNum() + 1;
            int start = 3;
            DataFormatter format = new DataFormatter();
            int locationIndex = -1;
            // Row 2 holds the column titles. The loop finds the first cell from column 1 on whose
            // text is location, because the columns after it are read by offset from that
            // position.
            Row row = sheet.getRow(2);
            if(null != row){
                for(int i=1;i<row.getLastCellNum();i++){
                	String value = format.formatCellValue(row.getCell(i));
                	if("location".equals(value)){
                		locationIndex = i;
                	}
                	if(locationIndex != -1){
                		break;
                	}
                }
            }else{
            	throw new IllegalArgumentException("title row not found");
            }
            // Without a location column the trailing fields cannot be placed, so the load stops
            // here and the catch below logs it.
            if(locationIndex == -1){
            	throw new IllegalArgumentException("locationIndex not found");
            }
            for(int i=start;i<length;i++){
            	row = sheet.getRow(i);
            	if(null == row){
            		continue;
            	}
            	// A row with an empty id cell is skipped; any other empty or non-numeric int cell
            	// makes Integer.valueOf throw and ends the whole load.
            	String value = format.formatCellValue(row.getCell(1));
            	if(StringUtils.isEmpty(value)){
            		continue;
            	}
				int id = Integer.valueOf(value);
            	String name = format.formatCellValue(row.getCell(2));
            	String description = format.formatCellValue(row.getCell(4));
				int type = Integer.valueOf(format.formatCellValue(row.getCell(5)));
				String params = format.formatCellValue(row.getCell(6));
				// Fields after location sit at fixed offsets: +1 previous task, +2 target, +3 pack
				// id, +4 pack icon, +6 channel; offset +5 is not read. With location in column 8,
				// channel comes from column 14.
				int location = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex)));
				int prevTaskId = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex+1)));
				int targetValue = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex+2)));
				int packId = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex+3)));
				String packIcon = format.formatCellValue(row.getCell(locationIndex+4));
				int channel = Integer.valueOf(format.formatCellValue(row.getCell(locationIndex+6)));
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
				
				// A repeated id replaces the earlier map entry, though an earlier head already
				// added to firstTasks stays there.
				battleTasks.put(id, battleTaskTemplate);
				
				if(battleTaskTemplate.getPrevTaskId() == 0) {
					firstTasks.add(battleTaskTemplate);
				}
            }
            // link each task to its successor
            for(Entry<Integer, BattleTaskTemplate> entry : battleTasks.entrySet()) {
            	// Sets the predecessor's nextTaskId to this task's id. Heads look up id 0, which
            	// finds nothing unless a row has id 0. If two tasks name the same predecessor, the
            	// one visited last in HashMap order wins.
            	int prevTaskId = entry.getValue().getPrevTaskId();
            	BattleTaskTemplate prevTask = battleTasks.get(prevTaskId);
            	if(prevTask != null) {
            		prevTask.setNextTaskId(entry.getKey());
            	}
            }
        } catch (Exception e) {
        	logger.error("load tpl_taskFight error",e);
        } finally {
        	try{
        		if(wb != null){
        			wb.close();
        		}
        	}catch(IOException e){
        		
        	}
        }
    	logger.info("加载tpl_taskFight模板表结束--------------"+System.currentTimeMillis());
	}
	
	@PostConstruct
	public void init() {
		update();
	}
	
	/**
	 * Returns a new list of heads whose channel is 0 or equals the argument. For example, for
	 * channel 2, heads with channel 0 or 2 are returned and heads with channel 1 are not.
	 */
	public List<BattleTaskTemplate> getFirstTask(int channel) {
		List<BattleTaskTemplate> tasks = new ArrayList<>();
		for(BattleTaskTemplate battleTaskTemplate:firstTasks) {
			if(battleTaskTemplate.getChannel() == 0 || battleTaskTemplate.getChannel() == channel) {
				tasks.add(battleTaskTemplate);
			}
		}
		return tasks;
	}
	
	public BattleTaskTemplate getBattleTaskTemplate(int id) {
		return battleTasks.get(id);
	}
	
	/**
	 * Follows the link set by update. It returns the successor only when it is set, loaded, and
	 * has channel 0 or the given channel, and otherwise returns null. The id itself must be
	 * loaded, since current is dereferenced directly.
	 */
	public BattleTaskTemplate getNextTask(int id,int channel) {
		BattleTaskTemplate current = battleTasks.get(id);
		int nextTaskId = current.getNextTaskId();
		if(nextTaskId != 0 && battleTasks.containsKey(nextTaskId)) {
			BattleTaskTemplate nextTask = battleTasks.get(nextTaskId);
			if(nextTask.getChannel() == 0 || nextTask.getChannel() == channel) {
				return nextTask;
			}
		}
		return null;
	}
}
