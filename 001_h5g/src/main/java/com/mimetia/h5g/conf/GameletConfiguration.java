/*
 * Holds the settings Spring Boot binds from properties under the gamelet prefix: a channel string
 * and a ladder address, each read and written through plain accessors.
 */
package com.mimetia.h5g.conf;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "gamelet")
public class GameletConfiguration {
	private String channel;
	private String ladderAddress;
	
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getLadderAddress() {
		return ladderAddress;
	}
	public void setLadderAddress(String ladderAddress) {
		this.ladderAddress = ladderAddress;
	}
	
}
