/*
 * Drives league matchmaking on timers. Every second, each pool method walks all league modes,
 * loads that mode's level maps and rule values, and asks LeagueMatchService to match one pool for
 * either the "bsp" or "sce" argument. It then regroups the result as room id to team id lists and
 * hands it to LeagueTeamService.leagueMatchSuccessCallback. Pools 1–3 come back as a room-to-team
 * map and are grouped inline, pools 4 and 5 come back as pairs of match units and go through
 * getRoomTeams, and pool 9 arrives already grouped from the service. A separate daily task
 * rebuilds the ranking list for the time given by TimesService, and no state is kept in the class
 * between runs.
 */
package com.mimetia.h5g.ladder.schedule;

import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Pair;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSpreadIntervalGroupedUnit;
import com.mimetia.h5g.ladder.aggr.LeagueMatchUnit;
import com.mimetia.h5g.ladder.aggr.LeagueMode;
import com.mimetia.h5g.ladder.service.LeagueLevelAndModeService;
import com.mimetia.h5g.ladder.service.LeagueMatchService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.service.LeagueTeamService;
import com.mimetia.h5g.ladder.service.TimesService;

import static java.lang.Integer.parseInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Configuration      //1.主要用于标记配置类，兼备Component的效果
@EnableScheduling   // 2.开启定时任务
public class LeagueScheduleTask {

	 /**
	  * Used only by updateRankingList, to record its failures.
	  */
	 private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Produces the per-pool match results; the pool number in each scheduled method's name selects
	 * which of its matchPoolN methods is called.
	 */
	@Autowired
	private LeagueMatchService leagueMatchService;
	/**
	 * Receives every grouped result through leagueMatchSuccessCallback, once per mode per run for
	 * the per-mode pools.
	 */
	@Autowired
	private LeagueTeamService leagueTeamService;
	/**
	 * Supplies the mode list and, for each mode, the level maps and rule values, both looked up by
	 * the mode id parsed as an int.
	 */
	@Autowired
	private LeagueLevelAndModeService leagueLevelAndModeService;
	@Autowired
	private LeagueService leagueService;
	@Autowired
	private TimesService timesService;
	
