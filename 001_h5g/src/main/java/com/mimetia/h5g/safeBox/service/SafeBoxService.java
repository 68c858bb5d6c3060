/*
 * Runs a daily per-member safe box activity. findDto resets six randomly drawn offer boxes and
 * four task counters on the first call of each day. main, tasks and myOrders display that state;
 * buyOrder charges the box price in gold and files the box as a saved order, and takeReward pays
 * its back gold once its over time has passed. Each activity entry point first checks that
 * safeBoxInfo is set and that the current time is inside its start and end window. All persistence
 * goes through safeBoxDao, while gold reports and item rewards go out through safeBoxProcessor.
 */
package com.mimetia.h5g.safeBox.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.safeBox.aggr.BackInfo;
import com.mimetia.h5g.safeBox.aggr.FrontInfo;
import com.mimetia.h5g.safeBox.aggr.PicInfo;
import com.mimetia.h5g.safeBox.aggr.SafeBoxInfo;
import com.mimetia.h5g.safeBox.aggr.SafeBoxTaskInfo;
import com.mimetia.h5g.safeBox.dao.SafeBoxDao;
import com.mimetia.h5g.safeBox.dto.SafeBoxDto;
import com.mimetia.h5g.safeBox.dto.SaveSafeBox;
import com.mimetia.h5g.safeBox.dto.SaveSafeBoxBakDto;
import com.mimetia.h5g.safeBox.dto.ShowSafeBox;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.safeBox.vo.MainVo;
import com.mimetia.h5g.safeBox.vo.OrderVo;
import com.mimetia.h5g.safeBox.vo.SafeBoxTaskVo;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SafeBoxService {
    @Autowired
    private SafeBoxDao safeBoxDao;
    @Autowired
    private TimesService timesService;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    public SafeBoxProcessor safeBoxProcessor;

    /**
     * Activity configuration shared by every caller of this service. While it is null, each
     * activity method returns "no info" or, for the message-driven methods, returns without doing
     * anything.
     */
    private SafeBoxInfo safeBoxInfo;
    /**
     * The yyyyMMdd pattern puts year, month and day in that order, so a later day always forms a
     * larger eight-digit integer and the days can be compared numerically.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * One generator is shared by getRandomFrontInfo and getRandomBackInfo for all box draws.
     */
    private Random random = new Random();

    public SafeBoxInfo getSafeBoxInfo() {
        return safeBoxInfo;
    }

    public void setSafeBoxInfo(SafeBoxInfo safeBoxInfo) {
        this.safeBoxInfo = safeBoxInfo;
    }

    private int getToday() {
        return Integer.parseInt(DAY_FORMAT.format(timesService.getTime()));
    }

    /**
     * Loads the member's record, creating and saving an empty one if none exists. When the stored
     * lastTime is an earlier day, it rolls the record over to today, so every public method sees
     * current-day data after this call.
     */
    private SafeBoxDto findDto(long memberId) {
        SafeBoxDto dto = safeBoxDao.findDto(memberId);
        if (null == dto) {
            dto = new SafeBoxDto();
            dto.setId(memberId);
            safeBoxDao.save(dto);
        }
        int today = getToday();
        // lastTime holds the day of the last reset, so this branch runs at most once per day for
        // each member.
        if (getToday() > dto.getLastTime()) {
            Map<Integer, ShowSafeBox> boxes = new HashMap<>();
            // Box slots are numbered 1 to 6 and task ids 1 to 4, which matches the loops in main,
            // tasks and refresh.
            for (int i = 1; i < 7; i++) {
                boxes.put(i, createBox(i));
            }
            Map<Integer, Integer> tasks = new HashMap<>();
            for (int i = 1; i < 5; i++) {
                tasks.put(i, 0);
            }
            // Persists the new boxes and the zeroed task values and loops together with today's
            // day. The fields below show that today's charged gold and the refresh count also
            // start again from zero.
            safeBoxDao.resetData(memberId, today, boxes, tasks);
            // Mirrors the reset into the loaded dto so this request sees the new boxes and tasks
            // without reloading.
            dto.getBoxes().putAll(boxes);
            dto.getTasksValue().putAll(tasks);
            dto.getTasksLoop().putAll(tasks);
            dto.setLastTime(today);
            dto.setTodayGold(0);
            dto.setRefreshTimes(0);
        }
        return dto;
    }

    /**
     * Draws a front entry and a back entry that are both allowed in this slot. The front entry
     * supplies the price, days and item, and the back entry supplies the payback rate. Back gold
     * is round(price × rate); for example, 1500 × 1.05 rounds to 1575. Slots 1 to 3 start unlocked
     * with status 1, and slots 4 to 6 start locked with status 0 until main unlocks them.
     */
    private ShowSafeBox createBox(int id) {
        FrontInfo frontInfo = getRandomFrontInfo(safeBoxInfo.getFrontInfoMap(), id);
        BackInfo backInfo = getRandomBackInfo(safeBoxInfo.getBackInfoMap(), id);
        int quality = genQuality(frontInfo.getQuality(), backInfo.getQuality());
        int status = 0;
        if (id <= 3) {
            status = 1;
        }
        return new ShowSafeBox(id, frontInfo.getPrice(), quality, status, frontInfo.getDays(), frontInfo.getId(), Math.round(frontInfo.getPrice() * backInfo.getRate()));
    }

    /**
     * Weighted random pick among the entries whose locations contain the slot. Each pool key is
     * the running weight total, kept in insertion order by LinkedMap. With weights 3, 5 and 2 the
     * keys are 3, 8 and 10, so nextInt(10) can return 0 to 9. A result of 5 picks the entry keyed
     * 8, the first key above 5. If no entry matches the slot, weight stays 0 and nextInt throws
     * IllegalArgumentException.
     */
    private FrontInfo getRandomFrontInfo(Map<Integer, FrontInfo> map, int id) {
        FrontInfo ret = null;
        Map<Integer, FrontInfo> pool = new LinkedMap<>();
        int weight = 0;
        for (FrontInfo frontInfo : map.values()) {
            if (frontInfo.getLocations().contains(id)) {
                weight += frontInfo.getWeight();
                pool.put(weight, frontInfo);
            }
        }
        int location = random.nextInt(weight);
        for (Map.Entry<Integer, FrontInfo> entry : pool.entrySet()) {
            if (location < entry.getKey()) {
                ret = entry.getValue();
                break;
            }
        }
        return ret;
    }
    /**
     * Same cumulative-weight draw as getRandomFrontInfo, applied to the back entries that list
     * this slot.
     */
    private BackInfo getRandomBackInfo(Map<Integer, BackInfo> map, int id) {
        BackInfo ret = null;
        Map<Integer, BackInfo> pool = new LinkedMap<>();
        int weight = 0;
        for (BackInfo backInfo : map.values()) {
            if (backInfo.getLocations().contains(id)) {
                weight += backInfo.getWeight();
                pool.put(weight, backInfo);
            }
        }
        int location = random.nextInt(weight);
        for (Map.Entry<Integer, BackInfo> entry : pool.entrySet()) {
            if (location < entry.getKey()) {
                ret = entry.getValue();
                break;
            }
        }
        return ret;
    }
    /**
     * Maps the sum of the two qualities to a box quality. Sums from 4 to 6 give 2, sums of 10 or
     * more give 3, and all other sums give 1. For example, 2 + 3 = 5 gives 2, while 3 + 4 = 7
     * gives 1.
     */
    private int genQuality(int quality1, int quality2) {
        int sum = quality1 + quality2;
        int ret = 1;
        if (4 <= sum && sum <= 6) {
            ret = 2;
        } else if (sum >= 10) {
            ret = 3;
        }
        return ret;
    }

    public CommonVO main(long memberId) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        MainVo vo = new MainVo();
        vo.setChargeGold(dto.getTodayGold());
        vo.setRefreshNums(dto.getRefreshTimes());
        vo.setSaveOrders(dto.getSaves().size());
        PicInfo picInfo = null;
        // A missing or empty picture list throws here, and the empty catch leaves picInfo null so
        // the picture section is skipped.
        try {
            picInfo = safeBoxInfo.getPicInfos().get(0);
        } catch (Exception e) {}
        if (null != picInfo) {
            vo.setPics(picInfo.getPics());
            // The popup flag is set only while the current time is strictly between the picture's
            // start and end times.
            if (picInfo.getStartTime() < timesService.getTime() && picInfo.getEndTime() > timesService.getTime()) {
                vo.setPop(1);
            }
        }
        for (int i = 1; i < 7; i++) {
            ShowSafeBox showSafeBox = dto.getBoxes().get(i);
            if (null != showSafeBox) {
                OrderVo orderVo = new OrderVo(i, showSafeBox.getPrice(), showSafeBox.getBackGold(), showSafeBox.getDays(), showSafeBox.getQuality());
                int status = showSafeBox.getStatus();
                // Only locked boxes are rechecked. An unlock is written back through the dao at
                // once, but this dto copy keeps its old status; only the returned order shows 1.
                if (status == 0) {
                    // 今日充值达到要求后解锁
                    if (dto.getTodayGold() >= safeBoxInfo.getRequireGolds().get(i)) {
                        status = 1;
                        safeBoxDao.updateShowBoxStatus(memberId, i, status);
                    } else {
                        // A box that stays locked also returns its unlock threshold so the client
                        // can show how much more needs to be charged.
                        orderVo.setRequireGold(safeBoxInfo.getRequireGolds().get(i));
                    }
                }
                orderVo.setStatus(status);
                orderVo.setRewardVo(safeBoxInfo.getFrontInfoMap().get(showSafeBox.getFrontId()).getItem());
                vo.getOrders().put(i, orderVo);
            }
        }
        return CommonVO.success(vo);
    }

    /**
     * Lists each task id from 1 to 4 that has configuration, a stored value and a stored loop. An
     * id missing any of the three is left out instead of failing.
     */
    public CommonVO tasks(long memberId) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        List<SafeBoxTaskVo> tasks = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            SafeBoxTaskInfo safeBoxTaskInfo = safeBoxInfo.getTaskInfoMap().get(i);
            if (null != safeBoxTaskInfo) {
                Integer taskValue = dto.getTasksValue().get(i);
                if (null != taskValue) {
                    Integer taskLoop = dto.getTasksLoop().get(i);
                    if (null != taskLoop) {
                        SafeBoxTaskVo safeBoxTaskVo = new SafeBoxTaskVo(i, i, safeBoxTaskInfo.getText(), taskValue, safeBoxTaskInfo.getValue(), safeBoxTaskInfo.getTimes(), taskLoop);
                        dealTaskStatus(safeBoxTaskVo);
                        tasks.add(safeBoxTaskVo);
                    }
                }
            }
        }
        return CommonVO.success(tasks);
    }

    /**
     * The vo's counts serve as completed loops and its loop as the maximum number of loops. The
     * shown value becomes progress beyond the completed loops, capped at maxValue × loop. For
     * example, value 250 with maxValue 100 and counts 1 gives 150, which is under the cap of 300
     * when loop is 3.
     */
    private void dealTaskStatus(SafeBoxTaskVo vo) {
        vo.setStatus(dealTaskStatus(vo.getCounts(), vo.getLoop(), vo.getValue(), vo.getMaxValue()));
        int value = vo.getValue() - (vo.getMaxValue() * vo.getCounts());
        if (value > (vo.getMaxValue() * vo.getLoop())) {
            value = vo.getMaxValue() * vo.getLoop();
        }
        vo.setValue(value);
    }

    /**
     * Status 2 means every loop is claimed, 1 means the next loop can be claimed, and 0 means it
     * is still in progress. For example, with perMaxValue 100, currentLoop 1 and maxLoop 3, a sum
     * of 250 reaches the 200 needed and gives 1.
     */
    private int dealTaskStatus(int currentLoop, int maxLoop, int sumValue, int perMaxValue) {
        int status = 0;
        if (currentLoop >= maxLoop) {
            status = 2;
        } else if (sumValue >= perMaxValue * (currentLoop + 1)) {
            status = 1;
        }
        return status;
    }

    /**
     * Turns each saved order into a view. It uses the item stored on the order and falls back to
     * the configured front item when the order has none. Status 3 is shown only for an order with
     * stored status 2 whose over time has arrived; every other order shows 2.
     */
    public CommonVO myOrders(long memberId) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        List<OrderVo> list = dto.getSaves().values().stream().map(k -> {
            OrderVo vo = new OrderVo(k.getId(), k.getPrice(), k.getBackGold(), k.getDays(), k.getQuality());
            if (null == k.getItem()) {
                vo.setRewardVo(safeBoxInfo.getFrontInfoMap().get(k.getFrontId()).getItem());
            } else {
                vo.setRewardVo(k.getItem());
            }
            vo.setOverTime(k.getOverTime());
            if (k.getStatus() == 2 && timesService.getTime() >= k.getOverTime()) {
                vo.setStatus(3);
            } else {
                vo.setStatus(2);
            }
            return vo;
        }).collect(Collectors.toList());
        return CommonVO.success(list);
    }

    /**
     * Pays out a saved order only if it has status 2 and its over time has passed. The status is
     * changed to 3 and saved before the reward goes out, so a repeat call for the same order fails
     * the status check.
     */
    public CommonVO takeReward(long memberId, int id) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        Map<Integer, SaveSafeBox> saves = dto.getSaves();
        SaveSafeBox saveSafeBox = saves.get(id);
        if (null == saveSafeBox) return CommonVO.unsuccess("no data");
        if (saveSafeBox.getStatus() == 2 && timesService.getTime() >= saveSafeBox.getOverTime()) {
            saveSafeBox.setStatus(3);
            saveSafeBox.setTakeTime(timesService.getTime());
            // The stored order is replaced by removing it and adding the updated copy, which
            // carries the new status and take time.
            safeBoxDao.removeBox(memberId, id);
            safeBoxDao.addBox(memberId, saveSafeBox);
            // 发放返还金币
            sendReward(memberId, 3, 54, saveSafeBox.getBackGold());
            return CommonVO.success();
        }
        return CommonVO.unsuccess("time error or status error");
    }

    /**
     * Buys an unlocked box from today's offers. It checks the slot status, the number of saved
     * orders and the gold, then withdraws the price, reports the trade, sends the front reward,
     * marks the slot bought and stores a new saved order plus a backup copy.
     */
    public CommonVO buyOrder(long memberId, int id) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        ShowSafeBox showSafeBox = dto.getBoxes().get(id);
        if (null == showSafeBox) return CommonVO.unsuccess("no data");
        if (showSafeBox.getStatus() != 1) {
            return CommonVO.unsuccess("Status error");
        }
        // Purchases are allowed while five or fewer orders are saved, so a member can hold at most
        // six. At six, this check rejects the call.
        if (dto.getSaves().size() > 5) {
            return CommonVO.unsuccess("amount > 5");
        }
        int price = showSafeBox.getPrice();
        MemberGoldAccount memberAccount =  memberGoldAccountRepository.findByIdReadOnly(memberId);
        // A member with no gold account can still buy a box priced at zero, since both of the
        // checks below require a positive price before rejecting.
        if (memberAccount == null && price > 0) {
            return CommonVO.unsuccess("errorCurrency");
        }
        BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price),null, timesService.getTime());
        if (bigAccountingRecord == null && price > 0) {
            return CommonVO.unsuccess("errorCurrency");
        }
        if (memberAccount != null) {
            // The withdrawal only changes the loaded account object; this update is what saves the
            // new balance.
            memberGoldAccountRepository.update(memberAccount);
        }
        // The trade report takes the deducted amount as a positive string, e.g. -1500 becomes
        // "1500".
        String deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        // 上报金币变化
        safeBoxProcessor.trade(memberId, deduct, id, -1, -1, 1, 1, price, "safeBox");
        FrontInfo frontInfo = safeBoxInfo.getFrontInfoMap().get(showSafeBox.getFrontId());
        // 发放前台奖励
        sendReward(memberId, frontInfo.getType(), frontInfo.getTid(), frontInfo.getAmount());
        
        // 购买
        safeBoxDao.updateShowBoxStatus(memberId, id, 2);
        // save
        int neoId = idGeneratorService.generateIntId();
        Map<Integer, SaveSafeBox> saves = dto.getSaves();
        if (saves != null) {
            // Draws a new id up to 99 more times while the id already keys one of this member's
            // saved orders.
            for (int i = 0; i < 99; i++) {
                SaveSafeBox saveSafeBox = saves.get(neoId);
                if (saveSafeBox == null) break;
                neoId = idGeneratorService.generateIntId();
            }
        }
        SaveSafeBox saveSafeBox = new SaveSafeBox(neoId, showSafeBox, timesService.getTime());
        saveSafeBox.setItem(frontInfo.getItem());
        safeBoxDao.saveBox(memberId, saveSafeBox);
        // Besides the per-member saved order, a separate backup record with its own generated
        // string id is stored.
        SaveSafeBoxBakDto bak = new SaveSafeBoxBakDto(saveSafeBox, idGeneratorService.generateStringId(), memberId);
        safeBoxDao.saveBak(bak);
        return CommonVO.success();
    }
    
    /**
     * Wraps one item (type, type id and amount, marked as mergeable) as the reward. It resolves
     * any random sub-items through the template display map and hands a safe box reward list for
     * the member's global id on all channels to safeBoxProcessor, which is asked to push it over
     * the websocket.
     */
    private void sendReward(long memberId, int type, int tid, int amount) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        uil.setMerge(true);
        allItems.add(uil);

        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());

        // 发礼包
        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.SAFE_BOX.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        safeBoxProcessor.cdBoxReward(rewardsListSMO);
    }

    /**
     * Needs at least one refresh credit. It then redraws all six slots, so slots 1 to 3 become
     * unlocked and 4 to 6 locked again no matter what was bought before.
     */
    public CommonVO refresh(long memberId) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        if (dto.getRefreshTimes() < 1) {
            return CommonVO.unsuccess("refresh times error");
        }
        Map<Integer, ShowSafeBox> boxes = new HashMap<>();
        for (int i = 1; i < 7; i++) {
            boxes.put(i, createBox(i));
        }
        safeBoxDao.refreshBox(memberId, boxes);
        return CommonVO.success();
    }

    /**
     * Counts one watched ad toward task 4. findDto runs first so that a pending day reset happens
     * before the increment and does not wipe it.
     */
    public CommonVO finishAd(long memberId) {
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        findDto(memberId);
        safeBoxDao.incTaskCounts(memberId, 4, 1);
        return CommonVO.success();
    }

    /**
     * Adds value to the counter of task id for a member. Outside the activity window or without
     * configuration it returns silently. It also calls findDto first so the increment lands in
     * today's counters.
     */
    public void finishTaskByKafka(long memberId, int id, int value) {
        if (safeBoxInfo == null) return;
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return;
        }
        findDto(memberId);
        safeBoxDao.incTaskCounts(memberId, id, value);
    }
    
    public CommonVO completeTask(long memberId, int id) {
        // The id is checked first so that the task map lookups below only use ids 1 to 4, which
        // findDto fills on each reset.
        if (id < 1 || id > 4) return CommonVO.unsuccess("id error");
        if (safeBoxInfo == null) return CommonVO.unsuccess("no info");
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return CommonVO.unsuccess("time error");
        }
        SafeBoxDto dto = findDto(memberId);
        int value = dto.getTasksValue().get(id);
        int loop = dto.getTasksLoop().get(id);
        int perValue = safeBoxInfo.getTaskInfoMap().get(id).getValue();
        int maxLoop = safeBoxInfo.getTaskInfoMap().get(id).getTimes();
        // This is the same rule as status 1 in dealTaskStatus: the total must reach the next
        // loop's threshold and loops must remain. For example, perValue 100 at loop 1 needs a
        // value of 200.
        if (value >= perValue * (loop + 1) && loop < maxLoop) {
            safeBoxDao.completeTask(memberId, id);
            return CommonVO.success();
        }
        return CommonVO.unsuccess("not completeTask");
    }

    /**
     * Adds charged gold to today's total, which main compares against requireGolds to unlock the
     * locked slots.
     */
    public void incChargeByKafka(long memberId, int value) {
        if (safeBoxInfo == null) return;
        if (timesService.getTime() < safeBoxInfo.getStartTime() || timesService.getTime() > safeBoxInfo.getEndTime()) {
            return;
        }
        findDto(memberId);
        safeBoxDao.incCharge(memberId, value);
    }


    /**
     * Standalone check that prints Math.round(price × rate) for each sample price and rate, the
     * same float rounding createBox uses for back gold.
     */
    public static void main(String[] args) {
        List<Integer> prices = new ArrayList<>();
        List<Float> rates = new ArrayList<>();
        prices.add(1000);
        prices.add(1500);
        prices.add(2000);
        prices.add(3000);
        prices.add(5000);
        prices.add(10000);
        prices.add(15000);
        prices.add(25000);

        rates.add(1f);
        rates.add(1.05f);
        rates.add(1.1f);
        rates.add(1.15f);
        rates.add(1.2f);


        // Prints the double product for comparison with the float-based results rounded below.
        System.out.println(1500 * 1.05);

        prices.forEach(k -> {
            rates.forEach(s-> {
                System.out.println(Math.round(k * s));
            });
        });

    }

}
