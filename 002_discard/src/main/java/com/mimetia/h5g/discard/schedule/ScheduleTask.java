/*
 * Runs three cron-driven maintenance jobs, each handing off to ExecuteService. Every job first
 * checks DiscardConfiguration.isSchedule() and does nothing when it returns false. The flag is
 * read on each trigger, not once at startup.
 */
package com.mimetia.h5g.discard.schedule;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.execute.ExecuteService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 跑批
 *
 */
@SuppressWarnings("unused")
@Component
@Configuration
@EnableScheduling
public class ScheduleTask {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ExecuteService executeService;

    @Autowired
    private DiscardConfiguration discardConfiguration;

    /**
     * Fires at second 1 of minute 0 of every hour.
     */
    @Scheduled(cron = "1 0 0/1 * * ?")
    public void clearUp() {
        if (discardConfiguration.isSchedule()) {
            logger.info("handle clean up.");
            executeService.handleCleanUp();
        }
    }

    /**
     * Fires at 00:00:01 on the first day of each month.
     */
    @Scheduled(cron = "1 0 0 1 * ?")
    public void onGenerateMemberList() {
        if (discardConfiguration.isSchedule()) {
            logger.info("generate member list start.");
            executeService.onlineExecuteCreateList();
        }
    }

    /**
     * Cron comes from the discard.schedule-cron property; without it the job fires every ten
     * minutes from 02:00 through 06:50.
     */
    @Scheduled(cron = "${discard.schedule-cron:0 */10 2-6 * * ?}")
    public void onOptimizeDBCosts() {
        if (discardConfiguration.isSchedule()) {
            executeService.optimizeDBCosts();
        }
    }
}
