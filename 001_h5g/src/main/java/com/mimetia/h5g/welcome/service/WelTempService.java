/*
 * Builds the welcome-event configuration from table templates under classpath /tpl/ and hands it
 * to WelService. init loads seven sheet tables and creates four week slots keyed 1 to 4. It then
 * attaches each row to the slot named by its week or pid column. Pipe-separated type, id and
 * amount columns become RewardVo objects through getReward, which looks ids up in TemplateService
 * archive maps. After storing the WelMainInfo, init groups the CG table rows by group id into
 * WelService's CGMainInfo map, while the static main repeats the week build outside Spring and
 * prints it.
 */
package com.mimetia.h5g.welcome.service;

import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.cg.CGInfo;
import com.mimetia.h5g.welcome.cg.CGMainInfo;
import com.mimetia.h5g.welcome.cg.CGTemp;
import com.mimetia.h5g.welcome.info.ArsenalInfo;
import com.mimetia.h5g.welcome.info.ContinGiftsInfo;
import com.mimetia.h5g.welcome.info.DailyGiftInfo;
import com.mimetia.h5g.welcome.info.DailyGiftsInfo;
import com.mimetia.h5g.welcome.info.DiscountsInfo;
import com.mimetia.h5g.welcome.info.RechargeGiftsInfo;
import com.mimetia.h5g.welcome.info.WelInfo;
import com.mimetia.h5g.welcome.info.WelMainInfo;
import com.mimetia.h5g.welcome.temp.Sheet1Temp;
import com.mimetia.h5g.welcome.temp.Sheet2Temp;
import com.mimetia.h5g.welcome.temp.Sheet3Temp;
import com.mimetia.h5g.welcome.temp.Sheet4Temp;
import com.mimetia.h5g.welcome.temp.Sheet5Temp;
import com.mimetia.h5g.welcome.temp.Sheet6Temp;
import com.mimetia.h5g.welcome.temp.Sheet7Temp;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

/**
 * A Spring singleton whose init carries no lifecycle annotation, so it has to be called
 * explicitly, and only after both autowired fields are injected, because getReward and the final
 * stores use them.
 */
@Service
public class WelTempService {
    /**
     * All failures in init and getReward end up in this logger instead of reaching the caller.
     */
    Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * FastDateFormat is thread-safe, so one shared instance serves all parses; parsing a yyyyMMdd
     * string gives midnight of that day in the JVM's default time zone, and getTime turns it into
     * epoch milliseconds.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * Receives the finished WelMainInfo and owns the group-id map that the CG rows are merged
     * into.
     */
    @Autowired
    private WelService welService;
    /**
     * Source of the id-keyed archive bean maps that getReward resolves reward ids against.
     */
    @Autowired
    private TemplateService templateService;

