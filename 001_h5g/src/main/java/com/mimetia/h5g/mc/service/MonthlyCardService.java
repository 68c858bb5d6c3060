/*
 * Keeps each member's monthly card and decides what they may do with it. resetMonthlyCard runs on
 * a purchase: it records the paid amount and the day window, stores the gold from the first reward
 * and grants that reward. getAction checks the stored card against the template price, the day
 * window and the claim progress, and returns BUY, TAKEN or TAKE; status and takeReward both build
 * on that answer. The shared state is the repository's MonthlyCard, whose progress is a
 * comma-separated list of yyyyMMdd days already claimed. Writes go through ProcessExecuter, while
 * reads use the read-only lookup.
 */
package com.mimetia.h5g.mc.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.mc.aggr.ActionEnum;
import com.mimetia.h5g.mc.aggr.MonthlyCard;
import com.mimetia.h5g.mc.aggr.MonthlyCardReward;
import com.mimetia.h5g.mc.aggr.RewardResult;
import com.mimetia.h5g.mc.aggr.StatusResult;
import com.mimetia.h5g.mc.msg.MonthlyCardProcessor;
import com.mimetia.h5g.mc.repo.MonthlyCardRepository;
import com.mimetia.h5g.smo.mc.MonthlyCardRewardSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonthlyCardService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private MonthlyCardRepository monthlyCardRepository;
    @Autowired
    private MonthlyCardRewardTemplateService monthlyCardRewardTemplateService;
    @Autowired
    private MonthlyCardProcessor monthlyCardProcessor;
    /**
     * Clock for all "now" values here, so day checks follow this service's time rather than the
     * machine's own clock.
     */
    @Autowired
    private TimesService timesService;
    @Autowired
    private TemplateService templateService;

    /**
     * Returns the start and end of a card bought now, as epoch millis: the current time plus the
     * template's availableTime in days. The zone offset is taken from the real clock's current
     * moment and applied to both ends.
     */
    private Pair<Long, Long> getTime() {
        LocalDateTime purchaseTime = LocalDateTime.ofInstant(new Date(timesService.getTime()).toInstant(), ZoneId.systemDefault());
        LocalDateTime expireTime = purchaseTime.plusDays(monthlyCardRewardTemplateService.getFirstMonthlyCardReward().getAvailableTime());
        ZoneOffset zoneOffset = ZoneOffset.systemDefault().getRules().getOffset(LocalDateTime.now());
        return Pair.of(purchaseTime.toInstant(zoneOffset).toEpochMilli(), expireTime.toInstant(zoneOffset).toEpochMilli());
    }

    /**
     * Builds a one-entry reward, with kind as the item type, itemId as its id and time as its
     * amount. The display data is resolved from the template display map; memberId plays no part
     * in the result.
     */
    public RewardResult getReward(Long memberId, int kind, int itemId, int time) {
        RewardResult rewardResult = new RewardResult();

        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(kind);
        uniformItemLocator.setTypeId(itemId);
        uniformItemLocator.setAmount(time);
        rewardResult.getItems().add(uniformItemLocator);

        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        rewardResult.getItemDisplayResult().addResult(singleResult);
        return rewardResult;
    }

    /**
     * Sums the gold in a reward's display list. Only "prop" entries whose prop template script
     * equals the GOLD currency descriptor count, each adding amount times scriptParameter; 3 props
     * with parameter 100 add 300. A pid with no template throws, which the callers catch.
     */
    public int getGold(RewardResult rewardResult) {
        int gold = 0;
        List<RewardVo> rewards = rewardResult.getItemDisplayResult().getRewards();
        for (RewardVo reward : rewards) {
            if ("prop".equals(reward.getType())) {
                RewardOfPropVo prop = (RewardOfPropVo) reward.getData();
                PropArchiveBean propArchiveBean = templateService.getPropArchiveBeanMap().get(prop.getPid());
                if (Currency.GOLD.getDesc().equals(propArchiveBean.getScript())) {
                    gold += (prop.getAmount() * propArchiveBean.getScriptParameter());
                }
            }
        }
        return gold;
    }

    /**
     * Restarts the card for a purchase: it clears progress, opens a new window from now, stores
     * the rounded amount and sets gold to the first reward's gold, so earlier gold is not kept.
     */
    public void resetMonthlyCard(Long globalId, double amount) {

        ProcessExecuter.execute(() -> {

            RewardResult rewardResult = null;
            try {
                MonthlyCard monthlyCard = monthlyCardRepository.findById(IdUtils.memberId(globalId));
                if (monthlyCard == null) {
                    // A new card is stored at once with empty progress and zero values, then
                    // overwritten by the second put below.
                    monthlyCard = new MonthlyCard(IdUtils.memberId(globalId), StringUtils.EMPTY, 0.0, 0, 0L, 0L);
                    monthlyCardRepository.put(monthlyCard);
                }

                monthlyCard.setProgress(StringUtils.EMPTY);

                //初始化时间
                Pair<Long, Long> time = getTime();
                monthlyCard.setPurchaseTime(time.getLeft());
                monthlyCard.setExpireTime(time.getRight());

                //初始化金额
                double monthlyCardAmount = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
                monthlyCard.setAmount(monthlyCardAmount);

                int gold = 0;
                try {
                    // Type 4 with the template's firstReward id and amount 1. If this step fails,
                    // gold stays 0 and the card is still saved.
                    rewardResult = getReward(IdUtils.memberId(globalId), 4,
                            monthlyCardRewardTemplateService.getFirstMonthlyCardReward().getFirstReward(), 1);
                    gold = getGold(rewardResult);
                } catch (Exception e) {
                    logger.error("globalId:{} memberId:{} amount:{} gold get first reward failure",
                            globalId, IdUtils.memberId(globalId), amount, e);
                }
                monthlyCard.setGold(gold);
                monthlyCardRepository.put(monthlyCard);
            } catch (Exception e) {
                logger.error("update globalId:{} memberId:{} amount:{} failure",
                        globalId, IdUtils.memberId(globalId), amount, e);
            }

            //发送首次充值奖励
            if (rewardResult != null) {
                sendReward(globalId, rewardResult, Boolean.TRUE);
                monthlyCardProcessor.monthlyCardHint(IdUtils.memberId(globalId), 1);
            }
        });
    }

    /**
     * 通知红点
     */
    public void updateMonthlyCardHints(Long memberId) {
        MonthlyCard monthlyCard = findByMemberId(memberId);
        ActionEnum action = getAction(monthlyCard);
        if (ActionEnum.TAKEN.equals(action)) {
            monthlyCardProcessor.monthlyCardHint(memberId, 0);
        } else {
            monthlyCardProcessor.monthlyCardHint(memberId, 1);
        }
    }

    /**
     * Appends progress to the stored list and adds gold to the running total, creating the card if
     * it is absent. Passing "B" to a card with progress "A" gives "A,B"; an empty list just takes
     * the value.
     */
    public void updateMonthlyCard(Long memberId, String progress, int gold) {
        ProcessExecuter.execute(() -> {
            try {
                MonthlyCard monthlyCard = monthlyCardRepository.findById(memberId);
                if (monthlyCard == null) {
                    monthlyCard = new MonthlyCard(memberId, StringUtils.EMPTY, 0.0, 0, 0L, 0L);
                    monthlyCardRepository.put(monthlyCard);
                }

                if (StringUtils.isEmpty(monthlyCard.getProgress())) {
                    monthlyCard.setProgress(progress);
                } else {
                    monthlyCard.setProgress(monthlyCard.getProgress() + "," + progress);
                }
                monthlyCard.setGold(monthlyCard.getGold() + gold);
                monthlyCardRepository.put(monthlyCard);
            } catch (Exception e) {
                logger.error("update memberId:{} progress:{}, gold:{} failure",
                        memberId, progress, gold, e);
            }
        });
    }

    /**
     * 发放奖励
     */
    public void sendReward(Long globalId, RewardResult rewardResult, boolean notify) {
        //发放奖励
        MonthlyCardRewardSMO smo = new MonthlyCardRewardSMO();
        smo.setGlobalId(globalId);
        smo.setUniformItemResultSMO(new UniformItemResultSMO(
                UniformItemSource.MONTHLY_CARD_REWARD.name(),
                rewardResult.getItems(), rewardResult.getItemDisplayResult().getRandomItems()));
        smo.setNotify(notify);
        monthlyCardProcessor.monthlyCardReward(smo);
    }

    /**
     * Never returns null: a member with no stored card gets an unsaved zero card, which getAction
     * reports as BUY.
     */
    public MonthlyCard findByMemberId(Long memberId) {
        MonthlyCard monthlyCard = monthlyCardRepository.findByIdReadOnly(memberId);
        if (monthlyCard != null) {
            return monthlyCard;
        }
        return new MonthlyCard(memberId, StringUtils.EMPTY, 0.0, 0, 0L, 0L);
    }

    /**
     * Falls back to "0" when no template exists, so checkAmount then compares against zero.
     */
    private String getMonthlyCardMoney() {
        MonthlyCardReward monthlyCardReward = monthlyCardRewardTemplateService.getFirstMonthlyCardReward();
        if (monthlyCardReward == null) {
            logger.warn("get monthly card money failure,reason monthlyCardReward not found");
            return "0";
        }
        return monthlyCardReward.getMoney();
    }

    /**
     * 校验账号充值金额是否足够
     */
    private boolean checkAmount(double amount) {
        // 100.00 == 100
        if (new BigDecimal(getMonthlyCardMoney()).setScale(2, RoundingMode.HALF_UP)
                .equals(new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * 校验账号是否可以领取
     */
    private boolean checkAvailableTime(long purchaseTime, long expireTime) {
        // Zero times mark a card that was never bought.
        if (purchaseTime == 0L && expireTime == 0L) {
            return Boolean.FALSE;
        }

        ZoneOffset zoneOffset = ZoneOffset.systemDefault().getRules().getOffset(LocalDateTime.now());
        LocalDateTime now = LocalDateTime.ofInstant(new Date(timesService.getTime()).toInstant(), ZoneId.systemDefault());
        long nowTime = now.toInstant(zoneOffset).toEpochMilli();

        //购买日
        if (getDay(purchaseTime) <= getDay(nowTime)) {
            if (getDay(nowTime) < getDay(expireTime)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Parses the comma list into day numbers, returning an empty list for empty progress. A
     * non-numeric entry throws NumberFormatException.
     */
    private List<Integer> getProgress(String progress) {
        List<Integer> list = new ArrayList<>();
        if (StringUtils.isEmpty(progress)) {
            return list;
        }
        String[] lvs = progress.split(",");
        for (String lv : lvs) {
            list.add(Integer.valueOf(lv));
        }
        return list;
    }

    /**
     * 当前日期
     */
    private int getToday() {
        // Today as a yyyyMMdd integer in the system zone, taken from the service clock; it is the
        // value stored in progress.
        LocalDateTime now = LocalDateTime.ofInstant(new Date(timesService.getTime()).toInstant(), ZoneId.systemDefault());
        return Integer.valueOf(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
    }

    /**
     * 获取时间 yyyyMMdd
     */
    private int getDay(long time) {
        // Converts epoch millis to a yyyyMMdd integer in the system zone.
        LocalDateTime now = LocalDateTime.ofInstant(new Date(time).toInstant(), ZoneId.systemDefault());
        return Integer.valueOf(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
    }

    /**
     * Checks run in order: amount, then the time window, then whether today is already in
     * progress. The first failing check decides the answer, so an expired card reports BUY even if
     * today was claimed.
     */
    public ActionEnum getAction(MonthlyCard monthlyCard) {
        //校验充值金额
        if (!checkAmount(monthlyCard.getAmount())) {
            logger.warn("memberId:{} current amount:{} not enough {}", monthlyCard.getId(), monthlyCard.getAmount(), getMonthlyCardMoney());
            return ActionEnum.BUY;
        }
        //校验过期时间
        if (!checkAvailableTime(monthlyCard.getPurchaseTime(), monthlyCard.getExpireTime())) {
            logger.warn("memberId:{} is expire", monthlyCard.getId());
            return ActionEnum.BUY;
        }

        //校验是否已经领取过
        List<Integer> progress = getProgress(monthlyCard.getProgress());
        if (progress.contains(getToday())) {
            logger.warn("memberId:{} is token", monthlyCard.getId());
            return ActionEnum.TAKEN;
        }
        //可以领取
        return ActionEnum.TAKE;
    }

    /**
     * 本次-总共可以得到的元宝
     */
    private int getTotalGold(MonthlyCard monthlyCard) {
        // The result is the gold already recorded plus the daily reward's gold times the claims
        // left. With 300 stored, 30 days, 5 claimed and 100 per day, it gives 300 + 100 × 25 =
        // 2800.
        int totalGold = monthlyCard.getGold();
        MonthlyCardReward monthlyCardReward = monthlyCardRewardTemplateService.getFirstMonthlyCardReward();
        if (monthlyCardReward == null) {
            return totalGold;
        }
        //可以领取的数量
        int times = monthlyCardReward.getAvailableTime() - getProgress(monthlyCard.getProgress()).size();
        // Clamped so a progress list longer than availableTime does not subtract gold.
        if (times < 0) {
            times = 0;
        }
        try {
            RewardResult rewardResult = getReward(monthlyCard.getId(), 4,
                    monthlyCardRewardTemplateService.getFirstMonthlyCardReward().getSecondReward(), 1);
            int gold = getGold(rewardResult);
            totalGold = totalGold + gold * times;
        } catch (Exception e) {
            logger.error("memberId:{} get total gold secondReward gold failure", monthlyCard.getId(), e);
        }
        return totalGold;
    }

    public StatusResult status(long globalId) {
        StatusResult result = new StatusResult();
        Long memberId = IdUtils.memberId(Long.valueOf(globalId));
        result.setMemberId(memberId);
        MonthlyCard monthlyCard = findByMemberId(memberId);

        result.setAction(getAction(monthlyCard).name());

        //当前已经获取元宝
        result.setGold(monthlyCard.getGold());
        //总共可获得的元宝
        result.setTotalGold(getTotalGold(monthlyCard));


        //购买时间和结束时间为0时，按当前时间计算
        if (monthlyCard.getPurchaseTime() == 0 && monthlyCard.getExpireTime() == 0) {
            Pair<Long, Long> time = getTime();
            result.setPurchaseTime(getDay(time.getLeft()));
            result.setExpireTime(getDay(time.getRight()));
        } else {
            result.setPurchaseTime(getDay(monthlyCard.getPurchaseTime()));
            result.setExpireTime(getDay(monthlyCard.getExpireTime()));
        }
        return result;
    }


    /**
     * Grants today's daily reward and returns its display list, or returns null when the action is
     * not TAKE, the template or its pack is missing, or granting throws.
     */
    public List<RewardVo> takeReward(Long globalId) {
        MonthlyCard monthlyCard = findByMemberId(IdUtils.memberId(globalId));
        ActionEnum action = getAction(monthlyCard);
        if (!ActionEnum.TAKE.equals(action)) {
            logger.warn("globalId:{} memberId:{} current action:{} no take", globalId, IdUtils.memberId(globalId), action.name());
            return null;
        }

        MonthlyCardReward monthlyCardReward = monthlyCardRewardTemplateService.getFirstMonthlyCardReward();
        if (monthlyCardReward == null) {
            logger.warn("globalId:{} memberId:{} monthly card reward not found", globalId, IdUtils.memberId(globalId));
            return null;
        }
        //校验模板是否存在
        if (!templateService.getPackArchiveBeanMap().containsKey(monthlyCardReward.getSecondReward())) {
            logger.warn("globalId:{} memberId:{} pack:{} template not found", globalId, IdUtils.memberId(globalId), monthlyCardReward.getSecondReward());
            return null;
        }

        try {
            RewardResult rewardResult = getReward(IdUtils.memberId(globalId), 4,
                    monthlyCardRewardTemplateService.getFirstMonthlyCardReward().getSecondReward(), 1);

            //更新领取状态 记录进度
            updateMonthlyCard(IdUtils.memberId(globalId), String.valueOf(getToday()), getGold(rewardResult));

            //发放奖励
            sendReward(globalId, rewardResult, Boolean.FALSE);
            // Hint 0 because today's reward is now taken, matching what updateMonthlyCardHints
            // reports for TAKEN.
            monthlyCardProcessor.monthlyCardHint(IdUtils.memberId(globalId), 0);
            return rewardResult.getItemDisplayResult().getRewards();
        } catch (Exception e) {
            logger.error("globalId:{} memberId:{} take reward failure", globalId, IdUtils.memberId(globalId), e);
            return null;
        }
    }

}
