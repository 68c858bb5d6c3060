/*
 * Runs the member side of a season pass: tasks created and advanced by user actions, per-member
 * season records with levels and experience, and the gold, item and order paths that add levels or
 * unlock premium rewards. A UserAction goes first to createTasksByUserAction, which creates tasks
 * from templates and writes the action-to-task registers. updateTasksByUserAction then advances
 * the tasks registered for that member and action type, and a task that completes can emit a
 * follow-up action that creates more tasks. Member season records are keyed as memberId@seasonId.
 * A MemberSeasons record lists each member's open season ids and holds unlock card counts. Storage
 * work runs inside ProcessExecuter.execute blocks, and message-processor notifications are sent
 * only after those blocks return.
 */
package com.mimetia.h5g.fss.service;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.action.UserActionType;
import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.id.UUIDIdGenerator;
import com.mimetia.dml.opcommon.aggr.LevelAndExpMore;
import com.mimetia.dml.opcommon.proc.LevelAndRewardsProcesses;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.IntValueTaskReward;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.proc.CreateTasksByUserActionResult;
import com.mimetia.dml.tasks.proc.TaskBusinessProcesses;
import com.mimetia.dml.tasks.proc.UpdateTaskByUserActionResult;
import com.mimetia.dml.time.DayCounter;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.account.repo.MemberGoldAccountRepository;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.fss.aggr.FirearmsSeason;
import com.mimetia.h5g.fss.aggr.FirearmsSeasonTaskReward;
import com.mimetia.h5g.fss.aggr.FssTaskTemplate;
import com.mimetia.h5g.fss.aggr.LevelForSale;
import com.mimetia.h5g.fss.aggr.LevelReward;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.aggr.MemberSeasons;
import com.mimetia.h5g.fss.aggr.Reward;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.fss.msg.FSSMsgProcesser;
import com.mimetia.h5g.fss.repo.FSSTaskRepository;
import com.mimetia.h5g.fss.repo.FSSTaskTemplateRepository;
import com.mimetia.h5g.fss.repo.FSSTaskUpdateUserActionTypesRepository;
import com.mimetia.h5g.fss.repo.FSSTaskUpdaterRepository;
import com.mimetia.h5g.fss.repo.FSSUserActionTaskRegisterRepository;
import com.mimetia.h5g.fss.repo.FSSUserActionTaskTemplateRegisterRepository;
import com.mimetia.h5g.fss.repo.FirearmsSeasonRepository;
import com.mimetia.h5g.fss.repo.LevelForSaleRepository;
import com.mimetia.h5g.fss.repo.MemberSeasonRepository;
import com.mimetia.h5g.fss.repo.MemberSeasonsRepository;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose only state is the injected repositories and services plus one
 * LevelAndRewardsProcesses instance, so all member data lives in the repositories.
 */
