/*
 * Runs a per-member staged task progression whose steps (flows) are defined by NppInfo rules and
 * whose progress is kept in one NppMbrData record per member and progression id. A member record
 * holds the current flow id, a map of FlowData per flow reached, and per-branch task progress in
 * NextData. Records are read as read-only copies and written either whole through save or field by
 * field through nppDao.updateData with "entity."-prefixed paths. Progress events go through
 * doRewardTask for a step's own goal, or through doFlowTask, doFlow and flowIntoNext for branch
 * tasks that move the member to the next step. Most player calls first run checkOverdue, which
 * marks an expired step state 3 and pushes the flow forward through doDirectFlowTask.
 */
package com.mimetia.h5g.npp.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.npp.aggr.MbrData.FlowData;
import com.mimetia.h5g.npp.aggr.MbrData.NextData;
import com.mimetia.h5g.npp.aggr.MbrData.NextTaskData;
import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;
import com.mimetia.h5g.npp.aggr.NppInfo.FlowInfo;
import com.mimetia.h5g.npp.aggr.NppInfo.NppInfo;
import com.mimetia.h5g.npp.aggr.NppInfo.TaskInfo;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackInfo;
import com.mimetia.h5g.npp.aggr.PickPackInfo.PickPackItemInfo;
import com.mimetia.h5g.npp.aggr.TaskType;
import com.mimetia.h5g.npp.dao.NppDao;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.npp.repo.NppRepository;
import com.mimetia.h5g.npp.repo.NppRuleRepository;
import com.mimetia.h5g.npp.repo.PickPackRepository;
import com.mimetia.h5g.npp.vo.TaskVo;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackItemArchiveBean;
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
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NppService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private NppRuleRepository nppRuleRepository;

    @Autowired
    private TimesService timesService;

    @Autowired
    private NppRepository nppRepository;

    @Autowired
    private PickPackRepository pickPackRepository;

    @Autowired
    private TemplateService templateService;

    @Autowired
    private NppTemplateService nppTemplateService;

    @Autowired
    private NppProcessor nppProcessor;

    @Autowired
    private NppDao nppDao;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    @Autowired
    private LogService logService;

    /**
     * Progression id used by every player-facing method here; flowIntoNextGm also accepts 101, and
     * hg is only returned by its getter.
     */
    private final int newbie = 1;
    private final int hg = 101;

    /**
     * Flow ids that set the record's pop flag when flowIntoNext or flowIntoNextGm enters them: 1
     * for these, 2 for newbiePicList, and 0 for any other flow.
     */
    private final Set<Integer> popList = new HashSet<>(Arrays.asList(6, 7, 8, 9));

    private final Set<Integer> newbiePicList = new HashSet<>(Arrays.asList(5));

    public int getNewbie() {
        return newbie;
    }

    public int getHg() {
        return hg;
    }

    /** 数据存库 */
    private void save(NppMbrData npp) {
        // Replaces the whole stored record, so the caller must hold a copy read after any
        // field-level updates it wants to keep.
        nppRepository.put(npp);
    }

    private NppMbrData findNppMbrData(long globalId, int id) {
        // Records are keyed "globalId@id", e.g. globalId 42 with progression 1 gives "42@1"; the
        // copy returned is read-only, so changes must go through save or nppDao.
        return nppRepository.findByIdReadOnly(globalId + "@" + id);
    }

    //初始化
    public void nppProcessInit(long globalId, int id) {

        // The rule is fetched before the existence check; an existing record makes the call a
        // no-op, so calling init again never resets progress.
        NppInfo nppInfo = nppRuleRepository.get(id);
        if (null != findNppMbrData(globalId, id))
            return;

        NppMbrData mbrData = new NppMbrData();
        mbrData.setId(nppInfo.getId());
        mbrData.setGlobalId(globalId);
        mbrData.setMemberId(IdUtils.memberId(globalId));
        // The first step's flow id serves as the record's current flow, the FlowData map key and
        // the FlowData task id.
        mbrData.setFlowId(nppInfo.getFlowId());
        mbrData.setProcessId(nppInfo.getProcessId());
        mbrData.setPop(0);//是否弹窗
        FlowData flowData = new FlowData();
        flowData.setId(nppInfo.getFlowId());
        flowData.setTaskId(nppInfo.getFlowId());
        flowData.setValue(0);
        flowData.setStartTime(timesService.getTime());
        flowData.setFinishTime(0L);
        //0:未完成,1:机会奖励,2：完成,3：过期完成
        flowData.setState(0);
        // Deadline is now plus the rule's time in hours, e.g. a time of 24 gives now + 86,400,000
        // ms.
        flowData.setOverdueTime(timesService.getTime() + nppInfo.getTime() * 60 * 60 * 1000L);
        flowData.setCurrent(1);
        mbrData.getFlowDataMap().put(flowData.getId(), flowData);
        //持久化
        save(mbrData);

    }

    /** 获取当前任务 */
    public CommonVO getProcess(long globalId) {
        // Runs the expiry check first so an expired step is advanced before the record is read for
        // the response.
        checkOverdue(globalId, newbie);

        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        if (null == mbrData) {
            return CommonVO.unsuccess("AllProcessEnd");
        }
        // over is set to 1 by flowIntoNext when a branch leads to -1, which ends the progression.
        if (1 == mbrData.getOver()) {
            return CommonVO.unsuccess("AllProcessEnd");
        }
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // A current step still in state 0 is reported with status 1; pop is always sent as 0 here,
        // whatever the stored flag holds.
        return CommonVO.success().append("processId", mbrData.getProcessId()).append("taskId", mbrData.getFlowId())
                .append("text", nppInfo.getIconText())
                .append("endtime", mbrData.getFlowDataMap().get(flowId).getOverdueTime()).append("pic", nppInfo.getIconPic())
                .append("type", nppInfo.getType())
                .append("pop", 0)
                .append("status", mbrData.getFlowDataMap().get(flowId).getState()==0?1: mbrData.getFlowDataMap().get(flowId).getState());
    }

    /** 获取当前流程列表 */
    public CommonVO getProcessList(long globalId, int processId) {
        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        if (null == mbrData) {
            return CommonVO.unsuccess("AllProcessEnd");
        }
        // Flow ids belonging to processId, in the template's order; each becomes one TaskVo.
        List<Integer> list = nppTemplateService.getProcessList().get(processId);
        List<TaskVo> tasks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int state = 0;
            // Steps never reached have no FlowData and report state 0.
            if (null != mbrData.getFlowDataMap().get(list.get(i)))
                state = mbrData.getFlowDataMap().get(list.get(i)).getState();
            // The current step in state 0 is shown as 1, matching getProcess; e.g. current flow 3
            // at state 0 lists as state 1, while a past flow at state 2 lists as 2.
            if (0 == state && list.get(i) == mbrData.getFlowId()) {
                state = 1;
            }
            NppInfo nppInfo = nppRuleRepository.get(list.get(i));
            // Flow ids without a rule are dropped from the list rather than failing the call.
            if (null != nppInfo)
                tasks.add(new TaskVo(list.get(i), nppInfo.getType(), state, nppInfo.getTab()));
        }
        return CommonVO.success().append("tasks", tasks);
    }

    /** 获取当前任务详情 */
    public CommonVO getTaskDate(long globalId, int processId, int taskId) {
        // Opening any task detail clears the pop flag, and this happens before the expiry check
        // and even when processId is later rejected.
        nppDao.updateData(globalId, newbie, "entity.pop", 0L);
        checkOverdue(globalId, newbie);
        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        if (null == mbrData) {
            return CommonVO.unsuccess("AllProcessEnd");
        }
        // Only processes after the member's current one are refused; earlier ones can still be
        // viewed.
        if (processId > mbrData.getProcessId())
            return CommonVO.unsuccess("Process" + processId + "notStart");
        // A step not yet reached gets a placeholder with end time 0 and state 0 so the detail can
        // still be shown.
        FlowData flowData = mbrData.getFlowDataMap().get(taskId);
        if (null == flowData) {
            flowData = new FlowData();
            flowData.setOverdueTime(0L);
            flowData.setState(0);
        }
        long endtime = flowData.getOverdueTime();
        int state = flowData.getState();

        NppInfo nppInfo = nppRuleRepository.get(taskId);

        // The rule's type picks the response shape: 1 is a task with progress "value/taskValue", 2
        // is a fixed pack whose price is the task value, and 3 is a pick pack; any other type
        // falls through to the "End" failure.
        if (1 == nppInfo.getType()) {
            logService.exposure(IdUtils.memberId(globalId), newbie);
            // For an ad task each view creates a new order id through getAdId, which also
            // registers it with the processor.
            return CommonVO.success().append("endtime", endtime).append("goods", previewPack(nppInfo.getPackId())).append("status", state).append("orderId", TaskType.ad.name().equals(nppInfo.getTaskType()) ? getAdId(globalId) : "").append("jumpParms", nppInfo.getJump()).append("text", nppInfo.getText()).append("values", flowData.getValue() + "/" + nppInfo.getTaskValue()).append("pic", nppInfo.getPic());
        } else if (2 == nppInfo.getType()) {
            //新手礼包
            logService.exposure(IdUtils.memberId(globalId), newbie);
            return CommonVO.success().append("endtime", endtime).append("goods", previewPack(nppInfo.getPackId())).append("status", state).append("price", nppInfo.getTaskValue()).append("jumpParms", nppInfo.getJump()).append("text", nppInfo.getText()).append("pic", nppInfo.getPic());
        } else if (3 == nppInfo.getType()) {
            //自选礼包
            logService.exposure(IdUtils.memberId(globalId), newbie);
            PickPackInfo pickPackInfo = pickPackRepository.get(nppInfo.getPackId());
            if (null == pickPackInfo)
                return CommonVO.unsuccess("IdError");
            List<RewardVoParm> normalgoods = new ArrayList<>();
            List<List<RewardVoParm>> choosegoods = new ArrayList<>();
            // Each slot with exactly one item goes into normalgoods; a slot with several items
            // becomes one choice group. E.g. slots {1:{11}} and {2:{21,22}} give normalgoods [11]
            // and choosegoods [[21,22]].
            for (Map<Integer, PickPackItemInfo> map : pickPackInfo.getItemsMap().values()) {
                List<RewardVoParm> choosegood = new ArrayList<>();
                for (PickPackItemInfo pickPackItemInfo : map.values()) {
                    RewardVoParm rewardVoParm = nppTemplateService.getRewardParm(pickPackItemInfo.getType(), pickPackItemInfo.getTid(), pickPackItemInfo.getAmount());
                    // One item the template cannot resolve fails the whole response.
                    if (null == rewardVoParm)
                        return CommonVO.unsuccess("ItemError");
                    // Item id and price are sent so the client can return its chosen ids and their
                    // total to buyChosePack.
                    rewardVoParm.setId(pickPackItemInfo.getId());
                    rewardVoParm.setPrice(pickPackItemInfo.getPrice());
                    if (1 == map.size())
                        normalgoods.add(rewardVoParm);
                    else
                        choosegood.add(rewardVoParm);
                }
                if (!choosegood.isEmpty())
                    choosegoods.add(choosegood);
            }

            return CommonVO.success().append("endtime", endtime).append("choosegoods", choosegoods).append("normalgoods", normalgoods).append("status", state).append("jumpParms", nppInfo.getJump()).append("text", nppInfo.getText()).append("pic", nppInfo.getPic());
        }

        return CommonVO.unsuccess("Process" + processId + "End");
    }

    /** 领取礼包  */
    public CommonVO getPack(long globalId) {
        // If the step had expired, the check has already marked it 3 and advanced the flow, so
        // nothing is claimed.
        if (checkOverdue(globalId, newbie)) {
            return CommonVO.unsuccess("OverTime");
        }
        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // Only state 1, reached when doRewardTask sees the goal met, can be claimed; state 2 means
        // already claimed and 0 or 3 give Unaccomplished.
        if (2 == mbrData.getFlowDataMap().get(flowId).getState()) {
            return CommonVO.unsuccess("HasTaken");
        } else if (1 == mbrData.getFlowDataMap().get(flowId).getState()) {
            // State 2 and the finish time are written before the reward is granted, so a later
            // call on this step returns HasTaken.
            nppDao.updateData(globalId, newbie, Arrays.asList("entity.flowDataMap." + flowId + ".state", "entity.flowDataMap." + flowId + ".finishTime"), Arrays.asList(2L, timesService.getTime()));

            // One merged unit of the rule's pack is granted.
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(BaseItemType.pack.getType());
            uniformItemLocator.setTypeId(nppInfo.getPackId());
            uniformItemLocator.setAmount(1L);
            uniformItemLocator.setMerge(true);

            // Resolving the pack gives the rewards shown to the client and any random items, which
            // are sent to the processor together with the pack locator.
            ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
            List<RewardVo> rewardVos = singleResult.getRewards();
            RewardsListSMO smo = new RewardsListSMO();
            smo.setGlobalId(globalId);
            smo.setSource(UniformItemSource.PICK_PACK.name());
            smo.setRandomItems(singleResult.getRandomItems());
            smo.setItems(Collections.singletonList(uniformItemLocator));
            nppProcessor.rewardItems(smo);
            // Runs after the state-2 write so buy tasks that refer to this flow see it as bought.
            doDirectFlowTask(globalId, newbie);
            logService.reward(IdUtils.memberId(globalId), newbie, singleResult.getRewards());
            return CommonVO.success().append("rewards", rewardVos);
        } else {
            return CommonVO.unsuccess("Unaccomplished");
        }

    }

    /** 购买礼包 */
    public CommonVO buyChosePack(long globalId, int processId, int taskId, String ids, int sumprice) {
        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        int flowId = mbrData.getFlowId();
        FlowData flowData = mbrData.getFlowDataMap().get(flowId);
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // Only the member's current step can be bought, and both processId and taskId must name
        // it.
        if (nppInfo.getProcessId() == processId && flowId == taskId) {
            // The deadline is checked directly rather than through checkOverdue, so an expired
            // step is refused without being advanced by this call.
            if (timesService.getTime() > flowData.getOverdueTime())
                return CommonVO.unsuccess("TimeError");
            if (2 == flowData.getState())
                return CommonVO.unsuccess("HasBought");
            if (!TaskType.pick.name().equals(nppInfo.getTaskType())) {
                return CommonVO.unsuccess("Error");
            }
            String[] id = ids.split("x");
            PickPackInfo pickPackInfo = pickPackRepository.get(nppInfo.getPackId());
            Map<Integer, Map<Integer, PickPackItemInfo>> itemsMap = pickPackInfo.getItemsMap();
            List<PickPackItemInfo> pickPackItemInfos = new ArrayList<>();
            int sumPrice = 0;
            // Slots must be keyed 1..n with no gap. For each slot, the first id in the request
            // order found in that slot is taken, e.g. ids "11x22" with slots {1:{11}} and
            // {2:{21,22}} take 11 and 22.
            for (int i = 0; i < itemsMap.size(); i++) {
                Map<Integer, PickPackItemInfo> map = itemsMap.get(i + 1);
                if (null == map) {
                    return CommonVO.unsuccess("Error");
                }
                for (int j = 0; j < id.length; j++) {
                    PickPackItemInfo pickPackItemInfo = map.get(Integer.parseInt(id[j]));
                    if (null != pickPackItemInfo) {
                        pickPackItemInfos.add(pickPackItemInfo);
                        sumPrice += pickPackItemInfo.getPrice();
                        break;
                    }
                }
            }
            // Every slot must have supplied exactly one item; a request that skips a slot fails
            // here before any charge.
            if (pickPackItemInfos.size() != itemsMap.size()) {
                return CommonVO.unsuccess("ItemError");
            }
            // Comparing against the server-side sum stops a client from setting its own price.
            if (sumPrice != sumprice) {
                return CommonVO.unsuccess("priceError");
            }
            MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(IdUtils.memberId(globalId));
            if (memberGoldAccount == null) {
                logger.info("globalId:{},memberId:{} goodsId:{} pickpack buy failure,reason gold account not found",
                        globalId, IdUtils.memberId(globalId), taskId);
                return CommonVO.unsuccess("PayFail");
            }

            // A null record means the withdrawal failed for lack of gold; the account is written
            // back only after a successful withdrawal.
            BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(sumprice),
                    null, timesService.getTime());
            if (bigAccountingRecord == null) {
                logger.info("globalId:{},memberId:{} goodsId:{} gold:{} pickbuy buy failure,reason insufficient gold",
                        globalId, IdUtils.memberId(globalId), taskId, sumPrice);
                return CommonVO.unsuccess("PayFail");
            }
            memberGoldAccountRepository.update(memberGoldAccount);

            // The accounting amount is logged as a positive deduction, e.g. "-350" becomes "350".
            String deduct = String.valueOf(Integer.parseInt(bigAccountingRecord.getAccountingAmount()) * -1);

            // Records the purchase with the positive deducted amount and the paid total under the
            // "newbiepickPack" label.
            nppProcessor.trade(IdUtils.memberId(globalId), deduct, taskId, 4, nppInfo.getPackId(), 1, 1, sumprice, "newbiepickPack");
            List<RewardVo> rewardVos = new ArrayList<>();
            List<UniformItemLocator> randomItems = new ArrayList<>();
            List<UniformItemLocator> normalItems = new ArrayList<>();
            for (int i = 0; i < pickPackItemInfos.size(); i++) {
                PickPackItemInfo pickPackItemInfo = pickPackItemInfos.get(i);
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(pickPackItemInfo.getType());
                uniformItemLocator.setTypeId(pickPackItemInfo.getTid());
                uniformItemLocator.setAmount(pickPackItemInfo.getAmount());
                uniformItemLocator.setMerge(true);
                // A merge value of 0 turns merging off for that item; any other value keeps it on.
                if (0 == pickPackItemInfo.getMerge())
                    uniformItemLocator.setMerge(false);

                ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                List<RewardVo> list = singleResult.getRewards();
                rewardVos.addAll(list);
                randomItems.addAll(singleResult.getRandomItems());
                normalItems.add(uniformItemLocator);
            }
            // All chosen items are granted in one processor call, with random items kept apart
            // from the item locators.
            RewardsListSMO smo = new RewardsListSMO();
            smo.setGlobalId(globalId);
            smo.setSource(UniformItemSource.PICK_PACK.name());
            smo.setRandomItems(randomItems);
            smo.setItems(normalItems);

            nppProcessor.rewardItems(smo);
            // Unlike getPack, the step is marked bought only after gold is taken and the items are
            // granted, then the flow is pushed forward.
            nppDao.updateData(globalId, newbie, Arrays.asList("entity.flowDataMap." + flowId + ".state", "entity.flowDataMap." + flowId + ".finishTime"), Arrays.asList(2L, timesService.getTime()));
            doDirectFlowTask(globalId, newbie);

            logService.currencyConsume(IdUtils.memberId(globalId), newbie, sumPrice, Currency.GOLD.getValue());
            logService.reward(IdUtils.memberId(globalId), newbie, rewardVos);

            return CommonVO.success().append("rewards", rewardVos);
        } else {
            return CommonVO.unsuccess("Error");
        }
    }

    /** 任务接口 value为任务的条件 */
    public void doRewardTask(long globalId, String taskType, int value, int id) {
        // An expired step takes no progress; the check has already moved the flow on.
        if (checkOverdue(globalId, id))
            return;
        NppMbrData mbrData = findNppMbrData(globalId, id);
        // For rmb events with no record under this globalId, the record is found by member id, and
        // its own globalId is used for the updates below.
        if (null == mbrData && TaskType.rmb.name().equals(taskType)) {
            mbrData = nppDao.findNpp(IdUtils.memberId(globalId), id);
            if (null != mbrData)
                globalId = mbrData.getGlobalId();
        }
        if (null == mbrData) return;
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        int state = mbrData.getFlowDataMap().get(flowId).getState();
        // Only state 0 collects progress; once a step reaches 1 further events are ignored until
        // it is claimed.
        if (0 == state) {
            if (nppInfo.getTaskType().equals(taskType)) {
                // The sum is stored without a cap, e.g. stored 4 plus 3 against a goal of 5 stores
                // 7 and sets state 1. Moving to the next step is left to the claim.
                int neoValue = mbrData.getFlowDataMap().get(mbrData.getFlowId()).getValue() + value;
                if (neoValue >= nppInfo.getTaskValue()) {
                    state = 1;//到最大之 改为可领奖状态
                }
                nppDao.updateData(globalId, id, Arrays.asList("entity.flowDataMap." + flowId + ".value", "entity.flowDataMap." + flowId + ".state"), Arrays.asList(neoValue + 0L, state + 0L));
            }
        }
    }


    /** 监听任务:参数例如：访问界面时 传入界面 参数id 通关时传入关卡id */
    public void doFlowTask(long globalId, String taskType, int value, int id) {

        NppMbrData mbrData = findNppMbrData(globalId, id);
        if (null == mbrData) return;
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        int state = mbrData.getFlowDataMap().get(flowId).getState();
        if (null == nppInfo.getFlowsMap().get(state))
            return;

        for (FlowInfo flowInfo : nppInfo.getFlowsMap().get(state).values()) {
            for (TaskInfo taskInfo : flowInfo.getTaskInfoMap().values()) {
                String tasktype = taskInfo.getTask();
                // ndpvp tasks are counted by incoming pvp events.
                if (TaskType.ndpvp.name().equals(tasktype))
                    tasktype = TaskType.pvp.name();
                // The first task whose type matches is the only one handled; both outcomes below
                // return, so later matching tasks get nothing from this event.
                if (tasktype.equals(taskType)) {
                    NextData nextData = mbrData.getFlowDataMap().get(flowId).getNextData();
                    // Progress entries for every branch of the state are added the first time a
                    // task without an entry matches. Every task starts at value 0 and state 0, and
                    // the map is saved before the field-level updates below write into it.
                    if (null == nextData || null == nextData.getTaskDataMap().get(taskInfo.getTaskInfoId())) {
                        if (null == nextData)
                            nextData = new NextData();
                        for (FlowInfo flowInfo2 : nppInfo.getFlowsMap().get(state).values())
                        for (TaskInfo taskInfo2 : flowInfo2.getTaskInfoMap().values()) {
                            if (null == nextData.getTaskDataMap().get(taskInfo2.getTaskInfoId()))
                                nextData.getTaskDataMap().put(taskInfo2.getTaskInfoId(), new NextTaskData(taskInfo2.getTaskInfoId(), 0, 0));
                        }
                        mbrData.getFlowDataMap().get(flowId).setNextData(nextData);
                        save(mbrData);
                    }
                    // Read from the in-memory copy, which reflects the entries just created but
                    // not field updates written later by nppDao.
                    int nextState = nextData.getTaskDataMap().get(taskInfo.getTaskInfoId()).getState();
                    int nextValue = nextData.getTaskDataMap().get(taskInfo.getTaskInfoId()).getValue();
                    if (TaskType.buy.name().equals(taskType) && value == 6 && taskInfo.getValue() == 5)
                        continue;//购买6时不计入值为5的购买任务
                    // E.g. stored value 2, event value 1 and a task value of 3 give 3 ≥ 3, so the
                    // task becomes 1.
                    if (0 == nextState) {
                        if (nextData.getTaskDataMap().get(taskInfo.getTaskInfoId()).getValue() + value >= taskInfo.getValue()) {
                            nextState = 1;
                        }
                        // For ndpvp the reference time is the step's finish time, or its deadline
                        // when the step expired (state 3); if that falls on today's date the event
                        // adds nothing and the task stays 0.
                        if (TaskType.ndpvp.name().equals(taskInfo.getTask())) {
                            long finishTime = mbrData.getFlowDataMap().get(flowId).getFinishTime();
                            if (3 == state) {
                                finishTime = mbrData.getFlowDataMap().get(flowId).getOverdueTime();
                            }
                            if (isSameDay(finishTime)) {//完成时间在今天
                                nextState = 0;
                                value = 0;
                            }
                        }
                        // Writes the old value plus the event value, which is zero after the
                        // same-day rule above, together with the new task state.
                        nppDao.updateData(globalId, id, Arrays.asList("entity.flowDataMap." + flowId + ".nextData.taskDataMap." + taskInfo.getTaskInfoId() + ".value", "entity.flowDataMap." + flowId + ".nextData.taskDataMap." + taskInfo.getTaskInfoId() + ".state"), Arrays.asList(nextValue + value + 0L, nextState + 0L));

                        if (1 == nextState) {
                            // doFlow reads the record again, so it sees the update just written.
                            doFlow(globalId, id);
                        }
                    } else {
                        //完成只有可能完成其所在的任务 故任务类型相同时 可直接退出
                        return;
                    }
                    //完成只有可能完成其所在的任务 故任务类型相同时 可直接退出
                    return;
                }
            }
        }
    }

    /**
     * Compares yyyyMMdd strings in the JVM's default time zone, so "today" follows the server's
     * zone.
     */
    private boolean isSameDay(long timeStamp) {
        Date date1 = new Date(timeStamp);
        Date date2 = new Date(timesService.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date1).equals(simpleDateFormat.format(date2));
    }


    /** 分支流程进入下一级 */
    private void doFlow(long globalId, int id) {
        // Re-read so task states written by doFlowTask are visible.
        NppMbrData mbrData = findNppMbrData(globalId, id);
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // Branches of the current state are tried in map iteration order, and the first one that
        // qualifies decides the next flow.
        for (FlowInfo flowInfo : nppInfo.getFlowsMap().get(mbrData.getFlowDataMap().get(flowId).getState()).values()) {
            int next = 0;
            for (TaskInfo taskInfo : flowInfo.getTaskInfoMap().values()) {
                // On flow 5, any single task in state 1 is enough to take its branch.
                if (5 == flowId && 1 == mbrData.getFlowDataMap().get(flowId).getNextData().getTaskDataMap().get(taskInfo.getTaskInfoId()).getState()) {
                    flowIntoNext(globalId, flowInfo.getNext(), id);
                    return;
                } else if (0 != mbrData.getFlowDataMap().get(flowId).getNextData().getTaskDataMap().get(taskInfo.getTaskInfoId()).getState()) {
                    if (TaskType.notbuy.name().equals(taskInfo.getTask())) {
                        flowIntoNext(globalId, flowInfo.getNext(), id);
                        return;
                    } else
                        continue;
                } else {
                    // An unfinished task blocks the branch; except on flow 5 the scan of that
                    // branch stops here.
                    next = 1;
                    if (5 != flowId)
                        break;
                }
            }
            // next still 0 means the loop found no unfinished task, so the branch is complete and
            // its next flow is entered.
            if (0 == next) {
                flowIntoNext(globalId, flowInfo.getNext(), id);
                return;
            }

        }
    }

    /** 流程进入下一阶段 */
    private void flowIntoNext(long globalId, int next, int id) {
        // Fresh copy, so the whole-record save below keeps the field updates made earlier.
        NppMbrData mbrData = findNppMbrData(globalId, id);
        // -1 ends the progression by setting over, leaving the current flow unchanged.
        if (-1 == next) {
            nppDao.updateData(globalId, id, "entity.over", 1L);
            return;
        }
        NppInfo nextInfo = nppRuleRepository.get(next);
        mbrData.setFlowId(next);
        // over is cleared whenever a real next flow is entered.
        mbrData.setOver(0);
        mbrData.setProcessId(nextInfo.getProcessId());
        if (popList.contains(next))
            mbrData.setPop(1);
        else if (newbiePicList.contains(next))
            mbrData.setPop(2);
        else
            mbrData.setPop(0);
        // Earlier FlowData entries stay in the map, which is how getProcessList reports states of
        // past steps; the new step gets its own deadline and state 0.
        FlowData flowData = new FlowData();
        flowData.setId(nextInfo.getFlowId());
        flowData.setTaskId(nextInfo.getFlowId());
        flowData.setValue(0);
        flowData.setStartTime(timesService.getTime());
        flowData.setFinishTime(0L);
        flowData.setState(0);
        flowData.setOverdueTime(timesService.getTime() + nextInfo.getTime() * 60 * 60 * 1000L);
        flowData.setCurrent(1);
        mbrData.getFlowDataMap().put(flowData.getId(), flowData);
        //持久化
        save(mbrData);
        // Entering an rmb step notifies the processor after the record is saved.
        if (TaskType.rmb.name().equals(nextInfo.getTaskType())) {
            nppProcessor.newbiePack(globalId, IdUtils.memberId(globalId), next);
        }
    }

    /**
     *  流程进入下一阶段（gm）
     *
     * @param globalId
     * @param next 流程id
     * @param id 1:新手 101活跃度
     */
    public void flowIntoNextGm(long globalId, int next, int id) {
        NppMbrData mbrData = findNppMbrData(globalId, id);
        if (-1 == next) {
            nppDao.updateData(globalId, id, "entity.over", 1L);
            return;
        }
        NppInfo nextInfo = nppRuleRepository.get(next);
        mbrData.setFlowId(next);
        mbrData.setProcessId(nextInfo.getProcessId());
        if (popList.contains(next))
            mbrData.setPop(1);
        else if (newbiePicList.contains(next))
            mbrData.setPop(2);
        else
            mbrData.setPop(0);
        FlowData flowData = new FlowData();
        flowData.setId(nextInfo.getFlowId());
        flowData.setTaskId(nextInfo.getFlowId());
        flowData.setValue(0);
        flowData.setStartTime(timesService.getTime());
        flowData.setFinishTime(0L);
        flowData.setState(0);
        flowData.setOverdueTime(timesService.getTime() + nextInfo.getTime() * 60 * 60 * 1000L);
        flowData.setCurrent(1);
        mbrData.getFlowDataMap().put(flowData.getId(), flowData);
        //持久化
        save(mbrData);
        if (TaskType.rmb.name().equals(nextInfo.getTaskType())) {
            nppProcessor.newbiePack(globalId, IdUtils.memberId(globalId), next);
        }
    }

    /** 短视频开礼包定时器id */
    public String getAdId(long globalId) {
        // Each call makes a new random id and registers it with the processor before returning it.
        String incentiveOrderId = UUID.randomUUID().toString();
        nppProcessor.ticketCDBoxIncentive(globalId, incentiveOrderId);
        return incentiveOrderId;
    }

    /** 检查超时 如果超时直接进行流程转换 */
    public boolean checkOverdue(long globalId, int id) {
        NppMbrData mbrData = findNppMbrData(globalId, id);
        if (null == mbrData)
            return false;
        int flowId = mbrData.getFlowId();
        FlowData flowData = mbrData.getFlowDataMap().get(flowId);
        // A step already at 3 that is still current passes this test again, so each later call
        // rewrites 3, reruns doDirectFlowTask and returns true.
        if (timesService.getTime() > flowData.getOverdueTime() && 2 != flowData.getState()) {
            nppDao.updateData(globalId, id, "entity.flowDataMap." + flowId + ".state", 3L);
            // Runs after the state-3 write so branch checks keyed on state 3 apply.
            doDirectFlowTask(globalId, id);
            return true;
        }
        return false;
    }

    /** 直接刷新流程进度 */
    public void doDirectFlowTask(long globalId, int id) {
        // A pass event of 1 is sent first; it may move the flow on, so the record is read again
        // afterwards.
        doFlowTask(globalId, TaskType.pass.name(), 1, id);
        NppMbrData mbrData = findNppMbrData(globalId, id);
        int flowId = mbrData.getFlowId();
        NppInfo nppInfo = nppRuleRepository.get(flowId);
        // Unlike doFlowTask this scans the branches of every state, not just the current one.
        for (Map<Integer, FlowInfo> flowInfoMap : nppInfo.getFlowsMap().values())
            for (FlowInfo flowInfo : flowInfoMap.values()) {
                boolean allBuy = true;
                for (TaskInfo taskInfo : flowInfo.getTaskInfoMap().values()) {
                    String task = taskInfo.getTask();
                    // A buy task's value names the flow it refers to; the first such flow not in
                    // state 2 sends a notbuy event with that flow id and ends the method.
                    if (TaskType.buy.name().equals(task) && mbrData.getFlowDataMap().get(taskInfo.getValue()).getState() != 2L) {
                        doFlowTask(globalId, TaskType.notbuy.name(), taskInfo.getValue(), id);
                        return;
                    }
                }
                // Getting here means every buy task in this branch refers to a flow in state 2, so
                // a buy event is sent for each of them.
                if (allBuy) {
                    for (TaskInfo taskInfo : flowInfo.getTaskInfoMap().values()) {
                        String task = taskInfo.getTask();
                        if (TaskType.buy.name().equals(task)) {
                            doFlowTask(globalId, TaskType.buy.name(), taskInfo.getValue(), id);
                        }
                    }
                }
            }
    }

    /** 获取礼包预览 */
    public List<RewardVoParm> previewPack(int tid) {
        // An unknown pack id gives an empty list; items are converted through the template
        // service's getRewardParm.
        List<RewardVoParm> rewardVos = new ArrayList<>();
        PackArchiveBean pack = templateService.getPackArchiveBeanMap().get(tid);
        if (null != pack) {
            for (PackItemArchiveBean randomPackItemArchiveBean : pack.getItems()) {
                rewardVos.add(nppTemplateService.getRewardParm(randomPackItemArchiveBean.getType(),
                        randomPackItemArchiveBean.getTid(), randomPackItemArchiveBean.getNumber()));
            }
        }
        return rewardVos;
    }

    /**
     * Kind picks the template table: 1 weapon, 2 character, 3 prop, 4 pack, 5 random pack, 6
     * weapon skin, 7 weapon chip, 8 wing. An unknown kind is logged and any exception is logged
     * and swallowed, both giving null.
     */
    private RewardVoParm getRewardParm(int kind, int id, int number) {
        RewardVoParm reward = null;
        try {
            if (kind == 1) {
                reward = RewardVoParm.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
            } else if (kind == 2) {
                reward = RewardVoParm.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
            } else if (kind == 3) {
                reward = RewardVoParm.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
            } else if (kind == 4) {
                reward = RewardVoParm.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
            } else if (kind == 5) {
                reward = RewardVoParm.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
            } else if (kind == 6) {
                reward = RewardVoParm.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
            } else if (kind == 7) {
                reward = RewardVoParm.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
            } else if (kind == 8) {
                reward = RewardVoParm.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
            } else {
                logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
            }
        } catch (Exception e) {
            logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
        }
        return reward;
    }

    /**
     * Same kind-to-table mapping as getRewardParm but builds a RewardVo; callers must handle null
     * for unknown kinds or failed lookups.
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

    /** 获取玩家流程数据 */
    public CommonVO getMemberData(long globalId, int id) {
        // A missing record is returned as null data with a success result.
        NppMbrData mbrData = findNppMbrData(globalId, id);
        return CommonVO.success().append("data", mbrData);
    }

    /** 查看流程是否全部完成 */
    public boolean checkProcessEnd(long globalId) {
        boolean result = false;
        NppMbrData mbrData = findNppMbrData(globalId, newbie);
        if (null == mbrData)
            return false;
        if (9 == mbrData.getFlowId() && 1 == mbrData.getOver())
            result = true;
        if (7 == mbrData.getFlowId() && 1 == mbrData.getOver())
            result = true;
        // Any exception while reading flow 5's branch data, such as missing FlowData or NextData,
        // is swallowed and leaves the result as set by the checks above.
        try {
            if (5 == mbrData.getFlowId() && 1 == mbrData.getOver() && 2 == mbrData.getFlowDataMap().get(5).getNextData().getTaskDataMap().size())
                result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
