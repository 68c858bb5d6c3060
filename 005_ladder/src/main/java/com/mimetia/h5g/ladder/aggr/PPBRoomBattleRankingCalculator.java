/*
 * Turns a battle report into per-player scores, wins and finishing positions for one room.
 * calculate first decides whether the blue side won. For each non-bot player that has a report, it
 * calls calculateScore, which scales the player's stats by the minutes since the room's latest
 * state time for that player. Players are then sorted by score, highest first, and each player's
 * rank is their 1-based place in that order. The rank, score and win maps are wrapped in a
 * PPBRoomBattleRanking.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PPBRoomBattleRankingCalculator {


	/**
	 * 根据战报计算积分
	 */
	private static int calculateScore(long playerId, PPBBattlePlayerReport playerReport, PPBRoom room, long reportTime, boolean win) {
		// 对战时长,按分钟计算
		long playTimes = reportTime - room.getLatestStateTime(playerId);
		int minutes = (int) (playTimes / 60000L);
		// Rounds up to whole minutes: 90000 ms gives 1 minute with a 30000 ms remainder, so 2
		// minutes.
		if (playTimes % 60000L > 0) {
			minutes++;
		}
		// Both branches use the same formula; a win multiplies it by 1000 and a loss by 750. The
		// second term counts only up to ten deaths: 3 deaths give 7, while 12 deaths give max(-2,
		// 0) = 0.
		if (win) {
			return (int) ((playerReport.getKillCount() / minutes / 0.7 + Math.max(10 - playerReport.getBeKilledCount(), 0) / minutes / 3.0 + playerReport.getLianshaXishu()
					/ 1.5) * 1000);
		} else {
			return (int) ((playerReport.getKillCount() / minutes / 0.7 + Math.max(10 - playerReport.getBeKilledCount(), 0) / minutes / 3.0 + playerReport.getLianshaXishu()
					/ 1.5) * 750);
		}
	}

	/**
	 * Returns the 1-based position of globalId in the sorted list, or 0 when the id is not in it.
	 */
	private static int ranking(List<Long> ranks, long globalId) {
		int rank = 0;
		for (int i = 0; i < ranks.size(); ++i) {
			if (ranks.get(i) == globalId) {
				rank = i + 1;
				break;
			}
		}
		return rank;
	}


	/**
	 * Returns null for a null report. Otherwise it builds the score and win maps only for players
	 * that have a report, and builds the ranking map for every listed player.
	 */
	public static PPBRoomBattleRanking calculate(PPBRoom room, PPBBattleReport report) {
		if (report == null) {
			return null;
		}
		// blue team win?
		boolean blueWin;
		// Win team 1 means blue lost and 2 means blue won. Any other value falls back to the side
		// of the ace player.
		if (report.getWinTeam() == 1) {
			blueWin = false;
		} else if (report.getWinTeam() == 2) {
			blueWin = true;
		} else {
			blueWin = room.isPlayerInBlueTeam(report.getAcePlayerId());
		}
		Map<Long, Integer> playersScore = new HashMap<Long, Integer>();
		Map<Long, Boolean> playersWin = new HashMap<Long, Boolean>();
		Map<Long, Integer> scores = new HashMap<Long, Integer>();
		List<Long> playerIds = room.getAllNotBotPlayerIds();
		for (int i = 0; i < room.countPlayers(); ++i) {
			long playerId = playerIds.get(i);
			PPBBattlePlayerReport playerReport = report.getPlayerReport(playerId);
			int score = 0;
			if (playerReport != null) {
				// A player wins when their side matches the blue result: a blue player wins when
				// blueWin is true, and a non-blue player wins when it is false.
				boolean win = (room.isPlayerInBlueTeam(playerId) && blueWin) || (room.isPlayerInBlueTeam(playerId) == false && blueWin == false);				
				score = calculateScore(playerId, playerReport, room, report.getReportTime(), win);
				playersScore.put(playerId, score);
				playersWin.put(playerId, win);
			}
			// scores gets an entry for every listed player, with 0 for those without a report, so
			// they still receive a rank; playersScore and playersWin only hold players with a
			// report.
			scores.put(playerId, score);
		}
		// ranking
		List<Long> ranks = scores.entrySet().stream() //
				.sorted(new Comparator<Map.Entry<Long, Integer>>() {

					@Override
					public int compare(Map.Entry<Long, Integer> o1, Map.Entry<Long, Integer> o2) {
						// Sorts in descending order of score. Equal scores compare as 0, and the
						// stable sort keeps such ties in the HashMap's iteration order.
						double value = o2.getValue() - o1.getValue();
						if (value == 0) {
							return 0;
						}
						if (value > 0) {
							return 1;
						} else {
							return -1;
						}
					}

				}).map(entry -> entry.getKey()).collect(Collectors.toList());
		Map<Long, Integer> playersRanking = new HashMap<Long, Integer>();
		for (int i = 0; i < room.countPlayers(); ++i) {
			long playerId = playerIds.get(i);
			int ranking = ranking(ranks, playerId);
			playersRanking.put(playerId, ranking);
		}
		return new PPBRoomBattleRanking(playersRanking, playersScore, playersWin);
	}

}
