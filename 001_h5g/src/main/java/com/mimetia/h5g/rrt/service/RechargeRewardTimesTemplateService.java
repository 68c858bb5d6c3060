/*
 * Loads recharge-reward activity definitions from template rows into the in-memory activity
 * repository at startup. Each row describes one level of an activity. init clears the repository,
 * converts every row's fields and dates, and calls createActivityOrAddLevel. That method creates
 * the activity on the first row with a given id and adds a level for every row.
 */
package com.mimetia.h5g.rrt.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimesActivity;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimesTemplate;
import com.mimetia.h5g.rrt.repo.RechargeRewardTimesActivityRepository;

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
public class RechargeRewardTimesTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private RechargeRewardTimesActivityRepository rechargeRewardTimesActivityRepository;

    public void createActivityOrAddLevel(
        int id,
        int amountUnit,
        int times,
        int rewardType,
        int rewardTid,
        int rewardNum,
        boolean rewardMerge,
        long startTime,
        long endTime,
        String firstInvestBg,
        String firstInvestParams,
        String firstInvestMain,
        boolean desktop,
        int isEnd,
        int actIdSheet1
    ) {

        // The first row seen for an id creates the activity with its start and end times, main
        // text, desktop flag, isEnd and actIdSheet1. Later rows with the same id keep those values
        // and only add a level.
        ProcessExecuter.execute(() -> {
            RechargeRewardTimesActivity activity = rechargeRewardTimesActivityRepository.get(id);
            if (activity == null) {
                activity = new RechargeRewardTimesActivity();
                activity.setId(id);
                activity.setStartTime(startTime);
                activity.setEndTime(endTime);
                activity.setFirstInvestMain(firstInvestMain);
                activity.setDesktop(desktop);
                activity.setIsEnd(isEnd);
                activity.setActIdSheet1(actIdSheet1);
                // The activity is saved before addReward runs, and the repository stores this same
                // object, so the level added below is visible through the repository.
                rechargeRewardTimesActivityRepository.save(activity);
            }
            
            // Every call, including the one that created the activity, adds this row's threshold,
            // times and reward as a level.
            activity.addReward(
                amountUnit,
                times,
                rewardType,
                rewardTid,
                rewardNum,
                rewardMerge,
                firstInvestBg,
                firstInvestParams
            );
        });

    }

    /**
     * 启动时添加充值达标初始数据
     */
    @PostConstruct
    public void init() {
        try {
            // Clearing first means only activities from this load remain.
            rechargeRewardTimesActivityRepository.clear();
            // Template rows are read from the tpl directory on the classpath into a list.
            StructWorker<RechargeRewardTimesTemplate> worker = WorkerUtil
                    .newWorker("classpath:/tpl/", RechargeRewardTimesTemplate.class);
            java.util.List<RechargeRewardTimesTemplate> items = worker.load(ArrayList::new);
            for (RechargeRewardTimesTemplate rechargeRewardTimesTemplate : items) {
                int id = rechargeRewardTimesTemplate.getActId();
                int amountUnit = rechargeRewardTimesTemplate.getRechargeLimit();
                int times = rechargeRewardTimesTemplate.getTimes();
                int rewardType = rechargeRewardTimesTemplate.getType();
                int rewardTid = rechargeRewardTimesTemplate.getTid();
                int rewardNum = rechargeRewardTimesTemplate.getNum();
                boolean rewardMerge = rechargeRewardTimesTemplate.isMerge();
                String firstInvestBg = rechargeRewardTimesTemplate.getFirstInvestBg();
                String firstInvestParams = rechargeRewardTimesTemplate.getFirstInvestParams();
                String firstInvestMain = rechargeRewardTimesTemplate.getFirstInvestMain();

                // desktop is true only for the exact string true; any other value, letter case or
                // null gives false.
                boolean desktop =
                        "true".equals(rechargeRewardTimesTemplate.getFirstInvestWhether());

                // Dates are trimmed and parsed with the yyyyMMdd pattern, giving midnight in the
                // JVM default time zone. A new formatter is created for each row.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                long startTime =
                        format.parse(rechargeRewardTimesTemplate.getStartTime().trim())
                                .getTime();
                long endTime = format
                        .parse(rechargeRewardTimesTemplate.getEndTime().trim())
                        .getTime();

                int isEnd = rechargeRewardTimesTemplate.getIsEnd();
                int actIdSheet1 = rechargeRewardTimesTemplate.getActIdSheet1();
                
                // Rows are passed in the order the worker returned them, so levels for an activity
                // are added in that order.
                createActivityOrAddLevel(
                    id,
                    amountUnit,
                    times,
                    rewardType,
                    rewardTid,
                    rewardNum,
                    rewardMerge,
                    startTime,
                    endTime,
                    firstInvestBg,
                    firstInvestParams,
                    firstInvestMain,
                    desktop,
                    isEnd,
                    actIdSheet1
                );
            }
        }
        catch (Exception e) {
            // Any failure, such as an unparsable date, ends the loop here. Activities and levels
            // from earlier rows stay in the repository.
            logger.error("update RechargeRewardTimesTemplateDTO error", e);
        }
        
    }

    
}
