/*
 * Consumes game events from the bound input channels and turns them into task-progress UserActions
 * for RoadToGloryService. It also publishes reward and incentive messages on the output channels.
 * Each listener runs its work inside the inherited process wrapper and catches and logs any
 * exception rather than rethrowing it. Event listeners first call roadToGloryFinished, so members
 * without an active road are ignored. takeReward and roadToGloryIncentive are called directly and
 * resolve item display data through ItemDisplayService using the template service's display map.
 */
package com.mimetia.h5g.rtg.msg;

import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.StringUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rtg.aggr.LevelReward;
import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;
import com.mimetia.h5g.rtg.aggr.RoadToGloryOrderRewardsBean;
import com.mimetia.h5g.rtg.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.rtg.service.RoadToGloryService;
import com.mimetia.h5g.smo.athletic.ppb.PPBBattleReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBPlayerReportSMO;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.statistics.MemberDayOnlineStatSMO;
import com.mimetia.h5g.smo.task.TakeTaskRewardSMO;
import com.mimetia.h5g.smo.ww.RTGIncentiveSMO;
import com.mimetia.h5g.smo.ww.RTGRewardsSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.aggr.IncentiveActionType;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(RTGChannels.class)
public class RTGMsgProcesser extends BaseMsgReceiver {

	private static final Logger logger = LoggerFactory.getLogger(RTGMsgProcesser.class);

	@Autowired
	private RoadToGloryService roadToGloryService;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private RTGChannels rtgChannels;

	@StreamListener(RTGChannels.registerAndLoginInputForRTG)
	public void receive(RegisterAndLoginSMO smo) {
		this.process(() -> {
			try {
				// Only login actions matter: a member without a record has the road started, and
				// an existing record is checked for completion.
				if (smo.isByLoginAction()) {
					if (roadToGloryService.findMemberRoadToGlory(smo.getMemberId()) == null) {
						roadToGloryService.startRoadToGlory(smo.getMemberId());
					} else {
						roadToGloryService.checkAndFinishRoadToGlory(smo.getMemberId());
					}
				}
			} catch (Exception e) {
				logger.error("receive error", e);
			}
		});
	}

	/**
	 * A member with no record counts as finished, so the listeners below skip members who never
	 * started. Only a record whose isFinished is false lets events through.
	 */
	public boolean roadToGloryFinished(Long memberId) {
		MemberRoadToGlory memberRoadToGlory = roadToGloryService.findMemberRoadToGlory(memberId);
		if (memberRoadToGlory == null) {
			return true;
		} else {
			return memberRoadToGlory.isFinished();
		}
	}

