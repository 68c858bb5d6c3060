/*
 * Runs the lucky-draw feature for members: paid draws that withdraw gold or diamonds at once,
 * purchase of draw counts, draws that spend those counts, cumulative milestone rewards, and fusion
 * of two tracked materials into a product. Per-member state lives in LuckDrawData records keyed by
 * member and rule id; they are read and created through queryMemberData and written back either
 * whole via save or field by field through LDDao. A rule id can belong to a group, resolved by
 * findGroupId over groupMap, and the group's record then holds the shared counts. Every draw
 * raises a luck value per pull, uses it to pick one of the rule's gift pools, expands the chosen
 * gift through ItemDisplayService, then hands items to LdProcessor for granting and to LogService
 * for records. groupMap and bigRwardMap only take effect once initGroup and initBigRward have
 * loaded them.
 */
package com.mimetia.h5g.ld.service;

import com.google.gson.Gson;
import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberDiamondAccount;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberDiamondAccountRepository;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.ld.aggr.CumulativeReward;
import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.aggr.LuckDrawRuleInfo;
import com.mimetia.h5g.ld.aggr.group.Group;
import com.mimetia.h5g.ld.common.LdActivity;
import com.mimetia.h5g.ld.dao.LDDao;
import com.mimetia.h5g.ld.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.ld.msg.LdProcessor;
import com.mimetia.h5g.ld.repo.LuckDrawDataRepository;
import com.mimetia.h5g.ld.repo.LuckDrawRuleRepository;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.FusionSMO;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.items.PlayerEquipItemSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardOfCharacterVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfWeaponChipVo;
import com.mimetia.h5g.vo.RewardOfWeaponSkinVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * As a Spring component this is one shared instance by default, so groupMap, bigRwardMap and
 * drawMap are seen by every caller; drawMap is the only concurrent map and saveDrawList the only
 * synchronized method.
 */
@Component
public class LuckDrawService {
    private final Logger logger = LoggerFactory.getLogger(LuckDrawService.class);

    @Autowired
    private LuckDrawDataRepository luckDrawDataRepository;

    @Autowired
    private LuckDrawRuleRepository luckDrawRuleRepository;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    @Autowired
    private MemberDiamondAccountRepository memberDiamondAccountRepository;
    @Autowired
    private TimesService timesService;
    @Autowired
    public LdProcessor ldProcessor;
    @Autowired
    public LDDao ldDao;

    @Autowired
    private LogService logService;

    @Autowired
    private IdGeneratorService idGeneratorService;

    @Autowired
    private LuckDrawTemplateService luckDrawTemplateService;

    /**
     * Used only to serialize normalItems into the "items" field of the draw and draw3 responses.
     */
    private Gson gson = new Gson();

    /**
     * Maps a rule id to three broadcast texts with index 0 the newest; saveDrawList fills it and
     * drawlist(int) reads it.
     */
    private ConcurrentHashMap<Integer, List<String>> drawMap = new ConcurrentHashMap<Integer, List<String>>();

    /**
     * 组Map
     */
    HashMap<Integer, Group> groupMap = new HashMap<>();

    /**
     * Maps a rule id to (type code, archive id) pairs in getType's numbering, so (1, 2001) names a
     * weapon with archive id 2001; previewMarkBigReward reads it.
     */
    HashMap<Integer, List<Pair<Integer, Integer>>> bigRwardMap = new HashMap<>();

    /**
     * Stores the given map reference itself and replaces the whole table, so later changes the
     * caller makes to that map are seen here.
     */
    public void initBigRward(HashMap<Integer, List<Pair<Integer, Integer>>> map) {
        this.bigRwardMap = map;
    }

    /**
     * Replaces the group table by reference; findGroupId, getKeyAmount, the draws, exchange and
     * getGroup all read it.
     */
    public void initGroup(HashMap<Integer, Group> map) {
        this.groupMap = map;
    }

    /**
     * The record key joins member and rule id, so member 1001 and rule 15008 give "1001@15008".
     * This never returns null: a missing record is created with only member and rule id set and
     * stored at once, so even a read has the side effect of creating the record.
     */
    public LuckDrawData queryMemberData(Long memberId, int id) {

        LuckDrawData luckDrawMemberData = luckDrawDataRepository.findByIdReadOnly(memberId + "@" + id);
        if (luckDrawMemberData == null) {
            luckDrawMemberData = new LuckDrawData();
            luckDrawMemberData.setMemberId(memberId);
            luckDrawMemberData.setLdId(id);
            luckDrawDataRepository.put(luckDrawMemberData);

        }
        return luckDrawMemberData;
    }

    /**
     * Returns the rule object the repository holds; draw2 may replace its gift pools through
     * setGiftidPools, and that change stays on the object.
     */
    public LuckDrawRuleInfo queryRuleInfo(int id) {
        return luckDrawRuleRepository.get(id);
    }

    /**
     * Writes the whole record; cumulative uses this to store the got set, while most other fields
     * are written one by one through ldDao.updateValueByKey.
     */
    public void save(LuckDrawData luckDrawData) {
        luckDrawDataRepository.put(luckDrawData);
    }

    /**
     * Flattens pack template tid into reward parameters in template order: each plain entry
     * becomes one parameter with its number, and each randomPack entry is expanded into every item
     * that random pack can yield. An unknown tid gives an empty list.
     */
    public List<RewardVoParm> preview(int tid) {

        List<RewardVoParm> rewardVos = new ArrayList<>();

        PackArchiveBean packArchive = templateService.getPackArchiveBeanMap().get(tid);
        if (null != packArchive) {
            List<PackItemArchiveBean> items = packArchive.getItems();
            for (PackItemArchiveBean packItemArchive : items) {
                // The continue means the randomPack test below only runs for random-pack entries.
                if (BaseItemType.randomPack.getType() != packItemArchive.getType()) {
                    rewardVos.add(
                            luckDrawTemplateService.getRewardParm(packItemArchive.getType(), packItemArchive.getTid(),
                                    packItemArchive.getNumber())
                    );
                    continue;
                }
                if (BaseItemType.randomPack.getType() == packItemArchive.getType()) {
                    this.previewRandom(rewardVos, packItemArchive.getTid());
                }
            }
        }
        return rewardVos;
    }

    /**
     * Marks rewards in place and returns the same list. A reward is marked when its type, turned
     * into a code by getType, and its archive id both equal one pair: pair (1, 2001) marks a
     * weapon reward with archive id 2001. The inner loop stops at the first matching pair. A rule
     * with no entry or an empty list leaves every reward as it was.
     */
    public List<RewardVoParm> previewMarkBigReward(int id, List<RewardVoParm> poolRewards) {
        List<Pair<Integer, Integer>> bigRward = bigRwardMap.get(id);
        if (null == bigRward) {
            return poolRewards;
        }
        if (bigRward.isEmpty()) {
            return poolRewards;
        }
        for (RewardVoParm rewardVoParm : poolRewards) {
            for (Pair<Integer, Integer> bigRwardItem : bigRward) {
                if (this.getType(rewardVoParm.getType()) == bigRwardItem.getLeft() && rewardVoParm.getData().getArchiveId() == bigRwardItem.getRight()) {
                    rewardVoParm.setBigReward(1);
                    break;
                }
            }
        }
        return poolRewards;
    }

