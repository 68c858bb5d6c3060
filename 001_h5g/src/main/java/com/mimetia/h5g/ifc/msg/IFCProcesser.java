/*
 * Bridges messaging and the invite-for-character service. Incoming invite and
 * invited-member-update events are passed to the service. Reward claims come back the other way:
 * the service calls in with a granted reward, and this class publishes it on the outbound reward
 * channel and returns the display rewards. The two take methods run identical steps and tag the
 * message with the same source.
 */
package com.mimetia.h5g.ifc.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.ifc.aggr.Reward;
import com.mimetia.h5g.ifc.service.InviteForCharService;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.statistics.InvitedMemberUpdateSMO;
import com.mimetia.h5g.smo.statistics.MemberInviteSMO;
import com.mimetia.h5g.smo.ww.IFCRewardsSMO;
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

@EnableBinding(IFCChannels.class)
public class IFCProcesser extends BaseMsgReceiver {

	private static final Logger logger = LoggerFactory.getLogger(IFCProcesser.class);

	@Autowired
	private InviteForCharService inviteForCharService;

	@Autowired
	private IFCChannels ifcChannels;

	@Autowired
	private TemplateService templateService;

	/**
	 * Handles the event sent when an invite succeeds, and passes the inviter and invited ids to
	 * the service.
	 */
	@StreamListener(IFCChannels.memberInvite)
	public void receive(MemberInviteSMO smo) {
		process(() -> {
			// Failures are logged and swallowed inside the task, so an exception never escapes to
			// the wrapping process call.
			try {
				inviteForCharService.inviteSuccess(smo.getInviterId(), smo.getInvitedId());
			} catch (Exception e) {
				logger.error("receive MemberInviteSMO faild:", e);
			}
		});
	}

	/**
	 * Handles updates to an invited member, which so far only carry a new avatar.
	 */
	@StreamListener(IFCChannels.invitedMemberUpdate)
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
	 * Turns one granted reward into a single-item locator, resolves how it displays, publishes the
	 * reward message and returns the display rewards. A null reward publishes nothing and returns
	 * null.
	 */
	public List<RewardVo> takeReward(Long globalId, Reward reward) {
		if (reward != null) {
			// 发奖赏
			IFCRewardsSMO smo = new IFCRewardsSMO();
			// Marks the message as coming from an explicit take action.
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);
			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(reward.getType());
			uil.setTypeId(reward.getItemId());
			uil.setAmount(reward.getNum());
			// The locator is resolved against the item display map held by the template service;
			// the result gives both the rewards returned and the random items sent.
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.IFC_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));
			// The message is sent before returning, so the reward goes out even if the caller
			// ignores the returned list.
			ifcChannels.ifcRewards().send(MessageBuilder.withPayload(smo).build());

			return singleResult.getRewards();
		}
		return null;
	}

	/**
	 * Grants the character reward with the same steps as takeReward. It also uses the
	 * IFC_TAKE_REWARD source, so consumers cannot tell the two apart by source.
	 */
	public List<RewardVo> takeRewardForChar(Long globalId, Reward reward) {
		if (reward != null) {
			// 发奖赏
			IFCRewardsSMO smo = new IFCRewardsSMO();
			smo.setByTakeRewardAction(true);
			smo.setGlobalId(globalId);
			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(reward.getType());
			uil.setTypeId(reward.getItemId());
			uil.setAmount(reward.getNum());
			ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.IFC_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));
			ifcChannels.ifcRewards().send(MessageBuilder.withPayload(smo).build());

			return singleResult.getRewards();
		}
		return null;
	}

}
