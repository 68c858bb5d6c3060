/*
 * Runs a member's treasure box, which holds up to two takes; each successful take publishes one
 * reward message. A spent take refills one hour after the refill clock started. Every query or
 * take first loads the box, creating a full one on first sight, and applies any refills owed since
 * takeTime. Take and refill changes go through conditional repository updates keyed on the values
 * just read, so two concurrent requests cannot both consume the same take. Status is a triple of
 * remaining takes, milliseconds until the next refill (0 when full) and the safe-mode flag.
 */
package com.mimetia.h5g.stb.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.stb.STBRewardSMO;
import com.mimetia.h5g.stb.aggr.SummerTreasureBox;
import com.mimetia.h5g.stb.msg.SummerTreasureBoxProcessor;
import com.mimetia.h5g.stb.repo.SummerTreasureBoxRepository;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SummerTreasureBoxService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * This is the box's capacity. A full box also has takeTime 0, meaning no refill clock is
     * running.
     */
    protected final int maxTakeCount = 2;
    protected final long takeRefreshTime = DateUtils.MILLIS_PER_HOUR;

    @Autowired
    private SummerTreasureBoxRepository summerTreasureBoxRepository;
    @Autowired
    private SummerTreasureBoxProcessor summerTreasureBoxProcessor;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private TimesService timesService;

    /**
     * Grants one refill per whole elapsed hour, capped at the free capacity. For example, with
     * takeCount 0 and takeTime T, at T+1.5h count is 1, giving takeCount 1 and takeTime T+1h. At
     * T+2.5h count is 2, which fills the box and resets takeTime to 0.
     */
    private SummerTreasureBox refreshSummerTreasureBox(SummerTreasureBox summerTreasureBox) {
        if (summerTreasureBox.getTakeCount() == maxTakeCount || summerTreasureBox.getTakeTime() == 0) {
            return summerTreasureBox;
        }

        int count = (int) ((timesService.getTime() - summerTreasureBox.getTakeTime()) / takeRefreshTime);

        int needCount = maxTakeCount - summerTreasureBox.getTakeCount();

        if (count <= 0 || needCount <= 0) {
            return summerTreasureBox;
        }

        int takeCount = summerTreasureBox.getTakeCount();
        long takeTime = summerTreasureBox.getTakeTime();
        if (count - needCount > 0) {
            takeCount = needCount + takeCount;
        } else {
            takeCount = count + takeCount;
        }
        long oldTakeTime = takeTime;
        if (takeCount == maxTakeCount) {
            takeTime = 0;
        } else {
            // The clock advances by exactly the hours granted rather than to now, so partial
            // progress toward the next refill is kept.
            takeTime += (count * takeRefreshTime);
        }

        // If another request changed takeTime or takeCount first, the in-memory values stay as
        // read and are returned unchanged.
        boolean result = summerTreasureBoxRepository.updateForTakeCount(summerTreasureBox.getId(), takeCount, takeTime, oldTakeTime, summerTreasureBox.getTakeCount());
        if (result) {
            summerTreasureBox.setTakeCount(takeCount);
            summerTreasureBox.setTakeTime(takeTime);
        }
        return summerTreasureBox;
    }

    private boolean decreaseSummerTreasureBox(SummerTreasureBox summerTreasureBox) {
        if (summerTreasureBox.getTakeCount() <= 0) {
            return false;
        }
        long oldTakeTime = summerTreasureBox.getTakeTime();
        int takeCount = summerTreasureBox.getTakeCount();
        long takeTime = summerTreasureBox.getTakeTime();
        // Taking from a full box starts the refill clock now. Otherwise the running clock is left
        // alone, so the pending refill is not delayed.
        if (takeCount == maxTakeCount) {
            takeTime = timesService.getTime();
        }
        takeCount -= 1;
        // Conditioned on the takeTime and takeCount read earlier; false means a concurrent change
        // won and nothing was taken.
        boolean result = summerTreasureBoxRepository.updateForTakeCount(summerTreasureBox.getId(), takeCount, takeTime, oldTakeTime, summerTreasureBox.getTakeCount());
        if (result) {
            summerTreasureBox.setTakeCount(takeCount);
            summerTreasureBox.setTakeTime(takeTime);
        }
        return result;
    }

    /**
     * Creates a full box on a member's first visit. If the insert fails, as when a concurrent
     * request inserted the same id first, the stored box is read back and returned as found.
     */
    private SummerTreasureBox findByMemberId(Long memberId) {
        SummerTreasureBox summerTreasureBox = summerTreasureBoxRepository.findByIdReadOnly(memberId);
        if (summerTreasureBox != null) {
            return summerTreasureBox;
        }

        summerTreasureBox = new SummerTreasureBox();
        summerTreasureBox.setId(memberId);
        summerTreasureBox.setTakeCount(maxTakeCount);
        summerTreasureBox.setTakeTime(0);
        summerTreasureBox.setSafeMode(false);
        boolean insertResult = summerTreasureBoxRepository.insert(summerTreasureBox);
        if (insertResult) {
            return summerTreasureBox;
        }
        return summerTreasureBoxRepository.findByIdReadOnly(memberId);
    }

    private SummerTreasureBox getSummerTreasureBox(Long memberId) {
        return refreshSummerTreasureBox(findByMemberId(memberId));
    }

    /**
     * Returns milliseconds left until the next refill. For example, takeTime T and now T+40min
     * gives 20 minutes; 0 means no clock is running.
     */
    private long getRefreshTime(long takeTime){
        if (takeTime == 0) {
            return 0;
        }
        long refreshTime = takeTime + takeRefreshTime - timesService.getTime();
        if (refreshTime <= 0) {
            // 已到刷新时间但尚未刷新，返回两秒
            return 1000 * 2;
        }
        return refreshTime;
    }

    public Triple<Integer, Long, Boolean> getSummerTreasureBoxStatus(Long memberId) {
        SummerTreasureBox summerTreasureBox = getSummerTreasureBox(memberId);
        int takeCount = summerTreasureBox.getTakeCount();
        long takeTime = summerTreasureBox.getTakeTime();
        if (takeTime > 0) {
            takeTime = getRefreshTime(takeTime);
        }
        return Triple.of(takeCount, takeTime, summerTreasureBox.isSafeMode());
    }

    /**
     * Conditional update, so nothing changes when safe mode is already on; its result is ignored.
     */
    public void enterSafeMode(Long memberId){
        summerTreasureBoxRepository.updateSafeMode(memberId, true);
    }

    /**
     * The steps run in order: refresh, check, consume the take through the conditional decrease,
     * then clear safe mode and publish the reward. A reward is therefore sent only for a take that
     * was recorded. Any failure, including an exception, yields null.
     */
    public Pair<STBRewardSMO, Triple<Integer, Long, Boolean>> takeReward(Long globalId) {
        try {
            SummerTreasureBox summerTreasureBox = getSummerTreasureBox(IdUtils.memberId(globalId));
            if (summerTreasureBox.getTakeCount() <= 0) {
                logger.warn("globalId:{} memberId:{} takeCount:{} take SummerTreasureBox Reward failure,reason takeCount not enough", globalId, IdUtils.memberId(globalId), summerTreasureBox.getTakeCount());
                return null;
            }

            boolean result = decreaseSummerTreasureBox(summerTreasureBox);
            if (!result) {
                logger.warn("globalId:{} memberId:{} takeCount:{} take SummerTreasureBox Reward failure,reason decrease takeCount failure", globalId, IdUtils.memberId(globalId), summerTreasureBox.getTakeCount());
                return null;
            }

            // The update is conditional and changes nothing when the flag was already off. The
            // returned triple reports false either way.
            summerTreasureBoxRepository.updateSafeMode(IdUtils.memberId(globalId), false);

            int takeCount = summerTreasureBox.getTakeCount();
            long takeTime = summerTreasureBox.getTakeTime();
            if (takeTime > 0) {
                takeTime = getRefreshTime(takeTime);
            }
            STBRewardSMO smo = new STBRewardSMO();
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(BaseItemType.pack.getType());
            uniformItemLocator.setTypeId(10013);
            uniformItemLocator.setAmount(1L);
            smo.setItem(uniformItemLocator);
            smo.setGlobalId(globalId);
            // Each reward message gets a fresh order id from the id service.
            smo.setOrderId(idGeneratorService.generateStringId());
            smo.setSource(UniformItemSource.STB_REWARD.name());
            summerTreasureBoxProcessor.stbReward(smo);
            Triple<Integer, Long, Boolean> triple = Triple.of(takeCount, takeTime, false);
            return Pair.of(smo, triple);
        }catch (Exception e){
            logger.error("globalId:{} memberId:{} take SummerTreasureBox Reward error", globalId, IdUtils.memberId(globalId), e);
            return null;
        }
    }

    public CommonVO getAdId(long globalId) {
        // The same random order id is attached to the incentive message and returned to the caller
        // under the key orderId.
        String incentiveOrderId = UUID.randomUUID().toString();
        summerTreasureBoxProcessor.stbIncentive(globalId,incentiveOrderId);
        return CommonVO.success("orderId",incentiveOrderId);
    }
}
