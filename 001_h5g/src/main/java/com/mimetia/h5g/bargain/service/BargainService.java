/*
 * Runs the bargain game. Each cut lowers a player's bargain price by a random amount from its
 * template, never below the template's floor. buy charges the current price in gold, records the
 * purchase and sends trade and reward messages. Templates come from BargainRuleRepository, and
 * bargain progress is read and written through BargainDao. For ad tickets, incentiveOrderId sends
 * a request with a fresh order id and stores a ticket record for it; when BargainProcessor later
 * receives that completed order, updateTickets adds one ticket to the matching bargain.
 */
package com.mimetia.h5g.bargain.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bargain.aggr.Bargain;
import com.mimetia.h5g.bargain.aggr.BargainTemplate;
import com.mimetia.h5g.bargain.dao.BargainDao;
import com.mimetia.h5g.bargain.msg.BargainChannels;
import com.mimetia.h5g.bargain.msg.BargainProcessor;
import com.mimetia.h5g.bargain.repo.BargainRuleRepository;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.bargain.BargainRewardSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Service;

@Service
public class BargainService {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private BargainRuleRepository bargainRuleRepository;
    @Autowired
    private BargainDao bargainDao;
    @Autowired
    public BargainProcessor bargainProcessor;
    @Autowired
    private TimesService timesService;
    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private BargainChannels bargainChannels;
    @Autowired
	private LogService logService;
    @Autowired
	private TemplateService templateService;


	/**
	 * 得到砍价模板
	 *
	 * @param bargainId
	 * @return
	 */
	public BargainTemplate getBargainRule(int bargainId) {
        return bargainRuleRepository.get(bargainId);
    }

	/**
	 * 获取所有还在时间有效期内的砍价活动
	 * @return
	 */
	public CommonVO getAvailBargainIds() {
    	// Lists only templates whose date window contains the current time, and skips ids whose
    	// template is missing by the time it is read.
    	List<Integer> list = new ArrayList<>();
        for (Integer integer : bargainRuleRepository.ids()) {
            int id = integer;
            BargainTemplate template = bargainRuleRepository.get(id);
            if (template != null && timeCheck(template)) {
                list.add(id);
            }
        }
        return  CommonVO.success().append("availList", list);
    }

	/**
	 * 查找
	 *
	 * @param globalId
	 * @param bargainId
	 * @return
	 */
	public Bargain find(Long globalId, int bargainId) {
        return bargainDao.find(globalId, bargainId);
    }

	/**
	 * 保存
	 *
	 * @param bargain
	 */
	public void save(Bargain bargain) {
        bargainDao.save(bargain);
    }

	/**
	 * 判断是否砍到最低价格
	 *
	 * @param bargain
	 * @param bargainRule
	 * @return
	 */
	public boolean isLeastPrice(Bargain bargain, BargainTemplate bargainRule) {
        // Compares for equality only; bargain's clamping keeps the price from ever going below the
        // floor.
        if (bargainRule.getLeastPrice() == bargain.getPrice()) {
            return true;
        } else {
            return false;
        }
    }



	/**
	 * 开启每日循环且今天还未砍过价时返回true
	 */
	public boolean dailyCir(String lastTime, Boolean dailyCir) {

		// dailyCir is unboxed, so a null flag throws. Days are compared as "yyyyMMdd" strings in
		// the JVM default time zone, so the first cut of each day qualifies.
		if (!dailyCir) {
			return false;
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			String datetime = simpleDateFormat.format(new Date(timesService.getTime()));
			return !datetime.equals(lastTime);
		}
	}
	/**
	 * 进行一次砍价
	 *
	 * @param bargain
	 * @param bargainRule
	 * @return
	 */
	public Triple<Integer, Integer, Bargain> bargain(Bargain bargain, BargainTemplate bargainRule, Long globalId) {
		// The template's random value is multiplied by ten for the first cut of a day when daily
		// cycling is on, and otherwise doubled on every fifth cut (count 4, 9, 14 before the cut).
		// Example: cut 30, count 4, no daily bonus gives cutCir 60, so a price of 500 becomes 440.
		int cut = bargainRule.random();
		int cutCir = cut;
		if (dailyCir(bargain.getLastTime(), bargainRule.isDailyCir())) {
			cutCir = cut * 10;
		} else if (bargain.getCount() % 5 == 4) {
			cutCir = cut * 2;
		}

		int price = bargain.getPrice() - cutCir;
		bargain.setCut(bargain.getCut() + cutCir);
		// A negative price becomes 0 with the whole basic price counted as cut. Anything below the
		// floor is then raised to the floor, with cut set to basic minus floor. Example: basic
		// 1000, floor 100, price 120, cutCir 60 gives price 100 and cut 900.
		if (price < 0) {
			price = 0;
			bargain.setCut(bargainRule.getBasicPrice());
		}

		if (price < bargainRule.getLeastPrice()) {
			price = bargainRule.getLeastPrice();
			bargain.setCut(bargainRule.getBasicPrice() - bargainRule.getLeastPrice());
		}
		bargain.setCount(bargain.getCount() + 1);
		bargain.setPrice(price);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// Recording today's date makes dailyCir false for the rest of the day.
		bargain.setLastTime(simpleDateFormat.format(new Date(timesService.getTime())));
		save(bargain);
		logService.other(globalId, bargainRule.getId(),"cutPrice",cutCir);
		// Returns the raw random cut, the cut applied before clamping, and the updated bargain.
		return Triple.of(cut, cutCir, bargain);
	}

	/**
	 * 进行一次购买
	 *
	 * @param globalId
	 * @param bargainRule
	 * @param bargain
	 * @return
	 */

