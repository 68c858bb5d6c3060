/*
 * Runs a rank-up draw event in which members hold per-event tickets, spend them on weighted rolls
 * that move their level up or down, and claim the reward tied to their current level. Event
 * configs sit in the in-memory infos map keyed by event id, which RankUpDrawTemplateService fills
 * through getInfos(). Each member's record is fetched from the DAO under the key "id@memberId".
 * main, takeReward, draw, incTickets and buy first pass check(), which rejects unknown events and
 * times outside the event window. buy() turns gold into tickets, draw() spends them, and
 * takeReward() pays out and adds to one recent-winners list shared by every view.
 */
package com.mimetia.h5g.rud.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.npp.msg.NppChannels;
import com.mimetia.h5g.rud.aggr.BuyTypeEnum;
import com.mimetia.h5g.rud.dao.RankUpDrawDao;
import com.mimetia.h5g.rud.dto.RankUpDrawDto;
import com.mimetia.h5g.rud.info.RankAggrInfo;
import com.mimetia.h5g.rud.info.RankUpDrawInfo;
import com.mimetia.h5g.rud.vo.RankAggrVo;
import com.mimetia.h5g.rud.vo.RankUpDrawVo;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.state.MemberStateUpdatedSMO;
import com.mimetia.h5g.smo.state.StateTypes;
import com.mimetia.h5g.smo.statistics.ActionHintSMO;
import com.mimetia.h5g.smo.statistics.MbrsActionHintsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Service;

@Service
public class RankUpDrawService {

	/**
	 * getInfos() hands out this map itself, not a copy, and the template loader fills it that way;
	 * requests only read it.
	 */
	Map<Integer, RankUpDrawInfo> infos = new HashMap<Integer, RankUpDrawInfo>();

	public Map<Integer, RankUpDrawInfo> getInfos() {
		return infos;
	}

	public static final String ERROR_NULL = "no info";
	public static final String ERROR_RANK_NULL = "no rank info";
	public static final String ERROR_MAX = "max rank";
	public static final String ERROR_TIME = "time error";
	public static final String ERROR_TICKETS = "tickets error";
	/**
	 * Shared across all members and events. dealMessage trims it to the three latest winner lines,
	 * and every view object gets this same live list.
	 */
	private List<String> message = new CopyOnWriteArrayList<>();
	/**
	 * Formatting a time with this pattern and parsing it as an int gives a number that grows with
	 * calendar order, so days compare as plain ints.
	 */
	private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

	@Autowired
	private RankUpDrawDao dao;

	@Autowired
	private TimesService timesService;

	@Autowired
	public SafeBoxProcessor safeBoxProcessor;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private NppChannels nppChannels;

	@Autowired
	private MemberGoldAccountRepository memberGoldAccountRepository;

	/**
	 * Returns null when the event may be used, else one of the error constants. Both ends of the
	 * window are inclusive.
	 */
	private String check(int id) {
		RankUpDrawInfo info = infos.get(id);
		if (null == info) {
			return ERROR_NULL;
		}
		if (timesService.getTime() < info.getStartTime() || timesService.getTime() > info.getEndTime()) {
			return ERROR_TIME;
		}
		return null;
	}

	public CommonVO main(int id, long memberId) {
		String message = check(id);
		if (null != message) {
			return CommonVO.unsuccess(message);
		}
		// The DTO key is the event id and the member id joined by "@"; every DAO call in this
		// class uses the same key.
		RankUpDrawDto drawDto = dao.findDto(id + "@" + memberId);
		if (null == drawDto) {
			drawDto = new RankUpDrawDto(id, memberId, 0);
			dao.save(drawDto);
		}
		int today = getToday();
		// lastTime holds the yyyyMMdd int of the last visit, and redNotify compares against it to
		// decide whether to show the hint.
		if (drawDto.getLastTime() < today) {
			dao.updateLastTime(id + "@" + memberId, today);
		}
		return CommonVO.success(createVo(infos.get(id), drawDto));
	}

