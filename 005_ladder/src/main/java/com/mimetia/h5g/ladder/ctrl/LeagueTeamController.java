/*
 * Maps team create and leave requests to LeagueTeamService. Each handler first converts the
 * caller's globalId string to a numeric id, then returns the service's CommonVO as-is;
 * @RestController serializes it without needing @ResponseBody.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.service.LeagueTeamService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/leagueTeam")
public class LeagueTeamController{
	@Autowired
	private LeagueTeamService leagueTeamService;
	
	/**
	 * 创建房间
	 */
	@RequestMapping("/createTeam")
	public CommonVO createTeam(String globalId, boolean sce, String modeType, int map) {
		Long gid = IdUtils.globalId(globalId);
		return leagueTeamService.createTeam(gid, sce, modeType, map);
	}

	@RequestMapping("/createTeam2")
	public CommonVO createTeam2(String globalId, boolean sce, String modeType, int map, String g2, String g3, String g4, String g5) {
		Long gid = IdUtils.globalId(globalId);
		// The four extra ids g2 to g5 arrive as strings. Long.valueOf throws NumberFormatException
		// if any of them is missing or non-numeric, before the service is reached.
		return leagueTeamService.createTeam2(gid, sce, modeType, map
				, Long.valueOf(g2), Long.valueOf(g3), Long.valueOf(g4), Long.valueOf(g5));
	}

	/**
	 * 离开房间
	 */
	@RequestMapping("/leaveTeam")
	public CommonVO leaveTeam(String globalId) {
		Long gid = IdUtils.globalId(globalId);
		return leagueTeamService.leaveTeam(gid);
	}	
}
