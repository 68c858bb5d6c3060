/*
 * Rebuilds two in-memory lookup tables held by OldGamerPushPackService from template rows on the
 * classpath when the bean starts. Each loader first clears its target map through the service,
 * then reads every row, skips rows whose id is 0, copies the row into a new info object and
 * registers it with the service. Any exception is logged and stops that loader. Its map then keeps
 * only the entries registered before the failure, or none if reading itself failed.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerInfo;
import com.mimetia.h5g.npp.aggr.OldGamerPush.PushPackInfo;
import com.mimetia.h5g.npp.dto.OldGamerPushTemplate;
import com.mimetia.h5g.npp.dto.PushPackTemplate;

import java.util.ArrayList;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class OldGamerPushPackTemplateService {
    private static final Logger LOG = LoggerFactory.getLogger(OldGamerPushPackTemplateService.class);

    @Autowired
    private OldGamerPushPackService togPushPackService;


    @PostConstruct
    public void init(){
        try {
            StructWorker<OldGamerPushTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",OldGamerPushTemplate.class);

            // Clearing before the load means a repeated call replaces the table rather than adding
            // to it.
            togPushPackService.removeTogInfoMap();

            ArrayList<OldGamerPushTemplate> items = worker.load(ArrayList::new);
            for (OldGamerPushTemplate tpl : items) {
                // Rows with id 0 are skipped, so they never reach the table.
                if (0 == tpl.getId()) {
                    continue;
                }

                OldGamerInfo togInfo = new OldGamerInfo();
                togInfo.setId(tpl.getId());
                togInfo.setType(tpl.getType());
                togInfo.setName(tpl.getName());
                togInfo.setPic(tpl.getPic());
                togInfo.setText(tpl.getText());

                togInfo.setTime(tpl.getTime());

                togInfo.setR1(tpl.getR1());
                togInfo.setR2(tpl.getR2());
                togInfo.setR3(tpl.getR3());


                // Type 2 gets value 3. Every other type, including 0, gets value 1.
                if (2 == tpl.getType()) {
                    togInfo.setValue(3);
                } else {
                    togInfo.setValue(1);
                }

                // A null packTypes becomes an empty string. Splitting on '|' and skipping empty
                // parts turns "4||7|" into pack types 4 and 7, and "" into none.
                String[] packTypes = Optional.ofNullable(tpl.getPackTypes()).orElse("").split("\\|");
                for (int i = 0; i < packTypes.length; i++) {
                    if (StringUtils.isEmpty(packTypes[i])) {
                        continue;
                    }

                    // A part that is not an integer throws NumberFormatException. The outer catch
                    // logs it, and the loop stops for all later rows.
                    togInfo.getPackTypes().add(Integer.parseInt(packTypes[i]));
                }

                togPushPackService.createTogInfoMap(togInfo);
            }


        } catch (Exception e) {
            LOG.error("TOGPushTemplate error", e);
        }
    }


    @PostConstruct
    public void initPack(){
        try {
            StructWorker<PushPackTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", PushPackTemplate.class);

            // Cleared before reading, as in init, so the pack table is rebuilt rather than merged.
            togPushPackService.removePushPackInfoMap();

            ArrayList<PushPackTemplate> items = worker.load(ArrayList::new);
            for (PushPackTemplate tpl: items)
            {
                if (0 == tpl.getId())
                {
                    continue;
                }

                PushPackInfo pushPackInfo = new PushPackInfo();
                pushPackInfo.setId(tpl.getId());
                pushPackInfo.setMainType(tpl.getMainType());
                pushPackInfo.setChoseType(tpl.getChoseType());
                pushPackInfo.setPackId(tpl.getPackId());
                pushPackInfo.setPrice(tpl.getPrice());
                pushPackInfo.setR1(tpl.getR1());
                pushPackInfo.setR2(tpl.getR2());
                pushPackInfo.setR3(tpl.getR3());


                togPushPackService.createPushPackInfoMap(pushPackInfo);
            }


        } catch (Exception e) {
            LOG.error("PushPackTemplate error", e);
        }
    }



}
