/*
 * Builds the returner event's in-memory configuration from template rows on the classpath. Each
 * raw *Temp row is wrapped in its Info type, pipe-separated fields are split, yyyyMMdd strings
 * become epoch milliseconds, and (type, id, amount) triples become RewardVo objects through
 * getReward and TemplateService's archive maps. The ReturnerInfo is created first and handed to
 * ReturnerService; season card levels, mall goods and charges are then added to that same object,
 * while tasks go into TaskRService's two maps. TemplateService's maps must already be filled when
 * init runs, or lookups in getReward return nothing.
 */
package com.mimetia.h5g.returner.service;

import com.mimetia.h5g.returner.info.ChargeInfo;
import com.mimetia.h5g.returner.info.ChargeInfoTemp;
import com.mimetia.h5g.returner.info.MallGoodInfo;
import com.mimetia.h5g.returner.info.MallGoodInfoTemp;
import com.mimetia.h5g.returner.info.ReturnerInfo;
import com.mimetia.h5g.returner.info.ReturnerInfoTemp;
import com.mimetia.h5g.returner.info.SeasonCardLevelInfo;
import com.mimetia.h5g.returner.info.SeasonCardLevelInfoTemp;
import com.mimetia.h5g.returner.info.TaskRInfo;
import com.mimetia.h5g.returner.info.TaskRInfoTemp;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * Spring bean whose three collaborators are field-injected; init and getReward need them, while
 * the static main builds everything without them.
 */
@Service
public class ReturnerTemplateService {
    Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * FastDateFormat is thread-safe, so one static instance serves every parse; getInstance with
     * only a pattern uses the JVM default time zone, so each day string parses to local midnight.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");
    @Autowired
    private ReturnerService returnerService;
    @Autowired
    private TaskRService taskRService;
    @Autowired
    private TemplateService templateService;
    