	public Bargain buy(Long globalId, BargainTemplate bargainRule, Bargain bargain) {
		// Returns null when the gold account is missing or the balance is too low; in both cases
		// there is no account update, no message and no bargain save.
		MemberGoldAccount account = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));

		int bargainId = bargainRule.getId();
		if (account == null) {
			logger.info("globalId:{},memberId:{} goodsId:{} bargain buy failure,reason gold account not found", globalId, IdUtils.memberId(globalId), bargainId);
			return null;
		}
		int gold = bargain.getPrice();
		// Charges the bargain's current price; withdraw returns null when the balance cannot cover
		// it.
		BigAccountingRecord accountingRecord = account.withdraw(String.valueOf(gold), null, timesService.getTime());
		if (accountingRecord == null) {
			logger.info("globalId:{},memberId:{} goodsId:{} gold:{} bargain buy failure,reason insufficient gold", globalId, IdUtils.memberId(globalId),bargainId, gold);
			return null;
		}

		int itemType = bargainRule.getType();
		int itemId = bargainRule.getTid();
		int itemNum = bargainRule.getNum();
		BargainRewardSMO rewardSMO = new BargainRewardSMO();
		UniformItemLocator item = new UniformItemLocator();
		item.setType(itemType);
		item.setTypeId(itemId);
		item.setAmount(itemNum);
		item.setMerge(bargainRule.isMerge());
		rewardSMO.setItem(item);
		rewardSMO.setGlobalId(globalId);
		rewardSMO.setOrderId(idGeneratorService.generateStringId());
		rewardSMO.setSource(UniformItemSource.BARGAIN_GOLD.name());
		// The account is written before the trade and reward messages go out and before the
		// bargain is marked bought.
		memberGoldAccountRepository.update(account);
		// The accounting amount is negated for the trade record, so "-80" is sent as "80".
		String deduct = String.valueOf(Integer.valueOf(accountingRecord.getAccountingAmount()) * -1);
		// Price type 1 and source "bargainTrade" are fixed for every bargain purchase, and the
		// member id, not the global id, is sent.
		bargainProcessor.trade(IdUtils.memberId(globalId), deduct, bargainId, itemType, itemId, itemNum, 1, gold,"bargainTrade");
		bargainProcessor.reward(rewardSMO);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Buy time keeps seconds, unlike the day-only lastTime.
		bargain.setBuyTime(simpleDateFormat.format(new Date(timesService.getTime())));
		bargain.setHasBought(true);
		save(bargain);
        logService.currencyConsume(IdUtils.memberId(globalId),bargainId,gold, Currency.GOLD.getValue());
		return bargain;
	}

	/**
	 * 合法性检测
	 *
	 * @param bargainRule
	 * @return
	 */
	public boolean timeCheck(BargainTemplate bargainRule) {
        // The end day is inclusive: one day of 86400000 ms is added to its midnight, and both
        // bounds are strict. If the end date fails to parse, timestamp yields 0, so the window
        // ends one day after the epoch and the check fails.
        long startTime = timestamp(bargainRule.getStartTime().trim());
        long endTime = timestamp(bargainRule.getEndTime().trim()) + 86400000L;
        long nowTime = timesService.getTime();
        if (startTime < nowTime && nowTime < endTime) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * 时间戳解析
	 *
	 * @param date
	 * @return
	 */
	public long timestamp(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long timestamp = 0l;
        try {
            // Parses in the JVM default time zone; on failure it prints the stack trace and
            // returns 0.
            timestamp = format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

	/**
	 * 发送消息，返回orderid
	 *
	 * @param globalId
	 * @return
	 */
	public String incentiveOrderId(long globalId, String bargainId) {

		// The random order id links the outgoing request, the saved ticket record and the later
		// completion message.
		String incentiveOrderId = UUID.randomUUID().toString();
		TicketIncentiveSMO ticketIncentiveSMO = new TicketIncentiveSMO();
		ticketIncentiveSMO.setGlobalId(globalId);
		ticketIncentiveSMO.setIncentiveOrderId(incentiveOrderId);
		ticketIncentiveSMO.setActionType(IncentiveActionType.ad.name());
		bargainChannels.ticketBargainIncentive().send(MessageBuilder.withPayload(ticketIncentiveSMO).build());
		//保存球票
		saveTicket(IdUtils.memberId(globalId), bargainId, incentiveOrderId);
		return incentiveOrderId;
	}


	public String incentiveConditionOrderId(long globalId) {

		// Unlike incentiveOrderId, this saves no ticket record, so updateTicket finds nothing for
		// this id and leaves every bargain unchanged.
		String incentiveOrderId = UUID.randomUUID().toString();
		TicketIncentiveSMO ticketIncentiveSMO = new TicketIncentiveSMO();
		ticketIncentiveSMO.setGlobalId(globalId);
		ticketIncentiveSMO.setIncentiveOrderId(incentiveOrderId);
		ticketIncentiveSMO.setActionType(IncentiveActionType.ad.name());
		bargainChannels.ticketConditionIncentive().send(MessageBuilder.withPayload(ticketIncentiveSMO).build());
		return incentiveOrderId;
	}

	/**
	 * 保存球票
	 *
	 * @param memberId
	 * @param bargainId
	 * @param orderId
	 */
	public void saveTicket(Long memberId, String bargainId, String orderId) {
		bargainDao.saveTicket(memberId, bargainId, orderId);
	}

	/**
	 * Called from BargainProcessor.receive with the completed order's id.
	 */
	public void updateTickets(String orderId) {
		bargainDao.updateTicket(orderId);
	}

    /**
     * 保存log
     *
     * @param globalId
     */
	public void saveLog(Long globalId, int id) {
    	logService.exposure(globalId, id);
	}
}
