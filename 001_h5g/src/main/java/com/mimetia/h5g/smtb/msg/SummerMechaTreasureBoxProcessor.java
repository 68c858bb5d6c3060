/*
 * Publishes treasure-box rewards by wrapping each SMTBRewardSMO as a message payload and sending
 * it on the smtbReward output channel, which is bound through @EnableBinding.
 */
package com.mimetia.h5g.smtb.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.smo.smtb.SMTBRewardSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(value=SummerMechaTreasureBoxChannels.class)
public class SummerMechaTreasureBoxProcessor extends BaseMsgReceiver {
	
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private SummerMechaTreasureBoxChannels summerMechaTreasureBoxChannels;
	
	public void smtbReward(SMTBRewardSMO smo) {
		// Builds a message whose only content is the SMO payload, with no extra headers.
		summerMechaTreasureBoxChannels.smtbReward().send(MessageBuilder.withPayload(smo).build());
	}
	
}
