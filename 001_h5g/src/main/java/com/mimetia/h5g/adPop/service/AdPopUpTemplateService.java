/*
 * Fills the shared AdPopUpRepositoryMap once at startup from AdPopUpTemplate records found under
 * classpath:/tpl/. The map is cleared first and each template is copied field by field into an
 * AdPopUpInfo. If loading throws, the error is logged and the map keeps only the entries saved
 * before the failure.
 */
package com.mimetia.h5g.adPop.service;

import com.mimetia.h5g.adPop.aggr.AdPopUpInfo;
import com.mimetia.h5g.adPop.aggr.map.AdPopUpRepositoryMap;
import com.mimetia.h5g.adPop.aggr.template.AdPopUpTemplate;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class AdPopUpTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    AdPopUpRepositoryMap adPopUpRepositoryMap;

    @PostConstruct
    public void init() {
        try {
            adPopUpRepositoryMap.clear();
            StructWorker<AdPopUpTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", AdPopUpTemplate.class);
            ArrayList<AdPopUpTemplate> tasks = worker.load(ArrayList::new);
            for (AdPopUpTemplate task : tasks) {
                int id = task.getId();
                int level = task.getLevel();
                int actId = task.getActId();
                String param = task.getParam();
                String pic = task.getPic();
                Long startTime = task.getStartTime();
                Long stopTime = task.getStopTime();
                AdPopUpInfo adPopUpInfo = new AdPopUpInfo(id, level, param, actId, pic, startTime, stopTime);
                adPopUpRepositoryMap.save(adPopUpInfo);
            }
        } catch (Exception e) {
            logger.error("update ConditionTemplate error", e);
        }
    }


}
