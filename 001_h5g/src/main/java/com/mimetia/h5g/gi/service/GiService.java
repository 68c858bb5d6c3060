/*
 * Runs the Gi activities. Each activity rule (GiInfo) lists ranked packs, and each member has a
 * record per activity holding the rank bought so far, accumulated recharge and cost, and a
 * creation time. giMain reports the member's next pack and task progress. buy checks the activity
 * and member time windows, the recharge and cost thresholds and the gold balance, then publishes
 * trade and reward messages and advances the rank. sumRecharge, sumCost and
 * updateMemberDataCreateTime fan event data out to every registered activity, and member records
 * are created on first read with zero totals and -1 as creation time.
 */
package com.mimetia.h5g.gi.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.gi.aggr.GiInfo;
import com.mimetia.h5g.gi.aggr.GiMbrsData;
import com.mimetia.h5g.gi.aggr.GiRankInfo;
import com.mimetia.h5g.gi.dao.GiDao;
import com.mimetia.h5g.gi.msg.GiProcessor;
import com.mimetia.h5g.gi.repo.GiInfoRepository;
import com.mimetia.h5g.gi.repo.GiMbrsDataRepository;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GiService {
    private static final Logger LOG = LoggerFactory.getLogger(GiService.class);

    @Autowired
    private GiMbrsDataRepository giMbrsDataRepository;
    @Autowired
    private GiInfoRepository giInfoRepository;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private TimesService timesService;
    @Autowired
    public GiProcessor giProcessor;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    private GiDao giDao;
    @Autowired
    private LogService logService;

    public void save(GiMbrsData mbrsData) {
        giMbrsDataRepository.put(mbrsData);
    }

    /**
     * Missing member data is created first, so an unknown member still gets a page for the first
     * pack.
     */
    public CommonVO giMain(Long memberId, int id, long globalId) {
        GiInfo giInfo = queryRuleInfo(id);
        if (null == giInfo) {
            return CommonVO.unsuccess("ErrorGiActivity");
        }
        GiMbrsData giMbrsData = queryMemberData(memberId, id);
        if (!checkTime(giInfo, giMbrsData)) {
            return CommonVO.unsuccess("ErrorTime");
        }
        // Pack numbers start at 1: with 3 packs and rank 3 bought, packNo 4 is capped to 3 and the
        // picture gets an "L" suffix, while status reports 0.
        int packNo = giMbrsData.getGiRank() + 1;
        String lastPic = "";
        if (packNo > giInfo.getGiranks().size()) {
            packNo = giInfo.getGiranks().size();
            lastPic = "L";
        }
        GiRankInfo giRankInfo = giInfo.getGiranks().get(packNo);
        logService.exposure(IdUtils.memberId(globalId), id);
        return CommonVO.success()
                .append("startTime", giInfo.getStartTime())
                .append("endTime", giInfo.getEndTime())
                .append("price", giRankInfo.getPrice())
                .append("out", giRankInfo.getOut())
                .append("counts", giMbrsData.getGiRank())
                .append("jump", giInfo.getJumpParams())
                .append("pic", giRankInfo.getPic() + lastPic)
                //状态，1：还可购买，0：已全部购买
                .append("status", giMbrsData.getGiRank() >= giInfo.getGiranks().size() ? 0 : 1)
                //充值任务
                .append("recharge", giRankInfo.getRecharge())
                .append("sumRecharge", giMbrsData.getRecharge())
                .append("taskRecharge", giMbrsData.getRecharge() >= giRankInfo.getRecharge())
                //消费
                .append("cost", giRankInfo.getCost())
                .append("sumCost", giMbrsData.getCost())
                .append("taskCost", giMbrsData.getCost() >= giRankInfo.getCost());
    }

    public CommonVO buy(Long globalId, int id) {
        GiInfo giInfo = queryRuleInfo(id);
        if (null == giInfo) {
            return CommonVO.unsuccess("ErrorGiActivity");
        }
        GiMbrsData giMbrsData = queryMemberData(IdUtils.memberId(globalId), id);
        if (null == giMbrsData) {
            return CommonVO.unsuccess("ErrorGiActivity");
        }

        //check time
        if (!checkTime(giInfo, giMbrsData)) {
            return CommonVO.unsuccess("ErrorTime");
        }

        // The pack on offer is always the one after the current rank; once every pack is bought,
        // the call stops with MaxLoop.
        int next = giMbrsData.getGiRank() + 1;
        if (next > giInfo.getGiranks().size()) {
            return CommonVO.unsuccess("MaxLoop");
        }
        GiRankInfo giRankInfo = giInfo.getGiranks().get(next);
        if (null == giRankInfo) {
            return CommonVO.unsuccess("ErrorGiActivity");
        }
        //check:充值、消费
        if (giMbrsData.getRecharge() < giRankInfo.getRecharge() || giMbrsData.getCost() < giRankInfo.getCost()) {
            // Both totals must reach the pack's thresholds, e.g. recharge 50 and cost 20 against a
            // required 50 and 30 fails on cost.
            return CommonVO.unsuccess("NoPremiss");
        }
        MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        // A missing gold account only blocks packs with a positive price; free packs go through
        // without one.
        if (memberAccount == null && giRankInfo.getPrice()>0) {
            LOG.info("globalId:{} memberId:{} goodsId:{} draw failure,reason gold account not found", globalId,IdUtils.memberId(globalId),id);
            return CommonVO.unsuccess("errorCurrency");
        }
        // withdraw returning null is treated as insufficient gold, but for a free pack the null
        // record is tolerated.
        BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(giRankInfo.getPrice()), null, timesService.getTime());
        if (bigAccountingRecord == null && giRankInfo.getPrice()>0) {
            LOG.info("globalId:{} memberId:{} goodsId:{} gold:{} draw failure,reason insufficient gold", globalId,IdUtils.memberId(globalId),id,giRankInfo.getPrice());
            return CommonVO.unsuccess("errorCurrency");
        }
        if (memberAccount != null) {
            // The account is written back only after the withdrawal succeeded, and before any
            // message goes out.
            memberGoldAccountRepository.update(memberAccount);
        }
        // deduct is the record's amount negated, e.g. a withdrawal of -50 is sent as "50", or "0"
        // when nothing was withdrawn.
        String deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        // item type 4: pack
        giProcessor.trade(IdUtils.memberId(globalId), deduct, id, 4, giRankInfo.getPackId(), 1,
                Currency.GOLD.getValue(), giRankInfo.getPrice(), "Gi");

        // A single merged pack item (type 4) is resolved against the template display map to get
        // the rewards and random items sent to the member.
        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(4);
        uniformItemLocator.setTypeId(giRankInfo.getPackId());
        uniformItemLocator.setAmount(1L);
        uniformItemLocator.setMerge(true);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.GOLD_INCREASE.name());
        smo.setRandomItems(singleResult.getRandomItems());
        smo.setItems(Collections.singletonList(uniformItemLocator));
        giProcessor.rewardItems(smo);
        // The rank is stored as next only after both messages are sent, so the next buy offers
        // pack next+1.
        giDao.updateGiCount(IdUtils.memberId(globalId), id, next);

        //currencyConsume
        logService.currencyConsume(IdUtils.memberId(globalId), id, giRankInfo.getPrice(), Currency.GOLD.getValue());
        //reward
        logService.reward(IdUtils.memberId(globalId), id, singleResult.getRewards());

        return CommonVO.success()
                .append("rewards", singleResult.getRewards());
    }

    private GiInfo queryRuleInfo(int id) {
        return giInfoRepository.get(id);
    }

    /**
     * Records are keyed memberId@activityId; a missing one is saved with rank, recharge and cost
     * at zero and -1 as creation time, so callers always receive a record.
     */
    private GiMbrsData queryMemberData(Long memberId, int id) {
        GiMbrsData giMbrsData = giMbrsDataRepository.findByIdReadOnly(memberId + "@" + id);
        if (giMbrsData == null) {
            giMbrsData = new GiMbrsData(id, memberId, 0, 0, 0, -1L);
            save(giMbrsData);
        }
        return giMbrsData;
    }

    /**
     * Passes when the activity window is open and either days is zero or less or the member is
     * within days of the creation time; with days 7 that is up to creation time plus 604,800,000
     * ms.
     */
    private boolean checkTime(GiInfo giInfo, GiMbrsData giMbrsData) {
        if (checkTime(giInfo)) {
            return giInfo.getDays() <= 0 || (giMbrsData.getTimeCreate() + TimeUnit.DAYS.toMillis(giInfo.getDays())) >= timesService.getTime();
        }
        return false;
    }

    private boolean checkTime(GiInfo giInfo) {
        // Start or end times of zero or less leave that side of the window open.
        long currTime = timesService.getTime();
        return (giInfo.getStartTime() <= 0 || currTime >= giInfo.getStartTime())
                && (giInfo.getEndTime() <= 0 || currTime <= giInfo.getEndTime());
    }

    public void sumRecharge(Long member, int value) {
        // Every registered activity is visited; getting the record first also creates it, and
        // activities outside either window are skipped.
        for (int id : giInfoRepository.ids()) {
            GiInfo giInfo = queryRuleInfo(id);
            GiMbrsData giMbrsData = queryMemberData(member, id);
            if (!checkTime(giInfo, giMbrsData)) {
                continue;
            }
            giDao.updateGiRecharge(member, id, value);
        }
    }

    /**
     * Mirrors sumRecharge, adding to the cost total instead.
     */
    public void sumCost(Long member, int value) {
        for (int id : giInfoRepository.ids()) {
            GiInfo giInfo = queryRuleInfo(id);
            GiMbrsData giMbrsData = queryMemberData(member, id);
            if (!checkTime(giInfo, giMbrsData)) {
                continue;
            }
            giDao.updateGiCost(member, id, value);
        }
    }

    public void updateMemberDataCreateTime(Long memberId, long currTime) {
        for (int id : giInfoRepository.ids()) {
            GiInfo giInfo = queryRuleInfo(id);
            if (!checkTime(giInfo)) {
                continue;
            }
            // Activities without a day limit need no creation time.
            if (giInfo.getDays() <= 0) {
                continue;
            }
            GiMbrsData giMbrsData = queryMemberData(memberId, id);
            // Only the first creation time is kept; a record already holding a time is not
            // changed.
            if (giMbrsData.getTimeCreate() == -1) {
                giDao.updateGiCreateTime(memberId, id, currTime);
            }
        }
    }
}
