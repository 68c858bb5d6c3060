/*
 * Runs a per-member return campaign from one shared config object (returnerInfo) and one stored
 * record per member (ReturnerDto). login() creates or resets the record after a long absence, and
 * every other action first passes preCheck(), which needs the config, the record and a time still
 * before the record's endTime. The features are daily sign-in gifts, a three-track season card
 * driven by a score, task groups delegated to taskRService, ticket draws, a weekly mall paid in
 * gold, and direct-charge orders that orderSuccess() settles later. Every reward is wrapped in a
 * RewardsListSMO and handed to returnerProcessor.cdBoxReward.
 */
package com.mimetia.h5g.returner.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.returner.dao.ReturnerDao;
import com.mimetia.h5g.returner.dto.ReturnerDto;
import com.mimetia.h5g.returner.info.ChargeInfo;
import com.mimetia.h5g.returner.info.MallGoodInfo;
import com.mimetia.h5g.returner.info.ReturnerInfo;
import com.mimetia.h5g.returner.info.SeasonCardLevelInfo;
import com.mimetia.h5g.returner.msg.ReturnerProcessor;
import com.mimetia.h5g.returner.vo.ChargeVo;
import com.mimetia.h5g.returner.vo.MallGoodVo;
import com.mimetia.h5g.returner.vo.SeasonCardItemVo;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 召回功能
 */
@Service
public class ReturnerService {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private TimesService timesService;
    @Autowired
    private ReturnerDao returnerDao;
    @Autowired
    private ReturnerProcessor returnerProcessor;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    private RandomPackFollowService randomPackFollowService;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private TaskRService taskRService;

    /**
     * Source tag passed to taskRService when listing tasks and taking task rewards.
     */
    private static final String SOURCE = "returner";

    /**
     * Days are formatted as yyyyMMdd and parsed as int, so a later calendar day is always a larger
     * number. FastDateFormat is thread-safe and can be shared.
     */
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * Campaign config shared by every request on this singleton. While it is null, preCheck fails
     * with "no info" and login never creates records.
     */
    private ReturnerInfo returnerInfo = null;

    /**
     * Each call reads the record from the DAO again, so each preCheck call sees the stored state
     * at that moment.
     */
    private ReturnerDto findDto(long memberId) {
        return returnerDao.findDto(memberId);
    }

    public ReturnerInfo getReturnerInfo() {
        return returnerInfo;
    }

    /**
     * Records that already exist keep their stored endTime, but levels, gifts, prices, goods and
     * task group ids are read live from whatever config is set here.
     */
    public void setReturnerInfo(ReturnerInfo returnerInfo) {
        this.returnerInfo = returnerInfo;
    }

    /**
     * Starts a fresh campaign window for the member. endTime is now plus overDays whole days, for
     * example overDays 14 gives now + 14 * 86,400,000 = now + 1,209,600,000 ms, and the 24L keeps
     * the product in long. Needs returnerInfo to be non-null.
     */
    public ReturnerDto initDto(long memberId) {
        ReturnerDto dto = new ReturnerDto();
        dto.setId(memberId);
        dto.setLoginDays(1);
        dto.setLastLoginDay(Integer.parseInt(DAY_FORMAT.format(timesService.getTime())));
        dto.setStartTime(timesService.getTime());
        dto.setEndTime(timesService.getTime() + returnerInfo.getOverDays() * 24L * 3600L * 1000L);
        returnerDao.saveDto(dto);
        // Task progress in the day, week and challenge groups is removed so the new window starts
        // with empty tasks.
        taskRService.deleteDto(memberId, returnerInfo.getDayTaskGroupId());
        taskRService.deleteDto(memberId, returnerInfo.getWeekTaskGroupId());
        taskRService.deleteDto(memberId, returnerInfo.getChallengeTaskGroupId());
        return dto;
    }

