/*
 * Runs each member's timed soldier tasks and pays their crystal and diamond rewards. Records are
 * created from templates once the member reaches a template's unlock level. A run is started with
 * cooldowns between batches, checked for completion by wall-clock or accumulated online time, and
 * paid out through MsgProcesser. After a reward is taken, startSoldierTask is called again to
 * chain the next run or put the task into cooldown. Read paths re-evaluate each record with doTask
 * and handleColdEnd before building view objects, and reward sizes come from the template's
 * pipe-separated params string, indexed by the run count.
 */
package com.mimetia.h5g.tasks.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.SoldierTaskStatusEnum;
import com.mimetia.h5g.enums.SoldierTaskTimeEnum;
import com.mimetia.h5g.enums.SoldierTaskTypeEnum;
import com.mimetia.h5g.smo.incentive.IncentiveActionType;
import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;
import com.mimetia.h5g.tasks.aggr.SoldierTaskTemplate;
import com.mimetia.h5g.tasks.dto.MemberSoldierTaskDTO;
import com.mimetia.h5g.tasks.msg.MsgProcesser;
import com.mimetia.h5g.tasks.repo.MemberSoldierTaskRepository;
import com.mimetia.h5g.tasks.repo.template.SoldierTaskTemplateRepository;
import com.mimetia.h5g.tasks.vo.IncentiveBean;
import com.mimetia.h5g.tasks.vo.RewardsOrderRewardsBean;
import com.mimetia.h5g.tasks.vo.SoldierTaskRewardVo;
import com.mimetia.h5g.tasks.vo.SoldierTaskVo;
import com.mimetia.h5g.template.aggr.bean.CurrencyArchiveBean;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import reactor.util.function.Tuple2;
import reactor.util.function.Tuple3;
import reactor.util.function.Tuples;

@Service
public class SoldierTaskService {

    private static final Logger logger = LoggerFactory.getLogger(SoldierTaskService.class);

    // 五秒
    private static final int REWARD_TIME_INTERVAL = 5000;

    @Autowired
    private MemberSoldierTaskRepository memberSoldierTaskRepository;
    @Autowired
    private SoldierTaskTemplateRepository soldierTaskTemplateRepository;
    /**
     * Every currency grant, ad order request and template parameter broadcast in this service goes
     * through this processor.
     */
    @Autowired
    private MsgProcesser msgProcesser;

    /**
     * Used only to look up currency display data when building the ad reward order.
     */
    @Autowired
    private TemplateService templateService;

    /**
     * Per-task daily ad counts, filled only through init(). flushSoldierTask() resets any task
     * missing from this map to 0.
     */
    private Map<Integer, Integer> taskLeftAdCountMap = new HashMap<>();

    /**
     * Registers the daily ad count for a task; a later call for the same taskId overwrites it.
     * flushSoldierTask reads these counts when it resets a member's tasks on the first login of
     * the day.
     */
    public void init(int taskId, int count) {
        taskLeftAdCountMap.put(taskId, count);
        logger.info("init...taskId={}，count={}", taskId, count);
    }

    /**
     * 登录时开始计时在线时间
     *
     * @param memberId
     */
    public void loginStartTask(Long memberId) {
        List<MemberSoldierTask> list = memberSoldierTaskRepository.findSoldierTaskByMemberId(memberId);
        // A null list means nothing to resume; an empty list simply skips the loop.
        if (list == null) {
            return;
        }
        for (MemberSoldierTask task : list) {
            SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(task.getTaskId());
            // Only online-time tasks need the session start; total-time tasks measure from
            // startTime, which login does not touch.
            if (soldierTaskTemplate.getTimeCondition() != SoldierTaskTimeEnum.ONLINE_TIME.getType()) {
                continue;
            }
            if (!task.checkStatus(SoldierTaskStatusEnum.ONGOING.getStatus())) {
                continue;
            }
            long nowTime = System.currentTimeMillis();
            // Marks the start of this online session, from which currentRunningTime() is later
            // added to the accumulated time by logoutStopTask and doTask.
            task.setLoginTime(nowTime);
            task.setModifyTime(nowTime);
            logger.info("loginStartTask...nowTime={}", nowTime);

            memberSoldierTaskRepository.update(task);
        }
    }

