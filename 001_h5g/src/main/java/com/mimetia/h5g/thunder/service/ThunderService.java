/*
 * Runs a per-member, key-based draw event. Each event id maps to a ThunderMainInfo in the
 * in-memory infos map. Each member's progress lives in a ThunderMainDTO that getDTO loads or
 * creates through ThunderDao: keys held, loop, draw counts per main-pool slot, the chosen pool-B
 * sid and pool-B take counts. Members buy keys with gold in buyKeys and pick a pool-B reward with
 * chooseB. In draw they spend keys on weighted picks from the current loop's main pool; the
 * rewards are sent on through ThunderProcessor. resetThisLoop hands ThunderDao zeroed counts once
 * the loop's pool is empty, and most public methods start with checkInfo and getDTO.
 */
package com.mimetia.h5g.thunder.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.thunder.aggr.BPoolItem;
import com.mimetia.h5g.thunder.aggr.MainPoolItem;
import com.mimetia.h5g.thunder.aggr.ThunderMainInfo;
import com.mimetia.h5g.thunder.dao.ThunderDao;
import com.mimetia.h5g.thunder.dto.ThunderMainDTO;
import com.mimetia.h5g.thunder.msg.ThunderProcessor;
import com.mimetia.h5g.thunder.vo.BPoolItemVO;
import com.mimetia.h5g.thunder.vo.MainPoolItemVO;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton, so the infos map and the Random instance are shared by every request this bean
 * serves.
 */
@Service
public class ThunderService {
    private Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private ThunderDao thunderDao;
    @Autowired
    private TimesService timesService;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    private ThunderProcessor thunderProcessor;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private FusionService fusionService;
    @Autowired
    private LuckDrawService luckDrawService;
    /**
     * Event id to its configuration; nothing in this class fills it, it is only read here and
     * exposed through getInfos.
     */
    private Map<Integer, ThunderMainInfo> infos = new HashMap<>();
    /**
     * Single generator reused by drawOnce for every weighted pick.
     */
    private Random random = new Random();

    /**
     * Returns the field itself, so entries put through this map are what every other method here
     * reads.
     */
    public Map<Integer, ThunderMainInfo> getInfos() {
        return infos;
    }

    /**
     * Returns null when the event is valid and otherwise an error text that callers pass to
     * CommonVO.unsuccess. The window is inclusive: a time equal to startTime or endTime passes.
     */
    private String checkInfo(int id) {
        ThunderMainInfo info = infos.get(id);
        if (info == null) {
            return "id error";
        }
        if (timesService.getTime() < info.getStartTime() || timesService.getTime() > info.getEndTime()) {
            return "time error";
        }
        return null;
    }

    /**
     * Returns the stored record if one exists. Otherwise it builds one keyed "memberId@id" (member
     * 42, event 1 gives "42@1"), seeds every loop-1 main-pool slot and every pool-B entry with a
     * count of 0, and saves it. Returns null only when there is no record and no config for the
     * id.
     */
    private ThunderMainDTO getDTO(long memberId, int id) {
        ThunderMainDTO dto = thunderDao.findDTO(memberId, id);
        if (null != dto) {
            return dto;
        }
        ThunderMainInfo info = infos.get(id);
        if (info == null) {
            return null;
        }
        dto = new ThunderMainDTO(memberId + "@" + id, id, memberId);
        ThunderMainDTO finalDto = dto;
        info.getPoolMain(1).keySet().forEach(k -> finalDto.getMainPool().put(k, 0));
        info.getPoolB().keySet().forEach(k -> finalDto.getPoolB().put(k, 0));
        thunderDao.save(dto);
        return dto;
    }

    /**
     * getDTO runs first so the record exists before the DAO increments it; draw passes a negative
     * amount here to spend keys.
     */
    public void incKeys(long memberId, int id, int amount) {
        getDTO(memberId, id);
        thunderDao.incKeys(memberId, id, amount);
    }