    /**
     * Loads five template sets in a fixed order: returner info, season card levels, tasks, mall
     * goods, charges. Any exception stops the remaining steps and is only logged, so sections
     * loaded before the failure stay in place and later ones stay empty.
     */
    public void init() {
        try {
            // The worker reads the rows for this template class from classpath:/tpl/, and load
            // collects them into a new ArrayList.
            StructWorker<ReturnerInfoTemp> worker = WorkerUtil.newWorker("classpath:/tpl/",ReturnerInfoTemp.class);
            ArrayList<ReturnerInfoTemp> returnerInfoTemps = worker.load(ArrayList::new);
            if (returnerInfoTemps.isEmpty()) {
                logger.warn("ReturnerTemplateService init error,returnerInfoTemp is empty");
            }
            // Only the first row is used; any further returner rows are ignored.
            ReturnerInfoTemp returnerInfoTemp = returnerInfoTemps.get(0);
            ReturnerInfo returnerInfo = new ReturnerInfo(returnerInfoTemp);
            // The pipe is escaped because split takes a regex; "a|b|" yields ["a","b"] since
            // trailing empty strings are dropped.
            String[] pics = returnerInfoTemp.getPic().split("\\|");
            for (int i = 0; i < pics.length; i++) {
                returnerInfo.getPics().add(pics[i]);
            }
            String[] signGiftIds = returnerInfoTemp.getSignGiftIds().split("\\|");
            for (int i = 0; i < signGiftIds.length; i++) {
                // An empty or non-numeric entry throws NumberFormatException, which ends init
                // through the outer catch.
                returnerInfo.getSignGiftIds().add(Integer.parseInt(signGiftIds[i]));
            }
            // ParseException from a malformed day string also aborts the rest of init.
            returnerInfo.setStartTime(DAY_FORMAT.parse(returnerInfoTemp.getStartTime()).getTime());
            // Levels, mall goods and charges are added to this returnerInfo after the hand-over,
            // through its own getters.
            returnerService.setReturnerInfo(returnerInfo);

            StructWorker<SeasonCardLevelInfoTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/",SeasonCardLevelInfoTemp.class);
            ArrayList<SeasonCardLevelInfoTemp> seasonCardLevelInfoTemps = worker2.load(ArrayList::new);
            for (SeasonCardLevelInfoTemp seasonCardLevelInfoTemp : seasonCardLevelInfoTemps) {
                SeasonCardLevelInfo seasonCardLevelInfo = new SeasonCardLevelInfo(seasonCardLevelInfoTemp);
                // The three arrays of each group are read in parallel: index i of types, tids and
                // amounts makes one reward. With types "1|3", tids "101|205" and amounts "1|10",
                // the rewards are getReward(1,101,1) and getReward(3,205,10).
                String[] normalTypes = seasonCardLevelInfoTemp.getNormalTypes().split("\\|");
                String[] normalTids = seasonCardLevelInfoTemp.getNormalTids().split("\\|");
                String[] normalAmounts = seasonCardLevelInfoTemp.getNormalAmounts().split("\\|");
                String[] adTypes = seasonCardLevelInfoTemp.getAdTypes().split("\\|");
                String[] adTids = seasonCardLevelInfoTemp.getAdTids().split("\\|");
                String[] adAmounts = seasonCardLevelInfoTemp.getAdAmounts().split("\\|");
                String[] vipTypes = seasonCardLevelInfoTemp.getVipTypes().split("\\|");
                String[] vipTids = seasonCardLevelInfoTemp.getVipTids().split("\\|");
                String[] vipAmounts = seasonCardLevelInfoTemp.getVipAmounts().split("\\|");
                // The types array sets the count; a shorter tids or amounts array throws
                // ArrayIndexOutOfBoundsException, and extra entries in them are ignored. A null
                // from getReward is added as it is.
                for (int i = 0; i < normalTypes.length; i++) {
                    seasonCardLevelInfo.getNormals()
                            .add(getReward(Integer.parseInt(normalTypes[i]), Integer.parseInt(normalTids[i]),
                                    Integer.parseInt(normalAmounts[i])));
                }
                for (int i = 0; i < adTypes.length; i++) {
                    seasonCardLevelInfo.getAds()
                            .add(getReward(Integer.parseInt(adTypes[i]), Integer.parseInt(adTids[i]),
                                    Integer.parseInt(adAmounts[i])));
                }
                for (int i = 0; i < vipTypes.length; i++) {
                    seasonCardLevelInfo.getVips()
                            .add(getReward(Integer.parseInt(vipTypes[i]), Integer.parseInt(vipTids[i]),
                                    Integer.parseInt(vipAmounts[i])));
                }
                // Levels are keyed by score, so a later row with the same score replaces the
                // earlier one.
                returnerInfo.getLevels().put(seasonCardLevelInfo.getScore(), seasonCardLevelInfo);
                
            }
            StructWorker<TaskRInfoTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/",TaskRInfoTemp.class);
            ArrayList<TaskRInfoTemp> taskTemps = worker3.load(ArrayList::new);
            for (TaskRInfoTemp taskTemp : taskTemps) {
                TaskRInfo taskRInfo = new TaskRInfo(taskTemp);
                taskRInfo.setStartTime(DAY_FORMAT.parse(taskTemp.getStartTime()).getTime());
                taskRInfo.setEndTime(DAY_FORMAT.parse(taskTemp.getEndTime()).getTime());
                String[] types = taskTemp.getTypes().split("\\|");
                String[] tids = taskTemp.getTids().split("\\|");
                String[] amounts = taskTemp.getAmounts().split("\\|");
                for (int i = 0; i < types.length; i++) {
                    taskRInfo.getRewardVos()
                            .add(getReward(Integer.parseInt(types[i]), Integer.parseInt(tids[i]),
                                    Integer.parseInt(amounts[i])));
                }
                // The task item is built only when both type and id are positive, and its amount
                // is always 0.
                if (taskRInfo.getItemType() > 0 && taskRInfo.getItemId() > 0) {
                    taskRInfo.setTaskItem(getReward(taskRInfo.getItemType(), taskRInfo.getItemId(), 0));
                }
                // infos maps group id to (task id to TaskRInfo); a repeated id inside one group
                // overwrites the earlier task.
                taskRService.getInfos().computeIfAbsent(taskRInfo.getGroupId(), k -> new HashMap<>())
                    .put(taskRInfo.getId(), taskRInfo);
                // index maps task type to (groupId, id) pairs in file order; pairs are appended,
                // so a repeated id leaves two pairs that both point to the surviving entry.
                taskRService.getIndex().computeIfAbsent(taskRInfo.getType(), k -> new ArrayList<>())
                    .add(Pair.of(taskRInfo.getGroupId(), taskRInfo.getId()));
            }

            StructWorker<MallGoodInfoTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/",MallGoodInfoTemp.class);
            ArrayList<MallGoodInfoTemp> mallGoodInfoTemps = worker4.load(ArrayList::new);
            for (MallGoodInfoTemp mallGoodInfoTemp : mallGoodInfoTemps) {
                MallGoodInfo mallGoodInfo = new MallGoodInfo(mallGoodInfoTemp);
                mallGoodInfo.setStartTime(DAY_FORMAT.parse(mallGoodInfoTemp.getStartTime()).getTime());
                mallGoodInfo.setEndTime(DAY_FORMAT.parse(mallGoodInfoTemp.getEndTime()).getTime());
                // All three day fields must parse; a blank discount end time throws ParseException
                // like any other bad date.
                mallGoodInfo.setDiscountEndTime(DAY_FORMAT.parse(mallGoodInfoTemp.getDiscountEndTime()).getTime());
                // Keyed by id; a duplicate id keeps the last row read.
                returnerInfo.getMallGoodInfoMap().put(mallGoodInfo.getId(), mallGoodInfo);
            }

            StructWorker<ChargeInfoTemp> worker5 = WorkerUtil.newWorker("classpath:/tpl/",ChargeInfoTemp.class);
            ArrayList<ChargeInfoTemp> chargeInfoTemps = worker5.load(ArrayList::new);
            for (ChargeInfoTemp chargeInfoTemp : chargeInfoTemps) {
                ChargeInfo chargeInfo = new ChargeInfo(chargeInfoTemp);
                returnerInfo.getChargeInfoMap().put(chargeInfo.getId(), chargeInfo);
            }
            
        } catch (Exception e) {
            // This catch covers parse, number, index and loader failures alike, so a single bad
            // row stops every section after it.
            logger.warn("ReturnerTemplateService init error",e);
        }
    }