	@StreamListener(RTGChannels.weaponWorkshopForRtg)
	public void receive(WeaponWorkshopSMO smo) {
		this.process(() -> {
			try {
				// The global id is converted to a member id for the lookup, and the same
				// conversion is repeated when building the action.
				if (roadToGloryFinished(IdUtils.memberId(smo.getGlobalId()))) {
					return;
				}
				// Only a level gained by composing counts, and the new level travels as integer
				// content.
				if (smo.isNewLevelByCompose()) {
					roadToGloryService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()),
							TaskAwareUserActionType.workshopUpgrade, new IntegerUserActionContent(smo.getLevel()),
							System.currentTimeMillis()));
				}
			} catch (Exception e) {
				logger.error("receive error", e);
			}
		});
	}

	@StreamListener(RTGChannels.memberDayOnlineStat)
	public void receive(MemberDayOnlineStatSMO smo) {
		// 在线统计消息暂不处理
	}

	@StreamListener(RTGChannels.takeTaskReward)
	public void receive(TakeTaskRewardSMO smo) {
		this.process(() -> {
			try {
				if (roadToGloryFinished(IdUtils.memberId(smo.getGlobalId()))) {
					return;
				}
				// Task category 1 maps to a daily-task action and 2 to a growth-task action, both
				// with null content. Any other value produces no action.
				if (smo.getTaskDisCat() == 1) {
					roadToGloryService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()),
							TaskAwareUserActionType.dailyTaskTakeReward, null, System.currentTimeMillis()));
				} else if (smo.getTaskDisCat() == 2) {
					roadToGloryService.updateTasksByUserAction(new UserAction(IdUtils.memberId(smo.getGlobalId()),
							TaskAwareUserActionType.growTaskTakeReward, null, System.currentTimeMillis()));
				}
			} catch (Exception e) {
				logger.error("receive error", e);
			}
		});
	}

	@StreamListener(RTGChannels.ppbRoom)
	public void receive(PPBRoomSMO smo) {
		this.process(() -> {
			try {
				if (smo.isBattleFinishAction()) {
					PPBBattleReportSMO battleReport = smo.getBattleReport();
					if (battleReport != null) {
						// Each player is handled separately, and continue skips finished players
						// so the rest are still processed. Every other player gets a
						// completePVPBattle action with the room type. Kill and win actions follow
						// only when that player's report shows kills or a win.
						for (long palyerId : smo.getAllPlayerIds()) {
							if (roadToGloryFinished(IdUtils.memberId(palyerId))) {
								continue;
							}
							PPBPlayerReportSMO playerReport = battleReport.getPlayerReport(palyerId);
							roadToGloryService.updateTasksByUserAction(
									new UserAction(IdUtils.memberId(palyerId), TaskAwareUserActionType.completePVPBattle,
											new StringUserActionContent(smo.getRoomType()), System.currentTimeMillis()));
							if (playerReport.getKillCount() > 0) {
								// The kill count goes with the room type as parametric content;
								// for example, 3 kills become {roomType, 3}.
								roadToGloryService.updateTasksByUserAction(new UserAction(IdUtils.memberId(palyerId),
										TaskAwareUserActionType.killInPVPBattle,
										new ParametricUserActionContent(
												new Object[] { smo.getRoomType(), playerReport.getKillCount() }),
										System.currentTimeMillis()));
							}
							if (playerReport.isWin()) {
								roadToGloryService.updateTasksByUserAction(
										new UserAction(IdUtils.memberId(palyerId), TaskAwareUserActionType.winPVPBattle,
												new StringUserActionContent(smo.getRoomType()),
												System.currentTimeMillis()));
							}
						}
					}
				}
			} catch (Exception e) {
				logger.error("receive error", e);
			}
		});
	}

	/**
	 * Builds a one-item locator from the level reward and resolves it against the template display
	 * map. It then sends the locator list plus the resolved random items on the rewards channel
	 * and returns the resolved rewards to the caller. A null reward sends nothing and returns
	 * null.
	 */
	public List<RewardVo> takeReward(Long globalId, LevelReward reward) {
		if (reward != null) {
			RTGRewardsSMO smo = new RTGRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);

			// resolve item display info
			List<UniformItemLocator> allItems = new ArrayList<UniformItemLocator>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(reward.getType());
			uil.setTypeId(reward.getItemId());
			uil.setAmount(reward.getNum());
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
					templateService.getiItemDisplayMap());

			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.RTG_TAKE_REWARD.name(), allItems,
					singleResult.getRandomItems()));
			rtgChannels.rtgRewards().send(MessageBuilder.withPayload(smo).build());
			return singleResult.getRewards();
		}
		return null;
	}

	public IncentiveBean roadToGloryIncentive(long globalId, LevelReward reward) {
		// Only non-null rewards flagged as incentive produce a bean; otherwise null is returned
		// and nothing is sent.
		if (null != reward && reward.isIncentive()) {
			IncentiveBean bean = new IncentiveBean();
			bean.setType(IncentiveActionType.ad.name());
			// A random UUID order id is generated here and copied into the outgoing message, so
			// the message and the returned bean share one order id.
			bean.setOrderId(UUID.randomUUID().toString());

			RTGIncentiveSMO smo = new RTGIncentiveSMO();
			smo.setGlobalId(globalId);
			smo.setIncentiveOrderId(bean.getOrderId());
			smo.setActionType(bean.getType());
			smo.setIncentiveType(reward.getIncentiveType());
			smo.setIncentiveTid(reward.getIncentiveTid());
			smo.setIncentiveNum(reward.getIncentiveNum());

			// The message is sent before display resolution, so an exception thrown while
			// resolving display comes after the send.
			rtgChannels.rtgIncentive().send(MessageBuilder.withPayload(smo).build());

			// resolve item display info
			ItemDisplayResult displayResult = ItemDisplayService.resolveItemDisplay(
					new UniformItemLocator(reward.getIncentiveType(), reward.getIncentiveTid(),
							reward.getIncentiveNum(), true),
					templateService.getiItemDisplayMap());
			// 激励预生成奖励
			RoadToGloryOrderRewardsBean orderRewardsBean = new RoadToGloryOrderRewardsBean(displayResult.getRewards());
			// Rewards resolved with the locator's boolean flag set to true are attached to the
			// returned bean as order rewards.
			bean.setOrderRewards(orderRewardsBean);
			return bean;
		}
		return null;
	}

	@StreamListener(RTGChannels.incentiveOrderForRTG)
	public void receive(IncentiveOrderSMO smo) {
		this.process(() -> {
			try {
				// valueOf throws for an unknown reward type string, and the catch below logs it,
				// so such orders produce no message.
				IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
				if (IncentiveRewardType.rtgIncentiveReward.equals(rewardType)) {
					// Parameters are read by position as type, template id and amount; for example
					// ["1","2","3"] gives type 1, tid 2 and amount 3. Fewer than three entries or
					// non-numeric text throws, and the catch below logs it.
					int incentiveType = Integer.parseInt(smo.getRewardParameters().get(0));
					int incentiveTid = Integer.parseInt(smo.getRewardParameters().get(1));
					int incentiveNum = Integer.parseInt(smo.getRewardParameters().get(2));

					// The locator is built the same way as in roadToGloryIncentive, from type,
					// tid, amount and true.
					UniformItemLocator uil = new UniformItemLocator(incentiveType, incentiveTid, incentiveNum, true);
					// resolve item display info
					ItemDisplayResult displayResult = ItemDisplayService.resolveItemDisplay(uil,
							templateService.getiItemDisplayMap());

					RTGRewardsSMO rewardSmo = new RTGRewardsSMO();
					rewardSmo.setByIncentiveRewardAction(true);
					rewardSmo.setGlobalId(smo.getGlobalId());

					rewardSmo.setUniformItemResultSMO(new UniformItemResultSMO(
							UniformItemSource.RTG_INCENTIVE_REWARD.name(), Collections.singletonList(uil),
							displayResult.getRandomItems()));

					// Unlike takeReward, nothing is returned; the reward leaves only through the
					// rewards channel, flagged as an incentive reward action.
					rtgChannels.rtgRewards().send(MessageBuilder.withPayload(rewardSmo).build());
				}
			} catch (Exception e) {
				logger.error("receive incentiveOrderForRTG IncentiveOrderSMO faild:", e);
			}
		});
	}
}