    /**
     * 随机宝箱
     *
     * @param rewardVos
     * @param tid
     */
    private void previewRandom(List<RewardVoParm> rewardVos, int tid) {
        // Each item of the random pack is listed once with its own number. Its tid is stored as a
        // string and parsed with Integer.parseInt, so a non-numeric tid throws
        // NumberFormatException. The param is copied only when it is non-null, so a param set by
        // getRewardParm is not cleared.
        RandomPackArchiveBean randomPack = templateService.getRandomPackArchiveBeanMap().get(tid);
        if (null != randomPack) {
            List<RandomPackItemArchiveBean> items = randomPack.getItems();
            for (RandomPackItemArchiveBean randomPackItemArchiveBean : items) {
                RewardVoParm vo = luckDrawTemplateService.getRewardParm(randomPackItemArchiveBean.getType(), Integer.parseInt(randomPackItemArchiveBean.getTid()), randomPackItemArchiveBean.getNum());
                if (null != randomPackItemArchiveBean.getParam()) {
                    vo.setParam(randomPackItemArchiveBean.getParam());
                }
                rewardVos.add(vo);
            }
        }
    }

    /**
     * Paid draw: the full price is withdrawn from the gold or diamond account before any pull is
     * made, then times pulls are resolved, granted and logged, and the response carries the
     * balance left after the withdrawal.
     */
    public CommonVO draw(Long globalId, LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData, int times) {
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();
        String currency = "0";
        // Allowed values are 1, 10, the rule's button count, and -1 as shorthand for the button
        // count; with button 5 the values 1, 10, 5 and -1 pass, and -1 then becomes 5.
        if (times != 1 && times != 10 && times != luckDrawRuleInfo.getButton() && times != -1) {
            return CommonVO.unsuccess("error");
        }
        if (times == -1) {
            times = luckDrawRuleInfo.getButton();
        }
        // Plain int product of rate and pulls, for example rate 150 and times 10 give 1500.
        int price = luckDrawRuleInfo.getExchangeRate() * times;
        String deduct = "";
        // 金币定价
        if (Currency.GOLD.getValue() == luckDrawRuleInfo.getExchangeType()) {
            // The account is read without a lock, changed in memory by withdraw and then written
            // back through update. A missing account is allowed only when the price is 0.
            MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
            if (memberAccount == null && price > 0) {
                logger.info("memberId:{} goodsId:{} draw failure,reason gold/d account not found", memberId, id);
                return CommonVO.unsuccess("errorCurrency");
            }
            // A null accounting record is taken as a refused withdrawal when price is above 0.
            // With price 0 and no record, deduct stays "0" and currency stays "0".
            BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
            if (bigAccountingRecord == null && price > 0) {
                logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold/d", new Object[]{memberId, id, price});
                return CommonVO.unsuccess("errorCurrency");
            }
            if (memberAccount != null) {
                memberGoldAccountRepository.update(memberAccount);
            }
            // The accounting amount is turned into a positive string, for example "-1000" becomes
            // "1000", for the trade record. balanceAfter is returned as "currency" through
            // Integer.parseInt, so it must fit in an int.
            deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
            currency = bigAccountingRecord == null ? currency : bigAccountingRecord.getBalanceAfter();
        } else if (Currency.DIAMOND.getValue() == luckDrawRuleInfo.getExchangeType()) {
            // Same steps as the gold branch, run against the diamond account.
            MemberDiamondAccount memberAccount = memberDiamondAccountRepository.findByIdReadOnly(memberId);
            if (memberAccount == null && price > 0) {
                logger.info("memberId:{} goodsId:{} draw failure,reason gold/d account not found", memberId, id);
                return CommonVO.unsuccess("errorCurrency");
            }
            BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
            if (bigAccountingRecord == null && price > 0) {
                logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold/d", new Object[]{memberId, id, price});
                return CommonVO.unsuccess("errorCurrency");
            }
            if (memberAccount != null) {
                memberDiamondAccountRepository.update(memberAccount);
            }
            deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
            currency = bigAccountingRecord == null ? currency : bigAccountingRecord.getBalanceAfter();
        } else {
            // Any exchange type other than gold or diamond fails here, before anything is charged
            // or drawn.
            return CommonVO.unsuccess("errorCurrency");
        }

        // Item type 4 is the code getType gives to "gift". The first pool's gift id is the default
        // pick for each pull and the item id in the trade record.
        int itemType = 4;
        int itemId = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId(); //礼包
        int itemNum = 1;
        // Records the charge through ldProcessor.trade before any pull, tagged "luckdraw1";
        // exchange uses "luckdraw2" for buying counts.
        if (Currency.GOLD.getValue() == luckDrawRuleInfo.getExchangeType() || Currency.DIAMOND.getValue() == luckDrawRuleInfo.getExchangeType()) {
            //记录扣费数据
            ldProcessor.trade(memberId, deduct, id, itemType, itemId, times, luckDrawRuleInfo.getExchangeType(), price, "luckdraw1");
        }
        List<RewardVo> rewardVos = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        List<UniformItemLocator> normalItems = new ArrayList<>();
        // One pass per pull; each pass builds one gift locator and resolves it on its own.
        for (int i = 0; i < times; i++) {
            // The locator starts as one unit of the first pool's gift with merge set, and the pool
            // choice below may change only its type id.
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(itemType);
            uniformItemLocator.setTypeId(itemId);
            uniformItemLocator.setAmount(itemNum);
            uniformItemLocator.setMerge(true);
            // Luck rises before the pool is chosen, so the first pull on a record with luck 0 is
            // judged at luck 1.
            luckDrawData.setLuckValue(luckDrawData.getLuckValue() + 1);
            //根据保底
            if (luckDrawRuleInfo.getGiftidPools().size() > 2) {
                //如果保底奖池大于2个，看幸运值
                for (int i1 = 0; i1 < luckDrawRuleInfo.getGiftidPools().size(); i1++) {
                    // giftExps maps pool index to a luck bound, and the first index whose bound is
                    // at least the luck wins. With exps {0:10, 1:50, 2:90} and luck 30, pool 1 is
                    // picked. If no bound is reached, the locator keeps pool 0's gift.
                    Map<Integer, Integer> exps = luckDrawRuleInfo.getGiftExps();
                    int count = luckDrawData.getLuckValue();
                    if (count <= exps.get(i1)) {
                        //命中保底
                        uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(i1).getData().getArchiveId());
                        break;
                    }
                }
            } else {
                //两个奖池逻辑
                if (luckDrawData.getLuckValue() >= luckDrawRuleInfo.getMaxLuckValue()) {
                    // Two-pool mode: with maxLuckValue 90, luck 89 gives pool 0 and luck 90 gives
                    // pool 1.
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(1).getData().getArchiveId());
                } else {
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId());
                }

            }
            // Expands the chosen gift into display rewards and the random items it rolled; the
            // gift locator itself goes into normalItems.
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());

            List<RewardVo> list = singleResult.getRewards();

            for (int i1 = 0; i1 < list.size(); i1++) {
                RewardVo vo = list.get(i1);
                // The reset only applies with fewer than three pools. When a reward matches the
                // rule's reset type code and archive id, luck drops to 0 in the middle of the
                // batch, so later pulls count from 1 again: a 10-pull that resets on pull 4 ends
                // with luck 6.
                if (luckDrawRuleInfo.getGiftidPools().size() < 3) {
                    if (getType(vo.getType()) == luckDrawRuleInfo.getResetType() && vo.getData().getArchiveId() == luckDrawRuleInfo.getResetItemId()) {
                        luckDrawData.setLuckValue(0);
                        // Here hide is raised only when the rule's hide is above 0; draw2 and
                        // draw3 set it on every reset.
                        if (luckDrawRuleInfo.getHide() > 0) {
                            luckDrawData.setHide(1);
                        }
                    }
                }
            }
            // Rewards, random items and gift locators are gathered over all pulls and then granted
            // in one message.
            rewardVos.addAll(list);
            randomItems.addAll(singleResult.getRandomItems());
            normalItems.add(uniformItemLocator);
        }

        // 更新抽卡幸运值
        ldDao.updateLuckValue(memberId, id, luckDrawData.getLuckValue(), luckDrawData.getHide());

        // Luck and hide were written once, after all pulls; the grant message names its member by
        // globalId and its source as LUCK_DRAW.
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.LUCK_DRAW.name());

        // Takes weapon-skin locators out of randomItems, so the random items sent below never
        // include them.
        List<UniformItemLocator> weaponSkins = this.pickWeaponSkin(randomItems);

        String orderId = "0";
        // When any skin was rolled, the gift locators are set as the message's weapon skins and a
        // new order id is generated; otherwise orderId stays "0".
        if (!weaponSkins.isEmpty()) {
            smo.setWeaponSkins(normalItems);
            orderId = idGeneratorService.generateStringId();
            smo.setOrderId(orderId); //如果有皮肤，需要生成新的订单ID
        }


        smo.setRandomItems(randomItems);
        UniformItemLocator.mergeItems(normalItems);
        smo.setItems(normalItems);
        // Grants the items through the processor; nothing below takes back the charge or the luck
        // change.
        ldProcessor.rewardItems(smo);
        // Rewards are merged before logging, so the reward log and the response both use the
        // merged list.
        RewardVo.mergeVos(rewardVos);

        //抽卡消费金币及记录
        logService.currencyConsume(IdUtils.memberId(globalId), id, price, luckDrawRuleInfo.getExchangeType());
        //记录抽卡结果
        logService.reward(IdUtils.memberId(globalId), id, rewardVos);

        // With skins rolled, the rewards list is emptied only after it was logged, so the client
        // gets an empty rewards field and uses items and orderId instead.
        if (!weaponSkins.isEmpty()) {
            rewardVos.clear();
        }

        // counts is fixed at -1 on this path, and currency is the balance-after string parsed as
        // an int.
        return CommonVO.success()
                .append("luckValue", luckDrawData.getLuckValue())
                .append("counts", -1)
                .append("rewards", rewardVos)
                .append("currency", Integer.parseInt(currency))//剩余金币数
                .append("items", gson.toJson(normalItems))
                .append("orderId", orderId)
                .append("hide", luckDrawData.getHide())
                ;
    }

    /**
     * Moves every element of the weapon-skin item type out of the given list and returns them; the
     * argument is changed in place, and removeAll drops all equal elements.
     */
    private List<UniformItemLocator> pickWeaponSkin(List<UniformItemLocator> items) {
        List<UniformItemLocator> weaponSkins = new ArrayList<>();
        for (UniformItemLocator uniformItemLocator : items) {
            if (uniformItemLocator.getType() == BaseItemType.weaponSkin.getType()) {
                weaponSkins.add(uniformItemLocator);
            }
        }
        items.removeAll(weaponSkins);
        return weaponSkins;
    }

    /**
     * Buys draw counts with gold or diamonds: times must be positive, the charge works as in draw,
     * and the bought counts land on the group record.
     */
    public CommonVO exchange(LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData, int times, long globalId) {
        if (times <= 0) {
            return CommonVO.unsuccess("errorAmount");
        }
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();
        // For example rate 100 and times 5 give a price of 500.
        int price = luckDrawRuleInfo.getExchangeRate() * times;
        String currency = "0";
        String deduct = "";
        // 金币定价
        if (Currency.GOLD.getValue() == luckDrawRuleInfo.getExchangeType()) {
            MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
            if (memberAccount == null && price > 0) {
                logger.info("memberId:{} goodsId:{} draw failure,reason gold/d account not found", memberId, id);
                return CommonVO.unsuccess("errorCurrency");
            }
            BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
            if (bigAccountingRecord == null && price > 0) {
                logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold/d", new Object[]{memberId, id, price});
                return CommonVO.unsuccess("errorCurrency");
            }
            if (memberAccount != null) {
                memberGoldAccountRepository.update(memberAccount);
            }

            // Same deduct and balance handling as in draw.
            deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
            currency = bigAccountingRecord == null ? currency : bigAccountingRecord.getBalanceAfter();
        } else if (Currency.DIAMOND.getValue() == luckDrawRuleInfo.getExchangeType()) {
            MemberDiamondAccount memberAccount = memberDiamondAccountRepository.findByIdReadOnly(memberId);
            if (memberAccount == null && price > 0) {
                logger.info("memberId:{} goodsId:{} draw failure,reason gold/d account not found", memberId, id);
                return CommonVO.unsuccess("errorCurrency");
            }
            BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
            if (bigAccountingRecord == null && price > 0) {
                logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold/d", new Object[]{memberId, id, price});
                return CommonVO.unsuccess("errorCurrency");
            }
            if (memberAccount != null) {
                memberDiamondAccountRepository.update(memberAccount);
            }
            deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
            currency = bigAccountingRecord == null ? currency : bigAccountingRecord.getBalanceAfter();
        } else {
            return CommonVO.unsuccess("errorCurrency");
        }

        // Current counts are read from the group record, or the rule's own when ungrouped, and the
        // sum is written to the same key: 3 held plus 5 bought gives 8.
        int newCounts = getKeyAmount(memberId, id) + times;
        ldDao.updateValueByKey(memberId, findGroupId(id), "counts", newCounts);
        // Item type and id are -1 here because counts, not a gift, were bought.
        if (Currency.GOLD.getValue() == luckDrawRuleInfo.getExchangeType() || Currency.DIAMOND.getValue() == luckDrawRuleInfo.getExchangeType()) {
            //记录扣费数据
            ldProcessor.trade(memberId, deduct, id, -1, -1, times, luckDrawRuleInfo.getExchangeType(), price, "luckdraw2");
        }


        // Only the currency spent is logged; no reward is logged because none is granted.
        logService.currencyConsume(IdUtils.memberId(globalId), id, price, luckDrawRuleInfo.getExchangeType());

        // The response carries the new count total and the balance left.
        return CommonVO.success()
                .append("counts", newCounts)
                .append("currency", Integer.parseInt(currency))
                ;
    }

    /**
     * Returns the id of the first group whose children include id, or id itself. With group 15000
     * holding child 15008, 15008 maps to 15000. HashMap order decides the result if an id sits in
     * more than one group.
     */
    private int findGroupId(int id) {
        int groupId = id;
        for (Group group : this.groupMap.values()) {
            if (group.getChildMap().containsKey(id)) {
                return group.getId();
            }
        }
        return groupId;
    }

    /**
     * Counts are read from the group's record when the rule is grouped, so all rules in a group
     * share one pool of counts. Reading goes through queryMemberData and may create that record.
     */
    public int getKeyAmount(long memberId, int id) {
        int keyAmount = 0;
        int groupId = findGroupId(id);
        LuckDrawData luckDrawData = null;
        if (id == groupId) {
            luckDrawData = queryMemberData(memberId, id);
        } else {
            // 查询组数据
            luckDrawData = queryMemberData(memberId, groupId);
        }
        if (null != luckDrawData) {
            keyAmount = luckDrawData.getCounts();
        }
        return keyAmount;
    }

    /**
     * 增加其他活动材料
     *
     * @param id
     * @param memberId
     */
    public void updateMateria(int id, long memberId) {
        // 添加一个材料
        if (id == LdActivity.BROKEN_STAR) {
            // Only for the BROKEN_STAR rule: reads materialNum1 of the record for id + 1 and
            // writes it back plus one, as a read followed by a write.
            ldDao.updateValueByKey(memberId, id + 1, "materialNum1"
                    , (this.queryMemberData(IdUtils.memberId(memberId), id + 1).getMaterialNum1() + 1)
            );
        }
    }


    /**
     * Count-based draw: times must be positive and one of 1, 10, 100 or the rule's button count;
     * counts are spent, pulls are resolved as in draw, and materials and the cumulative total are
     * tracked.
     */
    public CommonVO draw2(Long globalId, LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData, int times) {
        if (times <= 0) {
            return CommonVO.unsuccess("webAck");
        }
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();
        if (times != 1 && times != 10 && times != 100 && times != luckDrawRuleInfo.getButton()) {
            return CommonVO.unsuccess("error");
        }

        // The count to spend is taken from the group record when the rule is grouped.
        int counts = luckDrawData.getCounts();
        int groupId = this.findGroupId(id);
        if (groupId != id) {
            counts = queryMemberData(memberId, groupId).getCounts();
        }
        if (counts < times) {
            return CommonVO.unsuccess("errorCounts");
        }


        // For these two rule ids each pull costs 200 counts, so a 10-pull needs 2000; the check
        // above it only asked for times.
        if (id == 15008 || id == 15012) {
            if (counts < times * 200) {
                return CommonVO.unsuccess("errorCountsSp");
            }
        }

        //替换奖池逻辑
        Map<Integer, List<RewardVo>> giftIdPools = luckDrawRuleInfo.getBackupGiftIdPools();
        // Backup pools are keyed by pull count: when one exists for times, it replaces the pools
        // on the rule object, and the change stays on that object for later calls.
        if (giftIdPools.containsKey(times)) {
            List<RewardVo> rewardVos = giftIdPools.get(times);
            luckDrawRuleInfo.setGiftidPools(rewardVos);
        }
        // The new total goes to the group key, and the local record's counts takes the group's
        // remaining value even when this record is a child.
        if (id == 15008 || id == 15012) {
            luckDrawData.setCounts(counts - times * 200);
            ldDao.updateValueByKey(memberId, this.findGroupId(id), "counts", luckDrawData.getCounts());

        } else {
            luckDrawData.setCounts(counts - times);
            ldDao.updateValueByKey(memberId, this.findGroupId(id), "counts", luckDrawData.getCounts());
        }


        int itemType = 4;
        int itemId = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId(); //礼包
        int itemNum = 1;

        List<RewardVo> rewardVos = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        List<UniformItemLocator> normalItems = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(itemType);
            uniformItemLocator.setTypeId(itemId);
            uniformItemLocator.setAmount(itemNum);
            uniformItemLocator.setMerge(true);
            // Pool choice in this loop follows draw: luck first, then the same inclusive bound and
            // max-luck rules.
            luckDrawData.setLuckValue(luckDrawData.getLuckValue() + 1);
            //根据保底

            if (luckDrawRuleInfo.getGiftidPools().size() > 2) {
                //如果保底奖池大于2个，看幸运值
                for (int i1 = 0; i1 < luckDrawRuleInfo.getGiftidPools().size(); i1++) {
                    Map<Integer, Integer> exps = luckDrawRuleInfo.getGiftExps();
                    int count = luckDrawData.getLuckValue();
                    if (count <= exps.get(i1)) {
                        //命中保底
                        uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(i1).getData().getArchiveId());
                        break;
                    }
                }
            } else {
                //两个奖池逻辑
                if (luckDrawData.getLuckValue() >= luckDrawRuleInfo.getMaxLuckValue()) {
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(1).getData().getArchiveId());
                } else {
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId());
                }

            }
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());

            List<RewardVo> list = singleResult.getRewards();

            for (int i1 = 0; i1 < list.size(); i1++) {
                RewardVo vo = list.get(i1);
                if (luckDrawRuleInfo.getGiftidPools().size() < 3) {
                    if (getType(vo.getType()) == luckDrawRuleInfo.getResetType() && vo.getData().getArchiveId() == luckDrawRuleInfo.getResetItemId()) {
                        // On this path a reset always sets hide to 1.
                        luckDrawData.setLuckValue(0);
                        luckDrawData.setHide(1);
                    }
                }

                // A reward counts toward material 1 only if its type code and archive id match and
                // it is permanent, with the data read as a weapon reward. A prop (code 3) adds its
                // amount, so a prop of 5 adds 5; any other type adds 1 per reward.
                if (luckDrawRuleInfo.getMaterial1() != null && getType(vo.getType()) == getType(luckDrawRuleInfo.getMaterial1().getType()) && vo.getData().getArchiveId() == luckDrawRuleInfo.getMaterial1().getData().getArchiveId()
                && ((RewardOfWeaponVo) vo.getData()).isPermanent()//是永久的才计入材料
                ) {
                    // 3代表道具
                    if (3 == getType(vo.getType())) {
                        luckDrawData.setMaterialNum1(luckDrawData.getMaterialNum1() + (int) vo.getData().getAmount());
                    } else {
                        luckDrawData.setMaterialNum1(luckDrawData.getMaterialNum1() + 1);
                    }
                }
                // Material 2 works like material 1, except that its data is read as a prop reward
                // to check permanence.
                if (luckDrawRuleInfo.getMaterial2() != null
                        && getType(vo.getType()) == getType(luckDrawRuleInfo.getMaterial2().getType())
                        && vo.getData().getArchiveId() == luckDrawRuleInfo.getMaterial2().getData().getArchiveId()
                && ((RewardOfPropVo) vo.getData()).isPermanent()//是永久的才计入材料
                ) {
                    if (3 == getType(vo.getType())) {
                        luckDrawData.setMaterialNum2(luckDrawData.getMaterialNum2() + (int) vo.getData().getAmount());
                    } else {
                        luckDrawData.setMaterialNum2(luckDrawData.getMaterialNum2() + 1);
                    }
                }


                // A permanent reward with archive id 15030, of any type, calls updateMateria,
                // which acts only when this rule is BROKEN_STAR.
                if (vo.getData().getArchiveId() == 15030 && ((RewardOfWeaponVo) vo.getData()).isPermanent()) {
                    // 增加其他活动材料
                    updateMateria(id, memberId);
                }


            }
            // Rewards, random items and gift locators are gathered over all pulls for one grant.
            rewardVos.addAll(list);
            randomItems.addAll(singleResult.getRandomItems());
            normalItems.add(uniformItemLocator);
        }

        // 更新抽卡幸运值
        ldDao.updateLuckValue(memberId, id, luckDrawData.getLuckValue(), luckDrawData.getHide());
        //更新材料
        ldDao.updateValueByKey(memberId, id, "materialNum1", luckDrawData.getMaterialNum1());
        // Luck, hide and material counters are stored under the rule's own id, while counts went
        // to the group id.
        ldDao.updateValueByKey(memberId, id, "materialNum2", luckDrawData.getMaterialNum2());

        // 更新累计数量 累计
        luckDrawData.setCumulative(luckDrawData.getCumulative() + times);
        // The cumulative total rises by the number of pulls, not by counts spent: 95 plus a
        // 10-pull gives 105, even on the 200-count rules.
        ldDao.updateValueByKey(memberId, id, "cumulative", luckDrawData.getCumulative());


        List<CumulativeReward> cumulativeRewards = new ArrayList<>();
        // Builds the state of every milestone; rank j pairs with pack j, so both lists must be the
        // same length.
        for (int j = 0; j < luckDrawRuleInfo.getCumulativeRanks().size(); j++) {
            CumulativeReward cumulativeReward = new CumulativeReward(luckDrawRuleInfo.getCumulativeRanks().get(j),
                    luckDrawRuleInfo.getCumulativePacks().get(j),
                    gotState(luckDrawData.getCumulative(), luckDrawRuleInfo.getCumulativeRanks().get(j), luckDrawData.getGot())
            );
            cumulativeRewards.add(cumulativeReward);
        }

        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.LUCK_DRAW.name());
        smo.setRandomItems(randomItems);
        smo.setItems(normalItems);
        // Unlike draw and draw3, skins are not split out here: random items are granted as rolled
        // and no order id is made.
        ldProcessor.rewardItems(smo);
        RewardVo.mergeVos(rewardVos);
        // Broadcasts the last few named rewards with the masked member id, then logs them.
        drawlist(this.nickname(memberId), rewardVos, luckDrawRuleInfo.getId());
        //记录抽卡结果
        logService.reward(IdUtils.memberId(globalId), id, rewardVos);
        // counts here is the remaining group count when the rule is grouped.
        return CommonVO.success()
                .append("luckValue", luckDrawData.getLuckValue())
                .append("counts", luckDrawData.getCounts())
                .append("rewards", rewardVos)
                .append("cumulative", luckDrawData.getCumulative())
                .append("materialNum1", luckDrawData.getMaterialNum1())
                .append("materialNum2", luckDrawData.getMaterialNum2())
                .append("cumulativeRewards", cumulativeRewards)
                .append("hide", luckDrawData.getHide())
                ;
    }

    /**
     * 领取累计奖励
     */
    public CommonVO cumulative(Long globalId, LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData, int cumulative) {
        // Claims one milestone: the rank must be configured, not yet in got, and reached by the
        // cumulative total. An already claimed rank and an unreached one both return errorGot.
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();

        //1、检测对不对
        if (!luckDrawRuleInfo.getCumulativeRanks().contains(cumulative)) {
            //无此id
            return CommonVO.unsuccess("errorId");
        }
        //2、检测有没有领过
        if (luckDrawData.getGot().contains(cumulative)) {
            return CommonVO.unsuccess("errorGot");
        }
        //3、检测够不够
        if (luckDrawData.getCumulative() < cumulative) {
            return CommonVO.unsuccess("errorGot");
        }
        //4、给数
        for (int i = 0; i < luckDrawRuleInfo.getCumulativeRanks().size(); i++) {
            // Finds the index of the rank so the pack at the same index in cumulativePacks is
            // granted.
            if (cumulative == luckDrawRuleInfo.getCumulativeRanks().get(i)) {
                //找到
                //加入领取标记
                luckDrawData.getGot().add(luckDrawRuleInfo.getCumulativeRanks().get(i));
                this.save(luckDrawData);
                //生成礼包记录
                int itemType = 4;
                int itemId = luckDrawRuleInfo.getCumulativePacks().get(i).getData().getArchiveId(); //礼包
                int itemNum = 1;
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(itemType);
                uniformItemLocator.setTypeId(itemId);
                uniformItemLocator.setAmount(itemNum);
                uniformItemLocator.setMerge(true);
                // The milestone pack is expanded like a draw gift, and the pack locator is what
                // gets granted.
                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                List<RewardVo> list = singleResult.getRewards();
                List<UniformItemLocator> randomItems = singleResult.getRandomItems();
                List<UniformItemLocator> normalItems = new ArrayList<>();
                normalItems.add(uniformItemLocator);
                for (int j = 0; j < list.size(); j++) {
                    RewardVo vo = list.get(j);

                    // Milestone rewards count toward materials by type and archive id alone, with
                    // no permanence check, unlike draw2.
                    if (luckDrawRuleInfo.getMaterial1() != null && getType(vo.getType()) == getType(luckDrawRuleInfo.getMaterial1().getType()) && vo.getData().getArchiveId() == luckDrawRuleInfo.getMaterial1().getData().getArchiveId()) {
                        if (3 == getType(vo.getType())) {
                            luckDrawData.setMaterialNum1(luckDrawData.getMaterialNum1() + (int) vo.getData().getAmount());
                        } else {
                            luckDrawData.setMaterialNum1(luckDrawData.getMaterialNum1() + 1);
                        }
                    }
                    if (luckDrawRuleInfo.getMaterial2() != null && getType(vo.getType()) == getType(luckDrawRuleInfo.getMaterial2().getType()) && vo.getData().getArchiveId() == luckDrawRuleInfo.getMaterial2().getData().getArchiveId()) {
                        if (3 == getType(vo.getType())) {
                            luckDrawData.setMaterialNum2(luckDrawData.getMaterialNum2() + (int) vo.getData().getAmount());
                        } else {
                            luckDrawData.setMaterialNum2(luckDrawData.getMaterialNum2() + 1);
                        }
                    }
                    // Both counters are written once per reward entry, so the last pass leaves the
                    // final totals stored.
                    ldDao.updateValueByKey(memberId, id, "materialNum1", luckDrawData.getMaterialNum1());
                    ldDao.updateValueByKey(memberId, id, "materialNum2", luckDrawData.getMaterialNum2());
                }

                RewardsListSMO smo = new RewardsListSMO();
                smo.setGlobalId(globalId);
                smo.setSource(UniformItemSource.LUCK_DRAW.name());
                smo.setRandomItems(randomItems);
                smo.setItems(normalItems);
                // The grant carries the one pack locator and whatever random items it rolled.
                ldProcessor.rewardItems(smo);
                List<CumulativeReward> cumulativeRewards = new ArrayList<>();
                for (int j = 0; j < luckDrawRuleInfo.getCumulativeRanks().size(); j++) {
                    CumulativeReward cumulativeReward = new CumulativeReward(luckDrawRuleInfo.getCumulativeRanks().get(j),
                            luckDrawRuleInfo.getCumulativePacks().get(j),
                            gotState(luckDrawData.getCumulative(), luckDrawRuleInfo.getCumulativeRanks().get(j), luckDrawData.getGot())
                    );
                    cumulativeRewards.add(cumulativeReward);
                }
                // Only this pack's rewards are logged, and the refreshed milestone states are
                // returned so the client sees the rank move to claimed.
                logService.reward(IdUtils.memberId(globalId), id, list);
                return CommonVO.success()
                        .append("cumulativeRewards", cumulativeRewards)
                        .append("rewards", list)
                        .append("materialNum1", luckDrawData.getMaterialNum1())
                        .append("materialNum2", luckDrawData.getMaterialNum2())
                        ;
            }
        }
        return CommonVO.unsuccess("error");
    }

    /**
     * Returns 2 when claimed, 1 when reached but not claimed, and 0 otherwise or when got is null.
     * With cumulative 120 and rank 100: got {} gives 1, got {100} gives 2, and cumulative 80 gives
     * 0.
     */
    public int gotState(int cumulative, int cumulativeRank, Set<Integer> got) {
        if (null == got) {
            return 0;
        }
        if (got.contains(cumulativeRank)) {
            return 2;
        } else if (cumulative >= cumulativeRank) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Fuses the rule's two materials into its product: the record's counters are checked first,
     * then the member's real equipment counts, and only then are counters lowered and the fusion
     * sent to the processor.
     */
    public CommonVO fusion(long globalId, LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData) {
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();
        if (luckDrawData.getMaterialNum1() < luckDrawRuleInfo.getMaterialNum1() || luckDrawData.getMaterialNum2() < luckDrawRuleInfo.getMaterialNum2()) {
            return CommonVO.unsuccess("errorMaterial");
        }
        //校验材料
        int num1 = findAmount(memberId, luckDrawRuleInfo.getMaterial1().getData().getArchiveId(), getType(luckDrawRuleInfo.getMaterial1().getType()));
        // Real holdings come from findAmount, keyed by the material's archive id and type code.
        int num2 = findAmount(memberId, luckDrawRuleInfo.getMaterial2().getData().getArchiveId(), getType(luckDrawRuleInfo.getMaterial2().getType()));
        // When the real holdings fall short, the record is overwritten with them and the fusion
        // fails: record 3, actual 1, required 2 leaves materialNum1 at 1.
        if (num1 < luckDrawRuleInfo.getMaterialNum1() || num2 < luckDrawRuleInfo.getMaterialNum2()) {
            logger.info("memberId:{} id:{} luckDraw fusion check error", memberId, id);
            ldDao.updateValueByKey(memberId, luckDrawRuleInfo.getId(), "materialNum1", num1);
            ldDao.updateValueByKey(memberId, luckDrawRuleInfo.getId(), "materialNum2", num2);
            return CommonVO.unsuccess("errorMaterial");
        }
        // Counters drop by the required amounts and are written back before the fusion message
        // goes out.
        luckDrawData.setMaterialNum1(luckDrawData.getMaterialNum1() - luckDrawRuleInfo.getMaterialNum1());
        luckDrawData.setMaterialNum2(luckDrawData.getMaterialNum2() - luckDrawRuleInfo.getMaterialNum2());
        ldDao.updateValueByKey(memberId, id, "materialNum1", luckDrawData.getMaterialNum1());
        ldDao.updateValueByKey(memberId, id, "materialNum2", luckDrawData.getMaterialNum2());
        // The message carries both material ids, material 2's amount from the rule's reward and
        // the product id; ldProcessor.fusion does the consuming and granting.
        FusionSMO smo = new FusionSMO();
        smo.setGlobalId(globalId);
        smo.setMemberId(memberId);
        smo.setM1tid(luckDrawRuleInfo.getMaterial1().getData().getArchiveId());
        smo.setM2tid(luckDrawRuleInfo.getMaterial2().getData().getArchiveId());
        smo.setM2Amount((int) luckDrawRuleInfo.getMaterial2().getData().getAmount());
        smo.setPtid(luckDrawRuleInfo.getProduct().getData().getArchiveId());
        ldProcessor.fusion(smo);
        //消耗记录
        logService.itemConsume(IdUtils.memberId(globalId), id, BaseItemType.weapon.getType(), luckDrawRuleInfo.getMaterial1().getData().getArchiveId(), 1);
        // Material 1 is logged as one weapon and material 2 as a prop with its configured amount,
        // then the product is logged as a reward.
        logService.itemConsume(IdUtils.memberId(globalId), id, BaseItemType.prop.getType(), luckDrawRuleInfo.getMaterial2().getData().getArchiveId(), (int) luckDrawRuleInfo.getMaterial2().getData().getAmount());
        //获得记录
        logService.reward(IdUtils.memberId(globalId), id, Arrays.asList(luckDrawRuleInfo.getProduct()));
        //更新材料信息
        try {
            // For these rule ids a fusion adds one to materialNum1 of rule id + 1, so fusing under
            // 15002 raises 15003's counter. Any exception here is caught and dropped, so the
            // fusion still reports success.
            if ((15002 == id || 15003 == id || 17001 == id || 17002 == id || 17003 == id || 17004 == id)) {
                ldDao.updateValueByKey(memberId, id + 1, "materialNum1"
                        , (this.queryMemberData(IdUtils.memberId(memberId), id + 1).getMaterialNum1() + 1)
                );
            }
        } catch (Exception e) {

        }

        // The response carries the lowered counters and the product as the only reward.
        return CommonVO.success()
                .append("materialNum1", luckDrawData.getMaterialNum1())
                .append("materialNum2", luckDrawData.getMaterialNum2())
                .append("rewards", Arrays.asList(luckDrawRuleInfo.getProduct()));
    }

    /**
     * Exact, case-sensitive mapping: weapon 1, gameCharacter 2, prop 3, gift 4, gameWing 8; any
     * other string, such as weaponSkin, gives -1.
     */
    private int getType(String type) {
        int itemType = -1;
        if ("weapon".equals(type)) {
            itemType = 1;
        } else if ("gameCharacter".equals(type)) {
            itemType = 2;
        } else if ("prop".equals(type)) {
            itemType = 3;
        } else if ("gameWing".equals(type)) {
            itemType = 8;
        } else if ("gift".equals(type)) {
            itemType = 4;
        }
        return itemType;
    }

    /**
     * Case-insensitive mapping used for equipment types: weapon 1, gameCharacter 2, prop 3,
     * weaponSkin 6, anything else -1. A null type throws here.
     */
    private int getKind(String type) {
        if (type.equalsIgnoreCase("weapon")) {
            return 1;
        } else if (type.equalsIgnoreCase("gameCharacter")) {
            return 2;
        } else if (type.equalsIgnoreCase("prop")) {
            return 3;
        } else if (type.equalsIgnoreCase("weaponSkin")) {
            return 6;
        }
        return -1;
    }

    /**
     * Broadcasts and logs a given reward list for a member, the same pair of steps draw2 runs
     * after its pulls.
     */
    public void recordDrawList(long memberId, List<RewardVo> vos, int id) {
        this.drawlist(this.nickname(memberId), vos, id);
        //记录抽卡结果
        logService.reward(memberId, id, vos);
    }

    private void drawlist(String memberNickName, List<RewardVo> vos, int id) {
        // Rules whose group resolves to BROKEN_STAR send no broadcasts.
        if (findGroupId(id) != LdActivity.BROKEN_STAR
        ) {
            int size = vos.size();
            int j = 0;
            // Walks the list from the end and broadcasts at most three named rewards; j widens the
            // window by one for each reward skipped.
            for (int i = 1; i <= size; i++) {
                // Example: with five rewards where the last is a gift, that gift is skipped (j
                // becomes 1), and the three before it are broadcast, stopping when i reaches 5.
                if (!(size - i >= 0 && i <= 3 + j)
                ) {
                    break;
                }
                // The last reward is looked at first.
                RewardVo vo = vos.get(size - i);
                String itemName = "";
                if (vo.getType().equals("weapon")) {
                    RewardOfWeaponVo data = (RewardOfWeaponVo) vo.getData();
                    itemName = data.getName();
                } else if (vo.getType().equals("gameCharacter")) {
                    RewardOfCharacterVo data = (RewardOfCharacterVo) vo.getData();
                    itemName = data.getName();
                } else if (vo.getType().equals("prop")) {
                    RewardOfPropVo data = (RewardOfPropVo) vo.getData();
                    itemName = data.getName();
                } else if (vo.getType().equals("weaponChip")) {
                    RewardOfWeaponChipVo data = (RewardOfWeaponChipVo) vo.getData();
                    itemName = data.getName();
                } else if (vo.getType().equals("weaponSkin")) {
                    RewardOfWeaponSkinVo data = (RewardOfWeaponSkinVo) vo.getData();
                    itemName = data.getName();
                } else {
                    // Types with no name field here are skipped and do not use up one of the three
                    // broadcasts.
                    j++;
                    continue;
                }

                // defaultIfEmpty with an empty first argument gives back memberNickName, so the
                // text holds the masked id and the item name.
                String text = "用户 " + StringUtils.defaultIfEmpty("", memberNickName) + " 获得 " + itemName;
                this.drawlist(text, id);
            }
        }

    }

    /**
     * Masks a member id in its decimal form: 7 gives "*", 12 gives "1*", and 123456 gives "1***6".
     */
    private String nickname(Long memberid) {
        String memberId = memberid + "";
        if (memberId.length() <= 1) {
            return "*";
        }
        if (memberId.length() <= 2) {
            memberId = memberId.substring(0, memberId.length() - 1) + "*";
            return memberId;
        }
        memberId = memberId.substring(0, 1) + "***" + memberId.substring(memberId.length() - 1, memberId.length());
        return memberId;
    }

    /**
     * Only hands the text to the processor for broadcast; saveDrawList is what stores texts in
     * drawMap.
     */
    public void drawlist(String text, int id) {
        ldProcessor.sendBroadcast(text, id);
    }

    /**
     * Returns the live stored list when there is one; otherwise returns a new list of three empty
     * strings that is not stored.
     */
    public List<String> drawlist(int id) {
        List<String> drawList = drawMap.get(id);
        if (null == drawList) {
            return Arrays.asList("", "", "");
        }
        if (null == drawList) {
            return Arrays.asList("", "", "");
        }
        return drawList;
    }

    /**
     * Synchronized so two writers do not interleave the shift. The newest text takes slot 0 and
     * the oldest falls out: ["a","b","c"] plus "d" gives ["d","a","b"]. Readers get a
     * CopyOnWriteArrayList, so they never see a half-made copy.
     */
    public synchronized void saveDrawList(String text, int id) {
        List<String> drawList = drawMap.get(id);
        if (null == drawList) {
            drawList = new CopyOnWriteArrayList<>();
            drawList.add("");
            drawList.add("");
            drawList.add("");
            drawMap.put(id, drawList);
        }
        drawList.set(2, drawList.get(1));
        drawList.set(1, drawList.get(0));
        drawList.set(0, text);
    }

    /**
     * Syncs material counters from a player's equipment snapshot: every rule except type 1 is
     * checked against every equipped item.
     */
    public void checkFusionLWLogin(PlayerEquipSMO smo) {
        Long memberId = smo.getMemberId();

        for (int id : luckDrawRuleRepository.ids()) {
            LuckDrawRuleInfo luckDrawInfo = luckDrawRuleRepository.get(id);
            if (luckDrawInfo.getType() == 1) {
                continue;
            }

            for (PlayerEquipItemSMO equip : smo.getEquips()) {
                // Index 0 is material 1 and index 1 is material 2, which decides the materialNum1
                // or materialNum2 key below; a null material is skipped.
                List<RewardVo> asList = Arrays.asList(luckDrawInfo.getMaterial1(), luckDrawInfo.getMaterial2());
                for (int i = 0; i < asList.size(); i++) {
                    RewardVo rewardVo = asList.get(i);
                    // Matches on archive id and type code, using getType for the rule's reward and
                    // getKind for the equipment, so "weapon" and "WEAPON" both give 1.
                    if (rewardVo != null && rewardVo.getData().getArchiveId() == equip.getId() && this.getType(rewardVo.getType()) == this.getKind(equip.getType())) {
                        // Called first so that the record exists, being created and stored if
                        // missing, before the field is written.
                        this.queryMemberData(memberId, id);
                        // The equipped count replaces the stored counter; it is not added to it.
                        ldDao.updateValueByKey(memberId, id, "materialNum" + (i + 1), equip.getCount()
                        );
                    }
                }

            }

        }


    }

    /**
     * 如果材料数量是0更新一次
     */
    public void getMaterialNum(LuckDrawData luckDrawData, Long memberId, LuckDrawRuleInfo luckDrawInfo) {
        // Seeds counters from real holdings only when both counters and luck are 0; only positive
        // counts are written, so num1 2 and num2 0 set just materialNum1. Both materials must be
        // set on the rule.
        if (luckDrawData.getMaterialNum1() == 0 && luckDrawData.getMaterialNum2() == 0 && luckDrawData.getLuckValue()==0) {
            //校验材料
            int num1 = findAmount(memberId, luckDrawInfo.getMaterial1().getData().getArchiveId(), getType(luckDrawInfo.getMaterial1().getType()));
            int num2 = findAmount(memberId, luckDrawInfo.getMaterial2().getData().getArchiveId(), getType(luckDrawInfo.getMaterial2().getType()));
            if (num1 > 0) {
                luckDrawData.setMaterialNum1(num1);
                ldDao.updateValueByKey(memberId, luckDrawInfo.getId(), "materialNum1", num1);
            }
            if (num2 > 0) {
                luckDrawData.setMaterialNum2(num2);
                ldDao.updateValueByKey(memberId, luckDrawInfo.getId(), "materialNum2", num2);
            }

        }
    }


    /**
     * Unlike getMaterialNum, this overwrites both counters with real holdings whatever they were,
     * then sets the dirtyDataCheck field to 1.
     */
    public void checkMaterialNum(LuckDrawData luckDrawData, Long memberId, LuckDrawRuleInfo luckDrawInfo) {
        //校验材料
        int num1 = findAmount(memberId, luckDrawInfo.getMaterial1().getData().getArchiveId(), getType(luckDrawInfo.getMaterial1().getType()));
        int num2 = findAmount(memberId, luckDrawInfo.getMaterial2().getData().getArchiveId(), getType(luckDrawInfo.getMaterial2().getType()));
        luckDrawData.setMaterialNum1(num1);
        ldDao.updateValueByKey(memberId, luckDrawInfo.getId(), "materialNum1", num1);
        luckDrawData.setMaterialNum2(num2);
        ldDao.updateValueByKey(memberId, luckDrawInfo.getId(), "materialNum2", num2);
        ldDao.updateValueByKey(memberId, luckDrawInfo.getId(), "dirtyDataCheck", 1);
    }

    /**
     * Adds counts under the given id as passed, without group lookup. When addCounts returns 0,
     * the record is fetched (created if missing) and its material counters are seeded from
     * holdings.
     */
    public void addDrawCounts(Long mid, int id, int amount) {
        int ret = ldDao.addCounts(mid, id, "counts", amount);
        if (0 == ret) {
            LuckDrawData luckDrawData = this.queryMemberData(mid, id);
            LuckDrawRuleInfo luckDrawRuleInfo = this.queryRuleInfo(id);

            this.getMaterialNum(luckDrawData, mid, luckDrawRuleInfo);
        }
    }

    /**
     * Holdings are looked up by "tid@type": archive id 3001 with type 1 reads "3001@1". A missing
     * snapshot or entry gives 0.
     */
    public int findAmount(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = ldDao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        }
        if (null == dto.getEquipCount().get(tid + "@" + type)) {
            return 0;
        }
        return dto.getEquipCount().get(tid + "@" + type);
    }


    /**
     * Logs that the member viewed rule id, with the member id taken from globalId.
     */
    public void log(long globalId, int id) {
        logService.exposure(IdUtils.memberId(globalId), id);
    }

    /**
     * Returns a group's child entries as a list; id must be a group id held in groupMap.
     */
    public CommonVO getGroup(int id) {
        Group group = this.groupMap.get(id);
        return CommonVO.success().append("group", group.getChildMap().values().stream().collect(Collectors.toList()));
    }

    /**
     * Count-based draw with no material, cumulative or broadcast tracking: counts are spent, pulls
     * resolved, and skins handled as in draw. Negative times are rejected, and the value must be
     * 1, 10, 100 or the rule's button count.
     */
    public CommonVO draw3(Long globalId, LuckDrawRuleInfo luckDrawRuleInfo, LuckDrawData luckDrawData, int times) {
        if (times < 0) {
            return CommonVO.unsuccess("webAck");
        }
        Long memberId = luckDrawData.getMemberId();
        int id = luckDrawRuleInfo.getId();
        if (times != 1 && times != 10
                && times != 100
                && times != luckDrawRuleInfo.getButton()
        ) {
            return CommonVO.unsuccess("timesError");
        }
        // As in draw2, counts are read from the group record for grouped rules.
        int counts = luckDrawData.getCounts();
        int groupId = this.findGroupId(id);
        if (groupId != id) {
            counts = queryMemberData(memberId, groupId).getCounts();
        }
        if (counts < times) {
            return CommonVO.unsuccess("countsError");
        }
        // One count per pull is spent and written to the group key.
        luckDrawData.setCounts(counts - times);
        ldDao.updateValueByKey(memberId, this.findGroupId(id), "counts", luckDrawData.getCounts());

        int itemType = 4;
        int itemId = luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId(); //礼包
        int itemNum = 1;

        List<RewardVo> rewardVos = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        List<UniformItemLocator> normalItems = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(itemType);
            uniformItemLocator.setTypeId(itemId);
            uniformItemLocator.setAmount(itemNum);
            uniformItemLocator.setMerge(true);
            luckDrawData.setLuckValue(luckDrawData.getLuckValue() + 1);
            // Luck after the increment is used by both pool modes.
            int count = luckDrawData.getLuckValue();
            //根据保底

            if (luckDrawRuleInfo.getGiftidPools().size() > 2) {
                //如果保底奖池大于2个，看幸运值
                for (int i1 = 0; i1 < luckDrawRuleInfo.getGiftidPools().size(); i1++) {
                    Map<Integer, Integer> exps = luckDrawRuleInfo.getGiftExps();
                    // The bound is strict here: with exps {0:10, 1:50} and luck 10, pool 0 is
                    // passed over and pool 1 is picked, while draw's inclusive test would pick
                    // pool 0.
                    if (count < exps.get(i1)) {
                        //命中保底
                        uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(i1).getData().getArchiveId());
                        break;
                    }
                }
            } else {
                //两个奖池逻辑
                if (count >= luckDrawRuleInfo.getMaxLuckValue()) {
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(1).getData().getArchiveId());
                } else {
                    uniformItemLocator.setTypeId(luckDrawRuleInfo.getGiftidPools().get(0).getData().getArchiveId());
                }

            }
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());

            List<RewardVo> list = singleResult.getRewards();

            for (int i1 = 0; i1 < list.size(); i1++) {
                RewardVo vo = list.get(i1);
                if (luckDrawRuleInfo.getGiftidPools().size() < 3) {
                    // A reset sets luck to 0 and hide to 1 at once.
                    if (getType(vo.getType()) == luckDrawRuleInfo.getResetType() && vo.getData().getArchiveId() == luckDrawRuleInfo.getResetItemId()) {
                        luckDrawData.setLuckValue(0);
                        luckDrawData.setHide(1);
                    }
                }

            }
            rewardVos.addAll(list);
            randomItems.addAll(singleResult.getRandomItems());
            normalItems.add(uniformItemLocator);
        }

        // 更新抽卡幸运值
        ldDao.updateLuckValue(memberId, id, luckDrawData.getLuckValue(), luckDrawData.getHide());
        //更新材料
        ldDao.updateValueByKey(memberId, id, "materialNum1", luckDrawData.getMaterialNum1());
        // The counters are written back unchanged, since this path counts no materials.
        ldDao.updateValueByKey(memberId, id, "materialNum2", luckDrawData.getMaterialNum2());


        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.LUCK_DRAW.name());

        // Skin handling matches draw: skins leave randomItems, and an order id is made when any
        // were rolled.
        List<UniformItemLocator> weaponSkins = this.pickWeaponSkin(randomItems);

        String orderId = "0";
        if (!weaponSkins.isEmpty()) {
            smo.setWeaponSkins(normalItems);
            orderId = idGeneratorService.generateStringId();
            smo.setOrderId(orderId); //如果有皮肤，需要生成新的订单ID
        }


        smo.setRandomItems(randomItems);
        UniformItemLocator.mergeItems(normalItems);
        smo.setItems(normalItems);
        ldProcessor.rewardItems(smo);
        RewardVo.mergeVos(rewardVos);

        //抽卡log
        logService.reward(IdUtils.memberId(globalId), id, rewardVos);

        // Rewards are cleared only after logging, so skins reach the client through items and
        // orderId.
        if (!weaponSkins.isEmpty()) {
            rewardVos.clear();
        }


        // Unlike draw, no currency is returned because nothing was withdrawn, and counts is the
        // remaining group count.
        return CommonVO.success()
                .append("luckValue", luckDrawData.getLuckValue())
                .append("counts", luckDrawData.getCounts())
                .append("rewards", rewardVos)
                .append("items", gson.toJson(normalItems))
                .append("orderId", orderId)
                .append("hide", luckDrawData.getHide())
                ;
    }

}
