/*
 * Holds popup rule templates in memory, keyed by id. They are loaded from the first sheet of the
 * classpath spreadsheet tpl/tpl_popup_rules.xlsx at startup and again whenever update is called.
 * getAll hands out the current map itself. A reload builds a fresh map and swaps the reference
 * only after every row has parsed, so a missing file or any exception leaves the previous map in
 * place.
 */
package com.mimetia.h5g.prc.service;

import com.mimetia.h5g.prc.aggr.PopupRuleTemplate;

import java.io.File;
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

/**
 * 弹窗模板数据业务层
 * 
 */
@Component
public class PopupRuleTemplateService {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	private Map<Integer, PopupRuleTemplate> data = new HashMap<Integer, PopupRuleTemplate>();
	
	public Map<Integer, PopupRuleTemplate> getAll() {
		return data;
	}
	
	public PopupRuleTemplate get(int id) {
		return data.get(id);
	}
	
	public void update(){
		logger.info("开始加载tpl_popup_rules模板表--------------" + System.currentTimeMillis());
		Workbook wb = null;
		try {
			File file = ResourceUtils.getFile("classpath:tpl/tpl_popup_rules.xlsx");
			if(!file.exists()){
				logger.warn("tpl_popup_rules模板表不存在--------------" + System.currentTimeMillis());
				return;
			}
			Map<Integer, PopupRuleTemplate> newData = new HashMap<Integer, PopupRuleTemplate>();

			// Opens the workbook read-only, with no password.
			wb = WorkbookFactory.create(file, null, true);
			Sheet sheet = wb.getSheetAt(0);

			int length = sheet.getLastRowNum() + 1;
			// Data rows start at index 3, so the first three rows of the sheet are never read as
			// templates.
			int start = 3;
			DataFormatter format = new DataFormatter();
			for(int i = start; i < length; i++){
				Row row = sheet.getRow(i);
				// Missing rows and rows without an id cell are skipped, and rows whose id is 0 are
				// skipped below.
				if (row == null || row.getCell(0) == null) {
					continue;
				}

				int id = (int)row.getCell(0).getNumericCellValue(); //id
				if(id == 0){
					// ID为0的无效数据
					continue;
				}
				// A non-numeric priority or limit cell throws NumberFormatException, which aborts
				// the whole reload and keeps the old map.
				int priority = Integer.valueOf(format.formatCellValue(row.getCell(1))); //优先级
				String popupWindow = format.formatCellValue(row.getCell(2)); //弹窗内容描述
				String popRules = format.formatCellValue(row.getCell(3)); //请求关联规则
				int popLimit = Integer.valueOf(format.formatCellValue(row.getCell(4))); //每日限制
				
				PopupRuleTemplate popupRuleTemplate = new PopupRuleTemplate();
				popupRuleTemplate.setId(id);
				popupRuleTemplate.setPriority(priority);
				popupRuleTemplate.setPopupWindow(popupWindow);
				popupRuleTemplate.setPopRules(popRules);
				popupRuleTemplate.setPopLimit(popLimit);

				newData.put(id, popupRuleTemplate);
			}
			// Replacing the reference in one assignment means readers see either the whole old map
			// or the whole new one, never a partly filled map.
			data = newData;
		} catch (Exception e) {
			logger.error("load tpl_popup_rules error", e);
		} finally {
			try {
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
			}
		}

		logger.info("加载tpl_popup_rules模板表结束--------------" + System.currentTimeMillis());
	}
	
	@PostConstruct
	public void init(){
		update();
	}
}
