/*
 * Loads the draw activity's template tables from classpath:/tpl/ when the bean is set up and
 * installs them into PddService. The first activity row becomes pddInfo, and each pool row becomes
 * a PddPoolInfo in PddService's pools map. Item rows then attach to their pool's items by poolId,
 * and pool-item rows are appended to each pool's display list, which main returns as rewards.
 * Pools must be registered before items and display entries, because a row naming an unknown pool
 * is dropped without notice.
 */
package com.mimetia.h5g.pdd.service;

import com.mimetia.h5g.pdd.info.PddInfo;
import com.mimetia.h5g.pdd.info.PddItemInfo;
import com.mimetia.h5g.pdd.info.PddPoolInfo;
import com.mimetia.h5g.pdd.info.PoolItemInfo;
import com.mimetia.h5g.pdd.temp.PddItemTemp;
import com.mimetia.h5g.pdd.temp.PddPoolTemp;
import com.mimetia.h5g.pdd.temp.PddTemp;
import com.mimetia.h5g.pdd.temp.PoolItemTemp;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class PddTempService {

    @Autowired
    private PddService pddService;

    Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Parses day numbers written as yyyyMMdd digits; with no time zone given it uses the JVM
     * default, so each bound becomes midnight in that zone.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * Any exception is logged and stops loading at that point, leaving PddService with whatever
     * was installed so far; an empty activity table returns before pddInfo is set, so pre keeps
     * answering "pddInfo error".
     */
    @PostConstruct
    public void init() {

        try {
            // All four tables are read before anything is installed, so a failure while reading
            // any table leaves PddService untouched.
            final StructWorker<PddTemp> worker1 = WorkerUtil.newWorker("classpath:/tpl/", PddTemp.class);
            ArrayList<PddTemp> pddTemps = worker1.load(ArrayList::new);

            final StructWorker<PddPoolTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/", PddPoolTemp.class);
            ArrayList<PddPoolTemp> pddPoolTemps = worker2.load(ArrayList::new);

            final StructWorker<PddItemTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/", PddItemTemp.class);
            ArrayList<PddItemTemp> pddItemTemps = worker3.load(ArrayList::new);

            final StructWorker<PoolItemTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/", PoolItemTemp.class);
            ArrayList<PoolItemTemp> poolItemTemps = worker4.load(ArrayList::new);


            if (pddTemps==null || pddTemps.isEmpty())
            {
                return;
            }
            PddTemp pddTemp = pddTemps.get(0);
            // Start and end numbers are turned into strings and parsed as days; the end parses to
            // midnight at the start of its day, and pre compares request times against that exact
            // instant.
            PddInfo pddInfo = new PddInfo(DAY_FORMAT.parse(pddTemp.getStartTime()+"").getTime(), DAY_FORMAT.parse(pddTemp.getEndTime()+"").getTime(), pddTemp.getMaxHelpCounts());
            pddService.setPddInfo(pddInfo);

            for (PddPoolTemp temp : pddPoolTemps)
            {
                // Writes into the map PddService already holds, so when a pool id repeats, only
                // the last row is kept.
                pddService.getPools().put(temp.getId(), new PddPoolInfo(temp));
            }

            for (PddItemTemp temp : pddItemTemps)
            {
                PddItemInfo pddItemInfo = new PddItemInfo(temp);
                PddPoolInfo poolInfo = pddService.getPools().get(pddItemInfo.getPoolId());
                if (poolInfo!=null) {
                    // Items are keyed by their own id within a pool, so a repeated id replaces the
                    // earlier item.
                    poolInfo.getItems().put(pddItemInfo.getId(), pddItemInfo);
                }
            }

            for (PoolItemTemp temp : poolItemTemps)
            {
                PddPoolInfo poolInfo = pddService.getPools().get(temp.getPoolId());
                if (poolInfo!=null) {
                    // Display entries are appended in table order, which is the order main returns
                    // them as rewards.
                    poolInfo.getPool().add(new PoolItemInfo(temp));
                }
            }

        }catch (Exception e){
            logger.error("PddTempService error",e);
        }
    }



    /**
     * Rebuilds the pools the same way into a local map, without display entries, then draws 100
     * times from pool 9 with progress fixed at 198. It prints each item's location and type, plus
     * the item fields for type 5 items that carry an item.
     */
    public static void main(String[] args) throws ParseException {
        final StructWorker<PddTemp> worker1 = WorkerUtil.newWorker("classpath:/tpl/", PddTemp.class);
        ArrayList<PddTemp> pddTemps = worker1.load(ArrayList::new);

        final StructWorker<PddPoolTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/", PddPoolTemp.class);
        ArrayList<PddPoolTemp> pddPoolTemps = worker2.load(ArrayList::new);

        final StructWorker<PddItemTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/", PddItemTemp.class);
        ArrayList<PddItemTemp> pddItemTemps = worker3.load(ArrayList::new);

        final StructWorker<PoolItemTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/", PoolItemTemp.class);
        ArrayList<PoolItemTemp> poolItemTemps = worker4.load(ArrayList::new);


        if (pddTemps==null || pddTemps.isEmpty())
        {
            return;
        }
        PddTemp pddTemp = pddTemps.get(0);
        PddInfo pddInfo = new PddInfo(DAY_FORMAT.parse(pddTemp.getStartTime()+"").getTime(), DAY_FORMAT.parse(pddTemp.getEndTime()+"").getTime(), pddTemp.getMaxHelpCounts());

        Map<Integer, PddPoolInfo> pools = new HashMap<>();
        for (PddPoolTemp temp : pddPoolTemps)
        {
            pools.put(temp.getId(), new PddPoolInfo(temp));
        }

        for (PddItemTemp temp : pddItemTemps)
        {
            PddItemInfo pddItemInfo = new PddItemInfo(temp);
            PddPoolInfo poolInfo = pools.get(pddItemInfo.getPoolId());
            if (poolInfo!=null) {
                poolInfo.getItems().put(pddItemInfo.getId(), pddItemInfo);
            }
        }

        System.out.println(1);

        PddPoolInfo poolInfo = pools.get(9);
        // Uses the same filter and cumulative weighting as PddService.draw, so an item is kept
        // only if parm plus 198 is within pool 9's end.
        List<PddItemInfo> pddItemInfos = poolInfo.getItems().values().stream().filter(k -> k.getParm() + 198 <= poolInfo.getEnd()).collect(Collectors.toList());
        int location = 0;
        Map<Integer, PddItemInfo> pool = new LinkedMap();
        for (PddItemInfo pddItemInfo : pddItemInfos)
        {
            if (0==pddItemInfo.getQuality())
            {
                continue;
            }
            location += pddItemInfo.getQuality();
            pool.put(location, pddItemInfo);
        }
        //获取随机值
        java.util.Random random = new java.util.Random();
        for (int i=0; i<100; i++) {

            // The first cumulative key greater than the seed selects the item, exactly as in draw.
            int seed = random.nextInt(location);
            PddItemInfo reward = null;
            //遍历所有的物品 范围物品信息
            for (Map.Entry<Integer, PddItemInfo> entry : pool.entrySet()) {
                if (seed < entry.getKey()) {
                    reward = entry.getValue();
                    break;
                }
            }
            boolean suc = false;
            if (reward.getLocation()==1)
            {
                System.out.println(1);
            }
            System.out.println("Location:" + reward.getLocation() + "," + reward.getType());
            if (suc) {
                if ((reward.getType() == 4 || reward.getType() == 5)) {
                    if (reward.getItemType() > 0) {
                        System.out.println(reward.getItemType());
                        System.out.println(reward.getItemId());
                        System.out.println(reward.getItemAmount());
                    }
                }
            }
            if (reward.getType() == 5) {
                if (reward.getItemType() > 0) {
                    System.out.println(reward.getItemType());
                    System.out.println(reward.getItemId());
                    System.out.println(reward.getItemAmount());
                }
            }
        }
    }
}
