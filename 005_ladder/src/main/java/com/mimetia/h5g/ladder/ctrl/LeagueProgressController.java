/*
 * Serves league progress rewards: the list of reward templates, the player's highest reached level
 * and score with the levels whose rewards are still pending, and claiming a reward. progress
 * passes the level and score from getMaxLv straight into getPendingProgressIds, so pending rewards
 * are measured against the player's best level, not the current one.
 */
package com.mimetia.h5g.ladder.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.ladder.service.LeagueProgressService;
import com.mimetia.h5g.ladder.service.LeagueService;
import com.mimetia.h5g.ladder.vo.LeagueProgressTemplateVO;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 等级控制类
 */
@RestController
@RequestMapping("/leagueProgress")
public class LeagueProgressController {

	@Autowired
	private LeagueProgressService leagueProgressService;
	@Autowired
	private LeagueService leagueService;


	@RequestMapping("/tpl")
	@ResponseBody
	public CommonVO tpl(String globalId) {
		List<LeagueProgressTemplateVO> levels = leagueProgressService.getLeagueProgressTemplates();
		return CommonVO.success().append("levels", levels);
	}

	@RequestMapping("/progress")
	@ResponseBody
	public CommonVO progress(String globalId) {

		long gid = IdUtils.globalId(globalId);

		Pair<Integer, Integer> pair = leagueProgressService.getMaxLv(gid);

		int lv = pair.getLeft();// 最大等级
		int score = pair.getRight();// 分数

		CommonVO result = CommonVO.success();
		result.append("lv", lv);
		result.append("score", score);
		// king is set from the league service's view of whether that highest level counts as a
		// king level.
		if (leagueService.isKing(lv)) {
			result.append("king", Boolean.TRUE);
		} else {
			result.append("king", Boolean.FALSE);
		}

		List<Integer> rewardLevels = leagueProgressService.getPendingProgressIds(gid, lv, score);
		result.append("rewardLevels", rewardLevels);

		return result;
	}


	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeReward(String globalId, int level) {

		// A null list means the claim was refused. An empty list is still reported as a success
		// with no rewards.
		List<RewardVo> result = leagueProgressService.takeReward(IdUtils.globalId(globalId), level);

		if (result == null)
			return CommonVO.unsuccess("can not take reward");

		return CommonVO.success("rewards", result);

	}

}
