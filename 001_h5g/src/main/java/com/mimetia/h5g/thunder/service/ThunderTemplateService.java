/*
 * Builds the in-memory thunder and fusion configuration from the template tables under
 * classpath:/tpl/ and hands it to ThunderService and FusionService. init loads the main-info,
 * main-pool, B-pool and fusion rows and turns each info's yyyyMMdd start and end into epoch
 * milliseconds. It then rebuilds the service maps: infos by id, their main pools grouped by loop
 * and ordered by sid, their B pools by sid, and fusions both by id and grouped by fid. Each item
 * id becomes a RewardVo through getReward, which reads the archive maps TemplateService holds when
 * init runs.
 */
package com.mimetia.h5g.thunder.service;

import com.mimetia.h5g.thunder.aggr.BPoolItem;
import com.mimetia.h5g.thunder.aggr.FusionInfo;
import com.mimetia.h5g.thunder.aggr.MainPoolItem;
import com.mimetia.h5g.thunder.aggr.ThunderMainInfo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class ThunderTemplateService {
    Logger logger = LoggerFactory.getLogger(getClass());


    /**
     * Owns the id-to-info map that init clears and refills; the pool maps hang off each info in
     * it.
     */
    @Autowired
    private ThunderService thunderService;
    /**
     * Owns two fusion maps that init rebuilds: every fusion by id, and fusions grouped by fid.
     */
    @Autowired
    private FusionService fusionService;

    @Autowired
    private TemplateService templateService;


    /**
     * All four tables are loaded and all dates parsed before anything is cleared, so a failed load
     * or a bad date keeps the previous data and is only logged.
     */
    public void init() {
        try {
            StructWorker<ThunderMainInfo> worker = WorkerUtil.newWorker("classpath:/tpl/", ThunderMainInfo.class);
            ArrayList<ThunderMainInfo> infos = worker.load(ArrayList::new);

            StructWorker<MainPoolItem> mainPoolWorker = WorkerUtil.newWorker("classpath:/tpl/", MainPoolItem.class);
            ArrayList<MainPoolItem> mainPools = mainPoolWorker.load(ArrayList::new);

            StructWorker<BPoolItem> bPoolWorker = WorkerUtil.newWorker("classpath:/tpl/", BPoolItem.class);
            ArrayList<BPoolItem> choosePools = bPoolWorker.load(ArrayList::new);

            StructWorker<FusionInfo> fusionWorker = WorkerUtil.newWorker("classpath:/tpl/", FusionInfo.class);
            ArrayList<FusionInfo> fusions = fusionWorker.load(ArrayList::new);

            // FastDateFormat.getInstance uses the default time zone, so each parsed time is
            // midnight local time of that day, in epoch milliseconds. Rows with id 0 are skipped
            // here and in the later loop over infos.
            for (ThunderMainInfo info : infos) {
                if (0 == info.getId()) {
                    continue;
                }
                info.setStartTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getStart() + "").getTime());
                info.setEndTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getEnd() + "").getTime());
            }

            // These are the services' own maps cleared in place, so they stay empty until the
            // loops below refill them.
            thunderService.getInfos().clear();
            fusionService.getInfos().clear();
            fusionService.getAllInfos().clear();

            for (ThunderMainInfo info : infos) {
                if (0 == info.getId()) {
                    continue;
                }
                // The key is a kind-3 (prop) reward of count 1 built from keyId. Fresh pool maps
                // are set so rows from an earlier load are not kept; a repeated id replaces the
                // earlier info.
                info.setKey(getReward(3, info.getKeyId(), 1));
                info.setPoolMains(new HashMap<>());
                info.setPoolB(new LinkedHashMap<>());
                thunderService.getInfos().put(info.getId(), info);
            }

            // Main-pool rows attach to the info whose id equals their pid; rows with id 0 or an
            // unknown pid are dropped. They are grouped by loop, and inside a loop the
            // LinkedHashMap keeps sids in table order, a repeated sid overwriting the earlier row.
            // E.g. rows (pid 5, loop 1, sid 2) then (pid 5, loop 1, sid 1) give poolMains {1: {2,
            // 1}}.
            for (MainPoolItem mainPool : mainPools) {
                if (0 == mainPool.getId()) {
                    continue;
                }
                ThunderMainInfo info = thunderService.getInfos().get(mainPool.getPid());
                if (null == info) {
                    continue;
                }
                mainPool.setRewardVo(getReward(mainPool.getType(), mainPool.getTid(), mainPool.getAmount()));
                LinkedHashMap<Integer, MainPoolItem> poolMain = info.getPoolMains().computeIfAbsent(mainPool.getLoop(), k -> new LinkedHashMap<>());
                poolMain.put(mainPool.getSid(), mainPool);
            }

            // B-pool rows are filtered on sid rather than id and keyed by sid alone with no loop
            // grouping, so two rows with the same pid and sid keep only the later one.
            for (BPoolItem bPoolItem : choosePools) {
                if (0 == bPoolItem.getSid()) {
                    continue;
                }
                ThunderMainInfo info = thunderService.getInfos().get(bPoolItem.getPid());
                if (null == info) {
                    continue;
                }
                bPoolItem.setRewardVo(getReward(bPoolItem.getType(), bPoolItem.getTid(), bPoolItem.getAmount()));
                info.getPoolB().put(bPoolItem.getSid(), bPoolItem);
            }


            // Fusions with id 0 or below are skipped. item1 and finItem are resolved as weapons
            // with count 0, item2 as a prop with the table's amount2, and amount1 is fixed at 1
            // whatever the table holds. The same FusionInfo object goes into both fusion maps, so
            // a change through one is seen through the other.
            fusions.forEach(k -> {
                if (k.getId() > 0) {
                    k.setItem1(getReward(1, k.getItem1Wid(), 0));
                    k.setItem2(getReward(3, k.getItem2Tid(), k.getAmount2()));
                    k.setFinItem(getReward(1, k.getFinWid(), 0));
                    k.setAmount1(1);

                    fusionService.getAllInfos().put(k.getId(), k);

                    Map<Integer, FusionInfo> map = fusionService.getInfos().computeIfAbsent(k.getFid(), v -> new LinkedHashMap<>());
                    map.put(k.getId(), k);
                }
            });


        } catch (Exception e) {
            logger.error("ThunderTemplateService error", e);
        }

    }


    /**
     * Kind selects the TemplateService archive map: 1 weapon, 2 character, 3 prop, 4 pack, 5
     * random pack, 6 weapon skin, 7 weapon chip, 8 wing; id picks the entry and number is the
     * count. An unknown kind logs a warning and any exception logs an error, and both return null,
     * so callers may store a null reward.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }


    /**
     * Runs the same table loading without Spring: it parses dates and groups main pools by loop
     * and sid into a local map as init does, but resolves no rewards and writes nothing to the
     * services.
     */
    public static void main(String[] args) throws ParseException {
        StructWorker<ThunderMainInfo> worker = WorkerUtil.newWorker("classpath:/tpl/", ThunderMainInfo.class);
        ArrayList<ThunderMainInfo> infos = worker.load(ArrayList::new);

        StructWorker<MainPoolItem> mainPoolWorker = WorkerUtil.newWorker("classpath:/tpl/", MainPoolItem.class);
        ArrayList<MainPoolItem> mainPools = mainPoolWorker.load(ArrayList::new);

        StructWorker<BPoolItem> bPoolWorker = WorkerUtil.newWorker("classpath:/tpl/", BPoolItem.class);
        ArrayList<BPoolItem> choosePools = bPoolWorker.load(ArrayList::new);

        StructWorker<FusionInfo> fusionWorker = WorkerUtil.newWorker("classpath:/tpl/", FusionInfo.class);
        ArrayList<FusionInfo> fusions = fusionWorker.load(ArrayList::new);

        int i = 1;
        Map<Integer, ThunderMainInfo> infoMap = new HashMap<>();
        for (ThunderMainInfo info : infos) {
            if (0 == info.getId()) {
                continue;
            }
            info.setStartTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getStart() + "").getTime());
            info.setEndTime(FastDateFormat.getInstance("yyyyMMdd").parse(info.getEnd() + "").getTime());
            info.setPoolMains(new HashMap<>());
            info.setPoolB(new LinkedHashMap<>());
            infoMap.put(info.getId(), info);
        }

        for (MainPoolItem mainPool : mainPools) {
            if (0 == mainPool.getId()) {
                continue;
            }
            ThunderMainInfo info = infoMap.get(mainPool.getPid());
            if (null == info) {
                continue;
            }
            LinkedHashMap<Integer, MainPoolItem> poolMain = info.getPoolMains().computeIfAbsent(mainPool.getLoop(), k -> new LinkedHashMap<>());
            poolMain.put(mainPool.getSid(), mainPool);
        }

    }
}
