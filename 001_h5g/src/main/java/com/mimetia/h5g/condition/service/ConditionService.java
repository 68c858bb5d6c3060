/*
 * Tracks each member's progress on condition activities and pays out their looped rewards. Events
 * arrive through kfkDoTaskbyType, the item-change and upgrade listeners, ad-ticket completion and
 * mall sell results. Each path ends in doTask, which advances a task's value according to its task
 * type. createReport turns stored progress into a display report, and getReward checks a reward's
 * state, withdraws gold and sends the reward message. The per-member ConditionActi record, read
 * and written through conditionDao, is the shared state. Because resetDaily writes through the
 * DAO, callers reload the record after a reset before using it.
 */
package com.mimetia.h5g.condition.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;
import com.mimetia.h5g.condition.aggr.ConditionTaskType;
import com.mimetia.h5g.condition.aggr.Index;
import com.mimetia.h5g.condition.aggr.bean.ConditionActi;
import com.mimetia.h5g.condition.aggr.bean.Task;
import com.mimetia.h5g.condition.aggr.info.ActivInfo;
import com.mimetia.h5g.condition.aggr.info.RewardItemInfo;
import com.mimetia.h5g.condition.aggr.info.TaskInfo;
import com.mimetia.h5g.condition.aggr.info.TaskItemInfo;
import com.mimetia.h5g.condition.aggr.report.ConditionActiReport;
import com.mimetia.h5g.condition.aggr.report.ConditionTaskReport;
import com.mimetia.h5g.condition.aggr.report.RewardItemReport;
import com.mimetia.h5g.condition.dao.ConditionDao;
import com.mimetia.h5g.condition.dto.ConditionAdTicketDTO;
import com.mimetia.h5g.condition.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.condition.msg.ConditionChannels;
import com.mimetia.h5g.condition.msg.ConditionProcessor;
import com.mimetia.h5g.condition.repo.ActivInfoRepository;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.returner.service.TaskRService;
import com.mimetia.h5g.smo.bargain.RewardsListSMO;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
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
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.util.DayUtils;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.Nullable;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Component;