    /**
     * Builds the event page. choose is the reward of the member's current pool-B sid, or null when
     * that sid has no pool-B entry; it is shown in the response and replaces slot 2's display in
     * dealMainPool.
     */
    public CommonVO main(long memberId, int id) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainInfo info = infos.get(id);
        ThunderMainDTO dto = getDTO(memberId, id);
        RewardVo choose = null;
        if (null != info.getPoolB().get(dto.getSidB())) {
            choose = info.getPoolB().get(dto.getSidB()).getRewardVo();
        }
        List<MainPoolItemVO> list = dealMainPool(info.getPoolMain(dto.getLoop()), dto.getMainPool(), choose);
        dealM1(memberId, id);
        return CommonVO.success().append("tickets", dto.getKeys()).append("loop", dto.getLoop())
                .append("jump", info.getJump())
                .append("swapShopId", info.getSwapId())
                .append("directShopId", info.getShopId())
                .append("pool", list)
                .append("keyItem", info.getKey())
                .append("fusionId", info.getFusionId())
                .append("choose", choose)
                .append("price", info.getKeyPrice())
                ;
    }

    /**
     * Only for event id 1: reads an amount from luckDrawService and forwards it to
     * fusionService.dealM1 when it is positive.
     */
    private void dealM1(long memberId, int id) {
        if (id == 1) {
            int num1 = luckDrawService.findAmount(memberId, 14520, 1);
            if (num1 > 0) {
                fusionService.dealM1(memberId, 1, 1, num1);
            }
        }
    }

    /**
     * One VO per configured slot, in the map's iteration order, paired with the member's draw
     * count for that sid. Slot sid 2 shows choose instead of its own reward, matching draw, which
     * pays the pool-B choice for sid 2 when the slot has no reward of its own.
     */
    public List<MainPoolItemVO> dealMainPool(Map<Integer, MainPoolItem> info, Map<Integer, Integer> dto, RewardVo choose) {
        List<MainPoolItemVO> list = new ArrayList<>();
        info.values().forEach(v -> {
            MainPoolItemVO vo = new MainPoolItemVO(v.getSid(), v.getRewardVo(), dto.get(v.getSid()), v.getCounts());
            if (v.getSid() == 2) {
                vo = new MainPoolItemVO(v.getSid(), choose, dto.get(v.getSid()), v.getCounts());
            }
            list.add(vo);
        });
        return list;
    }

    /**
     * Moving on is refused in two cases: the loop has reached the total pool-B times, or the
     * current loop's main pool still has items left.
     */
    public CommonVO resetThisLoop(long memberId, int id) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainInfo info = infos.get(id);
        ThunderMainDTO dto = getDTO(memberId, id);
        // Pool-B entries with times 1, 1 and 2 sum to 4, so a member whose loop is 4 or more gets
        // "last loop error".
        if (dto.getLoop() >= info.getPoolB().values().stream().mapToInt(k -> k.getTimes()).sum()) {
            return CommonVO.unsuccess("last loop error");
        }
        if (mainPoolLeftAmount(info, dto) > 0) {
            return CommonVO.unsuccess("Main pool not clear");
        }
        // The zeroed map is keyed by the sids of the current loop's pool.
        LinkedHashMap<Integer, MainPoolItem> pool = info.getPoolMain(dto.getLoop());
        Map<Integer, Integer> mainPool = new HashMap<>();
        pool.values().forEach(v -> mainPool.put(v.getSid(), 0));
        thunderDao.resetThisLoop(memberId, id, mainPool);
        return CommonVO.success();
    }

    /**
     * Configured counts of the current loop's slots minus every count in the member's record.
     * Counts 5, 3 and 2 with drawn 4, 3 and 0 give 10 - 7 = 3 left.
     */
    private int mainPoolLeftAmount(ThunderMainInfo info, ThunderMainDTO dto) {
        return info.getPoolMain(dto.getLoop()).values().stream().mapToInt(k -> k.getCounts()).sum() - dto.getMainPool().values().stream().mapToInt(k -> k).sum();
    }

    public static void main(String[] args) {
        Random random = new Random();
        for (int i = 0; i < 99; i++) {
            System.out.println(random.nextInt(500000));
        }
    }

    /**
     * Charges gold for keys. Order matters: withdraw, persist the account, report the deduction,
     * then credit the keys.
     */
    public CommonVO buyKeys(long memberId, int id, int amount) {
        if (amount <= 0) {
            return CommonVO.unsuccess("amount error");
        }
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainInfo info = infos.get(id);
        // Multiplied in long so an int overflow is caught: 1000 keys at a price of 3,000,000 is
        // 3,000,000,000, above Integer.MAX_VALUE, and is rejected.
        long totalPrice = (long) amount * info.getKeyPrice();
        if (totalPrice > Integer.MAX_VALUE || totalPrice < Integer.MIN_VALUE) {
            return CommonVO.unsuccess("amount error");
        }
        int price = (int) totalPrice;
        MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        if (memberAccount == null) {
            logger.info("memberId:{} goodsId:{} draw failure,reason gold account not found", memberId, id);
            return CommonVO.unsuccess("errorCurrency");
        }
        // A null record means the withdrawal did not happen, which the log treats as insufficient
        // gold; no keys are credited then.
        BigAccountingRecord bigAccountingRecord = memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
        if (bigAccountingRecord == null) {
            logger.info("memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold", memberId, id, price);
            return CommonVO.unsuccess("errorCurrency");
        }
        memberGoldAccountRepository.update(memberAccount);
        // The accounting amount is parsed as an int and negated, so "100" becomes "-100".
        String deduct = String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        thunderProcessor.deduct(memberId, deduct, id, 3, info.getKey().getData().getArchiveId(), amount, Currency.GOLD.getValue(), price, UniformItemSource.THUNDER.name());
        incKeys(memberId, id, amount);
        return CommonVO.success();
    }

    /**
     * Guards run in order: positive times, valid event, enough keys, at least times items left in
     * the pool, and a pool-B sid chosen (sidB not negative). Keys are spent before any pick is
     * made.
     */
    public CommonVO draw(long memberId, int id, int times, long globalId) {
        if (times <= 0) {
            return CommonVO.unsuccess("amount error");
        }
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainDTO dto = getDTO(memberId, id);
        if (dto.getKeys() < times) {
            return CommonVO.unsuccess("keys amount not enough error");
        }
        ThunderMainInfo info = infos.get(id);
        int poolMaxSize = mainPoolLeftAmount(info, dto);
        if (poolMaxSize < times) {
            return CommonVO.unsuccess("pool left items not enough error");
        }
        if (dto.getSidB() < 0) {
            return CommonVO.unsuccess("should choose B first error");
        }
        // Spending here happens before the loop, so the keys are gone even for picks that later
        // yield nothing.
        incKeys(memberId, id, -times);
        List<RewardVo> allDraws = new ArrayList<>();
        LinkedHashMap<Integer, MainPoolItem> pool = info.getPoolMain(dto.getLoop());
        // Each pick calls drawOnce, which reloads the member record instead of reusing dto. A sid
        // with no slot in this loop's pool, such as -1, adds nothing.
        for (int i = 0; i < times; i++) {
            int sid = drawOnce(memberId, id);
            MainPoolItem mainPoolItem = pool.get(sid);
            if (mainPoolItem != null) {
                // Slot 2 without its own reward pays the chosen pool-B reward and records that B
                // sid; every other slot pays its own reward and records 0.
                if (sid == 2 && mainPoolItem.getRewardVo() == null) {
                    RewardVo vo = info.getPoolB().get(dto.getSidB()).getRewardVo();
                    allDraws.add(getReward(getKind(vo.getType()), vo.getData().getArchiveId(), (int) vo.getData().getAmount()));
                    thunderDao.drawRecord(memberId, id, sid, dto.getSidB());
                } else {
                    RewardVo vo = mainPoolItem.getRewardVo();
                    allDraws.add(getReward(getKind(vo.getType()), vo.getData().getArchiveId(), (int) vo.getData().getAmount()));
                    thunderDao.drawRecord(memberId, id, sid, 0);
                }
            }
        }
        // Every drawn reward becomes a mergeable locator in one RewardsListSMO, tagged with
        // globalId and the THUNDER source, which ThunderProcessor receives once.
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.THUNDER.name());
        smo.setRandomItems(new ArrayList<>());
        List<UniformItemLocator> list = new ArrayList<>();
        List<RewardVo> addVoList = new ArrayList<>();
        List<RewardVo> removeList = new ArrayList<>();
        allDraws.forEach(k -> {
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(getKind(k.getType()));
            uniformItemLocator.setTypeId(k.getData().getArchiveId());
            uniformItemLocator.setAmount(k.getData().getAmount());
            uniformItemLocator.setMerge(true);
            list.add(uniformItemLocator);
            // Gift (4) and random gift (5) items are resolved through ItemDisplayService: their
            // random items join the SMO, and their resolved rewards are merged and queued to
            // replace the pack in the response.
            if (5 == getKind(k.getType()) || 4 == getKind(k.getType())) {
                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                smo.getRandomItems().addAll(singleResult.getRandomItems());
                RewardVo.mergeVos(singleResult.getRewards());
                addVoList.addAll(singleResult.getRewards());
                removeList.add(k);
            }
        });
        smo.setItems(list);
        thunderProcessor.rewardItems(smo);
        // The SMO keeps the packs themselves. Only the returned list swaps each pack for its
        // contents before the final merge.
        if (!removeList.isEmpty()) {
            allDraws.removeAll(removeList);
        }
        if (!addVoList.isEmpty()) {
            allDraws.addAll(addVoList);
        }
        RewardVo.mergeVos(allDraws);
        // After merging, weapon entries whose amount is 0 and every prop entry are reported to
        // fusionService.incByDrawOrFusion with this event id.
        allDraws.forEach(k -> {
            int type = getKind(k.getType());
            int tid = k.getData().getArchiveId();
            int amount = (int) k.getData().getAmount();
            if ((type == 1 && amount == 0) || type == 3) {
                fusionService.incByDrawOrFusion(memberId, id, type, tid, amount);
            }
        });
        return CommonVO.success().append("rewards", allDraws);
    }

    /**
     * Kind codes from getKind select the template map and RewardVo factory. An unknown kind logs a
     * warning, any exception is logged, and in both cases null is returned.
     */
    private RewardVo getReward(int kind, int id, int number) {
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
     * Case-insensitive type name to the kind codes 1 to 8 that getReward and draw branch on, or -1
     * for any other name; both mappings must change together.
     */
    private int getKind(String type) {
        if (type.equalsIgnoreCase("weapon")) {
            return 1;
        } else if (type.equalsIgnoreCase("gameCharacter")) {
            return 2;
        } else if (type.equalsIgnoreCase("prop")) {
            return 3;
        } else if (type.equalsIgnoreCase("gift")) {
            return 4;
        } else if (type.equalsIgnoreCase("randomGift")) {
            return 5;
        } else if (type.equalsIgnoreCase("weaponSkin")) {
            return 6;
        } else if (type.equalsIgnoreCase("weaponChip")) {
            return 7;
        } else if (type.equalsIgnoreCase("gameWing")) {
            return 8;
        }
        return -1;
    }

    /**
     * Weighted pick among slots that still have items. Each slot's share is items left times its
     * weight, stacked as cumulative bounds.
     */
    private int drawOnce(long memberId, int id) {
        ThunderMainInfo info = infos.get(id);
        ThunderMainDTO dto = getDTO(memberId, id);
        LinkedHashMap<Integer, MainPoolItem> pool = info.getPoolMain(dto.getLoop());
        Map<Integer, Integer> poolRecord = dto.getMainPool();
        // cumulative weight bound -> sid, kept in ascending order of the bound
        Map<Integer, Integer> randomPool = new TreeMap<>();
        int start = 0;
        for (MainPoolItem mainPoolItem : pool.values()) {
            int left = mainPoolItem.getCounts() - poolRecord.get(mainPoolItem.getSid());
            if (left > 0) {
                start = start + left * mainPoolItem.getWeight();
                randomPool.put(start, mainPoolItem.getSid());
            }
        }
        // The largest bound is the total weight. With no slot left the map is empty and get()
        // throws, and a total of 0 makes nextInt throw IllegalArgumentException.
        int sumWeight = randomPool.keySet().stream().max(Integer::compareTo).get();
        int seed = random.nextInt(sumWeight);
        // TreeMap iterates bounds in ascending order, so the first bound above the seed wins.
        for (Integer location : randomPool.keySet()) {
            if (seed < location) {
                return randomPool.get(location);
            }
        }
        return -1;
    }

    /**
     * Lists every pool-B entry with the member's take count, its times limit and its start loop,
     * unless the sum of the member's pool-B counts equals the loop; loop 2 with counts 1 and 1 is
     * refused.
     */
    public CommonVO poolBMain(long memberId, int id) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainDTO dto = getDTO(memberId, id);
        if (dto.getPoolB().values().stream().mapToInt(k -> k).sum() == dto.getLoop()) {
            return CommonVO.unsuccess("B has token");
        }
        ThunderMainInfo info = infos.get(id);
        List<BPoolItemVO> list = new ArrayList<>();
        info.getPoolB().values().forEach(v -> {
            list.add(new BPoolItemVO(v.getSid(), v.getRewardVo(), dto.getPoolB().get(v.getSid()), v.getTimes(), v.getStartLoop()));
        });
        return CommonVO.success().append("currentSid", dto.getSidB()).append("currentLoop", dto.getLoop()).append("pool", list);
    }

    /**
     * Refused when the pool-B sum equals the loop, the sid is not configured, the loop is below
     * the entry's start loop, or the member's count already reached its times. For example, times
     * 2 with a count of 2 is refused. Otherwise the sid is stored through updateSidB.
     */
    public CommonVO chooseB(long memberId, int id, int sid) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainDTO dto = getDTO(memberId, id);
        if (dto.getPoolB().values().stream().mapToInt(k -> k).sum() == dto.getLoop()) {
            return CommonVO.unsuccess("B has token");
        }
        ThunderMainInfo info = infos.get(id);
        BPoolItem bPoolItem = info.getPoolB().get(sid);
        if (null == bPoolItem) {
            return CommonVO.unsuccess("sid error");
        }
        if (dto.getLoop() < bPoolItem.getStartLoop()) {
            return CommonVO.unsuccess("loop not enough error");
        }
        if (dto.getPoolB().get(sid) >= bPoolItem.getTimes()) {
            return CommonVO.unsuccess("B check has token");
        }
        thunderDao.updateSidB(memberId, id, sid);
        return CommonVO.success();
    }

    /**
     * Validates the event and makes sure the member's record exists, then returns success with no
     * data.
     */
    public CommonVO fusionMain(long memberId, int id, int pid) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainInfo info = infos.get(id);
        getDTO(memberId, id);
        return CommonVO.success();
    }

    /**
     * Same steps as fusionMain: event check, record creation when missing, and an empty success.
     */
    public CommonVO fusion(long memberId, int id, int pid) {
        if (checkInfo(id) != null) {
            return CommonVO.unsuccess(checkInfo(id));
        }
        ThunderMainInfo info = infos.get(id);
        getDTO(memberId, id);
        return CommonVO.success();
    }

}
