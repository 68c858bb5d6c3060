/*
 * Runs a per-member hunting-ground shop. It keeps each member's purchase counts per mall and item,
 * resets them by day, week or month, and converts leftover mall currency into another currency
 * once a mall leaves its shelf window. Reads go through refreshHuntingGroundMall, which creates
 * the member record on first use, adds newly configured malls and clears ended counts; it writes
 * the record before any exchange runs. A purchase takes two steps: order validates limits, score
 * and balance and stores an incomplete order, then trade re-checks it, deducts the price, raises
 * the count and sends the reward message. buy chains both steps. Shelf checks compare yyyyMMdd
 * integers built from timesService time against template dates.
 */
package com.mimetia.h5g.hgm.service;

import com.google.gson.Gson;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.account.service.AncientCoinsService;
import com.mimetia.h5g.account.service.HuntAbyss1MoneyAccountService;
import com.mimetia.h5g.account.service.HuntAbyss2MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre1MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre2MoneyAccountService;
import com.mimetia.h5g.account.service.HuntTre3MoneyAccountService;
import com.mimetia.h5g.account.service.HunterActiveMoney1AccountService;
import com.mimetia.h5g.account.service.HuntingGroundActiveMoneyAccountService;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.account.service.KingFightMoneyAccountService;
import com.mimetia.h5g.account.service.NeonSpringBondMoneyAccountService;
import com.mimetia.h5g.account.service.ShamoBondService;
import com.mimetia.h5g.account.service.WuJingMoneyService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMall;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallError;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallExchangeRecord;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallItem;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallItemTemplate;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallOrder;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallRefreshPolicy;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallTemplate;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallDao;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallExchangeRecordDao;
import com.mimetia.h5g.hgm.dao.HuntingGroundMallOrderDao;
import com.mimetia.h5g.hgm.dao.mongodb.HgmScoreDao;
import com.mimetia.h5g.hgm.dto.HgmLogsDTO;
import com.mimetia.h5g.hgm.dto.HgmScoreDTO;
import com.mimetia.h5g.hgm.msg.HuntingGroundMallMsgProcesser;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallItemVo;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallOrderVo;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallTradeVo;
import com.mimetia.h5g.hgm.vo.HuntingGroundMallVo;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.mah.service.MemberActionHintsService;
import com.mimetia.h5g.smo.hgm.HGMExchangeSMO;
import com.mimetia.h5g.smo.hgm.HGMRewardSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose fields are injected collaborators and constants. Member state is read from and
 * written to the stores on each call, not kept in this object.
 */
@Component
public class HuntingGroundMallService {

    /**
     * Day, month and year-week keys are formatted as digits and parsed to int, so calendar periods
     * compare as plain numbers. For example, a time on 5 March 2024 gives day 20240305 and month
     * 202403. FastDateFormat instances are thread-safe, so these shared statics need no locking,
     * and they use the default time zone.
     */
    private final static FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    private final static FastDateFormat MONTH_FORMAT = FastDateFormat.getInstance("yyyyMM");

    /**
     * YYYY is the week-based year and ww the week of that year, both taken from the default
     * locale. A date in the first days of January can therefore belong to a week numbered under
     * the next or previous year. getWeek pairs this with WEEK_FORMAT.
     */
    private final static FastDateFormat YEAR_WEEK_FORMAT = FastDateFormat.getInstance("YYYYww");

    /**
     * 获取星期几，周一为1，周日为7
     */
    private final static FastDateFormat WEEK_FORMAT = FastDateFormat.getInstance("u");

    /**
     * Shared Gson used here only to render exchange records and item lists into log lines.
     */
    private final static Gson JSON = new Gson();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Source of mall and mall-item templates: every shelf window, price, purchase limit, refresh
     * policy and exchange rate used in this class comes from it.
     */
    @Autowired
    private HuntingGroundMallTemplateService huntingGroundMallTemplateService;

    /**
     * Shelf, refresh and check-time decisions all read the current time from here; only the
     * failure log in trade uses System.currentTimeMillis.
     */
    @Autowired
    private TimesService timesService;

    @Autowired
    private HuntingGroundMallDao huntingGroundMallDao;

    /**
     * Generic balance reads for every currency, plus the fallback deduction for currencies that
     * have no dedicated account service in the exchange and trade chains.
     */
    @Autowired
    private AccountService accountService;

    /**
     * First of the dedicated account services, each paired with one Currency constant in the
     * if-else chains of exchange and trade. Their boolean decrease results decide whether an
     * exchange or trade goes on.
     */
    @Autowired
    private HuntingGroundGPAccountService huntingGroundGPAccountService;

    @Autowired
    private HuntingGroundActiveMoneyAccountService huntingGroundActiveMoneyAccountService;

    @Autowired
    private HuntTre1MoneyAccountService huntTre1MoneyAccountService;

    @Autowired
    private HuntTre2MoneyAccountService huntTre2MoneyAccountService;

    @Autowired
    private HuntTre3MoneyAccountService huntTre3MoneyAccountService;

    @Autowired
    private HuntAbyss1MoneyAccountService huntAbyss1MoneyAccountService;

    @Autowired
    private HuntAbyss2MoneyAccountService huntAbyss2MoneyAccountService;

    @Autowired
    private HunterActiveMoney1AccountService hunterActiveMoney1AccountService;

    @Autowired
    private NeonSpringBondMoneyAccountService neonSpringBondMoneyAccountService;

    @Autowired
    private KingFightMoneyAccountService kingFightMoneyAccountService;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private HuntingGroundMallOrderDao huntingGroundMallOrderDao;

    @Autowired
    private HuntingGroundMallExchangeRecordDao huntingGroundMallExchangeRecordDao;

    /**
     * Publishes the exchange, trade, reward and incentive-reward messages built in this class.
     */
    @Autowired
    private HuntingGroundMallMsgProcesser msgProcesser;

    /**
     * Stores the mall red-dot flag per member; only actionHints calls it.
     */
    @Autowired
    private MemberActionHintsService memberActionHintsService;

    /**
     * Generates the trade order id that non-video orders hand back to the caller for the later
     * trade call.
     */
    @Autowired
    private IdGeneratorService idGeneratorService;

    /**
     * Stores per-member, per-shop score records keyed by memberId@shopId, written by syncScore and
     * read by getScore.
     */
    @Autowired
    private HgmScoreDao hgmScoreDao;

    /**
     * Account service used for Currency.MIKU_BOND in exchange and trade.
     */
    @Autowired
    AncientCoinsService ancientCoinsService;

    /**
     * Account service used for Currency.SHAMO_BOND in exchange and trade.
     */
    @Autowired
    private ShamoBondService shamoBondService;

    /**
     * Account service used for Currency.MONEY_WUJING in exchange and trade.
     */
    @Autowired
    private WuJingMoneyService wuJingMoneyService;