    /**
     * Returns (error, record), with exactly one side non-null. The errors are "no info" with no
     * config, "no data" with no record, and "over time" once now is past endTime.
     */
    private Pair<String, ReturnerDto> preCheck(long memberId) {
        if (returnerInfo == null) {
            return Pair.of("no info", null);
        }
        ReturnerDto dto = findDto(memberId);
        if (dto == null) {
            return Pair.of("no data", null);
        }
        // The comparison is strict, so a request at exactly endTime is still accepted.
        if (timesService.getTime() > dto.getEndTime()) {
            return Pair.of("over time", null);
        }
        return Pair.of(null, dto);
    }

    /**
     * lastLogin is the previous login in milliseconds. A gap longer than deleteDays days, after
     * the campaign startTime, re-creates the record. For example, deleteDays 7 needs a gap above
     * 604,800,000 ms. A lastLogin of 0 or less never triggers it.
     */
    public void login(long memberId, long lastLogin) {
        if (returnerInfo != null && lastLogin > 0
                && timesService.getTime() - lastLogin > 24 * 3600 * 1000L * returnerInfo.getDeleteDays()
                && timesService.getTime() > returnerInfo.getStartTime()) {
            initDto(memberId);
        }
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return;
        }
        // Read after a possible initDto, so a brand new record is seen here with loginDays 1 and
        // lastLoginDay today.
        ReturnerDto dto = preCheck(memberId).getValue();
        int today = Integer.parseInt(DAY_FORMAT.format(timesService.getTime()));
        // Counts at most one login per calendar day. Today is passed with the increment so later
        // logins on the same day compare equal and skip it.
        if (today > dto.getLastLoginDay()) {
            returnerDao.incLoginDays(memberId, today);
        }
    }

    /**
     * Reports progress only and changes nothing.
     */
    public CommonVO signMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        return CommonVO.success().append("signDays", dto.getSignDays()).append("loginDays", dto.getLoginDays())
                .append("pics", returnerInfo.getPics());
    }

    /**
     * One gift can be claimed for every login day not yet signed. For example, loginDays 3 and
     * signDays 1 allow a claim.
     */
    public CommonVO takeSignReward(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        // Each call consumes one unclaimed day, so a member who logged in on several days claims
        // them one call at a time.
        if (dto.getLoginDays() <= dto.getSignDays()) {
            return CommonVO.unsuccess("no reward");
        }
        // dto still holds the old signDays, so the gift index is the pre-increment count. In the
        // example it sends signGiftIds[1] and signDays becomes 2. signGiftIds needs an entry for
        // each index up to loginDays - 1.
        returnerDao.incSignDays(memberId);
        sendReward(memberId, 4, returnerInfo.getSignGiftIds().get(dto.getSignDays()), 1);
        return CommonVO.success();
    }

    /**
     * Grants one item locator (type, template id, amount, merged). Display data resolved from the
     * template map supplies the random-item list sent along with it.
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
        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        // The global id is built for the member on ChannelConstant.ALL.
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.RETURNER.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        returnerProcessor.cdBoxReward(rewardsListSMO);
    }

    /**
     * Builds one list per track: 1 normal, 2 ad and 3 vip. Each list has an entry per configured
     * level. The stored state of each entry is looked up by the level's score and then passed
     * through status().
     */
    public CommonVO seasonCardMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        List<SeasonCardItemVo> normals = returnerInfo.getLevels().values().stream()
                .map(k -> {
                    int status = status(dto.getSeasonCardNormals().get(k.getScore()), 1, dto.getSeasonCardScore(), k.getScore(), dto.getSeasonCardVip());
                    return new SeasonCardItemVo(1, k.getScore(), k.getNormals(), status);
                }).collect(Collectors.toList());
        List<SeasonCardItemVo> ads = returnerInfo.getLevels().values().stream()
                .map(k -> {
                    int status = status(dto.getSeasonCardADs().get(k.getScore()), 2, dto.getSeasonCardScore(), k.getScore(), dto.getSeasonCardVip());
                    return new SeasonCardItemVo(2, k.getScore(), k.getAds(), status);
                }).collect(Collectors.toList());
        List<SeasonCardItemVo> vips = returnerInfo.getLevels().values().stream()
                .map(k -> {
                    int status = status(dto.getSeasonCardVips().get(k.getScore()), 3, dto.getSeasonCardScore(), k.getScore(), dto.getSeasonCardVip());
                    return new SeasonCardItemVo(3, k.getScore(), k.getVips(), status);
                }).collect(Collectors.toList());
        return CommonVO.success().
                append("score", dto.getSeasonCardScore()).
                append("vip", dto.getSeasonCardVip()).
                append("price", returnerInfo.getPrice()).
                append("normals", normals).
                append("ads", ads).
                append("vips", vips).
                append("pics", returnerInfo.getPassPic());
    }

    /**
     * 0不能领取，1可以领取，2已领取
     */
    public int status(Integer status, int type, int currentScore, int score, int vip) {
        // A level with no stored state counts as 0. A stored 2 (claimed) passes every rule below
        // unchanged and is returned as 2.
        if (status == null) {
            status = 0;
        }
        // Normal track: becomes claimable once the current score reaches the level score. For
        // example, score 100 with currentScore 120 gives 1.
        if (type == 1 && status == 0 && score <= currentScore) {
            status = 1;
        }
        if (type == 2 && status == 1 && score <= currentScore) {
            status = 1;
        }
        // Ad track: a stored 1 means the ad was watched, and it only stays claimable once the
        // score is reached. With a level score of 100 and currentScore 80, a stored 1 is reported
        // as 0. A stored 0 (no ad watched) stays 0.
        if (type == 2 && status == 1 && score > currentScore) {
            status = 0;
        }
        // Vip track: needs both the score and vip == 1. A vip value other than 1 never unlocks it.
        if (type == 3 && status == 0 && score <= currentScore && vip == 1) {
            status = 1;
        }
        return status;
    }

    /**
     * Only opens a payment order of type 60 tagged "|returnerSeasonCard|" at the configured price.
     * The vip flag itself is set later by finishBuySeasonCard. A member with vip > 0 is refused.
     */
    public CommonVO buySeasonCard(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        if (dto.getSeasonCardVip() > 0) {
            return CommonVO.unsuccess("bought ago");
        }
        int price = returnerInfo.getPrice();
        // The same generated id serves as both the order's id and its orderId, and is returned to
        // the caller.
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(memberId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(price);
        mallDirectOrderSMO.setType(60);
        mallDirectOrderSMO.setInformation("|returnerSeasonCard|");
        returnerProcessor.createMallDirectOrder(mallDirectOrderSMO);
        return CommonVO.success().append("orderId", orderId);
    }

    /**
     * Sets the vip flag through the DAO. It does nothing without an active record or when vip is
     * already above 0, so repeated calls leave a single purchase. Errors are silent because
     * nothing is returned.
     */
    public void finishBuySeasonCard(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return;
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        if (dto.getSeasonCardVip() > 0) {
            return;
        }
        returnerDao.buySeasonCard(memberId);
    }

    /**
     * Returns null on success or "errorCurrency". With no gold account, or when withdraw returns
     * null, a positive price fails. A price of 0 or less succeeds without touching the account.
     * The account is saved and the trade reported only when a withdrawal record exists.
     */
    private String deduct(long memberId, int price) {
        MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        if (memberAccount == null && price > 0) {
            return "errorCurrency";
        }
        BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(price), null, timesService.getTime());
        if (bigAccountingRecord == null && price > 0) {
            return "errorCurrency";
        }
        if (bigAccountingRecord == null) {
            return null;
        }
        memberGoldAccountRepository.update(memberAccount);
        // The withdrawn amount is reported negated, so an amount of 50 is sent as "-50".
        String deduct = String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
        returnerProcessor.trade(memberId, deduct, -1, -1, -1, 1, 1, price, "seasonCard");
        return null;
    }

    public CommonVO takeSeasonCardReward(long memberId, int type, int rank) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        // Levels are looked up by rank, while the status maps below are read by the level's score.
        SeasonCardLevelInfo seasonCardLevelInfo = returnerInfo.getLevels().get(rank);
        if (seasonCardLevelInfo == null) {
            return CommonVO.unsuccess("no level");
        }
        // Type 2 picks the ad map and gift, type 3 the vip map and gift, and any other type falls
        // back to the normal ones. status() only unlocks types 1 to 3, so a claim goes through
        // only when the computed state is 1.
        Map<Integer, Integer> statusMap = dto.getSeasonCardNormals();
        int giftId = seasonCardLevelInfo.getNormalGiftId();
        if (2 == type) {
            statusMap = dto.getSeasonCardADs();
            giftId = seasonCardLevelInfo.getAdGiftId();
        } else if (3 == type) {
            statusMap = dto.getSeasonCardVips();
            giftId = seasonCardLevelInfo.getVipGiftId();
        }
        int status = status(statusMap.get(seasonCardLevelInfo.getScore()), type, dto.getSeasonCardScore(), seasonCardLevelInfo.getScore(), dto.getSeasonCardVip());
        if (status != 1) {
            return CommonVO.unsuccess("status error");
        }
        // Marks the level as claimed (2) before sending the gift, so a second request gets "status
        // error".
        returnerDao.updateSeasonCardStatus(memberId, type, rank, 2);
        sendReward(memberId, 4, giftId, 1);
        return CommonVO.success();
    }

    /**
     * 看完广告后记录广告档位状态
     */
    public CommonVO finishAdSeasonCard(long memberId, int rank) {
        // Sets the ad state for the rank to 1. If it is already 1 or 2, it returns success without
        // writing, so a claimed level is never reset to claimable.
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        if (dto.getSeasonCardADs().get(rank) != null && dto.getSeasonCardADs().get(rank) > 0) {
            return CommonVO.success();
        }
        returnerDao.updateSeasonCardStatus(memberId, 2, rank, 1);
        return CommonVO.success();
    }

    /**
     * Adds value to the season card score. It is silently ignored when the member has no active
     * record.
     */
    public void incSeasonCardScore(long memberId, int value) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return;
        }
        returnerDao.incSeasonCardScore(memberId, value);
    }

    public CommonVO taskMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        // finEndTime comes from a further DAO read and equals the record's endTime.
        return CommonVO.success().append("day", taskRService.tasksList(memberId, returnerInfo.getDayTaskGroupId(), SOURCE)).
                append("week", taskRService.tasksList(memberId, returnerInfo.getWeekTaskGroupId(), SOURCE)).
                append("challenge", taskRService.tasksList(memberId, returnerInfo.getChallengeTaskGroupId(), SOURCE)).
                append("finEndTime", findDto(memberId).getEndTime());
    }

    public CommonVO takeTaskReward(long memberId, int groupId, int id) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        // A result of 1 means success. Any other code is returned as the error text, for example
        // "0".
        int ret = taskRService.takeReward(memberId, groupId, id, SOURCE);
        if (1 == ret) {
            return CommonVO.success();
        } else {
            return CommonVO.unsuccess(ret + "");
        }
    }

    public CommonVO doTask(long memberId, int groupId, int id) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        // The group and task ids are passed through as given. The call records an ad or share step
        // for that task.
        taskRService.incADorShare(memberId, groupId, id);
        return CommonVO.success();
    }

    public CommonVO drawMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        // Only reads the config pictures, the jump and the ticket count.
        return CommonVO.success().append("pic", returnerInfo.getAmryPic()).append("jump", returnerInfo.getAmryJump()).append("tickets", dto.getTickets());
    }

    public CommonVO draw(long memberId, int times) {
        // The count is limited to 1 to 10 draws per call. This is checked before any DAO read.
        if (times < 1 || times > 10) {
            return CommonVO.unsuccess("times error");
        }
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        if (dto.getTickets() < times) {
            return CommonVO.unsuccess("Tickets error");
        }
        // Tickets are taken before rolling, as a negative increment of the same count.
        returnerDao.incDrawTickets(memberId, -times);
        Map<Integer, Integer> tidAndAmounts = new HashMap<>();
        for (int i = 0; i < times; i++) {
            // Every roll starts from the same configured gift id. For follow packs the service
            // returns the member's next pack id, so rolls may differ.
            int itemId = returnerInfo.getAmryRandomGiftId();
            if (randomPackFollowService.isFollowPack(itemId)) {
                itemId = randomPackFollowService.updateAndGetNextPid(memberId, itemId);
            }
            // Rolls are grouped by id. For example, three rolls giving A, B, A become {A: 2, B: 1}
            // and are sent in one reward message.
            if (tidAndAmounts.containsKey(itemId)) {
                tidAndAmounts.put(itemId, tidAndAmounts.get(itemId) + 1);
            } else {
                tidAndAmounts.put(itemId, 1);
            }
        }
        sendRewards(memberId, tidAndAmounts);
        return CommonVO.success();
    }

    public void incDrawTicket(long memberId, int value) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return;
        }
        returnerDao.incDrawTickets(memberId, value);
    }

    /**
     * Each id and count becomes a type 5 locator, and the random items of all entries are
     * concatenated into one list.
     */
    private void sendRewards(long memberId, Map<Integer, Integer> tidAndAmounts) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        List<UniformItemLocator> randomItems = new ArrayList<>();
        tidAndAmounts.entrySet().stream().forEach(k -> {
            UniformItemLocator uil = new UniformItemLocator();
            uil.setType(5);
            uil.setTypeId(k.getKey());
            uil.setAmount(k.getValue());
            uil.setMerge(true);
            allItems.add(uil);
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
            randomItems.addAll(singleResult.getRandomItems());
        });

        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.RETURNER.name());
        rewardsListSMO.setRandomItems(randomItems);
        rewardsListSMO.setItems(allItems);
        rewardsListSMO.setSendWs(true);
        returnerProcessor.cdBoxReward(rewardsListSMO);
    }

    public CommonVO mallMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        // A good is shown only inside its week, measured from the record's startTime, with both
        // ends exclusive. Week 2 needs startTime + 604,800,000 < now < startTime + 1,209,600,000.
        List<MallGoodVo> goods = returnerInfo.getMallGoodInfoMap().values().stream().filter(
                k -> dto.getStartTime() + (k.getWeek() - 1) * 7l * 86400l * 1000l < timesService.getTime() &&
                        dto.getStartTime() + k.getWeek() * 7l * 86400l * 1000l > timesService.getTime()
        ).map(k -> {
            MallGoodVo mallGoodVo = new MallGoodVo(k);
            // The discount end shown here is the end of the good's week, not the config's
            // discountEndTime that mallBuy prices by.
            mallGoodVo.setDiscountEndTime(dto.getStartTime() + k.getWeek() * 7l * 86400l * 1000l);
            // computeIfAbsent also stores 0 in the loaded record's map for goods never bought.
            mallGoodVo.setCounts(dto.getMallCounts().computeIfAbsent(k.getId(), key -> 0));
            mallGoodVo.setLimit(k.getLimit());
            return mallGoodVo;
        }).collect(Collectors.toList());
        return CommonVO.success().append("goods", goods);
    }

    public CommonVO mallBuy(long memberId, int id) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        MallGoodInfo mallGoodInfo = returnerInfo.getMallGoodInfoMap().get(id);
        if (null == mallGoodInfo) {
            return CommonVO.unsuccess("no good");
        }
        // Rejects only when now is strictly outside the week, so here both week boundaries are
        // accepted.
        if (dto.getStartTime() + (mallGoodInfo.getWeek() - 1) * 7L * 86400L * 1000L > timesService.getTime()
                || dto.getStartTime() + mallGoodInfo.getWeek() * 7L * 86400L * 1000L < timesService.getTime()) {
            return CommonVO.unsuccess("good time error");
        }
        // Refuses once the stored purchase count reaches the good's limit. For example, limit 2
        // allows counts 0 and 1.
        if (dto.getMallCounts().computeIfAbsent(mallGoodInfo.getId(), key -> 0) >= mallGoodInfo.getLimit()) {
            return CommonVO.unsuccess("good limit error");
        }
        int price = mallGoodInfo.getPrice();
        // The discount price applies while now is before the good's configured discountEndTime.
        if (timesService.getTime() < mallGoodInfo.getDiscountEndTime()) {
            price = mallGoodInfo.getDiscountPrice();
        }
        // Gold is taken before the count is updated and the item is sent. If the deduction fails,
        // nothing else changes.
        error = deduct(memberId, price);
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        // The type is 0 when this is the first purchase of the good and 1 otherwise, and it is
        // passed to the DAO with the good's id.
        int type = dto.getMallCounts().computeIfAbsent(mallGoodInfo.getId(), key -> 0) == 0 ? 0 : 1;
        returnerDao.incMallCounts(memberId, mallGoodInfo.getId(), type);
        sendReward(memberId, mallGoodInfo.getType(), mallGoodInfo.getTid(), mallGoodInfo.getAmount());
        return CommonVO.success();
    }

    public CommonVO chargeMain(long memberId) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        List<Integer> buys = dto.getBuys();
        // Each configured charge is reported with status 1 when its id is already in the member's
        // buys list.
        List<ChargeVo> chargeVos = returnerInfo.getChargeInfoMap().values().stream().map(k -> {
            ChargeVo vo = new ChargeVo(k);
            if (buys.contains(vo.getId())) {
                vo.setStatus(1);
            }
            return vo;
        }).collect(Collectors.toList());
        return CommonVO.success().
                append("charges", chargeVos).
                append("task", taskRService.tasksList(memberId, this.returnerInfo.getDiscountChargeTaskGroupId(), SOURCE));
    }

    public CommonVO directCharge(long memberId, int id) {
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return CommonVO.unsuccess(error);
        }
        // The id must exist in the config and not be in buys. The order is then created with type
        // 50 and the charge id after "|returner|".
        if (!returnerInfo.getChargeInfoMap().containsKey(id)) {
            return CommonVO.unsuccess("no this charge good");
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        if (dto.getBuys().contains(id)) {
            return CommonVO.unsuccess("already bought");
        }
        ChargeInfo chargeInfo = returnerInfo.getChargeInfoMap().get(id);
        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(memberId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);
        mallDirectOrderSMO.setPrice(chargeInfo.getPrice());
        mallDirectOrderSMO.setType(50);
        mallDirectOrderSMO.setInformation("|returner|" + String.valueOf(id));
        returnerProcessor.createMallDirectOrder(mallDirectOrderSMO);
        // Only the order id is returned. The purchase is recorded when orderSuccess sees the
        // payment.
        return CommonVO.success("orderId", orderId);
    }

    /**
     * Settles a paid charge order. It does nothing when the record is inactive, when no charge
     * matches, or when the charge is already bought, so a repeated callback grants nothing more.
     */
    public void orderSuccess(MallDirectOrderSMO smo) {
        long memberId = smo.getMemberId();
        String error = preCheck(memberId).getKey();
        if (null != error) {
            return;
        }
        ReturnerDto dto = preCheck(memberId).getValue();
        int id = 0;
        ChargeInfo charge = null;
        // Matching is by price alone. The first charge in map order whose price equals the order
        // price is used, and the id in the order's information string is not read.
        for (ChargeInfo chargeInfo : returnerInfo.getChargeInfoMap().values()) {
            if (chargeInfo.getPrice() == smo.getPrice()) {
                id = chargeInfo.getId();
                charge = chargeInfo;
                break;
            }
        }
        // An id of 0 is treated as no charge matched.
        if (0 == id) {
            return;
        }
        if (dto.getBuys().contains(id)) {
            return;
        }
        // The purchase is recorded before the pack is sent, so the buys check above stops a second
        // grant.
        returnerDao.orderSuccess(memberId, id);
        logger.info("returnService orderSuccess,charge.getPackId:{}", charge.getPackId());
        sendReward(memberId, 4, charge.getPackId(), 1);
    }
}
