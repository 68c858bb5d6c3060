/*
 * REST endpoints under /lrr that turn a globalId request parameter into ids and pass them to
 * LevelRewardRechargeService, wrapping results in CommonVO.
 */
package com.mimetia.h5g.lrr.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.lrr.aggr.LevelRewardResult;
import com.mimetia.h5g.lrr.service.LevelRewardRechargeService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/lrr")
public class LevelRewardRechargeController {
	@Autowired
	private LevelRewardRechargeService levelRewardRechargeService;
	
	@RequestMapping("/levelReward")
	@ResponseBody
	public CommonVO levelReward(String globalId) {
		// The member id and channel both come from the same globalId, and the service uses them
		// together.
		Long memberId = IdUtils.memberId(globalId);
		ChannelConstant channelConstant = IdUtils.channelConstant(globalId);
		LevelRewardResult result = levelRewardRechargeService.levelReward(memberId,channelConstant);
		return CommonVO.success(result);
	}
	
	
	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeReward(String globalId, int lv) {
		
		// Unlike levelReward, this endpoint passes the id produced by IdUtils.globalId rather than
		// a member id and channel.
		List<RewardVo> result = levelRewardRechargeService.takeReward(IdUtils.globalId(globalId), lv);
		// A null or empty reward list is reported as one failure response with a fixed message.
		if (result == null || result.isEmpty()) {
			return CommonVO.unsuccess( "can not take reward");
		}
		return CommonVO.success("rewards", result);
	}
	
	
}