    /**
     * @param memberId
     * @param count    1：有红点 0：无红点
     */
    public void actionHints(Long memberId, int count) {
        // Failures of the hint update are logged and swallowed, so a hint problem never aborts
        // mall creation, refresh or a cancel request.
        try {
            memberActionHintsService.updateMemberActionHintsForHGM(memberId, count);
        } catch (Exception e) {
            logger.error("huntingGroundMall memberId:{} count:{} actionHints error", memberId, count, e);
        }
    }

    /**
     * Converts epoch milliseconds to a yyyyMMdd integer in the default time zone; for example,
     * noon on 7 Jan 2024 gives 20240107. Two such values order days correctly because the digits
     * run year, month, day.
     */
    private int getDay(long time) {
        return Integer.valueOf(DAY_FORMAT.format(new Date(time)));
    }

    /**
     * Same as getDay but yyyyMM, for example 202401, so the monthly reset compares only year and
     * month.
     */
    private int getMonth(long time) {
        return Integer.valueOf(MONTH_FORMAT.format(new Date(time)));
    }

    /**
     * Returns a YYYYww key with Sunday moved into the previous week. In a locale whose weeks start
     * on Sunday, Sunday 7 Jan 2024 formats as 202402 and is decremented to 202401. That is the key
     * of Monday 1 to Saturday 6 Jan, so weekly periods run Monday to Sunday.
     */
    private int getWeek(long time) {
        int week = Integer.valueOf(YEAR_WEEK_FORMAT.format(new Date(time)));
        if ("7".equals(WEEK_FORMAT.format(new Date(time)))) {
            week--;
        }
        return week;
    }

