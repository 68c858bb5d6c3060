/*
 * Builds lottery rules from template tables and stores them in LuckDrawRuleRepository. init clears
 * the repository, folds GroupTemplate rows into groups keyed by group id and hands them to
 * LuckDrawService. It then parses each LuckDrawTemplate's prize pool, gift pool and dates and
 * passes them to createActionDynamicLotteryRule. That method fills a LuckDrawRuleInfo, turning ids
 * into rewards through getReward and the TemplateService archive maps, and saves the rule. Type 2
 * templates also get cumulative ranks, synthesis materials and big rewards, which are registered
 * with LuckDrawService; getRewardParm is a public twin of getReward that builds RewardVoParm
 * instead.
 */
package com.mimetia.h5g.ld.service;

import com.mimetia.h5g.ld.aggr.GroupTemplate;
import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;
import com.mimetia.h5g.ld.aggr.LuckDrawTemplate;
import com.mimetia.h5g.ld.aggr.group.Child;
import com.mimetia.h5g.ld.aggr.group.Group;
import com.mimetia.h5g.ld.repo.LuckDrawRuleRepository;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class LuckDrawTemplateService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * luckDrawRuleInfo仓库
     */
    @Autowired
    private LuckDrawRuleRepository luckDrawRuleRepository;

    /**
     * 模板服务
     */
    @Autowired
    private TemplateService templateService;

    /**
     * Receives the group map from init and the big-reward pairs from
     * createActionDynamicLotteryRule.
     */
    @Autowired
    private LuckDrawService luckDrawService;

    /**
     * 获取奖池里物品
     *
     * @param kind   物品类型
     * @param id     物品id
     * @param number 物品数量
     * @return 奖品
     */
    public RewardVoParm getRewardParm(int kind, int id, int number) {

        // Kinds 1 to 8 each pick one TemplateService archive map. Any other kind logs a warning
        // and returns null, and an exception during lookup is logged and also returns null, so
        // callers must expect null.
        RewardVoParm reward = null;

        try {
            if (kind == 1) {
                reward = RewardVoParm.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVoParm.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVoParm.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVoParm.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVoParm.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                reward = RewardVoParm.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                reward = RewardVoParm.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVoParm.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }

        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }

    /**
     * 获取奖池里物品
     *
     * @param kind   物品类型
     * @param id     物品id
     * @param number 物品数量
     * @return 奖品
     */
    private RewardVo getReward(int kind, int id, int number) {

        // Uses the same kind dispatch as getRewardParm but builds RewardVo. A null result is added
        // as is to the lists built by getVo and the gift loops.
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
     * Parses '@'-separated entries of the form kind|id|number. For "3|101|5@1|7|1" it returns a
     * prop 101 reward of 5 and a weapon 7 reward of 1. Entries without exactly three fields are
     * dropped, and a non-numeric field throws NumberFormatException to the caller.
     */
    private List<RewardVo> getVo(String item) {

        List<RewardVo> list = new ArrayList<>();
        for (String part : StringUtils.split(item, "@")) {
            String[] array = part.split("\\|");
            if (array.length == 3) {
                list.add(getReward(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])));
            }
        }
        return list;
    }

    /**
     * Returns only the number of the first well-formed entry, so "3|101|5@1|7|1" gives 5. It
     * returns 0 when no entry has three fields.
     */
    private int getAmount(String item) {

        for (String part : StringUtils.split(item, "@")) {
            String[] array = part.split("\\|");
            if (array.length == 3) {
                return Integer.valueOf(array[2]);
            }
        }
        return 0;
    }

    /**
     * 创建活动动态抽奖规则
     */
    public void createActionDynamicLotteryRule(List<Integer> prizePoolList, List<Integer> giftidPoolList, long startTime, long endTime, LuckDrawTemplate tpl) {

        // Every step up to save can throw into init's per-template catch, and then nothing is
        // saved for this template.
        LuckDrawRuleInfo rule = new LuckDrawRuleInfo();
        rule.setId(tpl.id);
        rule.setType(tpl.type);
        rule.setStartTime(startTime);
        rule.setEndTime(endTime);
        rule.setResetType(tpl.resetType);
        rule.setResetItemId(tpl.resetItemId);
        rule.setPrizePools(prizePoolList);
        rule.setExchangeRate(tpl.exchangeRate);
        rule.setExchangeType(tpl.exchangeType);
        rule.setPreview(tpl.getPreview());
        rule.setHide(tpl.getHide());
        rule.setShopId(tpl.getShopId());
        //记录每次奖励对应的积累值
        int index;
        // giftExps maps each pool index to the running total of luck values. For a prize pool [10,
        // 20, 30] it becomes {0:10, 1:30, 2:60} with maxLuckValue 60. An empty pool leaves
        // giftExps empty and the maximum at 0.
        int maxLuckValue = 0;
        for (index = 0; index < prizePoolList.size(); index++) {
            maxLuckValue += prizePoolList.get(index);
            rule.getGiftExps().put(index, maxLuckValue);
        }
        //积分上限值
        rule.setMaxLuckValue(maxLuckValue);
        // 礼包配置
        List<RewardVo> gifts = new ArrayList<>();
        // Each gift id becomes a kind 4 pack reward with a count of one. The same list is also
        // stored as backup pool 1, which giftIdPoolMap may overwrite when the lottery keys include
        // 1.
        for (Integer i : giftidPoolList) {
            gifts.add(getReward(4, i, 1));
        }
        rule.setGiftidPools(gifts);
        rule.getBackupGiftIdPools().put(1, gifts);

        giftIdPoolMap(rule, tpl.getGiftidPool(), tpl.getLottery(), giftidPoolList);

        rule.setJumpParams(tpl.jumpParams);
        // Type 1 only sets the button. Type 2 also loads cumulative, synthesis and big-reward
        // settings, and any other type gets none of them.
        if (1 == tpl.type) {
            rule.setButton(tpl.button);
        } else if (2 == tpl.type) {
            rule.setButton(tpl.button);
            List<Integer> cumulativeRankList = new ArrayList<>();
            // cumulativeRank and cumulativePack are '|'-separated integers; a non-numeric token
            // throws and the template is skipped.
            String[] cumulativeRankArray = tpl.getCumulativeRank().split("\\|");
            for (String text : cumulativeRankArray) {
                cumulativeRankList.add(Integer.valueOf(text));
            }
            rule.setCumulativeRanks(cumulativeRankList);

            List<RewardVo> cumulatives = new ArrayList<>();
            String[] cumulativePacksArray = tpl.getCumulativePack().split("\\|");
            for (String text : cumulativePacksArray) {
                cumulatives.add(getReward(4, Integer.valueOf(text), 1));
            }
            rule.setCumulativePacks(cumulatives);

            //合成配置
            if (tpl.product != null) {
                // Only the first parsed reward of product is used, and a product with no
                // well-formed entry throws IndexOutOfBoundsException.
                rule.setProduct(getVo(tpl.product).get(0));
            }
            if (tpl.material1 != null) {
                // material1 keeps the first reward and materialNum1 that entry's count, while
                // materialList gets every parsed reward. material2 below adds to the same list.
                List<RewardVo> list = getVo(tpl.material1);
                rule.setMaterial1(list.get(0));
                rule.setMaterialNum1(getAmount(tpl.material1));
                rule.getMaterialList().addAll(list);
            }
            if (tpl.material2 != null) {
                List<RewardVo> list = getVo(tpl.material2);
                rule.setMaterial2(list.get(0));
                rule.setMaterialNum2(getAmount(tpl.material2));
                rule.getMaterialList().addAll(list);
            }
            if (tpl.m1JumpParams != null) {
                rule.setM1JumpParams(tpl.m1JumpParams);
            }

            rule.setLotteryItemId(tpl.getLotteryItemId());
            try {
                // Types and tids are paired by index, all under this template's id. Parse errors
                // or a shorter tid list are logged here, so big rewards are skipped while the
                // rule is still saved.
                String[] bigRewardTypes = tpl.getBigRewardTypes().split("\\|");
                String[] bigRewardTids = tpl.getBigRewardTids().split("\\|");
                HashMap<Integer, List<Pair<Integer, Integer>>> bigRwardMap = new HashMap<>();
                // 存储id对应的大奖
                for (int i = 0; i < bigRewardTypes.length; i++) {
                    // The key is the same template id on every pass, so all type/tid pairs collect
                    // in one list. initBigRward is then called once per template with a single-key
                    // map.
                    bigRwardMap.computeIfAbsent(tpl.getId(), k -> new ArrayList<>());
                    bigRwardMap.get(tpl.getId()).add(Pair.of(Integer.parseInt(bigRewardTypes[i]), Integer.parseInt(bigRewardTids[i])));
                }
                luckDrawService.initBigRward(bigRwardMap);
            } catch (Exception e) {
                if (StringUtils.isNotEmpty(tpl.getBigRewardTypes())) {
                    logger.error("init big reward of LuckDrawTemplate id:{} error", tpl.getId(), e);
                }
            }
        }


        luckDrawRuleRepository.save(rule);
    }

    /**
     * The first parameter is the rule whose backup pools are filled. With an empty lottery, key 1
     * is rebuilt from giftidPoolList. Otherwise giftidPool is split on "|@|" and segment i is
     * keyed by lottery entry i. For giftidPool "4|5|@|6" and lottery "1|3" this gives key 1 with
     * packs 4 and 5 and key 3 with pack 6.
     */
    private void giftIdPoolMap(LuckDrawRuleInfo backupGiftIdPools, String giftidPool, String lottery, List<Integer> giftidPoolList) {
        if (ObjectUtils.isEmpty(lottery)) {
            // 礼包配置
            List<RewardVo> gifts = new ArrayList<>();
            for (Integer i : giftidPoolList) {
                gifts.add(getReward(4, i, 1));
            }
            backupGiftIdPools.getBackupGiftIdPools().put(1, gifts);
            return;
        }
        String[] giftidPoolSplit = giftidPool.split("\\|@\\|");
        String[] lotterySplit = lottery.split("\\|");
        // A lottery list shorter than the segment list throws ArrayIndexOutOfBoundsException, and
        // init skips the template.
        for (int i = 0; i < giftidPoolSplit.length; i++) {
            String[] giftidPoolByLotterySplit = giftidPoolSplit[i].split("\\|");
            ArrayList<RewardVo> rewardVos = new ArrayList<>();
            for (String s : giftidPoolByLotterySplit) {
                rewardVos.add(getReward(4, Integer.parseInt(s), 1));
            }
            backupGiftIdPools.getBackupGiftIdPools().put(Integer.parseInt(lotterySplit[i]), rewardVos);
        }
    }

    public void init() {
        try {
            // Rules are cleared before reloading. Each group row and template is loaded in its own
            // try block, so a bad row is logged and skipped.
            luckDrawRuleRepository.clear();
            // Group rows are read from classpath:/tpl/. Every row becomes a child of the group
            // named by its group id.
            StructWorker<GroupTemplate> grouper = WorkerUtil.newWorker("classpath:/tpl/", GroupTemplate.class);
            ArrayList<GroupTemplate> groups = grouper.load(ArrayList::new);
            HashMap<Integer, Group> map = new HashMap<>();
            for (GroupTemplate groupTpl : groups) {
                try {
                    Child child = new Child();
                    child.setId(groupTpl.getChildId());
                    child.setName(groupTpl.getName());
                    child.setResource(groupTpl.getResource());
                    child.setSort(groupTpl.getSort());
                    child.setType(groupTpl.getType());
                    child.setMainPic(groupTpl.getMainPic());
                    child.setFusionPic(groupTpl.getFusionPic());
                    child.setTabPic(groupTpl.getTabPic());
                    // Start and end dates come from the first row seen for a group. Later rows
                    // with the same group id only add children, and their dates are ignored.
                    Group group = map.get(groupTpl.getGroupId());
                    if (null == group) {
                        group = new Group();
                        group.setId(groupTpl.getGroupId());
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        long startTime = format.parse(groupTpl.getStartTime().trim()).getTime();
                        // Adding 86400000 ms (one day) makes the end date inclusive: the group
                        // ends at the start of the day after endTime, in the JVM's default time
                        // zone.
                        long endTime = format.parse(groupTpl.getEndTime().trim()).getTime() + 86400000L;
                        group.setStartTime(startTime);
                        group.setEndTime(endTime);
                        map.put(groupTpl.getGroupId(), group);
                    }
                    // A repeated child id within one group replaces the earlier child.
                    group.getChildMap().put(groupTpl.getChildId(), child);
                } catch (Exception e) {
                    logger.error("load group:{} child:{} error", groupTpl.getGroupId(), groupTpl.getChildId(), e);
                }
            }
            // Groups are handed over even when some rows failed, so a group can lack a bad child.
            luckDrawService.initGroup(map);


            StructWorker<LuckDrawTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/", LuckDrawTemplate.class);
            ArrayList<LuckDrawTemplate> items = worker.load(ArrayList::new);
            for (LuckDrawTemplate tpl : items) {
                // Rows with id 0 are skipped without logging.
                if (0 == tpl.id) {
                    continue;
                }
                try {
                    List<Integer> prizePoolList = new ArrayList<>();
                    // prizePool must be '|'-separated integers. A bad token throws and skips this
                    // template.
                    String[] prizePoolArray = tpl.getPrizePool().split("\\|");
                    for (String text : prizePoolArray) {
                        prizePoolList.add(Integer.valueOf(text));
                    }
                    List<Integer> giftidPoolList = new ArrayList<>();
                    // Only the text before the first '@' feeds giftidPoolList. For "4|5|@|6" that
                    // is "4|5|", whose trailing empty token String.split drops, giving [4, 5]. The
                    // full string is still passed through tpl to giftIdPoolMap.
                    if (tpl.getGiftidPool().contains("@")) {
                        String[] split = tpl.getGiftidPool().split("@");
                        String giftPools = split[0];
                        giftDispose(giftPools, giftidPoolList);
                    } else {
                        giftDispose(tpl.getGiftidPool(), giftidPoolList);
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    long startTime = format.parse(tpl.getStartTime().trim()).getTime();
                    // The end time is also pushed one day forward, as for groups, so the end date
                    // is inclusive.
                    long endTime = format.parse(tpl.getEndTime().trim()).getTime() + 86400000L;

                    createActionDynamicLotteryRule(prizePoolList, giftidPoolList, startTime, endTime, tpl);
                } catch (Exception e) {
                    logger.error("load LuckDrawTemplate id:{} error", tpl.id, e);
                }

            }
        } catch (Exception e) {
            // Reaching this catch stops all remaining loading. Because the repository was cleared
            // first, only the rules saved before the failure remain.
            logger.error("update BoughtRewardTemplate error", e);
        }
    }

    private void giftDispose(String giftidPool, List<Integer> giftidPoolList) {
        // Every token must be numeric. An empty or non-numeric token makes Integer.valueOf throw,
        // which skips that template in init.
        String[] giftidPoolArray = giftidPool.split("\\|");
        for (String text : giftidPoolArray) {
            giftidPoolList.add(Integer.valueOf(text));
        }
    }
}
