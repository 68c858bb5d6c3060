/*
 * Holds three per-player maps from one room battle, keyed by player id: rank, score and win flag.
 * Lookups read the maps directly, so after the no-arg constructor they throw NullPointerException
 * until the setters supply maps.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.Map;

/**
 * 描述了房间对战排名信息
 *
 */
public class PPBRoomBattleRanking {
	
	/**
	 * 玩家排名
	 */
	private Map<Long,Integer> playersRanking;
	/**
	 * 玩家得分
	 */
	private Map<Long,Integer> playersScore;
	
	/**
	 * 玩家是否赢得了对战
	 */
	private Map<Long,Boolean> playersWin;

	public PPBRoomBattleRanking() {
		super();
	}

	public PPBRoomBattleRanking(Map<Long, Integer> playersRanking,
			Map<Long, Integer> playersScore, Map<Long, Boolean> playersWin) {
		super();
		this.playersRanking = playersRanking;
		this.playersScore = playersScore;
		this.playersWin = playersWin;
	}

	/**
	 * Returns null, not 0, for a player missing from the ranking map; getScore behaves the same
	 * way.
	 */
	public Integer getRank(Long playerId){
		return this.playersRanking.get(playerId);
	}
	
	public Integer getScore(Long playerId){
		return this.playersScore.get(playerId);
	}
	
	/**
	 * A missing entry counts as a loss, so unlike getRank and getScore this never returns null.
	 */
	public boolean isWin(Long playerId){
		Boolean win = this.playersWin.get(playerId);
		if(win==null){
			return false;
		}
		return win;
	}

	public Map<Long, Integer> getPlayersRanking() {
		return playersRanking;
	}

	public void setPlayersRanking(Map<Long, Integer> playersRanking) {
		this.playersRanking = playersRanking;
	}

	public Map<Long, Integer> getPlayersScore() {
		return playersScore;
	}

	public void setPlayersScore(Map<Long, Integer> playersScore) {
		this.playersScore = playersScore;
	}

	public Map<Long, Boolean> getPlayersWin() {
		return playersWin;
	}

	public void setPlayersWin(Map<Long, Boolean> playersWin) {
		this.playersWin = playersWin;
	}
	
}