    /**
     * True when today's yyyyMMdd lies in the half-open window from onShellTime up to but not
     * including offShellTime; a null template counts as off shelf. For example, on 20240101 and
     * off 20240108 make 20240107 on shelf and 20240108 off shelf.
     */
    private boolean mallIsShelf(HuntingGroundMallTemplate huntingGroundMallTemplate) {
        if (huntingGroundMallTemplate == null) {
            return false;
        }
        long currentDay = getDay(timesService.getTime());
        if (currentDay >= huntingGroundMallTemplate.getOnShellTime()
                && currentDay < huntingGroundMallTemplate.getOffShellTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Item-level shelf check. The isShelf flag must be set; then a zero on or off date leaves that
     * side of the window open, and any non-zero date is parsed as yyyyMMdd. The on date is
     * inclusive and the off date exclusive, matching mallIsShelf.
     */
    private boolean mallItemIsShelf(HuntingGroundMallItemTemplate dto) {
        Boolean validate = Boolean.FALSE;
        // Today is taken as a LocalDate in the system default zone, so it lines up with the
        // template dates parsed below.
        LocalDate now = new Date(timesService.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        // A disabled item is off shelf whatever its dates say.
        if (!dto.isShelf()) {
            return validate;
        }

        // Both dates zero means no window at all, so the item is on shelf for as long as the flag
        // is set.
        if (dto.getOnShelfTime() == 0 && dto.getOffShelfTime() == 0) {
            validate = Boolean.TRUE;
        } else if (dto.getOnShelfTime() == 0) {
            // Only an off date: the item is on shelf strictly before it, so off 20240110 allows
            // purchases up to 20240109.
            LocalDate offTime = LocalDate.parse(String.valueOf(dto.getOffShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
            if (now.isBefore(offTime)) {
                validate = Boolean.TRUE;
            } else {
                validate = Boolean.FALSE;
            }
        } else if (dto.getOffShelfTime() == 0) {
            // Only an on date: the item is on shelf from that day onwards, the on day included.
            LocalDate onTime = LocalDate.parse(String.valueOf(dto.getOnShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
            if (now.isEqual(onTime) || now.isAfter(onTime)) {
                validate = Boolean.TRUE;
            } else {
                validate = Boolean.FALSE;
            }
        } else {
            // Both dates set: on date inclusive, off date exclusive. A value that is not a valid
            // yyyyMMdd makes LocalDate.parse throw DateTimeParseException.
            LocalDate onTime = LocalDate.parse(String.valueOf(dto.getOnShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
            LocalDate offTime = LocalDate.parse(String.valueOf(dto.getOffShelfTime()), DateTimeFormatter.ofPattern("yyyyMMdd"));
            if ((now.isEqual(onTime) || now.isAfter(onTime))
                    && (now.isBefore(offTime))
            ) {
                validate = Boolean.TRUE;
            } else {
                validate = Boolean.FALSE;
            }
        }
        return validate;
    }

    /**
     * Loads the member's mall record, or creates one whose malls map stamps every configured mall
     * id with the current time. When insert returns false, the stored record is read back instead.
     * Only a successful insert raises the red dot.
     */
    private HuntingGroundMall getHuntingGroundMall(Long memberId) {
        HuntingGroundMall huntingGroundMall = huntingGroundMallDao.findById(memberId);
        if (huntingGroundMall != null) {
            return huntingGroundMall;
        }
        huntingGroundMall = new HuntingGroundMall();
        huntingGroundMall.setId(memberId);
        Map<Integer, HuntingGroundMallTemplate> huntingGroundMalls = huntingGroundMallTemplateService.huntingGroundMalls();
        long currentTime = timesService.getTime();
        for (Map.Entry<Integer, HuntingGroundMallTemplate> entry : huntingGroundMalls.entrySet()) {
            // The stamp marks when this member's data for the mall began. refreshHuntingGroundMall
            // compares its day with the mall's onShellTime to detect a new shelf period.
            huntingGroundMall.getMalls().put(entry.getKey(), currentTime);
        }
        boolean result = huntingGroundMallDao.insert(huntingGroundMall);
        if (result) {
            actionHints(memberId, 1);
            return huntingGroundMall;
        } else {
            return huntingGroundMallDao.findById(memberId);
        }
    }

    /**
     * Currencies in this list are left out of the HGMExchangeSMO that exchange sends; for any
     * other currency, the message carries its name and amount.
     */
    private boolean isLocalExchange(Currency currency) {
        if (Currency.HG_GP.equals(currency)
                || Currency.HG_ACTIVE_MONEY.equals(currency)
                || Currency.VIDEO.equals(currency)
                || Currency.CHIP_ENERGY.equals(currency)
                || Currency.HUNT_TRE_MONEY_1.equals(currency)
                || Currency.HUNT_TRE_MONEY_2.equals(currency)
                || Currency.HUNT_TRE_MONEY_3.equals(currency)
                || Currency.HG_ACTIVE_MONEY1.equals(currency)
                || Currency.HUNT_ABYSS_MONEY_1.equals(currency)
                || Currency.HUNT_ABYSS_MONEY_2.equals(currency)
                || Currency.HG_NSB_MONEY1.equals(currency)
                || Currency.KING_FIGHT_MONEY1.equals(currency)) {
            return true;
        }
        return false;
    }

    /**
     * Converts the member's whole balance of each mall's moneyType into its changeMoney at rate
     * moneyNum, for malls that are off shelf and allow exchange. Checks run in turn, and a failed
     * check skips that mall with a warning. Per-currency accounts are drained only when their last
     * update day lies inside the mall's shelf window, which ties the balance to that mall period.
     * HG_GP and the generic fallback skip that date check.
     */
    private void exchange(Long memberId, List<HuntingGroundMallTemplate> exchangeMalls) {
        // This first read only seeds the variable; each branch below reads the update day again
        // from its own account.
        long hgActiveMoneyDay = getDay(huntingGroundActiveMoneyAccountService.getUpdateTime(memberId));
        for (HuntingGroundMallTemplate huntingGroundMallTemplate : exchangeMalls) {
            // Only malls outside their shelf window are exchanged; a mall still on shelf keeps its
            // currency.
            if (mallIsShelf(huntingGroundMallTemplate)) {
                logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason mall is shelf", memberId, huntingGroundMallTemplate.getId());
                continue;
            }
            // With the exchange flag off, the leftover currency of this mall stays where it is.
            if (!huntingGroundMallTemplate.isExchange()) {
                logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason mall unsupported exchange", memberId, huntingGroundMallTemplate.getId());
                continue;
            }
            Currency originalCurrency = Currency.getCurrency(huntingGroundMallTemplate.getMoneyType());
            if (originalCurrency == null) {
                logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason moneyType:{} currency not found", memberId, huntingGroundMallTemplate.getId(), huntingGroundMallTemplate.getMoneyType());
                continue;
            }
            // The target currency must also be known, and this is checked before any balance is
            // touched.
            Currency targetCurrency = Currency.getCurrency(huntingGroundMallTemplate.getChangeMoney());
            if (targetCurrency == null) {
                logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason changeMoney:{} currency not found", memberId, huntingGroundMallTemplate.getId(), huntingGroundMallTemplate.getChangeMoney());
                continue;
            }
            // A rate of zero or less is refused, because the balance would be deducted and the
            // computed target amount would not be positive, so nothing would be credited.
            if (huntingGroundMallTemplate.getMoneyNum() <= 0) {
                logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason moneyNum:{} lte 0", memberId, huntingGroundMallTemplate.getId(), huntingGroundMallTemplate.getMoneyNum());
                continue;
            }
            // The whole balance is converted, and the long amount is narrowed to int. A zero or
            // negative balance leaves nothing to do.
            int originalAmount = (int) accountService.getAccountAmount(memberId, originalCurrency);
            if (originalAmount <= 0) {
                continue;
            }
            // targetAmount stays 0 when a deduction is refused, and 0 skips both the record and
            // the credit below.
            int targetAmount = 0;
            if (Currency.HG_GP.equals(originalCurrency)) {
                // For HG_GP, a refused deduction leaves targetAmount at 0 instead of skipping with
                // a warning. The product is rounded half up to whole units: a balance of 7 at rate
                // 3 gives 21, and a product of 10.5 would give 11.
                if (huntingGroundGPAccountService.decreaseHGGPAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                }
            } else if (Currency.HG_ACTIVE_MONEY.equals(originalCurrency)) {
                // Same window test as mallIsShelf, but on the account's last update day. An update
                // on 20240105 matches a window of 20240101 to 20240108; one from 20231230 does
                // not, and that balance is left alone.
                hgActiveMoneyDay = getDay(huntingGroundActiveMoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                // match is evaluated first, so the deduction is never attempted when the update
                // day falls outside the window.
                if (match && huntingGroundActiveMoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HUNT_TRE_MONEY_1.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(huntTre1MoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && huntTre1MoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HUNT_TRE_MONEY_2.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(huntTre2MoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && huntTre2MoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HUNT_TRE_MONEY_3.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(huntTre3MoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && huntTre3MoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HG_ACTIVE_MONEY1.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(hunterActiveMoney1AccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && hunterActiveMoney1AccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HUNT_ABYSS_MONEY_1.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(huntAbyss1MoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && huntAbyss1MoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HUNT_ABYSS_MONEY_2.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(huntAbyss2MoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && huntAbyss2MoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.MIKU_BOND.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(ancientCoinsService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && ancientCoinsService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.SHAMO_BOND.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(shamoBondService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && shamoBondService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.MONEY_WUJING.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(wuJingMoneyService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && wuJingMoneyService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason hgActiveMoneyDay:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.HG_NSB_MONEY1.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(neonSpringBondMoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && neonSpringBondMoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason neonSpringBondMoneyAccountService:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else if (Currency.KING_FIGHT_MONEY1.equals(originalCurrency)) {
                hgActiveMoneyDay = getDay(kingFightMoneyAccountService.getUpdateTime(memberId));
                boolean match = hgActiveMoneyDay >= huntingGroundMallTemplate.getOnShellTime()
                        && hgActiveMoneyDay < huntingGroundMallTemplate.getOffShellTime();
                if (match && kingFightMoneyAccountService.decreaseHGActiveMoneyAmount(memberId, originalAmount)) {
                    targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    logger.warn("huntingGroundMall memberId:{} mallId:{} exchange failure,reason neonSpringBondMoneyAccountService:{} onShellTime:{} offShellTime:{} time not match",
                            memberId,
                            huntingGroundMallTemplate.getId(),
                            hgActiveMoneyDay,
                            huntingGroundMallTemplate.getOnShellTime(),
                            huntingGroundMallTemplate.getOffShellTime());
                    continue;
                }
            } else {
                // Currencies without a dedicated service go through the generic account. Its
                // result is not examined, so the target amount is always computed in this branch.
                accountService.decreaseAccountAmount(memberId, originalCurrency, originalAmount);
                targetAmount = new BigDecimal(originalAmount).multiply(new BigDecimal(huntingGroundMallTemplate.getMoneyNum())).setScale(0, java.math.BigDecimal.ROUND_HALF_UP).intValue();
            }
            // The record is inserted as incomplete first, then the credit and message follow, and
            // finally it is marked complete. A failure after the insert leaves an incomplete
            // record holding the amounts involved.
            if (targetAmount > 0) {
                HuntingGroundMallExchangeRecord record = new HuntingGroundMallExchangeRecord();
                record.setMemberId(memberId);
                record.setMallId(huntingGroundMallTemplate.getId());
                record.setOriginalCurrency(originalCurrency.name());
                record.setTargetCurrency(targetCurrency.name());
                record.setOriginalAmount(originalAmount);
                record.setExchangeRate(huntingGroundMallTemplate.getMoneyNum());
                record.setTargetAmount(targetAmount);
                record.setComplete(false);
                record = huntingGroundMallExchangeRecordDao.insert(record);
                // The target is credited through the matching account service. A target currency
                // not listed here gets no credit in this method and appears only in the message
                // below, when isLocalExchange is false for it.
                if (Currency.HG_GP.equals(targetCurrency)) {
                    huntingGroundGPAccountService.increaseHGGPAmount(memberId, targetAmount);
                } else if (Currency.HG_ACTIVE_MONEY.equals(targetCurrency)) {
                    huntingGroundActiveMoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HUNT_TRE_MONEY_1.equals(targetCurrency)) {
                    huntTre1MoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HUNT_TRE_MONEY_2.equals(targetCurrency)) {
                    huntTre2MoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HUNT_TRE_MONEY_3.equals(targetCurrency)) {
                    huntTre3MoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HG_ACTIVE_MONEY1.equals(targetCurrency)) {
                    hunterActiveMoney1AccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HUNT_ABYSS_MONEY_1.equals(targetCurrency)) {
                    huntAbyss1MoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HUNT_ABYSS_MONEY_2.equals(targetCurrency)) {
                    huntAbyss2MoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.HG_NSB_MONEY1.equals(targetCurrency)) {
                    neonSpringBondMoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                } else if (Currency.KING_FIGHT_MONEY1.equals(targetCurrency)) {
                    kingFightMoneyAccountService.increaseHGActiveMoneyAmount(memberId, targetAmount);
                }
                // The message carries only sides that are not local, so an exchange between two
                // local currencies sends a message with neither side set.
                HGMExchangeSMO smo = new HGMExchangeSMO();
                smo.setMemberId(memberId);
                if (!isLocalExchange(originalCurrency)) {
                    smo.setReduceCurrency(originalCurrency.name());
                    smo.setReduceAmount(originalAmount);
                }
                if (!isLocalExchange(targetCurrency)) {
                    smo.setAddCurrency(targetCurrency.name());
                    smo.setAddAmount(targetAmount);
                }
                msgProcesser.hgmExchange(smo);
                // The stored record is marked complete after the message is sent; the in-memory
                // copy is set to match for the log line.
                huntingGroundMallExchangeRecordDao.updateForComplete(record.getId());
                record.setComplete(true);
                logger.info("huntingGroundMall exchange record:{}", JSON.toJson(record));
            }
        }
    }

    /**
     * Brings the member's mall record up to date and returns it. It adds malls that appeared in
     * the templates, queues off-shelf malls for exchange, restarts malls whose stored stamp
     * predates the current onShellTime, and drops item counts whose daily, weekly or monthly
     * period has passed. The record is written once at the end if anything changed, and exchange
     * runs only after that write.
     */
    private HuntingGroundMall refreshHuntingGroundMall(Long memberId) {
        boolean isUpdate = false;
        long currentTime = timesService.getTime();
        HuntingGroundMall huntingGroundMall = getHuntingGroundMall(memberId);
        Map<Integer, HuntingGroundMallTemplate> huntingGroundMalls = huntingGroundMallTemplateService.huntingGroundMalls();
        // Template mall ids missing from the member's map are detected. New mall ids are stamped
        // with the current time and raise the red-dot hint.
        if (!huntingGroundMall.getMalls().keySet().containsAll(huntingGroundMalls.keySet())) {
            for (Map.Entry<Integer, HuntingGroundMallTemplate> entry : huntingGroundMalls.entrySet()) {
                if (!huntingGroundMall.getMalls().containsKey(entry.getKey())) {
                    huntingGroundMall.getMalls().put(entry.getKey(), currentTime);
                }
            }
            actionHints(memberId, 1);
            isUpdate = true;
        }
        // Templates collected here are handed to exchange once the record has been saved.
        List<HuntingGroundMallTemplate> exchangeMalls = new ArrayList<>();
        // Iterates the member's stored malls, including ids no longer in the templates; those get
        // a null template and are only logged.
        for (Map.Entry<Integer, Long> entry : huntingGroundMall.getMalls().entrySet()) {
            int mallId = entry.getKey();
            HuntingGroundMallTemplate huntingGroundMallTemplate = huntingGroundMallTemplateService.huntingGroundMall(mallId);
            // An off-shelf mall whose template exists is queued for exchange and not checked
            // further; an unknown mall id is only logged.
            if (!mallIsShelf(huntingGroundMallTemplate)) {
                if (huntingGroundMallTemplate != null) {
                    exchangeMalls.add(huntingGroundMallTemplate);
                }
                logger.warn("huntingGroundMall memberId:{},mall:{} is off shelf", memberId, mallId);
                continue;
            }
            // A mall with no items has no counts to reset. Only its stamp is renewed, and only
            // when it predates the mall's onShellTime, so the next period starts from now.
            if (!huntingGroundMall.containsMallItem(mallId)) {
                if (getDay(entry.getValue()) < huntingGroundMallTemplate.getOnShellTime()) {
                    huntingGroundMall.getMalls().put(mallId, currentTime);
                    isUpdate = true;
                }
                logger.warn("huntingGroundMall memberId:{},mall:{} is not exists", memberId, mallId);
                continue;
            }
            // A stamp day before onShellTime means the mall's window moved to a new period after
            // this member's data was made, for example stamp day 20240301 against onShellTime
            // 20240401. All item counts for the mall are then dropped and the stamp is renewed.
            if (getDay(entry.getValue()) < huntingGroundMallTemplate.getOnShellTime()) {
                huntingGroundMall.removeMallItem(mallId);
                huntingGroundMall.getMalls().put(mallId, currentTime);
                isUpdate = true;
                exchangeMalls.add(huntingGroundMallTemplate);
                logger.warn("huntingGroundMall memberId:{},mall:{} data is expire", memberId, mallId);
                continue;
            }
            // Each item keeps the time of its last check, and the refresh policy of its template
            // decides whether the period of that time has ended.
            Iterator<HuntingGroundMallItem> iterator = huntingGroundMall.iteratorMallItem(mallId);
            while (iterator.hasNext()) {
                HuntingGroundMallItem huntingGroundMallItem = iterator.next();
                long checkTime = huntingGroundMallItem.getCheckTime();
                HuntingGroundMallItemTemplate huntingGroundMallItemTemplate = huntingGroundMallTemplateService.huntingGroundMallItem(huntingGroundMallItem.getId());
                HuntingGroundMallRefreshPolicy huntingGroundMallRefreshPolicy = HuntingGroundMallRefreshPolicy.getRefreshPolicy(huntingGroundMallItemTemplate.getLimitType());
                // An unknown limitType leaves the item and its count untouched.
                if (huntingGroundMallRefreshPolicy == null) {
                    logger.warn("huntingGround memberId={} mall:{} item:{} limitType:{} not found refresh policy", memberId, huntingGroundMallItem.getMallId(), huntingGroundMallItem.getId(), huntingGroundMallItemTemplate.getLimitType());
                    continue;
                }
                // The shelf policy never resets counts, so they last for the whole time the
                // member's mall data is kept.
                if (huntingGroundMallRefreshPolicy.equals(HuntingGroundMallRefreshPolicy.shelf)) {
                    continue;
                } else if (huntingGroundMallRefreshPolicy.equals(HuntingGroundMallRefreshPolicy.daily)) {
                    // Daily reset when the yyyyMMdd keys differ, for example a check on 20240105
                    // and a current day of 20240106.
                    if (getDay(currentTime) != getDay(checkTime)) {
                        // Removing the item is how its count resets: trade recreates it with count
                        // 0 and a fresh check time on the next purchase.
                        iterator.remove();
                        huntingGroundMall.removeItem(huntingGroundMallItem.getId());
                        isUpdate = true;
                    }
                } else if (huntingGroundMallRefreshPolicy.equals(HuntingGroundMallRefreshPolicy.weekly)) {
                    // Weekly reset compares getWeek keys, so with the Sunday adjustment a check on
                    // Monday and a current time on the following Sunday share a key and keep the
                    // count.
                    if (getWeek(currentTime) != getWeek(checkTime)) {
                        iterator.remove();
                        huntingGroundMall.removeItem(huntingGroundMallItem.getId());
                        isUpdate = true;
                    }
                } else if (huntingGroundMallRefreshPolicy.equals(HuntingGroundMallRefreshPolicy.monthly)) {
                    // Monthly reset compares yyyyMM keys, for example 202401 against 202402.
                    if (getMonth(currentTime) != getMonth(checkTime)) {
                        iterator.remove();
                        huntingGroundMall.removeItem(huntingGroundMallItem.getId());
                        isUpdate = true;
                    }
                }
            }
        }
        if (isUpdate) {
            // A null result from update is treated as a failed write. The record is then reloaded,
            // so the caller still gets a stored copy, without this refresh's changes.
            huntingGroundMall = huntingGroundMallDao.update(huntingGroundMall);
            if (huntingGroundMall == null) {
                logger.warn("huntingGroundMall:{} refresh failure", new com.google.gson.Gson().toJson(huntingGroundMall));
                huntingGroundMall = getHuntingGroundMall(memberId);
            }
        }
        // Exchange runs after the write and works from account balances, not from the returned
        // record.
        if (!exchangeMalls.isEmpty()) {
            exchange(memberId, exchangeMalls);
        }
        return huntingGroundMall;
    }

    /**
     * Runs a refresh only for its side effects: new malls, count resets, the red dot and pending
     * exchanges.
     */
    public void touchHuntingGroundMall(Long memberId) {
        refreshHuntingGroundMall(memberId);
    }

    /**
     * Clears the red dot by sending count 0.
     */
    public void cancelActionHints(Long memberId) {
        actionHints(memberId, 0);
    }

    /**
     * Channels that may see malls with channelLimit 1; QQ sees those malls only when ios is 1.
     */
    private List<String> limitChannels = Arrays.asList("HUAWEI", "KUAISHOU");

    /**
     * Builds the mall list for the client after a refresh. Each mall visible to the caller's
     * channel gets its currency balance, and malls on shelf also get their on-shelf items, grouped
     * by tag, with the member's bought counts. Off-shelf malls are still listed, with shelf false
     * and no items.
     */
    public List<HuntingGroundMallVo> huntingGroundMall(Long memberId, Long globalId, int ios) {
        List<HuntingGroundMallVo> list = new ArrayList<>();
        // Refreshing first means the counts reflect period resets, and the balances read below
        // come after any exchange the refresh ran.
        HuntingGroundMall huntingGroundMall = refreshHuntingGroundMall(memberId);
        Map<Integer, HuntingGroundMallTemplate> huntingGroundMalls = huntingGroundMallTemplateService.huntingGroundMalls();
        for (Map.Entry<Integer, HuntingGroundMallTemplate> entry : huntingGroundMalls.entrySet()) {
            HuntingGroundMallTemplate huntingGroundMallTemplate = entry.getValue();
            // 渠道过滤
            if (huntingGroundMallTemplate.getChannelLimit() != 1
                    || limitChannels.contains(IdUtils.channelConstant(globalId).name())
                    || "QQ".equals(IdUtils.channelConstant(globalId).name()) && ios == 1) {
                // Reached when the mall has no channel limit, the channel is HUAWEI or KUAISHOU,
                // or the channel is QQ with ios 1. Because && binds tighter than ||, the ios test
                // applies only to QQ.
                HuntingGroundMallVo huntingGroundMallVo = new HuntingGroundMallVo();
                huntingGroundMallVo.setMallId(huntingGroundMallTemplate.getId());
                huntingGroundMallVo.setName(huntingGroundMallTemplate.getName());
                huntingGroundMallVo.setStartTime(huntingGroundMallTemplate.getOnShellTime());
                huntingGroundMallVo.setEndTime(huntingGroundMallTemplate.getOffShellTime());
                Currency currency = Currency.getCurrency(huntingGroundMallTemplate.getMoneyType());
                // An unknown moneyType leaves the currency fields and amount unset on the mall
                // entry.
                if (currency != null) {
                    huntingGroundMallVo.setCurrencyId(currency.getValue());
                    huntingGroundMallVo.setCurrency(currency.name());
                    long amount = accountService.getAccountAmount(memberId, currency);
                    huntingGroundMallVo.setAmount(amount);
                }
                if (mallIsShelf(huntingGroundMallTemplate)) {
                    huntingGroundMallVo.setShelf(true);
                    List<HuntingGroundMallItemTemplate> items = huntingGroundMallTemplate.getItems();

                    // 将列表转换为按照标签分类的Map
                    List<HuntingGroundMallItemVo> itemVoArrayList = new ArrayList<>();
                    for (HuntingGroundMallItemTemplate item : items) {
                        if (!mallItemIsShelf(item)) {
                            continue;
                        }
                        HuntingGroundMallItemVo huntingGroundMallItemVo = new HuntingGroundMallItemVo();
                        huntingGroundMallItemVo.setMallItemId(item.getId());
                        huntingGroundMallItemVo.setName(item.getName());
                        huntingGroundMallItemVo.setType(item.getType());
                        huntingGroundMallItemVo.setTid(item.getTid());
                        huntingGroundMallItemVo.setGroupNumber(item.getGroupNumber());
                        // Counts come from the refreshed record, so an item whose period has just
                        // ended shows 0.
                        HuntingGroundMallItem huntingGroundMallItem = huntingGroundMall.getMallItem(item.getId());
                        if (huntingGroundMallItem != null) {
                            huntingGroundMallItemVo.setGroupCurrentCount(huntingGroundMallItem.getCount());
                        } else {
                            huntingGroundMallItemVo.setGroupCurrentCount(0);
                        }
                        huntingGroundMallItemVo.setGroupLimitNumber(item.getGroupLimitNumber());
                        huntingGroundMallItemVo.setGroupPrice(item.getGroupPrice());
                        huntingGroundMallItemVo.setRefreshPolicy(item.getLimitType());
                        huntingGroundMallItemVo.setSort(item.getSort());
                        huntingGroundMallItemVo.setRewardVo(item.getRewardVo());
                        huntingGroundMallItemVo.setLimitScore(item.getLimitScore());
                        huntingGroundMallItemVo.setTag(item.getTag());
                        itemVoArrayList.add(huntingGroundMallItemVo);
                    }

                    // Items are sorted by sort before grouping. groupingBy keeps encounter order
                    // within each list, so every tag's list is in sort order, while the order of
                    // the tags themselves is not fixed.
                    Map<String, List<HuntingGroundMallItemVo>> map = itemVoArrayList.stream()
                            .sorted(Comparator.comparing(HuntingGroundMallItemVo::getSort))
                            .collect(Collectors.groupingBy(HuntingGroundMallItemVo::getTag));
                    for (Map.Entry<String, List<HuntingGroundMallItemVo>> stringListEntry : map.entrySet()) {
                        huntingGroundMallVo.getMallItems().put(stringListEntry.getKey(), stringListEntry.getValue());
                    }
                } else {
                    huntingGroundMallVo.setShelf(false);
                }
                list.add(huntingGroundMallVo);
            }
        }
        // 先按mallSort排序，再按mallId排序
        list.sort(Comparator.comparingLong(HuntingGroundMallVo::getMallSort)
                .thenComparingInt(HuntingGroundMallVo::getMallId));

        return list;
    }

    /**
     * Validates a purchase of groupNumber groups of a mall item and, if every check passes, stores
     * an incomplete order and returns what the buyer will receive. Checks run in this order:
     * positive group number, item exists and is on shelf, mall exists and is on shelf, purchase
     * limit, score, currency, then balance. The first failure sets its error and returns. Nothing
     * is deducted here; trade does that.
     */
    public HuntingGroundMallOrderVo order(Long globalId, int mallItemId, int groupNumber, boolean isVideo) {
        HuntingGroundMallOrderVo huntingGroundMallOrderVo = new HuntingGroundMallOrderVo();
        try {
            if (groupNumber <= 0) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.GROUP_NUMBER_ERROR);
                return huntingGroundMallOrderVo;
            }
            HuntingGroundMallItemTemplate huntingGroundMallItemTemplate = huntingGroundMallTemplateService.huntingGroundMallItem(mallItemId);
            if (huntingGroundMallItemTemplate == null) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.GOODS_NOT_EXIST);
                return huntingGroundMallOrderVo;
            }
            if (!mallItemIsShelf(huntingGroundMallItemTemplate)) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.GOODS_OFF_SHELF);
                return huntingGroundMallOrderVo;
            }

            HuntingGroundMallTemplate huntingGroundMallTemplate = huntingGroundMallTemplateService.huntingGroundMall(huntingGroundMallItemTemplate.getMallId());
            if (huntingGroundMallTemplate == null) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.GOODS_NOT_EXIST);
                return huntingGroundMallOrderVo;
            }
            if (!mallIsShelf(huntingGroundMallTemplate)) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.GOODS_OFF_SHELF);
                return huntingGroundMallOrderVo;
            }

            // The record is read as stored, without refreshHuntingGroundMall, so the count is
            // whatever the last refresh or trade left.
            HuntingGroundMall huntingGroundMall = getHuntingGroundMall(IdUtils.memberId(globalId));
            HuntingGroundMallItem huntingGroundMallItem = huntingGroundMall.getMallItem(mallItemId);
            int count = 0;
            if (huntingGroundMallItem != null) {
                count = huntingGroundMallItem.getCount();
            }
            // Limit example: with groupLimitNumber 5, 3 already bought and groupNumber 3 give 6,
            // which fails; groupNumber 2 gives exactly 5, which passes.
            count += groupNumber;
            if (count > huntingGroundMallItemTemplate.getGroupLimitNumber()) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.EXCEED_PURCHASE_LIMIT);
                return huntingGroundMallOrderVo;
            }

            // 积分兑换判断
            if (huntingGroundMallItemTemplate.getLimitScore() > 0
                    && getScore(IdUtils.memberId(globalId), huntingGroundMallItemTemplate.getMallId())
                    < huntingGroundMallItemTemplate.getLimitScore()) {
                // The score is read per member and mall id through getScore and defaults to 0. An
                // item with limitScore 100 therefore stays locked until syncScore has stored at
                // least 100 for that mall.
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.SCORE_ERROR);
                return huntingGroundMallOrderVo;
            }

            Currency currency = Currency.getCurrency(huntingGroundMallTemplate.getMoneyType());
            if (currency == null) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.AMOUNT_NOT_ENOUGH);
                return huntingGroundMallOrderVo;
            }
            // Video purchases are limited to one group per order.
            if (Currency.VIDEO.equals(currency) && groupNumber > 1) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.EXCEED_PURCHASE_LIMIT);
                return huntingGroundMallOrderVo;
            }
            // 通过isVideo入参判断购买类型
            if (isVideo && !Currency.VIDEO.equals(currency)) {
                // isVideo must agree with the mall currency both ways: a video request for a paid
                // mall fails, and so does a paid request for a video mall.
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.AMOUNT_NOT_ENOUGH);
                return huntingGroundMallOrderVo;
            }
            if (!isVideo && Currency.VIDEO.equals(currency)) {
                huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.AMOUNT_NOT_ENOUGH);
                return huntingGroundMallOrderVo;
            }
            // For example, groupNumber 3 at groupPrice 20 gives finalPrice 60, which is compared
            // with the balance below and stored on the order for trade to deduct.
            int finalPrice = groupNumber * huntingGroundMallItemTemplate.getGroupPrice();
            // 如果是视频购买道具，就不判断余额是否充足
            if (!Currency.VIDEO.equals(currency)) {
                // This balance check only screens the request; trade checks the balance again and
                // does the deduction.
                long amount = accountService.getAccountAmount(IdUtils.memberId(globalId), currency);
                if (amount < finalPrice) {
                    huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.AMOUNT_NOT_ENOUGH);
                    return huntingGroundMallOrderVo;
                }
            }
            // The order keeps its own copy of the template's price, group size and limit, and
            // trade works from these stored values.
            HuntingGroundMallOrder huntingGroundMallOrder = new HuntingGroundMallOrder();
            huntingGroundMallOrder.setId(UUID.randomUUID().toString());
            huntingGroundMallOrder.setCurrency(currency.name());
            huntingGroundMallOrder.setMemberId(IdUtils.memberId(globalId));
            huntingGroundMallOrder.setMallId(huntingGroundMallItemTemplate.getMallId());
            huntingGroundMallOrder.setMallItemId(mallItemId);
            huntingGroundMallOrder.setKind(huntingGroundMallItemTemplate.getType());
            huntingGroundMallOrder.setItemId(huntingGroundMallItemTemplate.getTid());
            huntingGroundMallOrder.setComplete(false);
            huntingGroundMallOrder.setGroupItemNumber(huntingGroundMallItemTemplate.getGroupNumber());
            huntingGroundMallOrder.setGroupNumber(groupNumber);
            huntingGroundMallOrder.setGroupPrice(huntingGroundMallItemTemplate.getGroupPrice());
            huntingGroundMallOrder.setFinalPrice(finalPrice);
            huntingGroundMallOrder.setGroupLimitNumber(huntingGroundMallItemTemplate.getGroupLimitNumber());
            // The order is stored as incomplete; trade marks it complete after payment.
            huntingGroundMallOrderDao.insert(huntingGroundMallOrder);

            UniformItemLocator normalItem = new UniformItemLocator();
            normalItem.setType(huntingGroundMallOrder.getKind());
            normalItem.setTypeId(huntingGroundMallOrder.getItemId());
            // Items granted equal groups times items per group; for example, 3 groups of 10 give
            // 30.
            normalItem.setAmount(huntingGroundMallOrder.getGroupNumber() * huntingGroundMallOrder.getGroupItemNumber());
            normalItem.setMerge(true);

            huntingGroundMallOrderVo.setCurrency(currency);
            huntingGroundMallOrderVo.setOrderId(huntingGroundMallOrder.getId());
            huntingGroundMallOrderVo.setNormalItems(Collections.singletonList(normalItem));
            // Video orders get their rewards resolved now and sent through hgmIncentiveReward.
            // Other orders get a trade order id for the later trade call.
            if (Currency.VIDEO.equals(currency)) {
                // 视频广告购买道具返回结果
                huntingGroundMallOrderVo.setOrderType(IncentiveActionType.ad.name());
                // resolveItemDisplay turns the single locator into concrete rewards and random
                // items, using the item display map from templateService.
                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(normalItem,
                        templateService.getiItemDisplayMap());
                huntingGroundMallOrderVo.setRandomItems(singleResult.getRandomItems());
                huntingGroundMallOrderVo.setRewards(singleResult.getRewards());
                msgProcesser.hgmIncentiveReward(globalId, huntingGroundMallOrderVo);
            } else {
                huntingGroundMallOrderVo.setTradeOrderId(idGeneratorService.generateStringId());
            }
        } catch (Exception e) {
            // Any exception replaces the partly filled result with a fresh one holding only
            // UNKNOWN_ERROR. An order already inserted stays in the store.
            huntingGroundMallOrderVo = new HuntingGroundMallOrderVo();
            huntingGroundMallOrderVo.setFailureMessage(HuntingGroundMallError.UNKNOWN_ERROR);
            logger.error(e.getMessage(), e);
        }
        return huntingGroundMallOrderVo;
    }

    /**
     * Completes a stored order. It checks ownership and completion, re-checks the limit and
     * balance, deducts finalPrice from the currency's account and raises the member's count. It
     * then marks the order complete, saves the record and sends the reward message. It returns
     * null on success and an error value otherwise; exceptions become UNKNOWN_ERROR.
     */
    public HuntingGroundMallError trade(Long globalId, String orderId, String tradeOrderId,
            List<UniformItemLocator> normalItems, List<UniformItemLocator> randomItems, String source) {
        try {
            HuntingGroundMallOrder huntingGroundMallOrder = huntingGroundMallOrderDao.findById(orderId);
            if (huntingGroundMallOrder == null) {
                return HuntingGroundMallError.ORDER_NOT_FOUND;
            }
            // An order belonging to another member is answered like a missing one.
            if (!IdUtils.memberId(globalId).equals(huntingGroundMallOrder.getMemberId())) {
                logger.warn("huntingGroundMall trade globalId:{} orderId:{} order memberId:{} not match", globalId, orderId, huntingGroundMallOrder.getMemberId());
                return HuntingGroundMallError.ORDER_NOT_FOUND;
            }
            // A completed order is refused, so it cannot be paid or rewarded twice.
            if (huntingGroundMallOrder.isComplete()) {
                return HuntingGroundMallError.ORDER_IS_COMPLETE;
            }
            HuntingGroundMall huntingGroundMall = getHuntingGroundMall(IdUtils.memberId(globalId));
            HuntingGroundMallItem huntingGroundMallItem = huntingGroundMall.getMallItem(huntingGroundMallOrder.getMallItemId());
            int count = 0;
            if (huntingGroundMallItem != null) {
                count = huntingGroundMallItem.getCount();
            }
            // The limit is re-checked against the order's stored groupLimitNumber and the count as
            // stored now, which counts purchases completed since the order was placed.
            count += huntingGroundMallOrder.getGroupNumber();
            if (count > huntingGroundMallOrder.getGroupLimitNumber()) {
                return HuntingGroundMallError.EXCEED_PURCHASE_LIMIT;
            }

            // The order stores the currency name, so it is resolved by name here rather than from
            // the template's moneyType.
            Currency currency = Currency.getByName(huntingGroundMallOrder.getCurrency());
            if (currency == null) {
                return HuntingGroundMallError.CURRENCY_NOT_ENOUGH;
            }
            if (Currency.VIDEO.equals(currency) && huntingGroundMallOrder.getGroupNumber() > 1) {
                return HuntingGroundMallError.EXCEED_PURCHASE_LIMIT;
            }
            // 校验用户余额是否充足
            if (!Currency.VIDEO.equals(currency)) {
                long amount = accountService.getAccountAmount(IdUtils.memberId(globalId), currency);
                if (amount < huntingGroundMallOrder.getFinalPrice()) {
                    return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                }
            }

            // huntingGroundMallItem为null，就new一个
            if (huntingGroundMallItem == null) {
                huntingGroundMallItem = new HuntingGroundMallItem();
                huntingGroundMallItem.setId(huntingGroundMallOrder.getMallItemId());
                huntingGroundMallItem.setMallId(huntingGroundMallOrder.getMallId());
                huntingGroundMallItem.setCheckTime(timesService.getTime());
                huntingGroundMall.addMallItem(huntingGroundMallItem);
            }
            // 如果是视频购买道具，就不扣除余额
            if (!Currency.VIDEO.equals(currency)) {
                // 校验并扣除用户余额
                if (Currency.HG_GP.equals(currency)) {
                    // Each dedicated service's boolean result gates the trade: false returns
                    // AMOUNT_NOT_ENOUGH before the order or the mall record is written.
                    if (!huntingGroundGPAccountService.decreaseHGGPAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HG_ACTIVE_MONEY.equals(currency)) {
                    if (!huntingGroundActiveMoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HUNT_TRE_MONEY_1.equals(currency)) {
                    if (!huntTre1MoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HUNT_TRE_MONEY_2.equals(currency)) {
                    if (!huntTre2MoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HUNT_TRE_MONEY_3.equals(currency)) {
                    if (!huntTre3MoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HG_ACTIVE_MONEY1.equals(currency)) {
                    if (!hunterActiveMoney1AccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HUNT_ABYSS_MONEY_1.equals(currency)) {
                    if (!huntAbyss1MoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HUNT_ABYSS_MONEY_2.equals(currency)) {
                    if (!huntAbyss2MoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.HG_NSB_MONEY1.equals(currency)) {
                    if (!neonSpringBondMoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.KING_FIGHT_MONEY1.equals(currency)) {
                    if (!kingFightMoneyAccountService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.MIKU_BOND.equals(currency)) {
                    if (!ancientCoinsService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.SHAMO_BOND.equals(currency)) {
                    if (!shamoBondService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else if (Currency.MONEY_WUJING.equals(currency)) {
                    if (!wuJingMoneyService.decreaseHGActiveMoneyAmount(IdUtils.memberId(globalId), huntingGroundMallOrder.getFinalPrice())) {
                        return HuntingGroundMallError.AMOUNT_NOT_ENOUGH;
                    }
                } else {
                    // The generic account path's result is not checked, and this is the only path
                    // that sends hgmTrade.
                    accountService.decreaseAccountAmount(IdUtils.memberId(globalId), currency, huntingGroundMallOrder.getFinalPrice());
                    msgProcesser.hgmTrade(huntingGroundMallOrder);
                }
            }
            // count already includes this order's groupNumber.
            huntingGroundMallItem.setCount(count);
            // Order completion is written before the mall record, so if the record update fails
            // the order still reads as complete.
            huntingGroundMallOrderDao.updateForComplete(orderId);
            HuntingGroundMall huntingGroundMall1 = huntingGroundMallDao.update(huntingGroundMall);

            try {
                // A null update result is saved with the intended record and order id through
                // saveLog. Errors in that logging are themselves only logged, so the reward
                // message still goes out.
                if (null == huntingGroundMall1) {
                    huntingGroundMallDao.saveLog(
                        new HgmLogsDTO(IdUtils.memberId(globalId).longValue(), System.currentTimeMillis(),
                            huntingGroundMall, orderId));
                }
            } catch (Exception e) {
                logger.info("huntingGroundMallDao.saveLog", e);
            }
            // The reward items are the ones the caller passes in; the message has send false and
            // carries the trade order id and source.
            HGMRewardSMO smo = new HGMRewardSMO();
            smo.setGlobalId(globalId);
            smo.setItems(normalItems);
            smo.setRandomItems(randomItems);
            smo.setRewardsOrderId(tradeOrderId);
            smo.setSend(false);
            smo.setSource(source);
            msgProcesser.hgmReward(smo);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return HuntingGroundMallError.UNKNOWN_ERROR;
        }
        // null signals success to callers such as buy.
        return null;
    }

    /**
     * Resolves a mall item's currency through its mall template. It returns null when either
     * template or the moneyType is unknown. buy uses it to report a balance after a failure.
     */
    private Currency getCurrency(int mallItemId) {
        HuntingGroundMallItemTemplate huntingGroundMallItemTemplate = huntingGroundMallTemplateService.huntingGroundMallItem(mallItemId);
        if (huntingGroundMallItemTemplate == null) {
            return null;
        }
        HuntingGroundMallTemplate huntingGroundMallTemplate = huntingGroundMallTemplateService.huntingGroundMall(huntingGroundMallItemTemplate.getMallId());
        if (huntingGroundMallTemplate == null) {
            return null;
        }
        return Currency.getCurrency(huntingGroundMallTemplate.getMoneyType());
    }

    /**
     * Synchronous purchase: order with isVideo false, followed at once by trade with source
     * hgm_buy_trade, so order refuses items sold for video currency. Whenever the mall currency
     * can be resolved, the result carries its balance, whether the purchase worked or not.
     */
    public HuntingGroundMallTradeVo buy(long globalId, int mallItemId, int groupNumber) {
        HuntingGroundMallTradeVo huntingGroundMallTradeVo = new HuntingGroundMallTradeVo();
        try {
            HuntingGroundMallOrderVo order = order(globalId, mallItemId, groupNumber, false);
            if (order.isFailure()) {
                huntingGroundMallTradeVo.setFailureMessage(order.getFailureMessage());
                Currency currency = getCurrency(mallItemId);
                if (currency != null) {
                    long amount = accountService.getAccountAmount(IdUtils.memberId(globalId), currency);
                    huntingGroundMallTradeVo.setCurrencyId(currency.getValue());
                    huntingGroundMallTradeVo.setCurrency(currency.name());
                    huntingGroundMallTradeVo.setAmount(amount);
                }
            } else {
                // The items resolved by order become the reward handed to trade.
                HuntingGroundMallError result = trade(globalId, order.getOrderId(), order.getTradeOrderId(), order.getNormalItems(), order.getRandomItems(), "hgm_buy_trade");
                String message = result == null ? "SUCCESS" : result.name();
                logger.info("huntingGroundMall trade globalId:{} memberId:{} orderId:{} result:{} normalItems:{} randomItems:{}", globalId, IdUtils.memberId(globalId), order.getOrderId(), message, JSON.toJson(order.getNormalItems()), JSON.toJson(order.getRandomItems()));
                if (result != null) {
                    huntingGroundMallTradeVo.setFailureMessage(result);
                    Currency currency = getCurrency(mallItemId);
                    if (currency != null) {
                        long amount = accountService.getAccountAmount(IdUtils.memberId(globalId), currency);
                        huntingGroundMallTradeVo.setCurrencyId(currency.getValue());
                        huntingGroundMallTradeVo.setCurrency(currency.name());
                        huntingGroundMallTradeVo.setAmount(amount);
                    }
                } else {
                    // On success, the trade order id from order becomes the returned order id, and
                    // the balance is read after the deduction.
                    huntingGroundMallTradeVo.setOrderId(order.getTradeOrderId());
                    huntingGroundMallTradeVo.setItems(order.getNormalItems());
                    Currency currency = order.getCurrency();
                    long amount = accountService.getAccountAmount(IdUtils.memberId(globalId), currency);
                    huntingGroundMallTradeVo.setCurrencyId(currency.getValue());
                    huntingGroundMallTradeVo.setCurrency(currency.name());
                    huntingGroundMallTradeVo.setAmount(amount);
                }
            }
        } catch (Exception e) {
            // An exception discards the partly filled result and returns only UNKNOWN_ERROR.
            huntingGroundMallTradeVo = new HuntingGroundMallTradeVo();
            huntingGroundMallTradeVo.setFailureMessage(HuntingGroundMallError.UNKNOWN_ERROR);
            logger.error(e.getMessage(), e);
        }
        return huntingGroundMallTradeVo;
    }

    public void syncScore(long memberId, long score, int shopId) {
        // Stores the member's score for one shop under the id memberId@shopId; for example, member
        // 42 and shop 7 give 42@7. order passes the mall id as shopId when reading.
        HgmScoreDTO hgmScoreDTO = new HgmScoreDTO(memberId + "@" + shopId, memberId, shopId, score);
        hgmScoreDao.save(hgmScoreDTO);
    }

    public long getScore(long memberId, int shopId) {
        // Uses the same key as syncScore, and a missing record reads as 0.
        HgmScoreDTO hgmScoreDTO = hgmScoreDao.find(memberId + "@" + shopId);
        long score = 0L;
        if (hgmScoreDTO != null) {
            score = hgmScoreDTO.getScore();
        }
        return score;
    }

}
