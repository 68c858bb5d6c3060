/*
 * Runs a time-limited countdown-box activity for each member. Rules come from CDBoxRuleRepository
 * and count only while the current time is inside their window. Member state is read from
 * CDBoxRepository under the key "globalId@id" and written back through CDBoxDao paths under
 * "entity.". A box has a start time in milliseconds and an acceleration in seconds, and it can be
 * opened once start + configured duration*1000 <= now + accel*1000. Acceleration is paid for with
 * tickets or with daily free uses earned by watching ads. Member records must first be created by
 * getComplete or newbieInit, because the other public methods read them without checking for null.
 */
package com.mimetia.h5g.cdbox.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.cdbox.aggr.BoxData;
import com.mimetia.h5g.cdbox.aggr.BoxInfo;
import com.mimetia.h5g.cdbox.aggr.CDBoxInfo;
import com.mimetia.h5g.cdbox.aggr.CDBoxMbrData;
import com.mimetia.h5g.cdbox.aggr.ProcessInfo;
import com.mimetia.h5g.cdbox.dao.CDBoxDao;
import com.mimetia.h5g.cdbox.dto.CDBoxAdTicketDTO;
import com.mimetia.h5g.cdbox.msg.CDBoxProcessor;
import com.mimetia.h5g.cdbox.repo.CDBoxRepository;
import com.mimetia.h5g.cdbox.repo.CDBoxRuleRepository;
import com.mimetia.h5g.cdbox.vo.BoxVo;
import com.mimetia.h5g.cdbox.vo.ProcessVo;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CDBoxService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Holds each member's activity state; lookups use the key globalId + "@" + activity id, the
     * same format every method here builds.
     */
    @Autowired
    private CDBoxRepository countdownRepository;

    @Autowired
    private CDBoxRuleRepository cDBoxRuleRepository;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private TimesService timesService;

    @Autowired
    private CDBoxProcessor cdBoxProcessor;

    @Autowired
    private CDBoxDao cdBoxDao;

    @Autowired
    private LogService logService;

    /**
     * Returns null for an unknown id, which the public entry points report as "ErrorActivity".
     */
    private CDBoxInfo queryRuleInfo(int id) {

        return this.cDBoxRuleRepository.get(id);
    }

    /**
     * Builds a fresh map on each call holding only the rules whose window contains the current
     * time, so it is empty outside every activity window.
     */
    private Map<Integer, CDBoxInfo> getRuleInfos() {
        Map<Integer, CDBoxInfo> cdBoxInfoMap = new HashMap<>();
        for (Integer id : cDBoxRuleRepository.ids()) {
            CDBoxInfo cdBoxInfo = cDBoxRuleRepository.get(id);
            if (this.checkTime(cdBoxInfo)) {
                cdBoxInfoMap.put(cdBoxInfo.getId(), cdBoxInfo);
            }
        }
        return cdBoxInfoMap;
    }

    public void save(CDBoxMbrData countdMbrData) {
        countdownRepository.put(countdMbrData);
    }

    /**
     * Only the first active rule in HashMap iteration order is examined, because both outcomes
     * return inside the loop; "ErrorActive" comes back only when no rule is active.
     */
    public CommonVO getComplete(long globalId) {


        CommonVO commonVO = CommonVO.success();
        for (CDBoxInfo cdBoxInfo : getRuleInfos().values()) {
            int id = cdBoxInfo.getId();
            commonVO.append("id", id);

            CDBoxMbrData cdBoxMbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
            if (null == cdBoxMbrData) {
                // A missing record is created here with the rule's start time where newbieInit
                // uses the current time, and with the member's current count of the acceleration
                // item.
                cdBoxMbrData = new CDBoxMbrData(id, globalId, IdUtils.memberId(globalId), 1,
                        cdBoxInfo.getStartTime(), 0,
                        cdBoxInfo.getStartTime(), 0, cdBoxInfo.getStartTime(), 0,
                        this.findAmount(IdUtils.memberId(globalId), cdBoxInfo.getAcceltid(), BaseItemType.prop.getType()));

                this.save(cdBoxMbrData);
            }

            // This may reset the daily free-use counters in storage, but cdBoxMbrData still holds
            // the values read before the reset.
            this.resetAdTicket(globalId, id, cdBoxMbrData.getFreeLastDay());

            int processId = cdBoxMbrData.getProcessId();
            for (BoxData boxData : cdBoxMbrData.getBoxDataMap().values()) {
                // A box counts as complete when its start plus its duration has passed, after its
                // acceleration is added to now. Example: start 1,000,000 ms, duration 7200 s,
                // accel 3600 s gives complete once now >= 4,600,000 ms. The first ready box is
                // enough.
                if ((boxData.getTime() + (cdBoxInfo.getProcessInfoMap().get(processId).getBoxInfoMap().get(boxData.getBoxId())).getTime() * 1000) <= timesService.getTime() + (boxData.getAccel() * 1000)) {
                    return commonVO.append("complete", true);
                }
            }
            return commonVO.append("complete", false);

        }

        return CommonVO.unsuccess("ErrorActive");
    }

    /**
     * Overwrites the stored ticket count with the member's current count of the acceleration item.
     * It stops after the first active rule that has a record.
     */
    public void syncAccelTicket(long globalId) {
        for (CDBoxInfo cdBoxInfo : getRuleInfos().values()) {
            int id = cdBoxInfo.getId();
            CDBoxMbrData cdBoxMbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
            if (null != cdBoxMbrData) {
                cdBoxDao.updateData(cdBoxMbrData.getGlobalId(), id, "entity.tickets"
                        , findAmount(IdUtils.memberId(globalId), cdBoxInfo.getAcceltid(), BaseItemType.prop.getType()));
                return;
            }
        }
    }

    /**
     * Creates a record for every active rule the member lacks, with timestamps set to the current
     * time, and leaves existing records untouched.
     */
    public void newbieInit(long globalId) {
        for (CDBoxInfo cdBoxInfo : getRuleInfos().values()) {

            int id = cdBoxInfo.getId();
            CDBoxMbrData cdBoxMbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
            if (null == cdBoxMbrData) {
                cdBoxMbrData = new CDBoxMbrData(id, globalId, IdUtils.memberId(globalId), 1,
                        timesService.getTime(), 0,
                        timesService.getTime(), 0, timesService.getTime(), 0,
                        this.findAmount(IdUtils.memberId(globalId), cdBoxInfo.getAcceltid(), BaseItemType.prop.getType()));
                this.save(cdBoxMbrData);
            }
        }
    }

    /**
     * Both ends are inclusive; the bounds are compared in the same units timesService.getTime
     * returns, which the box arithmetic treats as milliseconds.
     */
    private boolean checkTime(CDBoxInfo cdBoxInfo) {

        return timesService.getTime() >= cdBoxInfo.getStartTime() && timesService.getTime() <= cdBoxInfo.getEndTime();
    }

    /**
     * Moves the member forward by at most one stage per call. It does so only when they hold at
     * least one of the current stage's item and the rule defines the next stage id (processId +
     * 1).
     */
    private void updateProcess(int id, long globalId) {

        CDBoxMbrData cdBoxMbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);

        CDBoxInfo cdBoxInfo = cDBoxRuleRepository.get(id);

        int processId = cdBoxMbrData.getProcessId();

        ProcessInfo processInfo = cdBoxInfo.getProcessInfoMap().get(processId);

        int num = this.findAmount(
                IdUtils.memberId(globalId),
                processInfo.getTid(),
                processInfo.getType());

        if (num > 0 && cdBoxInfo.getProcessInfoMap().containsKey(processId + 1)) {
            cdBoxDao.updateData(globalId, id, "entity.processId"
                    , processId + 1);
        }
    }

    /**
     * Builds the main activity view. Each stage gets status 0 if it is still ahead, 1 if it is
     * current and 2 if it is already passed.
     */
    public CommonVO cdBoxMain(long globalId, int id) {

        CDBoxInfo cdBoxInfo = queryRuleInfo(id);

        if (null == cdBoxInfo) {
            return CommonVO.unsuccess("ErrorActivity");
        }

        if (!checkTime(cdBoxInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }

        // Automatic stage advancement runs only for activity id 9999; other activities keep their
        // stored stage here.
        if(id == 9999){
            updateProcess(id, globalId);
        }

        CDBoxMbrData mbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);

        List<ProcessVo> processVos = new ArrayList<>();
        for (ProcessInfo processInfo : cdBoxInfo.getProcessInfoMap().values()) {
            int status = 0;
            if (mbrData.getProcessId() == processInfo.getProcessId()) {
                status = 1;
            }
            if (mbrData.getProcessId() > processInfo.getProcessId()) {
                status = 2;
            }
            ProcessVo processVo = new ProcessVo(
                    processInfo.getProcessId(),
                    getReward(processInfo.getType(),
                            processInfo.getTid(),
                            processInfo.getAmount()),
                    processInfo.getPic(),
                    processInfo.getJumpParm(),
                    status);
            processVos.add(processVo);
        }

        // Exposure is logged only after the rule and time checks have passed.
        logService.exposure(IdUtils.memberId(globalId), id);
        return CommonVO.success()
                .append("startTime", cdBoxInfo.getStartTime())
                .append("endTime", cdBoxInfo.getEndTime())
                .append("process", mbrData.getProcessId())
                .append("processes", processVos)
                .append("boxA", getBoxVo(1, cdBoxInfo, mbrData))
                .append("boxB", getBoxVo(2, cdBoxInfo, mbrData))
                .append("boxC", getBoxVo(3, cdBoxInfo, mbrData))
                .append("tickets", mbrData.getTickets())
                .append("freetickets", cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId()).getFreeTickets() - mbrData.getFreecounts())
                ;

    }

    /**
     * Returns the box's remaining seconds, clamped to the range from 0 to the configured duration,
     * with boxstatus 1 when the box is ready. Example: start 0, duration 7200 s, now 1,800,000 ms
     * and accel 0 give (7,200,000 - 1,800,000)/1000 = 5400 s.
     */
    private BoxVo getBoxVo(int boxId, CDBoxInfo cdBoxInfo, CDBoxMbrData mbrData) {
        ProcessInfo processInfo = cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId());
        BoxData boxData = mbrData.getBoxDataMap().get(boxId);
        long time = (boxData.getTime() +
                (processInfo.getBoxInfoMap().get(boxId).getTime() * 1000))
                - timesService.getTime()
                - (boxData.getAccel() * 1000);
        // Integer division truncates toward zero, so a box that is less than a second from ready
        // (for example -999 ms → 0) already reports status 1.
        time /= 1000;
        int boxstatus = 0;

        if (time <= 0) {
            time = 0;
            boxstatus = 1;
        }

        // The upper clamp keeps a start time later than now from showing more than the full
        // duration.
        if (time > processInfo.getBoxInfoMap().get(boxId).getTime()) {
            time = (long) processInfo.getBoxInfoMap().get(boxId).getTime();
        }
        String pic = processInfo.getBoxInfoMap().get(boxId).getPic();
        return new BoxVo(boxId, time, pic, boxstatus);
    }


    /**
     * Opens a ready box. It grants the configured pack through the processor and then restarts
     * that box's countdown from the current time.
     */
    public CommonVO openBox(long globalId, int id, int boxId) {

        CDBoxInfo cdBoxInfo = queryRuleInfo(id);

        if (null == cdBoxInfo) {
            return CommonVO.unsuccess("ErrorActivity");
        }

        if (!checkTime(cdBoxInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }


        CDBoxMbrData mbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
        BoxVo boxVo = getBoxVo(boxId, cdBoxInfo, mbrData);

        // Status 0 means time is still left, so opening is refused.
        if (0 == boxVo.getBoxstatus()) {
            return CommonVO.unsuccess("ConnotOpen");
        }

        ProcessInfo processInfo = cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId());
        BoxInfo boxInfo = processInfo.getBoxInfoMap().get(boxId);
        // The box's reward is always one merged unit of its configured pack, resolved through the
        // item-display templates into the rewards shown to the player.
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(BaseItemType.pack.getType());
        uniformItemLocator.setTypeId(boxInfo.getPackId());
        uniformItemLocator.setAmount(1L);
        uniformItemLocator.setMerge(true);

        //展示给用户的信息
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator,
                this.templateService.getiItemDisplayMap());
        List<RewardVo> list = singleResult.getRewards();

        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.COUNTDOWN_BOX.name());
        smo.setRandomItems(singleResult.getRandomItems());
        smo.setItems(Collections.singletonList(uniformItemLocator));
        // The reward is dispatched before the box is reset, so a failure in the reset write leaves
        // the box openable after the reward has gone out.
        this.cdBoxProcessor.reward(smo);

        // Restarting the box sets its start to now and clears its acceleration, so the next
        // countdown runs for the full configured duration.
        cdBoxDao.updateData(
                globalId,
                id,
                Arrays.asList("entity.boxDataMap." + boxId + ".time",
                        "entity.boxDataMap." + boxId + ".accel"),
                Arrays.asList(
                        timesService.getTime(),
                        0L)
        );
        logService.reward(IdUtils.memberId(globalId), id, list);
        return CommonVO.success().append("rewards", list);

    }

    /**
     * Spends one stored ticket to take 3600 seconds off a box that is still counting down.
     */
    public CommonVO itemAccel(int id, int boxId, long globalId) {
        CDBoxInfo cdBoxInfo = queryRuleInfo(id);
        if (null == cdBoxInfo) {
            return CommonVO.unsuccess("ErrorActivity");
        }
        if (!checkTime(cdBoxInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }

        CDBoxMbrData mbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
        // The ticket check uses the stored tickets field, not a live inventory count;
        // syncAccelTicket and updateTickets keep that field current.
        if (mbrData.getTickets() < 1) {
            return CommonVO.unsuccess("InsufficientItem");
        }

        BoxVo boxVo = getBoxVo(boxId, cdBoxInfo, mbrData);
        // A box that is already ready cannot be accelerated, so a ticket is never spent without
        // effect.
        if (1 == boxVo.getBoxstatus()) {
            return CommonVO.unsuccess("ConnotAccel");
        }

        ProcessInfo processInfo = cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId());
        cdBoxDao.updateData(
                globalId,
                id,
                Arrays.asList(
                        "entity.boxDataMap." + boxId + ".accel",
                        "entity.tickets"),
                Arrays.asList(
                        mbrData.getBoxDataMap().get(boxId).getAccel() + 3600L,
                        mbrData.getTickets() - 1L
                )
        );

        // The acceleration item is consumed through the processor after the local ticket count has
        // already been decremented.
        this.cdBoxProcessor.consume(IdUtils.memberId(globalId), cdBoxInfo.getAcceltid());

        // mbrData still holds the acceleration from before the update, so the extra hour is
        // subtracted by hand. Example: 9000 s remaining becomes 5400 s, and 1800 s remaining
        // becomes 0 after clamping.
        BoxData boxData = mbrData.getBoxDataMap().get(boxId);
        long time = (boxData.getTime() + (processInfo.getBoxInfoMap().get(boxId).getTime() * 1000)) - timesService.getTime() - (boxData.getAccel() * 1000);
        time = (time / 1000) - 3600;

        if (time < 0) {
            time = 0;
        }
        return CommonVO.success().append("time", time);
    }

    /**
     * Issues a random order id for an incentive ad and records which member and activity it
     * belongs to; updateFreeTickets later credits the grant by that id.
     */
    public CommonVO getAdId(long globalId, int id) {
        String incentiveOrderId = UUID.randomUUID().toString();
        this.cdBoxProcessor.ticketCDBoxIncentive(IdUtils.memberId(globalId), incentiveOrderId);
        this.cdBoxDao.saveTicket(globalId, IdUtils.memberId(globalId), id, incentiveOrderId);
        return CommonVO.success("orderId", incentiveOrderId);
    }

    /**
     * Takes today's day of month (1–31) from the current time in the JVM's default time zone. If
     * it differs from the stored day, it stores the new day and zeroes both free-use counters. It
     * returns today's day whether or not a reset happened.
     */
    private int resetAdTicket(long globalId, int id, int lastTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        int date = Integer.parseInt(sdf.format(new Date(timesService.getTime())));
        if (date != lastTime) {
            cdBoxDao.updateData(
                    globalId,
                    id,
                    Arrays.asList(
                            "entity.freeLastDay",
                            "entity.freeTickets",
                            "entity.freecounts"),
                    Arrays.asList(
                            date + 0L,
                            0L,
                            0L));
        }
        return date;
    }

    /**
     * Like itemAccel, but it pays with a free use earned from ads instead of a ticket.
     */
    public CommonVO adAccel(long globalId, int id, int boxId) {

        CDBoxInfo cdBoxInfo = queryRuleInfo(id);
        if (null == cdBoxInfo) {
            return CommonVO.unsuccess("ErrorActivity");
        }
        if (!checkTime(cdBoxInfo)) {
            return CommonVO.unsuccess("ErrorTime");
        }

        CDBoxMbrData mbrData = countdownRepository.findByIdReadOnly(globalId + "@" + id);
        // If a reset just happened, mbrData still holds yesterday's counters, so the date mismatch
        // in the next check refuses the request instead of trusting stale values.
        int date = this.resetAdTicket(globalId, id, mbrData.getFreeLastDay());
        // Refused when no earned free use is left (freeTickets <= freecounts) or the stage's daily
        // cap is reached. Example: cap 3 with freecounts 3 refuses even if more ads were watched.
        if (date != mbrData.getFreeLastDay() || mbrData.getFreeTickets() <= mbrData.getFreecounts() ||
                mbrData.getFreecounts() >= cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId()).getFreeTickets()) {
            return CommonVO.unsuccess("ConnotAccel");
        }

        BoxVo boxVo = getBoxVo(boxId, cdBoxInfo, mbrData);
        if (1 == boxVo.getBoxstatus()) {
            return CommonVO.unsuccess("ConnotAccel");
        }

        ProcessInfo processInfo = cdBoxInfo.getProcessInfoMap().get(mbrData.getProcessId());

        // freeLastDay is written again with today's day so the counters stay tied to the day they
        // were counted on.
        cdBoxDao.updateData(
                globalId,
                id,
                Arrays.asList(
                        "entity.boxDataMap." + boxId + ".accel",
                        "entity.freecounts",
                        "entity.freeLastDay"),
                Arrays.asList(
                        mbrData.getBoxDataMap().get(boxId).getAccel() + 3600L,
                        mbrData.getFreecounts() + 1L,
                        date + 0L
                )
        );


        BoxData boxData = mbrData.getBoxDataMap().get(boxId);
        // As in itemAccel, the hour just added is subtracted by hand because boxData holds the
        // acceleration from before the update.
        long time = (boxData.getTime() + (processInfo.getBoxInfoMap().get(boxId).getTime() * 1000)) - timesService.getTime() - (boxData.getAccel() * 1000);
        time = (time / 1000) - 3600;
        if (time < 0) {
            time = 0;
        }

        return CommonVO.success().append("time", time);
    }

    /**
     * Credits the free use tied to an ad order; unknown order ids are ignored.
     */
    public void updateFreeTickets(String orderId) {
        CDBoxAdTicketDTO dto = cdBoxDao.findCDBoxAdTicket(orderId);
        if (null == dto) {
            return;
        }
        // The day reset runs first, so a grant that arrives on a new day lands on counters that
        // were just zeroed and not on yesterday's. This needs an existing member record.
        this.resetAdTicket(dto.getGlobalId(), dto.getActiveId(), countdownRepository.findByIdReadOnly(dto.getGlobalId() + "@" + dto.getActiveId()).getFreeLastDay());
        cdBoxDao.updateFreeTickets(orderId);
    }

    /**
     * Adds amount, which may be negative, to the stored ticket count. The record is found by
     * member id, and a missing record is logged and skipped.
     */
    public void updateTickets(Long memberId, int activId, int amount) {
        CDBoxMbrData mbrData = cdBoxDao.findCDBoxMbrDataByMemberId(memberId, activId);
        if (mbrData == null) {
            logger.info("updateTickets memberId:{} activId:{} tickets:{} update failure,reason mbrData not found", memberId, activId, amount);
            return;
        }
        cdBoxDao.updateData(mbrData.getGlobalId(), activId, "entity.tickets", mbrData.getTickets() + amount);
    }

    /**
     * Maps kind 1 to 8 onto the matching template archive and builds a display reward. An
     * unmatched kind is logged and gives null.
     */
    public RewardVo getReward(int kind, int id, int number) {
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
            // Failures for id 99999 return null without logging; other failures are logged and
            // also end in null.
            if (99999 == id) {
                return null;
            }
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }

        return reward;
    }

    /**
     * Looks up the member's held count under the key "tid@type" in their equipment summary. It
     * returns 0 when there is no summary or no entry for that key.
     */
    private int findAmount(Long memberId, int tid, int type) {

        SeriesAllEquipDTO dto = cdBoxDao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        }
        if (null == dto.getEquipCount().get(tid + "@" + type)) {
            return 0;
        }
        return dto.getEquipCount().get(tid + "@" + type);
    }
}
