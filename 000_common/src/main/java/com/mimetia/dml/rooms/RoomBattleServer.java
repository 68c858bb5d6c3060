/*
 * Immutable record of a room's battle server: its IP and port, a TCP proxy domain with a client
 * port, and a type string, all fixed at construction.
 */
package com.mimetia.dml.rooms;

public class RoomBattleServer {

	/**
	 * Stored with the rest but has no getter in this class.
	 */
	private final String id;

	private final String battleServerIP;

	private final int battleServerPort;

	private final String battleTcpProxyDomain;

	private final int battleTcpClientPort;

	private final String battleType;

	/**
	 * Arguments are stored as given, with no checks on nulls or port ranges.
	 */
	public RoomBattleServer(String id, String battleServerIP, int battleServerPort, String battleTcpProxyDomain,
			int battleTcpClientPort, String battleType) {
		this.id = id;
		this.battleServerIP = battleServerIP;
		this.battleServerPort = battleServerPort;
		this.battleTcpProxyDomain = battleTcpProxyDomain;
		this.battleTcpClientPort = battleTcpClientPort;
		this.battleType = battleType;
	}

	public String getBattleServerIP() {
		return battleServerIP;
	}

	public int getBattleServerPort() {
		return battleServerPort;
	}

	public String getBattleTcpProxyDomain() {
		return battleTcpProxyDomain;
	}

	public int getBattleTcpClientPort() {
		return battleTcpClientPort;
	}

	public String getBattleType() {
		return battleType;
	}

}
