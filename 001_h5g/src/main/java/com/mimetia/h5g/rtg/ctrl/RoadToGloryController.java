/*
 * Exposes the player-facing Road to Glory endpoints under /rtg: the shared template, one member's
 * progress and reward claims by level. String ids from the request are converted through IdUtils
 * before they reach the service. Domain objects are wrapped in view objects before they are
 * returned.
 */
package com.mimetia.h5g.rtg.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;
import com.mimetia.h5g.rtg.aggr.RoadToGloryTemplate;
import com.mimetia.h5g.rtg.service.RoadToGloryService;
import com.mimetia.h5g.rtg.vo.MemberRoadToGloryVO;
import com.mimetia.h5g.rtg.vo.RoadToGloryTemplateVO;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rtg")
public class RoadToGloryController {
	
	@Autowired
	private RoadToGloryService roadToGloryService;
	
	@RequestMapping("/tpl")
	@ResponseBody
	public CommonVO tpl(String memberId) {
		RoadToGloryTemplate roadToGloryTemplate = roadToGloryService.getRoadToGloryTemplate();
		return CommonVO.success(new RoadToGloryTemplateVO(roadToGloryTemplate));
	}
	
	@RequestMapping("/playerRtg")
	@ResponseBody
	public CommonVO playerRtg(String memberId) {
		MemberRoadToGlory rtg = roadToGloryService.findMemberRoadToGlory(IdUtils.memberId(memberId));
		return CommonVO.success(new MemberRoadToGloryVO(rtg));
	}
	
	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeReward(String globalId, int level) {
		// A null pair from the service means the level's reward cannot be taken, and it becomes an
		// unsuccess response. Otherwise the reward list goes under "rewards" and the incentive
		// bean under "incentive".
		Pair<List<RewardVo>, IncentiveBean> result = roadToGloryService.takeReward(IdUtils.globalId(globalId), level);
		if(result == null) {
			return CommonVO.unsuccess("can not take reward");
		}
		return CommonVO.success("rewards", result.getLeft())
				.append("incentive", result.getRight());
	}
	
}