	/**
	 * Needs a rank entry for the member's current level; the rank map is keyed by level.
	 */
	public RankUpDrawVo createVo(RankUpDrawInfo info, RankUpDrawDto drawDto) {
		RankUpDrawVo vo = new RankUpDrawVo();
		vo.setShopId(info.getShopId());
		vo.setSwapId(info.getSwapId());
		vo.setTicket(info.getTicket());
		vo.setTickets(drawDto.getTickets());
		vo.setMessage(this.message);
		vo.setMessage(this.message);
		vo.setDirectSweap(info.getDirectSweap() == BuyTypeEnum.DIRECT_SWAP.getValue());
		int lv = drawDto.getLv();
		vo.setCurrentLv(lv);
		RankAggrInfo rankInfo = info.getRanks().get(lv);
		vo.setNormalCost(rankInfo.getNormalCost());
		vo.setProtectCost(rankInfo.getProtectCost());
		// Each level shows item2 once the member's took count for that level reaches item1Times,
		// else item1, which is the same rule takeReward uses to pay out.
		info.getRanks().values().forEach(k -> {
			RankAggrVo aggrVo = null;
			if (drawDto.getTooks().containsKey(k.getLv())
					&& drawDto.getTooks().get(k.getLv()) >= k.getItem1Times()) {
				aggrVo = new RankAggrVo(k.getLv(), k.getItem2(), k.getName2(), k.getPic2());
			} else {
				aggrVo = new RankAggrVo(k.getLv(), k.getItem1(), k.getName1(), k.getPic1());
			}
			vo.getRanks().put(k.getLv(), aggrVo);
		});
		// Remaining protected draws are the level's configured protectTimes minus those used,
		// never shown below 1; for example 5 configured and 3 used gives 2.
		vo.setProtectLeftTimes(Math.max(rankInfo.getProtectTimes() - drawDto.getProtectTimes(), 1));
		vo.setMaxLv(info.getMaxLv());
		vo.setEndTime(info.getEndTime());
		vo.setPrice(info.getPrice());
		return vo;
	}

	/**
	 * Level 0 has nothing to claim. The choice between item1 and item2 reads the DTO loaded before
	 * dao.takeReward, so it uses the took count from before this claim.
	 */
	public CommonVO takeReward(int id, long memberId) {
		String message = check(id);
		if (null != message) {
			return CommonVO.unsuccess(message);
		}
		RankUpDrawInfo info = infos.get(id);
		RankUpDrawDto dto = dao.findDto(id + "@" + memberId);
		int lv = dto.getLv();
		if (info.getRanks().get(lv) == null) {
			return CommonVO.unsuccess(ERROR_RANK_NULL);
		}
		if (lv == 0) {
			return CommonVO.unsuccess(ERROR_RANK_NULL);
		}
		// The last argument tells the DAO whether the member is at or past the event's top level.
		dao.takeReward(id + "@" + memberId, lv, lv >= info.getMaxLv());
		String itemName = "";
		if (dto.getTooks().containsKey(lv)
				&& dto.getTooks().get(lv) >= info.getRanks().get(lv).getItem1Times()) {
			sendReward(memberId, info.getRanks().get(lv).getItem2Type(), info.getRanks().get(lv).getItem2Id(),
					info.getRanks().get(lv).getItem2Amount());
			itemName = info.getRanks().get(lv).getName2();
		} else {
			sendReward(memberId, info.getRanks().get(lv).getItem1Type(), info.getRanks().get(lv).getItem1Id(),
					info.getRanks().get(lv).getItem1Amount());
			itemName = info.getRanks().get(lv).getName1();
		}
		dealMessage(memberId, itemName);
		return CommonVO.success();
	}

	/**
	 * Synchronized so the append and the trim happen together across threads; with four entries,
	 * deleteSize is 1 and the oldest line at index 0 is removed.
	 */
	private synchronized void dealMessage(long memberId, String itemName) {
		String text = "用户 " + StringUtils.defaultIfEmpty("", nickname(memberId)) + " 获得了 " + itemName;
		message.add(text);
		int deleteSize = message.size() - 3;
		if (deleteSize > 0) {
			for (int i = 0; i < deleteSize; i++) {
				message.remove(0);
			}
		}
	}

	/**
	 * Masks the member id for public display: "7" becomes "*", "42" becomes "4*", and "12345"
	 * becomes "1***5".
	 */
	private String nickname(Long memberid) {
		String memberId = memberid + "";
		if (memberId.length() <= 1) {
			return "*";
		} else if (memberId.length() <= 2) {
			memberId = memberId.substring(0, memberId.length() - 1) + "*";
			return memberId;
		} else
			memberId = memberId.substring(0, 1) + "***"
					+ memberId.substring(memberId.length() - 1, memberId.length());
		return memberId;
	}

