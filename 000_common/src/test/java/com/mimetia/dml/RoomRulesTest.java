/*
 * Drives a two-team room through one scripted sequence of joins, state changes and removals, and
 * checks each result along the way. The join determiner's decision depends on how many players sit
 * on each side. Room and player states carry timestamps, so later calls that filter by time depend
 * on the times passed earlier. A second test checks how a player's set of rooms picks the one
 * being played.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.rooms.BasicRoomPlayerState;
import com.mimetia.dml.rooms.BasicRoomState;
import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.dml.rooms.TokenAndTimestampPlayerBattleIdentity;
import com.mimetia.dml.rooms.tvt.TVTBalancedJoinRoomDeterminer;
import com.mimetia.dml.rooms.tvt.TVTJoinRoomDecision;
import com.mimetia.dml.rooms.tvt.TVTRequestBattleForFirstPlayerJoinRoomStateGenerator;
import com.mimetia.dml.rooms.tvt.TVTRoom;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class RoomRulesTest {

	@Test
	void playersJoinBalancedSidesAndMoveThroughTheirStates() {
		TVTRoom room = new TVTRoom();
		room.setState(BasicRoomState.born);
		TVTBalancedJoinRoomDeterminer determiner = new TVTBalancedJoinRoomDeterminer(3);
		// An empty room lets the first player take either side.
		assertEquals(TVTJoinRoomDecision.any, determiner.toJoin(room, "1"));
		// The boolean selects the blue side: "1" and the bot both pass true, and the room later
		// counts two players in blue.
		assertTrue(room.joinPlayer("1", 11L, true, null, BasicRoomPlayerState.waitingForBattleJoin, 100));
		// Once the first player is seated, the generator moves the room into battleRequested.
		room.setState(new TVTRequestBattleForFirstPlayerJoinRoomStateGenerator().generateState(room, "1", true, null));
		assertEquals(BasicRoomState.battleRequested, room.getState());
		// With one player in blue, the balancing determiner sends the next player to red.
		assertEquals(TVTJoinRoomDecision.red, determiner.toJoin(room, "2"));
		// A player who is already in the room gets none.
		assertEquals(TVTJoinRoomDecision.none, determiner.toJoin(room, "1"));
		assertTrue(room.joinPlayer("2", false, null, BasicRoomPlayerState.born, 110));
		// Joining a second time with the same id is refused, even for the other side.
		assertFalse(room.joinPlayer("2", true, null, BasicRoomPlayerState.born, 110));
		assertTrue(room.joinPlayer("ppb_bot_1", true, null, BasicRoomPlayerState.born, 110));
		// With three players seated, the determiner built with 3 lets no one else join.
		assertEquals(TVTJoinRoomDecision.none, determiner.toJoin(room, "3"));
		assertEquals(2, room.countPlayersInBlue());
		assertFalse(room.isPlayerInBlueTeam("2"));

		room.setState(BasicRoomState.ready);
		// Only players still in born ("2" and the bot) move to waitingForBattleJoin, stamped at
		// 200; "1" keeps its own time of 100.
		room.setStateForPlayersInState(BasicRoomPlayerState.born, BasicRoomPlayerState.waitingForBattleJoin, 200);
		// Blue now holds "1" and the bot, both waiting, so the count is 2.
		assertEquals(2, room.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.waitingForBattleJoin, true).size());
		room.setPlayerBattleIdentity("2", new TokenAndTimestampPlayerBattleIdentity("tk", "ts"));
		room.setPlayerState("2", BasicRoomPlayerState.ready, 250);
		assertEquals(250, room.getLatestStateTime("2"));
		// The first blue waiting entry reports team id 11, the value passed in the first join.
		assertEquals(11L, room.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.waitingForBattleJoin, true).iterator().next().getTeamId());

		// Only "1", which entered waiting at 100, is removed. The bot entered at 200 and stays,
		// and "2" has already moved to ready.
		assertEquals(Collections.singleton("1"), room.removePlayersInStateForTimes(BasicRoomPlayerState.waitingForBattleJoin, 190, 80));
		assertNull(room.getPlayerState("1"));
		assertEquals("tk", ((TokenAndTimestampPlayerBattleIdentity) room.getPlayerBattleIdentity("2")).getToken());
		assertTrue(room.removePlayer("2"));
		// Removing a player also drops its battle identity.
		assertNull(room.getPlayerBattleIdentity("2"));
		assertTrue(room.removePlayer("ppb_bot_1"));
		assertTrue(room.isEmpty());
	}

	@Test
	void thePlayingRoomIsTheLastJoinedNotLeft() {
		PlayerRooms rooms = new PlayerRooms("42");
		assertNull(rooms.getPlayingRoomId());
		rooms.join("7", 1);
		rooms.join("8", 2);
		// The room joined last (time 2) is the one being played.
		assertEquals("8", rooms.getPlayingRoomId());
		rooms.leave("8");
		// Leaving that room falls back to the most recent room not left.
		assertEquals("7", rooms.getPlayingRoomId());
	}

}
