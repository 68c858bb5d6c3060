/*
 * Wraps a two-sided TVTRoom (blue and red) together with the data the ladder keeps for one room:
 * creator, scene, rule value, pool and the assigned battle server. Players are keyed by their
 * global id turned into a string, and ids starting with ppb_bot are filtered out by the counting
 * and listing methods. The second constructor puts the room in born. The first playerJoin or
 * teamPlayerJoin seats the creator and lets the state generator pick the next room state.
 * battleServerDone forces ready, and playerJoinBattleServer gives waiting players their tokens and
 * moves them to ready. updateByOngoing and updateByAlmostFinished set progress states that
 * getDecision and isAlmostFinish read.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.dml.rooms.BasicRoomPlayerState;
import com.mimetia.dml.rooms.BasicRoomState;
import com.mimetia.dml.rooms.ClassicFPSBattleItems;
import com.mimetia.dml.rooms.FuzzyProgressRoomState;
import com.mimetia.dml.rooms.RoomBattleServer;
import com.mimetia.dml.rooms.RoomPlayer;
import com.mimetia.dml.rooms.RoomPlayerState;
import com.mimetia.dml.rooms.RoomState;
import com.mimetia.dml.rooms.TokenAndTimestampPlayerBattleIdentity;
import com.mimetia.dml.rooms.tvt.TVTBalancedJoinRoomDeterminer;
import com.mimetia.dml.rooms.tvt.TVTBotAlloter;
import com.mimetia.dml.rooms.tvt.TVTJoinRoomDecision;
import com.mimetia.dml.rooms.tvt.TVTJoinRoomDeterminer;
import com.mimetia.dml.rooms.tvt.TVTJoinRoomStateGenerator;
import com.mimetia.dml.rooms.tvt.TVTRequestBattleForFirstPlayerJoinRoomStateGenerator;
import com.mimetia.dml.rooms.tvt.TVTRoom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PPBRoom{
	private long id;
	private long createPlayerId;
	private long createTime;
	private String roomType;
	private int sceneId;
	private int ruleValue;
	private TVTRoom tvtRoom;
	private TVTJoinRoomDeterminer tvtJoinRoomDeterminer;
	private TVTJoinRoomStateGenerator joinStateGenerator;
	private	RoomBattleServer battleServer;
	private GameType gameType;
	private TVTBotAlloter botAlloter;
	private int poolNum = 1;
	private String poolId;
	/**
	 * Read only by playerJoin, to pick a side when the join decision is neither blue nor red.
	 */
	private Random random = new Random();
	private int raceType;
	
	/**
	 * Leaves the determiner, state generator and bot alloter null, so playerJoin, teamPlayerJoin,
	 * getDecision and getMaxPlayersCount need a room built by the other constructor. The given
	 * tvtRoom keeps whatever state it already has.
	 */
	public PPBRoom(long id, String roomType,TVTRoom tvtRoom,long createTime) {
		this.id=id;
		this.roomType = roomType;
		this.tvtRoom=tvtRoom;
		this.createTime = createTime;
	}
	
	public PPBRoom(long id,int maxPlayersCount, String roomType, int sceneId,
			int ruleValue,long createTime,TVTBotAlloter botAlloter,int poolNum,String poolId) {
		this.id=id;
		// This is the only determiner type created anywhere here, which the cast in
		// getMaxPlayersCount depends on.
		this.tvtJoinRoomDeterminer = new TVTBalancedJoinRoomDeterminer(maxPlayersCount);
		this.joinStateGenerator = new TVTRequestBattleForFirstPlayerJoinRoomStateGenerator();
		this.tvtRoom=new TVTRoom();
		this.tvtRoom.setState(BasicRoomState.born);
		this.roomType = roomType;
		this.sceneId = sceneId;
		this.ruleValue = ruleValue;
		this.createTime = createTime;
		this.botAlloter=botAlloter;
		this.poolNum=poolNum;
		this.poolId=poolId;
	}
	
	/**
	 * Returns true when the player was seated. A born room treats the caller as its creator: the
	 * player always goes to blue, waiting for battle join, and the joinPlayer result is not
	 * checked. Otherwise the determiner picks the side, none rejects the join, and any decision
	 * other than blue or red is settled by a random coin flip.
	 */
	public boolean playerJoin(long globalId,ClassicFPSBattleItems battleItems,long joinTime){
		if(this.tvtRoom.isInState(BasicRoomState.born)){
			boolean toBlue=true;
			this.tvtRoom.joinPlayer(String.valueOf(globalId), toBlue, battleItems,BasicRoomPlayerState.waitingForBattleJoin,joinTime);
			this.tvtRoom.setState(this.joinStateGenerator.generateState(tvtRoom, String.valueOf(globalId), toBlue, battleItems));
			this.createPlayerId=globalId;
			if(botAlloter!=null){
				this.botAlloter.addBotsAfterPlayerJoin(this.tvtRoom,joinTime);
			}
			return true;
		}
		TVTJoinRoomDecision decision = this.tvtJoinRoomDeterminer.toJoin(tvtRoom, String.valueOf(globalId));
		if(decision.equals(TVTJoinRoomDecision.none)){
			return false;
		}
		boolean toBlue=false;
		if(decision.equals(TVTJoinRoomDecision.blue)){
			toBlue=true;
		}else if(decision.equals(TVTJoinRoomDecision.red)){
			toBlue=false;
		}else{
			toBlue = this.random.nextBoolean();
		}
		// In a ready room the newcomer goes straight to waiting for battle join. Otherwise it
		// starts in born, and allBornPlayersRequestToJoinBattle moves it on later.
		RoomPlayerState playerStateAfterJoin;
		if(this.tvtRoom.isInState(BasicRoomState.ready)){
			playerStateAfterJoin=BasicRoomPlayerState.waitingForBattleJoin;
		}else{
			playerStateAfterJoin=BasicRoomPlayerState.born;
		}
		boolean result = this.tvtRoom.joinPlayer(String.valueOf(globalId), toBlue, battleItems,playerStateAfterJoin,joinTime);
		// Returning here means no room state regeneration and no bot allocation follow a failed
		// seat.
		if(!result){
			return false;
		}
		this.tvtRoom.setState(this.joinStateGenerator.generateState(this.tvtRoom, String.valueOf(globalId), toBlue, battleItems));
		if(botAlloter!=null){
			this.botAlloter.addBotsAfterPlayerJoin(this.tvtRoom,joinTime);
		}
		return true;
	}
	
	/**
	 * Seats the player directly on the given side, already waiting for battle join, with null
	 * battle items. It does not consult the determiner, regenerate the room state or add bots.
	 */
	public void playerJoin(long globalId,boolean toBlue,long joinTime){
		this.tvtRoom.joinPlayer(String.valueOf(globalId), toBlue, null,BasicRoomPlayerState.waitingForBattleJoin,joinTime);
	}
	
	/**
	 * Same as the overload above except the player starts in born, so
	 * allBornPlayersRequestToJoinBattle must move it before the map form of playerJoinBattleServer
	 * will mark it ready.
	 */
	public void playerJoin2(long globalId,boolean toBlue,long joinTime){
		this.tvtRoom.joinPlayer(String.valueOf(globalId), toBlue, null,BasicRoomPlayerState.born,joinTime);
	}
	
	/**
	 * Seats a member of team teamId on a side the caller already chose. In a born room the
	 * decision is ignored: the player goes to blue as creator and blue is returned. Otherwise blue
	 * means blue and every other value, none included, means red. The method returns none only
	 * when joinPlayer fails and otherwise echoes the decision it was given. Example: decision none
	 * on a ready room seats the player in red and still returns none.
	 */
	public TVTJoinRoomDecision teamPlayerJoin(long globalId,long teamId,ClassicFPSBattleItems battleItems,long joinTime,TVTJoinRoomDecision decision){
		if(this.tvtRoom.isInState(BasicRoomState.born)){
			boolean toBlue=true;
			this.tvtRoom.joinPlayer(String.valueOf(globalId),teamId, toBlue, battleItems,BasicRoomPlayerState.waitingForBattleJoin,joinTime);
			this.tvtRoom.setState(this.joinStateGenerator.generateState(tvtRoom, String.valueOf(globalId), toBlue, battleItems));
			this.createPlayerId=globalId;
			if(botAlloter!=null){
				this.botAlloter.addBotsAfterPlayerJoin(this.tvtRoom,joinTime);
			}
			return TVTJoinRoomDecision.blue;
		}
		//确定队伍
		boolean toBlue=false;
		if(decision.equals(TVTJoinRoomDecision.blue)){
			toBlue=true;
		}else if(decision.equals(TVTJoinRoomDecision.red)){
			toBlue=false;
		}else{
			toBlue=false;
		}
		RoomPlayerState playerStateAfterJoin;
		if(this.tvtRoom.isInState(BasicRoomState.ready)){
			playerStateAfterJoin=BasicRoomPlayerState.waitingForBattleJoin;
		}else{
			playerStateAfterJoin=BasicRoomPlayerState.born;
		}
		boolean result = this.tvtRoom.joinPlayer(String.valueOf(globalId), teamId, toBlue, battleItems,playerStateAfterJoin,joinTime);
		if(!result){
			return TVTJoinRoomDecision.none;
		}
		this.tvtRoom.setState(this.joinStateGenerator.generateState(this.tvtRoom, String.valueOf(globalId), toBlue, battleItems));
		if(botAlloter!=null){
			this.botAlloter.addBotsAfterPlayerJoin(this.tvtRoom,joinTime);
		}
		return decision;
	}
	
	

	/**
	 * Stores the server endpoint and sets the room to ready whatever its current state; from then
	 * on playerJoin seats newcomers as waiting for battle join instead of born.
	 */
	public void battleServerDone(int battleServerId,String battleServerIP,int battleServerPort,String battleTcpProxyDomain,int battleTcpClientPort,String battleType){
		this.battleServer=new RoomBattleServer(String.valueOf(battleServerId),battleServerIP,battleServerPort,battleTcpProxyDomain,battleTcpClientPort,battleType);
		this.tvtRoom.setState(BasicRoomState.ready);
	}
	
	public long getId(){
		return this.id;
	}
	
	public RoomState getState(){
		return this.tvtRoom.getState();
	}

	public int getMaxPlayersCount() {
		return ((TVTBalancedJoinRoomDeterminer) this.tvtJoinRoomDeterminer).getMaxPlayersCount();
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	
	public boolean isPlayerInBlueTeam(long globalId){
		return this.tvtRoom.isPlayerInBlueTeam(String.valueOf(globalId));
	}

	/**
	 * Attaches a token identity to each player in the map, all sharing one creation timestamp,
	 * then moves every player waiting for battle join to ready. That second step ignores the map,
	 * so a waiting player without a token is moved too.
	 */
	public void playerJoinBattleServer(
			Map<Long, String> playerBattleServerTokens,
			String battleServerTokenCreateTimestamp,long updateTime) {
		for(long playerId : playerBattleServerTokens.keySet()){
			this.tvtRoom.setPlayerBattleIdentity(String.valueOf(playerId), new TokenAndTimestampPlayerBattleIdentity(playerBattleServerTokens.get(playerId),battleServerTokenCreateTimestamp));
		}
		this.tvtRoom.setStateForPlayersInState(BasicRoomPlayerState.waitingForBattleJoin, BasicRoomPlayerState.ready,updateTime);
	}
	
	/**
	 * Single-player form: sets the identity and marks the player ready, without checking the
	 * player's current state here.
	 */
	public void playerJoinBattleServer(long globalId,
			String playerBattleServerToken, String battleServerTokenCreateTimestamp,long joinTime) {
		this.tvtRoom.setPlayerBattleIdentity(String.valueOf(globalId),new TokenAndTimestampPlayerBattleIdentity(playerBattleServerToken,battleServerTokenCreateTimestamp));
		this.tvtRoom.setPlayerState(String.valueOf(globalId), BasicRoomPlayerState.ready,joinTime);
	}
	
	public void allBornPlayersRequestToJoinBattle(long updateTime){
		this.tvtRoom.setStateForPlayersInState(BasicRoomPlayerState.born, BasicRoomPlayerState.waitingForBattleJoin,updateTime);
	}

	public long getCreatePlayerId() {
		return createPlayerId;
	}

	public RoomBattleServer getBattleServer() {
		return battleServer;
	}
	
	public RoomPlayerState getPlayerState(long globalId){
		return this.tvtRoom.getPlayerState(String.valueOf(globalId));
	}

	public Set<String> getAllPlayerIds() {
		return this.tvtRoom.getAllPlayerIds();
	}
	
	/**
	 * Keeps ids not starting with ppb_bot and parses them as longs; any other non-numeric id would
	 * make Long.valueOf throw NumberFormatException.
	 */
	public List<Long> getAllNotBotPlayerIds(){
		Set<String> allPlayerIds = this.tvtRoom.getAllPlayerIds();
		List<Long> list = new ArrayList<Long>();
		for(String spid:allPlayerIds){
			if(!spid.startsWith("ppb_bot")){
				list.add(Long.valueOf(spid));
			}
		}
		return list;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getRoomType() {
		return roomType;
	}

	/**
	 * Asks the room to remove players held in waitingForBattleJoin, judged against checkTime and
	 * maxWaitingTime, and returns their ids as longs. Only ppb_bot_1 to ppb_bot_3 are dropped
	 * before parsing, so every other removed id must be numeric or Long.valueOf throws.
	 */
	public Set<Long> checkAndCancelWaitingBattlePlayers(long checkTime,long maxWaitingTime) {
		Set<String> removedPlayerIds = this.tvtRoom.removePlayersInStateForTimes(BasicRoomPlayerState.waitingForBattleJoin, checkTime, maxWaitingTime);
		removedPlayerIds.remove("ppb_bot_1");
		removedPlayerIds.remove("ppb_bot_2");
		removedPlayerIds.remove("ppb_bot_3");
		Set<Long> result = new HashSet<Long>();
		for(String removedPlayerId : removedPlayerIds){
			result.add(Long.valueOf(removedPlayerId));
		}
		return result;
	}

	public boolean isEmpty(){
		return this.tvtRoom.isEmpty();
	}

	/**
	 * Subtracts one per ppb_bot id from the room total; for example, 10 seated players with 3 such
	 * ids gives 7. countAllPlayers keeps them in the count.
	 */
	public int countPlayers() {
		int allPlayersCount = this.tvtRoom.countPlayers();
		Set<String> allPlayerIds = this.tvtRoom.getAllPlayerIds();
		for(String pid:allPlayerIds){
			if(pid.startsWith("ppb_bot")){
				allPlayersCount--;
			}
		}
		return allPlayersCount;
	}
	
	public int countAllPlayers(){
		return this.tvtRoom.countPlayers();
	}
	
	public long getLatestStateTime(long globalId) {
		return this.tvtRoom.getLatestStateTime(String.valueOf(globalId));
	}

	public void updateByAlmostFinished() {
		this.tvtRoom.setState(FuzzyProgressRoomState.almostFinished);
	}
	
	public void updateByOngoing(){
		this.tvtRoom.setState(FuzzyProgressRoomState.ongoing);
	}

	/**
	 * Lists blue players waiting for battle join first, then those still in born, as RoomPlayer
	 * objects rather than ids.
	 */
	public List<RoomPlayer> getRequestToJoinBattlePlayerIdsInBlue() {
		Set<RoomPlayer> set = this.tvtRoom.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.waitingForBattleJoin,true);
		List<RoomPlayer> result = new ArrayList<RoomPlayer>();
		for(RoomPlayer roomPlayer:set){
			result.add(roomPlayer);
		}
		set = this.tvtRoom.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.born,true);
		for(RoomPlayer roomPlayer:set){
			result.add(roomPlayer);
		}
		return result;
	}
	
	public List<RoomPlayer> getRequestToJoinBattlePlayerIdsInRed(){
		Set<RoomPlayer> set = this.tvtRoom.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.waitingForBattleJoin,false);
		List<RoomPlayer> result = new ArrayList<RoomPlayer>();
		for(RoomPlayer roomPlayer:set){
			result.add(roomPlayer);
		}
		set = this.tvtRoom.getAllPlayerIdsInStateForTeam(BasicRoomPlayerState.born,false);
		for(RoomPlayer roomPlayer:set){
			result.add(roomPlayer);
		}
		return result;
	}
	
	public boolean playerQuit(long globalId){
		return this.tvtRoom.removePlayer(String.valueOf(globalId));
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(int ruleValue) {
		this.ruleValue = ruleValue;
	}
	
	public TokenAndTimestampPlayerBattleIdentity getPlayerBattleIdentity(String playerId){
		return (TokenAndTimestampPlayerBattleIdentity) this.tvtRoom.getPlayerBattleIdentity(playerId);
	}

	public void removePlayerBattleIdentity(String playerId) {
		this.tvtRoom.removePlayerBattleIdentity(playerId);
	}
	
	/**
	 * Chooses a side for a group of quota players. An almostFinished room takes no one; unlike
	 * isAlmostFinish, finished and end rooms are not checked here. The determiner is asked with
	 * the placeholder id 0, and a blue or red answer is returned without the quota check.
	 * Otherwise the group goes to the first side whose count plus quota stays at or below 5.
	 * Example: blue 4, red 2 and quota 2 give 6 and 4, so red.
	 */
	public TVTJoinRoomDecision getDecision(int quota){
		if(this.tvtRoom.isInState(FuzzyProgressRoomState.almostFinished)){
			return TVTJoinRoomDecision.none;
		}
		TVTJoinRoomDecision decision = this.tvtJoinRoomDeterminer.toJoin(tvtRoom, String.valueOf(0));
		if(TVTJoinRoomDecision.blue.equals(decision)||TVTJoinRoomDecision.red.equals(decision)){
			return decision;
		}
		if((this.tvtRoom.countPlayersInBlue()+quota)<=5){
			return TVTJoinRoomDecision.blue;
		}else if((this.tvtRoom.countPlayersInRed()+quota)<=5){
			return TVTJoinRoomDecision.red;
		}
		return TVTJoinRoomDecision.none;
	}

	/**
	 * True in any of three states: almostFinished, finished or end.
	 */
	public boolean isAlmostFinish() {
		return tvtRoom.isInState(FuzzyProgressRoomState.almostFinished)||tvtRoom.isInState(BasicRoomState.finished)||tvtRoom.isInState(BasicRoomState.end);
	}

	public GameType getGameType() {
		return gameType;
	}

	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}

	public int getPoolNum() {
		return poolNum;
	}

	public String getPoolId() {
		return poolId;
	}

	public int getRaceType() {
		return raceType;
	}

	public void setRaceType(int raceType) {
		this.raceType = raceType;
	}
	
}