@Component
public class ConditionService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private TemplateService templateService;

    @Autowired
    private ActivInfoRepository activInfoRepository;

    @Autowired
    private ConditionDao conditionDao;

    @Autowired
    public ConditionProcessor conditionProcessor;

    @Autowired
    private TimesService timesService;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    /**
     * Channel used by createReport to send a ticket incentive message for each type 6 task it
     * reports.
     */
    @Autowired
    private ConditionChannels conditionChannels;

    /**
     * Supplies the activity ids returned by getSpAdTaskIds, the task-type index map used by
     * kfkDoTaskbyType, and the reward view objects.
     */
    @Autowired
    private ConditionTemplateService conditionTemplateService;

    @Autowired
    private LogService logService;

    @Autowired
    private RandomPackFollowService randomPackFollowService;

    @Autowired
    private TaskRService taskRService;

    @Autowired
    private NeoTaskService neoTaskService;

    @Autowired
    private NppProcessor nppProcessor;

    @Autowired
    private IdGeneratorService idGeneratorService;
    /**
     * Injected reference to this same bean; updateTaskProcess and createPurchaseOrder call
     * getActivInfo and find through it rather than directly.
     */
    @Autowired
    private ConditionService conditionService;


    /**
     * Loads the stored progress record for one member and activity; kfkDoTaskbyType,
     * doItemTaskbyType and createPurchaseOrder treat a null result as a member with no record yet.
     */
    public ConditionActi find(Long memberId, int activiId) {
        return conditionDao.find(memberId, activiId);
    }

    public ActivInfo getActivInfo(int activId) {
        return activInfoRepository.get(activId);
    }

    public void save(ConditionActi conditionActi) {
        conditionDao.save(conditionActi);
    }

    /**
     * Builds the view of one activity for a member: each task's text, completion flag and
     * per-reward state. A sub value of 0 reports every sub-activity, and any other value reports
     * only tasks of that sub-activity. Building the report also resets daily tasks, may store ad
     * tickets, sends incentive messages and logs an exposure, so it is not read-only.
     */
    public ConditionActiReport createReport(long globalId, ActivInfo activInfo, ConditionActi conditionActi, int sub) {
        final ConditionActi finalConditionActi = conditionActi;
        // resetDaily writes to the DAO and leaves the passed object untouched, so tasks of type 6,
        // 7 or with dailyRefresh 1 are reset first and the record is then reloaded below.
        activInfo.getTasks().values().stream().filter(k -> k.getTaskType() == 6 || k.getTaskType() == 7 || k.getDailyRefresh() == 1).forEach(k -> resetDaily(k.getTaskId(), finalConditionActi));
        // Reloaded so that counters just cleared by resetDaily appear in the report; the caller's
        // original object is not used after this point.
        conditionActi = find(conditionActi.getMemberId(), activInfo.id);
        final ConditionActiReport conditionActiReport = new ConditionActiReport();
        conditionActiReport.startTime = activInfo.startTime;
        conditionActiReport.endTime = activInfo.endTime;
        //只检查对应子活动的任务
        final Map<Integer, Task> tasks = conditionActi.Tasks;
        // Keys are copied into a list so that the stored tasks can be walked by position alongside
        // the map.
        final List<Integer> tasksKeys = new ArrayList<>(tasks.keySet());
        for (int i = 0; i < tasks.size(); i++) {
            final ConditionTaskReport taskReport = new ConditionTaskReport();
            final Task task = tasks.get(tasksKeys.get(i));
            final TaskInfo taskInfo = activInfo.tasks.get(task.taskId);
            // Tasks outside their own start and end window are left out of the report entirely.
            if (!checkTaskTime(taskInfo)) {
                continue;
            }
            // 0 表示不区分子活动，传入的参数不为0 且 与目前活动的子活动不不想等则不包括在report中
            if (!(sub == 0 || sub == taskInfo.getSubActivities())) {
                continue;
            }
            taskReport.taskId = task.taskId;
            taskReport.taskType = taskInfo.taskType;
            taskReport.text = createText(task.value, taskInfo);

            // A task counts as met only when its capped loop count equals maxLoop. With maxValue
            // 100 and maxLoop 3, a value of 320 gives loop 3 and is met; a value of 250 gives loop
            // 2 and is not.
            if (taskInfo.maxLoop == getLoop(task.value, taskInfo.maxValue, taskInfo.maxLoop)) {
                taskReport.isMeet = true;
            } else {
                taskReport.isMeet = false;
            }
            taskReport.jumpParams = taskInfo.jumpParams;
            // Every report for a type 6 task gets a fresh random incentive order id. For
            // activities in getSpAdTaskIds, a ticket is also stored so that completeAdTask can
            // later find the task through getAdDto. The incentive message is sent in both cases.
            if (6 == taskInfo.taskType) {
                String incentiveOrderId = UUID.randomUUID().toString();
                if (conditionTemplateService.getSpAdTaskIds().contains(activInfo.getId())) {
                    saveAd(incentiveOrderId, activInfo.getId(), task.getTaskId(), conditionActi.getMemberId());
                }
                taskReport.incentiveOrderId = incentiveOrderId;
                final TicketIncentiveSMO smo = new TicketIncentiveSMO();
                smo.setGlobalId(globalId);
                smo.setIncentiveOrderId(incentiveOrderId);
                smo.setActionType(IncentiveActionType.ad.name());
                conditionChannels.ticketConditionIncentive().send(MessageBuilder.withPayload(smo).build());
            }
            final List<RewardItemInfo> rewardItemInfoList = taskInfo.rewardItemInfos;
            // The position j in rewardItemInfos is the reward id; getReward uses the same index
            // into rewardItemInfos and task.rewardCount.
            for (int j = 0; j < rewardItemInfoList.size(); j++) {
                final RewardItemInfo rewardItemInfo = rewardItemInfoList.get(j);
                //不存在的情况 不显示
                if (0 == rewardItemInfo.getCounts()) {
                    continue;
                }
                final RewardItemReport rewardItemReport = new RewardItemReport();
                rewardItemReport.rewardId = j;
                rewardItemReport.rewardItem = conditionTemplateService.getReward(rewardItemInfo.type, rewardItemInfo.tid, rewardItemInfo.num);
                rewardItemReport.price = rewardItemInfo.price;
                // Types 4 and 5 get a contents preview, but preview looks the tid up only in the
                // pack map.
                if (4 == rewardItemInfo.type || 5 == rewardItemInfo.type) {
                    preview(rewardItemReport, rewardItemInfo.tid);
                }
                final int rewardCount = task.rewardCount.get(j);
                rewardItemReport.process = rewardCount + "/" + rewardItemInfo.getCounts();
                // Example: claimed 1, loop 2, maxLoop 3, counts 2 gives state 1, which getReward
                // treats as claimable; claimed 2 with counts 2 gives state 2.
                rewardItemReport.state = getState(rewardCount, getLoop(task.value, taskInfo.maxValue, taskInfo.maxLoop), taskInfo.maxLoop,
                        rewardItemInfo.getCounts());
                taskReport.rewardItems.add(rewardItemReport);
            }
            conditionActiReport.conditionTasks.add(taskReport);
        }
        logService.exposure(IdUtils.memberId(globalId), activInfo.getId());
        return conditionActiReport;
    }


    /**
     * Returns false only when both window bounds are non-zero and the current time falls outside
     * them. The bounds themselves count as inside, and a zero on either side disables the check.
     */
    public boolean checkTaskTime(final TaskInfo taskInfo) {
        if (taskInfo.taskStartTime != 0l && taskInfo.taskEndTime != 0l) {
            if (timesService.getTime() < taskInfo.taskStartTime || timesService.getTime() > taskInfo.taskEndTime) {
                return false;
            }
        }
        return true;
    }


    /**
     * Fills three placeholders in the task text: the loop counter for "（）", progress in the
     * current loop for "【】", and task item names for "{}". The "（" replacement cuts off everything
     * from the first full-width parenthesis, so the later placeholders are filled only if they
     * appear before it.
     */
    public String createText(int value, TaskInfo taskInfo) {
        String text = taskInfo.text;
        String result = textReplace(text, "（）", "（" + getLoop(value, taskInfo.maxValue, taskInfo.maxLoop) + "/" + taskInfo.maxLoop + "）");
        // Progress inside the current loop: with maxValue 100, a value of 250 shows "50/100". Once
        // the loop is capped, the value 320 with maxLoop 3 shows 320 - 300 + 100 = "120/100"
        // rather than "20/100".
        String progress = value % taskInfo.maxValue + "/" + taskInfo.maxValue;
        if (taskInfo.maxLoop == getLoop(value, taskInfo.maxValue, taskInfo.maxLoop)) {
            progress = value - taskInfo.maxValue * taskInfo.maxLoop + taskInfo.maxValue + "/" + taskInfo.maxValue;
        }
        //每天登录修改显示
        if (taskInfo.getTaskType() == ConditionTaskType.LOGIN_SOMEDAY.getType()) {
            // For LOGIN_SOMEDAY, maxValue holds the target day, and doTask sets value to exactly
            // maxValue on that day, so this shows "1/1" once reached and "0/1" before.
            progress = value / taskInfo.maxValue + "/1";
        }
        result = textReplace(result, "【】", progress);
        String items = " ";
        // Each task item adds its template name followed by a space; item types other than weapon,
        // character, weapon skin and wing add only the space. Each tid is expected to exist in the
        // matching template map.
        for (TaskItemInfo item : taskInfo.taskItemInfos) {
            if (BaseItemType.weapon.getType() == item.type) {
                items = items + templateService.getWeaponArchiveBeanMap().get(item.tid).getName();
            } else if (BaseItemType.gameCharacter.getType() == item.type) {
                items = items + templateService.getCharacterArchiveBeanMap().get(item.tid).getName();
            } else if (BaseItemType.weaponSkin.getType() == item.type) {
                items = items + templateService.getWeaponSkinArchiveBeanMap().get(item.tid).getName();
            } else if (BaseItemType.wing.getType() == item.type) {
                items = items + templateService.getWingArchiveBeanMap().get(item.tid).getName();
            }
            items = items + " ";
        }
        result = textReplace(result, "{}", items);
        return result;
    }

    /**
     * Uses two modes keyed on the first character of search. With "（", the text is cut at its
     * first "（" and the replacement is appended; if there is none, the replacement is appended at
     * the end. Otherwise, the span from the first start character to the first end character is
     * replaced wherever that exact span occurs. For example, "win 【x】 games" with "【】" becomes
     * "win <replacement> games". The start character must come before the end character.
     */
    public String textReplace(String text, String search, String replacement) {
        String startChar = search.substring(0, 1);
        if ("（".equals(startChar)) {
            int xPos = text.indexOf(startChar);
            if (xPos == -1) {
                xPos = text.length();
            }
            return text.substring(0, xPos) + replacement;
        } else {
            String endChar = search.substring(1, 2);
            int xPos = text.indexOf(startChar);
            int yPos = text.indexOf(endChar);
            if (xPos > -1 && yPos > -1) {
                String str = text.substring(xPos, yPos + 1);
                text = text.replace(str, replacement);
            }
        }
        return text;
    }


    /**
     * 计算奖励状态
     *
     * @param rewardCount  已经领取的个数
     * @param loop         开始相对于max的循环位置
     * @param maxLoop      最大循环次数
     * @param rewardCounts 设置的单个奖励可领取的次数
     * @return
     */
    public int getState(int rewardCount, int loop, int maxLoop, int rewardCounts) {
        if (loop > rewardCounts) {
            loop = rewardCounts;
        }
        int state = 0;
        // 还没有达到循环相应的位置无法领取
        if (rewardCount < loop) {
            state = 1;
            //rewardCount = maxLoop 表示都领取过 rewardCount = rewardCounts表示显示的都领取过 两者不应该都存在，取其一做判断
        } else if (rewardCount == maxLoop || rewardCount == rewardCounts) {
            state = 2;
        } else if (rewardCount >= loop) {
            state = 0;
        }
        return state;
    }

    /**
     * 获取期数
     * 条件表示的（期数k）中的k
     *
     * @param value
     * @param maxValue
     * @param maxLoop
     * @return
     */
    public int getLoop(int value, int maxValue, int maxLoop) {
        int loop = value / maxValue;
        if (loop > maxLoop) {
            loop = maxLoop;
        }
        return loop;
    }

    /**
     * Adds one reward view per pack item; a tid with no pack entry leaves the preview list
     * unchanged.
     */
    public void preview(RewardItemReport rewardItemReport, int tid) {
        PackArchiveBean pack = templateService.getPackArchiveBeanMap().get(tid);
        if (null != pack) {
            for (PackItemArchiveBean packItemArchiveBean : pack.getItems()) {
                rewardItemReport.preview.add(conditionTemplateService.getReward(packItemArchiveBean.getType(),
                        packItemArchiveBean.getTid(), packItemArchiveBean.getNumber()));
            }
        }
    }

    /**
     * Claims one reward of one task. It returns the new state, a "claimed/counts" progress string
     * and the granted rewards, or -1, 0 or 2 with "invalid" when nothing is granted. It returns
     * null when the gold account is missing or the withdrawal yields no record while the price is
     * positive. Gold, the claim count, the reward message and the claim times are handled in that
     * order.
     */
    public Triple<Integer, String, List<RewardVo>> getReward(Long globalId, ActivInfo activInfo, ConditionActi conditionActi, int taskId, int rewardId) {
        final Long memberId = conditionActi.memberId;
        final int activId = activInfo.id;
        int rewardCount = conditionActi.Tasks.get(taskId).rewardCount.get(rewardId);
        final TaskInfo taskInfo = activInfo.tasks.get(taskId);
        String process = "invalid";
        if (null == taskInfo) {
            return Triple.of(-1, process, null);
        }
        //判断是否有前置任务，有则走前置，无需正常流程
        final Map<Integer, TaskInfo> tasks = activInfo.getTasks();
        // A non-zero preTaskId blocks the claim with state 0 until the prerequisite task's value
        // reaches its own maxValue.
        final int preTaskId = tasks.get(taskId).getPreTaskId();
        if (preTaskId != 0) {
            // 判断前置任务达成情况
            TaskInfo taskInfo1 = activInfo.getTasks().get(preTaskId);
            Task task = conditionActi.getTasks().get(preTaskId);
            if (task.getValue() < taskInfo1.getMaxValue()) {
                return Triple.of(0, process, null);
            }
        }
        final RewardItemInfo itemInfo = taskInfo.rewardItemInfos.get(rewardId);
        //不存在的情况 不显示
        if (0 == itemInfo.getCounts()) {
            return Triple.of(2, process, null);
        }
        // Only state 1 goes on to payment and granting; 0 (not reached) and 2 (fully claimed)
        // return at once.
        int state = getState(rewardCount, getLoop(conditionActi.Tasks.get(taskId).value, taskInfo.maxValue, taskInfo.maxLoop), taskInfo.maxLoop,
                itemInfo.getCounts());
        if (state == 0) {
            return Triple.of(state, process, null);
        }
        if (state == 2) {
            return Triple.of(state, process, null);
        }
        final int gold = activInfo.tasks.get(taskId).rewardItemInfos.get(rewardId).price;
        //校验余额
        MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findByIdReadOnly(memberId);
        if (memberGoldAccount == null && gold > 0) {
            logger.info("memberId:{} goodsId:{} bargain buy failure,reason gold account not found", memberId, activId);
            return null;
        }
        // A null accounting record with a positive price ends the claim with null and nothing
        // changed. With price 0, the claim continues whether or not a record comes back.
        final BigAccountingRecord bigAccountingRecord = memberGoldAccount == null ? null : memberGoldAccount.withdraw(String.valueOf(gold), null, timesService.getTime());
        if (bigAccountingRecord == null && gold > 0) {
            logger.info("memberId:{} goodsId:{} gold:{} bargain buy failure,reason insufficient gold", memberId, activId, gold);
            return null;
        }
        rewardCount = rewardCount + 1;
        // The incremented count is written through the DAO. If that reports failure, the state is
        // recomputed with the new count and returned without granting, and the withdrawn gold is
        // never saved.
        final boolean updateStatus = conditionDao.updateconditionstatus(conditionActi, taskId, rewardId, rewardCount);
        if (!updateStatus) {
            state = getState(rewardCount, getLoop(conditionActi.Tasks.get(taskId).value, taskInfo.maxValue, taskInfo.maxLoop), taskInfo.maxLoop,
                    itemInfo.getCounts());
            return Triple.of(state, process, null);
        }
        final int itemType = itemInfo.type;
        int itemId = itemInfo.tid;
        int itemNum = itemInfo.num;
        final boolean itemMerge = itemInfo.merge == 1;
        // Random packs (type 5) that randomPackFollowService follows are replaced by the member's
        // next pack id, which that call also advances.
        if (5 == itemType && randomPackFollowService.isFollowPack(itemId)) {
            itemId = randomPackFollowService.updateAndGetNextPid(memberId, itemId);
        }
        final UniformItemLocator uniformItemLocator = new UniformItemLocator();
        uniformItemLocator.setType(itemType);
        uniformItemLocator.setTypeId(itemId);
        uniformItemLocator.setAmount(itemNum);
        uniformItemLocator.setMerge(itemMerge);
        // The gold deduction is persisted here, after the claim count is stored and before the
        // reward is sent.
        if (memberGoldAccount != null) {
            memberGoldAccountRepository.update(memberGoldAccount);
        }
        // The accounting amount is negated for the trade record, e.g. "-30" becomes "30".
        final String deduct = bigAccountingRecord == null ? "0" : String.valueOf(Integer.valueOf(bigAccountingRecord.getAccountingAmount()) * (-1));
        // The trade record and the currency consumption log are written only for rewards with a
        // positive gold price.
        if (gold > 0) {
            conditionProcessor.trade(memberId, deduct, activId, itemType, itemId, itemNum, 1, gold, "conditionTrade");
            logService.currencyConsume(memberId, activId, gold, Currency.GOLD.getValue());
        }
        // Resolves the locator into display rewards plus any random items; the random items travel
        // in the reward message, and the merged list is returned and logged.
        final ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
        List<RewardVo> list = singleResult.getRewards();
        RewardVo.mergeVos(list);
        final RewardsListSMO smo = new RewardsListSMO();
        smo.setGlobalId(globalId);
        smo.setSource(UniformItemSource.CONDITION_ACTIVE.name());
        smo.setRandomItems(singleResult.getRandomItems());
        smo.setItems(Collections.singletonList(uniformItemLocator));
        conditionProcessor.reward(smo);
        // Reward id 0 records its claim time in reward1Time, and every other reward id shares
        // reward2Time.
        if (rewardId == 0) {
            conditionActi.Tasks.get(taskId).reward1Time.add(timesService.getTime());
        } else {
            conditionActi.Tasks.get(taskId).reward2Time.add(timesService.getTime());
        }
        conditionDao.saveRewardTime(conditionActi, taskId);
        // Recomputed with the new count so the caller sees, for example, state 2 right after the
        // last allowed claim.
        state = getState(rewardCount, getLoop(conditionActi.Tasks.get(taskId).value, taskInfo.maxValue, taskInfo.maxLoop), taskInfo.maxLoop,
                itemInfo.getCounts());
        process = rewardCount + "/" + itemInfo.getCounts();
        logService.reward(IdUtils.memberId(globalId), activInfo.getId(), list);
        return Triple.of(state, process, list);
    }

    /**
     * Parses a yyyyMMdd string as midnight in the JVM default time zone and returns epoch
     * milliseconds; an unparsable date prints the stack trace and returns 0.
     */
    public long timestamp(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long timestamp = 0l;
        try {
            timestamp = sdf.parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Maps kinds 1 to 8 to weapon, character, prop, pack, random pack, weapon skin, weapon chip
     * and wing views. Any other kind logs a warning and returns null, and any exception during the
     * lookup is logged and also yields null.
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
     * Advances one task for one member. It does nothing outside the activity or task window, or
     * when neoTaskService.checkTask returns true. Types 1, 3 and 4 write their change straight
     * through the DAO and return early. The other types change the in-memory task and are
     * persisted by the save at the end. code carries item codes and is read only by the weapon and
     * character types.
     */
    public void doTask(ActivInfo activInfo, ConditionActi conditionActi, int taskId, long memberId, int value, @Nullable String... code) {
        if (timesService.getTime() < activInfo.startTime || timesService.getTime() > activInfo.endTime) {
            return;
        }
        final TaskInfo taskInfo = activInfo.tasks.get(taskId);
        if (!checkTaskTime(taskInfo)) {
            return;
        }
        if (neoTaskService.checkTask(memberId, activInfo.getId())) {
            return;
        }
        // The reset goes to storage, so the record is reloaded before the task is read; otherwise
        // the stale pre-reset value would be increased and saved over the reset.
        if (taskInfo.getDailyRefresh() == 1) {
            if (resetDaily(taskId, conditionActi)) {
                conditionActi = find(memberId, activInfo.id);
            }
        }
        Task task = conditionActi.Tasks.get(taskId);
        int taskType = taskInfo.taskType;
        // 充值  消耗金额
        if (1 == taskType) {
            logger.info("gamelet checkTask memberId:{} accountingAmount:{} summary:{} taskvalue_0：{}", memberId, value, taskType, task.value);
            task.value = task.value + value;
            // incValue adds the same amount in storage as was just added in memory, so the
            // increment happens in both places and no whole-record save follows.
            conditionDao.incValue(memberId, activInfo.id, taskId, value);
            logger.info("gamelet checkTask memberId:{} accountingAmount:{} summary:{} taskvalue_1：{}", memberId, value, taskType, task.value);
            logService.process(memberId, activInfo.getId(), task.getValue() / taskInfo.getMaxValue(), task.getTaskId(), task.getValue());
            return;
            // 每日充值
        } else if (2 == taskType) {
            // Types 2 and 5 overwrite the value with the latest item count unless the task has
            // already reached maxLoop, in which case the value stays frozen.
            final int loop = getLoop(task.value, taskInfo.maxValue, taskInfo.maxLoop);
            if (loop == taskInfo.maxLoop) {
                return;
            }
            // 当期充值满额部分不在累计  或者此处不应该在累计 被建原版 直接覆盖
            task.value = value;
        } else if (3 == taskType) {
            // 单笔充值
            final int loop = getLoop(task.value, taskInfo.maxValue, taskInfo.maxLoop);
            if (loop == taskInfo.maxLoop) {
                return;
            }
            // Single-payment tasks keep the highest value seen: with a stored 500, a new 300 is
            // ignored and a new 800 is saved.
            if (value <= task.value) {
                return;
            }
            task.value = value;
            conditionDao.saveValue(memberId, activInfo.id, taskId, value);
            logService.process(memberId, activInfo.getId(), task.getValue() / taskInfo.getMaxValue(), task.getTaskId(), task.getValue());
            return;
        } else if (4 == taskType) {
            // 消耗宝石
            task.value = task.value + value;
            // Gem consumption increments storage directly and returns without the progress log
            // written for type 1.
            conditionDao.incValue(memberId, activInfo.id, taskId, value);
            return;
            // 单笔消耗宝石
        } else if (5 == taskType) {
            final int loop = getLoop(task.value, taskInfo.maxValue, taskInfo.maxLoop);
            if (loop == taskInfo.maxLoop) {
                return;
            }
            task.value = value;
        } else if (6 == taskType || 7 == taskType) {
            //每日分享
            //每日视频
            if (resetDaily(task.taskId, conditionActi)) {
                conditionActi = find(memberId, activInfo.id);
                task = conditionActi.Tasks.get(taskId);
            }
            task.value = task.value + value;
        } else if (ConditionTaskType.PVPWIN.getType() == taskType || ConditionTaskType.PVP.getType() == taskType ||
                ConditionTaskType.BIO.getType() == taskType || ConditionTaskType.TEAMPVP.getType() == taskType
                || ConditionTaskType.HUNTGROUND.getType() == taskType || ConditionTaskType.HGASOLO.getType() == taskType
                || ConditionTaskType.HGAMULIT.getType() == taskType) {
            task.value = task.value + value;
        } else if (ConditionTaskType.LOGIN_SOMEDAY.getType() == taskType) {
            // The day is matched by comparing today's yyyyMMdd text with maxValue written as
            // decimal. On that day the value becomes maxValue, and on other days it is left
            // unchanged.
            if (DayUtils.timeToDate(timesService.getTime(), "yyyyMMdd").equals(taskInfo.getMaxValue() + "")) {
                task.setValue(taskInfo.getMaxValue());
            }
        } else if (ConditionTaskType.USEWEAPON.getType() == taskType) {
            if (null == taskInfo.getTaskItemInfos() || taskInfo.getTaskItemInfos().isEmpty()) {
                return;
            }
            // The first code is compared with each listed weapon's code, and at most one increment
            // is applied. A listed tid missing from the weapon templates ends the call without
            // saving.
            for (TaskItemInfo item : taskInfo.getTaskItemInfos()) {
                WeaponArchiveBean weaponArchiveBean = templateService.getWeaponArchiveBeanMap().get(item.getTid());
                if (null == weaponArchiveBean) {
                    return;
                }
                if (weaponArchiveBean.getCode().equals(code[0])) {
                    task.value = task.value + value;
                    break;
                }
            }
        } else if (ConditionTaskType.ONLINEMINS.getType() == taskType) {
            //加放最大值
            task.setValue(value);
        } else if (ConditionTaskType.MALL_SELL.getType() == taskType) {
            task.setValue(value);
        } else if (ConditionTaskType.CHARACTER.getType() == taskType || ConditionTaskType.CHARACTER_PVE.getType() == taskType) {
            if (null == taskInfo.getTaskItemInfos() || taskInfo.getTaskItemInfos().isEmpty()) {
                return;
            }
            // Character tasks match either of the first two codes, so the caller must pass at
            // least two codes. A missing character template ends the call without saving.
            for (TaskItemInfo item : taskInfo.getTaskItemInfos()) {
                CharacterArchiveBean characterArchiveBean = templateService.getCharacterArchiveBeanMap().get(item.getTid());
                if (null == characterArchiveBean) {
                    return;
                }
                if (characterArchiveBean.getCode().equals(code[0]) || characterArchiveBean.getCode().equals(code[1])) {
                    task.value = task.value + value;
                    break;
                }
            }
        }
        // Progress is logged as the number of completed maxValue steps together with the raw
        // value.
        logService.process(memberId, activInfo.getId(), task.getValue() / taskInfo.getMaxValue(), task.getTaskId(), task.getValue());
        save(conditionActi);
    }

    /**
     * Entry point for typed progress events. Types outside the listed set, which excludes item
     * types 2, 3 and 5, are dropped. For each activity and task indexed under the type, the event
     * is passed to doTask. Errors from taskRService are logged and do not stop the activity
     * update.
     */
    public void kfkDoTaskbyType(Long memberId, int taskType, int value, @Nullable String... code) {
        if (!((taskType == 1) || (taskType == 4) || (taskType == 6) || (taskType == 7) || (taskType == ConditionTaskType.PVP.getType()) ||
                (taskType == ConditionTaskType.PVPWIN.getType()) || (taskType == ConditionTaskType.LOGIN_SOMEDAY.getType())
                || (taskType == ConditionTaskType.BIO.getType()) || (taskType == ConditionTaskType.USEWEAPON.getType())
                || (taskType == ConditionTaskType.TEAMPVP.getType()) || (taskType == ConditionTaskType.ONLINEMINS.getType())
                || (taskType == ConditionTaskType.HUNTGROUND.getType()) || (taskType == ConditionTaskType.HGASOLO.getType())
                || (taskType == ConditionTaskType.HGAMULIT.getType()) || (taskType == ConditionTaskType.CHARACTER.getType())
                || (taskType == ConditionTaskType.CHARACTER_PVE.getType()))) {
            return;
        }
        try {
            taskRService.finishTask(memberId, taskType, value);
        } catch (Exception e) {
            logger.warn("taskRService.finishTask(memberId:{},taskType:{},value:{}) error", memberId, taskType, value, e);
        }
        // The index map lists every activity and task pair registered for this task type; no entry
        // means nothing to update.
        List<Index> list = conditionTemplateService.getIndexMap().get(taskType);
        if (list == null || list.isEmpty()) {
            logger.warn("kfkDoTaskbyType memberId:{} taskType:{} value:{} not found", memberId, taskType, value);
            return;
        }
        for (Index index : list) {
            final ActivInfo activInfo = activInfoRepository.get(index.getId());
            if (timesService.getTime() < activInfo.startTime || timesService.getTime() > activInfo.endTime) {
                continue;
            }
            final TaskInfo taskInfo = activInfo.tasks.get(index.getTaskId());

            // Activities in getSpAdTaskIds get type 6 progress only through completeAdTask, so
            // generic type 6 events skip them.
            if (taskType == 6) {
                if (conditionTemplateService.getSpAdTaskIds().contains(activInfo.getId())) {
                    continue;
                }
            }

            // A member with no record yet gets a fresh one, saved at once so that later DAO
            // increments and resets have a stored record to act on.
            ConditionActi conditionActi = find(memberId, activInfo.id);
            if (null == conditionActi) {
                conditionActi = new ConditionActi(activInfo, memberId);
                conditionDao.save(conditionActi);
            }
            logger.info("gamelet kfkDoTaskbyType memberId:{} accountingAmount:{} summary:{}", memberId, value,taskType);
            // Weapon events forward one code and character events forward two; the other types
            // forward none.
            if (taskType == ConditionTaskType.USEWEAPON.getType()) {
                doTask(activInfo, conditionActi, taskInfo.taskId, memberId, value, code[0]);
            } else if (taskType == ConditionTaskType.CHARACTER.getType()) {
                doTask(activInfo, conditionActi, taskInfo.taskId, memberId, value, code[0], code[1]);
            } else if (taskType == ConditionTaskType.CHARACTER_PVE.getType()) {
                doTask(activInfo, conditionActi, taskInfo.taskId, memberId, value, code[0], code[1]);
            } else {
                doTask(activInfo, conditionActi, taskInfo.taskId, memberId, value);
            }
        }

    }

    /**
     * Applies item-based progress, and only for task types 2, 3 and 5 inside the activity window.
     * A record created here is not saved by this method: doTask's final save stores it for types 2
     * and 5, while type 3 writes only through saveValue.
     */
    public void doItemTaskbyType(Long memberId, int activId, int taskId, int value) {
        final ActivInfo activInfo = activInfoRepository.get(activId);
        final TaskInfo taskInfo = activInfo.tasks.get(taskId);
        int taskType = activInfo.tasks.get(taskId).taskType;
        if (taskType == 2 || taskType == 3 || taskType == 5) {
            if (timesService.getTime() < activInfo.startTime || timesService.getTime() > activInfo.endTime) {
                return;
            }
            ConditionActi conditionActi = find(memberId, activInfo.id);
            if (null == conditionActi) {
                conditionActi = new ConditionActi(activInfo, memberId);
            }
            logger.info("gamelet kfkDoItemTaskbyType memberId:{} ", memberId);
            doTask(activInfo, conditionActi, taskInfo.taskId, memberId, value);
        }
    }

    /**
     * Clears a task's daily state in storage when its lastTime differs from today's yyyyMMdd, and
     * returns true so the caller can reload. Activities in getSpAdTaskIds are never reset, and the
     * passed object itself is not modified.
     */
    public boolean resetDaily(int taskId, ConditionActi conditionActi) {
        if (conditionTemplateService.getSpAdTaskIds().contains(conditionActi.activId)) {
            return false;
        }
        Task task = conditionActi.Tasks.get(taskId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowTime = sdf.format(new Date(timesService.getTime()));
        if (!nowTime.equals(task.lastTime)) {
            conditionDao.resetDaily(conditionActi.getActivId(), taskId, conditionActi.getMemberId(), nowTime);
            return true;
        }
        return false;

    }


    /**
     * 物品条件监听
     *
     * @param memberId
     */
    public void itemConditionTaskMain(Long memberId, int activId) {
        ActivInfo activInfo = activInfoRepository.get(activId);
        if (timesService.getTime() < activInfo.getStartTime() || timesService.getTime() > activInfo.getEndTime()) {
            return;
        }
        for (TaskInfo taskInfo : activInfo.getTasks().values()) {
            if (taskInfo.getTaskType() == 2) {
                TaskItemInfo taskItemInfo = taskInfo.getTaskItemInfos().get(0);

                int num = checkItem(memberId, taskItemInfo.getType(), Arrays.asList(taskItemInfo.getTid()));
                if (num > 0) {
                    doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), num);
                }
            } else if (taskInfo.getTaskType() == 5) {
                boolean check = true;

                List<Integer> items = new ArrayList<>();

                for (TaskItemInfo taskItemInfo : taskInfo.getTaskItemInfos()) {
                    items.add(taskItemInfo.getTid());

                }
                if (check) {
                    TaskItemInfo taskItemInfo = taskInfo.getTaskItemInfos().get(0);
                    int num = checkItem(memberId, taskItemInfo.getType(), items);
                    if (num > 0) {
                        doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), num);
                    }
                }
            } else if (taskInfo.getTaskType() == 3) {
                TaskItemInfo taskItemInfo = taskInfo.getTaskItemInfos().get(0);
                int num = checkItem(memberId, -1, Arrays.asList(taskItemInfo.getTid()));
                if (num > 0) {
                    doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), num);
                }
            }

        }
    }

    /**
     * For item types 1, 2 and 6, counts how many of the ids have a positive amount; for example,
     * owning two of three listed weapons gives 2. Type -1 returns the upgrade level of the first
     * id, and any other type gives 0.
     */
    private int checkItem(Long memberId, int type, List<Integer> itemIds) {
        int num = 0;
        if (type == 1 || type == 2 || type == 6) {
            for (Integer itemID : itemIds) {
                if (findAmount(memberId, itemID, type) > 0) {
                    num++;
                }
            }
        } else if (type == -1) {
            // list中只取第一个
            num = findUpgradeLv(memberId, itemIds.get(0), 1);
        }
        return num;
    }

    /**
     * Stores an ad ticket keyed by the incentive order id so that getAdDto can map a completed
     * order back to its activity, task and member.
     */
    private void saveAd(String id, int activeId, int taskId, Long memberId) {
        ConditionAdTicketDTO dto = new ConditionAdTicketDTO(id, activeId, taskId, memberId);
        conditionDao.saveTicket(dto);
    }

    /**
     * Adds 1 to the ticket's task, but only for activities in getSpAdTaskIds, matching the skip in
     * kfkDoTaskbyType.
     */
    public void completeAdTask(ConditionAdTicketDTO dto) {
        int activId = dto.getActiveId();
        if (conditionTemplateService.getSpAdTaskIds().contains(activId)) {
            doTask(getActivInfo(activId), find(dto.getMemberId(), activId), dto.getTaskId(), dto.getMemberId(),1);
        }
    }

    public ConditionAdTicketDTO getAdDto(String orderId) {
        return conditionDao.findConditionAdTicket(orderId);
    }


    /**
     * Reacts to an item gain (changeValue above 0) across all running activities. Matching type 2
     * tasks advance by 1, and matching type 5 tasks are recounted over all their listed items. For
     * weapon, character or skin items with a non-zero timeValue, the return leaves the whole
     * method, so no later task or activity is checked for this event.
     */
    public void itemConditionTask(LogItemChangeSMO smo) {
        if (smo.getChangeValue() <= 0) {
            return;
        }
        Long memberId = smo.getMemberId();
        for (int id : activInfoRepository.ids()) {
            ActivInfo activInfo = activInfoRepository.get(id);
            if (timesService.getTime() < activInfo.getStartTime() || timesService.getTime() > activInfo.getEndTime()) {
                continue;
            }
            for (TaskInfo taskInfo : activInfo.getTasks().values()) {
                if (taskInfo.getTaskType() == 2) {
                    TaskItemInfo taskItemInfo = taskInfo.getTaskItemInfos().get(0);
                    if (taskItemInfo.getType() == smo.getItemType()
                            && taskItemInfo.getTid() == smo.getItemTplId()) {
                        // 只有实物需要过滤
                        if ((BaseItemType.weapon.getType() == taskItemInfo.getType()
                                || BaseItemType.gameCharacter.getType() == taskItemInfo.getType()
                                || BaseItemType.weaponSkin.getType() == taskItemInfo.getType())
                                && smo.getTimeValue() != 0) {
                            return;
                        }
                        doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), 1);
                    }
                } else if (taskInfo.getTaskType() == 5) {
                    boolean check = false;
                    List<Integer> itemIds = new ArrayList<>();

                    for (TaskItemInfo taskItemInfo : taskInfo.getTaskItemInfos()) {
                        if (taskItemInfo.getType() == smo.getItemType()
                                && taskItemInfo.getTid() == smo.getItemTplId()) {
                            check = true;
                        }
                        itemIds.add(taskItemInfo.getTid());
                    }
                    // A type 5 task is recounted only when the gained item is one of its listed
                    // items; the count uses the gained item's type for every listed id.
                    if (check) {
                        int num = checkItem(memberId, smo.getItemType(), itemIds);
                        if (num > 0) {
                            doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), num);
                        }
                    }
                }

            }
        }
    }

    /**
     * Passes a weapon's new level to every running type 3 task whose first item is that weapon;
     * doTask keeps it only when it is higher than the stored value.
     */
    public void itemUpgradeConditionTask(Long memberId, int wid, int lv) {
        for (int id : activInfoRepository.ids()) {
            ActivInfo activInfo = activInfoRepository.get(id);
            if (timesService.getTime() < activInfo.getStartTime() || timesService.getTime() > activInfo.getEndTime()) {
                continue;
            }
            for (TaskInfo taskInfo : activInfo.getTasks().values()) {
                if (taskInfo.getTaskType() == 3) {
                    TaskItemInfo taskItemInfo = taskInfo.getTaskItemInfos().get(0);
                    if (taskItemInfo.getType() == BaseItemType.weapon.getType()
                            && taskItemInfo.getTid() == wid) {
                        doItemTaskbyType(memberId, activInfo.getId(), taskInfo.getTaskId(), lv);
                    }
                }

            }
        }
    }

    // type = itemType
    private int findAmount(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = conditionDao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        } else {
            if (null == dto.getEquipCount().get(tid + "@" + type))
                return 0;
            else
                return dto.getEquipCount().get(tid + "@" + type);
        }
    }

    /**
     * Same "tid@type" lookup in the max-upgrade map; checkItem always passes type 1 here.
     */
    private int findUpgradeLv(Long memberId, int tid, int type) {
        SeriesAllEquipDTO dto = conditionDao.findSeriesAllEquip(memberId);
        if (dto == null) {
            return 0;
        } else {
            if (null == dto.getEquipMaxUpgrade().get(tid + "@" + type))
                return 0;
            else
                return dto.getEquipMaxUpgrade().get(tid + "@" + type);
        }
    }

    /**
     * Only results equal to 2 advance a task. The information text comes from createPurchaseOrder
     * as "|PurchaseOrder|activ|task|value", and its leading separator leaves an empty first
     * element. For example, "|PurchaseOrder|7|3|500" splits into "", "PurchaseOrder", "7", "3",
     * "500", giving activity 7, task 3 and price 500.
     */
    public void handleSellOrderResult(MallDirectOrderSMO smo) {
        if (smo.getResult() != 2) {
            return;
        }
        String[] information = smo.getInformation().split("\\|");
        // information[4] is read below
        if (information.length > 4) {
            int activityId = Integer.parseInt(information[2]);
            int taskId = Integer.parseInt(information[3]);
            int price = Integer.parseInt(information[4]);
            updateTaskProcess(smo.getMemberId(), activityId, taskId, price, timesService.getTime());
        }
    }

    /**
     * Sends the price to doTask, where a MALL_SELL task takes it as its new value; since the price
     * is the task's maxValue, the task becomes met.
     */
    private void updateTaskProcess(long memberId, int activityId, int taskId, int price, long time) {
        ActivInfo activInfo = conditionService.getActivInfo(activityId);
        ConditionActi conditionActi = find(memberId, activityId);
        doTask(activInfo, conditionActi, taskId, memberId, price);
    }

    /**
     * Validates a mall purchase for a MALL_SELL task inside ProcessExecuter.execute. The activity
     * must be running, the task must exist with the right type, the member must have a record, and
     * the task must not already have reached maxValue. On success, the built order is handed to
     * nppProcessor and only its order id is returned; otherwise the failure object is returned
     * unchanged.
     */
    public CommonVO createPurchaseOrder(long memberId, int activityId, int taskId) {
        CommonVO vo = (CommonVO) ProcessExecuter.execute(() -> {
            ActivInfo activInfo = activInfoRepository.get(activityId);
            long acticityTime = timesService.getTime();
            if (activInfo == null || acticityTime < activInfo.getStartTime() || acticityTime > activInfo.getEndTime()) {
                return CommonVO.unsuccess("activity is error");
            }
            TaskInfo taskInfo = activInfo.getTasks().get(taskId);
            if (taskInfo == null || taskInfo.getTaskType() != ConditionTaskType.MALL_SELL.getType()) {
                return CommonVO.unsuccess("taskId is error");
            }
            // 查询是否参与此活动
            ConditionActi conditionActi = conditionService.find(memberId, activityId);
            if (conditionActi == null) {
                return CommonVO.unsuccess("activity is error");
            }
            Task task = conditionActi.getTasks().get(taskId);
            if (task != null && task.getValue() >= taskInfo.getMaxValue()) {
                return CommonVO.unsuccess("activity is joined");
            }
            String orderId = idGeneratorService.generateStringId();
            // The field order here must match the indexes read back in handleSellOrderResult:
            // activity at 2, task at 3 and value at 4.
            String information = "|PurchaseOrder|" + activInfo.getId() + "|" + taskId + "|" + taskInfo.maxValue;
            logger.info("order create PurchaseOrder:memberId:{},activId:{},taskId:{},value:{}", memberId, activInfo.getId(), taskId, taskInfo.maxValue);
            return CommonVO.success(new MallDirectOrderSMO(memberId, memberId, orderId, orderId, taskInfo.maxValue,
                    90, information));
        });
        if (vo.isSuccess()) {
            // The order is passed on only when nppProcessor is present; the order id is returned
            // either way.
            if (nppProcessor != null) {
                nppProcessor.createMallDirectOrder((MallDirectOrderSMO) vo.getData());
            }
            return CommonVO.success().append("orderId", ((MallDirectOrderSMO) vo.getData()).getOrderId());
        }
        return vo;

    }

}
