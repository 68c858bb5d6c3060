/*
 * At startup, loads daily gift templates from the classpath tpl directory. For each template it
 * registers the id, the gift id and the parsed start and end times with
 * LimitedLotteryRewardService, replacing any time infos the service held before.
 */
package com.mimetia.h5g.llr.service;

import com.mimetia.h5g.llr.aggr.DailyGiftTimeInfo;
import com.mimetia.h5g.llr.dto.DailyGiftTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class DailyGiftTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private LimitedLotteryRewardService limitedLotteryRewardService;

    @PostConstruct
    public void init() {
        try {
            StructWorker<DailyGiftTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", DailyGiftTemplate.class);
            // Existing entries are cleared before loading starts, so if loading fails the service
            // is left with none.
            limitedLotteryRewardService.clearDailyGiftTimeInfos();
            ArrayList<DailyGiftTemplate> items = worker.load(ArrayList::new);
            for (DailyGiftTemplate tpl : items) {
                if (0 == tpl.getId()) {
                    continue;
                }
                // Each date is an eight-digit yyyyMMdd string, parsed to the epoch milliseconds of
                // that day's midnight in the JVM's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                long startTime = format.parse(tpl.getStartTime().trim()).getTime();
                long endTime = format.parse(tpl.getEndTime().trim()).getTime();
                DailyGiftTimeInfo dailyGiftTimeInfo = new DailyGiftTimeInfo(tpl.getId(), tpl.getGiftId(), startTime, endTime);
                limitedLotteryRewardService.saveDailyGiftTimeInfo(dailyGiftTimeInfo);
            }
        } catch (Exception e) {
            logger.error("DailyGiftTemplateService error", e);
        }
    }
}
