/*
 * Declares two Spring Cloud Stream output channels, one for CSI rewards and one for second-battle
 * rewards.
 */
package com.mimetia.h5g.csi.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface CSIChannels {
	@Output
	MessageChannel csiRewards();
	@Output
	MessageChannel secondBattleRewards();
}