    /**
     * Maps kind 1 to 8 to the matching TemplateService archive map and RewardVo factory, with
     * weapon, character, prop, pack, random pack, weapon skin, weapon chip and wing in that order.
     * Any other kind logs a warning and returns null. An exception from the lookup or the factory
     * is logged and also gives null, so callers must accept a null result. An id missing from its
     * map passes null into the factory.
     */
    public RewardVo getReward(int kind, int id, int number) {
        // Stays null unless one branch builds a reward without throwing.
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
                // The weapon-skin factory takes a third argument, passed as null here.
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

    // Loads the templates standalone, without the Spring services, to check that they parse.
    public static void main(String[] args) {
        // Runs the same loading steps as init on plain local objects. It has no Spring context, so
        // nothing is stored in the services and getReward is never called.
        try {
            StructWorker<ReturnerInfoTemp> worker = WorkerUtil.newWorker("classpath:/tpl/",ReturnerInfoTemp.class);
            ArrayList<ReturnerInfoTemp> returnerInfoTemps = worker.load(ArrayList::new);
            if (returnerInfoTemps.isEmpty()) {
               
            }
            // An empty template list makes get(0) throw, and the exception is printed by the catch
            // below.
            ReturnerInfoTemp returnerInfoTemp = returnerInfoTemps.get(0);
            ReturnerInfo returnerInfo = new ReturnerInfo(returnerInfoTemp);
            String[] pics = returnerInfoTemp.getPic().split("\\|");
            for (int i = 0; i < pics.length; i++) {
                returnerInfo.getPics().add(pics[i]);
            }
            String[] signGiftIds = returnerInfoTemp.getSignGiftIds().split("\\|");
            for (int i = 0; i < signGiftIds.length; i++) {
                returnerInfo.getSignGiftIds().add(Integer.parseInt(signGiftIds[i]));
            }

            StructWorker<SeasonCardLevelInfoTemp> worker2 = WorkerUtil.newWorker("classpath:/tpl/",SeasonCardLevelInfoTemp.class);
            ArrayList<SeasonCardLevelInfoTemp> seasonCardLevelInfoTemps = worker2.load(ArrayList::new);
            for (SeasonCardLevelInfoTemp seasonCardLevelInfoTemp : seasonCardLevelInfoTemps) {
                SeasonCardLevelInfo seasonCardLevelInfo = new SeasonCardLevelInfo(seasonCardLevelInfoTemp);
                String[] normalTypes = seasonCardLevelInfoTemp.getNormalTypes().split("\\|");
                String[] normalTids = seasonCardLevelInfoTemp.getNormalTids().split("\\|");
                String[] normalAmounts = seasonCardLevelInfoTemp.getNormalTypes().split("\\|");
                String[] adTypes = seasonCardLevelInfoTemp.getAdTypes().split("\\|");
                String[] adTids = seasonCardLevelInfoTemp.getAdTids().split("\\|");
                String[] adAmounts = seasonCardLevelInfoTemp.getAdAmounts().split("\\|");
                String[] vipTypes = seasonCardLevelInfoTemp.getVipTypes().split("\\|");
                String[] vipTids = seasonCardLevelInfoTemp.getVipTids().split("\\|");
                String[] vipAmounts = seasonCardLevelInfoTemp.getVipAmounts().split("\\|");
                for (int i = 0; i < normalTypes.length; i++) {
                }
                for (int i = 0; i < adTypes.length; i++) {
                }
                for (int i = 0; i < vipTypes.length; i++) {
                }
                returnerInfo.getLevels().put(seasonCardLevelInfo.getScore(), seasonCardLevelInfo);

            }
            // Task dates are parsed as in init, so a malformed day string still fails here even
            // though no rewards are built.
            StructWorker<TaskRInfoTemp> worker3 = WorkerUtil.newWorker("classpath:/tpl/",TaskRInfoTemp.class);
            ArrayList<TaskRInfoTemp> taskTemps = worker3.load(ArrayList::new);
            for (TaskRInfoTemp taskTemp : taskTemps) {
                TaskRInfo taskRInfo = new TaskRInfo(taskTemp);
                taskRInfo.setStartTime(DAY_FORMAT.parse(taskTemp.getStartTime()).getTime());
                taskRInfo.setEndTime(DAY_FORMAT.parse(taskTemp.getEndTime()).getTime());
                String[] types = taskTemp.getTypes().split("\\|");
                String[] tids = taskTemp.getTids().split("\\|");
                String[] amounts = taskTemp.getAmounts().split("\\|");
                for (int i = 0; i < types.length; i++) {
                }
                if (taskRInfo.getItemType() > 0 && taskRInfo.getItemId() > 0) {
                }
            }

            StructWorker<MallGoodInfoTemp> worker4 = WorkerUtil.newWorker("classpath:/tpl/",MallGoodInfoTemp.class);
            ArrayList<MallGoodInfoTemp> mallGoodInfoTemps = worker4.load(ArrayList::new);
            for (MallGoodInfoTemp mallGoodInfoTemp : mallGoodInfoTemps) {
                MallGoodInfo mallGoodInfo = new MallGoodInfo(mallGoodInfoTemp);
                mallGoodInfo.setStartTime(DAY_FORMAT.parse(mallGoodInfoTemp.getStartTime()).getTime());
                mallGoodInfo.setEndTime(DAY_FORMAT.parse(mallGoodInfoTemp.getEndTime()).getTime());
                mallGoodInfo.setDiscountEndTime(DAY_FORMAT.parse(mallGoodInfoTemp.getDiscountEndTime()).getTime());
                returnerInfo.getMallGoodInfoMap().put(mallGoodInfo.getId(), mallGoodInfo);
            }

            StructWorker<ChargeInfoTemp> worker5 = WorkerUtil.newWorker("classpath:/tpl/",ChargeInfoTemp.class);
            ArrayList<ChargeInfoTemp> chargeInfoTemps = worker5.load(ArrayList::new);
            for (ChargeInfoTemp chargeInfoTemp : chargeInfoTemps) {
                ChargeInfo chargeInfo = new ChargeInfo(chargeInfoTemp);
                returnerInfo.getChargeInfoMap().put(chargeInfo.getId(), chargeInfo);
            }
            // Reaching this print means every loader, split and date parse above finished without
            // throwing.
            System.out.println(1);
        } catch (Exception e) {
            // Any failure prints only the exception's toString, without a stack trace.
            System.out.println(e);
        }

    }
}
