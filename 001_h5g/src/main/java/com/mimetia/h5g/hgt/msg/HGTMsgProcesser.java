/*
 * Connects broker messages to the hunting ground task services. Login events sync a player's
 * tasks, and battle reports feed each player's task counts, bounty data and first-win flag into
 * updateTask. Offline bounty status clears the bounty and resyncs tasks. Each listener body runs
 * inside the inherited process wrapper. The outbound helpers wrap mail, reward and task payloads
 * in messages and send them on the bound output channels. sendTask first flattens its map into a
 * string.
 */
package com.mimetia.h5g.hgt.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskService;
import com.mimetia.h5g.hgt.service.HuntingGroundTaskTemplateService;
import com.mimetia.h5g.smo.athletic.battle.BattlePlayerReportSMO;
import com.mimetia.h5g.smo.athletic.battle.BattleReportSMO;
import com.mimetia.h5g.smo.hgt.HGTMailSMO;
import com.mimetia.h5g.smo.hgt.HGTRewardSMO;
import com.mimetia.h5g.smo.hgt.HGTaskSMO;
import com.mimetia.h5g.smo.htg.HTGBountyStatusSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(HGTChannels.class)
public class HGTMsgProcesser extends BaseMsgReceiver {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	protected final Gson gson = new Gson();

	
	@Autowired
	private HGTChannels channels;

	@Autowired
	private HuntingGroundTaskService huntingGroundTaskService;

	@Autowired
	private HuntingGroundTaskTemplateService huntingGroundTaskTemplateService;

	@StreamListener(HGTChannels.registerAndLoginInputForHGT)
	public void receive(RegisterAndLoginSMO smo) {
		process(() -> {
			// Only login actions with a non-zero global id start a sync; every other event is
			// dropped without effect.
			if (smo.getGlobalId() != 0 && smo.isByLoginAction() == true) {
				// 保证在玩家登陆初始化，提前初始化好玩家的任务数据
				huntingGroundTaskService.synTask(smo.getGlobalId());
			}
		});
	}

	@StreamListener(HGTChannels.mainLevelsTask)
	public void receive(HTGTaskSMO smo) {
		process(() -> {
			BattleReportSMO battleReport = smo.getBattleReport();
			Map<Long, Boolean> firstWinRewards = smo.getFirstWinRewards();
			// Null maps become empty maps, so the lookups and the JSON logging below never see
			// null. A player missing from firstWinRewards counts as having no first-win box.
			firstWinRewards = firstWinRewards == null ? new HashMap<Long, Boolean>() : firstWinRewards;

			int mission = smo.getMission();
			if (battleReport != null) {
				// Each player report is handled on its own, with the mission and update time
				// shared from the message.
				for (BattlePlayerReportSMO battlePlayerReportSMO : battleReport.getPlayersReports()) {

					long globalId = battlePlayerReportSMO.getGlobalId();
					Map<Integer, Integer> battleTasks = battlePlayerReportSMO.getBattleTasks();
					battleTasks = battleTasks == null ? new HashMap<Integer, Integer>() : battleTasks;

					// 赏金积分。
					int bountyIntegral = battlePlayerReportSMO.getBountyIntegral();
					int bountyDebuffSize = battlePlayerReportSMO.getBountyDebuffSize();
					Map<String, Integer> bountyPacks = battlePlayerReportSMO.getBountyPacks();
					bountyPacks = bountyPacks == null ? new HashMap<String, Integer>() : bountyPacks;
					// 非赏金战斗时为 -1
					bountyDebuffSize = smo.isBounty() ? bountyDebuffSize : -1;

					boolean isFirstWinTreasureBox = firstWinRewards.getOrDefault(battlePlayerReportSMO.getGlobalId(), false);
					logger.info(
							"receive HTGTaskSMO globalId:{} memberId:{} updateTime:{} mission:{} isFirstWinTreasureBox:{} tasks:{} ",
							battlePlayerReportSMO.getGlobalId(), IdUtils.memberId(globalId), smo.getUpdateTime(), mission, isFirstWinTreasureBox, gson.toJson(battleTasks));
					// The update time comes from the message, not the local clock.
					huntingGroundTaskService.updateTask(globalId, mission, battleTasks, isFirstWinTreasureBox, bountyIntegral, bountyDebuffSize, bountyPacks,
							smo.getUpdateTime());
				}
			}
		});
	}

	@StreamListener(HGTChannels.bountyStatus)
	public void receive(HTGBountyStatusSMO smo) {
		// Online notifications return before reaching process, so only an offline status clears
		// the bounty and syncs tasks.
		if (smo.isOnline()) {
			return;
		}
		process(() -> {
			// 清除赏金并同步任务
			huntingGroundTaskService.clearBountyAndSyncTasks(smo.getGlobalId());
		});
	}

	public void hgtMail(HGTMailSMO smo) {
		channels.hgtMail().send(MessageBuilder.withPayload(smo).build());
	}

	public void sendReward(HGTRewardSMO smo) {
		channels.hgtReward().send(MessageBuilder.withPayload(smo).build());
	}

	/**
	 * Encodes pending as id|value pairs joined by @, in the map's iteration order. It skips ids
	 * that the template service marks as mission lobby tasks. For example, {3=5, 7=1} with 7 a
	 * lobby task sends "3|5". A null or empty map, or one holding only lobby tasks, sends an empty
	 * string.
	 */
	public void sendTask(Long memberId, Map<Integer, Integer> pending) {
		HGTaskSMO smo = new HGTaskSMO();
		smo.setMemberId(memberId);
		if (pending != null && !pending.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			for (Map.Entry<Integer, Integer> entry : pending.entrySet()) {
				Integer id = entry.getKey();
				int value = entry.getValue();
				if (huntingGroundTaskTemplateService.isMissionLobbyTask(id)) {
					// 排除主关任务
					continue;
				}
				// The separator goes before every kept pair except the first, so skipped lobby
				// tasks leave no leading or doubled @.
				if (buffer.length() > 0) {
					buffer.append("@");
				}
				buffer.append(id + "|" + value);
			}
			smo.setTasks(buffer.toString());
		} else {
			smo.setTasks("");
		}

		channels.hgTask().send(MessageBuilder.withPayload(smo).build());
	}

}
