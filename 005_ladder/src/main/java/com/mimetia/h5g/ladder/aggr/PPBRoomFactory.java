/*
 * Creates PPBRoom instances whose ids come from one AtomicLong counter seeded with startId, so the
 * first room gets startId + 1. Using incrementAndGet keeps ids distinct across concurrent callers.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.rooms.tvt.TVTBotAlloter;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class PPBRoomFactory {

	private AtomicLong roomIdGen;

	private Random random = new Random();


	public PPBRoomFactory(long startId) {
		this.roomIdGen = new AtomicLong(startId);
	}

	/**
	 * Each call uses up one id. The game type is set after construction because the constructor
	 * does not take it.
	 */
	public PPBRoom createRoom(GameType gameType, String roomType, int sceneId, int ruleValue, long createTime, TVTBotAlloter botAlloter, int poolNum, String poolId) {
		PPBRoom newRoom = new PPBRoom(this.roomIdGen.incrementAndGet(), 10, roomType, sceneId, ruleValue, createTime, botAlloter, poolNum, poolId);
		newRoom.setGameType(gameType);
		return newRoom;
	}

	private void randomSceneId(PPBRoom room) {
		int sceneR = this.random.nextInt(3);
		if (sceneR == 0) {
			room.setSceneId(12);
		} else if (sceneR == 1) {
			room.setSceneId(3);
		} else {
			room.setSceneId(5);
		}
	}

	/**
	 * @return the roomIdGen
	 */
	public AtomicLong getRoomIdGen() {
		// Returns the live counter itself, so any change a caller makes to it shifts the ids of
		// later rooms.
		return roomIdGen;
	}

}
