/*
 * Connects the invite-for-money service to the message bus in both directions. Incoming invite and
 * invited-member-update events are passed to InviteForMoneyService inside the base receiver's
 * process wrapper, and their failures are logged and swallowed. Going the other way, the service
 * calls takeReward or takeRewardForChar after it has granted a reward. Each of these wraps the
 * single Reward in an item locator and resolves its display against the template service's item
 * display map. It then publishes a reward message on the ifmRewards channel and returns the
 * resolved rewards to the caller.
 */
package com.mimetia.h5g.ifm.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.ifm.aggr.Reward;
import com.mimetia.h5g.ifm.service.InviteForMoneyService;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.statistics.InvitedMemberUpdateSMO;
import com.mimetia.h5g.smo.statistics.MemberInviteSMO;
import com.mimetia.h5g.smo.ww.IFCRewardsSMO;
import com.mimetia.h5g.smo.ww.IFMRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(IFMChannels.class)
public class IFMProcesser extends BaseMsgReceiver {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private InviteForMoneyService inviteForCharService;
	@Autowired
	private IFMChannels ifmChannels;
	@Autowired
	private TemplateService templateService;

	@StreamListener(IFMChannels.memberInviteForIFM)
	public void receive(MemberInviteSMO smo) {
		process(() -> {
			// Exceptions are caught here and only logged, so they never propagate out of the
			// lambda.
			try {
				inviteForCharService.inviteSuccess(smo.getInviterId(), smo.getInvitedId());
			} catch (Exception e) {
				logger.error("receive MemberInviteSMO faild:", e);
			}
		});
	}

	@StreamListener(IFMChannels.invitedMemberUpdateForIFM)
	public void receive(InvitedMemberUpdateSMO smo) {
		process(() -> {
			try {
				inviteForCharService.updateInvitedMember(smo.getInviterId(), smo.getInvitedId(), smo.getAvatar());
			} catch (Exception e) {
				logger.error("receive InvitedMemberUpdateSMO faild:", e);
			}
		});
	}

	/**
	 * 领取奖励
	 * 
	 * @param globalId
	 * @param reward
	 * @return
	 */
	public List<RewardVo> takeReward(Long globalId, Reward reward) {
		// A null reward means nothing was granted: no message is sent and null is returned, which
		// the service passes straight back to its own caller.
		if (reward != null) {
			IFMRewardsSMO smo = new IFMRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);

			// The list holds just this one locator, and it becomes the item list of the outgoing
			// message.
			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(reward.getType());
			uil.setTypeId(reward.getItemId());
			uil.setAmount(reward.getNum());

			// Resolution supplies both the random items carried in the message and the displayable
			// rewards returned to the caller.
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
					templateService.getiItemDisplayMap());
			// 领取奖励的来源为IFM_TAKE_REWARD
			smo.setUniformItemResultSMO(
					new UniformItemResultSMO(UniformItemSource.IFM_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));

			// The send comes after display resolution, so if resolveItemDisplay throws, no reward
			// message is published.
			ifmChannels.ifmRewards().send(MessageBuilder.withPayload(smo).build());
			return singleResult.getRewards();
		}
		return null;
	}

	/**
	 * 领取奖励
	 * 
	 * @param globalId
	 * @param reward
	 * @return
	 */
	public List<RewardVo> takeRewardForChar(Long globalId, Reward reward) {
		// Same flow as takeReward, but it builds an IFCRewardsSMO. The item source stays
		// IFM_TAKE_REWARD.
		if (reward != null) {
			IFCRewardsSMO smo = new IFCRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);

			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(reward.getType());
			uil.setTypeId(reward.getItemId());
			uil.setAmount(reward.getNum());

			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil,
					templateService.getiItemDisplayMap());
			// 领取奖励的来源为IFM_TAKE_REWARD
			smo.setUniformItemResultSMO(
					new UniformItemResultSMO(UniformItemSource.IFM_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));

			ifmChannels.ifmRewards().send(MessageBuilder.withPayload(smo).build());
			return singleResult.getRewards();
		}
		return null;
	}

}