	/**
	 * Wraps one merged item in a locator, resolves its random contents from the template display
	 * map, and hands it to the safe box tagged RANKUP_DRAW with a websocket push.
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
				this.templateService.getiItemDisplayMap());

		RewardsListSMO rewardsListSMO = new RewardsListSMO();
		rewardsListSMO.setGlobalId(IdUtils.globalId(memberId, ChannelConstant.ALL));
		rewardsListSMO.setSource(UniformItemSource.RANKUP_DRAW.name());
		rewardsListSMO.setRandomItems(singleResult.getRandomItems());
		rewardsListSMO.setItems(Collections.singletonList(uil));
		rewardsListSMO.setSendWs(true);
		safeBoxProcessor.cdBoxReward(rewardsListSMO);
	}

	/**
	 * type 1 is a normal draw using the normal cost and weights; type 2 is a protected draw using
	 * the protect cost and weights.
	 */
	public CommonVO draw(int id, long memberId, int type) {
		String message = check(id);
		if (null != message) {
			return CommonVO.unsuccess(message);
		}
		RankUpDrawInfo info = infos.get(id);
		RankUpDrawDto dto = dao.findDto(id + "@" + memberId);
		int lv = dto.getLv();
		if (info.getRanks().get(lv) == null) {
			return CommonVO.unsuccess(ERROR_RANK_NULL);
		}
		if (info.getMaxLv() == lv) {
			return CommonVO.unsuccess(ERROR_MAX);
		}
		RankAggrInfo aggrInfo = info.getRanks().get(lv);
		int cost = 99999;
		Map<Integer, Integer> weights = null;
		if (type == 1) {
			cost = aggrInfo.getNormalCost();
			weights = aggrInfo.getNormalWeight();
		} else if (type == 2) {
			cost = aggrInfo.getProtectCost();
			weights = aggrInfo.getProtectWeight();
		}
		if (dto.getTickets() < cost) {
			return CommonVO.unsuccess(ERROR_TICKETS);
		}
		// 保护抽奖次数将用尽时，去掉降级结果
		Map<Integer, Integer> weights2 = new HashMap<>();
		// For a protected draw whose level has a protect limit, and with at most one protected
		// draw left (for example limit 5 and 4 used), every negative change is left out of the
		// pool.
		for (Entry<Integer, Integer> entry : weights.entrySet()) {
			if (aggrInfo.getProtectTimes() > 0
					&& aggrInfo.getProtectTimes() - dto.getProtectTimes() <= 1
					&& entry.getKey() < 0 && type == 2) {
				continue;
			}
			weights2.put(entry.getKey(), entry.getValue());
		}
		// changeP keeps the raw roll. A roll of 0 makes no DAO call.
		int change = roll(weights2);
		int changeP = change;
		if (change != 0) {
			// A protected draw that still rolls a drop is recorded with change 0, so the draw
			// counts but the level stays.
			if (type == 2 && change < 0) {
				change = 0;
			}
			// The third argument gives the clamped level: 0 when the result falls below 1 (lv 2
			// with change -3), maxLv when it rises past the top, otherwise -999.
			if (lv + change < 1) {
				dao.draw(id + "@" + memberId, change, 0, cost, type);
			} else if (lv + change > info.getMaxLv()) {
				dao.draw(id + "@" + memberId, change, info.getMaxLv(), cost, type);
			} else {
				dao.draw(id + "@" + memberId, change, -999, cost, type);
			}
		}
		// change and changeP differ only when a protected roll's drop was turned into 0.
		return CommonVO.success().append("change", change).append("changeP", changeP);
	}

	/**
	 * Builds cumulative bounds in iteration order: weights {-1:30, 1:50, 2:20} give bounds 30, 80
	 * and 100. nextInt(100) returning 45 picks 1, since 45 is not below 30 but is below 80. Each
	 * key wins with probability weight/total whatever the order, because LinkedMap keeps bounds in
	 * the order they were added.
	 */
	private int roll(Map<Integer, Integer> weights) {
		Map<Integer, Integer> pool = new LinkedMap<>();
		Random random = new Random();
		int location = 0;
		for (Entry<Integer, Integer> entry : weights.entrySet()) {
			location += entry.getValue();
			pool.put(entry.getKey(), location);
		}
		int offset = random.nextInt(location);
		for (Entry<Integer, Integer> entry : pool.entrySet()) {
			if (offset < entry.getValue()) {
				return entry.getKey();
			}
		}
		return 0;
	}