    /**
     * 登出时停止计时在线时间，结算
     *
     * @param memberId
     */
    public void logoutStopTask(Long memberId) {
        List<MemberSoldierTask> list = memberSoldierTaskRepository.findSoldierTaskByMemberId(memberId);
        if (list == null) {
            return;
        }
        logger.info("logoutStopTask...memberId={}", memberId);
        for (MemberSoldierTask task : list) {
            SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(task.getTaskId());
            if (soldierTaskTemplate.getTimeCondition() != SoldierTaskTimeEnum.ONLINE_TIME.getType()) {
                continue;
            }

            // Only a running task banks the session time; READY, COLD or COMPLETED records are
            // left unchanged.
            if (task.checkStatus(SoldierTaskStatusEnum.ONGOING.getStatus())) {
                task.increTime(task.currentRunningTime());
                task.setModifyTime(System.currentTimeMillis());
                memberSoldierTaskRepository.update(task);
            }

        }
    }

    /**
     * 初始化已解锁的兵种记录
     *
     * @param memberId
     * @param level
     */
    public void initSoldierTask(Long memberId, int level) {
        // Every template is scanned; a template is unlocked when level >= unlockLv. For example,
        // level 5 with templates at unlock levels 1, 3 and 8 creates records for the first two if
        // they are missing.
        List<SoldierTaskTemplate> list = soldierTaskTemplateRepository.findAll();
        long nowTime = System.currentTimeMillis();
        for (SoldierTaskTemplate soldierTaskTemplate : list) {
            if (level < soldierTaskTemplate.getUnlockLv()) {
                continue;
            }
            // 已存在的记录不重复初始化
            boolean exist = memberSoldierTaskRepository.existTask(memberId, soldierTaskTemplate.getId());
            // existTask makes this method idempotent, so it can be called on every login or
            // level-up without resetting progress.
            if (exist) {
                continue;
            }
            // A new record starts READY with run count 0 and takes its daily ad count from the
            // template.
            MemberSoldierTask task = new MemberSoldierTask(memberId
                    , soldierTaskTemplate.getType()
                    , soldierTaskTemplate.getId()
                    , SoldierTaskStatusEnum.READY.getStatus()
                    , 0
                    , 0L
                    , nowTime
                    , nowTime
                    , soldierTaskTemplate.getLeftAdCount());
            memberSoldierTaskRepository.put(task);
            logger.info("initSoldierTask...memberId={},level={},taskId={}", memberId, level, task.getTaskId());
        }
    }

    /**
     * 请求开始执行兵种
     *
     * @param memberId
     * @param taskId
     * @return
     */
    public Tuple2<Boolean, String> startSoldierTask(Long memberId, int taskId) {
        // The checks run in a fixed order: missing record, already running, unclaimed reward, run
        // limit, then cooldown. The first failing check decides the message returned to the
        // caller.
        MemberSoldierTask soldierTask = memberSoldierTaskRepository.findByMemberIdAndTaskId(memberId, taskId);
        if (soldierTask == null) {
            logger.info("startSoldierTask...task can not find,memberId={},taskId={}", memberId, taskId);
            return Tuples.of(false, "task can not find");
        }
        if (soldierTask.checkStatus(SoldierTaskStatusEnum.ONGOING.getStatus())) {
            logger.info("startSoldierTask...task already started,memberId={},taskId={}", memberId, taskId);
            return Tuples.of(false, "task already started");
        }
        // A run cannot start while the previous run's reward is still pending, so reward paths
        // must save the taken reward before calling this method.
        if (soldierTask.checkReceived()) {
            logger.info("startSoldierTask...task has reward,memberId={},taskId={}", memberId, taskId);
            return Tuples.of(false, "task has reward");
        }
        SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskId);
        int timesLimit = soldierTaskTemplate.getTimesLimit();
        int timeCd = soldierTaskTemplate.getTimeCd();

        // Once the member has done as many runs as the template allows, no further start is
        // possible until the record is reset elsewhere.
        if (soldierTask.getTaskCount() >= soldierTaskTemplate.taskCount()) {
            logger.info("startSoldierTask...no more task,memberId={},taskId={}", memberId, taskId);
            return Tuples.of(false, "no more task");
        }
        // 处于冷却状态
        if (soldierTask.checkCold()) {
            long nowTime = System.currentTimeMillis();
            // When the cooldown has expired, the status flips to READY and execution falls through
            // to start a run in this same call. Because the else-if below is skipped, the run
            // count, which is still a multiple of timesLimit, does not trigger cooldown again.
            if (nowTime < soldierTask.getColdEndTime()) {
                // 冷却没有结束
                logger.info("startSoldierTask...task cold not end,memberId={},taskId={}", memberId, taskId);
                return Tuples.of(false, "task cold not end");
            } else {
                // 冷却结束  改为已准备状态
                soldierTask.setStatus(SoldierTaskStatusEnum.READY.getStatus());
                soldierTask.setColdEndTime(0L);
            }
        }
        // 第一个任务不进入
        else if (soldierTask.getTaskCount() != 0
                && soldierTask.getTaskCount() % timesLimit == 0
                && soldierTaskTemplate.getTimeCd() > 0) {
            // 改为冷却状态
            soldierTask.setStatus(SoldierTaskStatusEnum.COLD.getStatus());
            long nowTime = System.currentTimeMillis();
            soldierTask.setModifyTime(nowTime);
            soldierTask.setColdEndTime(nowTime + timeCd * 60 * 60 * 1000);
            // The cooldown state is saved even though the start is refused, so the next call sees
            // COLD and waits for coldEndTime.
            memberSoldierTaskRepository.update(soldierTask);
            logger.info("startSoldierTask...task in cold,memberId={},taskId={}", memberId, taskId);
            return Tuples.of(false, "task in cold");
        }

