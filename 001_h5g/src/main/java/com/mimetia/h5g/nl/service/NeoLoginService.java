/*
 * Runs a per-player 30-day sign-in activity. Config entries in neoLoginInfos, keyed by activity
 * id, set each cycle's online window and rewards. The DAO keeps one main record per member
 * (current id, current day, last login date) and one aggregate per member and id, keyed
 * "memberId@id", holding 30 day records and three cumulative-sign tiers. init must run on login
 * before the other calls, since it alone creates or advances the main record and getCurrentData
 * only reads it. The take methods require a stored status of 1 (claimable), write 2 (claimed) and
 * then publish the item through sendReward; paid gifts pass through buyGiftP, which stores an
 * order, and sendGiftPReward, which completes it.
 */
package com.mimetia.h5g.nl.service;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.nl.aggr.NeoLoginInfo;
import com.mimetia.h5g.nl.aggr.SignDayInfo;
import com.mimetia.h5g.nl.aggr.SignsInfo;
import com.mimetia.h5g.nl.dao.NeoLoginDao;
import com.mimetia.h5g.nl.dto.NeoLoginAggrDTO;
import com.mimetia.h5g.nl.dto.NeoLoginDayData;
import com.mimetia.h5g.nl.dto.NeoLoginMainDTO;
import com.mimetia.h5g.nl.dto.OrdersDTO;
import com.mimetia.h5g.nl.vo.NeoLoginGiftPVO;
import com.mimetia.h5g.nl.vo.NeoLoginMainVO;
import com.mimetia.h5g.nl.vo.NeoLoginSignVO;
import com.mimetia.h5g.nl.vo.SignDayVO;
import com.mimetia.h5g.nl.vo.SignsRewardVO;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.swap.msg.SwapChannels;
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
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;

/**
 * Spring singleton, so neoLoginInfos is shared by every request handled by this bean.
 */
