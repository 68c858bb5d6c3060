/*
 * Keeps each member's daily chain of battle tasks in step with reported counts and builds the
 * client's view of them. updateBattleTask loads the member's record and then creates it, rebuilds
 * it when its day value differs from today's, or advances it. updateBattleTaskProgress does the
 * counting and moves each completed task on to the next task in its chain, taken from
 * BattleTaskTemplateService. Each repository write that returns a record is followed by a
 * BTMsgProcesser.battleTask message. getMemberBattleTaskResult reads today's record, lists its
 * tasks plus the successor of each completed one, and then asks the repository to reset the
 * snapshot.
 */
package com.mimetia.h5g.bt.service;

import com.google.gson.Gson;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.bt.aggr.BattleTaskTemplate;
import com.mimetia.h5g.bt.aggr.MemberBattleTask;
import com.mimetia.h5g.bt.aggr.Utils;
import com.mimetia.h5g.bt.msg.BTMsgProcesser;
import com.mimetia.h5g.bt.repo.MemberBattleTaskRepository;
import com.mimetia.h5g.bt.vo.MemberBattleTaskResultVo;
import com.mimetia.h5g.bt.vo.MemberBattleTaskRewardVo;
import com.mimetia.h5g.bt.vo.MemberBattleTaskVo;
import com.mimetia.h5g.enums.ChannelMapping;
import com.mimetia.h5g.times.service.TimesService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BattleTaskService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final Gson gson = new Gson();

    @Autowired
    private MemberBattleTaskRepository memberBattleTaskRepository;
    @Autowired
    private BattleTaskTemplateService battleTaskTemplateService;
    @Autowired
    private BTMsgProcesser msgProcesser;

    @Autowired
    private TimesService timesService;

    /**
     * Turns the TimesService clock into a day key: the yyyyMMdd text parsed as an int, so year,
     * month and day digits read as one number. Records are looked up and compared by this value,
     * so a new day starts a new set of tasks.
     */
    private int getDaily() {
        return Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(timesService.getTime())));
    }

    /**
     * Adds one to the mapped channel, so a mapped channel 0 is compared as 1 and never as 0, which
     * getFirstTask and getNextTask accept for every channel.
     */
    private int getChannelId(final ChannelConstant channelConstant) {
        return ChannelMapping.getChannelMappingByChannelConstant(channelConstant).getChannel() + 1;
    }

    /**
     * The reward is written only when the record has task ids; with an empty id string nothing is
     * stored.
     */
    public void updateForReward(final MemberBattleTask memberBattleTask, final String reward) {
        final String taskIds = memberBattleTask.stringTaskIds();
        if (StringUtils.isNotEmpty(taskIds)) {
            memberBattleTaskRepository.updateForReward(memberBattleTask.getId(), taskIds, memberBattleTask.getDaily(), reward);
        }
    }

    /**
     * Replaces the record's progress, step progress and snapshot with maps rebuilt from its
     * current progress and the reported counts. Only tasks already in progress are looked at, so
     * reported ids that are not there are ignored. Example: progress {101:3}, target 5, report
     * {101:6}, and 102 follows 101 for this channel: the result is progress {102:0}, step {102:0,
     * 101:3} and snapshot {101:6}. With no report for 101, the count stays 3, giving progress
     * {101:3} and step {101:0}.
     */
    private void updateBattleTaskProgress(final ChannelConstant channelConstant,
                                          final MemberBattleTask memberBattleTask,
                                          final Map<Integer, Integer> battleTasks) {
        final Map<String, Integer> taskSnapshot = new HashMap<>();
        final Map<String, Integer> progress = new HashMap<>();
        final Map<String, Integer> stepProgress = new HashMap<>();

        for (Map.Entry<String, Integer> entry : memberBattleTask.getProgress().entrySet()) {
            final String taskId = entry.getKey();
            final int progressCount = entry.getValue();
            // A task with no reported count keeps its stored count, so its step below is 0.
            int finalCount = battleTasks.getOrDefault(Integer.valueOf(taskId), progressCount);

            final BattleTaskTemplate battleTaskTemplate = battleTaskTemplateService.getBattleTaskTemplate(Integer.valueOf(taskId));
            // A reached target drops the task from progress. If the channel has no next task, the
            // chain ends here and only the snapshot still holds the task.
            if (finalCount >= battleTaskTemplate.getTargetValue()) {
                //进入下一个任务
                final BattleTaskTemplate nextBattleTaskTemplate = battleTaskTemplateService.getNextTask(battleTaskTemplate.getId(), getChannelId(channelConstant));
                if (nextBattleTaskTemplate != null) {
                    progress.put(String.valueOf(nextBattleTaskTemplate.getId()), 0);
                    stepProgress.put(String.valueOf(nextBattleTaskTemplate.getId()), 0);
                }
            } else {
                progress.put(taskId, finalCount);
            }
            //计算每日任务进度累加值
            stepProgress.put(taskId, finalCount - progressCount);
            // The snapshot keeps the count of every task that was in progress, completed ones
            // included.
            taskSnapshot.put(taskId, finalCount);
        }

        memberBattleTask.setProgress(progress);
        memberBattleTask.setStepProgress(stepProgress);
        memberBattleTask.setTaskSnapshot(taskSnapshot);
    }

    /**
     * Builds an unsaved record for today with every first task for the channel at count 0, then
     * applies the report. A report can therefore already complete a first task and move it on to
     * its successor.
     */
    private MemberBattleTask newBattleTask(final Long memberId,
                                           final ChannelConstant channelConstant,
                                           final Map<Integer, Integer> battleTasks) {
        //初始化所有任务
        final List<BattleTaskTemplate> battleTaskTemplates = battleTaskTemplateService.getFirstTask(getChannelId(channelConstant));
        final MemberBattleTask memberBattleTask = new MemberBattleTask();
        memberBattleTask.setId(memberId);
        memberBattleTask.setDaily(getDaily());
        final Map<String, Integer> progress = new HashMap<>();
        for (BattleTaskTemplate battleTaskTemplate : battleTaskTemplates) {
            progress.put(String.valueOf(battleTaskTemplate.getId()), 0);
        }
        memberBattleTask.setProgress(progress);

        updateBattleTaskProgress(channelConstant, memberBattleTask, battleTasks);

        return memberBattleTask;
    }

    /**
     * The work runs in the lambda handed to ProcessExecuter.execute. Any exception inside it is
     * logged with the counts as JSON and is not rethrown. When the repository returns null, the
     * message and the log line are skipped.
     */
    public void updateBattleTask(final Long memberId, final ChannelConstant channelConstant, final Map<Integer, Integer> battleTasks) {
        ProcessExecuter.execute(() -> {
            try {
                MemberBattleTask memberBattleTask = memberBattleTaskRepository.findById(memberId);
                if (memberBattleTask == null) {
                    //如果没有记录插入新记录
                    memberBattleTask = memberBattleTaskRepository.insert(newBattleTask(memberId, channelConstant, battleTasks));
                    if (memberBattleTask != null) {
                        msgProcesser.battleTask(memberBattleTask, channelConstant);
                        logger.info("init memberId:{} channel:{} daily:{} battle task success", memberId, channelConstant, memberBattleTask.getDaily());
                    }
                } else {
                    // A record from another day is rebuilt from the first tasks rather than
                    // advanced, so the earlier day's counts are discarded.
                    if (memberBattleTask.getDaily() != getDaily()) {
                        memberBattleTask = newBattleTask(memberId, channelConstant, battleTasks);

                        final String taskIds = memberBattleTask.stringTaskIds();
                        // With an empty id string nothing is written and no message is sent; only
                        // the log line below records the reset.
                        if (StringUtils.isNotEmpty(taskIds)) {
                            memberBattleTask = memberBattleTaskRepository.updateForResetTask(memberId, taskIds, memberBattleTask.getTaskSnapshot(), memberBattleTask.getProgress(), memberBattleTask.getStepProgress(), memberBattleTask.getDaily());
                            if (memberBattleTask != null) {
                                msgProcesser.battleTask(memberBattleTask, channelConstant);
                                logger.info("rest memberId:{} channel:{} daily:{} battle task success", memberId, channelConstant, memberBattleTask.getDaily());
                            }
                        } else {
                            logger.info("reset init memberId:{} channel:{} daily:{} battle task success", memberId, channelConstant, memberBattleTask.getDaily());
                        }
                    } else {
                        //更新并检索下一个任务
                        final String taskIds = memberBattleTask.stringTaskIds();

                        // taskIds was read before this call, which replaces progress, step
                        // progress and snapshot, so the update receives stringTaskIds() from both
                        // before and after the change.
                        updateBattleTaskProgress(channelConstant, memberBattleTask, battleTasks);

                        memberBattleTask = memberBattleTaskRepository.update(memberId, taskIds, memberBattleTask.stringTaskIds(), memberBattleTask.getTaskSnapshot(), memberBattleTask.getProgress(), memberBattleTask.getStepProgress(), memberBattleTask.getDaily());
                        if (memberBattleTask != null) {
                            msgProcesser.battleTask(memberBattleTask, channelConstant);

                            logger.info("update memberId:{} channel:{} daily:{} battle task success", memberId, channelConstant, memberBattleTask.getDaily());
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("update memberId:{} battleTasks:{} error", memberId, gson.toJson(battleTasks), e);
            }

        });
    }


    /**
     * An id that does not parse or has no template ends up in the catch, is logged and counts as
     * not complete.
     */
    public boolean battleTaskIsComplete(final String id, final int value) {
        try {
            final BattleTaskTemplate battleTaskTemplate = battleTaskTemplateService.getBattleTaskTemplate(Integer.valueOf(id));
            if (value >= battleTaskTemplate.getTargetValue()) {
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            logger.error("battle task id:{} value:{} get error", id, value, e);
        }

        return Boolean.FALSE;
    }

    /**
     * Looks the record up by member and today's day value. When none is found, it returns an
     * unsaved record holding only the member id and that day value, so callers never get null.
     */
    public MemberBattleTask getMemberBattleTask(final Long memberId, final ChannelConstant channelConstant) {
        final int daily = getDaily();
        final MemberBattleTask memberBattleTask = memberBattleTaskRepository.find(memberId, daily);
        if (memberBattleTask != null) {
            return memberBattleTask;
        }

        logger.warn("memberId:{} channel:{} daily:{} battle task not found", memberId, channelConstant, daily);

        //返回空记录
        MemberBattleTask emptyMemberBattleTask = new MemberBattleTask();
        emptyMemberBattleTask.setId(memberId);
        emptyMemberBattleTask.setDaily(daily);

        return emptyMemberBattleTask;
    }

    public void resetTaskSnapshot(Long memberId, String taskIds, int daily) {
        memberBattleTaskRepository.updateForResetTaskSnapshot(memberId, taskIds, daily);
    }

    /**
     * A task with no step progress entry shows a step value of 0. Completion comes from
     * battleTaskIsComplete, which looks the template up again by id.
     */
    private MemberBattleTaskVo buildMemberBattleTask(final String id,
                                                     final int value,
                                                     final Map<String, Integer> stepProgress,
                                                     final BattleTaskTemplate battleTaskTemplate) {
        MemberBattleTaskVo battleTask = new MemberBattleTaskVo();
        battleTask.setId(id);
        battleTask.setName(battleTaskTemplate.getName());
        battleTask.setDescription(battleTaskTemplate.getDescription());
        battleTask.setValue(value);
        battleTask.setStepValue(stepProgress.getOrDefault(id, 0));
        battleTask.setTargetValue(battleTaskTemplate.getTargetValue());
        battleTask.setLocation(battleTaskTemplate.getLocation());
        battleTask.setPackIcon(battleTaskTemplate.getPackIcon());
        battleTask.setComplete(battleTaskIsComplete(id, value));
        return battleTask;
    }

    /**
     * Shows the snapshot when it has entries and progress otherwise, because the snapshot still
     * holds tasks that were completed and replaced. Example: snapshot {101:6}, progress {102:0},
     * where 101 has target 5 and next task 102: the list is 101 at 6, complete, followed by 102 at
     * 0.
     */
    public MemberBattleTaskResultVo getMemberBattleTaskResult(final Long memberId, final ChannelConstant channelConstant) {
        final MemberBattleTaskResultVo result = new MemberBattleTaskResultVo();

        final MemberBattleTask memberBattleTask = getMemberBattleTask(memberId, channelConstant);

        //优先从快照获取
        final Map<String, Integer> taskSnapshot = memberBattleTask.getTaskSnapshot();
        final Map<String, Integer> taskProgress = memberBattleTask.getProgress();
        Map<String, Integer> tasks = taskProgress;
        final Map<String, Integer> stepProgress = memberBattleTask.getStepProgress();
        if (taskSnapshot != null && !taskSnapshot.isEmpty()) {
            tasks = taskSnapshot;
        }

        if (tasks != null && !tasks.isEmpty()) {
            for (Map.Entry<String, Integer> entry : tasks.entrySet()) {
                final String id = entry.getKey();
                final int value = entry.getValue();
                final BattleTaskTemplate battleTaskTemplate = battleTaskTemplateService.getBattleTaskTemplate(Integer.valueOf(id));

                MemberBattleTaskVo battleTask = buildMemberBattleTask(id, value, stepProgress, battleTaskTemplate);

                result.getBattleTasks().add(battleTask);

                if (battleTask.isComplete()) {
                    //如果已经完成加下一个任务
                    final String nextTaskId = String.valueOf(battleTaskTemplate.getNextTaskId());
                    if (taskProgress.containsKey(nextTaskId)) {
                        final BattleTaskTemplate nextTaskTemplate = battleTaskTemplateService.getBattleTaskTemplate(Integer.valueOf(nextTaskId));

                        battleTask = buildMemberBattleTask(nextTaskId, taskProgress.get(nextTaskId), stepProgress, nextTaskTemplate);

                        result.getBattleTasks().add(battleTask);
                    }
                }
            }
        }

        // The reward string is decoded by Utils.toListObject into reward views; without one, the
        // result's rewards stay as built.
        if (StringUtils.isNotEmpty(memberBattleTask.getReward())) {
            result.setRewards(Utils.toListObject(memberBattleTask.getReward(), MemberBattleTaskRewardVo.class));
        }

        // Runs on every read once the result is built, including for the unsaved empty record.
        resetTaskSnapshot(memberId, memberBattleTask.stringTaskIds(), memberBattleTask.getDaily());

        return result;
    }
}
