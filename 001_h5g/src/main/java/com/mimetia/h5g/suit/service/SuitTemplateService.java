/*
 * Loads suit definitions once at startup from the struct templates under classpath:/tpl/ into
 * suitInfoMap, keyed by suit id, which SuitService reads on every suit check. The pipe-separated
 * types and tids of each row are paired by position into the suit's pieces.
 */
package com.mimetia.h5g.suit.service;

import com.mimetia.h5g.suit.aggr.SuitInfo;
import com.mimetia.h5g.suit.aggr.SuitTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class SuitTemplateService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private Map<Integer, SuitInfo> suitInfoMap = new HashMap<>();

    public Map<Integer, SuitInfo> getSuitInfoMap() {
        return suitInfoMap;
    }

    @PostConstruct
    public void init() {
        try {
            StructWorker<SuitTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", SuitTemplate.class);
            // Clearing first makes a repeated init rebuild the map instead of merging into it.
            suitInfoMap.clear();
            ArrayList<SuitTemplate> suits = worker.load(ArrayList::new);
            for(SuitTemplate tpl: suits){
                if(0 == tpl.getId()){continue;}
                SuitInfo suitInfo = new SuitInfo();
                suitInfo.setId(tpl.getId());
                suitInfo.setType(tpl.getType());
                suitInfo.setTid(tpl.getTid());

                String[] types = tpl.getTypes().split("\\|");
                String[] tids = tpl.getTids().split("\\|");
                // Piece i pairs types[i] with tids[i], so "1|2" with "101|205" gives pieces
                // 0=(1,101) and 1=(2,205). A shorter tids list or a non-numeric entry throws.
                for (int i = 0; i < types.length; i++) {
                    suitInfo.getSuits().put(i,Pair.of(Integer.parseInt(types[i]),Integer.parseInt(tids[i])));
                }
                suitInfoMap.put(suitInfo.getId(), suitInfo);
            }
        } catch (Exception e) {
            // Any load or parse error is logged and rethrown, so the bean fails to initialise.
            logger.error("SuitTemplateService error", e);
            throw new IllegalStateException("SuitTemplateService error", e);
        }
    }
}
