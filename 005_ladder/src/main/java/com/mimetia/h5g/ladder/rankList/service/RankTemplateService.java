/*
 * Loads ranking rules from the first sheet of tpl_ranks.xlsx on the classpath into a map keyed by
 * rank id. Each rule holds tier entries keyed by row id, and each tier carries a reward preview
 * built from the pack templates. Loading runs once after injection through init, and a complete
 * load registers an empty LinkedHashMap per rank id in the rank service. The query methods read
 * this map to look up a rule, find a tier by position, or list rank ids filtered by the times
 * service clock and by type.
 */
package com.mimetia.h5g.ladder.rankList.service;

import com.mimetia.h5g.ladder.rankList.aggr.RankInfo;
import com.mimetia.h5g.ladder.rankList.aggr.RankRule;
import com.mimetia.h5g.ladder.service.TemplateService;
import com.mimetia.h5g.ladder.service.TimesService;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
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

/**
 * 排行榜配置服务
 */
@Component
public class RankTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Keyed by rank id. update only adds to this map and never clears it, so a repeated load keeps
     * existing rules and only adds or replaces tier entries.
     */
    private Map<Integer, RankRule> rankRules = new HashMap<>();

    @Autowired
    private TimesService timesService;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private RankService rankService;

    /**
     * Data starts at row index 2. Null rows, rows with an empty first cell and rows with id 0 are
     * skipped. A bad value in a required column ends the whole load in the outer catch, but rules
     * added before that row stay in the map.
     */
    public void update() {
        logger.info("开始加载tpl_ranks模板表--------------" + System.currentTimeMillis());
        Workbook wb = null;
        try {
            // The third argument opens the workbook read-only, with no password. Spring's
            // ResourceUtils.getFile needs the resource to exist as a real file in the file system.
            wb = WorkbookFactory.create(ResourceUtils.getFile("classpath:tpl/tpl_ranks.xlsx"), null, true);
            Sheet sheet = wb.getSheetAt(0);
            // getLastRowNum is zero-based, so adding one gives an exclusive bound. For example, a
            // last index of 9 gives 10, and rows 2 to 9 are read.
            int length = sheet.getLastRowNum() + 1;
            int start = 2;
            DataFormatter format = new DataFormatter();
            for (int i = start; i < length; i++) {
                Row row  = sheet.getRow(i);
                if (row != null) {
                    String value = format.formatCellValue(row.getCell(0));
                    if (!StringUtils.isEmpty(value)) {
                        int id = Integer.valueOf(value);
                        if (id == 0) {
                            continue;
                        }
                        int rankId = Integer.valueOf(format.formatCellValue(row.getCell(1)));
                        int min = Integer.valueOf(format.formatCellValue(row.getCell(2)));
                        int max = Integer.valueOf(format.formatCellValue(row.getCell(3)));
                        String name = format.formatCellValue(row.getCell(4));
                        int packId = Integer.valueOf(format.formatCellValue(row.getCell(5)));
                        long startTime = Long.valueOf(format.formatCellValue(row.getCell(6)));
                        long endTime = Long.valueOf(format.formatCellValue(row.getCell(7)));
                        String rankName = format.formatCellValue(row.getCell(8));
                        int rule = Integer.valueOf(format.formatCellValue(row.getCell(9)));
                        int sc = Integer.valueOf(format.formatCellValue(row.getCell(10)));
                        // This value is parsed as an int and then widened. An eight-digit yyyyMMdd
                        // number fits in an int.
                        long showTime = Integer.valueOf(format.formatCellValue(row.getCell(11)));
                        // 以下为可选列，解析失败时使用默认值
                        int rootId= 0;
                        // formatCellValue returns an empty string for a missing cell, so
                        // Integer.valueOf throws and the default of 0 is kept.
                        try{
                            rootId = Integer.valueOf(format.formatCellValue(row.getCell(12)));
                        }catch (Exception e){

                        }
                        int pveId = 0;
                        try{
                            pveId = Integer.valueOf(format.formatCellValue(row.getCell(13)));
                        }catch (Exception e){

                        }
                        // A missing cell formats to an empty string without throwing, so icon
                        // usually ends up empty rather than null.
                        String icon = null;;
                        try{
                            icon = format.formatCellValue(row.getCell(14));
                        }catch (Exception e){

                        }
                        int isLook = 0;
                        try{
                            isLook = Integer.valueOf(format.formatCellValue(row.getCell(15)));
                        }catch (Exception e){

                        }
                        int type = 0;
                        try{
                            type = Integer.valueOf(format.formatCellValue(row.getCell(16)));
                        }catch (Exception e){

                        }
                        // These lines turn yyyyMMdd numbers into epoch milliseconds at midnight in
                        // the JVM default time zone. A value that cannot be parsed throws and ends
                        // the load.
                        startTime = FastDateFormat.getInstance("yyyyMMdd").parse(startTime + "").getTime();
                        endTime = FastDateFormat.getInstance("yyyyMMdd").parse(endTime + "").getTime();
                        showTime = FastDateFormat.getInstance("yyyyMMdd").parse(showTime + "").getTime();

                        // These effectively final copies are needed because the lambda below
                        // cannot capture the reassigned variables.
                        long finalStartTime = startTime;
                        long finalEndTime = endTime;
                        long finalShowTime = showTime;
                        int finalRootId = rootId;
                        int finalType = type;
                        int finalIsLook = isLook;
                        String finalIcon = icon;
                        int finalPveId = pveId;
                        // Only the first row of each rankId creates the rule. Rule-level columns
                        // on later rows with the same rankId, such as the times, names, rule, sc,
                        // rootId, type, isLook and pveId, are ignored.
                        rankRules.computeIfAbsent(rankId, k -> new RankRule(rankId,(finalStartTime), finalEndTime,rankName, rule, sc, finalShowTime, finalRootId, finalType, finalIsLook, finalPveId));
                        RankInfo rankInfo = new RankInfo(id, min, max,name, packId,finalIcon);
                        // The preview is read from the template service at load time, so pack
                        // templates must already be loaded. An unknown packId gives an empty list.
                        rankInfo.getRewardVos().addAll(preview(packId));
                        rankRules.get(rankId).getRanks().put(id, rankInfo);

                        // Keeps the largest tier max for the rank, which getMax returns. For
                        // example, tiers 1–3 and 4–10 give 10.
                        if (max > rankRules.get(rankId).getMax()) {
                            rankRules.get(rankId).setMax(max);
                        }
                    }
                }
            }
            //为每个排行榜初始化缓存map
            rankRules.values().stream().forEach(k ->rankService.getRankTemps().put(k.getRankId(), new LinkedHashMap<>()));
        } catch (Exception e) {
            logger.error("load tpl_ranks error", e);
        } finally {
            // The workbook is closed whether or not loading failed.
            try {
                if (wb != null) {
                    wb.close();
                }
            } catch (IOException e) {
                logger.warn("[RankTemplateService update] error", e);
            }
        }
        logger.info("加载tpl_ranks模板表结束--------------" + System.currentTimeMillis());
    }

    @PostConstruct
    public void init() {
        update();
    }

    public Map<Integer, RankRule> getRankRules() {
        return rankRules;
    }

    public int getMax(int rankId) {
        // Throws NullPointerException for an unknown rankId, unlike getRule and getInfo.
        return rankRules.get(rankId).getMax();
    }

    /**
     * Replaces the whole map. Later update calls write into the map passed in here.
     */
    public void setRankRules(Map<Integer, RankRule> rankRules) {
        this.rankRules = rankRules;
    }

    public List<Integer> getAvailableRankIds() {
        return rankRules.values().stream().map(k -> k.getRankId()).collect(Collectors.toList());
    }

    public List<Integer> getAvailableShowRankIds(){
        // A rule is listed while the current time is strictly after startTime and strictly before
        // showTime. endTime is not checked, and each bound reads the clock separately.
        return rankRules.values().stream().filter(k -> k.getStartTime() <timesService.getTime() && k.getShowTime() > timesService.getTime())
                .map(k -> k.getRankId())
                .collect(Collectors.toList());
    }

    /**
     * Same time window as above, but only rules of type 0, which is also the default when the type
     * column is missing.
     */
    public List<Integer> getAvailableShowRankIds2(){
        return rankRules.values().stream()
                .filter(k -> k.getStartTime() <timesService.getTime() && k.getShowTime() > timesService.getTime())
                .filter(k -> k.getType() == 0)
                .map(k -> k.getRankId())
                .collect(Collectors.toList());
    }

    /**
     * Same time window, but only rules of type 1.
     */
    public List<Integer> getAvailableShowRankIds1(){
        return rankRules.values().stream().filter(k -> k.getStartTime() <timesService.getTime() && k.getShowTime() > timesService.getTime()).filter(k -> k.getType() == 1)
                .map(k -> k.getRankId())
                .collect(Collectors.toList());
    }

    public RankRule getRule(int rankId) {
        return rankRules.get(rankId);
    }

    /**
     * Scans the tiers in the tier map's iteration order and returns the first one whose inclusive
     * min–max range holds rankNum. With tiers 1–3 and 4–10, a rankNum of 5 returns the second
     * tier. Returns null when the rule or a matching tier is missing.
     */
    public RankInfo getInfo(int rankId, int rankNum) {
        RankRule rankRule = rankRules.get(rankId);
        if (null == rankRule) {
            return null;
        }

        for (RankInfo rankInfo : rankRule.getRanks().values()) {
            if (rankNum >= rankInfo.getMin() && rankNum <= rankInfo.getMax()) {
                return rankInfo;
            }
        }

        return null;
    }

    /**
     * Adds one entry per pack item. An entry is null when getReward cannot build it.
     */
    private List<RewardVo> preview(int packId) {
        List<RewardVo> rewardVos = new ArrayList<>();
        PackArchiveBean pack = templateService.getPackArchiveBeanMap().get(packId);
        if (null == pack) {
            return rewardVos;
        }

        for (PackItemArchiveBean packItemArchiveBean : pack.getItems()) {
            rewardVos.add(
                    getReward(
                            packItemArchiveBean.getType(),
                            packItemArchiveBean.getTid(),
                            packItemArchiveBean.getNumber()
                    )
            );
        }

        return rewardVos;
    }

    /**
     * Kind codes 1, 2, 3, 4, 5 and 8 select the template map and the RewardVo factory to use. Any
     * other kind is logged and gives null, and any exception, including from a null kind, is
     * logged and also gives null.
     */
    private RewardVo getReward(Integer kind, Integer id, Integer number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            }else if (kind == 4) {
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            }else if (kind == 5) {
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }
}