@Component
public class NeoLoginService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private NeoLoginDao dao;

    @Autowired
    private TimesService timesService;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private SwapChannels swapChannels;

    @Autowired
    private IdGeneratorService idGeneratorService;

    @Autowired
    private NppProcessor nppProcessor;

    /**
     * key：id
     */
    private Map<Integer, NeoLoginInfo> neoLoginInfos = new LinkedHashMap<>();

    /**
     * Returns the live config map itself, so changes made through it are seen by every later
     * lookup.
     */
    public Map<Integer, NeoLoginInfo> getNeoLoginInfos() {
        return neoLoginInfos;
    }

    /**
     * Replaces the whole config map. currentId scans keys upward and stops at the first missing
     * key, so ids are expected to run consecutively from 1.
     */
    public void setNeoLoginInfos(Map<Integer, NeoLoginInfo> neoLoginInfos) {
        this.neoLoginInfos = neoLoginInfos;
    }

    /**
     * Returns the first id at or after the given id whose online window contains now, or -1. An id
     * whose window has fully passed is skipped, but a missing id or a not-yet-online id ends the
     * scan. Example: ids 1 and 2 both expired and id 3 online gives 3; with id 3 not yet online it
     * gives -1.
     */
    private int currentId(int id) {
        int currentId = -1;
        for (int i = id; i < 99; i++) {
            NeoLoginInfo info = neoLoginInfos.get(i);
            if (null == info) {
                //超出范围
                break;
            }

            // A later id cannot be current while an earlier one is still waiting, so the scan
            // stops here.
            if (timesService.getTime() < info.getOnlineTime()) {
                //id上线中
                break;
            }

            // Past onlineLastTime the loop falls through and tries the next id.
            if (timesService.getTime() <= info.getOnlineLastTime()) {
                //设置当前id
                currentId = i;
                break;
            }
        }
        return currentId;
    }

    /**
     * 初始化或推进玩家的签到活动数据
     */
    public void init(long memberId) {
        // No main record means the member has never joined; a record is created only if some id is
        // online now.
        NeoLoginMainDTO mainDTO = dao.findNeoLoginMainDTO(memberId);
        if (null == mainDTO) {
            int currentId = currentId(1);
            // A currentId result of -1 normally finds no entry and leads to the early return.
            NeoLoginInfo info = neoLoginInfos.get(currentId);
            if (null == info) {
                //没有开启
                return;
            }
            // Repeats the online check from currentId as a guard before any record is written.
            if (timesService.getTime() < info.getOnlineTime()) {
                //开启，但是还未上线
                return;
            }
            // Dates are held as yyyyMMdd integers so that comparing them with > orders them by
            // calendar day.
            int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
            mainDTO = new NeoLoginMainDTO(memberId, today, 1, 1);
            mainDTO.setCurrentId(currentId);
            dao.saveNeoLoginMainDTO(mainDTO);
            // Aggregate key, e.g. member 1001 in activity 3 gives "1001@3"; every other method
            // rebuilds this same string to find it.
            NeoLoginAggrDTO loginAggrDTO = new NeoLoginAggrDTO(memberId + "@" + currentId, memberId, currentId, today);
            // Pre-creates day records 1 to 30 with status 0 so that later lookups by day number
            // find an entry.
            for (int i = 1; i < 31; i++) {
                loginAggrDTO.getDays().put(i, new NeoLoginDayData(i, 0));
            }
            dao.saveNeoLoginAggrDTO(loginAggrDTO);
        } else {
            int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
            // Runs only on the first login of a new day; repeat logins on the same day change
            // nothing here.
            if (today > mainDTO.getLastTime()) {
                //不是同一天
                int currentDay = mainDTO.getCurrentDay();
                int currentId = mainDTO.getCurrentId();
                // After day 30 the member moves to the next online id and starts a fresh 30-day
                // aggregate at day 1.
                if (currentDay >= 30) {
                    currentId = currentId(currentId + 1);
                    NeoLoginInfo info = neoLoginInfos.get(currentId);
                    // Returning here leaves the record at day 30 with an old lastTime, which makes
                    // getCurrentData report no activity until a later id comes online.
                    if (null == info) {
                        //没有开启
                        return;
                    }
                    if (timesService.getTime() < info.getOnlineTime()) {
                        //开启，但是还未上线
                        return;
                    }

                    // The main record is saved before the new aggregate, both keyed by the new id.
                    mainDTO.setCurrentId(currentId);
                    mainDTO.setLastTime(today);
                    mainDTO.setCurrentDay(1);

                    dao.saveNeoLoginMainDTO(mainDTO);

                    NeoLoginAggrDTO loginAggrDTO = new NeoLoginAggrDTO(memberId + "@" + currentId, memberId, currentId, today);

                    for (int i = 1; i < 31; i++) {
                        loginAggrDTO.getDays().put(i, new NeoLoginDayData(i, 0));
                    }
                    dao.saveNeoLoginAggrDTO(loginAggrDTO);
                } else {
                    // Within a cycle only the day counter and the date move; the aggregate keeps
                    // its existing day records.
                    mainDTO.setLastTime(today);
                    mainDTO.setCurrentDay(currentDay + 1);
                    dao.saveNeoLoginMainDTO(mainDTO);
                }
            }
        }
        // Refreshes the red-dot hint after every init, including same-day repeat logins.
        sendSmallRed(memberId);
    }

    /**
     * 获取当前活动数据
     */
    public NeoLoginMainDTO getCurrentData(long memberId) {
        // Read-only view of the main record; it never advances the day, which is init's job.
        NeoLoginMainDTO mainDto = dao.findNeoLoginMainDTO(memberId);

        if (null == mainDto) {
            return null;
        }

        int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(timesService.getTime()));
        // Day 30 seen on a later date means the cycle ended and init found no next id, so callers
        // treat the activity as closed.
        if (today > mainDto.getLastTime() && mainDto.getCurrentDay() == 30) {
            return null;
        }

        return mainDto;
    }

    /**
     * Returns the configured icon of the member's current activity id.
     */
    public CommonVO getIcon(long memberId) {
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);
        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();

        NeoLoginInfo info = neoLoginInfos.get(currentId);
        if (null == info) {
            return CommonVO.unsuccess("no sign activityInfo");
        }

        return CommonVO.success().append("icon", info.getIcon());
    }

    /**
     * Builds the main screen from the three display rewards, today's charge progress, the charge
     * threshold and the tier-one status.
     */
    public CommonVO main(long memberId) {
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        NeoLoginInfo info = neoLoginInfos.get(currentId);
        if (null == info) {
            return CommonVO.unsuccess("no sign activityInfo");
        }

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
        // Entry for today's day number inside the current aggregate.
        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);

        // Charge value and rank are divided by 10 with integer division, e.g. 65 becomes 6.
        NeoLoginMainVO vo = new NeoLoginMainVO(getReward(info.getType1(), info.getTid1(), info.getAmount1()), getReward(info.getType2(), info.getTid2()
                , info.getAmount2()), getReward(info.getType3(), info.getTid3(), info.getAmount3()), neoLoginDayData.getChargeValue() / 10, info.getRank() / 10
                , neoLoginDayData.getChargeStatus1());

        return CommonVO.success().append("main", vo);
    }

    /**
     * Maps kind 1 to 8 to the matching template map and RewardVo factory (4 is a pack, used for
     * every gift reward in this class). An unknown kind, or an exception from the lookup, is
     * logged and gives null.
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
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }

    /**
     * 领取主界面物品
     */
    public CommonVO takeMainReward(long memberId) {
        // Grants the main charge reward once per day, after recordCharge has raised today's
        // tier-one status to 1.
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);

        // Tier-one status: 0 not reached, 1 reached and unclaimed, 2 claimed.
        int status = neoLoginDayData.getChargeStatus1();

        //判断状态条件
        if (1 != status) {
            return CommonVO.unsuccess("takeMainReward status error");
        }

        // The status is written as claimed before the reward is published.
        dao.chargeReward(memberId + "@" + currentId, currentDay, 2, -1);//2.已领取

        NeoLoginInfo info = neoLoginInfos.get(currentId);

        sendReward(memberId, info.getType(), info.getTid(), info.getAmount());

        return CommonVO.success();
    }

    /**
     * 充值记录
     */
    public CommonVO recordCharge(long memberId, int value) {
        // Adds a charge to today's record, unlocks tier one when the running total reaches the
        // configured rank, and makes today's paid sign claimable.
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }
        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        // -1 goes to chargeReward when the tier-one status is not to be raised.
        int chargeStatus = -1;
        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);
        NeoLoginInfo info = neoLoginInfos.get(currentId);

        //=0 第一档不为已开启且本次充值加上之前的超了第一档的充值
        if (neoLoginDayData.getChargeStatus1() == 0 && neoLoginDayData.getChargeValue() + value >= info.getRank()) {
            // Example: stored 40 plus a new 30 against a rank of 60 gives 70 ≥ 60, so the status
            // becomes 1. Once the status is 1 or 2, it is never reset here.
            chargeStatus = 1;
        }

        // The total is computed from the record read before this write, so the check above counts
        // the new value exactly once.
        dao.chargeReward(memberId + "@" + currentId, currentDay, chargeStatus, value);

        // Any charge of at least 1 makes today's paid sign (track 2) claimable, if it was still 0.
        if (neoLoginDayData.getChargeSign() == 0 && (neoLoginDayData.getChargeValue() + value) >= 1) {
            dao.daySignStatus(memberId + "@" + currentId, currentDay, 1, 2);
        }

        // Returns null after recording; a CommonVO is returned only when there is no activity.
        return null;
    }

    /**
     * Builds the sign screen: the cumulative tiers, the cumulative sign count and all 30 days with
     * their free and paid statuses.
     */
    public CommonVO signMain(long memberId) {
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);
        NeoLoginInfo info = neoLoginInfos.get(currentId);
        NeoLoginSignVO vo = new NeoLoginSignVO();
        // Tier ids other than 1 and 2 all read the third stored status.
        for (SignsInfo signsInfo : info.getSigns().values()) {
            SignsRewardVO signsRewardVO = new SignsRewardVO();
            signsRewardVO.setId(signsInfo.getId());
            // Each tier reward is shown as one pack (kind 4) of the tier's gift id.
            signsRewardVO.setSignsReward(getReward(4, signsInfo.getGiftId(), 1));
            signsRewardVO.setLocation(signsInfo.getSumExp());
            int status = 0;
            if (1 == signsInfo.getId()) {
                status = neoLoginAggrDTO.getSumSignStatus1();
            } else if (2 == signsInfo.getId()) {
                status = neoLoginAggrDTO.getSumSignStatus2();
            } else {
                status = neoLoginAggrDTO.getSumSignStatus3();
            }

            signsRewardVO.setStatus(status);
            signsRewardVO.setPic(signsInfo.getPic());
            vo.getSignsRewards().add(signsRewardVO);
        }
        vo.setSumSignDays(neoLoginAggrDTO.getSumSignDays());
        vo.setCurrentDay(currentDay);

        // Opening the screen makes today's free sign claimable if it was still 0.
        if (neoLoginDayData.getFreeSign() == 0) {
            // This object is the same one held in the aggregate's day map, so the day loop below
            // shows today as 1.
            neoLoginDayData.setFreeSign(1);
            int status = 1;//状态为：1.未领取
            dao.daySignStatus(memberId + "@" + currentId, currentDay, status, 1);
        }

        // Expects a SignDayInfo for each of days 1 to 30 in the config.
        for (int i = 1; i < 31; i++) {
            SignDayInfo signDayInfo = info.getSignDayInfos().get(i);

            neoLoginDayData = neoLoginAggrDTO.getDays().get(i);
            SignDayVO signDayVO = new SignDayVO(i, getReward(signDayInfo.getFreeType(), signDayInfo.getFreeTid(), signDayInfo.getFreeAmount())
                    , getReward(signDayInfo.getPayType(), signDayInfo.getPayTid(), signDayInfo.getPayAmount()), neoLoginDayData.getFreeSign()
                    , neoLoginDayData.getChargeSign());

            // Past days never made claimable are shown as 3 (missed); this status exists only in
            // the view and is not stored.
            if (0 == neoLoginDayData.getFreeSign() && i < currentDay) {
                signDayVO.setFreeStatus(3);//当currentDay以过的3.已超过
            }

            if (0 == neoLoginDayData.getChargeSign() && i < currentDay) {
                signDayVO.setChargeStatus(3);//当currentDay以过的3.已超过
            }

            vo.getSignDays().put(i, signDayVO);
        }

        return CommonVO.success().append("signMain", vo);
    }

    /**
     * 领取签到物品
     */
    public CommonVO takeSignReward(long memberId, int day, int type) {
        // Claims the free (type 1) or paid (type 2) reward of any given day whose stored status is
        // 1, including earlier days still unclaimed.
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
        // day comes from the caller and must be one of the 30 stored day numbers.
        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(day);

        // Any type other than 1 or 2 keeps status 0 and is rejected below.
        int status = 0;
        if (1 == type) {
            status = neoLoginDayData.getFreeSign();
        } else if (2 == type) {
            status = neoLoginDayData.getChargeSign();
        }

        //判断状态条件
        if (1 != status) {
            return CommonVO.unsuccess("cannot takeSignReward");
        }

        NeoLoginInfo info = neoLoginInfos.get(currentId);
        SignDayInfo signDayInfo = info.getSignDayInfos().get(day);

        // Marks the day's track claimed before the item is sent.
        dao.daySignStatus(memberId + "@" + currentId, day, 2, type);//2.已领取

        if (1 == type) {
            sendReward(memberId, signDayInfo.getFreeType(), signDayInfo.getFreeTid(), signDayInfo.getFreeAmount());

            //签到刷新红点
            nppProcessor.sendActionHints(memberId, 76, 0);

        } else if (2 == type) {
            //处理领取的是付费
            dao.sumSignDaysCountsInc(memberId + "@" + currentId);

            // The increment above is stored only in the DAO, so the snapshot value plus one stands
            // for the new count.
            int days = neoLoginAggrDTO.getSumSignDays() + 1;
            for (int i = 1; i < 4; i++) {//累签
                int signsStatus = -1;
                if (i == 1) {
                    signsStatus = neoLoginAggrDTO.getSumSignStatus1();
                } else if (i == 2) {
                    signsStatus = neoLoginAggrDTO.getSumSignStatus2();
                } else if (i == 3) {
                    signsStatus = neoLoginAggrDTO.getSumSignStatus3();
                }
                SignsInfo signsInfo = info.getSigns().get(i);

                // Example: a count of 6 before this claim and tiers needing 7, 14 and 21 gives
                // days = 7, so tier 1 moves from 0 to 1 (claimable).
                if (days >= signsInfo.getSumExp() && signsStatus == 0) {//当签到的次数大于档位并且为0.未领
                    dao.sumSignRewardStatus(memberId + "@" + currentId, i, 1, -1);//1.未领取
                    // At most one tier is unlocked per paid claim, the lowest one that is reached
                    // and still 0.
                    break;
                }
            }
            // Paid day rewards are granted after the tier check.
            sendReward(memberId, signDayInfo.getPayType(), signDayInfo.getPayTid(), signDayInfo.getPayAmount());
        }

        return CommonVO.success();
    }

    /**
     * 领取累签物品
     */
    public CommonVO takeSignsReward(long memberId) {

        // Claims the lowest tier that is reached and in status 1; one tier per call.
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);

        // Only paid sign claims raise this count, through sumSignDaysCountsInc in takeSignReward.
        int days = neoLoginAggrDTO.getSumSignDays();
        NeoLoginInfo info = neoLoginInfos.get(currentId);
        for (int i = 1; i < 4; i++) {//累签
            int signsStatus = -1;
            if (i == 1) {
                signsStatus = neoLoginAggrDTO.getSumSignStatus1();
            } else if (i == 2) {
                signsStatus = neoLoginAggrDTO.getSumSignStatus2();
            } else if (i == 3) {
                signsStatus = neoLoginAggrDTO.getSumSignStatus3();
            }
            SignsInfo signsInfo = info.getSigns().get(i);

            if (days >= signsInfo.getSumExp() && signsStatus == 1) {//累签满足且未领取
                // Days beyond the tier threshold, e.g. 9 signed against a tier of 7 gives 2, are
                // passed to the DAO with the claimed status.
                int currentLoopSumSignDays = days - signsInfo.getSumExp();
                dao.sumSignRewardStatus(memberId + "@" + currentId, i, 2, currentLoopSumSignDays);//2.已经领取
                sendReward(memberId, 4, signsInfo.getGiftId(), 1);
                // Returns after the first claim, so further claimable tiers need further calls.
                return CommonVO.success();
            }
        }

        return CommonVO.unsuccess("can not takeSignsReward");
    }

    /**
     * Sends one item as a reward message: builds a merged item locator, resolves its random
     * contents from the display templates and publishes the list on the cdBoxReward channel. The
     * grant is handed off as a message; no inventory is written here.
     */
    private void sendReward(long memberId, int type, int tid, int amount) {
        List<UniformItemLocator> allItems = new ArrayList<>();
        UniformItemLocator uil = new UniformItemLocator();
        uil.setType(type);
        uil.setTypeId(tid);
        uil.setAmount(amount);
        // Merge flag on the locator; set the same way for every reward this class sends.
        uil.setMerge(true);
        allItems.add(uil);

        // Random contents are resolved here and sent together with the fixed item.
        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
        RewardsListSMO rewardsListSMO = new RewardsListSMO();
        rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
        rewardsListSMO.setSource(UniformItemSource.NEO_LOGIN.name());
        rewardsListSMO.setRandomItems(singleResult.getRandomItems());
        rewardsListSMO.setItems(Collections.singletonList(uil));
        rewardsListSMO.setSendWs(true);
        // Sent with sendWs set and with the member's global id for all channels, tagged with
        // NEO_LOGIN as the source.
        swapChannels.cdBoxReward().send(MessageBuilder.withPayload(rewardsListSMO).build());
    }

    /**
     * Shows today's two single gifts and the bundle price with their purchase statuses; the
     * bundle's gift reward is not part of this view.
     */
    public CommonVO giftPMain(long memberId) {
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);
        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        NeoLoginInfo info = neoLoginInfos.get(currentId);

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);

        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);

        NeoLoginGiftPVO vo = new NeoLoginGiftPVO(getReward(4, info.getGiftId1(), 1), info.getPrice1(), neoLoginDayData.getP1()
                , getReward(4, info.getGiftId2(), 1), info.getPrice2(), neoLoginDayData.getP2(), info.getSumPrice(), neoLoginDayData.getpSum());

        return CommonVO.success().append("giftPMain", vo);
    }

    /**
     * Starts a purchase of gift 1, gift 2 or the bundle (type 3) for today. An order is stored
     * first, then a mall order is requested; the item is granted later by sendGiftPReward.
     */
    public CommonVO buyGiftP(long memberId, int type, long globalId) {
        NeoLoginMainDTO mainDTO = getCurrentData(memberId);

        if (null == mainDTO) {
            return CommonVO.unsuccess("no sign activity");
        }

        int currentId = mainDTO.getCurrentId();
        int currentDay = mainDTO.getCurrentDay();

        NeoLoginInfo info = neoLoginInfos.get(currentId);

        NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);

        NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);

        // These defaults apply only to an unknown type; status 2 makes such a request fail before
        // the price or gift id is used.
        int status = 2;
        int price = 9999;
        int giftId = -99;
        if (1 == type) {
            status = neoLoginDayData.getP1();
            price = info.getPrice1();
            giftId = info.getGiftId1();
        } else if (2 == type) {
            status = neoLoginDayData.getP2();
            price = info.getPrice2();
            giftId = info.getGiftId2();
        } else if (3 == type) {
            status = neoLoginDayData.getpSum();
            price = info.getSumPrice();
            giftId = info.getGiftIdSum();
        }

        // Only an unbought gift (status 0) can be ordered.
        if (0 != status) {
            return CommonVO.unsuccess("cannot bought");
        }

        String orderId = idGeneratorService.generateStringId();
        MallDirectOrderSMO mallDirectOrderSMO = new MallDirectOrderSMO();
        mallDirectOrderSMO.setGlobalId(globalId);
        mallDirectOrderSMO.setMemberId(memberId);
        mallDirectOrderSMO.setId(orderId);
        mallDirectOrderSMO.setOrderId(orderId);

        mallDirectOrderSMO.setPrice(price);
        mallDirectOrderSMO.setType(30);

        // Order time as a yyyyMMddHHmmss long, the same format sendGiftPReward uses when
        // finishing.
        long time = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format(timesService.getTime()));

        // The 4, giftId and 1 here record the item that sendGiftPReward later grants; 30 is the
        // order type it checks for.
        OrdersDTO ordersDTO = new OrdersDTO(memberId + "@" + orderId, orderId, memberId, 4, giftId, 1, price, time, 30);
        ordersDTO.setBuyType(type);
        // The activity id and day are stored with the order, so payment credits the day it was
        // bought on even if the member has moved on.
        ordersDTO.setCurrentId(currentId);
        ordersDTO.setCurrentDay(currentDay);

        // Saved before the mall order is requested, so the completion callback can find it by
        // memberId@orderId.
        dao.saveOrdersDTO(ordersDTO);

        mallDirectOrderSMO.setInformation("|neoLogin|" + currentId + "|" + giftId);

        // The information string carries the activity id and gift id alongside the mall order.
        nppProcessor.createMallDirectOrder(mallDirectOrderSMO);

        return CommonVO.success().append("orderId", orderId);
    }

    /**
     * Completes a paid gift order: it skips unknown orders, orders of another type and orders
     * whose status is not 0.
     */
    public void sendGiftPReward(long memberId, String orderId) {
        OrdersDTO ordersDTO = dao.findOrdersDTO(memberId + "@" + orderId);

        if (null == ordersDTO) {
            return;
        }
        if (30 != ordersDTO.getType()) {
            return;
        }

        if (0 != ordersDTO.getStatus()) {
            return;
        }

        // The item is granted only when finishOrder reports true, so the grant depends on that
        // status change succeeding.
        long time = Long.parseLong(FastDateFormat.getInstance("yyyyMMddHHmmss").format(timesService.getTime()));
        //更改订单状态
        if (dao.finishOrder(memberId + "@" + orderId, time)) {
            //订单完成 发送商品
            int type = ordersDTO.getBuyType();
            int currentId = ordersDTO.getCurrentId();
            int day = ordersDTO.getCurrentDay();

            // Marks the bought gift type on the day stored in the order, not on the member's
            // current day.
            dao.giftPReward(memberId + "@" + currentId, day, type);

            sendReward(memberId, ordersDTO.getItemType(), ordersDTO.getItemId(), ordersDTO.getItemAmount());
        }
    }

    /**
     * Sets hint 76: today's free sign is made claimable if needed, then the hint is 1 while it is
     * unclaimed and 0 once claimed.
     */
    public void sendSmallRed(long memberId) {
        try {
            NeoLoginMainDTO mainDTO = getCurrentData(memberId);

            if (null == mainDTO) {
                return;
            }

            int currentId = mainDTO.getCurrentId();
            int currentDay = mainDTO.getCurrentDay();

            NeoLoginAggrDTO neoLoginAggrDTO = dao.findNeoLoginAggrDTO(memberId + "@" + currentId);
            NeoLoginDayData neoLoginDayData = neoLoginAggrDTO.getDays().get(currentDay);

            // Same unlock as in signMain, so logging in alone makes today's free sign claimable.
            if (neoLoginDayData.getFreeSign() == 0) {
                neoLoginDayData.setFreeSign(1);
                int status = 1;//状态为：1.未领取
                dao.daySignStatus(memberId + "@" + currentId, currentDay, status, 1);
            }

            // Free sign below 2 means not yet claimed; takeSignReward clears the same hint when
            // the free reward is taken.
            if (neoLoginDayData.getFreeSign() < 2) {
                nppProcessor.sendActionHints(memberId, 76, 1);
            } else {
                nppProcessor.sendActionHints(memberId, 76, 0);
            }
        } catch (Exception e) {
            logger.error("NeoLogin sendSmallRed error:{}", e);
        }
    }

}