@Component
public class FirearmsSeasonService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private FirearmsSeasonRepository firearmsSeasonRepository;

    @Autowired
    private LevelForSaleRepository levelForSaleRepository;

    @Autowired
    private FSSTaskTemplateRepository taskTemplateRepository;

    @Autowired
    private FSSUserActionTaskTemplateRegisterRepository userActionTaskTemplateRegisterRepository;

    @Autowired
    private SingleAggregatesRepository singleAggregatesRepository;

    @Autowired
    private FSSTaskRepository taskRepository;

    @Autowired
    private FSSTaskUpdaterRepository taskUpdaterRepository;

    @Autowired
    private FSSUserActionTaskRegisterRepository userActionTaskRegisterRepository;

    @Autowired
    private FSSTaskUpdateUserActionTypesRepository taskUpdateUserActionTypesRepository;

    @Autowired
    private MemberSeasonsRepository memberSeasonsRepository;

    @Autowired
    private MemberSeasonRepository memberSeasonRepository;

    @Autowired
    private MemberGoldAccountRepository memberGoldAccountRepository;

    /**
     * Every use is guarded by a null check and placed after the storage block has returned, so a
     * notification always follows the change it reports.
     */
    @Autowired
    private FSSMsgProcesser fssMsgProcesser;

    @Autowired
    private IdGeneratorService idGeneratorService;

    @Autowired
    private NppProcessor nppProcessor;

    @Autowired
    private TimesService timesService;

    /**
     * Built directly rather than injected; takeTaskReward uses it to turn a task reward value into
     * experience and levels on a member season.
     */
    private LevelAndRewardsProcesses levelAndRewardsProcesses = new LevelAndRewardsProcesses();

    /**
     * Handles the first login of the day. Task ids are gathered before any task is created, and
     * the action content packs, in this order, the active template ids, the season whose time
     * window holds now, and the member's record for that season. Either season value is null when
     * no season is in time.
     */
    public PairServiceResult<Set<String>, Integer> updateTasksByLogin(Long memberId, long currTime) {
        List<Integer> receivedTaskIdList = queryReceivedTaskTplIds(memberId);

        FirearmsSeason firearmsSeason = lookupCurrentNormalFirearmsSeason(currTime);
        // Member season ids join member and season with "@". For example, member 42 in season 7
        // reads the record "42@7".
        MemberSeason memberSeason = firearmsSeason != null ? memberSeasonRepository.findByIdReadOnly(memberId + "@" + firearmsSeason.getId()) : null;

        logger.info("updateTasksByLogin memberId:{} receivedTaskIdList:{}", memberId, receivedTaskIdList);

        ParametricUserActionContent content = new ParametricUserActionContent(new Object[]{receivedTaskIdList, firearmsSeason, memberSeason});
        UserAction action = new UserAction(memberId, TaskAwareUserActionType.firstLoginToday, content, currTime);
        // Creation runs first and stores any updated registers. The update step then reads the
        // register for the same member and action type, so tasks registered during creation are
        // advanced by this same login.
        createTasksByUserAction(action);
        return updateTasksByUserAction(action);
    }

    /**
     * Returns a fresh list; updateTasksByUserAction uses only its size, as the count of daily
     * tasks waiting for their reward.
     */
    public List<Integer> queryAllToTakeRewardDailyTaskTplIds(Long memberId) {
        return new ArrayList<>(taskRepository.queryAllToTakeRewardDailyTaskTplIds(memberId));
    }

    /**
     * Lists template ids of the member's tasks since the start time chosen by queryTasks, keeping
     * only tasks that are not cancelled and whose updater exists and has not expired. Failures on
     * a single task are logged and that task is skipped, so one bad task never empties the list.
     */
    public List<Integer> queryReceivedTaskTplIds(Long memberId) {
        // Reads the time service itself instead of taking a time argument, so callers such as
        // updateTasksByLogin may pass a different currTime to the other steps.
        long currTime = timesService.getTime();

        return ProcessExecuter.execute(() -> {
            List<Integer> list = new ArrayList<>();

            FirearmsSeason firearmsSeason = lookupCurrentNormalFirearmsSeason(currTime);
            List<Task> tasks = queryTasks(IdUtils.memberId(memberId), firearmsSeason, currTime);
            for (Task task : tasks) {
                if (BasicTaskState.cancelled.equals(task.getState()))
                    continue;
                try {
                    TaskUpdater taskUpdater = taskUpdaterRepository.getEntity(task.getId());
                    // A task with no updater, or whose update strategy has expired, is counted as
                    // no longer received.
                    if (taskUpdater == null || taskUpdater.getStrategy().isExpired(currTime))
                        continue;
                    // Template ids are stored as strings; a non-numeric id throws here and is
                    // handled by the catch below like any other load failure.
                    list.add(Integer.parseInt(task.getTemplateId()));
                } catch (Exception e) {
                    logger.error("load task updater failure. memberId:{}, taskId:{}", memberId, task.getId(), e);
                }
            }
            return list;
        });
    }

    /**
     * Lets TaskBusinessProcesses create tasks for this action and persists the registers it
     * changed. On success the result holds the action and the process result; a null process
     * result becomes unsuccess.
     */
    public CommonServiceResult createTasksByUserAction(UserAction action) {
        CreateTasksByUserActionResult procRslt = ProcessExecuter.execute(() -> {
            UUIDIdGenerator taskIdGenerator = singleAggregatesRepository.getReadOnly(UUIDIdGenerator.class);
            CreateTasksByUserActionResult createTasksByUserActionResult = TaskBusinessProcesses.createTasksByUserAction(action, taskIdGenerator,
                    userActionTaskTemplateRegisterRepository,
                    taskTemplateRepository,
                    taskRepository,
                    taskUpdaterRepository,
                    userActionTaskRegisterRepository,
                    taskUpdateUserActionTypesRepository);
            List<UserActionTaskRegister> updatedUserActionTaskRegisters = createTasksByUserActionResult.getUpdatedUserActionTaskRegisters();
            // Registers are written back only when the process reports changes, which avoids an
            // empty bulk update.
            if (!updatedUserActionTaskRegisters.isEmpty())
                userActionTaskRegisterRepository.updateAll(updatedUserActionTaskRegisters);
            return createTasksByUserActionResult;
        });
        if (procRslt == null)
            return CommonServiceResult.unsuccess();

        return CommonServiceResult.success(new Object[]{action, procRslt});
    }

    /**
     * Brings the member's season list up to date at currTime. It first closes open seasons whose
     * finish time has passed, then opens records for seasons the member lacks. The MemberSeasons
     * record is written once at the end, and only if something changed.
     */
    public void updateMemberSeasons(Long memberId, long currTime) {
        ProcessExecuter.execute(() -> {
            MemberSeasons memberSeasons = memberSeasonsRepository.findById(memberId);
            if (memberSeasons == null) {
                // A member with no season list gets an empty one stored right away, so the final
                // update has a stored record to act on.
                memberSeasons = new MemberSeasons();
                memberSeasons.setMemberId(memberId);
                memberSeasonsRepository.put(memberSeasons);
            }

            // Iterates over a copy because removeSeason changes the member's own set inside the
            // loop.
            Set<Integer> sids = new HashSet<>(memberSeasons.getSeasonIds());
            boolean memberSeasonsUpdated = false;
            for (int sid : sids) {
                MemberSeason memberSeason = memberSeasonRepository.findByIdReadOnly(memberId + "@" + sid);
                // Only seasons not yet finished and strictly past their finish time are closed. A
                // season whose finish time equals currTime stays open.
                if (!memberSeason.isFinished() &&
                        currTime > memberSeason.getFinishTime()) {
                    memberSeason.setFinished(true);
                    memberSeasons.removeSeason(sid);
                    memberSeasonRepository.update(memberSeason);
                    memberSeasonsUpdated = true;
                }
            }

            List<FirearmsSeason> allFirearmsSeasons = firearmsSeasonRepository.findAll();
            for (FirearmsSeason firearmsSeason : allFirearmsSeasons) {
                if (firearmsSeason == null)
                    continue;

                if (firearmsSeason.isNewbieSeason()) {
                    // the newbie season is always stored under season id 1
                    MemberSeason memberSeason = memberSeasonRepository.findByIdReadOnly(memberId + "@" + 1);
                    if (memberSeason == null) {
                        // The newbie record is created once per member, with its length counted in
                        // days from currTime, whether or not the newbie season is in its own time
                        // window.
                        MemberSeason newMemberSeason = firearmsSeason.createSeasonWithDays(memberId, currTime);
                        memberSeasonRepository.put(newMemberSeason);
                        memberSeasons.addSeason(1);
                        memberSeasonsUpdated = true;
                    }
                } else {
                    MemberSeason memberSeason = memberSeasonRepository.findByIdReadOnly(memberId + "@" + firearmsSeason.getId());
                    // A normal season is joined only while it is in time and only if no record
                    // exists yet. A member who first logs in after a season ends never gets a
                    // record for it.
                    if (memberSeason == null && firearmsSeason.inTime(currTime)) {
                        memberSeason = firearmsSeason.createSeasonWithEndtime(memberId);
                        memberSeasonRepository.put(memberSeason);
                        memberSeasons.addSeason(memberSeason.getSeasonId());
                        memberSeasonsUpdated = true;
                    }
                }
            }

            if (memberSeasonsUpdated)
                memberSeasonsRepository.update(memberSeasons);
        });
    }

    /**
     * Advances every task registered for this member and action type. It returns the ids of tasks
     * that the process changed and, as the second value, the number of daily tasks waiting for
     * their reward. It returns null when no register exists for the pair.
     */
    public PairServiceResult<Set<String>, Integer> updateTasksByUserAction(UserAction action) {
        Set<String> taskToUpdateIds = ProcessExecuter.execute(() -> {
            UserIdActionTypeIdentity registerId = action.toUserIdActionTypeIdentity();
            UserActionTaskRegister actionTaskRegister = userActionTaskRegisterRepository.findByIdReadOnly(registerId);
            if (actionTaskRegister == null)
                return null;
            // A null return from this block means no register, and it is passed on as a null
            // result below.
            return actionTaskRegister.getTaskToUpdateIds();
        });
        if (taskToUpdateIds == null)
            return null;

        Set<String> updatedTaskIds = new HashSet<>();
        for (String taskId : taskToUpdateIds) {
            UpdateTaskByUserActionResult updateTaskByUserActionResult = updateTaskByUserAction(taskId, action);
            if (updateTaskByUserActionResult != null) {
                updatedTaskIds.add(taskId);
                // A task that will no longer react to actions is removed from the register of each
                // action type it was listening to, so later actions of those types skip it.
                if (updateTaskByUserActionResult.isNoLongerResponseActions()) {
                    TaskUpdateUserActionTypes taskUpdateUserActionTypes = taskUpdateUserActionTypesRepository.findByIdReadOnly(taskId);
                    Set<UserActionType> userActionTypes = taskUpdateUserActionTypes.getUserActionTypes();
                    for (UserActionType actTpe : userActionTypes) {
                        // The register id is rebuilt from the current member and each listened
                        // type, not from the incoming action's type.
                        cancelRegisterTask(new UserIdActionTypeIdentity(action.getMemberId(), actTpe), taskUpdateUserActionTypes.getTaskId());
                    }
                }
            }
        }

        PairServiceResult<Set<String>, Integer> rslt = new PairServiceResult<>();
        rslt.setA(updatedTaskIds);
        // Counted after all updates, so tasks completed by this action are included.
        rslt.setB(queryAllToTakeRewardDailyTaskTplIds(action.getMemberId()).size());
        if (fssMsgProcesser != null)
            fssMsgProcesser.updateTasksByUserAction(action.getMemberId());
        return rslt;
    }

    /**
     * Updates one task and stores it. When the stored task has reached the completed state, its
     * updater may supply a follow-up action. That action is passed to createTasksByUserAction
     * only, so it can open new tasks but does not itself advance existing ones.
     */
    private UpdateTaskByUserActionResult updateTaskByUserAction(String taskId, UserAction action) {
        UpdateTaskByUserActionResult rslt = ProcessExecuter.execute(() -> {
            UpdateTaskByUserActionResult updateTaskByUserActionResult = TaskBusinessProcesses.updateTaskByUserAction(
                    action, taskId, taskRepository, taskUpdaterRepository
            );
            if (updateTaskByUserActionResult != null) {
                taskRepository.update(updateTaskByUserActionResult.getTask());
            }
            return updateTaskByUserActionResult;
        });
        if (rslt != null) {
            // Reads the completion action in a separate block after the task update has been
            // stored.
            UserAction userActionOfTaskCompletion = ProcessExecuter.execute(() -> {
                Task task = rslt.getTask();
                if (task != null && BasicTaskState.completed.equals(task.getState())) {
                    TaskUpdater taskUpdater = taskUpdaterRepository.findById(task.getId());
                    return taskUpdater.getUserActionOfTaskCompletion(task);
                }
                return null;
            });
            if (userActionOfTaskCompletion != null)
                createTasksByUserAction(userActionOfTaskCompletion);
        }
        return rslt;
    }

    /**
     * Removes one task id from one register. A missing register is ignored, so repeated cancels do
     * nothing.
     */
    private void cancelRegisterTask(UserIdActionTypeIdentity registerId, String taskId) {
        ProcessExecuter.execute(() -> {
            UserActionTaskRegister actionTaskRegister = userActionTaskRegisterRepository.findByIdReadOnly(registerId);
            if (actionTaskRegister != null) {
                actionTaskRegister.cancel(taskId);
                userActionTaskRegisterRepository.update(actionTaskRegister);
            }
        });
    }

    /**
     * Claims a task reward, then applies its value as experience to every open season of the
     * member. The task is stored only when takeReward returns a reward, so a refused claim leaves
     * it unchanged. Expired seasons found on the way are closed instead of rewarded.
     */
    public CommonServiceResult takeTaskReward(Long globalId, String taskId, long time) {
        Long memberId = IdUtils.memberId(globalId);

        IntValueTaskReward taskReward = ProcessExecuter.execute(() -> {
            Task task = taskRepository.findById(taskId);
            if (task == null)
                return null;
            // The reward is cast to IntValueTaskReward because its integer value is the experience
            // gained.
            IntValueTaskReward reward = (IntValueTaskReward) task.takeReward(memberId, time);
            if (reward != null) {
                taskRepository.update(task);
            }
            return reward;
        });

        // A missing task or refused claim stops here, before any season is touched.
        if (taskReward == null)
            return CommonServiceResult.unsuccess();

        List<RewardVo> rewardVos = new ArrayList<>();
        Pair<List<MemberSeason>, List<Reward>> pair = ProcessExecuter.execute(() -> {
            MemberSeasons memberSeasons = memberSeasonsRepository.findById(memberId);
            // A member without a season list still gets a success; the season list in the result
            // is then null.
            if (memberSeasons == null)
                return null;
            List<MemberSeason> seasons = new ArrayList<>();
            List<Reward> rewards = new ArrayList<>();
            for (int sid : memberSeasons.getSeasonIds()) {
                FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(sid);
                MemberSeason memberSeason = memberSeasonRepository.findById(memberId + "@" + sid);
                // Uses the same strictly-greater test as updateMemberSeasons, so a season at
                // exactly its finish time still gains experience.
                if (time > memberSeason.getFinishTime()) {
                    memberSeason.setFinished(true);
                    memberSeasons.removeSeason(sid);
                    memberSeasonRepository.update(memberSeason);
                    memberSeasonsRepository.update(memberSeasons);
                } else {
                    seasons.add(memberSeason);
                    if (firearmsSeason.isNewbieSeason()) {
                        // The newbie season gains experience only from FirearmsSeasonTaskReward
                        // rewards not limited to normal seasons. A plain IntValueTaskReward gives
                        // it nothing.
                        if (taskReward instanceof FirearmsSeasonTaskReward && !((FirearmsSeasonTaskReward) taskReward).isOnlyNormalSeason()) {
                            levelAndRewardsProcesses.updateLevelByExpGain(firearmsSeason.getExpLevels(), memberSeason, taskReward.getValue());
                        }
                    } else {
                        // Normal seasons gain experience from every reward type. A
                        // FirearmsSeasonTaskReward with a positive show type also adds one display
                        // reward of that type and id.
                        levelAndRewardsProcesses.updateLevelByExpGain(firearmsSeason.getExpLevels(), memberSeason, taskReward.getValue());
                        if (taskReward instanceof FirearmsSeasonTaskReward) {
                            if (((FirearmsSeasonTaskReward) taskReward).getShowType() > 0) {
                                rewards.add(new Reward(((FirearmsSeasonTaskReward) taskReward).getShowType(), ((FirearmsSeasonTaskReward) taskReward).getShowId(), 1));
                            }
                        }
                    }
                    memberSeasonRepository.update(memberSeason);
                }
            }
            return Pair.of(seasons, rewards);
        });

        if (fssMsgProcesser != null) {
            fssMsgProcesser.takeTaskReward(memberId);
            // Display rewards are granted through the message processor only when there are any;
            // their views are returned under "rewardVos".
            if (pair != null && !pair.getValue().isEmpty())
                rewardVos.addAll(fssMsgProcesser.takeReward(globalId, pair.getValue()));
        }

        return CommonServiceResult.success(new Object[]{memberId, taskId, taskReward, pair != null ? pair.getKey() : null}).put("rewardVos", rewardVos);
    }

    /**
     * Sets a member season's level by replacing its level data with a new LevelAndExpMore holding
     * only the given level, with the other fields left at their defaults. Any exception, including
     * a missing record, is logged and reported as false.
     */
    public boolean updateMemberSeasonExpLevel(Long memberId, int seasonId, int level) {
        try {
            MemberSeason memberSeason = memberSeasonRepository.findById(memberId + "@" + seasonId);
            LevelAndExpMore levelAndExpMore = new LevelAndExpMore();
            levelAndExpMore.setLevel(level);
            memberSeason.setLevelAndExpMore(levelAndExpMore);
            memberSeasonRepository.update(memberSeason);
            return true;
        } catch (Exception e) {
            logger.error("updateMemberSeasonExpLevel error. memberId:{} seasonId:{} level:{}  exception:{}", memberId, seasonId, level, e);
            return false;
        }
    }

    public MemberSeason queryMemberSeason(Long memberId, int seasonId) {
        return memberSeasonRepository.findByIdReadOnly(memberId + "@" + seasonId);
    }

    /**
     * Sells levels in a season for gold. Amounts from 0 to 10000 are accepted, and the item
     * decides which season, how many levels per unit, and the unit price.
     */
    public CommonServiceResult buyLevels(Long memberId, int itemId, int amount, long currTime) {
        if (amount < 0 || amount > 10000)
            return CommonServiceResult.unsuccess();

        CommonServiceResult rslt = ProcessExecuter.execute(() -> {
            LevelForSale levelForSale = levelForSaleRepository.get(itemId);
            if (levelForSale == null)
                return CommonServiceResult.unsuccess();
            MemberSeason season = memberSeasonRepository.findById(memberId + "@" + levelForSale.getSeasonId());
            if (season == null)
                return CommonServiceResult.unsuccess();
            MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findById(memberId);
            if (memberGoldAccount == null)
                return CommonServiceResult.unsuccess();
            // The total cost is unit price times amount, passed as a decimal string. For example,
            // a price of 50 and an amount of 3 withdraws "150". A null record means the withdrawal
            // was refused, and the method returns before anything is stored.
            BigAccountingRecord bigAccountingRecord1 = memberGoldAccount.withdraw(String.valueOf(levelForSale.getPrice() * amount), null, currTime);
            if (bigAccountingRecord1 == null)
                return CommonServiceResult.unsuccess();

            // The account is stored only after a successful withdrawal, and before the season
            // gains its levels.
            memberGoldAccountRepository.update(memberGoldAccount);
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(levelForSale.getSeasonId());
            // With 2 levels per unit and an amount of 3, this adds 6 levels, passing the season's
            // maximum level as the limit argument.
            season.addLevel(levelForSale.getLevels() * amount, firearmsSeason.getMaxLevel());
            memberSeasonRepository.update(season);
            return CommonServiceResult.success(new Object[]{season, bigAccountingRecord1});
        });

        // The notification reports the withdrawn amount taken from the accounting record in the
        // result.
        if (fssMsgProcesser != null && rslt.isSuccess()) {
            BigAccountingRecord bigAccountingRecord = rslt.get(BigAccountingRecord.class);
            fssMsgProcesser.buyLevels(memberId, bigAccountingRecord.getAccountingAmount());
        }
        return rslt;
    }

    /**
     * Collects the rewards each given reward type yields on the member's season and grants them
     * through the message processor. The season is stored only when some reward came out. With no
     * message processor the list is empty even when rewards were taken.
     */
    public List<RewardVo> takeReward(Long globalId, int seasonId, LevelReward.Type... lvrTypes) {
        List<Reward> rewards = ProcessExecuter.execute(() -> {
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(seasonId);
            if (firearmsSeason == null)
                return null;

            MemberSeason season = memberSeasonRepository.findById(IdUtils.memberId(globalId) + "@" + seasonId);
            if (season == null)
                return null;

            List<Reward> rws = new ArrayList<>();
            for (LevelReward.Type lvrType : lvrTypes) {
                rws.addAll(firearmsSeason.takeReward(season, lvrType));
            }

            if (!rws.isEmpty()) {
                memberSeasonRepository.update(season);
            }
            return rws;
        });

        if (fssMsgProcesser != null)
            return fssMsgProcesser.takeReward(globalId, rewards);
        else
            return new ArrayList<>();
    }

    /**
     * Opens the VIP reward on a legacy season for the season's VIP cost in gold. It returns true
     * only when the gold was withdrawn and the season was marked. Non-legacy seasons, a missing
     * record, a VIP already open, or a refused withdrawal all return false.
     */
    public boolean openVipReward(Long memberId, int seasonId, long currTime) {
        BigAccountingRecord record = ProcessExecuter.execute(() -> {
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(seasonId);
            if (firearmsSeason == null || !firearmsSeason.isLegacy())
                return null;
            MemberSeason season = memberSeasonRepository.findById(memberId + "@" + seasonId);
            if (season == null)
                return null;
            if (season.isVipOpen())
                return null;
            MemberGoldAccount memberGoldAccount = memberGoldAccountRepository.findById(memberId);
            if (memberGoldAccount == null)
                return null;
            // The withdrawal runs before the flag is set, so a refused payment leaves the season
            // untouched.
            BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(firearmsSeason.getVipCost()), null, currTime);
            if (bigAccountingRecord == null)
                return null;
            season.setVipOpen(true);
            memberSeasonRepository.update(season);
            memberGoldAccountRepository.update(memberGoldAccount);
            return bigAccountingRecord;
        });
        if (fssMsgProcesser != null && record != null)
            fssMsgProcesser.openVipReward(memberId, record.getAccountingAmount());
        return record != null;
    }

    /**
     * Starts the paid purchase of the advanced pass for a non-legacy season that is in time. No
     * gold moves here. A mall order is created, and the pass is unlocked later by
     * handleMallDirectOrderResult. On success the result carries only the order id.
     */
    public CommonVO buySeasonPassport(long memberId, int seasonId, boolean isUltra, long currTime) {
        CommonVO vo = ProcessExecuter.execute(() -> {
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(seasonId);
            if (firearmsSeason == null || firearmsSeason.isLegacy() || !firearmsSeason.inTime(currTime))
                return CommonVO.unsuccess("firearms season is completed");
            MemberSeason season = memberSeasonRepository.findById(memberId + "@" + firearmsSeason.getId());
            // A missing member record gets the same "passport is opened" message as a pass already
            // open.
            if (season == null || season.isAdvanceOpen())
                return CommonVO.unsuccess("passport is opened");

            // The ultra flag chooses between the two configured prices.
            int price = isUltra ? firearmsSeason.getAdvUltraPassportCost() : firearmsSeason.getAdvPassportCost();
            String orderId = idGeneratorService.generateStringId();
            // The order information carries season id, ultra flag and price, separated by "|", for
            // handleMallDirectOrderResult to read back.
            String information = "|fssSeasonPassport|" + firearmsSeason.getId() + "|" + isUltra + "|" + price;
            return CommonVO.success(new MallDirectOrderSMO(memberId, memberId, orderId, orderId, price, 80, information));
        });
        if (vo.isSuccess()) {
            if (nppProcessor != null) {
                nppProcessor.createMallDirectOrder((MallDirectOrderSMO) vo.getData());
            }
            // The order is sent to the processor only when it exists, but the order id is returned
            // either way.
            return CommonVO.success().append("orderId", ((MallDirectOrderSMO) vo.getData()).getOrderId());
        }
        return vo;
    }

    /**
     * Completes a season pass purchase from a mall order result. Results other than 2 are ignored.
     */
    public void handleMallDirectOrderResult(MallDirectOrderSMO smo) {
        logger.info("handle rmb direct order result. smo:{}", smo);

        if (smo.getResult() != 2)
            return;

        // information format: |fssSeasonPassport|<seasonId>|<isUltra>|<price>
        String[] information = smo.getInformation().split("\\|");
        // Splitting "|fssSeasonPassport|7|true|120" gives an empty first element, so index 2 is
        // the season "7" and index 3 the flag "true". At least four parts are needed to read both.
        if (information.length > 3) {
            int seasonId = Integer.parseInt(information[2]);
            // Any value other than the exact text "true" counts as not ultra.
            boolean isUltra = Objects.equals(information[3], "true");
            // The ultra flag is passed as addSeasonExp, so only ultra purchases also grant the
            // advanced levels.
            unlockSeasonReward(smo.getMemberId(), seasonId, isUltra, timesService.getTime());
        }
    }

    /**
     * Unlocks the advanced pass by spending one of the season's unlock cards instead of paying.
     * Only non-newbie, non-legacy seasons in time are accepted. The card is taken before the
     * unlock, and the unlock grants no extra levels.
     */
    public CommonVO unlockSeasonRewardByItem(long memberId, int seasonId, long currTime) {
        CommonVO vo = ProcessExecuter.execute(() -> {
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(seasonId);
            if (firearmsSeason == null || firearmsSeason.isNewbieSeason() || firearmsSeason.isLegacy() || !firearmsSeason.inTime(currTime))
                return CommonVO.unsuccess("firearms season is completed");

            MemberSeasons memberSeasons = memberSeasonsRepository.findById(memberId);
            int cardAmount;
            // The card count is read by the season's unlock card id. A missing entry counts as 0
            // and is refused.
            if (memberSeasons == null || (cardAmount = memberSeasons.getCardAmountMap().getOrDefault(firearmsSeason.getUnlockCard(), 0)) <= 0)
                return CommonVO.unsuccess("no enough card");

            MemberSeason season = memberSeasonRepository.findById(memberId + "@" + firearmsSeason.getId());
            if (season == null || season.isAdvanceOpen())
                return CommonVO.unsuccess("passport is opened");

            // Writes back the count minus one, taken from the value read above.
            memberSeasons.getCardAmountMap().put(firearmsSeason.getUnlockCard(), cardAmount - 1);
            memberSeasonsRepository.update(memberSeasons);

            // The unlock runs inside this same block, and its result decides success or failure.
            return unlockSeasonReward(memberId, seasonId, false, currTime) ? CommonVO.success() : CommonVO.unsuccess("active passport failure.");
        });
        return vo;
    }

    /**
     * Adds amount to the member's count for this card id. An absent entry starts at amount, and a
     * negative amount lowers the count. A member without a season list is left as is.
     */
    public boolean changeUnlockSeasonCardAmount(Long memberId, int itemTid, int amount) {
        boolean suc = ProcessExecuter.execute(() -> {
            MemberSeasons memberSeasons = memberSeasonsRepository.findById(memberId);
            if (memberSeasons != null) {
                memberSeasons.getCardAmountMap().merge(itemTid, amount, Integer::sum);
                memberSeasonsRepository.update(memberSeasons);
            }
            return false;
        });
        return suc;
    }

    /**
     * Opens the advanced pass on a member season that exists and is not yet open, optionally
     * adding the season's advanced level count. It stores the season, then fires an advancedOpen
     * action so tasks tied to the pass are created.
     */
    public boolean unlockSeasonReward(Long memberId, int seasonId, boolean addSeasonExp, long currTime) {
        boolean suc = ProcessExecuter.execute(() -> {
            FirearmsSeason firearmsSeason = firearmsSeasonRepository.get(seasonId);
            if (firearmsSeason != null) {
                MemberSeason season = memberSeasonRepository.findById(memberId + "@" + seasonId);
                if (season == null || season.isAdvanceOpen())
                    return false;

                if (addSeasonExp) {
                    season.addLevel(firearmsSeason.getAdvancedLevel(), firearmsSeason.getMaxLevel());
                }
                season.setAdvanceOpen(true);
                memberSeasonRepository.update(season);
                ParametricUserActionContent content = new ParametricUserActionContent(new Object[]{true, firearmsSeason});
                // The action content packs true and the season, in that order.
                createTasksByUserAction(new UserAction(memberId, TaskAwareUserActionType.advancedOpen, content, currTime));
                logger.info("unlock advanced season reward. memberId:{}, seasonId:{}, addSeasonExp:{}, advancedLv:{}", memberId, season, addSeasonExp, firearmsSeason.getAdvancedLevel());
                return true;
            }
            return false;
        });
        // The member's season list is sent out only when levels were added.
        if (suc && addSeasonExp && fssMsgProcesser != null)
            fssMsgProcesser.sendFSSMemberSeasons(memberId);
        return suc;
    }

    public List<MemberSeason> getMemberSeasonListForMember(Long memberId) {
        return memberSeasonRepository.findAllByMemberId(memberId);
    }

    /**
     * Returns 0 both when the member has no season list and when the card id has no entry.
     */
    public int getUnlockCardAmount(Long memberId, int tid) {
        return ProcessExecuter.execute(() -> {
            MemberSeasons memberSeasons = memberSeasonsRepository.findByIdReadOnly(memberId);
            if (memberSeasons != null) {
                Integer amount = memberSeasons.getCardAmountMap().get(tid);
                return amount != null ? amount : 0;
            }
            return 0;
        });
    }

    public FirearmsSeason queryFirearmsSeason(int seasonId) {
        return firearmsSeasonRepository.get(seasonId);
    }

    /**
     * Scans every season in repository order and returns the first whose time window holds
     * currTime, or null if none does.
     */
    public FirearmsSeason lookupCurrentNormalFirearmsSeason(long currTime) {
        for (FirearmsSeason season : firearmsSeasonRepository.findAll()) {
            if (season.inTime(currTime)) {
                return season;
            }
        }
        return null;
    }

    public List<LevelForSale> queryLevelForSales(int seasonId) {
        return levelForSaleRepository.findAllBySeasonId(seasonId);
    }

    /**
     * Maps templates by id; if two templates share an id, the later one in the list is kept.
     */
    public Map<String, FssTaskTemplate> queryAllFssTaskTemplateDTOs() {
        List<FssTaskTemplate> list = taskTemplateRepository.findAll();
        Map<String, FssTaskTemplate> map = new HashMap<>();
        for (FssTaskTemplate dto : list) {
            map.put(dto.getId(), dto);
        }
        return map;
    }

    /**
     * Lists the member's tasks from a start time. That is the start of the day counted from
     * currTime when there is no season or it is the newbie season, and the season's own start time
     * otherwise.
     */
    public List<Task> queryTasks(Long memberId, FirearmsSeason firearmsSeason, long currTime) {
        long startTime = firearmsSeason == null || firearmsSeason.isNewbieSeason() ?
                new DayCounter(currTime).getStartCountTime() :
                firearmsSeason.getStartTime();
        return taskRepository.findSeasonAllByMemberId(memberId, startTime);
    }

    /**
     * Reports a sharing action, stamped with the system clock rather than the time service and
     * carrying no content. Only tasks already registered for sharing are advanced; no tasks are
     * created.
     */
    public void finishSharing(Long memberId) {
        UserAction action = new UserAction(memberId, TaskAwareUserActionType.sharing, null, System.currentTimeMillis());
        updateTasksByUserAction(action);
    }
}
