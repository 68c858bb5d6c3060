/*
 * Keeps a per-member reward box with up to two charges that regain one charge per hour, and hands
 * out one reward item for each charge spent. Public calls load or create the member's record and
 * bring its charge count up to date from elapsed time before they read or spend charges. Writes go
 * through repository updates that carry the old count and time alongside the new ones. takeTime is
 * the start of the current recharge hour, or 0 while the box is full.
 */
package com.mimetia.h5g.smtb.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.smtb.SMTBRewardSMO;
import com.mimetia.h5g.smtb.aggr.SummerMechaTreasureBox;
import com.mimetia.h5g.smtb.msg.SummerMechaTreasureBoxProcessor;
import com.mimetia.h5g.smtb.repo.SummerMechaTreasureBoxRepository;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SummerMechaTreasureBoxService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * A new record starts at this cap, and the timer stops once the count reaches it again.
     */
    protected final int maxTakeCount = 2;

    /* 3600000为1h */
    protected final long takeRefreshTime = 1000 * 60 * 60;

    @Autowired
    private SummerMechaTreasureBoxRepository summerMechaTreasureBoxRepository;
    @Autowired
    private SummerMechaTreasureBoxProcessor summerMechaTreasureBoxProcessor;
    @Autowired
    private TimesService timesService;
    @Autowired
    private IdGeneratorService idGeneratorService;

    /**
     * 刷新计算次数
     */
    private SummerMechaTreasureBox refreshSummerMechaTreasureBox(SummerMechaTreasureBox summerMechaTreasureBox) {

        // 如果次数满了，或者时间为0，直接返回
        if (summerMechaTreasureBox.getTakeCount() == maxTakeCount || summerMechaTreasureBox.getTakeTime() == 0) {
            return summerMechaTreasureBox;
        }

        // 计算刷新的次数
        int count = (int) ((timesService.getTime() - summerMechaTreasureBox.getTakeTime()) / takeRefreshTime);
        // 还需增加的次数
        int needCount = maxTakeCount - summerMechaTreasureBox.getTakeCount();
        if (count > 0 && needCount > 0) {
            int takeCount = summerMechaTreasureBox.getTakeCount();
            long takeTime = summerMechaTreasureBox.getTakeTime();
            // For example, with count 0 and three hours passed, needCount is 2 and count is 3, so
            // only 2 are added and the count stops at the cap.
            if (count - needCount > 0) {
                // 在加过之后就超过上限了，加到上限就好
                takeCount = needCount + takeCount;
            } else {
                // 还达不到上限，都加上
                takeCount = count + takeCount;
            }

            long oldTakeTime = takeTime;
            if (takeCount == maxTakeCount) {
                // 满额，清空时间
                takeTime = 0;
            } else {
                // 加上领取的时间
                takeTime = takeTime + (count * takeRefreshTime);
            }

            // The pre-refresh time and count are passed with the new values, and the object
            // changes only when the repository reports success.
            if (summerMechaTreasureBoxRepository.updateForTakeCount(summerMechaTreasureBox.getId(), takeCount, takeTime, oldTakeTime, summerMechaTreasureBox.getTakeCount())) {
                summerMechaTreasureBox.setTakeCount(takeCount);
                summerMechaTreasureBox.setTakeTime(takeTime);
            }
        }

        return summerMechaTreasureBox;
    }

    /**
     * 减少领取次数
     */
    private boolean decreaseSummerMechaTreasureBox(SummerMechaTreasureBox summerMechaTreasureBox) {
        // 当领取次数为0时，不能再领
        if (summerMechaTreasureBox.getTakeCount() <= 0) {
            return false;
        }

        long oldTakeTime = summerMechaTreasureBox.getTakeTime();
        int takeCount = summerMechaTreasureBox.getTakeCount();
        long takeTime = summerMechaTreasureBox.getTakeTime();

        // 满额的话，更新时间
        if (takeCount == maxTakeCount) {
            takeTime = timesService.getTime();
        }

        takeCount = takeCount - 1;
        // If the repository reports failure, the object stays unchanged and takeReward fails.
        if (summerMechaTreasureBoxRepository.updateForTakeCount(summerMechaTreasureBox.getId(), takeCount, takeTime, oldTakeTime, summerMechaTreasureBox.getTakeCount())) {
            summerMechaTreasureBox.setTakeCount(takeCount);
            summerMechaTreasureBox.setTakeTime(takeTime);
            return true;
        }

        return false;
    }

    /**
     * Returns the stored record, or inserts a full one with no running timer and safe mode off
     * when none exists.
     */
    private SummerMechaTreasureBox findByMemberId(Long memberId) {
        SummerMechaTreasureBox summerMechaTreasureBox = summerMechaTreasureBoxRepository.findByIdReadOnly(memberId);
        if (summerMechaTreasureBox != null) {
            return summerMechaTreasureBox;
        }

        summerMechaTreasureBox = new SummerMechaTreasureBox();
        summerMechaTreasureBox.setId(memberId);
        summerMechaTreasureBox.setTakeCount(maxTakeCount);
        summerMechaTreasureBox.setTakeTime(0);
        summerMechaTreasureBox.setSafeMode(false);
        if (summerMechaTreasureBoxRepository.insert(summerMechaTreasureBox)) {
            return summerMechaTreasureBox;
        }

        // When the insert reports failure, the record is read again rather than returning the
        // unsaved object.
        return summerMechaTreasureBoxRepository.findByIdReadOnly(memberId);
    }

    /**
     * Every public read and spend goes through here, so the count reflects elapsed time before it
     * is used.
     */
    private SummerMechaTreasureBox getSummerMechaTreasureBox(Long memberId) {
        return refreshSummerMechaTreasureBox(findByMemberId(memberId));
    }

    /**
     * Gives the milliseconds left until the next charge, with 0 meaning no timer runs; a due or
     * overdue timer yields 2000 rather than zero or a negative value.
     */
    private long getRefreshTime(long takeTime) {
        if (takeTime == 0) {
            return 0;
        }
        long refreshTime = takeTime + takeRefreshTime - timesService.getTime();
        if (refreshTime <= 0) {
            return 2000;
        }

        return refreshTime;
    }
    public Triple<Integer, Long, Boolean> getSummerMechaTreasureBoxStatus(Long memberId) {

        SummerMechaTreasureBox summerMechaTreasureBox = getSummerMechaTreasureBox(memberId);

        int takeCount = summerMechaTreasureBox.getTakeCount();
        long takeTime = summerMechaTreasureBox.getTakeTime();
        if (takeTime > 0) {
            takeTime = getRefreshTime(takeTime);
        }

        return Triple.of(takeCount, takeTime, summerMechaTreasureBox.isSafeMode());
    }

    /**
     * Only sets the flag; the next successful takeReward clears it again.
     */
    public void enterSafeMode(Long memberId) {
        summerMechaTreasureBoxRepository.updateSafeMode(memberId, true);
    }

    /**
     * Maps the global id to the member id for storage, and returns null with no reward sent when
     * no charge is left or the decrement fails.
     */
    public Pair<SMTBRewardSMO, Triple<Integer, Long, Boolean>> takeReward(Long globalId) {
        SummerMechaTreasureBox summerMechaTreasureBox = getSummerMechaTreasureBox(IdUtils.memberId(globalId));

        if (summerMechaTreasureBox.getTakeCount() <= 0) {
            logger.warn("globalId:{} memberId:{} takeCount:{} take SummerMechaTreasureBox Reward failure,reason takeCount not enough", globalId,
                    IdUtils.memberId(globalId), summerMechaTreasureBox.getTakeCount());
            return null;
        }

        boolean result = decreaseSummerMechaTreasureBox(summerMechaTreasureBox);
        if (!result) {
            logger.warn("globalId:{} memberId:{} takeCount:{} take SummerMechaTreasureBox Reward failure,reason decrease takeCount failure", globalId,
                    IdUtils.memberId(globalId), summerMechaTreasureBox.getTakeCount());
            return null;
        }

        // 去掉安全模式
        summerMechaTreasureBoxRepository.updateSafeMode(IdUtils.memberId(globalId), false);

        int takeCount = summerMechaTreasureBox.getTakeCount();
        long takeTime = summerMechaTreasureBox.getTakeTime();
        if (takeTime > 0) {
            takeTime = getRefreshTime(takeTime);
        }

        // 加入背包
        SMTBRewardSMO smo = new SMTBRewardSMO();
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(BaseItemType.pack.getType());
        uniformItemLocator.setTypeId(10017);
        uniformItemLocator.setAmount(1l);
        smo.setItem(uniformItemLocator);
        smo.setGlobalId(globalId);
        smo.setOrderId(idGeneratorService.generateStringId());
        smo.setSource(UniformItemSource.SMTB_REWARD.name());
        summerMechaTreasureBoxProcessor.smtbReward(smo);

        // Safe mode is reported as false because it was just cleared, without reading the record
        // again.
        Triple<Integer, Long, Boolean> triple = Triple.of(takeCount, takeTime, false);

        return Pair.of(smo, triple);
    }

}
