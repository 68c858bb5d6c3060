/*
 * Receives recharge, rank-upgrade and register/login messages from the bound input channels and
 * turns each into an amount or level update on LevelRewardRechargeService. It also publishes on
 * the lrrReward output the reward grants that the service builds. Each listener runs its work
 * inside process from BaseMsgReceiver and skips null payloads. It also catches and logs any
 * exception from the service, so a failed update does not leave the listener as an exception.
 */
package com.mimetia.h5g.lrr.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.enums.DirectRechargeType;
import com.mimetia.h5g.lrr.service.LevelRewardRechargeService;
import com.mimetia.h5g.smo.lrr.LrrRewardSMO;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.members.MilitaryRankLevelUpgradeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

/**
 * 等级保底奖励充值消息处理
 *
 */
@EnableBinding(LevelRewardRechargeChannels.class)
public class LevelRewardRechargeProcessor extends BaseMsgReceiver {

	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private LevelRewardRechargeService levelRewardRechargeService;
	@Autowired
	private LevelRewardRechargeChannels levelRewardRechargeChannels;

	/**
	 * 统计充值信息
	 * @param mallDirectAmountSMO 直购充值数据传输对象
	 */
	@StreamListener(LevelRewardRechargeChannels.MALL_DIRECT_AMOUNT)
	public void receive(MallDirectAmountSMO mallDirectAmountSMO) {
		process(() -> {
			// Only direct purchases whose source is LEVEL_REWARD_RECHARGE count toward the
			// accumulated amount; any other direct purchase is ignored here.
			if (mallDirectAmountSMO != null
					&& DirectRechargeType.LEVEL_REWARD_RECHARGE.name().equals(mallDirectAmountSMO.getDirectSource())) {
				try {
					// 保底奖励充值
					levelRewardRechargeService.updateAmount(IdUtils.memberId(mallDirectAmountSMO.getGlobalId()),
							Double.valueOf(mallDirectAmountSMO.getAddAmount()));
				} catch (Exception e) {
					logger.error("update memberId:{} amount:{} failure", IdUtils.memberId(mallDirectAmountSMO.getGlobalId()),
							mallDirectAmountSMO.getAmount(), e);
				}
			}
		});
	}

	/**
	 * 军衔升级
	 * @param militaryRankLevelUpgradeSMO 数据传输对象
	 */
	@StreamListener(LevelRewardRechargeChannels.MILITARY_RANK_LEVEL_UPGRADE)
	public void receive(MilitaryRankLevelUpgradeSMO militaryRankLevelUpgradeSMO) {
		process(() -> {
			if (militaryRankLevelUpgradeSMO != null) {

				try {
					// The message carries a global id, so it is converted to the member id that
					// keys the stored record; the new level replaces the stored one.
					levelRewardRechargeService.updateLv(IdUtils.memberId(militaryRankLevelUpgradeSMO.getGlobalId()),
							militaryRankLevelUpgradeSMO.getNewLv());
				} catch (Exception e) {
					logger.error("update memberId:{} lv:{} failure", IdUtils.memberId(militaryRankLevelUpgradeSMO.getGlobalId()),
							militaryRankLevelUpgradeSMO.getNewLv(), e);
				}
			}
		});
	}

	/**
	 * 账号注册登陆
	 * @param registerAndLoginSMO 注册登陆传输对象
	 */
	@StreamListener(LevelRewardRechargeChannels.REGISTER_AND_LOGIN_INPUT_FOR_LRR)
	public void receive(RegisterAndLoginSMO registerAndLoginSMO) {
		process(() -> {
			if (registerAndLoginSMO != null) {
				// A reported level of 0 is stored as 1, the same level a newly created record
				// starts with; for example 0 becomes 1 and 7 stays 7.
				int lv = registerAndLoginSMO.getLevel() == 0 ? 1 : registerAndLoginSMO.getLevel();
				try {
					// This payload already supplies a member id, so no global-id conversion is
					// made.
					levelRewardRechargeService.updateLv(registerAndLoginSMO.getMemberId(), lv);
				} catch (Exception e) {
					logger.error("update memberId:{} lv:{} failure", registerAndLoginSMO.getMemberId(), lv, e);
				}
			}
		});

	}

	/**
	 * 处理保底奖励发放
	 *
	 */
	public void lrrReward(LrrRewardSMO lrrRewardSMO) {
		// Wraps the reward payload in a message and sends it on the lrrReward output;
		// LevelRewardRechargeService.takeReward calls this after it records the claim.
		levelRewardRechargeChannels.lrrReward().send(MessageBuilder.withPayload(lrrRewardSMO).build());
	}
}
