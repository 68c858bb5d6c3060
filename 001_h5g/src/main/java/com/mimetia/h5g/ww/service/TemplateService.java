/*
 * Loads game item and activity configuration tables into in-memory maps, then starts the feature
 * template services. At startup, init registers one reader per table with a
 * TemplateMonitorService. Each reader's callback swaps in a new map, and for item tables it also
 * adds display entries to the shared iItemDisplayMap, keyed by (kind, id). Order matters: item
 * approaches are registered first, then the item and activity tables, and only then lottery
 * rewards and the feature services, because lottery processing reads random packs and display
 * entries. The lottery callback also rebuilds the casting templates in the repository, and the
 * getters and createRewardVo expose the loaded maps to callers.
 */
package com.mimetia.h5g.ww.service;

import com.mimetia.h5g.act.aggr.TplActivityClientListReader;
import com.mimetia.h5g.act.aggr.TplActivityNewReader;
import com.mimetia.h5g.act.service.SimpleActivityService;
import com.mimetia.h5g.bargain.service.BargainTemplateService;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskTempService;
import com.mimetia.h5g.cst.aggr.CastingTemplate;
import com.mimetia.h5g.cst.repo.CastingTemplateRepository;
import com.mimetia.h5g.dfd.service.DoubleFloorDrawTemplateService;
import com.mimetia.h5g.forge.ForgeTemplateService;
import com.mimetia.h5g.fss.service.FirearmsSeasonTemplateService;
import com.mimetia.h5g.hgm.service.HuntingGroundMallTemplateService;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskTemplateService;
import com.mimetia.h5g.ld.service.LuckDrawTemplateService;
import com.mimetia.h5g.ms.service.MysteryShopTemplateService;
import com.mimetia.h5g.npp.service.DirectLoginTemplateService;
import com.mimetia.h5g.npp.service.NppTemplateService;
import com.mimetia.h5g.returner.service.ReturnerTemplateService;
import com.mimetia.h5g.rud.service.RankUpDrawTemplateService;
import com.mimetia.h5g.safeBox.service.SafeBoxTemplateService;
import com.mimetia.h5g.sea.service.SeriesTemplateService;
import com.mimetia.h5g.smo.act.ActivityInfoNew;
import com.mimetia.h5g.smo.act.ActivityList;
import com.mimetia.h5g.swap.service.SwapTemplateService;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.IItemDisplay;
import com.mimetia.h5g.template.aggr.bean.ItemApproaches;
import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponPropertyArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.aggr.framework.TemplateMonitorService;
import com.mimetia.h5g.template.aggr.reader.CharacterArchivesReader;
import com.mimetia.h5g.template.aggr.reader.CurrencyArchiveReader;
import com.mimetia.h5g.template.aggr.reader.ItemApproachesReader;
import com.mimetia.h5g.template.aggr.reader.LotteryRewardArchivesReader;
import com.mimetia.h5g.template.aggr.reader.PackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.PropArchivesReader;
import com.mimetia.h5g.template.aggr.reader.RandomPackArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponChipArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WeaponPropertyArchiveReader;
import com.mimetia.h5g.template.aggr.reader.WeaponSkinArchivesReader;
import com.mimetia.h5g.template.aggr.reader.WingArchivesReader;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.thunder.service.ThunderTemplateService;
import com.mimetia.h5g.ts.service.ThemeshopTemplateService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.service.WelTempService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TemplateService {
    private static final Logger logger = LoggerFactory.getLogger(TemplateService.class);
    /**
     * Feature template services, each set through its setter below. This class uses them only in
     * init, where each one's init runs in the final loading stage.
     */
    HuntingGroundMallTemplateService huntingGroundMallTemplateService;
    // 神秘商店
    MysteryShopTemplateService mysteryShopTemplateService;
    // 双层转盘
    DoubleFloorDrawTemplateService doubleFloorDrawTemplateService;
    ForgeTemplateService forgeTemplateService;
    // 回归系统
    ReturnerTemplateService returnerTemplateService;
    SeriesTemplateService seriesTemplateService;
    WeaponWorkshopTemplateService weaponWorkshopTemplateService;
    // 主题商店
    ThemeshopTemplateService themeshopTemplateService;
    NppTemplateService nppTemplateService;
    // 砍价
    BargainTemplateService bargainTemplateService;
    DirectLoginTemplateService directLoginTemplateService;
    ThunderTemplateService thunderTemplateService;
    // 新手任务
    NeoTaskTempService neoTaskTempService;
    // 幸运转盘
    LuckDrawTemplateService luckDrawTemplateService;
    SimpleActivityService simpleActivityService;
    SwapTemplateService swapTemplateService;
    HuntingGroundTaskTemplateService huntingGroundTaskTemplateService;
    // 保险柜
    SafeBoxTemplateService safeBoxTemplateService;
    WelTempService welTempService;
    RankUpDrawTemplateService rankUpDrawTemplateService;
    FirearmsSeasonTemplateService firearmsSeasonTemplateService;
    /**
     * Setter injection. Every service assigned here is later called by method reference in init,
     * so a missing bean would fail when init builds those references.
     */
    @Autowired
    public void setHuntingGroundMallTemplateService(HuntingGroundMallTemplateService huntingGroundMallTemplateService) {
        this.huntingGroundMallTemplateService = huntingGroundMallTemplateService;
    }

    @Autowired
    public void setMysteryShopTemplateService(MysteryShopTemplateService mysteryShopTemplateService) {
        this.mysteryShopTemplateService = mysteryShopTemplateService;
    }

    @Autowired
    public void setDoubleFloorDrawTemplateService(DoubleFloorDrawTemplateService doubleFloorDrawTemplateService) {
        this.doubleFloorDrawTemplateService = doubleFloorDrawTemplateService;
    }

    @Autowired
    public void setForgeTemplateService(ForgeTemplateService forgeTemplateService) {
        this.forgeTemplateService = forgeTemplateService;
    }

    @Autowired
    public void setReturnerTemplateService(ReturnerTemplateService returnerTemplateService) {
        this.returnerTemplateService = returnerTemplateService;
    }

    @Autowired
    public void setSeriesTemplateService(SeriesTemplateService seriesTemplateService) {
        this.seriesTemplateService = seriesTemplateService;
    }

    @Autowired
    public void setWeaponWorkshopTemplateService(WeaponWorkshopTemplateService weaponWorkshopTemplateService) {
        this.weaponWorkshopTemplateService = weaponWorkshopTemplateService;
    }

    @Autowired
    public void setThemeshopTemplateService(ThemeshopTemplateService themeshopTemplateService) {
        this.themeshopTemplateService = themeshopTemplateService;
    }

    @Autowired
    public void setNppTemplateService(NppTemplateService nppTemplateService) {
        this.nppTemplateService = nppTemplateService;
    }

    @Autowired
    public void setBargainTemplateService(BargainTemplateService bargainTemplateService) {
        this.bargainTemplateService = bargainTemplateService;
    }

    @Autowired
    public void setDirectLoginTemplateService(DirectLoginTemplateService directLoginTemplateService) {
        this.directLoginTemplateService = directLoginTemplateService;
    }

    @Autowired
    public void setThunderTemplateService(ThunderTemplateService thunderTemplateService) {
        this.thunderTemplateService = thunderTemplateService;
    }

    @Autowired
    public void setNeoTaskTempService(NeoTaskTempService neoTaskTempService) {
        this.neoTaskTempService = neoTaskTempService;
    }

    @Autowired
    public void setLuckDrawTemplateService(LuckDrawTemplateService luckDrawTemplateService) {
        this.luckDrawTemplateService = luckDrawTemplateService;
    }

    @Autowired
    public void setSwapTemplateService(SwapTemplateService swapTemplateService) {
        this.swapTemplateService = swapTemplateService;
    }

    @Autowired
    public void setHuntingGroundTaskTemplateService(HuntingGroundTaskTemplateService huntingGroundTaskTemplateService) {
        this.huntingGroundTaskTemplateService = huntingGroundTaskTemplateService;
    }

    @Autowired
    public void setSafeBoxTemplateService(SafeBoxTemplateService safeBoxTemplateService) {
        this.safeBoxTemplateService = safeBoxTemplateService;
    }

    @Autowired
    public void setWelTempService(WelTempService welTempService) {
        this.welTempService = welTempService;
    }

    @Autowired
    public void setRankUpDrawTemplateService(RankUpDrawTemplateService rankUpDrawTemplateService) {
        this.rankUpDrawTemplateService = rankUpDrawTemplateService;
    }

    @Autowired
    public void setFirearmsSeasonTemplateService(FirearmsSeasonTemplateService firearmsSeasonTemplateService) {
        this.firearmsSeasonTemplateService = firearmsSeasonTemplateService;
    }

    @Autowired
    public void setSimpleActivityService(SimpleActivityService simpleActivityService) {
        this.simpleActivityService = simpleActivityService;
    }

    // 武器编号：武器信息映射
    // Weapon id: Weapon information map
    private volatile Map<Integer, WeaponArchiveBean> weaponArchiveBeanMap;
    // 武器标识：武器信息映射
    // Weapon tag: weapon information map
    private volatile Map<String, WeaponArchiveBean> weaponCodeArchiveBeanMap = new HashMap<>();
    // 武器属性编号：武器属性映射
    private volatile Map<Integer, WeaponPropertyArchiveBean> weaponPropertyArchiveBeanMap;
    // 武器皮肤信息
    private volatile Map<Integer, WeaponSkinArchiveBean> weaponSkinArchiveBeanMap;
    // 武器芯片信息
    private volatile Map<Integer, WeaponChipArchiveBean> weaponChipArchiveBeanMap;
    // 礼包信息
    private volatile Map<Integer, PackArchiveBean> packArchiveBeanMap;
    // 角色信息
    private volatile Map<Integer, CharacterArchiveBean> characterArchiveBeanMap;
    // 翅膀信息
    private volatile Map<Integer, WingArchiveBean> wingArchiveBeanMap;
    // 道具信息
    private volatile Map<Integer, PropArchiveBean> propArchiveBeanMap;
    // 随机包信息
    private volatile Map<Integer, RandomPackArchiveBean> randomPackArchiveBeanMap;
    // 币种信息
    private volatile Map<Integer, CurrencyArchiveBean> currencyArchiveMap;
    // 抽奖信息
    private volatile Map<Integer, LotteryRewardArchiveBean> lotteryRewardArchiveBeanMap;
    /**
     * Item approaches keyed by string, replaced whole by its reader. The weapon, character, wing
     * and prop callbacks pass this field to ItemDisplayService, so they get null if it has not
     * been stored yet.
     */
    private volatile Map<String, ItemApproaches> itemApproachesMap;
    // 活动
    private volatile Map<Integer, ActivityInfoNew> activityInfoNewMap;
    /**
     * Client activity list, replaced by its reader or by setActivityListMap. Every map field is
     * volatile, so a reference swapped in on a loader thread is seen by request threads without
     * locking.
     */
    private volatile Map<Integer, ActivityList> activityListMap;

    /**
     * Starts true and is only read through isFilterExpiredActivity; nothing shown assigns it.
     */
    private volatile boolean filterExpiredActivity = true;

    // (kind, id)：道具展示信息
    private volatile Map<Pair<Integer, Integer>, IItemDisplay> iItemDisplayMap = new ConcurrentHashMap<>();

    /**
     * Holds the registered readers. Each reader is built with a callback that stores the newly
     * loaded map into a field of this class.
     */
    private TemplateMonitorService templateMonitorService = new TemplateMonitorService(false);

    /**
     * Injected by field. createCastingTemplate saves only when it is non-null, but the lottery
     * callback calls clear on it without that check.
     */
    @Autowired
    private CastingTemplateRepository castingTemplateRepository;

    /**
     * 加载道具获取途径
     */
    public void initItemApproache() {
        // Registered alone in the first stage of init, so its callback has the earliest chance to
        // fill itemApproachesMap before the item converters read it.
        templateMonitorService.register(new ItemApproachesReader(t -> itemApproachesMap = t));
    }

    /**
     * 加载武器信息
     */
    public void initWeapon() {
        // The weapon callback stores the id map, indexes the same beans by code, then builds
        // display entries.
        templateMonitorService.register(new WeaponArchivesReader(t -> {
            weaponArchiveBeanMap = t;

            // The code map is a plain HashMap that is only added to, never replaced or cleared. A
            // bean whose code repeats overwrites the earlier one, and codes absent from a newer
            // load keep their older bean.
            t.forEach((k, v) -> {
                WeaponArchiveBean bean = weaponCodeArchiveBeanMap.put(v.getCode(), v);
            });

            // Adds weapon display entries into the shared ConcurrentHashMap, which other
            // converters write to from the other pool thread.
            ItemDisplayService.convertWeapon(t, iItemDisplayMap, itemApproachesMap);
        }));
    }

    /**
     * 加载武器属性
     */
    public void initWeaponProperty() {
        // Weapon properties are only stored; unlike the other item tables, they get no display
        // entry.
        templateMonitorService.register(new WeaponPropertyArchiveReader(t -> {
            weaponPropertyArchiveBeanMap = t;
        }));
    }

    /**
     * 加载武器皮肤信息
     */
    public void initWeaponSkin() {
        templateMonitorService.register(new WeaponSkinArchivesReader(t -> {
            weaponSkinArchiveBeanMap = t;

            // Skins, chips, packs, random packs and currencies are converted without approach
            // data, so they do not depend on itemApproachesMap.
            ItemDisplayService.convertWeaponSkin(t, iItemDisplayMap);
        }));
    }

    /**
     * 加载武器芯片信息
     */
    public void initWeaponChip() {
        templateMonitorService.register(new WeaponChipArchivesReader(t -> {
            weaponChipArchiveBeanMap = t;

            ItemDisplayService.convertWeaponChip(t, iItemDisplayMap);
        }));
    }

    /**
     * 加载礼包信息
     */
    public void initPack() {
        templateMonitorService.register(new PackArchivesReader(t -> {
            packArchiveBeanMap = t;

            ItemDisplayService.convertPack(t, iItemDisplayMap);
        }));
    }

    /**
     * 加载角色信息
     */
    public void initCharacter() {
        templateMonitorService.register(new CharacterArchivesReader(t -> {
            characterArchiveBeanMap = t;

            // Character, wing and prop conversions take approach data, the same as weapons.
            ItemDisplayService.convertCharacter(t, iItemDisplayMap, itemApproachesMap);
        }));
    }

    /**
     * 加载翅膀信息
     */
    public void initWing() {
        templateMonitorService.register(new WingArchivesReader(t -> {
            wingArchiveBeanMap = t;

            ItemDisplayService.convertWing(t, iItemDisplayMap, itemApproachesMap);
        }));
    }

    /**
     * 加载道具信息
     */
    public void initProp() {
        templateMonitorService.register(new PropArchivesReader(t -> {
            propArchiveBeanMap = t;

            ItemDisplayService.convertProp(t, iItemDisplayMap, itemApproachesMap);
        }));
    }

    /**
     * 加载随机包信息
     */
    public void initRandomPack() {
        templateMonitorService.register(new RandomPackArchivesReader(t -> {
            randomPackArchiveBeanMap = t;

            // The random pack map stored here is what initLotteryReward later looks up by pack id,
            // which is why lottery loading is in a later stage.
            ItemDisplayService.convertRandomPack(t, iItemDisplayMap);
        }));
    }

    /**
     * 加载货币信息
     */
    public void initCurrency() {
        templateMonitorService.register(new CurrencyArchiveReader(t -> {
            currencyArchiveMap = t;

            ItemDisplayService.convertCurrency(t, iItemDisplayMap);
        }));
    }

    /**
     * 加载活动信息
     */
    public void initActivityInfo() {
        // Two readers are registered: one for activity details, and one for the client activity
        // list.
        templateMonitorService.register(new TplActivityNewReader(t -> {
            activityInfoNewMap = t;

            // Runs only after the new map is stored, so anything it reads through
            // getActivityInfoMap sees the reloaded activities.
            simpleActivityService.initialize();
        }));

        templateMonitorService.register(new TplActivityClientListReader(t -> activityListMap = t));
    }

    /**
     * 创建铸造模板
     */
    public void createCastingTemplate(int id, int useType, int useId, List<Integer> useNumList, List<RewardVo> rewards, List<Integer> rewardRates, int packId, String params, String startTime, String endTime) {
        // Builds a casting template from already resolved rewards and saves it. Callers pass
        // rewards and rewardRates as parallel lists of equal length.
        CastingTemplate castingTemplate = new CastingTemplate();
        castingTemplate.setId(id);
        castingTemplate.setPackId(packId);
        castingTemplate.setUseId(useId);
        castingTemplate.setUseNumList(useNumList);
        castingTemplate.setRewards(rewards);
        castingTemplate.setRewardRates(rewardRates);
        castingTemplate.setUseType(useType);
        castingTemplate.setParams(params);

        // A new formatter per call, because SimpleDateFormat is not thread-safe and this runs from
        // loader callbacks. Parsing uses the JVM default time zone and returns epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            // An eight-digit year-month-day string parses to midnight of that day. A null, empty
            // or malformed value throws, and the template then gets 0 instead.
            castingTemplate.setStartTime(format.parse(startTime).getTime());
        } catch (Exception e) {
            castingTemplate.setStartTime(0L);
        }

        try {
            // Same handling for the end time: any parse failure stores 0.
            castingTemplate.setEndTime(format.parse(endTime).getTime());
        } catch (Exception e) {
            castingTemplate.setEndTime(0L);
        }
        // With no repository, the template is built and then discarded.
        if (castingTemplateRepository != null) {
            castingTemplateRepository.save(castingTemplate);
        }
    }

    /**
     * 加载抽奖信息
     */
    public void initLotteryReward() {
        // Rebuilds every casting template from the lottery table each time this callback runs. It
        // reads randomPackArchiveBeanMap and iItemDisplayMap, which must already hold data.
        templateMonitorService.register(new LotteryRewardArchivesReader(t -> {
            lotteryRewardArchiveBeanMap = t;

            // Empties the repository first, so templates for ids dropped from the table disappear
            // after a reload.
            castingTemplateRepository.clear();

            // Iterates the keys of the map stored just above, not a field that another thread
            // could replace mid-loop.
            for (int id : lotteryRewardArchiveBeanMap.keySet()) {

                // Only ids 4 to 6, 8, 9 and anything above 1000 go on. For example, id 5 fails the
                // first test and is kept. Id 7 passes every test and is skipped. Id 8 fails the id
                // != 8 test and is kept. Id 1001 fails the id <= 1000 test and is kept. Zero and
                // negative ids are skipped.
                if ((id < 4 || id >= 7) && id != 8 && id != 9 && id <= 1000 )
                    continue;


                LotteryRewardArchiveBean lotteryRewardArchiveBean = lotteryRewardArchiveBeanMap.get(id);
                // A null bean ends the whole callback rather than just this id, so ids iterated
                // after it get no template.
                if (lotteryRewardArchiveBean == null) {
                    logger.info("lottery reward archive is wrong. id:{}", id);
                    return;
                }
                // Lotteries whose pack id has no random pack are silently skipped.
                RandomPackArchiveBean randomPack = randomPackArchiveBeanMap.get(lotteryRewardArchiveBean.getPackId());
                if (null == randomPack) {
                    continue;
                }

                // Each pack item gives one reward and one rate at the same index, keeping the two
                // lists aligned.
                List<RewardVo> rewards = new ArrayList<>(randomPack.getItems().size());
                List<Integer> rewardRates = new ArrayList<>();

                for (RandomPackItemArchiveBean bean : randomPack.getItems()) {
                    String sTid = bean.getTid();
                    // The tid is split on the pipe character, and only its first segment is used
                    // as the item id. A non-numeric first segment makes Integer.valueOf throw out
                    // of the callback.
                    String[] sa = sTid.split("\\|");

                    // The locator carries the item type, id, count and merge flag from the pack
                    // entry.
                    UniformItemLocator uil = new UniformItemLocator(bean.getType(), Integer.valueOf(sa[0]), bean.getNum(), bean.isMerge());

                    // Resolves the locator against the display entries built in the earlier stage.
                    rewards.add(ItemDisplayService.resolveItemDisplayAnyway(uil, iItemDisplayMap));
                    rewardRates.add( bean.getRate());
                }

                List<Integer> useNumList = new ArrayList<>();
                // The use-number field is a pipe-separated list of integers. For example, "1|5|10"
                // becomes [1, 5, 10], and any non-numeric segment throws NumberFormatException.
                String[] useNumArray = lotteryRewardArchiveBean.getUseNum().split("\\|");
                for (String s : useNumArray) {
                    useNumList.add(Integer.valueOf(s));
                }
                // Each kept id is saved under its own lottery id, together with the raw start and
                // end strings, which createCastingTemplate parses.
                createCastingTemplate(id, lotteryRewardArchiveBean.getUseType(), lotteryRewardArchiveBean.getUseId(), useNumList, rewards, rewardRates
                        , lotteryRewardArchiveBean.getPackId(), lotteryRewardArchiveBean.getParams(), lotteryRewardArchiveBean.getStartTime(), lotteryRewardArchiveBean.getEndTime());
            }
        }));
    }

    /**
     * Runs after all injection and returns at once. Loading proceeds in the background on two
     * threads in three chained stages.
     */
    @PostConstruct
    public void init() {
        // The pool is local and is shut down only in the final whenComplete, after the last stage
        // finishes.
        ExecutorService templateLoadThreadPool = Executors.newFixedThreadPool(2);

        // Stage one registers item approaches. Once it returns, stage two registers all item and
        // activity tables at once. When they are done, stage three registers lottery rewards and
        // calls init on every feature service. The nested futures are not returned, so init never
        // blocks on them.
        CompletableFuture
                .runAsync(this::initItemApproache, templateLoadThreadPool).thenApply(unused -> CompletableFuture.allOf(
                        CompletableFuture.runAsync(this::initWeapon, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initWeaponProperty, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initWeaponSkin, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initWeaponChip, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initPack, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initCharacter, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initWing, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initProp, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initRandomPack, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initCurrency, templateLoadThreadPool),
                        CompletableFuture.runAsync(this::initActivityInfo, templateLoadThreadPool)
                ).exceptionally(throwable -> {
                    // Logs a stage-two failure and returns null, so the chain still continues into
                    // stage three with whatever maps did load.
                    logger.info("initialize template failure 1.", throwable);
                    return null;
                }).thenApply(o -> CompletableFuture.allOf(
                CompletableFuture.runAsync(this::initLotteryReward, templateLoadThreadPool),
                CompletableFuture.runAsync(huntingGroundMallTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(mysteryShopTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(doubleFloorDrawTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(forgeTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(returnerTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(seriesTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(weaponWorkshopTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(themeshopTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(nppTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(directLoginTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(thunderTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(neoTaskTempService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(luckDrawTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(swapTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(huntingGroundTaskTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(safeBoxTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(welTempService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(rankUpDrawTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(firearmsSeasonTemplateService::init, templateLoadThreadPool),
                CompletableFuture.runAsync(bargainTemplateService::init, templateLoadThreadPool)
        ).exceptionally(throwable -> {
            // A stage-three failure is likewise logged and swallowed, so the completion log and
            // pool shutdown still run.
            logger.info("initialize template failure 2.", throwable);
            return null;
        }).thenRun(() -> logger.info("initialize template completed."))
                .whenComplete((v, e) -> templateLoadThreadPool.shutdown())
        ));
    }

    /**
     * Returns null until the weapon reader callback has stored a map. The other getters behave the
     * same for their own tables.
     */
    public Map<Integer, WeaponArchiveBean> getWeaponArchiveBeanMap() {
        return weaponArchiveBeanMap;
    }

    /**
     * Returns the live code map itself; callers see later additions made by reloads.
     */
    public Map<String, WeaponArchiveBean> getWeaponCodeArchiveBeanMap() {
        return weaponCodeArchiveBeanMap;
    }

    public Map<Integer, WeaponPropertyArchiveBean> getWeaponPropertyArchiveBeanMap() {
        return weaponPropertyArchiveBeanMap;
    }

    public Map<Integer, WeaponSkinArchiveBean> getWeaponSkinArchiveBeanMap() {
        return weaponSkinArchiveBeanMap;
    }

    public Map<Integer, WeaponChipArchiveBean> getWeaponChipArchiveBeanMap() {
        return weaponChipArchiveBeanMap;
    }

    public Map<Integer, PackArchiveBean> getPackArchiveBeanMap() {
        return packArchiveBeanMap;
    }

    public Map<Integer, CharacterArchiveBean> getCharacterArchiveBeanMap() {
        return characterArchiveBeanMap;
    }

    public Map<Integer, WingArchiveBean> getWingArchiveBeanMap() {
        return wingArchiveBeanMap;
    }

    public Map<Integer, PropArchiveBean> getPropArchiveBeanMap() {
        return propArchiveBeanMap;
    }

    public Map<Integer, RandomPackArchiveBean> getRandomPackArchiveBeanMap() {
        return randomPackArchiveBeanMap;
    }

    /**
     * Never null, because it is created at construction; it starts empty until the converters fill
     * it.
     */
    public Map<Pair<Integer, Integer>, IItemDisplay> getiItemDisplayMap() {
        return iItemDisplayMap;
    }

    public Map<Integer, CurrencyArchiveBean> getCurrencyArchiveMap() { return currencyArchiveMap; }

    public Map<Integer, LotteryRewardArchiveBean> getLotteryRewardArchiveBeanMap() {
        return lotteryRewardArchiveBeanMap;
    }

    /**
     * Constant true in the shown code.
     */
    public boolean isFilterExpiredActivity() {
        return filterExpiredActivity;
    }

    public ActivityInfoNew getActivityInfoNew(int id) {
        // Throws NullPointerException if called before the activity reader has stored its map.
        // Returns null for an unknown id.
        return activityInfoNewMap.get(id);
    }

    public Map<Integer, ActivityInfoNew> getActivityInfoMap() {
        return activityInfoNewMap;
    }

    public Map<Integer, ActivityList> getActivityListMap() { return activityListMap;}

    /**
     * Replaces the list until the next time the list reader's callback runs, which overwrites it
     * again.
     */
    public void setActivityListMap(Map<Integer, ActivityList> activityListMap) {
        this.activityListMap = activityListMap;
    }

    /**
     * Turns a (kind, id, number) triple into a reward by looking up the matching table and calling
     * the matching RewardVo factory. Any failure gives null.
     */
    public RewardVo createRewardVo(int kind, int id, int number) {
        RewardVo reward = null;
        try {
            if (kind == 1) {//武器
                // An unknown id passes a null bean to the factory, and a table not yet loaded
                // throws NullPointerException here. Both end in the catch below.
                reward = RewardVo.ofWeapon(getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {//角色
                reward = RewardVo.ofCharacter(getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {//道具
                reward = RewardVo.ofProp(getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {//礼包
                reward = RewardVo.ofGift(getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {//随机包
                reward = RewardVo.ofRandomGift(getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {//武器皮肤
                // Skins are the only kind whose factory takes an extra argument, passed as null
                // here.
                reward = RewardVo.ofWeaponSkin(getWeaponSkinArchiveBeanMap().get(id), number,null);
            } else if (kind == 7) {//武器芯片
                reward = RewardVo.ofWeaponChip(getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {//翅膀
                reward = RewardVo.ofWing(getWingArchiveBeanMap().get(id), number);
            }
            else {
                // Kinds outside 1 to 8 are only logged, and the method returns null.
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            // Exceptions are logged with the input triple and not rethrown, so callers must handle
            // a null return.
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }
}
