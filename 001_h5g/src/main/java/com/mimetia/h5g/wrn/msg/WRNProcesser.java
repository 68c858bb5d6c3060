/*
 * Connects weapon renewal to the message bus by consuming team member updates and incentive order
 * results and publishing renewal requests. Team member data is saved straight into pack weapon
 * info. Incentive orders update the member's received-weapon record. The service layer calls
 * weaponRenew after creating an ad renewal order, and this sends the request on the outbound
 * channel.
 */
package com.mimetia.h5g.wrn.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.team.TeamMemberInfoSMO;
import com.mimetia.h5g.smo.wrn.PackWeaponInfoRenewSMO;
import com.mimetia.h5g.wrn.dao.PackWeaponInfoDao;
import com.mimetia.h5g.wrn.dao.PackWeaponReceiveInfoDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(WRNChannels.class)
public class WRNProcesser extends BaseMsgReceiver  {

	private static final Logger logger = LoggerFactory.getLogger(WRNProcesser.class);
	@Autowired
	private WRNChannels wrnChannels;
	
	@Autowired
	private PackWeaponInfoDao packWeaponInfoDao;
	
	@Autowired
	private PackWeaponReceiveInfoDao packWeaponReceiveInfoDao;
	
	@StreamListener(WRNChannels.SYN_TEAM_MEMBER_INFO)
	public void synTeamMemberInfo(TeamMemberInfoSMO smo) {
		packWeaponInfoDao.savePackWeaponInfo(smo);
	}
	
	@StreamListener(WRNChannels.incentiveOrderForWRN)
	public void receive(IncentiveOrderSMO smo) {
		process(() -> {
			try {
				// Only the second reward parameter is used, so at least two entries are needed; a
				// null or shorter list leaves the record untouched.
				if(	smo.getRewardParameters() != null  && smo.getRewardParameters().size() > 1) {
					packWeaponReceiveInfoDao.receive(IdUtils.memberId(smo.getGlobalId()), smo.getRewardParameters().get(1));
				}
			}catch(Exception e) {
				// Failures are logged and swallowed inside the task, so a bad order is not
				// rethrown from the listener.
				logger.error("receive IncentiveOrderSMO faild:",e);
			}
		});
	}
	
	
	public boolean weaponRenew(long globalId, String orderId, int weaponId, String weaponCode, long time) {
		PackWeaponInfoRenewSMO smo = new PackWeaponInfoRenewSMO();
		smo.setGlobalId(globalId);
		smo.setActionType("ad");
		smo.setOrderId(orderId);
		smo.setWeaponId(weaponId);
		smo.setWeaponCode(weaponCode);
		smo.setTime(time);
		// Returns whether the channel accepted the message; the caller in PackWeaponInfoService
		// ignores this value.
		return wrnChannels.weaponRenew().send(MessageBuilder.withPayload(smo).build());
	}
}
