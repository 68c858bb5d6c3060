/*
 * Builds the in-memory exchange rules from the SwapTemplate spreadsheet rows. It turns each row's
 * cost and reward into RewardVo objects. init clears swapRuleRepository, loads every row, parses
 * its date columns, groups rows by activity id into SwapActiInfo aggregates and saves them.
 * getReward builds a RewardVo by looking the id up in the TemplateService archive map that matches
 * its kind. Rewards are resolved during loading, so TemplateService's maps need to be filled
 * before init runs, and nothing in this class calls init itself.
 */
package com.mimetia.h5g.swap.service;

import com.mimetia.h5g.swap.aggr.SwapActiInfo;
import com.mimetia.h5g.swap.aggr.SwapInfo;
import com.mimetia.h5g.swap.aggr.SwapTemplate;
import com.mimetia.h5g.swap.repo.SwapRuleRepository;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class SwapTemplateService {


    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;

    @Autowired
    private SwapRuleRepository swapRuleRepository;

    /**
     * Kinds 1 to 8 select the weapon, character, prop, pack, random pack, weapon skin, weapon chip
     * and wing maps in that order. Any other kind only logs a warning, and any exception is caught
     * and logged, so in both cases the caller gets null rather than an error.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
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

    /**
     * Clearing the repository first makes a reload replace the previous rules. A failure on any
     * row stops the loop and is rethrown as IllegalStateException, leaving the repository with
     * only the activities saved before that row.
     */
    public void init() {
        logger.info("开始加载tpl_activity.xlsx模板" + System.currentTimeMillis());
        try {
            StructWorker<SwapTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", SwapTemplate.class);
            swapRuleRepository.clear();
            ArrayList<SwapTemplate> items = worker.load(ArrayList::new);
            Map<Integer, SwapActiInfo> swapActiInfoMap = new HashMap<>();
            for (SwapTemplate tpl : items) {
                // Rows whose id is 0 are skipped and add no SwapInfo.
                if (0 == tpl.getId()) continue;
                // Dates are plain yyyyMMdd, trimmed of surrounding whitespace and parsed as
                // midnight in the JVM default time zone, giving epoch milliseconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                long startTime = format.parse(tpl.getStartTime().trim()).getTime();
                long endTime = format.parse(tpl.getEndTime().trim()).getTime();
                int id = tpl.getId();
                SwapInfo swapInfo = new SwapInfo(tpl.getSwId(), tpl.getItemTid(), tpl.getItemAmount(), tpl.getType(), tpl.getTid(), tpl.getAmount(), tpl.isMerge(), tpl.getLoops(), tpl.getJumpParams(), tpl.getText(), startTime, endTime, tpl.getSort());
                // The cost item is always resolved as kind 3, whatever the row's type column
                // holds; only the reward uses that column.
                swapInfo.setItem(getReward(3, tpl.getItemTid(), tpl.getItemAmount()));
                swapInfo.setReward(getReward(tpl.getType(), tpl.getTid(), tpl.getAmount()));
                // The first row seen for an activity id fixes that activity's start and end times,
                // and later rows with the same id reuse it. A repeated swId replaces the earlier
                // SwapInfo.
                SwapActiInfo swapActiInfo = swapActiInfoMap.computeIfAbsent(id, k -> new SwapActiInfo(id, startTime, endTime));
                swapActiInfo.getSwapInfoMap().put(swapInfo.getSwId(), swapInfo);
                swapRuleRepository.save(swapActiInfo);
            }
            logger.info("加载tpl_activity.xlsx模板成功" + System.currentTimeMillis());
        } catch (Exception e) {
            logger.error("SwapTemplateService error", e);
            throw new IllegalStateException("SwapTemplateService init failed", e);
        }
    }

}