	/**
	 * Silently ignores unknown or inactive events, and creates the member's record first so the
	 * increment has a row to update.
	 */
	public void incTickets(int id, long memberId, int value) {
		String message = check(id);
		if (null != message) {
			return;
		}
		RankUpDrawDto drawDto = dao.findDto(id + "@" + memberId);
		if (null == drawDto) {
			drawDto = new RankUpDrawDto(id, memberId, 0);
			dao.save(drawDto);
		}
		dao.incTickets(id + "@" + memberId, value);
	}

	/**
	 * Sends sign 1 when the member has no record or has not opened the event today, else 0. It
	 * does not check the event window.
	 */
	public void redNotify(int id, long memberId) {
		RankUpDrawDto drawDto = dao.findDto(id + "@" + memberId);
		if (null == drawDto) {
			sendActionHints(memberId, 82, 1);
			return;
		}
		int today = getToday();
		if (drawDto.getLastTime() < today) {
			sendActionHints(memberId, 82, 1);
			return;
		}
		sendActionHints(memberId, 82, 0);
	}

	private int getToday() {
		return Integer.parseInt(DAY_FORMAT.format(timesService.getTime()));
	}

	/**
	 * Publishes one "rud" action hint with the given UI id and count, then announces that the
	 * member's action-hint state changed.
	 */
	public void sendActionHints(long memberId, int type, int sign) {
		MbrsActionHintsSMO smo = new MbrsActionHintsSMO();
		smo.setMemberId(memberId);
		List<ActionHintSMO> actionHintSMOList = new ArrayList<>();
		ActionHintSMO actionHintSMO = new ActionHintSMO();
		actionHintSMO.setActionType("rud");
		actionHintSMO.setUnCompletedAmount(sign);
		actionHintSMO.setUiId(type);
		actionHintSMOList.add(actionHintSMO);
		smo.setHints(actionHintSMOList);
		this.nppChannels.actionHints().send(MessageBuilder.withPayload(smo).build());
		sendMemberStateUpdated(memberId);
	}

	private void sendMemberStateUpdated(Long memberId) {
		MemberStateUpdatedSMO smo = new MemberStateUpdatedSMO();
		smo.setMemberId(memberId);
		smo.setStateTypes(StateTypes.memberActionHints.name());

		this.nppChannels.memberStateUpdated().send(MessageBuilder.withPayload(smo).build());
	}

	// 仅直接兑换模式可用的购买抽奖券
	public CommonVO buy1(long memberId, int id, int amount) {
		// An unknown id passes this test and is then rejected by check() inside buy.
		if (null != infos.get(id) && BuyTypeEnum.DIRECT_SWAP.getValue() != infos.get(id).getDirectSweap()) {
			return CommonVO.unsuccess("buy error");
		}
		return buy(memberId, id, amount);
	}

	// 扣除金币购买抽奖券
	public CommonVO buy(long memberId, int id, int amount) {
		if (amount <= 0) {
			return CommonVO.unsuccess("amount error");
		}
		String message = check(id);
		if (null != message) {
			return CommonVO.unsuccess(message);
		}
		RankUpDrawInfo info = infos.get(id);
		// Multiplies in long so large orders are caught: price 100000 × amount 50000 =
		// 5,000,000,000 exceeds Integer.MAX_VALUE and is rejected.
		long totalPrice = (long) info.getPrice() * amount;
		if (totalPrice > Integer.MAX_VALUE || totalPrice < Integer.MIN_VALUE) {
			return CommonVO.unsuccess("amount error");
		}
		int sumPrice = (int) totalPrice;
		MemberGoldAccount memberAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
		// A member with no gold account can only buy when the total is 0 or less.
		if (memberAccount == null && sumPrice > 0) {
			return CommonVO.unsuccess("errorCurrency");
		}
		// withdraw takes the amount as a string; a null record with a positive total counts as
		// lack of funds.
		BigAccountingRecord bigAccountingRecord = memberAccount == null ? null : memberAccount.withdraw(String.valueOf(sumPrice), null,
				timesService.getTime());
		if (bigAccountingRecord == null && sumPrice > 0) {
			return CommonVO.unsuccess("errorCurrency");
		}
		if (memberAccount != null) {
			// The update runs only after the withdrawal succeeds.
			memberGoldAccountRepository.update(memberAccount);
		}

		// Reports the booked accounting amount with its sign flipped, or "0" when nothing was
		// booked.
		String deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * -1);
		this.safeBoxProcessor.trade(memberId, deduct, id, -1, -1, 1, 1, sumPrice, "rankUpDraw");
		dao.incTickets(id + "@" + memberId, amount);
		return CommonVO.success();
	}
}
