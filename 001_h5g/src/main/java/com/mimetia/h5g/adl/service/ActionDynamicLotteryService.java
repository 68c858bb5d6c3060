/*
 * Runs action-driven lotteries: member actions earn draw tickets, and draws spend them to pick a
 * reward package from the member's progress record. Each draw asks the rule for a package id, adds
 * one experience to the progress record, expands the package into rewards through the item display
 * service, and may let the rule reset progress when a given reward comes out. Rules live in
 * memory; progress and ticket records share the key memberId@lotteryId. Draws never create either
 * record, so queryMemberActionDynamicLottery and a ticket grant must have run first.
 */
package com.mimetia.h5g.adl.service;

import com.mimetia.dml.action.UserActionContent;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.framework.aggregate.service.TernateServiceResult;
import com.mimetia.h5g.adl.aggr.ActionDynamicLotteryRule;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;
import com.mimetia.h5g.adl.aggr.MemberActionDynamicLotteryDrawTickets;
import com.mimetia.h5g.adl.msg.ADLMsgProcesser;
import com.mimetia.h5g.adl.repo.ActionDynamicLotteryRuleRepository;
import com.mimetia.h5g.adl.repo.MemberActionDynamicLotteryDrawTicketsRepository;
import com.mimetia.h5g.adl.repo.MemberActionDynamicLotteryRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardOfCharacterVo;
import com.mimetia.h5g.vo.RewardOfPropVo;
import com.mimetia.h5g.vo.RewardOfWeaponVo;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionDynamicLotteryService {

	@Autowired
	private MemberActionDynamicLotteryRepository memberActionDynamicLotteryRepository;

	@Autowired
	private MemberActionDynamicLotteryDrawTicketsRepository memberActionDynamicLotteryDrawTicketsRepository;

	@Autowired
	private ActionDynamicLotteryRuleRepository actionDynamicLotteryRuleRepository;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private ADLMsgProcesser adlMsgProcesser;

	private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();

	/**
	 * Get-or-create: on first access a record with a fresh LevelAndExpMore is stored, so later
	 * draws for this lottery can find it.
	 */
	public MemberActionDynamicLottery queryMemberActionDynamicLottery(Long memberId, int lotteryId) {
		MemberActionDynamicLottery lottery = memberActionDynamicLotteryRepository
				.findByIdReadOnly(memberId + "@" + lotteryId);
		if (lottery == null) {
			lottery = new MemberActionDynamicLottery();
			lottery.setMemberId(memberId);
			lottery.setLotteryId(lotteryId);
			lottery.setLevelAndExpMore(new LevelAndExpMore());
			memberActionDynamicLotteryRepository.put(lottery);
		}
		return lottery;
	}

	public MemberActionDynamicLotteryDrawTickets queryMemberActionDynamicLotteryDrawTickets(Long memberId,
			int lotteryId) {
		MemberActionDynamicLotteryDrawTickets tickets = memberActionDynamicLotteryDrawTicketsRepository
				.findByIdReadOnly(memberId + "@" + lotteryId);
		if (tickets == null) {
			tickets = new MemberActionDynamicLotteryDrawTickets();
			tickets.setMemberId(memberId);
			tickets.setLotteryId(lotteryId);
			memberActionDynamicLotteryDrawTicketsRepository.put(tickets);
		}
		return tickets;
	}

	public ActionDynamicLotteryRule queryActionDynamicLotteryRule(int id) {
		return actionDynamicLotteryRuleRepository.get(id);
	}

	/**
	 * Single draw for a global user id, converted to a member id for the keys. A is false when the
	 * rule, progress record or ticket record is missing or no ticket can be spent; on success B
	 * holds the rewards and C the progress record.
	 */
	public TernateServiceResult<Boolean, List<RewardVo>, MemberActionDynamicLottery> draw(Long globalId,
			int lotteryId) {
		TernateServiceResult<Boolean, List<RewardVo>, MemberActionDynamicLottery> rslt = new TernateServiceResult<>();
		ActionDynamicLotteryRule rule = actionDynamicLotteryRuleRepository.get(lotteryId);
		if (rule == null) {
			rslt.setA(false);
			return rslt;
		}
		// 取得特定ID的蹦迪券实体
		MemberActionDynamicLottery lottery = memberActionDynamicLotteryRepository
				.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + lotteryId);
		if (lottery == null) {
			rslt.setA(false);
			return rslt;
		}

		// 蹦迪券实体
		MemberActionDynamicLotteryDrawTickets tickets = memberActionDynamicLotteryDrawTicketsRepository
				.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + lotteryId);
		if (tickets == null) {
			rslt.setA(false);
			return rslt;
		}

		// 抽奖
		boolean ticketsOpSuccess = tickets.draw();
		// A refused ticket spend returns before any update call on either repository.
		if (ticketsOpSuccess == false) {
			rslt.setA(false);
			return rslt;
		}
		// 蹦迪券 到rule查找总包
		int pkgId = rule.queryReward(lottery);
		// 更新蹦迪券
		updateLotteryByDraw(rule, lottery);
		// 更新蹦迪券实体
		memberActionDynamicLotteryDrawTicketsRepository.update(tickets);
		// 蹦迪券
		List<UniformItemLocator> allItems = new ArrayList<>();
		List<UniformItemLocator> randomItems = new ArrayList<>();

		// The package id was picked before the one-experience gain, so this draw reflects the
		// earlier level; the ticket record is already written back before rewards are resolved.
		UniformItemLocator uil = new UniformItemLocator();
		allItems.add(uil);
		uil.setType(4);
		uil.setTypeId(pkgId);
		uil.setAmount(1L);
		uil.setMerge(true);
		// 抽1张
		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
				templateService.getiItemDisplayMap());
		randomItems.addAll(singleResult.getRandomItems());
		// 发送蹦迪信息即抽卡信息
		adlMsgProcesser.draw(globalId, allItems, randomItems);
		// 根据奖励检查是否重置蹦迪券
		List<RewardVo> rewardVos = singleResult.getRewards();
		// Each reward is mapped for the rule's reset check: weapon 1, gameCharacter 2, prop 3; any
		// other type keeps type 1 with item id 0.
		for (RewardVo rwd : rewardVos) {
			String rwdType = rwd.getType();
			int iRwdType = 1;
			int iItemId = 0;

			if ("weapon".equals(rwdType)) {
				iRwdType = 1;
				RewardOfWeaponVo data = (RewardOfWeaponVo) rwd.getData();
				iItemId = data.getWid();
			} else if ("gameCharacter".equals(rwdType)) {
				iRwdType = 2;
				RewardOfCharacterVo data = (RewardOfCharacterVo) rwd.getData();
				iItemId = data.getCid();
			} else if ("prop".equals(rwdType)) {
				iRwdType = 3;
				RewardOfPropVo data = (RewardOfPropVo) rwd.getData();
				iItemId = data.getPid();
			}
			// 更新蹦迪券
			if (rule.checkAndResetLotteryByReward(lottery, iRwdType, iItemId)) {
				// Only the first reward that triggers a reset counts: for rewards [prop 5, weapon
				// 7], a reset on prop 5 means weapon 7 is never checked.
				break;
			}
		}

		// Stored only after the reset check, so it carries both the gain and any reset; the
		// message above already went out.
		memberActionDynamicLotteryRepository.update(lottery);

		rslt.setA(true);
		rslt.setB(singleResult.getRewards());
		rslt.setC(lottery);
		return rslt;
	}

	/**
	 * Ten tickets are requested in one call before any draw runs; if refused, A is false and
	 * nothing is stored. B collects all ten draws' rewards in order.
	 */
	public TernateServiceResult<Boolean, List<RewardVo>, MemberActionDynamicLottery> drawTen(Long globalId,
			int lotteryId) {
		TernateServiceResult<Boolean, List<RewardVo>, MemberActionDynamicLottery> rslt = new TernateServiceResult<>();
		ActionDynamicLotteryRule rule = actionDynamicLotteryRuleRepository.get(lotteryId);
		if (rule == null) {
			rslt.setA(false);
			return rslt;
		}
		// 取得特定ID的蹦迪券实体
		MemberActionDynamicLottery lottery = memberActionDynamicLotteryRepository
				.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + lotteryId);
		if (lottery == null) {
			rslt.setA(false);
			return rslt;
		}

		// 蹦迪券实体
		MemberActionDynamicLotteryDrawTickets tickets = memberActionDynamicLotteryDrawTicketsRepository
				.findByIdReadOnly(IdUtils.memberId(globalId) + "@" + lotteryId);
		if (tickets == null) {
			rslt.setA(false);
			return rslt;
		}

		// 10连抽取
		boolean ticketsOpSuccess = tickets.draw(10);
		if (ticketsOpSuccess == false) {
			rslt.setA(false);
			return rslt;
		}
		// 蹦迪券
		List<UniformItemLocator> allItems = new ArrayList<>();
		List<UniformItemLocator> randomItems = new ArrayList<>();
		List<RewardVo> rewards = new ArrayList<>();
		// 随机抽10次
		for (int i = 0; i < 10; i++) {
			// 蹦迪券 到rule查找总包
			int pkgId = rule.queryReward(lottery);
			// 更新蹦迪券
			updateLotteryByDraw(rule, lottery);

			// Each iteration sees the gains and resets of earlier iterations, so the third package
			// is chosen at the level reached after two gains.
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(4);
			uil.setTypeId(pkgId);
			uil.setAmount(1L);
			uil.setMerge(true);
			// 某次抽1张
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
					templateService.getiItemDisplayMap());
			randomItems.addAll(singleResult.getRandomItems());
			rewards.addAll(singleResult.getRewards());
			// 根据奖励检查是否重置蹦迪券
			List<RewardVo> rewardVos = singleResult.getRewards();
			// Same mapping and first-reset-wins rule as in draw, applied per iteration, so
			// progress may reset more than once in one call.
			for (RewardVo rwd : rewardVos) {
				String rwdType = rwd.getType();
				int iRwdType = 1;
				int iItemId = 0;

				if ("weapon".equals(rwdType)) {
					iRwdType = 1;
					RewardOfWeaponVo data = (RewardOfWeaponVo) rwd.getData();
					iItemId = data.getWid();
				} else if ("gameCharacter".equals(rwdType)) {
					iRwdType = 2;
					RewardOfCharacterVo data = (RewardOfCharacterVo) rwd.getData();
					iItemId = data.getCid();
				} else if ("prop".equals(rwdType)) {
					iRwdType = 3;
					RewardOfPropVo data = (RewardOfPropVo) rwd.getData();
					iItemId = data.getPid();
				}
				// 更新蹦迪券
				if (rule.checkAndResetLotteryByReward(lottery, iRwdType, iItemId)) {
					break;
				}
			}

		}
		// 更新蹦迪券实体
		memberActionDynamicLotteryDrawTicketsRepository.update(tickets);
		// Both records are stored once after the loop, and one message carries all ten locators
		// and their random items.
		memberActionDynamicLotteryRepository.update(lottery);

		// 全部完成
		adlMsgProcesser.draw(globalId, allItems, randomItems);

		rslt.setA(true);
		rslt.setB(rewards);
		rslt.setC(lottery);
		return rslt;

	}

	/**
	 * Every draw adds exactly 1 experience; the rule, holding the level experience table set from
	 * the templates, is passed with the progress record.
	 */
	private void updateLotteryByDraw(ActionDynamicLotteryRule rule, MemberActionDynamicLottery lottery) {
		levelAndRewardsProcesses.updateLevelRewindByExpGain(rule, lottery, 1);
	}

	/**
	 * Grants tickets for one action to every lottery whose rule accepts the action type and
	 * current time, so one action can feed several lotteries.
	 */
	public void addTicketsByAction(Long memberId, UserActionType actionType, UserActionContent actionContent,
			long currTime) {
		for (Integer integer : actionDynamicLotteryRuleRepository.ids()) {
			int lid = integer;
			ActionDynamicLotteryRule rule = actionDynamicLotteryRuleRepository.get(lid);
			// The id set is a live view of the concurrent map, so an id cleared by a concurrent
			// reload comes back null and is skipped.
			if (rule == null) {
				continue;
			}
			// 行为类型或时间校验不通过则跳过
			if (rule.checkAlive(actionType, currTime) == false) {
				continue;
			}

			MemberActionDynamicLotteryDrawTickets tickets = memberActionDynamicLotteryDrawTicketsRepository
					.findByIdReadOnly(memberId + "@" + lid);
			// A new record is filled before put so it is stored with its first grant; an existing
			// one is changed, then written back with update.
			if (tickets == null) {
				tickets = new MemberActionDynamicLotteryDrawTickets();
				tickets.setMemberId(memberId);
				tickets.setLotteryId(lid);
				rule.addTicketsByAction(tickets, actionContent);
				memberActionDynamicLotteryDrawTicketsRepository.put(tickets);
			} else {
				rule.addTicketsByAction(tickets, actionContent);
				memberActionDynamicLotteryDrawTicketsRepository.update(tickets);
			}
		}

	}

}