        long nowTime = System.currentTimeMillis();
        // Both loginTime and startTime are set to now, so online-time and total-time tasks each
        // measure this run from the same instant.
        soldierTask.setLoginTime(nowTime);
        soldierTask.setStatus(SoldierTaskStatusEnum.ONGOING.getStatus());
        // The run count becomes the 1-based index of the current run, which taskTime and
        // crystalOrDiamondTotal use to pick the params entry. For example, the first start with
        // params "60|120" gives a 60,000 ms run.
        soldierTask.increTaskCount();
        soldierTask.setStartTime(nowTime);
        soldierTask.setModifyTime(nowTime);
        memberSoldierTaskRepository.update(soldierTask);
        logger.info("startSoldierTask...memberId={},taskId={},start task success", memberId, taskId);

        return Tuples.of(true, "success");
    }

    /**
     * 兵营任务领取结晶，完成后领取或完成前领取一部分
     *
     * @param globalId
     * @param taskId
     */
    public Tuple3<Boolean, String, SoldierTaskRewardVo> takeSoldierTaskReward(final String globalId, int taskId) {
        // The member id is derived from globalId, while the full globalId is what MsgProcesser
        // needs for the currency grant.
        MemberSoldierTask memberSoldierTask = memberSoldierTaskRepository.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskId);
        if (memberSoldierTask == null) {
            logger.info("takeSoldierTaskReward...globalId={},memberId={},taskId={}, task can not find"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return Tuples.of(false, "task can not find", new SoldierTaskRewardVo());
        }
        SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskId);

        // 完成并领取奖励
        if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.FINISH_TYPE.getType()) {
            // doTask first settles a run that has already reached its duration, so a reward can be
            // claimed without a separate status refresh.
            doTask(memberSoldierTask, soldierTaskTemplate);
            if (!memberSoldierTask.checkStatus(SoldierTaskStatusEnum.COMPLETED.getStatus())) {
                return Tuples.of(false, "task not complete", new SoldierTaskRewardVo());
            }
            if (!memberSoldierTask.checkReceived()) {
                return Tuples.of(false, "task no reward", new SoldierTaskRewardVo());
            }

            // 按此任务配置的参数来计算应该领取的数量
            int crystalReward = crystalOrDiamondTotal(memberSoldierTask.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getCrystal());
            int diamondReward = crystalOrDiamondTotal(memberSoldierTask.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getDiamond());

            // The reward is marked taken and saved before granting and restarting;
            // startSoldierTask re-reads the record and refuses while a reward is pending.
            memberSoldierTask.takeReward();
            memberSoldierTask.setModifyTime(System.currentTimeMillis());
            memberSoldierTaskRepository.update(memberSoldierTask);

            addCrystalOrDiamond(globalId, crystalReward, diamondReward);

            // The result of the restart is ignored, so the claim still reports success when the
            // next run is blocked by cooldown or the run limit.
            startSoldierTask(IdUtils.memberId(globalId), taskId);
            return Tuples.of(true, "success", new SoldierTaskRewardVo(crystalReward, diamondReward));
        }
        // 任意时刻领取
        else if (soldierTaskTemplate.getType() == SoldierTaskTypeEnum.HALF_TYPE.getType()) {
            doTask(memberSoldierTask, soldierTaskTemplate);
            // Partial claims are allowed only on a running or completed task; READY and COLD tasks
            // have nothing to pay.
            if (!memberSoldierTask.checkStatus(SoldierTaskStatusEnum.ONGOING.getStatus())
                    && !memberSoldierTask.checkStatus(SoldierTaskStatusEnum.COMPLETED.getStatus())) {
                return Tuples.of(false, "task not complete for half reward", new SoldierTaskRewardVo());
            }
            // Claims are throttled using the 5000 ms interval through checkHalfReward on the
            // record.
            if (!memberSoldierTask.checkHalfReward(REWARD_TIME_INTERVAL)) {
                return Tuples.of(false, "task still in 5 seconds", new SoldierTaskRewardVo());
            }

            int crystalReward;
            int diamondReward;
            // 完成任务领取完整奖励
            if (memberSoldierTask.checkStatus(SoldierTaskStatusEnum.COMPLETED.getStatus())) {
                // On completion, the payout covers the whole configured duration of the current
                // run. For example, a 60,000 ms run with crystal 2 gives 12 rounds, which is 24
                // crystal.
                long taskTime = taskTime(memberSoldierTask.getTaskCount(), soldierTaskTemplate.getParams());
                crystalReward = crystalOrDiamondHalf(taskTime, soldierTaskTemplate.getCrystal());
                diamondReward = crystalOrDiamondHalf(taskTime, soldierTaskTemplate.getDiamond());

                memberSoldierTask.takeReward();
                memberSoldierTask.setModifyTime(System.currentTimeMillis());
                memberSoldierTaskRepository.update(memberSoldierTask);

                addCrystalOrDiamond(globalId, crystalReward, diamondReward);

                startSoldierTask(IdUtils.memberId(globalId), taskId);
            }
            // 完成前任意时刻领取奖励
            else {
                long nowTime = System.currentTimeMillis();
                // Elapsed time is measured from startTime for both time conditions.
                long runningTime = nowTime - memberSoldierTask.getStartTime();

                // Only whole 5-second rounds pay. For example, 17,400 ms gives 3 rounds, and
                // because startTime is reset to now below, the remaining 2,400 ms are not carried
                // into the next claim.
                crystalReward = crystalOrDiamondHalf(runningTime, soldierTaskTemplate.getCrystal());
                diamondReward = crystalOrDiamondHalf(runningTime, soldierTaskTemplate.getDiamond());

                // 领取结晶  继续执行
                addCrystalOrDiamond(globalId, crystalReward, diamondReward);

                memberSoldierTask.setStatus(SoldierTaskStatusEnum.ONGOING.getStatus());
                // Moving startTime to now keeps the next partial claim from paying the same
                // interval again.
                memberSoldierTask.setStartTime(nowTime);
                memberSoldierTask.setModifyTime(nowTime);
                memberSoldierTaskRepository.update(memberSoldierTask);
            }
            return Tuples.of(true, "success", new SoldierTaskRewardVo(crystalReward, diamondReward));
        }
        // Reached only when the template type is neither of the two known types.
        return Tuples.of(false, "parameter error", new SoldierTaskRewardVo(0, 0));
    }


    /**
     * Delegates the grant to MsgProcesser; this method is also the grant step of
     * updateSoldierTaskLeftAdCount and the reward paths.
     */
    public void addCrystalOrDiamond(String globalId, int crystalReward, int diamondReward) {
        msgProcesser.addCrystalOrDiamond(globalId, crystalReward, diamondReward);
    }

    /**
     * Only ONGOING records are evaluated; any other status is returned unchanged. An unknown time
     * condition returns 0 without touching the record. The record is saved only when it completes
     * in this call.
     */
    private int doTask(MemberSoldierTask memberSoldierTask, SoldierTaskTemplate soldierTaskTemplate) {
        if (memberSoldierTask.getStatus() != SoldierTaskStatusEnum.ONGOING.getStatus()) {
            return memberSoldierTask.getStatus();
        }

        int taskCount = memberSoldierTask.getTaskCount();
        // currentTaskTime
        long taskTime = taskTime(taskCount, soldierTaskTemplate.getParams());

        // 每个任务总共执行时长
        if (soldierTaskTemplate.getTimeCondition() == SoldierTaskTimeEnum.TOTAL_TIME.getType()) {
            // Total-time tasks complete on wall-clock time since start. For example, with params
            // "60|120", taskCount 1 and a start 70 s ago, 70,000 >= 60,000 completes the task.
            long runningTime = System.currentTimeMillis() - memberSoldierTask.getStartTime();
            // 任务完成
            if (runningTime >= taskTime) {
                memberSoldierTask.complete();
                memberSoldierTask.setModifyTime(System.currentTimeMillis());
                memberSoldierTaskRepository.update(memberSoldierTask);
            }
            return memberSoldierTask.getStatus();
        }
        // 在线时长
        else if (soldierTaskTemplate.getTimeCondition() == SoldierTaskTimeEnum.ONLINE_TIME.getType()) {
            // Online-time tasks add the current session's running time to the accumulated time
            // before comparing it with the run duration. That addition is saved only when the task
            // completes here.
            memberSoldierTask.increTime(memberSoldierTask.currentRunningTime());
            // 任务完成
            if (memberSoldierTask.getTime() >= taskTime) {
                memberSoldierTask.complete();
                memberSoldierTask.setModifyTime(System.currentTimeMillis());
                memberSoldierTaskRepository.update(memberSoldierTask);
            }
            return memberSoldierTask.getStatus();
        }
        return 0;
    }

    /**
     * 请求所有兵种
     *
     * @param memberId
     */
    public List<SoldierTaskVo> getAllSoldierTask(Long memberId) {
        // Returns null rather than an empty list when the repository returns null.
        List<MemberSoldierTaskDTO> list = memberSoldierTaskRepository.findAllByMemberId(memberId);
        if (list == null) {
            return null;
        }
        List<SoldierTaskVo> taskVoList = new ArrayList<>(list.size());

        // Templates are loaded once and matched by id per record, so a record whose template was
        // removed is logged and left out instead of failing the whole list.
        List<SoldierTaskTemplate> soldierTaskTemplates = soldierTaskTemplateRepository.findAll();
        for (MemberSoldierTaskDTO taskDto : list) {
            SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplates.stream()
                    .filter(template -> template.getId() == taskDto.getTaskId())
                    .findFirst()
                    .orElse(null);
            if (soldierTaskTemplate == null) {
                logger.error("getAllSoldierTask...can not find SoldierTaskTemplate，reqTaskId={}"
                        , taskDto.getTaskId());
                continue;
            }
            MemberSoldierTask task = taskDto.toEntity();
            // Each record is brought up to date before rendering: a finished run is marked
            // complete, and an expired cooldown is shown as READY.
            doTask(task, soldierTaskTemplate);
            handleColdEnd(task);
            taskVoList.add(buildSoldierTaskVo(task, soldierTaskTemplate));
        }

        return taskVoList;
    }

    /**
     * Half-type tasks always report 1 here; other types report the stored received flag.
     */
    private int taskReceived(MemberSoldierTask task) {
        if (task.checkType(SoldierTaskTypeEnum.HALF_TYPE.getType())) {
            return 1;
        }
        return task.getReceived();
    }

    /**
     * 冷却状态变为准备状态
     *
     * @param task
     */
    private void handleColdEnd(MemberSoldierTask task) {
        // Only a COLD record whose end time has passed changes; the change is in memory only,
        // since this method does not save the record.
        if (!task.checkStatus(SoldierTaskStatusEnum.COLD.getStatus())) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (nowTime < task.getColdEndTime()) {
            return;
        }
        task.setStatus(SoldierTaskStatusEnum.READY.getStatus());
        task.setColdEndTime(0L);
        // Leaving cooldown here also advances the run count, unlike the cooldown exit inside
        // startSoldierTask.
        task.increTaskCount();
    }

    /**
     * 请求单个兵种
     *
     * @param memberId
     * @param taskId
     */
    public SoldierTaskVo singleTask(Long memberId, int taskId) {
        // Returns null when either the member's record or the template is missing, so callers must
        // handle an absent view.
        MemberSoldierTask task = memberSoldierTaskRepository.findByMemberIdAndTaskId(memberId, taskId);
        if (task == null) {
            return null;
        }
        SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskId);
        if (soldierTaskTemplate == null) {
            logger.error("singleTask...memberId={},taskId={}", memberId, taskId);
            return null;
        }
        doTask(task, soldierTaskTemplate);
        handleColdEnd(task);
        return buildSoldierTaskVo(task, soldierTaskTemplate);
    }

    /**
     * Combines template display data with the record's live state. Cooldown length is sent in ms
     * as timeCd × 3,600,000. Totals use the current run's params entry, and the current rewards
     * pay whole 5-second rounds of taskRunningTime.
     */
    private SoldierTaskVo buildSoldierTaskVo(MemberSoldierTask task, SoldierTaskTemplate soldierTaskTemplate) {
        return new SoldierTaskVo(
                soldierTaskTemplate.getId()
                , soldierTaskTemplate.getTaskName()
                , soldierTaskTemplate.getDescription()
                , soldierTaskTemplate.getTaskRes()
                , soldierTaskTemplate.getTaskOrder()
                , soldierTaskTemplate.getType()
                , soldierTaskTemplate.getUnlockLv()
                , taskTime(task.getTaskCount(), soldierTaskTemplate.getParams())
                , task.getStatus()
                , soldierTaskTemplate.getTimeCd() * 60 * 60 * 1000
                , coldTimePass(task.getStatus(), task.getColdEndTime(), soldierTaskTemplate.getTimeCd())
                , crystalOrDiamondTotal(task.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getCrystal())
                , crystalOrDiamondTotal(task.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getDiamond())
                , 0L
                , taskRunningTime(task, soldierTaskTemplate)
                , currentReward(taskRunningTime(task, soldierTaskTemplate), soldierTaskTemplate.getCrystal())
                , currentReward(taskRunningTime(task, soldierTaskTemplate), soldierTaskTemplate.getDiamond())
                , task.getTaskCount()
                , task.getReceived()
                , task.getLeftAdCount()
        );
    }

    /**
     * 刷新所有兵种，每天首次登录时执行
     *
     * @param memberId
     */
    public void flushSoldierTask(Long memberId, boolean firstLoginToday) {
        // Only the first login of the day resets tasks; other logins return at once.
        if (!firstLoginToday) {
            return;
        }
        List<MemberSoldierTask> list = memberSoldierTaskRepository.findSoldierTaskByMemberId(memberId);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (MemberSoldierTask task : list) {
            // Tasks without an init() entry get 0 ad uses. For example, with init(1, 3) only, task
            // 1 is flushed with 3 and task 2 with 0.
            int count = taskLeftAdCountMap.get(task.getTaskId()) == null ? 0 : taskLeftAdCountMap.get(task.getTaskId());
            task.flush(count);
            memberSoldierTaskRepository.update(task);
            logger.info("flushSoliderTask...memberId={},taskId={}", memberId, task.getTaskId());
        }
    }

    public IncentiveBean reqSoldierTaskOrder(final String globalId
            , int taskId) {
        // Currency display data is fetched up front; ids 3 and 5 are the diamond and crystal
        // entries, as defaultCurrency shows.
        Map<Integer, CurrencyArchiveBean> currencyMap = templateService.getCurrencyArchiveMap();

        MemberSoldierTask task = memberSoldierTaskRepository.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskId);
        if (task == null) {
            logger.info("reqSoldierTaskOrder...globalId={},memberId={},taskId={},no task found"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return null;
        }

        // The checks mirror the FINISH_TYPE claim: ad uses left, template present, run completed
        // and reward still pending. Any failure returns null instead of an order.
        if (!task.checkLeftAdCount()) {
            logger.info("reqSoldierTaskOrder...globalId={},memberId={},taskId={},no LeftAdCount"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return null;
        }

        SoldierTaskTemplate soldierTaskTemplate = soldierTaskTemplateRepository.getEntity(taskId);
        if (soldierTaskTemplate == null) {
            logger.info("reqSoldierTaskOrder...globalId={},memberId={},taskId={},no templateDto"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return null;
        }

        doTask(task, soldierTaskTemplate);
        if (!task.checkStatus(SoldierTaskStatusEnum.COMPLETED.getStatus())) {
            logger.info("reqSoldierTaskOrder...globalId={},memberId={},taskId={},no complete"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return null;
        }
        if (!task.checkReceived()) {
            logger.info("reqSoldierTaskOrder...globalId={},memberId={},taskId={},no reward"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return null;
        }
        // 配置获得的结晶或者钻石*2才是广告奖励
        int crystalReward = crystalOrDiamondTotal(task.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getCrystal());
        int diamondReward = crystalOrDiamondTotal(task.getTaskCount(), soldierTaskTemplate.getParams(), soldierTaskTemplate.getDiamond());
        int doubleCrystalReward = crystalReward * 2;
        int doubleDiamondReward = diamondReward * 2;

        // 请求订单
        String orderId = UUID.randomUUID().toString();
        msgProcesser.soldierTaskRequestOrder(globalId, taskId, orderId, doubleCrystalReward, doubleDiamondReward);

        IncentiveBean incentiveBean = new IncentiveBean();
        incentiveBean.setType(IncentiveActionType.ad.name());
        incentiveBean.setOrderId(orderId);
        RewardsOrderRewardsBean orderRewardsBean = new RewardsOrderRewardsBean();
        incentiveBean.setOrderRewards(orderRewardsBean);
        List<RewardVo> rewards = new ArrayList<>();
        // Zero amounts are left out of the reward list, and diamonds are listed before crystal.
        if (doubleDiamondReward != 0) {
            // Falls back to locally built display data when the currency map has no entry for the
            // id.
            rewards.add(RewardVo.ofMoney(currencyMap.get(3) != null ? currencyMap.get(3) : defaultCurrency(3), doubleDiamondReward));
        }
        if (doubleCrystalReward != 0) {
            rewards.add(RewardVo.ofMoney(currencyMap.get(5) != null ? currencyMap.get(5) : defaultCurrency(5), doubleCrystalReward));
        }
        orderRewardsBean.setRewards(rewards);
        return incentiveBean;
    }

    /**
     * Builds display data for diamond (3) and crystal (5); any other id yields a bean with no
     * fields set.
     */
    private CurrencyArchiveBean defaultCurrency(int id) {
        CurrencyArchiveBean currencyArchive = new CurrencyArchiveBean();
        if (id == 3) {
            currencyArchive.setId(3);
            currencyArchive.setName("钻石");
            currencyArchive.setTips("钻石：游戏中的高阶货币，可用于购买多种珍贵道具。");
            currencyArchive.setRes("money_3");
            currencyArchive.setPic("3");
            currencyArchive.setMoneyType("diamond");
        } else if (id == 5) {
            currencyArchive.setId(5);
            currencyArchive.setName("研究水晶");
            currencyArchive.setTips("枪械工坊的专属高阶货币，可用于购买较高等级的枪械工坊枪械。");
            currencyArchive.setRes("money_5");
            currencyArchive.setPic("5");
            currencyArchive.setMoneyType("crystal");

        }
        return currencyArchive;
    }

    /**
     * 更新兵营剩余点击次数
     *
     * @param globalId
     * @param taskId
     * @param crystal
     * @param diamond
     */
    public void updateSoldierTaskLeftAdCount(String globalId, int taskId, int crystal, int diamond) {
        MemberSoldierTask task = memberSoldierTaskRepository.findByMemberIdAndTaskId(IdUtils.memberId(globalId), taskId);
        if (task == null) {
            logger.error("updateSoldierTaskLeftAdCount...globalId={},memberId={},taskId={},no task found"
                    , globalId, IdUtils.memberId(globalId), taskId);
            return;
        }
        // Uses one ad count and marks the reward taken, without rechecking completion or pending
        // reward; those checks belong to reqSoldierTaskOrder.
        task.decrLeftAdCount();
        // 领取奖励
        task.takeReward();
        // Must be saved before the restart, because startSoldierTask re-reads the record from the
        // repository.
        memberSoldierTaskRepository.update(task);
        // 冷却时间  是否进入下一次
        startSoldierTask(IdUtils.memberId(globalId), taskId);
        // 增加结晶钻石数量
        addCrystalOrDiamond(globalId, crystal, diamond);
    }

    /**
     * Same formula as crystalOrDiamondHalf: whole 5-second rounds times the per-round value. For
     * example, 12,999 ms at 4 per round gives 2 rounds, which is 8.
     */
    private int currentReward(long runningTime, int fiveSecondReward) {
        return (int) ((runningTime / REWARD_TIME_INTERVAL) * fiveSecondReward);
    }

    /**
     * The elapsed time shown to the client: live time for a running total-time task, banked online
     * time for a running online-time task, and the full run duration once completed. READY and
     * COLD records, and unknown time conditions, show 0.
     */
    private long taskRunningTime(MemberSoldierTask task, SoldierTaskTemplate soldierTaskTemplate) {
        int timeType = soldierTaskTemplate.getTimeCondition();
        int status = task.getStatus();
        long startTime = task.getStartTime();
        long taskTime = taskTime(task.getTaskCount(), soldierTaskTemplate.getParams());

        // 每个任务总共执行时长
        if (timeType == SoldierTaskTimeEnum.TOTAL_TIME.getType()) {
            if (status == SoldierTaskStatusEnum.ONGOING.getStatus()) {
                return System.currentTimeMillis() - startTime;
            } else if (status == SoldierTaskStatusEnum.COMPLETED.getStatus()) {
                return taskTime;
            }
        }
        // 在线时长
        else if (timeType == SoldierTaskTimeEnum.ONLINE_TIME.getType()) {
            if (status == SoldierTaskStatusEnum.ONGOING.getStatus()) {
                // This is the banked total as last updated by doTask or logout, not a fresh
                // wall-clock reading.
                return task.getTime();
            } else if (status == SoldierTaskStatusEnum.COMPLETED.getStatus()) {
                return taskTime;
            }
        }
        return 0;
    }

    /**
     * Converts the params entry for run number loop from seconds to ms. Loop 0 means no run has
     * started and gives 0. For example, params "60|120|300" with loop 3 gives 300,000. A
     * non-numeric entry throws NumberFormatException, and a loop beyond the number of entries
     * throws ArrayIndexOutOfBoundsException.
     */
    public long taskTime(int loop, String params) {
        if (loop == 0) {
            return 0;
        }
        String[] paramStrArr = params.split("\\|");
        return Long.parseLong(paramStrArr[loop - 1]) * 1000;
    }

    /**
     * 按照规则计算一次的结晶值
     *
     * @param taskCount  已执行的任务次数，为0时按1计算
     * @param params
     * @param roundValue 每5秒得到的钻石或者结晶的值
     * @return
     */
    public int crystalOrDiamondTotal(int taskCount, String params, int roundValue) {
        // This keeps the display of a never-started task showing the first run's reward.
        if (taskCount == 0) {
            taskCount = 1;
        }
        String[] paramStrArr = params.split("\\|");
        // 秒
        int taskTime = Integer.parseInt(paramStrArr[taskCount - 1]);

        // Integer math truncates to whole 5-second rounds. For example, 63 s × 1000 / 5000 = 12
        // rounds, and with a round value of 3 the result is 36.
        return (taskTime * 1000 / REWARD_TIME_INTERVAL) * roundValue;
    }

    /**
     * 计算领取一半的结晶量
     *
     * @param runningTime
     * @param roundValue
     * @return
     */
    public int crystalOrDiamondHalf(long runningTime, int roundValue) {
        // The division is done on long before the cast, so only the final product is narrowed to
        // int.
        return (int) ((runningTime / REWARD_TIME_INTERVAL) * roundValue);
    }

    /**
     * Elapsed cooldown time is found by subtracting the cooldown length from coldEndTime to get
     * the cooldown start. For example, with timeCd 2 and a cooldown that began 30 minutes ago, the
     * result is 1,800,000 ms. Any status other than COLD gives 0.
     */
    private long coldTimePass(int status, long coldEndTime, long timeCd) {
        if (status == SoldierTaskStatusEnum.COLD.getStatus()) {
            return System.currentTimeMillis() - (coldEndTime - timeCd * 60 * 60 * 1000);
        }
        return 0;
    }

    /**
     * Overwrites only the end time and leaves the status alone, so a record not in COLD keeps its
     * state. Returns -1 when the record is missing, otherwise the stored end time.
     */
    public long updateColdEndTime(Long memberId, int taskId, long endTime) {
        MemberSoldierTask task = memberSoldierTaskRepository.findByMemberIdAndTaskId(memberId, taskId);
        if (task == null) {
            return -1;
        }
        task.setColdEndTime(endTime);
        memberSoldierTaskRepository.update(task);
        return task.getColdEndTime();
    }

    /**
     * Replaces the stored template, which affects every member's timing and reward calculations on
     * their next read.
     */
    public void updateSoldierTaskTemplate(SoldierTaskTemplate template) {
        soldierTaskTemplateRepository.putEntity(template);
    }

    /**
     * Validates that the template exists and that the name is one of the five supported fields,
     * then broadcasts the change through MsgProcesser without altering the template here. The
     * value itself is not checked at this step.
     */
    public Tuple2<Boolean, String> sendSoldierTaskParam(int taskId, String name, String value) {
        List<SoldierTaskTemplate> list = soldierTaskTemplateRepository.findAll();
        if (CollectionUtils.isEmpty(list)) {
            return Tuples.of(false, "template is empty");
        }
        Optional<SoldierTaskTemplate> option = list.stream().filter(template -> template.getId() == taskId).findFirst();
        if (!option.isPresent()) {
            return Tuples.of(false, "can not find");
        }
        if (!name.equals("unlockLv") && !name.equals("params") && !name.equals("timesLimit")
                && !name.equals("crystal") && !name.equals("diamond")) {
            return Tuples.of(false, "wrong params");
        }
        msgProcesser.notifySoldierTaskParam(taskId, name, value);
        return Tuples.of(true, "success");
    }

    /**
     * Accepts the same five field names as sendSoldierTaskParam. Numeric fields go through
     * Integer.parseInt, so a non-numeric value throws before anything is saved.
     */
    public void updateSoldierTaskParams(int taskId, String name, String value) {
        List<SoldierTaskTemplate> list = soldierTaskTemplateRepository.findAll();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        Optional<SoldierTaskTemplate> option = list.stream().filter(template -> template.getId() == taskId).findFirst();
        if (!option.isPresent()) {
            return;
        }
        // The template taken from findAll is modified in place and then stored with putEntity.
        SoldierTaskTemplate template = option.get();
        if (name.equals("unlockLv")) {
            template.setUnlockLv(Integer.parseInt(value));
        } else if (name.equals("params")) {
            // Replacing params changes run durations and rewards for every run index, including
            // runs already in progress.
            template.setParams(value);
        } else if (name.equals("timesLimit")) {
            template.setTimesLimit(Integer.parseInt(value));
        } else if (name.equals("crystal")) {
            template.setCrystal(Integer.parseInt(value));
        } else if (name.equals("diamond")) {
            template.setDiamond(Integer.parseInt(value));
        } else {
            // Unknown names return without saving.
            return;
        }
        soldierTaskTemplateRepository.putEntity(template);
    }
}
