/*
 * Loads the airdrop activity from template data and holds the level and rewards logic that
 * AirdropService uses. At start-up, init registers a reader with a template monitor. The reader's
 * callback parses the activity window and four reward slots from a key-value map and passes them
 * to createActivity. createActivity builds an AirdropActivity and puts it into the
 * single-aggregate repository, where AirdropService reads it.
 */
package com.mimetia.h5g.adp.service;

import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.adp.aggr.AirdropActivity;
import com.mimetia.h5g.adp.aggr.AirdropTemplateReader;
import com.mimetia.h5g.adp.aggr.Reward;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AirdropTemplateService{
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private SingleAggregatesRepository singleRootAggregatesRepository;

    /**
     * A single instance serves both activity creation here and the progress and reward calls that
     * AirdropService reaches through the getter.
     */
    private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();
    private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);
    
    public LevelAndRewardsProcesses getLevelAndRewardsProcesses() {
        return levelAndRewardsProcesses;
    }

    /**
     * Rewards are attached through levelAndRewardsProcesses before the activity is put into the
     * repository, so the stored aggregate already carries them.
     */
    public void createActivity(long startTime, long endTime, String params, Reward... rewards) {
        AirdropActivity airdropActivity = new AirdropActivity();
        airdropActivity.setStartTime(startTime);
        airdropActivity.setEndTime(endTime);
        airdropActivity.setParams(params);
        levelAndRewardsProcesses.addRewards(airdropActivity, rewards);
        singleRootAggregatesRepository.put(airdropActivity);
    }
    
    @PostConstruct
    public void init() {
        templateMonitorService.register(new AirdropTemplateReader((Map<String, Object> t) -> {
            // A new formatter is created per callback because SimpleDateFormat is not thread-safe.
            // Each yyyyMMdd value parses to midnight in the JVM default time zone, so endTime is
            // the start of the end day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date startDate = null;
            Date endDate = null;
            try {
                // A missing startTime or endTime key throws NullPointerException at toString. Only
                // ParseException is caught here.
                startDate = sdf.parse(t.get("startTime").toString());
                endDate = sdf.parse(t.get("endTime").toString());
            } catch (ParseException e) {
                logger.error("parse time error",e);
                // On a malformed date the callback returns without calling createActivity, so no
                // new activity is stored.
                return;
            }
            Long startTime = startDate.getTime();
            Long endTime = endDate.getTime();
            String name1 = (String) t.get("name1");
            // These casts require Integer values in the map; a Long or a String throws
            // ClassCastException. A missing icon throws NullPointerException at toString below.
            Integer icon1 = (Integer) t.get("icon1");
            Integer type1 = (Integer) t.get("type1");
            Integer itemId1 = (Integer) t.get("itemId1");
            Integer itemNum1 = (Integer) t.get("itemNum1");
            String name2 = (String) t.get("name2");
            Integer icon2 = (Integer) t.get("icon2");
            Integer type2 = (Integer) t.get("type2");
            Integer itemId2 = (Integer) t.get("itemId2");
            Integer itemNum2 = (Integer) t.get("itemNum2");
            String name3 = (String) t.get("name3");
            Integer icon3 = (Integer) t.get("icon3");
            Integer type3 = (Integer) t.get("type3");
            Integer itemId3 = (Integer) t.get("itemId3");
            Integer itemNum3 = (Integer) t.get("itemNum3");
            String name4 = (String) t.get("name4");
            Integer icon4 = (Integer) t.get("icon4");
            Integer type4 = (Integer) t.get("type4");
            Integer itemId4 = (Integer) t.get("itemId4");
            Integer itemNum4 = (Integer) t.get("itemNum4");    
            // There are always exactly four reward slots. Slot n reads the keys nameN, iconN,
            // typeN, itemIdN and itemNumN, and its icon is stored as text.
            Reward[] rewards = new Reward[4];
            rewards[0] = new Reward(name1, icon1.toString(), type1, itemId1, itemNum1);
            rewards[1] = new Reward(name2, icon2.toString(), type2, itemId2, itemNum2);
            rewards[2] = new Reward(name3, icon3.toString(), type3, itemId3, itemNum3);
            rewards[3] = new Reward(name4, icon4.toString(), type4, itemId4, itemNum4);
            String params = (String) t.get("params");
            createActivity(startTime, endTime, params, rewards);
        }));
    }

}
