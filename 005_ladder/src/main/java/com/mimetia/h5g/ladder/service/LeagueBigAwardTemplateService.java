/*
 * Loads season big-award templates from the first sheet of tpl/tpl_rankBigAward.xlsx, keyed by
 * season id. update first reads the title row to find the numbered master-award column groups and
 * the last such column. It then reads each data row: the master awards become a list sorted by
 * rank score, and the king award columns follow the last group at fixed offsets. Reward levels and
 * codes come from TemplateService maps, looked up by reward kind and item id. init runs the load
 * once at startup, and getLeagueBigAwardTemplateBySeasonId reads the resulting map.
 */
package com.mimetia.h5g.ladder.service;

import com.mimetia.h5g.ladder.aggr.LeagueSeasonBigAwardTemplate;
import com.mimetia.h5g.ladder.aggr.LeagueSeasonMasterAward;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class LeagueBigAwardTemplateService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * All loaded templates, sorted by season id at the end of update.
	 */
	private List<LeagueSeasonBigAwardTemplate> leagueBigAwardTemplates = new ArrayList<>();
	/**
	 * The same templates keyed by season id; a repeated season id keeps the later row.
	 */
	private Map<Integer,LeagueSeasonBigAwardTemplate> leagueBigAwards = new HashMap<>();
	
	@Autowired
	private TemplateService templateService;

	/**
	 * Builds an alternation of each title followed by one or more digits, such as
	 * require\d{1,}|name\d{1,}. Removing every match from a title leaves nothing only when the
	 * title consists of such numbered tokens, like require3.
	 */
	private String getRegex(){
		String[] titles = new String[] { "require", "name", "reward", "icon",
				"type", "itemId", "num" };
		StringBuilder buffer = new StringBuilder();
        for (String title : titles) {
            if (buffer.length() > 0) {
                buffer.append("|");
            }
            buffer.append(title + "\\d{1,}");
        }
        return buffer.toString();
	}
	
	// King award columns start right after the last numbered master-award column
	private Pair<Integer, Map<Integer, Map<String, Integer>>> getLeagueSeasonMasterAwardIndexAndKingIndex(Sheet sheet){
		String regex = getRegex();
		Row titleRow = sheet.getRow(1);
		int kingIndex = -1;
		// LinkedHashMap keeps the groups in the order in which their first column appears.
		Map<Integer, Map<String, Integer>> masterAwardes = new LinkedHashMap<>();
    	for(int i=0;i<titleRow.getPhysicalNumberOfCells();i++){
    		String titleName = titleRow.getCell(i).getStringCellValue();
    		String removeAll = RegExUtils.removeAll(titleName, regex);
    		if(!StringUtils.isEmpty(removeAll)){
    			continue;
    		}
    		String titleNo = RegExUtils.removeAll(titleName, "[a-zA-Z]");
    		if(StringUtils.isEmpty(titleNo)){
    			continue;
    		}
    		int index = Integer.parseInt(titleNo);
    		if(!masterAwardes.containsKey(index)){
    			masterAwardes.put(index, new HashMap<String, Integer>());
    		}
    		Map<String, Integer> masterAward = masterAwardes.get(index);
    		// Removing digits gives the field key, so num12 becomes num; a repeated title
    		// overwrites the column stored for that key.
    		masterAward.put(RegExUtils.removeAll(titleName, "\\d{0,}"), i);
    		// Updated on each match, so it ends as the last matching column, which update uses as
    		// the base for the king columns.
    		kingIndex = i;
    	}
    	return Pair.of(kingIndex, (Map<Integer, Map<String, Integer>>)masterAwardes);
	}
	
	/**
	 * Reads the level field for the reward kind: 1 weapon level, 2 character quality, 3 prop
	 * quality, 4 pack quality, 5 random pack xlv, 6 weapon skin xlv, 8 wing quality. Any other
	 * kind, including 7, logs a warning and keeps 1. An id missing from its map throws inside the
	 * try, is logged, and also gives 1.
	 */
	private int getRewardLevel(int kind,int id) {
    	int level = 1;
    	try {
    		if(kind == 1) {
        		level = templateService.getWeaponArchiveBeanMap().get(id).getLevel();
        	} else if(kind == 2) {
        		level = templateService.getCharacterArchiveBeanMap().get(id).getQuality();
        	} else if(kind == 3) {
        		level = templateService.getPropArchiveBeanMap().get(id).getQuality();
        	} else if(kind == 4) {
        		level = templateService.getPackArchiveBeanMap().get(id).getQuality();
        	} else if(kind == 5) {
        		level = templateService.getRandomPackArchiveBeanMap().get(id).getXlv();
        	} else if(kind == 6) {
        		level = templateService.getWeaponSkinArchiveBeanMap().get(id).getXlv();
        	} else if(kind == 8) {
        		level = templateService.getWingArchiveBeanMap().get(id).getQuality();
        	} else { 
        		logger.warn("kind:{} id:{} reward type failure", kind, id);
        	}
    	}catch (Exception e) {
			logger.error("find kind:{} id:{} error", kind, id, e);
		}
    	
    	return level;
    }
	
	/**
	 * Only kinds 1 and 6 look up a code, from the weapon and weapon skin maps; every other kind
	 * returns the empty string, and kinds outside 1 to 6 also log a warning. A lookup that throws
	 * is logged and returns the empty string.
	 */
	private String getRewardCode(int kind,int id) {
    	String code = "";
    	try {
    		if(kind == 1) {
        		code = templateService.getWeaponArchiveBeanMap().get(id).getCode();
        	} else if(kind == 2) {
        	} else if(kind == 3) {
        	} else if(kind == 4) {
        	} else if(kind == 5) {
        	} else if(kind == 6) {
        		code = templateService.getWeaponSkinArchiveBeanMap().get(id).getCodeName();
        	} else { 
        		logger.warn("kind:{} id:{} reward type failure", kind, id);
        	}
    	}catch (Exception e) {
			logger.error("find kind:{} id:{} error", kind, id, e);
		}
    	
    	return code;
    }
	
	public void update() {
    	logger.info("开始加载tpl_rankBigAward模板表--------------"+System.currentTimeMillis());
    	Workbook wb = null;
        try {
        	File file = ResourceUtils.getFile("classpath:tpl/tpl_rankBigAward.xlsx");
            wb = WorkbookFactory.create(file, null, true);
            Sheet sheet = wb.getSheetAt(0);
            // The column map is built once from the title row and reused for every data row.
            Pair<Integer, Map<Integer, Map<String, Integer>>> pair = getLeagueSeasonMasterAwardIndexAndKingIndex(sheet);
            int length = sheet.getLastRowNum() + 1;
            // Rows 0 to 2 are headers; getLastRowNum is zero-based, hence the +1 on the bound.
            int start = 3;
            DataFormatter format = new DataFormatter();
            for(int i=start;i<length;i++){
            	Row row = sheet.getRow(i);
            	if(null == row){
            		continue;
            	}
            	// A row marked noexport in column 0 is left out of the load.
            	if(row.getCell(0) != null && "noexport".equals(row.getCell(0).getStringCellValue())){
            		continue;
            	}
            	String value = format.formatCellValue(row.getCell(1));
            	
            	if(StringUtils.isEmpty(value)){
            		continue;
            	}
            	int id = Integer.valueOf(value);
            	
            	// Rows with an empty or zero id are skipped; a non-numeric id throws and ends the
            	// load.
            	if(id == 0){
            		continue;
            	}
            	
            	int seasonId = Integer.valueOf(format.formatCellValue(row.getCell(2)));
            	String seasonIcon = format.formatCellValue(row.getCell(3));
            	String seasonDes = format.formatCellValue(row.getCell(4));
            	List<LeagueSeasonMasterAward> seasonMasterAwards = new ArrayList<>();
            	Map<Integer, Map<String, Integer>> masterAwardIndex = pair.getRight();
            	// Builds one award per numbered group and fills each field from the column
            	// recorded for its key; an empty or non-numeric int cell throws and stops the
            	// whole load.
            	for(Entry<Integer, Map<String, Integer>> entry:masterAwardIndex.entrySet()){
            		LeagueSeasonMasterAward seasonMasterAward = new LeagueSeasonMasterAward();
            		int masterAwardId = entry.getKey();
            		seasonMasterAward.setId(masterAwardId);
            		for(Entry<String, Integer> award:entry.getValue().entrySet()){
            			String title = award.getKey();
                    	int index = award.getValue();
                    	if("require".equals(title)){
                    		int rankScore = Integer.valueOf(format.formatCellValue(row.getCell(index)));
                    		seasonMasterAward.setRankScore(rankScore);
                    	} else if("name".equals(title)){
                    		String rankName = format.formatCellValue(row.getCell(index));
                    		seasonMasterAward.setRankName(rankName);
                    	} else if("reward".equals(title)){
                    		String rewardName = format.formatCellValue(row.getCell(index));
                    		seasonMasterAward.setAwardName(rewardName);
                    	} else if("icon".equals(title)){
                    		int rewardIcon = Integer.valueOf(format.formatCellValue(row.getCell(index)));
                    		seasonMasterAward.setAwardIcon(rewardIcon);
                    	} else if("type".equals(title)){
                    		int rewardType = Integer.valueOf(format.formatCellValue(row.getCell(index)));
                    		seasonMasterAward.setAwardType(rewardType); 
                    	} else if("itemId".equals(title)){
                    		int rewardItemId = Integer.valueOf(format.formatCellValue(row.getCell(index)));
                    		seasonMasterAward.setAwardItemId(rewardItemId); 
                    	} else if("num".equals(title)){
                    		int rewardNumber = Integer.valueOf(format.formatCellValue(row.getCell(index)));
                    		seasonMasterAward.setAwardNumber(rewardNumber); 
                    	} else {
                    		logger.info("error index:{},title:{}",masterAwardId,title);
                    	}
                	}
            		// Runs after all of the group's fields are read, because the level depends on
            		// its type and item id.
            		seasonMasterAward.setAwardLevel(getRewardLevel(seasonMasterAward.getAwardType(), seasonMasterAward.getAwardItemId()));
            		seasonMasterAwards.add(seasonMasterAward);	
            	}
            		
            	// Sorted ascending by rank score, so an award's place in the list follows its
            	// score rather than its group number.
            	seasonMasterAwards.sort(new Comparator<LeagueSeasonMasterAward>() {
					@Override
					public int compare(LeagueSeasonMasterAward o1, LeagueSeasonMasterAward o2) {
						return o1.getRankScore() - o2.getRankScore();
					}
				});
            	
            	int kingIndex = pair.getLeft();
            	
            	// When no numbered column was found, kingIndex stays -1 and the row yields no
            	// template at all.
            	if(kingIndex >= 0){
            		// King fields start one column after the last award column and run at offsets
            		// +0 to +8: name, icon, type, item id, number, shop, then master type, item id
            		// and number. With the last award column at 18, the king name is read from
            		// column 19 and the master number from column 27.
            		kingIndex += 1;
            		String kingAwardName = format.formatCellValue(row.getCell(kingIndex));
            		String kingIcon = format.formatCellValue(row.getCell(kingIndex + 1));
            		int kingType = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 2)));
            		int kingItemId = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 3)));
            		int kingNumber = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 4)));
            		String kingShop = format.formatCellValue(row.getCell(kingIndex + 5));
            		int masterType = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 6)));
            		int masterItemId = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 7)));
            		int masterNumber = Integer.valueOf(format.formatCellValue(row.getCell(kingIndex + 8)));
            		LeagueSeasonBigAwardTemplate leagueBigAwardTemplate = new LeagueSeasonBigAwardTemplate();
            		leagueBigAwardTemplate.setId(id);
            		leagueBigAwardTemplate.setSeasonId(seasonId);
            		leagueBigAwardTemplate.setSeasonIcon(seasonIcon);
            		leagueBigAwardTemplate.setSeasonDes(seasonDes);
            		leagueBigAwardTemplate.setKingAwardName(kingAwardName);
            		leagueBigAwardTemplate.setKingIcon(kingIcon);
            		leagueBigAwardTemplate.setKingType(kingType);
            		leagueBigAwardTemplate.setKingItemId(kingItemId);
            		leagueBigAwardTemplate.setKingNumber(kingNumber);
            		leagueBigAwardTemplate.setKingCode(getRewardCode(kingType,kingItemId));
            		leagueBigAwardTemplate.setKingLevel(getRewardLevel(kingType,kingItemId));
            		// The shop cell holds three integers separated by |, so 2|5|1001 gives
            		// category 2, kind 5 and id 1001; an empty cell leaves those fields unset.
            		if(StringUtils.isNotEmpty(kingShop)) {
            			String[] values = kingShop.split("\\|");
            			leagueBigAwardTemplate.setKingShopCategory(Integer.valueOf(values[0]));
            			leagueBigAwardTemplate.setKingShopKind(Integer.valueOf(values[1]));
            			leagueBigAwardTemplate.setKingShopId(Integer.valueOf(values[2]));
            		}
            		leagueBigAwardTemplate.setMasterType(masterType);
            		leagueBigAwardTemplate.setMasterItemId(masterItemId);
            		leagueBigAwardTemplate.setMasterNumber(masterNumber);
            		leagueBigAwardTemplate.setSeasonMasterAwards(seasonMasterAwards);
            		leagueBigAwardTemplates.add(leagueBigAwardTemplate);
            		// Both collections get the template; a later row with the same season id
            		// replaces the map entry, while the list keeps both.
            		leagueBigAwards.put(leagueBigAwardTemplate.getSeasonId(), leagueBigAwardTemplate);
            	}
            }
            // The list is sorted by season id once, after all rows are read.
            leagueBigAwardTemplates.sort(new Comparator<LeagueSeasonBigAwardTemplate>() {
				@Override
				public int compare(LeagueSeasonBigAwardTemplate o1, LeagueSeasonBigAwardTemplate o2) {
					return o1.getSeasonId() - o2.getSeasonId();
				}
			});
        } catch (Exception e) {
        	// Any exception ends the load and is logged; templates added before it stay in both
        	// collections.
        	logger.error("load tpl_rankBigAward error",e);
        } finally {
        	// The workbook is closed on both paths, and close failures are ignored.
        	try{
        		if(wb != null){
        			wb.close();
        		}
        	}catch(IOException e){
        		
        	}
        }
    	logger.info("加载tpl_rankBigAward模板表结束--------------"+System.currentTimeMillis());
	}
	
	@PostConstruct
	public void init() {
		update();
	}
	
	/**
	 * Returns the template for the season, or null when that season was not loaded.
	 */
	public LeagueSeasonBigAwardTemplate getLeagueBigAwardTemplateBySeasonId(int seasonId) {
		if(leagueBigAwards.containsKey(seasonId)) {
			return leagueBigAwards.get(seasonId);
		}
		return null;
	}
	
	/**
	 * Runs update outside Spring, where templateService is null. Each level lookup is then caught
	 * inside getRewardLevel and falls back to 1, and each code lookup yields the empty string.
	 */
	public static void main(String[] args) {
		LeagueBigAwardTemplateService leagueBigAwardTemplateService = new LeagueBigAwardTemplateService();
		leagueBigAwardTemplateService.update();
	}
}
