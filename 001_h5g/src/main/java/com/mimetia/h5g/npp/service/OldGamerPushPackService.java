/*
 * Runs a per-member timed pack offer. doTask adds progress for task types 2 to 7, and completeTask
 * turns a task that reaches its threshold into one current offer: a randomly chosen pack that
 * expires after a set time. getProcess and main first call overdue, which archives an expired
 * offer, and overDay, which handles the day change. Then they report the current offer.
 * createOrder (choose 2, fixed pack) and createOrderChoose (choose 1, picked items) move the offer
 * from status 0 to 1 and send a mall order. complete archives it with status 2 and grants the
 * goods, and releaseLock puts it back to 0. The three config maps are plain HashMaps filled by
 * createTogInfoMap and createPushPackInfoMap and shared by every call.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerLogData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerInfo;
import com.mimetia.h5g.npp.aggr.OldGamerPush.PushPackInfo;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackInfo;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackItemInfo;
import com.mimetia.h5g.npp.dao.OldGamerDao;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.npp.repo.PickPackRepository;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OldGamerPushPackService {
    private static final Logger LOG = LoggerFactory.getLogger(OldGamerPushPackService.class);
    /**
     * Passed to logService.exposure in main as the log id; complete logs rewards with the same
     * value written as the literal 30000.
     */
    static final int TOGPUSHPACK = 30000;
    /**
     * MINTYPE and MAXTYPE bound, inclusive, the task types that doTask counts; any other type is
     * ignored.
     */
    static final int MINTYPE = 2;
    static final int MAXTYPE = 7;
    @Autowired
    private TimesService timesService;
    @Autowired
    private OldGamerDao togDao;
    @Autowired
    private LogService logService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private PickPackRepository pickPackRepository;
    @Autowired
    private NppProcessor nppProcessor;
    @Autowired
    private IdGeneratorService idGeneratorService;
    /**
     * Task config keyed by OldGamerInfo type. completeTask reads the threshold, candidate pack
     * types and duration in minutes from it, and main reads text and pic.
     */
    Map<Integer, OldGamerInfo> togInfoMap = new HashMap<>();
    /**
     * Pack main type mapped to the set of PushPackInfo ids of that type; completeTask draws from
     * these sets.
     */
    Map<Integer, Set<Integer>> pushPackInfoMap = new HashMap<>();
    /**
     * PushPackInfo by id, used to resolve the id drawn from pushPackInfoMap into choose type, pack
     * id and price.
     */
    Map<Integer, PushPackInfo> pushPackInfoDir = new HashMap<>();

    /**
     * Clears only the task config; the two pack maps are cleared (or not) separately.
     */
    public void removeTogInfoMap() {
        this.togInfoMap.clear();
    }

    /**
     * Clears the type-to-ids index only; pushPackInfoDir keeps its entries until ids are put
     * again.
     */
    public void removePushPackInfoMap() {
        this.pushPackInfoMap.clear();
    }

    /**
     * A later entry with the same type replaces the earlier one.
     */
    public void createTogInfoMap(OldGamerInfo togInfo) {
        this.togInfoMap.put(Integer.valueOf(togInfo.getType()), togInfo);
    }

    public void createPushPackInfoMap(PushPackInfo pushPackInfo) {
        this.pushPackInfoDir.put(Integer.valueOf(pushPackInfo.getId()), pushPackInfo);
        // Creates the id set the first time a main type is seen; a repeated id is absorbed by the
        // set, while pushPackInfoDir takes the newer object.
        this.pushPackInfoMap.computeIfAbsent(Integer.valueOf(pushPackInfo.getMainType()),
                k -> new HashSet());
        this.pushPackInfoMap.get(Integer.valueOf(pushPackInfo.getMainType())).add(
                Integer.valueOf(pushPackInfo.getId()));
    }

    /**
     * Returns the live map, so callers see and can change the shared config.
     */
    public Map<Integer, OldGamerInfo> getTogInfoMap() {
        return this.togInfoMap;
    }

    public Map<Integer, Set<Integer>> getPushPackInfoMap() {
        return this.pushPackInfoMap;
    }

    public Map<Integer, PushPackInfo> getPushPackInfoDir() {
        return this.pushPackInfoDir;
    }

    private MbrOldGamerData findMbrData(long globalId) {
        return this.togDao.findMbrTOGData(globalId);
    }

    private MbrOldGamerLogData findMbrLogData(long globalId) {
        return this.togDao.findMbrTOGLogData(globalId);
    }

    /**
     * overdue and overDay must run before the read, so an offer past its end time is already
     * archived and reported as "no pack".
     */
    public CommonVO getProcess(long globalId) {
        overdue(globalId);
        overDay(globalId);
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (mbrData == null) {
            return CommonVO.unsuccess("no pack");
        }
        OldGamerData togData = mbrData.getCurrent();
        if (null == togData) {
            return CommonVO.unsuccess("no pack");
        }

        // pop is the flag completeTask sets to 1 and main clears via cancelPop.
        return CommonVO.success().append("endtime", Long.valueOf(togData.getOverTime())).append("pop",
                Integer.valueOf(mbrData.getPop())).append("choose", Integer.valueOf(togData.getChoose()));
    }

    /**
     * Returns false only when the member exists but has no current offer; callers ignore the
     * result.
     */
    private boolean overdue(long globalId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null != mbrData) {
            OldGamerData togData = mbrData.getCurrent();
            if (null == togData) {
                return false;
            }
            // Only status 0 (open) or 1 (ordered, unpaid) offers expire; they move to history with
            // status 3.
            if (this.timesService.getTime() > togData.getOverTime() &&
                    (togData.getStatus() == 0 || togData.getStatus() == 1)) {
                // The history record is read here and assumed to exist, which initMbrData ensures.
                MbrOldGamerLogData mbrTOGLogData = findMbrLogData(globalId);

                ((OldGamerData) mbrData.getCurrent()).setStatus(3);
                ((List) mbrTOGLogData.getHistory()).add(mbrData.getCurrent());
                // Current is cleared before the save, so updateTOGData receives null as the
                // current offer.
                mbrData.setCurrent(null);
                this.togDao.updateTOGData(globalId, mbrData.getCurrent(), true);
                this.togDao.updateTOGLogData(globalId, mbrTOGLogData.getHistory());
            }
        }
        return true;
    }

    private void overDay(long globalId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null != mbrData) {
            // Today as an eight-digit yyyyMMdd number built from the service time in milliseconds.
            int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(this.timesService.getTime()));
            // Only a change of day from the stored lastTime triggers updateTodayPushNum with the
            // new day.
            if (today != mbrData.getLastTime()) {
                this.togDao.updateTodayPushNum(globalId, today);
            }
        }
    }

    /**
     * Each record is created only when absent, so calling this again for an existing member
     * changes nothing.
     */
    public void initMbrData(long globalId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (mbrData == null) {
            this.togDao.initMbrData(globalId, IdUtils.memberId(Long.valueOf(globalId)));
        }
        MbrOldGamerLogData mbrTOGLogData = findMbrLogData(globalId);
        if (null == mbrTOGLogData) {
            this.togDao.initMbrLogData(globalId, IdUtils.memberId(Long.valueOf(globalId)));
        }
    }

    /**
     * Progress counts only while there is no current offer and todayPushNum is below 1. Since
     * completeTask sets it to 1, at most one offer is pushed per day.
     */
    public void doTask(long globalId, int type, int value) {
        overDay(globalId);
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (mbrData == null) {
            return;
        }
        if ((MINTYPE <= type) && (type <= MAXTYPE)) {
            if (mbrData.getCurrent() == null) {
                if (mbrData.getTodayPushNum() < 1) {
                    // Seeds a missing type with 0 so the addition below never unboxes null; e.g.
                    // stored 4 plus value 2 saves 6.
                    mbrData.getTaskProcess().computeIfAbsent(Integer.valueOf(type), k -> Integer.valueOf(0));
                    mbrData.getTaskProcess().put(Integer.valueOf(type), Integer.valueOf(
                            mbrData.getTaskProcess().get(Integer.valueOf(type)).intValue() + value));
                    this.togDao.updateProcess(globalId, mbrData.getTaskProcess());
                    // completeTask reloads the member from the DAO, so the progress must be saved
                    // first.
                    completeTask(globalId);
                }
            }
        }
    }

    /**
     * Any task type whose progress reaches its threshold builds an offer. If several do in one
     * pass, each overwrites current and the last one is saved.
     */
    private void completeTask(long globalId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null == mbrData) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : mbrData.getTaskProcess().entrySet()) {
            if (entry.getValue().intValue() >=
                    this.togInfoMap.get(entry.getKey()).getValue()) {
                mbrData.setTodayPushNum(1);
                mbrData.setPop(1);
                OldGamerInfo togInfo = this.togInfoMap.get(entry.getKey());
                // Picks one pack type uniformly from the task's configured list, which must be
                // non-empty.
                int packType = togInfo.getPackTypes().get(
                        new Random().nextInt(togInfo.getPackTypes().size()));

                // The ids of this pack type already pushed to the member.
                Set<Integer> pushed = mbrData.getPacks().computeIfAbsent(Integer.valueOf(packType), k -> new HashSet());
                Set<Integer> pool = new HashSet<>();
                pool.addAll(this.pushPackInfoMap.get(Integer.valueOf(packType)));
                // Unpushed candidates; e.g. configured {11,12,13} with pushed {11,12} leaves {13}.
                pool.removeAll(pushed);

                // Once every id has been pushed, the member's history for the type is reset to
                // empty and the full configured set is drawn from again, so the cycle restarts.
                if (pool.isEmpty()) {
                    // The pool now points at the shared config set, but it is only read below.
                    pool = this.pushPackInfoMap.get(Integer.valueOf(packType));
                    mbrData.getPacks().put(Integer.valueOf(packType), new HashSet());
                }

                ArrayList<Integer> list = new ArrayList(pool);
                int randomIndex = new Random().nextInt(list.size());
                int randomId = list.get(randomIndex).intValue();
                // Records the pick in the member's history, which after a reset is the fresh empty
                // set.
                mbrData.getPacks().get(Integer.valueOf(packType)).add(Integer.valueOf(randomId));

                PushPackInfo pushPackInfo = this.pushPackInfoDir.get(Integer.valueOf(randomId));

                OldGamerData togData = new OldGamerData();
                togData.setId(this.idGeneratorService.generateStringId());
                togData.setStatus(0);
                // choose comes from the pack config: 1 leads to the pick-item flow, 2 to the
                // fixed-pack flow.
                togData.setChoose(pushPackInfo.getChoseType());
                togData.setInfoId(randomId);

                long startTime = this.timesService.getTime();
                togData.setStartTime(startTime);
                // Duration in minutes converted to milliseconds; e.g. a time of 30 puts the end
                // 1,800,000 ms after start.
                togData.setOverTime(
                        startTime + (this.togInfoMap.get(entry.getKey())).getTime() * 60 * 1000L);
                togData.setType(entry.getKey().intValue());


                togData.setPackId(pushPackInfo.getPackId());
                togData.setPrice(pushPackInfo.getPrice());

                mbrData.setCurrent(togData);

                // Saves the whole member record: daily count, pop, pushed history and the new
                // current offer.
                this.togDao.updateTOGData(globalId, mbrData);
            }
        }
    }

    /**
     * Fixed-pack purchase; the offer must be open (status 0), of choose 2 and not past its end
     * time.
     */
    public CommonVO createOrder(long globalId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null == mbrData) {
            return CommonVO.unsuccess("error globalId");
        }
        OldGamerData togData = mbrData.getCurrent();
        if (null == mbrData.getCurrent()) {
            return CommonVO.unsuccess("error data");
        }
        if (togData.getStatus() != 0) {
            return CommonVO.unsuccess("error status");
        }
        if (2 != togData.getChoose()) {
            return CommonVO.unsuccess("error not choose");
        }
        if (this.timesService.getTime() > togData.getOverTime()) {
            return CommonVO.unsuccess("TimeError");
        }
        // Status 1 locks the offer for this order. The offer id serves as the order id, which
        // complete and releaseLock later compare against.
        togData.setStatus(1);
        togData.setOrderId(togData.getId());
        togData.setPrice(togData.getPrice());
        togData.setBoughtTime(this.timesService.getTime());
        // The offer is saved before the order is sent, so a callback for this order finds status 1
        // and the matching order id.
        this.togDao.updateTOGData(globalId, togData, false);

        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(IdUtils.memberId(Long.valueOf(globalId)));
        mallDirectOrderSMO.setId(togData.getId());
        mallDirectOrderSMO.setOrderId(togData.getId());
        mallDirectOrderSMO.setPrice(togData.getPrice());
        mallDirectOrderSMO.setType(10);
        // Order info is "OldPlayer|<infoId>|<packId>" with type 10, the same format
        // createOrderChoose sends.
        mallDirectOrderSMO.setInformation("OldPlayer|" + togData.getInfoId() + "|" + togData.getPackId());
        this.nppProcessor.createMallDirectOrder(mallDirectOrderSMO);

        return CommonVO.success().append("orderId", togData.getId());
    }

    /**
     * ids is an "x"-separated list of pick-pack item ids. Each item group (keys 1..n) must match
     * one id, and the summed prices must equal sumprice.
     */
    public CommonVO createOrderChoose(long globalId, String ids, int sumprice) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null == mbrData) {
            return CommonVO.unsuccess("error globalId");
        }
        OldGamerData togData = mbrData.getCurrent();
        if (null == mbrData.getCurrent()) {
            return CommonVO.unsuccess("error data");
        }
        if (togData.getStatus() != 0) {
            return CommonVO.unsuccess("error status");
        }
        if (1 != togData.getChoose()) {
            return CommonVO.unsuccess("error not choose");
        }
        if (this.timesService.getTime() > togData.getOverTime()) {
            return CommonVO.unsuccess("TimeError");
        }
        // A non-numeric part makes Integer.parseInt below throw a NumberFormatException.
        String[] id = ids.split("x");
        PickPackInfo pickPackInfo = this.pickPackRepository.get(togData.getPackId());
        Map<Integer, Map<Integer, PickPackItemInfo>> itemsMap = pickPackInfo.getItemsMap();

        List<PickPackItemInfo> pickPackItemInfos = new ArrayList<>();
        int sumPrice = 0;
        for (int i = 0; i < itemsMap.size(); i++) {
            // Groups are looked up by key 1..size, so a group map whose keys are not exactly 1..n
            // fails with "Error".
            Map<Integer, PickPackItemInfo> map = (Map) itemsMap.get(Integer.valueOf(i + 1));
            if (null == map) {
                return CommonVO.unsuccess("Error");
            }
            for (int j = 0; j < id.length; j++) {
                PickPackItemInfo pickPackItemInfo = (PickPackItemInfo) map.get(Integer.valueOf(Integer.parseInt(id[j])));
                if (null != pickPackItemInfo) {
                    pickPackItemInfos.add(pickPackItemInfo);
                    sumPrice += pickPackItemInfo.getPrice();

                    // Only the first listed id found in a group is taken; e.g. group 2 holding ids
                    // 9 (price 20) and 10 (price 30) with ids "5x9x10" takes 9.
                    break;
                }
            }
        }
        // Fewer matches than groups means some group had no listed id.
        if (pickPackItemInfos.size() != itemsMap.size()) {
            return CommonVO.unsuccess("ItemError");
        }
        // e.g. item 5 at 10 plus item 9 at 20 gives 30, so the client must send 30.
        if (sumPrice != sumprice) {
            return CommonVO.unsuccess("priceError");
        }
        // Unlike createOrder, the order id here is freshly generated and differs from the offer
        // id.
        String orderId = this.idGeneratorService.generateStringId();
        togData.setStatus(1);
        togData.setOrderId(orderId);
        togData.setPrice(sumPrice);
        // The chosen items are stored on the offer so complete can grant exactly them.
        togData.setGoods(pickPackItemInfos);
        togData.setBoughtTime(this.timesService.getTime());
        this.togDao.updateTOGData(globalId, togData, false);

        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(IdUtils.memberId(Long.valueOf(globalId)));
        mallDirectOrderSMO.setId(togData.getId());
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(sumPrice);
        mallDirectOrderSMO.setType(10);
        mallDirectOrderSMO.setInformation("OldPlayer|" + togData.getInfoId() + "|" + togData.getPackId());
        this.nppProcessor.createMallDirectOrder(mallDirectOrderSMO);

        return CommonVO.success().append("orderId", orderId);
    }

    /**
     * Grants the purchase only for a status 1 offer whose order id matches. It then archives the
     * offer with status 2 and clears current before granting the goods.
     */
    public void complete(long globalId, String orderId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null == mbrData) {
            return;
        }
        OldGamerData togData = mbrData.getCurrent();
        if (null == mbrData.getCurrent()) {
            return;
        }
        if (togData.getStatus() != 1) {
            return;
        }
        if (!togData.getOrderId().equals(orderId)) {
            return;
        }
        // Goods, choose and pack id are copied out first because current is set to null below.
        List<PickPackItemInfo> pickPackItemInfos = new ArrayList<>();
        pickPackItemInfos.addAll( mbrData.getCurrent().getGoods());
        int choose = mbrData.getCurrent().getChoose();
        int packId = mbrData.getCurrent().getPackId();

        MbrOldGamerLogData mbrTOGLogData = findMbrLogData(globalId);
        ((OldGamerData) mbrData.getCurrent()).setStatus(2);
        ((OldGamerData) mbrData.getCurrent()).setBoughtTime(this.timesService.getTime());
        ((List) mbrTOGLogData.getHistory()).add(mbrData.getCurrent());
        mbrData.setCurrent(null);
        // As in overdue, the cleared (null) current is what gets saved.
        this.togDao.updateTOGData(globalId, mbrData.getCurrent(), true);
        this.togDao.updateTOGLogData(globalId, mbrTOGLogData.getHistory());

        if (1 == choose) {
            if (null == pickPackItemInfos) {
                return;
            }
            List<RewardVo> rewardVos = new ArrayList<>();
            List<UniformItemLocator> randomItems = new ArrayList<>();
            List<UniformItemLocator> normalItems = new ArrayList<>();

            // Each chosen item becomes one locator, merged unless the item's merge value is 0.
            for (int i = 0; i < pickPackItemInfos.size(); i++) {
                PickPackItemInfo pickPackItemInfo = pickPackItemInfos.get(i);
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(pickPackItemInfo.getType());
                uniformItemLocator.setTypeId(pickPackItemInfo.getTid());
                uniformItemLocator.setAmount(pickPackItemInfo.getAmount());
                uniformItemLocator.setMerge(true);
                if (0 == pickPackItemInfo.getMerge()) {
                    uniformItemLocator.setMerge(false);
                }
                // Resolving against the display map yields the rewards to log and any random
                // items, which are sent apart from the normal items.
                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, this.templateService.getiItemDisplayMap());
                List<RewardVo> list = singleResult.getRewards();
                rewardVos.addAll(list);
                randomItems.addAll(singleResult.getRandomItems());
                normalItems.add(uniformItemLocator);
            }
            RewardsListSMO smo = new RewardsListSMO();
            smo.setGlobalId(globalId);
            smo.setSource(UniformItemSource.TOGPUSH.name());
            smo.setRandomItems(randomItems);
            smo.setItems(normalItems);
            smo.setSendWs(true);
            // Grants and notifies through the message processor with source TOGPUSH.
            this.nppProcessor.rewardItems(smo);
            this.logService.reward(IdUtils.memberId(Long.valueOf(globalId)), 30000, rewardVos);
        } else if (2 == choose) {
            // Fixed pack: a single locator for one unit of the pack template packId.
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(BaseItemType.pack.getType());
            uniformItemLocator.setTypeId(packId);
            uniformItemLocator.setAmount(1L);
            uniformItemLocator.setMerge(true);
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, this.templateService.getiItemDisplayMap());

            RewardsListSMO smo = new RewardsListSMO();
            smo.setGlobalId(globalId);
            smo.setSource(UniformItemSource.TOGPUSH.name());
            smo.setRandomItems(singleResult.getRandomItems());
            smo.setItems(Collections.singletonList(uniformItemLocator));
            smo.setSendWs(true);
            this.nppProcessor.rewardItems(smo);
            this.logService.reward(IdUtils.memberId(Long.valueOf(globalId)), 30000, singleResult.getRewards());
        }
    }



    /**
     * Undoes an order lock: a status 1 offer with the matching order id returns to 0, so it can be
     * ordered again before it expires. The order id stays on the offer.
     */
    public void releaseLock(long globalId, String orderId) {
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (null == mbrData) {
            return;
        }
        OldGamerData togData = mbrData.getCurrent();
        if (null == mbrData.getCurrent()) {
            return;
        }
        if (togData.getStatus() != 1) {
            return;
        }
        if (!togData.getOrderId().equals(orderId)) {
            return;
        }

        togData.setBoughtTime(this.timesService.getTime());
        togData.setStatus(0);
        this.togDao.updateTOGData(globalId, mbrData.getCurrent(), false);
    }

    /**
     * Main offer screen. It archives an expired offer and handles the day change first, then
     * clears the pop flag once the member is found, even when no offer exists.
     */
    public CommonVO main(long globalId) {
        overdue(globalId);
        overDay(globalId);
        MbrOldGamerData mbrData = findMbrData(globalId);
        if (mbrData == null) {
            return CommonVO.unsuccess("error palyer");
        }
        this.togDao.cancelPop(globalId);

        OldGamerData togData = mbrData.getCurrent();
        if (null == togData) {
            return CommonVO.unsuccess("error id");
        }
        OldGamerInfo togInfo = this.togInfoMap.get(Integer.valueOf(togData.getType()));
        if (null == togInfo) {
            return CommonVO.unsuccess("error info");
        }
        // Fixed pack: returns the pack's contents via previewPack along with price, status, end
        // time and the stored order id, which may be empty.
        if (2 == togData.getChoose()) {
            this.logService.exposure(IdUtils.memberId(Long.valueOf(globalId)), TOGPUSHPACK);
            return CommonVO.success().append("endtime", Long.valueOf(togData.getOverTime())).append("goods",
                    previewPack(
                            togData.getPackId())).append("status",
                    Integer.valueOf(togData.getStatus())
            ).append("price", Integer.valueOf(togData.getPrice())
            ).append("text", togInfo.getText()).append("pic", togInfo.getPic()).append("orderId",
                    StringUtils.defaultIfEmpty(togData.getOrderId(), ""));
        }
        // Pick pack: each item group is shown either as a fixed item or as a list to choose from.
        if (1 == togData.getChoose()) {
            this.logService.exposure(IdUtils.memberId(Long.valueOf(globalId)), TOGPUSHPACK);

            PickPackInfo pickPackInfo = this.pickPackRepository.get(togData.getPackId());
            if (null == pickPackInfo) {
                return CommonVO.unsuccess("IdError");
            }
            List<RewardVoParm> normalgoods = new ArrayList<>();
            List<List<RewardVoParm>> choosegoods = new ArrayList<>();
            for (Map<Integer, PickPackItemInfo> map : pickPackInfo.getItemsMap().values()) {
                List<RewardVoParm> choosegood = new ArrayList<>();

                for (PickPackItemInfo pickPackItemInfo : map.values()) {
                    RewardVoParm rewardVoParm = getRewardParm(pickPackItemInfo.getType(), pickPackItemInfo.getTid(),
                            pickPackItemInfo
                                    .getAmount());
                    // One item whose reward cannot be resolved fails the whole response.
                    if (null == rewardVoParm) {
                        return CommonVO.unsuccess("ItemError");
                    }
                    rewardVoParm.setId(pickPackItemInfo.getId());
                    rewardVoParm.setPrice(pickPackItemInfo.getPrice());

                    // A group with a single item has nothing to choose, so it is listed under
                    // normalgoods; e.g. groups of sizes 1 and 3 give one normal item and one
                    // choice list of three.
                    if (1 == map.size()) {

                        normalgoods.add(rewardVoParm);
                    } else {
                        choosegood.add(rewardVoParm);
                    }
                }
                if (!choosegood.isEmpty()) {
                    choosegoods.add(choosegood);
                }
            }

            return CommonVO.success().append("endtime", Long.valueOf(togData.getOverTime())).append("choosegoods",
                    choosegoods).append("normalgoods",
                    normalgoods
            ).append("status", Integer.valueOf(togData.getStatus())).append("text", togInfo.getText()).append("pic",
                    togInfo.getPic()).append("orderId", StringUtils.defaultIfEmpty(togData.getOrderId(), ""));
        }
        // Reached for any choose value other than 1 or 2.
        return CommonVO.unsuccess("error");
    }

    /**
     * Lists the contents of pack template tid; an unknown tid gives an empty list, and an item
     * that getRewardParm cannot resolve appears as null.
     */
    public List<RewardVoParm> previewPack(int tid) {
        List<RewardVoParm> rewardVos = new ArrayList<>();
        PackArchiveBean packArchive = this.templateService.getPackArchiveBeanMap().get(Integer.valueOf(tid));
        if (null != packArchive) {
            for (PackItemArchiveBean packItemArchive : packArchive.getItems()) {
                rewardVos.add(getRewardParm(packItemArchive.getType(), packItemArchive.getTid(),
                        packItemArchive.getNumber()));
            }
        }
        return rewardVos;
    }

    /**
     * Maps item kinds 1 to 8 to the matching template map and RewardVoParm factory. An unknown
     * kind is logged as a warning and any exception is logged as an error; both return null.
     */
    private RewardVoParm getRewardParm(int kind, int id, int number) {
        RewardVoParm reward = null;
        try {
            if (kind == 1) {
                reward = RewardVoParm.ofWeapon(this.templateService.getWeaponArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else if (kind == 2) {
                reward = RewardVoParm.ofCharacter(this.templateService.getCharacterArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else if (kind == 3) {
                reward = RewardVoParm.ofProp(this.templateService.getPropArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else if (kind == 4) {
                reward = RewardVoParm.ofGift(this.templateService.getPackArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else if (kind == 5) {
                reward = RewardVoParm.ofRandomGift(this.templateService.getRandomPackArchiveBeanMap().get(Integer.valueOf(id)), number);

            } else if (kind == 6) {
                reward = RewardVoParm.ofWeaponSkin(this.templateService.getWeaponSkinArchiveBeanMap().get(Integer.valueOf(id)), number, null);
            } else if (kind == 7) {
                reward = RewardVoParm.ofWeaponChip(this.templateService.getWeaponChipArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else if (kind == 8) {
                reward = RewardVoParm.ofWing(this.templateService.getWingArchiveBeanMap().get(Integer.valueOf(id)), number);
            } else {
                LOG.warn("kind:{} id:{} number:{} reward type failure", new Object[]{Integer.valueOf(kind), Integer.valueOf(id), Integer.valueOf(number)});
            }
        } catch (Exception e) {
            LOG.error("find kind:{} id:{} number:{} error", new Object[]{Integer.valueOf(kind), Integer.valueOf(id),
                    Integer.valueOf(number),
                    e});
        }
        return reward;
    }


    /**
     * Delegates to the DAO's member-id to global-id lookup.
     */
    public long findGlobalIdbyMemberId(long memberId) {
        return this.togDao.findGlobalIdbyMemberId(memberId);
    }
}
