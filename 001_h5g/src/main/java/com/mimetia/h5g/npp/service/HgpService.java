/*
 * Handles one member's progress through a chain of promotional tasks, all under the fixed
 * promotion id hg. Each public entry point loads the member's NppMbrData, takes the FlowData for
 * the current flowId, and looks up that flow's NppInfo rule to choose a path: ad, gold or refresh.
 * Purchases withdraw gold from MemberGoldAccount, save the account, record the trade, hand the
 * pack to NppProcessor as rewards, and then write changed fields through NppDao under
 * "entity.flowDataMap.<flowId>.". A finished flow gets state 2 and a finish time, and
 * nppService.doDirectFlowTask is called to move the member on. getHgpTask, buyRefreshPack,
 * hgpGetPack and hgpBuyPack first reject members for whom checkOverdue is true.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.npp.aggr.MbrData.FlowData;
import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;
import com.mimetia.h5g.npp.aggr.NppInfo.NppInfo;
import com.mimetia.h5g.npp.aggr.RefreshInfo.PackInfo;
import com.mimetia.h5g.npp.aggr.RefreshInfo.RefreshInfo;
import com.mimetia.h5g.npp.aggr.TaskType;
import com.mimetia.h5g.npp.dao.NppDao;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.npp.repo.NppRepository;
import com.mimetia.h5g.npp.repo.NppRuleRepository;
import com.mimetia.h5g.npp.repo.RefreshRepository;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HgpService {

	private static final Logger LOG = LoggerFactory.getLogger(HgpService.class);

	@Autowired
	private NppRuleRepository nppRuleRepository;

	@Autowired
	private TimesService timesService;

	@Autowired
	private NppRepository nppRepository;

	@Autowired
	private RefreshRepository refreshRepository;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private NppProcessor nppProcessor;

	@Autowired
	private NppDao nppDao;

	@Autowired
	private NppService nppService;

	@Autowired
	private MemberGoldAccountRepository memberGoldAccountRepository;

	@Autowired
	private LogService logService;

	/**
	 * Promotion id used in every repository key, every DAO write, every trade and every log call
	 * in this class.
	 */
	private final int hg = 101;

	/**
	 * The parameter shadows the field, and each caller passes the field, so the key is always
	 * "globalId@101". For example, globalId 42 gives "42@101". The returned copy is read-only, so
	 * changes must go through nppDao.updateData.
	 */
	private NppMbrData findNppMbrData(long globalId,int hg) {
		return nppRepository.findByIdReadOnly(globalId + "@" + hg);
	}

    /**
     * Returns the same failure result whatever globalId is, without reading any member state.
     */
    public  CommonVO getHgpProcess(long globalId){

        return CommonVO.unsuccess("AllProcessEnd");
    }

	/**
	 * 获取当前任务
	 * @param globalId
	 * @return
	 */
	public  CommonVO getHgpTask(long globalId){
        // The overdue check runs before any member data is loaded, so an expired member gets
        // "OverTime" even if other data is missing.
        if (nppService.checkOverdue(globalId, hg)) {
            return CommonVO.unsuccess("OverTime");
        }
        NppMbrData mbrData = findNppMbrData(globalId,hg);
		// There is no FlowData for a flow that has not started yet. The placeholder reports
		// endtime 0 and status 0 and is not saved.
		FlowData flowData = mbrData.getFlowDataMap().get(mbrData.getFlowId());
		if (null == flowData) {
			// 初始化当期Flow
			flowData = new FlowData();
			flowData.setOverdueTime(0L);
			flowData.setState(0);
		}
		long endtime = flowData.getOverdueTime();
		int state = flowData.getState();
		// The rule's task type sets the fields in the response. Any type other than ad, gold or
		// refresh ends with "Process<flowId>End".
		NppInfo nppInfo = nppRuleRepository.get(mbrData.getFlowId());
		if (TaskType.ad.name().equals(nppInfo.getTaskType())) {
			// 记录增加几曝光
			logService.exposure(IdUtils.memberId(globalId), hg);
			// For an ad task, "values" shows progress as counted value over target. For example,
			// value 3 and taskValue 5 gives "3/5".
			return CommonVO.success().append("endtime", endtime).append("goods", nppService.previewPack(nppInfo.getPackId()))
					.append("status", state).append("orderId", nppService.getAdId(globalId))
					.append("jumpParms", nppInfo.getJump()).append("text", nppInfo.getText())
					.append("task", nppInfo.getRemarks2())
					.append("values", flowData.getValue() + "/" + nppInfo.getTaskValue())
					.append("pic", nppInfo.getPic());

		} else if (TaskType.gold.name().equals(nppInfo.getTaskType())) {
			// 记录增加几曝光
			logService.exposure(IdUtils.memberId(globalId), hg);
			// For a gold task, taskValue is shown as the price, which is the same amount
			// hgpBuyPack later withdraws.
			return CommonVO.success().append("endtime", endtime).append("goods", nppService.previewPack(nppInfo.getPackId()))
					.append("status", state).append("price", nppInfo.getTaskValue())
					.append("jumpParms", nppInfo.getJump()).append("text", nppInfo.getText())
					.append("pic", nppInfo.getPic());

		} else if (TaskType.refresh.name().equals(nppInfo.getTaskType())) {
			// 记录增加几曝光
			logService.exposure(IdUtils.memberId(globalId), hg);
			// For refresh tasks, the rule's packId selects a RefreshInfo, not an item pack. Its
			// packInfoMap is keyed by position starting at 1.
			RefreshInfo refreshInfo = refreshRepository.get(nppInfo.getPackId());
			if (null == refreshInfo) {
				return CommonVO.unsuccess("IdError");
			}
			// A current of 0 means no refresh has happened yet, so position 1 is shown.
			PackInfo packInfo = refreshInfo.getPackInfoMap().get(flowData.getCurrent() == 0 ? 1 : flowData.getCurrent());
			// refresh is 1 while refreshRPack would succeed. Example with 3 packs: if 1 is bought,
			// 1 + 1 < 3 gives 1. If 2 are bought and the shown one is bought, 1 + 2 == 3 and it is
			// bought, which gives 1. If 2 are bought and the shown one is not, this gives 0,
			// because only that pack remains.
			return CommonVO.success().append("endtime", endtime).append("goods", nppService.previewPack(packInfo.getPackId()))
					.append("price", packInfo.getPrice()).append("pic", packInfo.getPic())
					.append("tips", packInfo.getTips()).append("jumpParms", nppInfo.getJump())
					.append("text", nppInfo.getText()).append("orderId", nppService.getAdId(globalId))
					.append("status",
							(flowData.getHasBought().contains(flowData.getCurrent()) ? 2 : 0))
					.append("refresh",
							(flowData.getHasBought().size() + 1 >= refreshInfo.getPackInfoMap().size()
									&& (flowData.getHasBought().size() + 1 != refreshInfo.getPackInfoMap().size()
											|| !flowData.getHasBought().contains(flowData.getCurrent())))
													? 0
													: 1);
		} else {
			return CommonVO.unsuccess("Process" + mbrData.getFlowId() + "End");
		}
	}

	/**
	 * 刷新商品
	 * @param globalId
	 * @return
	 */
	public CommonVO refreshRPack(long globalId) {
        // Unlike the other entry points, this one does no overdue check. It expects FlowData to
        // exist for the current flow.
        NppMbrData mbrData = findNppMbrData(globalId,hg);

		FlowData flowData = mbrData.getFlowDataMap().get(mbrData.getFlowId());

		NppInfo nppInfo = nppRuleRepository.get(mbrData.getFlowId());
		if (!TaskType.refresh.name().equals(nppInfo.getTaskType())) {
			return CommonVO.unsuccess("TaskTypeError");
		}
		RefreshInfo refreshInfo = refreshRepository.get(nppInfo.getPackId());
		// The same test as the refresh flag in getHgpTask. Either at least two packs are still
		// unbought, or exactly one is and the shown pack is already bought.
		if (flowData.getHasBought().size() + 1 < refreshInfo.getPackInfoMap().size()
				|| (flowData.getHasBought().size() + 1) == refreshInfo.getPackInfoMap().size()
						&& flowData.getHasBought().contains(flowData.getCurrent())) {
			int current = flowData.getCurrent();
			// Steps forward from current through positions 1..n, wrapping after n, for at most 10
			// tries. Example with n = 3, current 3, bought {1}: the next position is 1, which is
			// bought, then 2, which is saved and returned. Only the current field is written.
			for (int i = 0; i < 10; i++) {
				// 如果上一次是最后一个，重置为第一个
				int next = current >= refreshInfo.getPackInfoMap().size() ? 1 : current + 1;
				if (!flowData.getHasBought().contains(next)) {
					nppDao.updateData(globalId, hg,
							"entity.flowDataMap." + mbrData.getFlowId() + ".current", next);
					return CommonVO.success("current", next);
				}
				current = current >= refreshInfo.getPackInfoMap().size() ? 1 : current + 1;
			}
		}

		// Reached when the guard fails or no unbought position is found within 10 steps.
		return CommonVO.unsuccess("RefreshError");
	}

	public CommonVO buyRefreshPack(long globalId) {
		if (nppService.checkOverdue(globalId, hg)) {
			return CommonVO.unsuccess("OverTime");
		}
        NppMbrData mbrData = findNppMbrData(globalId,hg);

		int flowId = mbrData.getFlowId();

		NppInfo nppInfo = nppRuleRepository.get(flowId);
		if (!TaskType.refresh.name().equals(nppInfo.getTaskType())) {
			return CommonVO.unsuccess("TaskTypeError");
		}
		FlowData flowData = mbrData.getFlowDataMap().get(flowId);
		// Uses the same mapping of 0 to position 1 as getHgpTask, so the pack bought is the one
		// the player was shown.
		int current = flowData.getCurrent() == 0 ? 1 : flowData.getCurrent();
		// Each position can be bought only once per flow.
		if (flowData.getHasBought().contains(current)) {
			return CommonVO.unsuccess("HasBought");
		}
		RefreshInfo refreshInfo = refreshRepository.get(nppInfo.getPackId());
		PackInfo packInfo = refreshInfo.getPackInfoMap().get(current);

		int price = packInfo.getPrice();
		int packId = packInfo.getPackId();

		// 扣除金豆
		MemberGoldAccount memberGoldAccount = memberGoldAccountRepository
				.findByIdReadOnly(IdUtils.memberId(globalId));
		if (memberGoldAccount == null) {
			LOG.info("globalId:{},memberId:{} goodsId:{} hgpack buy failure,reason gold account not found",
					globalId, IdUtils.memberId(globalId), hg);
			return CommonVO.unsuccess("GoldInsufficient");
		}

		BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(price), null,
				timesService.getTime());
		if (bigAccountingRecord == null) {
			LOG.info("globalId:{},memberId:{} goodsId:{} gold:{} hgpack buy failure,reason insufficient gold",
					globalId, IdUtils.memberId(globalId), hg, price);
			return CommonVO.unsuccess("GoldInsufficient");
		}

		memberGoldAccountRepository.update(memberGoldAccount);

		// The withdrawn amount is sent to trade negated, for example "-30" becomes "30". parseInt
		// fails if the amount is not an integer string.
		String deduct = String.valueOf(Integer.parseInt(bigAccountingRecord.getAccountingAmount()) * -1);
		nppProcessor.trade(IdUtils.memberId(globalId), deduct, hg, 4, packId,1, 1, price, "hgpack");

		List<RewardVo> rewardVos = new ArrayList<RewardVo>();

		List<UniformItemLocator> randomItems = new ArrayList<>();
		List<UniformItemLocator> normalItems = new ArrayList<>();

		// Describes one pack of the chosen packId, with merge on. The display map turns it into
		// the rewards shown to the player and the random items to be rolled.
		UniformItemLocator uniformItemLocator = new UniformItemLocator();
		uniformItemLocator.setType(BaseItemType.pack.getType());
		uniformItemLocator.setTypeId(packId);
		uniformItemLocator.setAmount(1L);
		uniformItemLocator.setMerge(true);

		ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
		List<RewardVo> list = singleResult.getRewards();
		rewardVos.addAll(list);
		randomItems.addAll(singleResult.getRandomItems());

		normalItems.add(uniformItemLocator);

		// rewardItems receives both the pack locator and the random items resolved from it, tagged
		// with the HG_PACK source.
		RewardsListSMO smo = new RewardsListSMO();
		smo.setGlobalId(globalId);
		smo.setSource(UniformItemSource.HG_PACK.name());
		smo.setRandomItems(randomItems);
		smo.setItems(normalItems);
		nppProcessor.rewardItems(smo);

		// 修改数据
		flowData.getHasBought().add(current);
		nppDao.updateData(globalId, hg,
				"entity.flowDataMap." + flowId + ".hasBought", flowData.getHasBought());

		// 全部购买完
		if (flowData.getHasBought().size() == refreshInfo.getPackInfoMap().size()) {
			nppDao.updateData(globalId, hg,
					Arrays.asList("entity.flowDataMap." + flowId + ".state",
							"entity.flowDataMap." + flowId + ".finishTime"),
					Arrays.asList(2L, timesService.getTime()));
			nppService.doDirectFlowTask(globalId, hg);
		}

		// Both the gold spent and the rewards granted are logged after the data is saved.
		logService.currencyConsume(IdUtils.memberId(globalId), hg, price, Currency.GOLD.getValue());
		logService.reward(IdUtils.memberId(globalId), hg, rewardVos);

		return CommonVO.success().append("rewards", rewardVos);
	}

	/**
	 * 领取商品
	 * @param globalId
	 * @return
	 */
	public CommonVO hgpGetPack(long globalId) {
		if (nppService.checkOverdue(globalId, hg)) {
			return CommonVO.unsuccess("OverTime");
		}
        NppMbrData mbrData = findNppMbrData(globalId,hg);

		int flowId = mbrData.getFlowId();

		NppInfo nppInfo = nppRuleRepository.get(flowId);
		
		// The state values used here are 2 for already claimed and 1 for complete but not yet
		// claimed. Any other value returns "Unaccomplished". FlowData must exist for the current
		// flow.
		if (2 == mbrData.getFlowDataMap().get(flowId).getState()) {
			return CommonVO.unsuccess("HasTaken");
		}
		// 领取
		if (1 == mbrData.getFlowDataMap().get(flowId).getState()) {
			// The state is set to 2 before the pack is granted, so later calls return "HasTaken".
			nppDao.updateData(globalId, hg,
					Arrays.asList("entity.flowDataMap." + flowId + ".state",
							"entity.flowDataMap." + flowId + ".finishTime"),
					Arrays.asList(2L, timesService.getTime()));
			
			UniformItemLocator uniformItemLocator = new UniformItemLocator();
			uniformItemLocator.setType(BaseItemType.pack.getType());
			// The reward is the rule's own packId, granted as a single merged pack.
			uniformItemLocator.setTypeId(nppInfo.getPackId());
			uniformItemLocator.setAmount(1L);
			uniformItemLocator.setMerge(true);

			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
			List<RewardVo> rewardVos = singleResult.getRewards();
			RewardsListSMO smo = new RewardsListSMO();
			smo.setGlobalId(globalId);
			smo.setSource(UniformItemSource.HG_PACK.name());
			smo.setRandomItems(singleResult.getRandomItems());
			smo.setItems(Collections.singletonList(uniformItemLocator));
			nppProcessor.rewardItems(smo);

			// Claiming completes the flow, so the member is moved on to the next task.
			nppService.doDirectFlowTask(globalId, hg);

			logService.reward(IdUtils.memberId(globalId), hg, rewardVos);
			return CommonVO.success().append("rewards", rewardVos);
		}
		return CommonVO.unsuccess("Unaccomplished");
	}

    /**
     * 购买商品
     * @param globalId
     * @return
     */
	public CommonVO hgpBuyPack(long globalId){
        if (nppService.checkOverdue(globalId, hg)) {
            return CommonVO.unsuccess("OverTime");
        }
        NppMbrData mbrData = findNppMbrData(globalId,hg);

        int flowId = mbrData.getFlowId();

        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // Only gold tasks can be bought here. Refresh tasks are bought through buyRefreshPack.
        if (!TaskType.gold.name().equals(nppInfo.getTaskType())) {
            return CommonVO.unsuccess("TaskTypeError");
        }
        // State 2 marks a gold task as already bought, so a second purchase is refused.
        if (2 == mbrData.getFlowDataMap().get(flowId).getState()) {
            return CommonVO.unsuccess("HasBought");
        }
        // 扣除金豆
        int price = nppInfo.getTaskValue();

        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository
                .findByIdReadOnly(IdUtils.memberId(globalId));
        if (memberGoldAccount == null) {
            LOG.info("globalId:{},memberId:{} goodsId:{} hgpack buy failure,reason gold account not found",
                    globalId, IdUtils.memberId(globalId), hg);
            return CommonVO.unsuccess("GoldInsufficient");
        }

        BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(price), null,
                timesService.getTime());
        if (bigAccountingRecord == null) {
            LOG.info("globalId:{},memberId:{} goodsId:{} gold:{} hgpack buy failure,reason insufficient gold",
                    globalId, IdUtils.memberId(globalId), hg, price);
            return CommonVO.unsuccess("GoldInsufficient");
        }

        memberGoldAccountRepository.update(memberGoldAccount);

        // The withdrawn amount is negated for the trade record, as in buyRefreshPack.
        String deduct = String.valueOf(Integer.parseInt(bigAccountingRecord.getAccountingAmount()) * -1);
        nppProcessor.trade(IdUtils.memberId(globalId), deduct, hg, BaseItemType.pack.getType(), nppInfo.getPackId(),1, 1,
                price, "hgpack");
        // 修改数据
        nppDao.updateData(globalId, hg,
                Arrays.asList("entity.flowDataMap." + flowId + ".state",
                        "entity.flowDataMap." + flowId + ".finishTime"),
                Arrays.asList(2L, timesService.getTime()));

        UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(BaseItemType.pack.getType());
        uniformItemLocator.setTypeId(nppInfo.getPackId());
        uniformItemLocator.setAmount(1L);
        uniformItemLocator.setMerge(true);

        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        List<RewardVo> rewardVos = singleResult.getRewards();
        RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.HG_PACK.name());
        smo.setRandomItems(singleResult.getRandomItems());
        smo.setItems(Collections.singletonList(uniformItemLocator));
        nppProcessor.rewardItems(smo);

        // The member moves to the next flow only after the rewards have been handed to
        // NppProcessor.
        nppService.doDirectFlowTask(globalId, hg);

        logService.currencyConsume(IdUtils.memberId(globalId), hg, price, Currency.GOLD.getValue());
        logService.reward(IdUtils.memberId(globalId), hg, rewardVos);
        return CommonVO.success().append("rewards", rewardVos);
    }

}
