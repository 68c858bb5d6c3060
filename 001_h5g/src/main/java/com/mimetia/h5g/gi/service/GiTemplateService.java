/*
 * At startup, reads GiTemplate rows from the spreadsheets under classpath:/tpl/ and turns each row
 * into a GiInfo saved in GiInfoRepository. Each GiInfo gets a map of rank data built from parallel
 * pipe-separated columns, plus a start and end time in epoch milliseconds. The repository is
 * cleared first. Any exception is logged and rethrown as IllegalStateException, so the bean fails
 * to initialize.
 */
package com.mimetia.h5g.gi.service;

import com.mimetia.h5g.gi.aggr.GiInfo;
import com.mimetia.h5g.gi.aggr.GiRankInfo;
import com.mimetia.h5g.gi.aggr.GiTemplate;
import com.mimetia.h5g.gi.repo.GiInfoRepository;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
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
public class GiTemplateService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private GiInfoRepository giInfoRepository;

    /**
     * Runs once after injection, so giInfoRepository is already set when clear and save are
     * called.
     */
    @PostConstruct
    public void init() {
        try {
            StructWorker<GiTemplate> worker
                    = WorkerUtil.newWorker("classpath:/tpl/", GiTemplate.class);
            // The repository is emptied before loading. If a later step throws, the error is
            // logged and rethrown, so startup fails instead of running with a partial repository.
            giInfoRepository.clear();

            ArrayList<GiTemplate> items = worker.load(ArrayList::new);
            for (GiTemplate tpl : items) {
                // Rows whose id is 0 are skipped, so a row with an unset int id never reaches the
                // repository.
                if (0 == tpl.getId()) {
                    continue;
                }

                int id = tpl.getId();
                String jumpParams = tpl.getJumpParams();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                long startTime = 0L;
                long endTime = 0L;
                String strStartTime = tpl.getStartTime();
                // Only a value that is exactly 8 characters after trimming is parsed as yyyyMMdd;
                // any other length, or null, leaves 0. The result is local midnight of that day in
                // the server's default zone, in epoch milliseconds. An 8-character string that
                // does not match the pattern throws DateTimeParseException, which fails init.
                if (strStartTime != null && strStartTime.trim().length() == 8) {
                    startTime = LocalDate.parse(strStartTime.trim(), formatter)
                            .atStartOfDay()
                            .atZone(ZoneId.systemDefault())
                            .toInstant()
                            .toEpochMilli();
                }
                String strEndTime = tpl.getEndTime();
                // The end time is likewise midnight at the start of the given day, not the end of
                // it.
                if (strEndTime != null && strEndTime.trim().length() == 8) {
                    endTime = LocalDate.parse(strEndTime.trim(), formatter)
                            .atStartOfDay()
                            .atZone(ZoneId.systemDefault())
                            .toInstant()
                            .toEpochMilli();
                }
                int days = tpl.getDays();

                // The six columns are split on "|" and read by the same index, with the packs
                // column setting the count. For example, packs "10|20|30" gives three ranks. A
                // column with fewer entries than packs throws ArrayIndexOutOfBoundsException, and
                // a non-numeric entry in any column except pics throws NumberFormatException.
                String[] prices = tpl.getPrices().split("\\|");
                String[] outs = tpl.getOuts().split("\\|");
                String[] packs = tpl.getPacks().split("\\|");
                String[] pics  = tpl.getPics().split("\\|");

                String[] recharges = tpl.getRecharges().split("\\|");
                String[] costs = tpl.getCosts().split("\\|");

                // ranks are numbered from 1 in the order of the pack columns
                Map<Integer, GiRankInfo> giranks = new HashMap<>();
                for (int i = 0; i < packs.length; i ++) {
                    GiRankInfo giRankInfo = new GiRankInfo(
                            Integer.parseInt(prices[i]),
                            Integer.parseInt(outs[i]),
                            Integer.parseInt(packs[i]),
                            pics[i],
                            Integer.parseInt(recharges[i]),
                            Integer.parseInt(costs[i])
                    );
                    giranks.put(i + 1, giRankInfo);
                }

                GiInfo giInfo = new GiInfo(id, giranks, jumpParams, startTime, endTime, days);

                giInfoRepository.save(giInfo);
            }
        } catch (Exception e) {
            logger.error("SwapTemplateService error", e);
            throw new IllegalStateException("GiTemplateService init failed", e);
        }
    }
}
