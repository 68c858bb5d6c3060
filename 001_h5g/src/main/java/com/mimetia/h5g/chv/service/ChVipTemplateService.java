/*
 * Builds the in-memory activity definitions at startup from template rows on the classpath. Each
 * row describes one task, and rows that share an activity id are grouped into one activity whose
 * time window comes from the first row seen. The row's pipe-separated reward columns become the
 * task's reward list. Dates are parsed as yyyyMMdd into epoch milliseconds.
 */
package com.mimetia.h5g.chv.service;

import com.mimetia.h5g.chv.aggr.ChVipActivInfo;
import com.mimetia.h5g.chv.aggr.ChVipInfo;
import com.mimetia.h5g.chv.aggr.template.ChVipTemplate;
import com.mimetia.h5g.chv.repo.ChVipRepositoryMap;
import com.mimetia.h5g.condition.aggr.info.RewardItemInfo;
import com.mimetia.h5g.condition.aggr.template.ConditionActiTemplate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class ChVipTemplateService  {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    ChVipRepositoryMap chVipRepositoryMap;

    @PostConstruct
    public void init() {
        try {
            // Clearing first means a call rebuilds from scratch; if loading then fails, the
            // repository keeps only what was saved before the failure.
            chVipRepositoryMap.clear();
            StructWorker<ChVipTemplate>  worker = WorkerUtil.newWorker("classpath:/tpl/",ChVipTemplate.class);
            ArrayList<ChVipTemplate> tasks = worker.load(ArrayList::new);
            StructWorker<ConditionActiTemplate>  workerTime = WorkerUtil.newWorker("classpath:/tpl/",ConditionActiTemplate.class);
            ArrayList<ConditionActiTemplate> actiList = workerTime.load(ArrayList::new);
            Map<Integer, ChVipActivInfo> map = new HashMap<>();
            for (ChVipTemplate task : tasks) {
                if (0 == task.getId()) {
                    continue;
                }
                ChVipActivInfo actiInfo = map.get(task.getId());
                // Only the first row for an activity sets its time window; later rows reuse that
                // object and add tasks to it.
                if (null == actiInfo) {
                    actiInfo = new ChVipActivInfo();
                    actiInfo.id = task.getId();
                    actiInfo.startTime = timestamp(task.getTaskStartTime());
                    actiInfo.endTime = timestamp(task.getTaskEndTime());
                }
                ChVipInfo chVipInfo = new ChVipInfo();
                chVipInfo.setTaskId(task.getTaskId());
                chVipInfo.setValue(task.getValue());
                chVipInfo.setText(task.getText());
                try {
                    chVipInfo.setTaskStartTime(timestamp(task.getTaskStartTime()));
                    chVipInfo.setTaskEndTime(timestamp(task.getTaskEndTime()));
                } catch (Exception exception) {
                }
                // The four columns are parallel lists read by index, and the tid column sets the
                // count. The other columns need at least as many entries, or parsing throws and
                // the outer catch ends the whole load.
                String[] rewardTids = task.getRewardTids().split("\\|");
                String[] rewardTypes = task.getRewardTypes().split("\\|");
                String[] rewardNums = task.getRewardNums().split("\\|");
                String[] rewardCounts = task.getRewardCounts().split("\\|");
                for (int i = 0; i < rewardTids.length; i++) {
                    RewardItemInfo rewardItemInfo = new RewardItemInfo();
                    // rewardId is the position within the row, 0 for the first reward.
                    rewardItemInfo.rewardId = i;
                    rewardItemInfo.tid = Integer.parseInt(rewardTids[i]);
                    rewardItemInfo.type = Integer.parseInt(rewardTypes[i]);
                    rewardItemInfo.num = Integer.parseInt(rewardNums[i]);
                    rewardItemInfo.setCounts(Integer.parseInt(rewardCounts[i]));
                    chVipInfo.rewardItemInfos.add(rewardItemInfo);
                }
                // A later row with the same task id replaces the earlier task.
                actiInfo.tasks.put(chVipInfo.getTaskId(), chVipInfo);
                map.put(task.getId(), actiInfo);
                // Saving after every row stores the same object under the same id each time, so
                // the repository always holds the growing activity.
                chVipRepositoryMap.save(actiInfo);
            }
        } catch (Exception e) {
            this.logger.error("update ConditionTemplate error", e);
        }
    }

    public long timestamp(String date) {
        // Parsing uses the default time zone and yields midnight at the start of the day, so an
        // end date closes the activity as that day begins.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long timestamp = 0L;
        try {
            timestamp = format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