    /**
     * Loads every welcome table, links rows to their week slots, resolves their reward items and
     * publishes the result to welService.
     */
    public void init() {
        // A single try covers the whole build, so the first exception stops all later steps and is
        // only logged. Examples are a missing table, a bad number, or a week or pid with no slot.
        // If it fails before the store to welService, no WelMainInfo is set by this call.
        try {
            WelMainInfo welMainInfo = new WelMainInfo();
            // Each newWorker/load pair reads every row of the table mapped to the given class into
            // a new ArrayList; all seven tables are loaded before any linking starts.
            StructWorker<Sheet1Temp> structWorker = WorkerUtil.newWorker("classpath:/tpl/", Sheet1Temp.class);
            ArrayList<Sheet1Temp> sheet1Temps = structWorker.load(ArrayList::new);

            StructWorker<Sheet2Temp> structWorker2 = WorkerUtil.newWorker("classpath:/tpl/", Sheet2Temp.class);
            ArrayList<Sheet2Temp> sheet2Temps = structWorker2.load(ArrayList::new);

            StructWorker<Sheet3Temp> structWorker3 = WorkerUtil.newWorker("classpath:/tpl/", Sheet3Temp.class);
            ArrayList<Sheet3Temp> sheet3Temps = structWorker3.load(ArrayList::new);

            StructWorker<Sheet4Temp> structWorker4 = WorkerUtil.newWorker("classpath:/tpl/", Sheet4Temp.class);
            ArrayList<Sheet4Temp> sheet4Temps = structWorker4.load(ArrayList::new);

            StructWorker<Sheet5Temp> structWorker5 = WorkerUtil.newWorker("classpath:/tpl/", Sheet5Temp.class);
            ArrayList<Sheet5Temp> sheet5Temps = structWorker5.load(ArrayList::new);

            StructWorker<Sheet6Temp> structWorker6 = WorkerUtil.newWorker("classpath:/tpl/", Sheet6Temp.class);
            ArrayList<Sheet6Temp> sheet6Temps = structWorker6.load(ArrayList::new);

            StructWorker<Sheet7Temp> structWorker7 = WorkerUtil.newWorker("classpath:/tpl/", Sheet7Temp.class);
            ArrayList<Sheet7Temp> sheet7Temps = structWorker7.load(ArrayList::new);

            // Only the first Sheet1 row is read, to set the event start; an empty Sheet1 throws
            // IndexOutOfBoundsException and ends init.
            welMainInfo.setStartTime(DAY_FORMAT.parse(sheet1Temps.get(0).getStartTime()).getTime());
            // The week keys are fixed at 1 to 4. Any later row whose week or pid falls outside
            // this range gets null from the map, which throws NullPointerException and ends init.
            for (int i = 0; i < 4; i++) {
                welMainInfo.getWelInfoMap().put(i + 1, new WelInfo(i + 1));
            }

            // Sets one DailyGiftsInfo per week, and a later row for the same week replaces the
            // earlier one. This loop must run before the Sheet3 loop, which reaches each week's
            // DailyGiftsInfo through getDailyGifts.
            for (Sheet2Temp sheet2Temp : sheet2Temps) {
                DailyGiftsInfo dailyGiftsInfo = new DailyGiftsInfo(sheet2Temp.getId(), sheet2Temp.getPrice(), sheet2Temp.getDiscount(),sheet2Temp.getWeek(), sheet2Temp.getGift());
                welMainInfo.getWelInfoMap().get(sheet2Temp.getWeek()).setDailyGifts(dailyGiftsInfo);
            }

            for (Sheet3Temp sheet3Temp : sheet3Temps) {
                DailyGiftInfo dailyGiftInfo = new DailyGiftInfo(sheet3Temp);
                // split takes a regex, so the pipe is escaped. The three columns are parallel,
                // with element i of each forming one reward. For example, types "1|3", tids
                // "1001|2002" and amounts "1|5" give getReward(1,1001,1) and getReward(3,2002,5).
                // If tids or amounts has fewer parts than types, the result is an
                // ArrayIndexOutOfBoundsException.
                String[] splitType = sheet3Temp.getTypes().split("\\|");
                String[] splitTId = sheet3Temp.getTids().split("\\|");
                String[] splitAmounts = sheet3Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                    // getReward returns null for an unknown kind or a failed lookup, and that null
                    // is still added to the items list.
                    RewardVo reward = getReward(Integer.parseInt(splitType[i]), Integer.parseInt(splitTId[i]), Integer.parseInt(splitAmounts[i]));
                    dailyGiftInfo.getItems().add(reward);
                }
                // A price above zero files the gift in getDailyGiftInfos, while zero or a negative
                // price files it in getDailyGiftInfos2. Both maps are keyed by gift id, so a
                // repeated id overwrites the earlier entry.
                if (dailyGiftInfo.getPrice() > 0) {
                    welMainInfo.getWelInfoMap().get(sheet3Temp.getPid()).getDailyGifts().getDailyGiftInfos().put(dailyGiftInfo.getId(), dailyGiftInfo);
                } else {
                    welMainInfo.getWelInfoMap().get(sheet3Temp.getPid()).getDailyGifts().getDailyGiftInfos2().put(dailyGiftInfo.getId(), dailyGiftInfo);
                }
            }
            for (Sheet4Temp sheet4Temp : sheet4Temps) {
                ArsenalInfo arsenalInfo = new ArsenalInfo(sheet4Temp);
                // Arsenal entries are keyed by id within their week, so a repeated id keeps only
                // the last row.
                welMainInfo.getWelInfoMap().get(arsenalInfo.getWeek()).getArsenal().put(arsenalInfo.getId(), arsenalInfo);
            }
            for (Sheet5Temp sheet5Temp : sheet5Temps) {
                // 折扣
                DiscountsInfo discountsInfo = new DiscountsInfo(sheet5Temp);

                String[] splitType = sheet5Temp.getTypes().split("\\|");
                String[] splitTId = sheet5Temp.getTids().split("\\|");
                String[] splitAmounts = sheet5Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                    RewardVo reward = getReward(Integer.parseInt(splitType[i]), Integer.parseInt(splitTId[i]), Integer.parseInt(splitAmounts[i]));
                    discountsInfo.getItems().add(reward);
                }

                // Discounts are keyed by id within the week, so the last row with a given id wins.
                welMainInfo.getWelInfoMap().get(discountsInfo.getWeek()).getDiscounts().put(discountsInfo.getId(), discountsInfo);
            }

