/*
 * Turns member login events and finished PPB battles into battle task updates, and publishes
 * progress and rewards. Both listeners run inside the inherited process wrapper and hand a member
 * id, channel constant and counter map to BattleTaskService.updateBattleTask. battleTask first
 * sends the member's progress as a flat string. It then builds a reward for each completed task in
 * the snapshot, records the rewards through the service and sends a reward message through
 * sendReward.
 */
package com.mimetia.h5g.bt.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bt.aggr.BattleTaskTemplate;
import com.mimetia.h5g.bt.aggr.MemberBattleTask;
import com.mimetia.h5g.bt.aggr.RewardResult;
import com.mimetia.h5g.bt.aggr.Utils;
import com.mimetia.h5g.bt.service.BattleTaskService;
import com.mimetia.h5g.bt.service.BattleTaskTemplateService;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.bt.BattleTaskRewardSMO;
import com.mimetia.h5g.smo.bt.BattleTaskSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(BTChannels.class)
public class BTMsgProcesser extends BaseMsgReceiver {
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Used only to render the task snapshot in the error log.
     */
    protected final Gson gson = new Gson();

    @Autowired
    private BTChannels btChannels;

    @Autowired
    private BattleTaskService battleTaskService;

    @Autowired
    private BattleTaskTemplateService battleTaskTemplateService;

    @Autowired
    private TemplateService templateService;

    @StreamListener(value = BTChannels.registerAndLoginInputForBT)
    public void receive(RegisterAndLoginSMO smo) {
        this.process(()->{
            // Messages with a zero globalId are dropped before any service call.
            if (smo.getGlobalId() == 0) {
                return;
            }
            // Only login actions lead to an update, and they pass an empty counter map, so no task
            // counters are added.
            if (smo.isByLoginAction()) {
                long globalId = smo.getGlobalId();
                // IdUtils splits the globalId into the member id and the channel constant that the
                // service needs.
                battleTaskService.updateBattleTask(IdUtils.memberId(globalId), IdUtils.channelConstant(globalId), Collections.emptyMap());
            }
        });
    }

    @StreamListener(value = BTChannels.ppbRoomForBT)
    public void receive(PPBRoomSMO smo) {
        this.process(()->{
            // Only battle-finish actions that carry a report are handled; other room messages are
            // ignored.
            if (smo.isBattleFinishAction()) {
                PPBBattleReportSMO battleReport = smo.getBattleReport();
                if (battleReport != null) {
                    // The report is keyed by globalId, and each player's own battle task counters
                    // are forwarded unchanged.
                    for (Map.Entry<Long, PPBPlayerReportSMO> entry : battleReport.getPlayersReports().entrySet()) {
                        long globalId = entry.getKey();
                        Map<Integer, Integer> battleTasks = entry.getValue().getBattleTasks();
                        battleTaskService.updateBattleTask(IdUtils.memberId(globalId), IdUtils.channelConstant(globalId), battleTasks);
                    }
                }
            }
        });
    }

    /**
     * Wraps the reward items and the random items from the display result in an SMO tagged
     * BATTLE_TASK_REWARD and publishes it; notify is passed through as given.
     */
    public void sendReward(Long globalId, RewardResult rewardResult, boolean notify) {
        BattleTaskRewardSMO smo = new BattleTaskRewardSMO();
        smo.setGlobalId(globalId);
        smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.BATTLE_TASK_REWARD.name(), rewardResult.getItems(), rewardResult.getItemDisplayResult().getRandomItems()));
        smo.setNotify(notify);
        btChannels.battleTaskReward().send(MessageBuilder.withPayload(smo).build());
    }

    public void battleTask(MemberBattleTask memberBattleTask, ChannelConstant channelConstant) {
        BattleTaskSMO smo = new BattleTaskSMO();
        // The outbound globalId is rebuilt from the member id and channel, the inverse of the
        // split done in the listeners.
        smo.setGlobalId(IdUtils.globalId(memberBattleTask.getId(), channelConstant));
        Map<String, Integer> progress = memberBattleTask.getProgress();
        // Progress becomes "id|value" pairs joined by "@", for example {"5":2,"9":0} gives
        // "5|2@9|0" in map iteration order; a null or empty map gives "".
        if (progress != null && !progress.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, Integer> entry : progress.entrySet()) {
                if (buffer.length() > 0) {
                    buffer.append("@");
                }
                String id = entry.getKey();
                int value = entry.getValue();
                buffer.append(id + "|" + value);
            }
            smo.setTasks(buffer.toString());
        }else {
            smo.setTasks("");
        }
        // The progress message is sent before the try block, so a failure while computing rewards
        // does not stop it.
        btChannels.battleTask().send(MessageBuilder.withPayload(smo).build());

        Map<String, Integer> taskSnapshot = memberBattleTask.getTaskSnapshot();
        // Any exception in the reward step is logged with the snapshot and swallowed, and then no
        // reward message is sent.
        try {
            if (taskSnapshot != null && !taskSnapshot.isEmpty()) {
                RewardResult rewardResult = new RewardResult();
                for (Map.Entry<String, Integer> entry : taskSnapshot.entrySet()) {
                    String taskId = entry.getKey();
                    int value = entry.getValue();
                    // A key that is not numeric makes Integer.valueOf throw, which ends up in the
                    // catch below.
                    BattleTaskTemplate battleTaskTemplate = battleTaskTemplateService.getBattleTaskTemplate(Integer.valueOf(taskId));
                    // Tasks without a template, and tasks the service does not report as complete,
                    // get no reward.
                    if (battleTaskTemplate == null) {
                        continue;
                    }
                    if (!battleTaskService.battleTaskIsComplete(taskId, value)) {
                        continue;
                    }
                    // Each completed task yields one locator of type 4 with amount 1 for the
                    // template's pack id.
                    UniformItemLocator uniformItemLocator = new UniformItemLocator();
                    uniformItemLocator.setType(4);
                    uniformItemLocator.setTypeId(battleTaskTemplate.getPackId());
                    uniformItemLocator.setAmount(1L);
                    rewardResult.getItems().add(uniformItemLocator);

                    ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uniformItemLocator, templateService.getiItemDisplayMap());
                    rewardResult.getItemDisplayResult().addResult(singleResult);
                }
                List<RewardVo> rewards = rewardResult.getItemDisplayResult().getRewards();
                // Rewards are recorded only when the display result produced any.
                if (rewards != null && !rewards.isEmpty()) {
                    battleTaskService.updateForReward(memberBattleTask, Utils.toJson(rewards));
                }
                // This is sent whenever the snapshot is non-empty, even when no task completed and
                // the item list is empty, and always with notify false.
                this.sendReward(smo.getGlobalId(), rewardResult, Boolean.FALSE);
            }
        } catch (Exception e) {
            logger.error("memberId:{} taskSnapshot:{} get battle task reward error", memberBattleTask.getId(), gson.toJson(taskSnapshot), e);
        }
    }
}
