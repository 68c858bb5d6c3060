/*
 * Loads theme shop templates from classpath /tpl/ and registers each one with ThemeshopService,
 * which builds the good catalogue that purchases read.
 */
package com.mimetia.h5g.ts.service;

import com.mimetia.h5g.ts.aggr.ThemeshopTemplate;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class ThemeshopTemplateService {

    private static final Logger LOG = LoggerFactory.getLogger(ThemeshopTemplateService.class);

    @Autowired
    ThemeshopService themeshopService;

    public void init() {
        try {
            final StructWorker<ThemeshopTemplate> worker = WorkerUtil.newWorker(
                    "classpath:/tpl/",
                    ThemeshopTemplate.class // 模板的节点类型
            );
            final ArrayList<ThemeshopTemplate> items = worker.load(ArrayList::new);
            for (ThemeshopTemplate tpl : items) {
                // Rows with id 0 are skipped.
                if (0 == tpl.getId()) {
                    continue;
                }
                themeshopService.createThemeshopGoodInfo(tpl);
            }
        } catch (Exception e) {
            LOG.error("update NewbieTemplate error", e);
        }
    }
}
