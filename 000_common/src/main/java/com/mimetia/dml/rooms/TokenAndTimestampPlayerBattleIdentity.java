/*
 * Battle identity made of a token and a timestamp, both strings kept exactly as given and never
 * changed.
 */
package com.mimetia.dml.rooms;

public class TokenAndTimestampPlayerBattleIdentity implements PlayerBattleIdentity {

	private final String token;

	private final String timestamp;

	public TokenAndTimestampPlayerBattleIdentity(String token, String timestamp) {
		this.token = token;
		this.timestamp = timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getTimestamp() {
		return timestamp;
	}

}
