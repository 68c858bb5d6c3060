/*
 * Tracks each member's hunting-ground task progress and claim state, and builds the mission and
 * task lists shown to the client. A single HuntingGroundTask record per member holds two maps:
 * progress (task id to current value) and complete (task id to whether the reward was taken).
 * synTask creates or extends that record from the templates. updateTask advances it from battle
 * results. takeReward and clearBountyAndSyncTasks move tasks out of the pending state. Whenever a
 * task's bounty template is outside its shelf window, the code calls synTask, which strips that
 * bounty's tasks, auto-sends their unclaimed rewards and pushes the remaining progress and the
 * hint count.
 */
package com.mimetia.h5g.hgt.service;

import com.google.gson.Gson;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.ChannelMapping;
import com.mimetia.h5g.hgt.aggr.HuntingGroundBountyTemplate;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTask;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTaskStatus;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTaskTemplate;
import com.mimetia.h5g.hgt.msg.HGTMsgProcesser;
import com.mimetia.h5g.hgt.repo.HuntingGroundTaskRepository;
import com.mimetia.h5g.hgt.vo.HuntingGroundMissionVo;
import com.mimetia.h5g.hgt.vo.HuntingGroundTaskVo;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.mah.service.MemberActionHintsService;
import com.mimetia.h5g.smo.hgt.HGTMailSMO;
import com.mimetia.h5g.smo.hgt.HGTRewardSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.times.service.TimesService;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundTaskService {
    /**
     * Shared logger; the Gson instance below is used only to render objects as JSON inside log
     * lines.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    protected final Gson gson = new Gson();

    /**
     * Source of the per-member record; reads here go through findByIdReadOnly, and every change is
     * written back through insert, updateTask or updateTaskReward.
     */
    @Autowired
    private HuntingGroundTaskRepository huntingGroundTaskRepository;
    @Autowired
    private HuntingGroundTaskTemplateService huntingGroundTaskTemplateService;
    /**
     * Outbound channel for mail, reward orders and task-progress pushes; every change that reaches
     * the client passes through it.
     */
    @Autowired
    private HGTMsgProcesser msgProcesser;
    @Autowired
    private MemberActionHintsService memberActionHintsService;
    @Autowired
    private IdGeneratorService idGeneratorService;
    @Autowired
    private TimesService timesService;

    /**
     * Turns the service clock into a yyyyMMdd integer, so that later calendar days compare as
     * larger numbers; bountyIsOnline compares these against template shelf values.
     */
    private int getDaily() {
        LocalDateTime now = LocalDateTime.ofInstant(new Date(timesService.getTime()).toInstant(), ZoneId.systemDefault());
        return Integer.valueOf(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
    }

    /**
     * Counts tasks that are complete but whose reward is not yet taken and publishes that count as
     * the member's action hint. Tasks still in progress are not counted. Any failure is logged and
     * swallowed, so callers never see an exception from here.
     */
    public void actionHints(HuntingGroundTask huntingGroundTask) {
        try {
            if (huntingGroundTask == null) {
                return;
            }
            int count = 0;
            for (Map.Entry<Integer, Boolean> entry : huntingGroundTask.getComplete().entrySet()) {
                //注:true已领奖，false未领奖
                if (!entry.getValue()) {
                    ++count;
                }
            }
            memberActionHintsService.updateMemberActionHintsForHGT(huntingGroundTask.getId(), count);
        } catch (Exception e) {
            logger.error("memberId:{} actionHints error", huntingGroundTask.getId(), e);
        }
    }

    /**
     * Shifts the mapped channel by one so that 0 stays free in template channel lists; for example
     * mapped channel 0 is matched against entry 1.
     */
    private int getChannelId(ChannelConstant channelConstant) {
        return ChannelMapping.getChannelMappingByChannelConstant(channelConstant).getChannel() + 1;
    }

    /**
     * An entry of 0 in the template's channel list admits every channel; otherwise the member's
     * shifted channel id must be listed.
     */
    private boolean taskIsSupported(HuntingGroundTaskTemplate huntingGroundTaskTemplate, ChannelConstant channelConstant) {
        if (huntingGroundTaskTemplate.getChannel().contains(0) || huntingGroundTaskTemplate.getChannel().contains(getChannelId(channelConstant))) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * A completed task reports its target even if its stored progress was removed; an unknown task
     * or a missing record reports 0.
     */
    private int getTaskCurrentValue(int taskId, int targetValue, HuntingGroundTask huntingGroundTask) {
        if (huntingGroundTask != null) {
            if (huntingGroundTask.getComplete().containsKey(taskId)) {
                return targetValue;
            } else if (huntingGroundTask.getProgress().containsKey(taskId)) {
                return huntingGroundTask.getProgress().get(taskId);
            }
        }
        return 0;
    }

    /**
     * Anything absent from the complete map is treated as challenge, including tasks with no
     * progress entry and the case of a null record.
     */
    private HuntingGroundTaskStatus getTaskStatus(int taskId, HuntingGroundTask huntingGroundTask) {
        if (huntingGroundTask != null && huntingGroundTask.getComplete().containsKey(taskId)) {
//true已领奖 false未领取
            if (huntingGroundTask.getComplete().get(taskId)) {
                return HuntingGroundTaskStatus.took;
            }
            return HuntingGroundTaskStatus.pending;
        }
        return HuntingGroundTaskStatus.challenge;
    }

    /**
     * Builds one display row and sets its sort key so that an ascending sort puts pending
     * (claimable) rows first, challenge rows in the middle and taken rows last.
     */
    private HuntingGroundTaskVo buidHuntingGroundTaskVo(HuntingGroundTaskTemplate template, HuntingGroundTask huntingGroundTask) {
        HuntingGroundTaskVo vo = new HuntingGroundTaskVo();
        vo.setId(template.getId());
        vo.setName(template.getName());
        vo.setDescription(template.getDescription());
        vo.setCurrentValue(getTaskCurrentValue(template.getId(), template.getTargetValue(), huntingGroundTask));
        vo.setTargetValue(template.getTargetValue());
        vo.setMission(template.getMission());

        HuntingGroundTaskStatus status = getTaskStatus(template.getId(), huntingGroundTask);
        vo.setStatus(status);
        // The large offset pushes pending rows far below and taken rows far above the 0 to 100
        // range that challenge rows use.
        int offset = 0x1fffff;
        if (status.equals(HuntingGroundTaskStatus.pending)) {
            vo.setOrder(template.getOrder() - offset);
        } else if (status.equals(HuntingGroundTaskStatus.took)) {
            vo.setOrder(template.getOrder() + offset);
        } else {
            int order = template.getOrder();
            // Challenge rows are ordered by how close they are to done: with current 3 and target
            // 4 the key is 100 - 75 = 25, and a task at 0 gets 100. With a target of 0 the
            // template order is kept, which also avoids dividing by zero.
            if (vo.getTargetValue() != 0) {
                order = 100 - (int) ((double) vo.getCurrentValue() / vo.getTargetValue() * 100);
            }
            vo.setOrder(order);
        }
        vo.setRewards(template.getRewards());
        return vo;
    }

    /**
     * Shelf window is inclusive of the on-shelf day and exclusive of the off-shelf day; outside
     * it, the bounty's tasks count as expired everywhere in this class.
     */
    private boolean bountyIsOnline(HuntingGroundBountyTemplate huntingGroundBountyTemplate) {
        int daliy = getDaily();
        if (huntingGroundBountyTemplate.getOnShellTime() <= daliy && daliy < huntingGroundBountyTemplate.getOffShellTime()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the hunting-ground mail entirely from template-service values and hands it to the
     * message processor; only the member id comes from the caller.
     */
    public void sendMail(Long memberId) {
        HGTMailSMO mail = new HGTMailSMO();
        mail.setMemberId(memberId);
        mail.setTitle(huntingGroundTaskTemplateService.getMailTitle());
        mail.setContent(huntingGroundTaskTemplateService.getMailContent());
        mail.setExpireTime(huntingGroundTaskTemplateService.getMailExpireTime());
        msgProcesser.hgtMail(mail);
        logger.info("send hunting ground task mail:{} success", gson.toJson(mail));
    }


    /**
     * Pays out tasks that were completed but never claimed when their bounty expired. All award
     * triples of all listed tasks are flattened into one reward order tagged HGT_AUTO_REWARD. Ids
     * with no template contribute no items.
     */
    private void autoTakeCompleteTask(Long globalId, List<Integer> completePendingTaskIds) {
        if (completePendingTaskIds == null || completePendingTaskIds.isEmpty()) {
            return;
        }
        List<UniformItemLocator> items = new ArrayList<>();
        for (Integer taskId : completePendingTaskIds) {
            HuntingGroundTaskTemplate huntingGroundTaskTemplate = huntingGroundTaskTemplateService.getTask(taskId);
            if (huntingGroundTaskTemplate == null) {
                continue;
            }

            for (Triple<Integer, Integer, Integer> award : huntingGroundTaskTemplate.getAwards()) {
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(award.getLeft());
                uniformItemLocator.setTypeId(award.getMiddle());
                uniformItemLocator.setAmount(award.getRight());
                // Merge is requested for every item, letting the receiver combine identical item
                // types across tasks.
                uniformItemLocator.setMerge(Boolean.TRUE);
                items.add(uniformItemLocator);
            }
        }
        HGTRewardSMO smo = new HGTRewardSMO();
        smo.setItems(items);
        smo.setGlobalId(globalId);
        // Each order gets a fresh generated id, so two calls never share an order id.
        smo.setOrderId(idGeneratorService.generateStringId());
        smo.setSource(UniformItemSource.HGT_AUTO_REWARD.name());
        msgProcesser.sendReward(smo);
    }

    /**
     * Lists the missions to show. A mission with no bounty template is always shown. An online
     * bounty is shown unless its bounty id is 6. An offline bounty hides the mission and triggers
     * synTask, which can run once per offline mission in a single call.
     */
    public List<HuntingGroundMissionVo> getMissions(Long globalId) {
        List<HuntingGroundMissionVo> missions = new ArrayList<>();
        HuntingGroundMissionVo mission1st = null;
        for (Pair<Integer, String> pair : huntingGroundTaskTemplateService.getMissions()) {
            int id = pair.getKey();
            String name = pair.getValue();
            HuntingGroundMissionVo mission = null;
            HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(id);
            if (huntingGroundBountyTemplate == null) {
                mission = new HuntingGroundMissionVo();
            } else {
                if (!bountyIsOnline(huntingGroundBountyTemplate)) {
                    synTask(globalId);
                } else {
                    // A bounty with this id is left out of the list while it is online.
                    if(huntingGroundBountyTemplate.getId() == 6){
                        continue;
                    }
                    mission = new HuntingGroundMissionVo();
                }
            }
            if (mission != null) {
                mission.setId(id);
                mission.setName(name);
                // This mission id is kept aside and inserted at index 0 after sorting, so it
                // always leads the list; all other missions are ordered by ascending id.
                if (id == 10107500) {
                    mission1st = mission;
                }else {
                    missions.add(mission);
                }
            }
        }
        missions.sort(new Comparator<HuntingGroundMissionVo>() {
            @Override
            public int compare(HuntingGroundMissionVo o1, HuntingGroundMissionVo o2) {
                return o1.getId() - o2.getId();
            }
        });
        if(null != mission1st){
            missions.add(0, mission1st);
        }
        return missions;
    }

    /**
     * Returns the mission's task rows for display. If the mission's bounty is offline, it syncs
     * (clearing those tasks) and returns an empty list. A missing member record still yields rows,
     * all in challenge state at 0. Templates are not filtered by channel here.
     */
    public List<HuntingGroundTaskVo> getTask(Long globalId, int mission) {
        List<HuntingGroundTaskVo> huntingGroundTasks = new ArrayList<>();
        HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(mission);
        if (huntingGroundBountyTemplate != null && !bountyIsOnline(huntingGroundBountyTemplate)) {
            synTask(globalId);
            return huntingGroundTasks;
        }
        List<HuntingGroundTaskTemplate> templates = new ArrayList<>();
        templates.addAll(huntingGroundTaskTemplateService.getTasksByMission(mission));
        HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        for (HuntingGroundTaskTemplate template : templates) {
            huntingGroundTasks.add(buidHuntingGroundTaskVo(template, huntingGroundTask));
        }
        // Ascending sort on the order key set in buidHuntingGroundTaskVo: pending, then challenge
        // by nearness to target, then taken.
        huntingGroundTasks.sort(new Comparator<HuntingGroundTaskVo>() {
            @Override
            public int compare(HuntingGroundTaskVo o1, HuntingGroundTaskVo o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        return huntingGroundTasks;
    }

    /*
     * 领取奖励
     * */
    public HGTRewardSMO takeReward(Long globalId, int taskId) {
        // Claims one task reward. It returns null, sending nothing, if the template or record is
        // missing, if the task is not pending, if its bounty has expired, or if the repository
        // refuses the claim. On success it returns the reward order that was sent.
        Long memberId = IdUtils.memberId(globalId);
        HuntingGroundTaskTemplate huntingGroundTaskTemplate = huntingGroundTaskTemplateService.getTask(taskId);
        if (huntingGroundTaskTemplate == null) {
            logger.warn("globalId:{}, memberId:{}, taskId:{} huntingGroundTaskTemplate not found", globalId, memberId, taskId);
            return null;
        }

        HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(memberId);
        if (huntingGroundTask == null) {
            logger.warn("globalId:{}, memberId:{}, taskId:{} huntingGroundTask not found", globalId, memberId, taskId);
            return null;
        }
        // This status comes from a read-only copy; the repository call below is what actually
        // flips the task to taken.
        HuntingGroundTaskStatus status = getTaskStatus(taskId, huntingGroundTask);
        if (!status.equals(HuntingGroundTaskStatus.pending)) {
            logger.warn("globalId:{}, memberId:{}, taskId:{} huntingGroundTask status not pending,current status is {}", globalId, memberId, taskId, status);
            return null;
        }
        HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(huntingGroundTaskTemplate.getMission());
        // An expired bounty cannot be claimed here; synTask instead clears it and sends its
        // pending rewards through the auto-reward path.
        if (huntingGroundBountyTemplate != null && !bountyIsOnline(huntingGroundBountyTemplate)) {
            synTask(globalId);
            logger.warn("globalId:{}, memberId:{}, taskId:{} huntingGroundTaskTemplate is expire", globalId, memberId, taskId);
            return null;
        }

        // A null result is read as the reward having already been taken, so no second reward order
        // is sent for it.
        huntingGroundTask = huntingGroundTaskRepository.updateTaskReward(memberId, taskId);
        if (huntingGroundTask == null) {
            logger.warn("globalId:{}, memberId:{}, taskId:{} take failure,reason reward is took", globalId, memberId, taskId);
            return null;
        }
        HGTRewardSMO smo = new HGTRewardSMO();

        List<UniformItemLocator> items = new ArrayList<>();
        for (Triple<Integer, Integer, Integer> award : huntingGroundTaskTemplate.getAwards()) {
            UniformItemLocator uniformItemLocator = new UniformItemLocator();
            uniformItemLocator.setType(award.getLeft());
            uniformItemLocator.setTypeId(award.getMiddle());
            uniformItemLocator.setAmount(award.getRight());
            uniformItemLocator.setMerge(Boolean.TRUE);
            items.add(uniformItemLocator);
        }
        smo.setItems(items);
        smo.setGlobalId(globalId);
        smo.setOrderId(idGeneratorService.generateStringId());
        smo.setSource(UniformItemSource.HGT_REWARD.name());
        msgProcesser.sendReward(smo);
        // Uses the record returned by the claim so that the hint count already excludes this task.
        actionHints(huntingGroundTask);
        return smo;
    }

    /**
     * Makes sure the member's record lists every task the member may hold. A missing record is
     * created with progress 0 for each channel-supported task whose bounty is absent or online. An
     * existing record is extended only when it holds fewer ids than there are templates; ids it
     * already has are left untouched. In every case it ends by clearing expired-bounty tasks.
     */
    public void synTask(Long globalId) {
        HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        Map<Integer, HuntingGroundTaskTemplate> allTasks = huntingGroundTaskTemplateService.getAllTasks();
        if (huntingGroundTask == null) {
            huntingGroundTask = new HuntingGroundTask();
            huntingGroundTask.setId(IdUtils.memberId(globalId));
            Map<Integer, Integer> progress = new HashMap<>();
            for (Map.Entry<Integer, HuntingGroundTaskTemplate> entry : allTasks.entrySet()) {
                int taskId = entry.getKey();
                HuntingGroundTaskTemplate huntingGroundTaskTemplate = entry.getValue();
                if (!taskIsSupported(huntingGroundTaskTemplate, IdUtils.channelConstant(globalId))) {
                    continue;
                }
                HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(huntingGroundTaskTemplate.getMission());
                if (huntingGroundBountyTemplate != null && !bountyIsOnline(huntingGroundBountyTemplate)) {
                    continue;
                }
                progress.put(taskId, 0);
            }
            huntingGroundTask.setProgress(progress);
            huntingGroundTask = huntingGroundTaskRepository.insert(huntingGroundTask);
        } else if (huntingGroundTask.getComplete().size() + huntingGroundTask.getProgress().size() < allTasks.size()) {
            Map<Integer, Integer> progress = huntingGroundTask.getProgress();
            Map<Integer, Boolean> complete = huntingGroundTask.getComplete();
            for (Map.Entry<Integer, HuntingGroundTaskTemplate> entry : allTasks.entrySet()) {
                int taskId = entry.getKey();
                HuntingGroundTaskTemplate huntingGroundTaskTemplate = entry.getValue();
                if (!taskIsSupported(huntingGroundTaskTemplate, IdUtils.channelConstant(globalId))) {
                    continue;
                }
                if (complete.containsKey(taskId) || progress.containsKey(taskId)) {
                    continue;
                }
                HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(huntingGroundTaskTemplate.getMission());
                if (huntingGroundBountyTemplate != null && !bountyIsOnline(huntingGroundBountyTemplate)) {
                    continue;
                }
                progress.put(taskId, 0);
            }
            // Record time is set to the service clock here; updateTask later rejects battle
            // updates whose timestamp is not newer than this.
            huntingGroundTask.setUpdateTime(timesService.getTime());
            huntingGroundTask = huntingGroundTaskRepository.updateTask(huntingGroundTask);
        }

        logger.info("globalId:{},memberId:{} huntingGroundTask:{}", globalId, IdUtils.memberId(globalId), gson.toJson(huntingGroundTask));
        // Runs even when no write happened above; a null record makes it return at once.
        clearBountyAndSyncTasks(globalId, huntingGroundTask);
    }

    /**
     * Removes every task whose bounty exists but is offline from both maps. Tasks that were
     * pending are queued for auto-reward, and tasks with no template or no bounty are kept. The
     * record is then always written back, the remaining progress is pushed if there is any, and
     * the queued rewards and hints are sent.
     */
    private void clearBountyAndSyncTasks(Long globalId, HuntingGroundTask huntingGroundTask) {
        if (huntingGroundTask == null) {
            return;
        }
        Long memberId = huntingGroundTask.getId();
        // Ids are copied into a separate list first because the loop removes entries from the same
        // maps it would otherwise be iterating.
        List<Integer> allTaskIds = new ArrayList<>();
        allTaskIds.addAll(huntingGroundTask.getProgress().keySet());
        allTaskIds.addAll(huntingGroundTask.getComplete().keySet());
        List<Integer> completePendingTaskIds = new ArrayList<>();
        boolean isSendMail = false;
        for (Integer taskId : allTaskIds) {
            HuntingGroundTaskTemplate huntingGroundTaskTemplate = huntingGroundTaskTemplateService.getTask(taskId);
            if (huntingGroundTaskTemplate == null) {
                continue;
            }
            HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(huntingGroundTaskTemplate.getMission());
            if (huntingGroundBountyTemplate == null || bountyIsOnline(huntingGroundBountyTemplate)) {
                continue;
            }

            isSendMail = true;
            HuntingGroundTaskStatus status = getTaskStatus(taskId, huntingGroundTask);
            if (status.equals(HuntingGroundTaskStatus.pending)) {
                completePendingTaskIds.add(taskId);
            }
            huntingGroundTask.getComplete().remove(taskId);
            huntingGroundTask.getProgress().remove(taskId);
        }
        // The write happens even if nothing was removed, which also bumps the record's update
        // time.
        huntingGroundTask.setUpdateTime(timesService.getTime());
        huntingGroundTask = huntingGroundTaskRepository.updateTask(huntingGroundTask);
        if (huntingGroundTask != null) {
            Map<Integer, Integer> pending = huntingGroundTask.getProgress();
            if (pending != null && !pending.isEmpty()) {
                msgProcesser.sendTask(memberId, pending);
            }
        }
        // Rewards go out after the record no longer holds the expired tasks, so a later claim
        // cannot find them pending again.
        autoTakeCompleteTask(globalId, completePendingTaskIds);
        actionHints(huntingGroundTask);
    }

    /**
     * Entry point for callers holding only the global id; with no stored record nothing happens.
     */
    public void clearBountyAndSyncTasks(Long globalId) {
        HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        clearBountyAndSyncTasks(globalId, huntingGroundTask);
    }

    /*
     * 更新任务值
     * */
    public void updateTask(Long globalId, int mission, Map<Integer, Integer> battleTasks, boolean isFirstWinTreasureBox, int bountyIntegral, int bountyDebuffSize, Map<String, Integer> bountyPacks, long updateTime) {
        // Applies one battle's results to the given mission's tasks. battleTasks gives absolute
        // progress values per task id. The flag, integral, debuff size and packs add steps to
        // tasks of matching types, and -1 for debuff size means none. Any exception is logged and
        // not rethrown.
        List<HuntingGroundTaskTemplate> huntingGroundTaskTemplates = huntingGroundTaskTemplateService.getTasksByMission(mission);
        try {
            HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(IdUtils.memberId(globalId));
            if (huntingGroundTask == null) {
                logger.warn("globalId:{} memberId:{} mission:{} battleTasks:{} update task failure,reason battleTasks is not init", globalId, IdUtils.memberId(globalId), mission, gson.toJson(battleTasks));
                return;
            }
            // Updates must carry a strictly newer timestamp than the record; equal or older ones
            // are dropped as expired, which also discards exact duplicates.
            if (huntingGroundTask.getUpdateTime() >= updateTime) {
                logger.warn("globalId:{} memberId:{} mission:{} battleTasks:{} update task failure,reason battleTasks is expired", globalId, IdUtils.memberId(globalId), mission, gson.toJson(battleTasks));
                return;
            }
            Map<Integer, Boolean> complete = huntingGroundTask.getComplete();
            Map<Integer, Integer> progress = huntingGroundTask.getProgress();
            int completeCount = 0;
            boolean update = Boolean.FALSE;
            //猎场越狱特殊字段
            if (!battleTasks.isEmpty() || isFirstWinTreasureBox || bountyIntegral > 0 || bountyDebuffSize > -1 || !bountyPacks.isEmpty()) {
                for (HuntingGroundTaskTemplate huntingGroundTaskTemplate : huntingGroundTaskTemplates) {
                    // Super tasks are skipped here; they advance only by the number of ordinary
                    // tasks completed below.
                    if (huntingGroundTaskTemplateService.isSuperTaskType(huntingGroundTaskTemplate)) {
                        continue;
                    }
                    int taskId = huntingGroundTaskTemplate.getId();
                    if (complete.containsKey(taskId) || !taskIsSupported(huntingGroundTaskTemplate, IdUtils.channelConstant(globalId))) {
                        continue;
                    }
                    // If a template matches more than one type, the later check's step overwrites
                    // the earlier one.
                    int stepCount = 0;
                    if(isFirstWinTreasureBox && huntingGroundTaskTemplateService.isFirstWinTreasureBoxTaskType(huntingGroundTaskTemplate)){
                        stepCount = 1;
                    }
                    if(bountyIntegral > 0 && huntingGroundTaskTemplateService.isBountyIntegralTalentTaskType(huntingGroundTaskTemplate)){
                        stepCount = bountyIntegral;
                    }
                    if(bountyDebuffSize > -1 && huntingGroundTaskTemplateService.isBountyDifficultyTaskType(huntingGroundTaskTemplate)){
                        // Params must parse as an integer; 0 accepts any debuff size, any other
                        // value must equal it exactly, and either way the step is 1.
                        int condition = Integer.valueOf(huntingGroundTaskTemplate.getParams());
                        if(condition == 0 || condition == bountyDebuffSize){
                            stepCount = 1;
                        }
                    }
                    if(!bountyPacks.isEmpty() && huntingGroundTaskTemplateService.isBountyHunterTaskType(huntingGroundTaskTemplate)){
                        // Pipe characters in params become @ to form the pack key; for params a|b
                        // the key looked up is a@b, and the step is that pack's count.
                        String id = huntingGroundTaskTemplate.getParams().replaceAll("\\|", "@");
                        if(bountyPacks.containsKey(id)){
                            stepCount = bountyPacks.get(id);
                        }

                    }
                    // A battleTasks entry replaces the stored progress rather than adding to it.
                    // For example, stored 2 with step 1 and target 3 gives 3, which completes the
                    // task as unclaimed; a task in neither map starts from 0.
                    int value = battleTasks.getOrDefault(taskId, progress.getOrDefault(taskId, 0)) + stepCount;
                    if (value >= huntingGroundTaskTemplate.getTargetValue()) {
                        progress.remove(taskId);
                        complete.put(taskId, Boolean.FALSE);
                        ++completeCount;
                    } else {
                        progress.put(taskId, value);
                    }
                }
                update = Boolean.TRUE;
            }
            if (completeCount > 0) {
                List<HuntingGroundTaskTemplate> missionSuperTasks = huntingGroundTaskTemplateService.getMissionLobbySuperTasks(mission);
                for (HuntingGroundTaskTemplate huntingGroundTaskTemplate : missionSuperTasks) {
                    int taskId = huntingGroundTaskTemplate.getId();
                    if (complete.containsKey(taskId) || !taskIsSupported(huntingGroundTaskTemplate, IdUtils.channelConstant(globalId))) {
                        continue;
                    }
                    // Each lobby super task of the mission gains one per task completed in this
                    // call; with two completions, progress 3 and target 5 reaches 5 and completes.
                    int value = progress.getOrDefault(taskId, progress.getOrDefault(taskId, 0)) + completeCount;
                    if (value >= huntingGroundTaskTemplate.getTargetValue()) {
                        progress.remove(taskId);
                        complete.put(taskId, Boolean.FALSE);
                    } else {
                        progress.put(taskId, value);
                    }
                }
                update = Boolean.TRUE;
            }
            if (update) {
                // Stores the caller's timestamp, not the service clock, so the next call must
                // carry a later one.
                huntingGroundTask.setUpdateTime(updateTime);
                huntingGroundTask = huntingGroundTaskRepository.updateTask(huntingGroundTask);
                if (huntingGroundTask != null) {
                    msgProcesser.sendTask(IdUtils.memberId(globalId), huntingGroundTask.getProgress());
                }
                actionHints(huntingGroundTask);
            }
            // Checked after writing so that progress from a battle finishing just as the bounty
            // expired is recorded before synTask clears and auto-rewards it.
            HuntingGroundBountyTemplate huntingGroundBountyTemplate = huntingGroundTaskTemplateService.getBountyByMission(mission);
            if (huntingGroundBountyTemplate != null && !bountyIsOnline(huntingGroundBountyTemplate)) {
                synTask(globalId);
            }
        } catch (Exception e) {
            logger.error("globalId:{} memberId:{} mission:{} battleTasks:{} update task error", globalId, IdUtils.memberId(globalId), mission, gson.toJson(battleTasks), e);
        }
    }

    /**
     * Forces a task toward a given value and returns a status string. Only a task in challenge
     * state with an existing progress entry is accepted, and negative values are treated as 0.
     * Most task types are routed through updateTask with synthetic inputs, so they share its
     * checks and side effects. A success result does not mean updateTask accepted the change,
     * since it can drop it silently.
     */
    public String setTaskValue(Long globalId, int taskId, int value) {
        HuntingGroundTaskTemplate huntingGroundTaskTemplate = huntingGroundTaskTemplateService.getTask(taskId);
        if (huntingGroundTaskTemplate == null) {
            logger.warn("globalId:{},memberId:{}, taskId:{} huntingGroundTaskTemplate not found", globalId, IdUtils.memberId(globalId), taskId);
            return "task_not_found";
        }
        HuntingGroundTask huntingGroundTask = huntingGroundTaskRepository.findByIdReadOnly(IdUtils.memberId(globalId));
        if (huntingGroundTask == null) {
            logger.warn("globalId:{} memberId:{}, taskId:{} huntingGroundTask not found", globalId, IdUtils.memberId(globalId), taskId);
            return "task_no_init";
        }
        HuntingGroundTaskStatus status = getTaskStatus(taskId, huntingGroundTask);
        if (!status.equals(HuntingGroundTaskStatus.challenge)) {
            logger.warn("globalId:{} memberId:{}, taskId:{} huntingGroundTask status not pending,current status is {}", globalId, IdUtils.memberId(globalId), taskId, status);
            return "task_no_challenge_status";
        }
        if (value < 0) {
            value = 0;
        }
        if (huntingGroundTask.getComplete().containsKey(taskId)) {
            return "task_is_complete";
        } else if (!huntingGroundTask.getProgress().containsKey(taskId)) {
            return "task_not_exists";
        }
        // For this type the value is ignored: one single-step update is issued per missing point,
        // so target 3 with progress 1 issues 2 calls.
        if(huntingGroundTaskTemplateService.isFirstWinTreasureBoxTaskType(huntingGroundTaskTemplate)){
            int size = huntingGroundTaskTemplate.getTargetValue() - huntingGroundTask.getProgress().getOrDefault(taskId, 0);
            for(int i = 0; i < size; ++i){
                updateTask(globalId, huntingGroundTaskTemplate.getMission(), Collections.emptyMap(), Boolean.TRUE, 0, -1, Collections.emptyMap(), timesService.getTime());
                try {
                    // The pause lets the next timesService timestamp move past the updateTime the
                    // previous call stored; an equal timestamp would be rejected as expired.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else if (huntingGroundTaskTemplateService.isSuperTaskType(huntingGroundTaskTemplate)) {
            // Super tasks are written directly, bypassing updateTask's timestamp check; they are
            // stamped with the system clock instead of timesService.
            if (value >= huntingGroundTaskTemplate.getTargetValue()) {
                huntingGroundTask.getProgress().remove(taskId);
                huntingGroundTask.getComplete().put(taskId, Boolean.FALSE);
            } else {
                huntingGroundTask.getProgress().put(taskId, value);
            }
            huntingGroundTask.setUpdateTime(System.currentTimeMillis());
            huntingGroundTask = huntingGroundTaskRepository.updateTask(huntingGroundTask);
            if (huntingGroundTask != null) {
                msgProcesser.sendTask(IdUtils.memberId(globalId), huntingGroundTask.getProgress());
            }
            actionHints(huntingGroundTask);
        }else if(huntingGroundTaskTemplateService.isBountyIntegralTalentTaskType(huntingGroundTaskTemplate)){
            // Here value is passed as the integral step, so it is added to stored progress rather
            // than set; a value of 0 changes nothing.
            updateTask(globalId, huntingGroundTaskTemplate.getMission(), Collections.emptyMap(), Boolean.FALSE, value, -1, Collections.emptyMap(), timesService.getTime());
        }else if(huntingGroundTaskTemplateService.isBountyHunterTaskType(huntingGroundTaskTemplate)){
            String id = huntingGroundTaskTemplate.getParams().replaceAll("\\|", "@");
            // The pack count is added as a step on top of the stored progress.
            updateTask(globalId, huntingGroundTaskTemplate.getMission(), Collections.emptyMap(), Boolean.FALSE, 0, -1, Collections.singletonMap(id, value), timesService.getTime());
        } else if(huntingGroundTaskTemplateService.isBountyDifficultyTaskType(huntingGroundTaskTemplate)){
            // Value acts as the debuff size, so the task gains one step only when its params are 0
            // or equal the value.
            updateTask(globalId, huntingGroundTaskTemplate.getMission(), Collections.emptyMap(), Boolean.FALSE, 0, value, Collections.emptyMap(), timesService.getTime());
        }else {
            // Other types go through battleTasks, which sets progress to exactly this value and
            // completes the task if it reaches the target.
            Map<Integer, Integer> battleTasks = new HashMap<>();
            battleTasks.put(taskId, value);
            updateTask(globalId, huntingGroundTaskTemplate.getMission(), battleTasks, Boolean.FALSE, 0, -1, Collections.emptyMap(), timesService.getTime());
        }
        return "success";
    }
}
