/*
 * Loads box-activity templates from the classpath once at startup and rebuilds the rule repository
 * from them. Each template row with a non-zero activity id becomes one ProcessInfo holding three
 * boxes. Rows that share an activity id are grouped under a single CDBoxInfo keyed by that id. The
 * repository is cleared and refilled only after every row has been converted.
 */
package com.mimetia.h5g.cdbox.service;

import com.mimetia.h5g.cdbox.aggr.BoxInfo;
import com.mimetia.h5g.cdbox.aggr.CDBoxInfo;
import com.mimetia.h5g.cdbox.aggr.CDBoxTemplate;
import com.mimetia.h5g.cdbox.aggr.ProcessInfo;
import com.mimetia.h5g.cdbox.repo.CDBoxRuleRepository;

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
public class CDBoxTemplateService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private CDBoxRuleRepository cDBoxRuleRepository;

    /**
     * Runs after injection, so cDBoxRuleRepository is already set. An exception thrown while
     * reading or converting rows, such as a malformed date, is logged, and the repository keeps
     * its earlier contents.
     */
    @PostConstruct
    public void init() {
        try {
            StructWorker<CDBoxTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", CDBoxTemplate.class);
            ArrayList<CDBoxTemplate> items = worker.load(ArrayList::new);
            Map<Integer, CDBoxInfo> cdActivityInfoMap = new HashMap<>();

            for (CDBoxTemplate tpl : items) {
                //判断活动id是否为0，为0不生成
                if (0 == tpl.getActivid()){
                    continue;
                }
                // Dates are eight-digit year-month-day strings. They are trimmed first and read as
                // midnight in the JVM's default time zone, giving epoch milliseconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                long startTime = format.parse(tpl.getStartTime().trim()).getTime();
                long endTime = format.parse(tpl.getEndTime().trim()).getTime();
                int accelTid = tpl.getAcceltid();
                ProcessInfo processInfo = new ProcessInfo();
                processInfo.setProcessId(tpl.getProcessId());
                processInfo.setType(tpl.getType());
                processInfo.setTid(tpl.getTid());
                processInfo.setAmount(tpl.getAmount());
                processInfo.setJumpParm(tpl.getJumpParms());
                // Box slots are keyed 1, 2 and 3, taken from the A, B and C columns of the row.
                processInfo.getBoxInfoMap().put(1, new BoxInfo(1, tpl.getPackIdA(), tpl.getTimeA(), tpl.getPicA()));
                processInfo.getBoxInfoMap().put(2, new BoxInfo(2, tpl.getPackIdB(), tpl.getTimeB(), tpl.getPicB()));
                processInfo.getBoxInfoMap().put(3, new BoxInfo(3, tpl.getPackIdC(), tpl.getTimeC(), tpl.getPicC()));
                processInfo.setPic(tpl.getPic());
                processInfo.setFreeTickets(tpl.getFreeTickets());
                int id = tpl.getActivid();
                // Only the first row seen for an activity id sets its start, end and accelTid;
                // later rows with that id only add their process, and a repeated process id
                // replaces the earlier one.
                CDBoxInfo cdActivityInfo = cdActivityInfoMap.computeIfAbsent(id, (k) -> {
                    return new CDBoxInfo(id, startTime, endTime, accelTid);
                });
                cdActivityInfo.getProcessInfoMap().put(processInfo.getProcessId(), processInfo);
            }
            this.cDBoxRuleRepository.clear();
            cdActivityInfoMap.values().forEach(this.cDBoxRuleRepository::save);
        } catch (Exception e) {
            this.logger.error("SwapTemplateService error", e);
        }

    }
}
