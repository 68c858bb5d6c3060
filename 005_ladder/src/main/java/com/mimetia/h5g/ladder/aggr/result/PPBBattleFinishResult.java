/*
 * Carries the outcome of finishing a PPB battle: the room, its creation time, the players, the
 * battle report, the ranking and a per-player map of random seeds. The two factories create
 * instances, and the seed map is attached separately through its setter.
 */
package com.mimetia.h5g.ladder.aggr.result;

import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBRoomBattleRanking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PPB结束战斗结果
 * 
 *
 */
public class PPBBattleFinishResult {
	/** 结束战斗是否成功 */
	private boolean success;
	/** 房间号 */
	private long roomId;
	/** 房间类型 */
	private String roomType;
	/** 战斗创建时间 */
	private long createTime;
	/** 玩家列表 */
	private List<Long> playerIds;
	/** 战报 */
	private PPBBattleReport battleReport;
	/** 排名 */
	private PPBRoomBattleRanking battleRanking;
	/** 玩家的随机种子 */
	private Map<Long, Long> playerRandomSeeds = new HashMap<>();

	/**
	 * A failed result still has an empty seed map, but roomId and createTime are 0 and every
	 * object field is null.
	 */
	public static PPBBattleFinishResult unsuccess() {
		return new PPBBattleFinishResult();
	}

	/**
	 * This factory does not touch the seed map, so seeds stay empty until setPlayerRandomSeeds is
	 * called on the returned result.
	 */
	public static PPBBattleFinishResult success(long roomId, String roomType, long createTime, List<Long> playerIds,
			PPBBattleReport battleReport, PPBRoomBattleRanking battleRanking) {
		PPBBattleFinishResult result = new PPBBattleFinishResult();
		result.success = true;
		result.roomId = roomId;
		result.roomType = roomType;
		result.createTime = createTime;
		result.playerIds = playerIds;
		result.battleReport = battleReport;
		result.battleRanking = battleRanking;
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getRoomType() {
		return roomType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public List<Long> getPlayerIds() {
		return playerIds;
	}

	public PPBBattleReport getBattleReport() {
		return battleReport;
	}

	public PPBRoomBattleRanking getBattleRanking() {
		return battleRanking;
	}

	public Map<Long, Long> getPlayerRandomSeeds() {
		return playerRandomSeeds;
	}

	/**
	 * Replaces the map reference outright; passing null makes getPlayerRandomSeeds() return null
	 * from then on.
	 */
	public void setPlayerRandomSeeds(Map<Long, Long> playerRandomSeeds) {
		this.playerRandomSeeds = playerRandomSeeds;
	}
}
