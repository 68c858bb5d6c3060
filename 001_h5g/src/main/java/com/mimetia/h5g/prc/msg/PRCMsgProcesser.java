/*
 * Listens on the register-and-login channel. For login events with a nonzero global id, it
 * refreshes that member's popup counters, so a daily reset or a template change is already stored
 * before the client asks.
 */
package com.mimetia.h5g.prc.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.prc.service.PopupRuleCountService;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;

@EnableBinding(PRCChannels.class)
public class PRCMsgProcesser extends BaseMsgReceiver {
	
	@Autowired
	private PopupRuleCountService popupRuleCountService;
	
	@StreamListener(PRCChannels.registerAndLoginInputForPRC)
	public void receive(RegisterAndLoginSMO smo) {
		process(() -> {
			if (smo.getGlobalId() != 0L && smo.isByLoginAction()) {
				popupRuleCountService.updateAndGet(IdUtils.memberId(Long.valueOf(smo.getGlobalId())));
			}
		});
	}
}
