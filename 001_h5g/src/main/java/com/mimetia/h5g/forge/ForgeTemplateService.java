/*
 * Loads forge event and item templates from classpath:/tpl/ through StructWorker and writes them
 * into ForgeService's infos map. Until init has run, ForgeService finds no events and check
 * answers "info null". init first adds one ForgeInfo per event template, with its date window and
 * ticket reward, and then attaches each item template to the event named by its forge id.
 * getReward maps a numeric kind to the matching TemplateService lookup and RewardVo factory.
 */
package com.mimetia.h5g.forge;

import com.mimetia.h5g.forge.aggr.ForgeInfo;
import com.mimetia.h5g.forge.aggr.ForgeItem;
import com.mimetia.h5g.forge.aggr.ForgeItemTemp;
import com.mimetia.h5g.forge.aggr.ForgeTemp;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class ForgeTemplateService {

    Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ForgeService forgeService;

    @Autowired
    private TemplateService templateService;

    /**
     * Template dates are numbers in yyyyMMdd form, converted to strings before parsing;
     * FastDateFormat is thread-safe, so one static instance serves both init and main.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    public void init() {

        // Any exception, including a ParseException on a bad date, is logged and stops loading.
        // Events already put stay in the map, so a failure can leave a partial configuration.
        try {
            StructWorker<ForgeTemp> worker = WorkerUtil.newWorker("classpath:/tpl/", ForgeTemp.class);
            ArrayList<ForgeTemp> mainTemps = worker.load(ArrayList::new);
            for (ForgeTemp temp : mainTemps) {
                ForgeInfo info = new ForgeInfo(temp);
                // Parsing gives midnight at the start of that day in the default time zone, in
                // epoch milliseconds, which ForgeService.check compares with
                // timesService.getTime().
                info.setStartTime(DAY_FORMAT.parse(temp.getStartTime() + "").getTime());
                info.setEndTime(DAY_FORMAT.parse(temp.getEndTime() + "").getTime());
                // The event's ticket display is kind 3, built through RewardVo.ofProp, with the
                // template's ticket id and amount 1.
                info.setTicket(getReward(3, temp.getTicketId(), 1));
                forgeService.getInfos().put(info.getId(), info);
            }

            StructWorker<ForgeItemTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/", ForgeItemTemp.class);
            ArrayList<ForgeItemTemp> forgeItemTemps = worker2.load(ArrayList::new);
            for (ForgeItemTemp temp : forgeItemTemps) {
                // Item templates whose forge id has no loaded event are skipped. Items with the
                // same id overwrite each other in the event's item map.
                if (forgeService.getInfos().containsKey(temp.getForgeId())) {
                    ForgeItem info = new ForgeItem(temp);
                    // The displayed reward is built from the template's view type, tid and amount.
                    // takeReward sends the item's own type, tid and amount.
                    info.setItem(getReward(temp.getViewType(), temp.getViewTid(), temp.getViewAmount()));
                    forgeService.getInfos().get(temp.getForgeId()).getItems().put(info.getId(), info);
                }
            }

        } catch (Exception e) {
            logger.warn("ForgeTemplateService init error", e);
        }
    }

    /**
     * Returns null for an unknown kind or when building the reward throws, and logs both cases. An
     * id missing from a template map gives a null bean to the factory; any exception from that is
     * caught and logged, leaving null.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                // 武器
                reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                // 角色
                reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                // 道具
                reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                // 卡包
                reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                // 卡包
                reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                // 皮肤
                reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                // 碎片
                reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                // Reached for any kind outside 1 to 8.
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }

        return reward;
    }


    /**
     * Standalone run that loads the same templates into a local map, without ticket or item
     * rewards because there is no TemplateService, and prints the map. Exceptions during loading
     * are caught without logging.
     */
    public static void main(String[] args) throws ParseException {
        Map<Integer, ForgeInfo> infos = new HashMap<>();

        try {
            StructWorker<ForgeTemp> worker = WorkerUtil.newWorker("classpath:/tpl/", ForgeTemp.class);
            ArrayList<ForgeTemp> mainTemps = worker.load(ArrayList::new);
            for (ForgeTemp temp : mainTemps) {
                ForgeInfo info = new ForgeInfo(temp);
                info.setStartTime(DAY_FORMAT.parse(temp.getStartTime() + "").getTime());
                info.setEndTime(DAY_FORMAT.parse(temp.getEndTime() + "").getTime());
                infos.put(info.getId(), info);
            }

            StructWorker<ForgeItemTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/", ForgeItemTemp.class);
            ArrayList<ForgeItemTemp> forgeItemTemps = worker2.load(ArrayList::new);
            for (ForgeItemTemp temp : forgeItemTemps) {
                if (infos.containsKey(temp.getForgeId())) {
                    ForgeItem info = new ForgeItem(temp);
                    infos.get(temp.getForgeId()).getItems().put(info.getId(), info);
                }

            }
        } catch (Exception e) {
        }
        System.out.println(infos);
    }
}
