/*
 * Game-master endpoints under /fssgm inspect and alter a member's season progress: listing seasons
 * with raw exp, reading and setting level exp, and unlocking advanced rewards. changeTaskSteps
 * simulates a user action by parsing action-specific string parameters into a
 * ParametricUserActionContent. It then runs a UserAction through the service's task update, so
 * task steps advance as if the player had acted.
 */
package com.mimetia.h5g.fss.ctrl;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.fss.aggr.FirearmsSeason;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.aggr.TaskAwareUserActionType;
import com.mimetia.h5g.fss.repo.MemberSeasonRepository;
import com.mimetia.h5g.fss.service.FirearmsSeasonService;
import com.mimetia.h5g.times.service.TimesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fssgm")
public class FirearmsSeasonGMController {
	private static final Logger LOGGER = LoggerFactory.getLogger(FirearmsSeasonGMController.class);

	@Autowired
	private FirearmsSeasonService firearmsSeasonService;

	@Autowired
	private MemberSeasonRepository memberSeasonRepository;
	
	@Autowired
	private TimesService timesService;

	/**
	 * Seasons
	 */
	@RequestMapping(value = "/seasons")
	@ResponseBody
	public CommonVO seasons(String memberId) {
		List<MemberSeason> seasons = firearmsSeasonService.getMemberSeasonListForMember(IdUtils.memberId(memberId));
		List<Map<String, Object>> seasonVos = new ArrayList<>();
		for (MemberSeason season : seasons) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", season.getSeasonId());
			map.put("desc", season.getDesc());
			// Unlike the player listing, this shows exp within the current level rather than the
			// level number.
			map.put("levelExp", season.getLevelAndExpMore().getExpMore());
			seasonVos.add(map);
		}
		return CommonVO.success("seasons", seasonVos);
	}

	@RequestMapping(value = "/getLevelExp")
	@ResponseBody
	public CommonVO getLevelExp(String memberId, int id) {
		MemberSeason memberSeason = firearmsSeasonService.queryMemberSeason(IdUtils.memberId(memberId), id);
		if (memberSeason == null) {
			return CommonVO.unsuccess("season not found");
		} else {
			return CommonVO.success().append("levelExp", memberSeason.getLevelAndExpMore().getExpMore());
		}
	}

	/**
	 * Update season levelExp
	 */
	@RequestMapping(value = "/updateSeasonLevelExp")
	@ResponseBody
	public CommonVO updateSeasonLevelExp(String memberId, int id, int levelExp) {
		// A false result from the service becomes the "updateSeasonLevelExp Fail" reply.
		boolean flag = firearmsSeasonService.updateMemberSeasonExpLevel(IdUtils.memberId(memberId), id, levelExp);
		if (!flag) {
			return CommonVO.unsuccess("updateSeasonLevelExp Fail");
		}
		return CommonVO.success();
	}

	/**
	 * Unlock season reward
	 */
	@RequestMapping(value = "/unlockAdvancedRwd")
	@ResponseBody
	public CommonVO unlockSeasonReward(String memberId, int id) {
		boolean success = firearmsSeasonService.unlockSeasonReward(IdUtils.memberId(memberId), id, false, timesService.getTime());
		if (success) {
			return CommonVO.success();
		}
		return CommonVO.unsuccess("unlock advanced reward");
	}

	@RequestMapping(value = "/changeTaskSteps")
	@ResponseBody
	public CommonVO changeTaskSteps(String memberId,
									String actionTypeName
			,@RequestParam(required = false) String param0
			, @RequestParam(required = false) String param1) {
		// valueOf throws IllegalArgumentException for a name that is not an action type, so an
		// unknown name fails the request.
		TaskAwareUserActionType actionType = TaskAwareUserActionType.valueOf(actionTypeName);
		//select all the tasks for update.
		List<Integer> unexpiredTaskList = firearmsSeasonService.queryReceivedTaskTplIds(IdUtils.memberId(memberId));
		ParametricUserActionContent ctx = null;
		// Action types without a case here leave ctx null and are still sent to the update below.
		switch (actionType) {
			case killInPVPBattle:
				// Boolean.parseBoolean yields false for a missing param0, while Integer.parseInt
				// throws NumberFormatException for a missing or non-numeric param1.
				boolean isRpgMode = Boolean.parseBoolean(param0);
				int killCount = Integer.parseInt(param1);
				ctx = new ParametricUserActionContent(new Object[]{isRpgMode, killCount});
				break;
			case increaseGOld:
			case decreaseGOld:
				ctx = new ParametricUserActionContent(new Object[]{Integer.parseInt(param0)});
				break;
			case battleCompleted:
				boolean isRpgModeCompleted = Boolean.parseBoolean(param0);
				boolean isWin = Boolean.parseBoolean(param1);
				ctx = new ParametricUserActionContent(new Object[]{isRpgModeCompleted, isWin});
				break;
			case advancedOpen:
				// The current normal season may be null when none is running, and it is passed on
				// as-is.
				ctx = new ParametricUserActionContent(new Object[]{true, firearmsSeasonService.lookupCurrentNormalFirearmsSeason(timesService.getTime())});
				break;
			case firstLoginToday://gm试下登陆吧
				FirearmsSeason firearmsSeason = firearmsSeasonService.lookupCurrentNormalFirearmsSeason(timesService.getTime());
				// The member season key is the raw memberId joined to the season id with "@", read
				// without locking. It stays null when no normal season is current.
				MemberSeason memberSeason = firearmsSeason != null ? memberSeasonRepository.findByIdReadOnly(memberId + "@" + firearmsSeason.getId()) : null;
				ctx = new ParametricUserActionContent(new Object[]{unexpiredTaskList, firearmsSeason, memberSeason});
				// Tasks are created first, so the update below already sees the tasks a first
				// login would hand out.
				firearmsSeasonService.createTasksByUserAction(new UserAction(IdUtils.memberId(memberId), actionType, ctx, timesService.getTime()));
				break;
		}

		UserAction userAction = new UserAction(IdUtils.memberId(memberId), actionType, ctx, timesService.getTime());
		// The pair result, a set of strings and an integer, is returned to the caller unchanged.
		PairServiceResult<Set<String>, Integer> success =firearmsSeasonService.updateTasksByUserAction(userAction);
		LOGGER.info("fss change task steps. memberId:{}, action:{}, received tasks:{}", new Object[]{memberId, actionTypeName, unexpiredTaskList});
		return CommonVO.success(success);
	}

}
