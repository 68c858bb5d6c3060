/*
 * Runs per-member forge events configured in the infos map, which ForgeTemplateService fills. A
 * member's progress in one event is a ForgeDTO keyed by the string memberId@id, holding tickets,
 * forge counts and the claimed item ids. buy spends gold to add tickets, forge checks the cap and
 * the ticket balance before handing the times to the DAO, and takeReward claims an item once
 * counts reaches its id. main, forge, buy, takeReward and incTickets call check first, and rewards
 * go out through SafeBoxProcessor.
 */
package com.mimetia.h5g.forge;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.forge.aggr.ForgeDTO;
import com.mimetia.h5g.forge.aggr.ForgeInfo;
import com.mimetia.h5g.forge.aggr.ForgeItem;
import com.mimetia.h5g.forge.aggr.ForgeVo;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.thunder.service.FusionService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForgeService {


    @Autowired
    private ForgeDao forgeDao;

    @Autowired
    private TimesService timesService;

    @Autowired
    private SafeBoxProcessor safeBoxProcessor;


    @Autowired
    private TemplateService templateService;

    @Autowired
    private FusionService fusionService;

    @Autowired
    private LuckDrawService luckDrawService;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    /**
     * Maps event id to its configuration. It is a plain HashMap, filled through getInfos by
     * ForgeTemplateService.init and then read by request handling.
     */
    private Map<Integer, ForgeInfo> infos = new HashMap<>();

    public Map<Integer, ForgeInfo> getInfos() {
        return infos;
    }

    /**
     * Builds the view from the event config, the member's tickets and counts, and each item's
     * display reward and claim status. getStatus2 reuses the dto already loaded here.
     */
    public CommonVO main(long memberId, int id) {
        String message = check(memberId, id);
        if (null != message) {
            return CommonVO.unsuccess(message);
        }
        ForgeInfo info = infos.get(id);

        ForgeDTO dto = getDto(memberId, id);

        ForgeVo vo = new ForgeVo(id, dto.getTickets(), dto.getCounts(), info.getMaxCounts(), info.getShopId(), info.getSwapId(), info.getFusionId(), info.getTicket(), info.getJump(), info.getPrice());

        info.getItems().forEach((k, v) -> {
            vo.getItems().put(k, v.getItem());
            vo.getStatus().put(k, getStatus2(memberId, id, k, dto));
        });

        // dealM1 runs after the view object is built, so its effects are not part of this
        // response.
        dealM1(memberId, id);

        return CommonVO.success(vo);
    }

    /**
     * Only for event 1: a positive amount returned by luckDrawService.findAmount for 13250 is
     * passed to fusionService.dealM1.
     */
    private void dealM1(long memberId, int id) {
        if (id == 1) {
            int amount = luckDrawService.findAmount(memberId, 13250, 1);
            if (amount > 0) {
                fusionService.dealM1(memberId, 2, 4, amount);
            }
        }
    }

    public CommonVO forge(long memberId, int id, int times) {

        // Zero or negative times would otherwise pass both the cap and ticket checks and reach the
        // DAO.
        if (times <= 0) {
            return CommonVO.unsuccess("times error");
        }

        String message = check(memberId, id);
        if (null != message) {
            return CommonVO.unsuccess(message);
        }
        ForgeInfo info = infos.get(id);
        ForgeDTO dto = getDto(memberId, id);

        // For example, counts 8, times 3 and maxCounts 10 give 11 > 10, so the request is
        // rejected.
        if (dto.getCounts() + times > info.getMaxCounts()) {
            return CommonVO.unsuccess("over error");
        }

        if (times > dto.getTickets()) {
            return CommonVO.unsuccess("tickets error");
        }

        forgeDao.forge(memberId + "@" + id, times);
        return CommonVO.success();
    }

    /**
     * Buying tickets also counts against maxCounts: counts plus amount may not exceed it, so
     * tickets cannot be bought beyond the remaining forges.
     */
    public CommonVO buy(long memberId, int id, int amount) {
        if (amount <= 0) {
            return CommonVO.unsuccess("amount error");
        }

        String message = check(memberId, id);
        if (null != message) {
            return CommonVO.unsuccess(message);
        }
        ForgeInfo info = infos.get(id);
        ForgeDTO dto = getDto(memberId, id);

        if (dto.getCounts() + amount > info.getMaxCounts()) {
            return CommonVO.unsuccess("amount over error");
        }

        // Computed in int; for example, price 50 and amount 3 give 150.
        int sumPrice = info.getPrice() * amount;

        MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        // A missing account is acceptable only when the total price is zero.
        if (memberAccount == null && sumPrice > 0) {
            return CommonVO.unsuccess("errorCurrency");
        }

        // withdraw receives the price as a string. A null record is treated as a failed
        // withdrawal, which again fails the purchase only for a positive price.
        BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(sumPrice), null, timesService.getTime());

        if (bigAccountingRecord == null && sumPrice > 0) {
            return CommonVO.unsuccess("errorCurrency");
        }
        // The account is saved before the trade message and the ticket increment, so the
        // withdrawal is persisted even if a later step throws.
        if (memberAccount != null) {
            memberGoldAccountRepository.update(memberAccount);
        }


        // The reported deduction is the record's accounting amount negated, or "0" when no
        // withdrawal record exists. Integer.valueOf throws if that amount is not an integer
        // string.
        String deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        safeBoxProcessor.trade(memberId, deduct, id, -1, -1, 1, 1, sumPrice, "forgeDraw");

        forgeDao.incTicket(memberId + "@" + id, amount);

        return CommonVO.success();
    }

    /**
     * itemId doubles as the forge-count threshold: item 5 becomes claimable once counts reaches 5,
     * provided it is not already in tooks.
     */
    public CommonVO takeReward(long memberId, int id, int itemId) {
        String message = check(memberId, id);
        if (null != message) {
            return CommonVO.unsuccess(message);
        }
        ForgeInfo info = infos.get(id);
        ForgeItem item = info.getItems().get(itemId);
        if (item == null) {
            return CommonVO.unsuccess("status error");
        }
        // getStatus reloads the record instead of reusing one, and only status 1 (reached and
        // unclaimed) proceeds.
        int status = getStatus(memberId, id, itemId);
        if (1 != status) {
            return CommonVO.unsuccess("status error");
        }
        // The claim is recorded before the reward is sent.
        forgeDao.takeReward(memberId + "@" + id, itemId);

        sendReward(memberId, item.getType(), item.getTid(), item.getAmount());

        // Because && binds tighter than ||, this matches type 1 with amount 0, or any type 3 item.
        if (item.getType() == 1 && item.getAmount() == 0 || item.getType() == 3) {
            fusionService.incByDrawOrFusion(memberId, 2, item.getType(), item.getTid(), item.getAmount());
        }

        return CommonVO.success();
    }

    /**
     * Wraps one merged item locator in a RewardsListSMO tagged FORGE and addressed to the member's
     * global id for ChannelConstant.ALL, with setSendWs(true). It then hands the message to
     * safeBoxProcessor.cdBoxReward.
     */
    private void sendReward(long memberId, int type, int tid, int amount) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        uil.setMerge(true);
        allItems.add(uil);
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
                templateService.getiItemDisplayMap());

        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.FORGE.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        safeBoxProcessor.cdBoxReward(rewardsListSMO);
    }

    /**
     * Returns null when the event exists and the current time lies within startTime to endTime
     * (both bounds inclusive); otherwise it returns an error string. memberId is not used.
     */
    private String check(long memberId, int id) {
        ForgeInfo info = infos.get(id);
        if (info == null) {
            return "info null";
        }
        if (timesService.getTime() < info.getStartTime() || timesService.getTime() > info.getEndTime()) {
            return "time error";
        }
        return null;
    }

    /**
     * Returns silently when check fails. getDto is called only so that the record exists before
     * the DAO increments it.
     */
    public void incTickets(long memberId, int id, int tickets) {
        String message = check(memberId, id);
        if (null != message) {
            return;
        }
        getDto(memberId, id);
        forgeDao.incTicket(memberId + "@" + id, tickets);
    }

    /**
     * Keyed by memberId@id; for example, member 42 and event 1 give "42@1". A missing record is
     * created and saved before it is returned.
     */
    private ForgeDTO getDto(long memberId, int id) {
        ForgeDTO dto = forgeDao.find(memberId + "@" + id);
        if (null == dto) {
            dto = new ForgeDTO(memberId + "@" + id, memberId, id);
            forgeDao.save(dto);
        }
        return dto;
    }

    /**
     * Follows the same rules as getStatus2 but loads the record itself and never creates it, so a
     * member without a record gets 0.
     */
    private int getStatus(long memberId, int id, int itemId) {
        ForgeDTO dto = forgeDao.find(memberId + "@" + id);
        if (dto != null) {
            if (dto.getTooks().contains(itemId)) {
                return 2;
            } else {
                if (dto.getCounts() >= itemId) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /*当前状态 0: 无法领取  1:  可以领取 2  已领取*/
    public int getStatus2(long memberId, int id, int itemId, ForgeDTO dto) {
        // A null dto gives 0. A claimed id returns 2 even when counts is high; otherwise counts
        // must be at least itemId to return 1.
        if (dto != null) {
            if (dto.getTooks().contains(itemId)) {
                return 2;
            } else {
                if (dto.getCounts() >= itemId) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
