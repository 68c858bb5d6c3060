/*
 * Receives hint-related events from other modules on the MahMsgChannels inputs. Each handler
 * forwards the member id and counts to the matching MemberActionHintsService update method, and
 * every call runs through the inherited process helper. Spring picks a handler by channel name, so
 * there is one overloaded receive per payload type. sendMemberStateUpdated publishes the outbound
 * notice that a member's action hints have changed.
 */
package com.mimetia.h5g.mah.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.mah.service.MemberActionHintsService;
import com.mimetia.h5g.smo.aml.ActiveMemberLoginSignInRewardSMO;
import com.mimetia.h5g.smo.friend.FriendHintsSMO;
import com.mimetia.h5g.smo.gamelet.MemberAdVipSMO;
import com.mimetia.h5g.smo.mails.MailHintsSMO;
import com.mimetia.h5g.smo.mc.MonthlyCardHintSMO;
import com.mimetia.h5g.smo.state.MemberStateUpdatedSMO;
import com.mimetia.h5g.smo.state.StateTypes;
import com.mimetia.h5g.smo.ww.FSSMemberSeasonsSMO;
import com.mimetia.h5g.smo.ww.FSSTasksSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(MahMsgChannels.class)
public class MahMsgProcesser extends BaseMsgReceiver {
    private static final Logger logger = LoggerFactory.getLogger(BaseMsgReceiver.class);
	@Autowired
	private MahMsgChannels msgChannels;
	@Autowired
	private MemberActionHintsService memberActionHintsService;
	
	@StreamListener(MahMsgChannels.activeMemberLoginRewardForMAH)
	public void receive(ActiveMemberLoginSignInRewardSMO smo) {
		// The login reward payload's receive count becomes the new hint count for that member.
		process(()->memberActionHintsService.updateMemberActionHintsForActiveMemberLogin(smo.getMemberId(), smo.getReceiveCount()));
	}
	
	@StreamListener(MahMsgChannels.mailUnreadForMAH)
	public void receive(MailHintsSMO smo) {
		process(()->memberActionHintsService.updateMemberActionHintsForMailReceive(smo.getMemberId(), smo.getUnreadCount()));
	}
	
	@StreamListener(MahMsgChannels.memberAdVipForMAH)
	public void receive(MemberAdVipSMO smo) {
		process(()->{
			// A positive getPdd value ends the handler before any service call, so such ad VIP
			// events leave the hints unchanged.
			if(smo.getPdd()>0) {
				return;
			}
			// Passes two separate counts, the reward levels still to take and the daily level
			// rewards, in a single service call.
			memberActionHintsService.updateMemberActionHintsForAdVip(smo.getMemberId(), 
					smo.getToTakeRewardLevelsCount(), smo.getDailyLevelRewardsCount());
		});
	}
	
	@StreamListener(MahMsgChannels.friendshipForMAH)
	public void receive(FriendHintsSMO smo) {
		process(()->memberActionHintsService.updateMemberActionHintsForFriendship(smo.getMemberId(), smo.getCount()));
	}
	
	@StreamListener(MahMsgChannels.monthlyCardForMAH)
	public void receive(MonthlyCardHintSMO smo) {
		process(()->memberActionHintsService.updateMemberActionHintsForMonthlyCard(smo.getMemberId(), smo.getCount()));
	}

	/**
	 * Builds a MemberStateUpdatedSMO whose stateTypes is the name of StateTypes.memberActionHints,
	 * sends it on the memberStateUpdated output channel, and then logs the member id and state
	 * type.
	 */
	public void sendMemberStateUpdated(Long memberId) {
		MemberStateUpdatedSMO smo = new MemberStateUpdatedSMO();
		smo.setMemberId(memberId);
		smo.setStateTypes(StateTypes.memberActionHints.name());
		msgChannels.memberStateUpdated().send(MessageBuilder.withPayload(smo).build());
        logger.info("sendMemberStateUpdated:memberId={}, StateTypes={}",
                memberId, smo.getStateTypes());

	}

	@StreamListener(MahMsgChannels.updateFSSTasksForMAH)
	public void receive(FSSTasksSMO smo) {
		// Uses the count of FSS tasks whose rewards are still waiting to be taken.
		process(() -> memberActionHintsService.updateMemberActionHintsForFSSTasks(
				smo.getMemberId(), smo.getToTakeRewardTaskCount()));
	}

	@StreamListener(MahMsgChannels.fssMemberSeasonsForMAH)
	public void receive(FSSMemberSeasonsSMO smo) {
		// Uses the count of FSS season level rewards still waiting to be taken.
		process(() -> memberActionHintsService.updateMemberActionHintsForFSSRewards(
					smo.getMemberId(), smo.getToTakeLevelRewardCount()));
	}

}