	/**
	 * Every second, for each mode, matches pool 1 with "bsp" and reports the rooms. The mode id
	 * goes through parseInt, so a non-numeric id throws NumberFormatException and ends this run
	 * before later modes are handled. Spring starts fixed-rate runs on schedule but never overlaps
	 * runs of the same method, so a slow run delays the next one.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchBspPool1() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool1(dto, lvMaps, ruleValues, "bsp");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			// The service's map holds one team id per room key, so each list built here has
			// exactly one element: for example {7→42} becomes {7→[42]}, which is the shape
			// leagueMatchSuccessCallback takes.
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			// Called for every mode even when nothing matched, so the callback can receive an
			// empty map.
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Same flow as matchBspPool1 but passes "sce", so the two variants of pool 1 run on separate
	 * timers.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchScePool1() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool1(dto, lvMaps, ruleValues, "sce");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 2 counterpart of matchBspPool1, with the same one-team-per-room grouping.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchBspPool2() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool2(dto, lvMaps, ruleValues, "bsp");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 2 with "sce"; otherwise identical to matchBspPool2.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchScePool2() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool2(dto, lvMaps, ruleValues, "sce");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 3 with "bsp", grouped the same way as pools 1 and 2.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchBspPool3() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool3(dto, lvMaps, ruleValues, "bsp");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 3 with "sce"; otherwise identical to matchBspPool3.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchScePool3() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Long> roomIdTeamIdMap = leagueMatchService.matchPool3(dto, lvMaps, ruleValues, "sce");
			Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
			for(Entry<Long,Long> entry : roomIdTeamIdMap.entrySet()) {
				List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
				roomTeam.add(entry.getValue());
			}
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Flattens each room's matched pair into one team-id list, left side first and then right:
	 * left [A, B] and right [C] give [A, B, C]. Each unit must be either a
	 * WeightsIntegerValueSpreadIntervalGroupedUnit or a LeagueMatchUnit. Any other kind leaves the
	 * reference null, and getTeam() then throws NullPointerException. An empty input map gives an
	 * empty result.
	 */
	public Map<Long,List<Long>> getRoomTeams(Map<Long,Pair<List<MatchUnit<Long>>>> roomIdMatchedPairMap){
		Map<Long,List<Long>> roomTeams = new HashMap<Long,List<Long>>();
		for(Entry<Long,Pair<List<MatchUnit<Long>>>> entry : roomIdMatchedPairMap.entrySet()) {
			List<Long> roomTeam = roomTeams.computeIfAbsent(entry.getKey(), key->new ArrayList<Long>());
			Pair<List<MatchUnit<Long>>> pair = entry.getValue();
			for(MatchUnit<Long> unit : pair.getLeft()) {
				LeagueMatchUnit pbbTeamMatchUnit = null;
				if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
					// Raw cast; the wrapped base unit must itself be a LeagueMatchUnit, or the
					// next line throws ClassCastException.
					WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit)unit;
					pbbTeamMatchUnit = (LeagueMatchUnit)wUnit.getBaseUnit();
				}else if (unit instanceof LeagueMatchUnit) {
					pbbTeamMatchUnit = (LeagueMatchUnit)unit;
				}
				Long teamId = pbbTeamMatchUnit.getTeam().getTeamId();
				roomTeam.add(teamId);
			}
			// The right-hand side is unwrapped the same way and appended to the same list, so both
			// sides of a match end up under one room id.
			for(MatchUnit<Long> unit : pair.getRight()) {
				LeagueMatchUnit pbbTeamMatchUnit = null;
				if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
					WeightsIntegerValueSpreadIntervalGroupedUnit<Long> wUnit = (WeightsIntegerValueSpreadIntervalGroupedUnit)unit;
					pbbTeamMatchUnit = (LeagueMatchUnit)wUnit.getBaseUnit();
				}else if (unit instanceof LeagueMatchUnit) {
					pbbTeamMatchUnit = (LeagueMatchUnit)unit;
				}
				Long teamId = pbbTeamMatchUnit.getTeam().getTeamId();
				roomTeam.add(teamId);
			}
		}
		return roomTeams;
	}
	
	/**
	 * Pool 5 with "bsp". Here the service returns matched pairs per room, so grouping goes through
	 * getRoomTeams instead of the inline loop used for pools 1–3.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchBspPool5() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Pair<List<MatchUnit<Long>>>>  roomIdMatchedPairMap = leagueMatchService.matchPool5(dto, lvMaps, ruleValues, "bsp");
			Map<Long,List<Long>> roomTeams = getRoomTeams(roomIdMatchedPairMap);
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 5 with "sce"; otherwise identical to matchBspPool5.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchScePool5() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Pair<List<MatchUnit<Long>>>>  roomIdMatchedPairMap = leagueMatchService.matchPool5(dto, lvMaps, ruleValues, "sce");
			Map<Long,List<Long>> roomTeams = getRoomTeams(roomIdMatchedPairMap);
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 4 with "bsp", using getRoomTeams like pool 5.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchBspPool4() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Pair<List<MatchUnit<Long>>>>  roomIdMatchedPairMap = leagueMatchService.matchPool4(dto, lvMaps, ruleValues, "bsp");
			Map<Long,List<Long>> roomTeams = getRoomTeams(roomIdMatchedPairMap);
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 4 with "sce"; otherwise identical to matchBspPool4.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchScePool4() {
		for(LeagueMode dto : this.leagueLevelAndModeService.getAllModes()) {
			Map<Integer,String[]> lvMaps = this.leagueLevelAndModeService.getAllLvMapsForMode(parseInt(dto.getModeId()));
			Map<Integer,Integer> ruleValues = this.leagueLevelAndModeService.getAllRuleValuesForMode(parseInt(dto.getModeId()));
			Map<Long,Pair<List<MatchUnit<Long>>>>  roomIdMatchedPairMap = leagueMatchService.matchPool4(dto, lvMaps, ruleValues, "sce");
			Map<Long,List<Long>> roomTeams = getRoomTeams(roomIdMatchedPairMap);
			this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
		}
	}
	
	/**
	 * Pool 9 has no per-mode loop and no bsp/sce split. Its service call returns rooms already
	 * grouped, and they go straight to the callback once per tick.
	 */
	@Scheduled(fixedRate = 1000) //3.添加定时任务
	public void matchPool9() {
		Map<Long,List<Long>> roomTeams = leagueMatchService.matchPool9();
		this.leagueTeamService.leagueMatchSuccessCallback(roomTeams);
	}
	
	/**
	 * Fires daily at 00:00:00 in the server's default time zone (Spring cron fields: second,
	 * minute, hour, day, month, weekday). Any exception is logged at info with its stack trace and
	 * swallowed, so a failure does not reach the scheduler, and no retry happens before the next
	 * midnight.
	 */
	@Scheduled(cron="0 0 0 * * *") //3.添加定时任务
	public void updateRankingList() {
		try {
			leagueService.updateRankingList(timesService.getTime());
		}catch(Exception e) {
			logger.info(e.getMessage(), e);
		}
	}

}