            for (Sheet6Temp sheet6Temp : sheet6Temps) {
                // 招财
                RechargeGiftsInfo rechargeGiftsInfo = new RechargeGiftsInfo(sheet6Temp);

                String[] splitType = sheet6Temp.getTypes().split("\\|");
                String[] splitTId = sheet6Temp.getTids().split("\\|");
                String[] splitAmounts = sheet6Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                    RewardVo reward = getReward(Integer.parseInt(splitType[i]), Integer.parseInt(splitTId[i]), Integer.parseInt(splitAmounts[i]));
                    rechargeGiftsInfo.getItems().add(reward);
                }

                // Recharge gifts follow the same rule, keyed by id with the last duplicate
                // winning.
                welMainInfo.getWelInfoMap().get(rechargeGiftsInfo.getWeek()).getRechargeGifts().put(rechargeGiftsInfo.getId(), rechargeGiftsInfo);
            }

            for (Sheet7Temp sheet7Temp : sheet7Temps) {
                // 连充
                ContinGiftsInfo continGiftsInfo = new ContinGiftsInfo(sheet7Temp);

                String[] splitType = sheet7Temp.getTypes().split("\\|");
                String[] splitTId = sheet7Temp.getTids().split("\\|");
                String[] splitAmounts = sheet7Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                    RewardVo reward = getReward(Integer.parseInt(splitType[i]), Integer.parseInt(splitTId[i]), Integer.parseInt(splitAmounts[i]));
                    continGiftsInfo.getItems().add(reward);
                }

                // Unlike the map-backed sections, continuous gifts go into a list, so table order
                // and duplicate rows are both kept.
                welMainInfo.getWelInfoMap().get(continGiftsInfo.getWeek()).getContinGifts().add(continGiftsInfo);
            }
            // Stored before the CG section runs, so a failure while loading CG rows leaves the
            // week configuration already published.
            welService.setWelMainInfo(welMainInfo);

            // 多天连续礼包
            StructWorker<CGTemp> structWorker8 = WorkerUtil.newWorker("classpath:/tpl/", CGTemp.class);
            // CG rows are read only after the weekly tables have been published.
            ArrayList<CGTemp> cgTemps = structWorker8.load(ArrayList::new);
            for (CGTemp cgTemp : cgTemps) {
                // 获取连续礼包入口实例
                Map<Integer, CGMainInfo> continGiftsMainInfos = welService.getContinGiftsMainInfos();
                CGMainInfo cgMainInfo = continGiftsMainInfos.computeIfAbsent(cgTemp.getGroupId(), k->new CGMainInfo(cgTemp.getGroupId()));
                // An end time of 0 marks a group whose dates have not been set yet. Only the first
                // row seen for each group sets its start and end, and the dates on later rows of
                // that group are ignored.
                if (cgMainInfo.getEndTime() == 0) {
                    // The date columns are turned into strings by concatenation so they can be
                    // parsed as yyyyMMdd.
                    cgMainInfo.setStartTime(DAY_FORMAT.parse(cgTemp.getStartTime() + "").getTime());
                    cgMainInfo.setEndTime(DAY_FORMAT.parse(cgTemp.getEndTime() + "").getTime());
                }
                CGInfo continGiftsInfo = new CGInfo(cgTemp);
                String[] splitType = cgTemp.getTypes().split("\\|");
                String[] splitTId = cgTemp.getTids().split("\\|");
                String[] splitAmounts = cgTemp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                    RewardVo reward = getReward(Integer.parseInt(splitType[i]), Integer.parseInt(splitTId[i]), Integer.parseInt(splitAmounts[i]));
                    continGiftsInfo.getItems().add(reward);
                }

                // Gifts are appended in table order within their group.
                cgMainInfo.getContinGifts().add(continGiftsInfo);
            }
        } catch (Exception e) {
            // Logged at warn with the stack trace, and init returns normally, so the caller cannot
            // tell that the build stopped part way.
            logger.warn("WelTempService init error", e);
        }
    }

    /**
     * Maps a numeric reward kind (1 to 8) to the matching TemplateService archive map and RewardVo
     * factory. The id selects the bean and number is passed through as the amount. Any other kind
     * logs a warning and returns null, and any exception is logged at error and also returns null,
     * so a null result always means the reward could not be built.
     */
    public RewardVo getReward(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {
                // A missing id makes get return null, and that null goes straight into the
                // factory; what the factory then does decides whether an exception reaches the
                // catch below.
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
                // Weapon skins are the only kind whose factory takes a third argument, passed here
                // as null.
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
     * Runs outside Spring, so it has no templateService or welService. It attaches rows to weeks
     * with the same rules as init, but resolves no reward items and publishes nothing. Any
     * exception is swallowed with no output.
     */
    public static void main(String[] args) {
        try {
            WelMainInfo welMainInfo = new WelMainInfo();
            StructWorker<Sheet1Temp> structWorker = WorkerUtil.newWorker("classpath:/tpl/", Sheet1Temp.class);
            ArrayList<Sheet1Temp> sheet1Temps = structWorker.load(ArrayList::new);

            StructWorker<Sheet2Temp> structWorker2 = WorkerUtil.newWorker("classpath:/tpl/", Sheet2Temp.class);
            ArrayList<Sheet2Temp> sheet2Temps = structWorker2.load(ArrayList::new);

            StructWorker<Sheet3Temp> structWorker3 = WorkerUtil.newWorker("classpath:/tpl/", Sheet3Temp.class);
            ArrayList<Sheet3Temp> sheet3Temps = structWorker3.load(ArrayList::new);

            StructWorker<Sheet4Temp> structWorker4 = WorkerUtil.newWorker("classpath:/tpl/", Sheet4Temp.class);
            ArrayList<Sheet4Temp> sheet4Temps = structWorker4.load(ArrayList::new);

            StructWorker<Sheet5Temp> structWorker5 = WorkerUtil.newWorker("classpath:/tpl/", Sheet5Temp.class);
            ArrayList<Sheet5Temp> sheet5Temps = structWorker5.load(ArrayList::new);

            StructWorker<Sheet6Temp> structWorker6 = WorkerUtil.newWorker("classpath:/tpl/", Sheet6Temp.class);
            ArrayList<Sheet6Temp> sheet6Temps = structWorker6.load(ArrayList::new);

            StructWorker<Sheet7Temp> structWorker7 = WorkerUtil.newWorker("classpath:/tpl/", Sheet7Temp.class);
            ArrayList<Sheet7Temp> sheet7Temps = structWorker7.load(ArrayList::new);

            // The same first-row rule as in init applies: an empty Sheet1 ends the run silently.
            welMainInfo.setStartTime(DAY_FORMAT.parse(sheet1Temps.get(0).getStartTime()).getTime());
            for (int i = 0; i < 4; i++) {
                welMainInfo.getWelInfoMap().put(i + 1, new WelInfo(i + 1));                   //    后去每周的主面板信息
            }

            for (Sheet2Temp sheet2Temp : sheet2Temps) {
                DailyGiftsInfo dailyGiftsInfo = new DailyGiftsInfo(sheet2Temp.getId(), sheet2Temp.getPrice(), sheet2Temp.getDiscount(), sheet2Temp.getWeek(), sheet2Temp.getGift());
                welMainInfo.getWelInfoMap().get(sheet2Temp.getWeek()).setDailyGifts(dailyGiftsInfo);
            }

            for (Sheet3Temp sheet3Temp : sheet3Temps) {
                DailyGiftInfo dailyGiftInfo = new DailyGiftInfo(sheet3Temp);
                String[] splitType = sheet3Temp.getTypes().split("\\|");
                String[] splitTId = sheet3Temp.getTids().split("\\|");
                String[] splitAmounts = sheet3Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                }
                if (dailyGiftInfo.getPrice() > 0) {
                    welMainInfo.getWelInfoMap().get(sheet3Temp.getPid()).getDailyGifts().getDailyGiftInfos().put(dailyGiftInfo.getId(), dailyGiftInfo);
                } else {
                    welMainInfo.getWelInfoMap().get(sheet3Temp.getPid()).getDailyGifts().getDailyGiftInfos2().put(dailyGiftInfo.getId(), dailyGiftInfo);
                }
            }
            for (Sheet4Temp sheet4Temp : sheet4Temps) {
                ArsenalInfo arsenalInfo = new ArsenalInfo(sheet4Temp);
                welMainInfo.getWelInfoMap().get(arsenalInfo.getWeek()).getArsenal().put(arsenalInfo.getId(), arsenalInfo);
            }
            for (Sheet5Temp sheet5Temp : sheet5Temps) {
                // 折扣
                DiscountsInfo discountsInfo = new DiscountsInfo(sheet5Temp);

                String[] splitType = sheet5Temp.getTypes().split("\\|");
                String[] splitTId = sheet5Temp.getTids().split("\\|");
                String[] splitAmounts = sheet5Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                }

                welMainInfo.getWelInfoMap().get(discountsInfo.getWeek()).getDiscounts().put(discountsInfo.getId(), discountsInfo);
            }

            for (Sheet6Temp sheet6Temp : sheet6Temps) {
                // 招财
                RechargeGiftsInfo rechargeGiftsInfo = new RechargeGiftsInfo(sheet6Temp);

                String[] splitType = sheet6Temp.getTypes().split("\\|");
                String[] splitTId = sheet6Temp.getTids().split("\\|");
                String[] splitAmounts = sheet6Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                }

                welMainInfo.getWelInfoMap().get(rechargeGiftsInfo.getWeek()).getRechargeGifts().put(rechargeGiftsInfo.getId(), rechargeGiftsInfo);
            }

            for (Sheet7Temp sheet7Temp : sheet7Temps) {
                // 连充
                ContinGiftsInfo continGiftsInfo = new ContinGiftsInfo(sheet7Temp);

                String[] splitType = sheet7Temp.getTypes().split("\\|");
                String[] splitTId = sheet7Temp.getTids().split("\\|");
                String[] splitAmounts = sheet7Temp.getAmounts().split("\\|");
                for (int i = 0; i < splitType.length; i++) {
                }

                welMainInfo.getWelInfoMap().get(continGiftsInfo.getWeek()).getContinGifts().add(continGiftsInfo);
            }
            // The printed form depends entirely on WelMainInfo's toString.
            System.out.println(welMainInfo);
        } catch (Exception e) {
        }
    }
}
