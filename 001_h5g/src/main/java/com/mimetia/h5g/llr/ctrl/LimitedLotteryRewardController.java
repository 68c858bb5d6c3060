/*
 * Serves the player-facing /llr endpoints. Each one converts its id string through IdUtils, using
 * memberId for the info and dragon-lite calls and globalId for incentive, draw and compose. It
 * then calls the service and maps the result's error flags to CommonVO failure codes. The flags
 * are tested in a fixed order and the first one set decides the reply, so a result with several
 * flags reports only the earliest. Success replies carry only selected fields of the result.
 */
package com.mimetia.h5g.llr.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.llr.aggr.ComposeRewardResult;
import com.mimetia.h5g.llr.aggr.IncentiveResult;
import com.mimetia.h5g.llr.aggr.LotteryInfoResult;
import com.mimetia.h5g.llr.aggr.LotteryRewardResult;
import com.mimetia.h5g.llr.service.LimitedLotteryRewardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/llr")
public class LimitedLotteryRewardController {

	@Autowired
	private LimitedLotteryRewardService limitedLotteryRewardService;
	
	/**
	 * The reply is always a success, with the completion boolean under "done", so a false check
	 * must be read from that value.
	 */
	@RequestMapping("/dragonLite")
	@ResponseBody
	public CommonVO dragonLite(String memberId) {
		boolean result = limitedLotteryRewardService.dragonLiteIsComplete(IdUtils.memberId(memberId));
		return CommonVO.success("done", result);
	}
	
	/**
	 * The mapped path getLotteryInfo differs from the method name. Only the template error is
	 * turned into a failure, and on success the whole result object is returned.
	 */
	@RequestMapping("/getLotteryInfo")
	@ResponseBody
	public CommonVO getRewardInfo(String memberId, Integer lotteryId) {
		LotteryInfoResult result = limitedLotteryRewardService.getLotteryInfo(IdUtils.memberId(memberId), lotteryId);
		if (result.isTemplateError()) {
			return CommonVO.unsuccess("templateError");
		}
		return CommonVO.success(result);
	}
	
	@RequestMapping("/getIncentive")
	@ResponseBody
	public CommonVO getIncentive(String globalId, Integer lotteryId) {
		IncentiveResult result = limitedLotteryRewardService.getIncentive(IdUtils.globalId(globalId), lotteryId);
		if (result.isTemplateError()) {
			return CommonVO.unsuccess("templateError");
		}
		if (result.isUseTypeError()) {
			return CommonVO.unsuccess("useTypeError");
		}
		if (result.isNoLeftRewardError()) {
			return CommonVO.unsuccess("noLeftRewardError");
		}
		if (result.isHasFreeNumError()) {
			return CommonVO.unsuccess("hasFreeNumError");
		}
		if (result.isHitMaxDrawError()) {
			return CommonVO.unsuccess("hitMaxDrawError");
		}
		if (result.isDragonLiteError()) {
			return CommonVO.unsuccess("dragonLiteError");
		}
		return CommonVO.success("incentive", result.getIncentive());
	}
	
	/**
	 * isSuccess is never read. Any result without one of the three flags is answered as a success,
	 * and the reply holds only rewards and progress, leaving out memberId, uil and randomItems.
	 */
	@RequestMapping("/lotteryReward")
	@ResponseBody
	public CommonVO lotteryReward(String globalId, Integer lotteryId) {
		LotteryRewardResult result = limitedLotteryRewardService.lotteryReward(IdUtils.globalId(globalId), lotteryId);
		if (result.isTemplateError()) {
			return CommonVO.unsuccess("templateError");
		}
		if (result.isNoFreeNumError()) {
			return CommonVO.unsuccess("noFreeNumError");
		}
		if (result.isDragonLiteError()) {
			return CommonVO.unsuccess("dragonLiteError");
		}
		return CommonVO.success("rewards", result.getRewards()).append("progress", result.getProgress());
	}
	
	@RequestMapping("/composeReward")
	@ResponseBody
	public CommonVO composeReward(String globalId, Integer lotteryId) {
		ComposeRewardResult result = limitedLotteryRewardService.composeReward(IdUtils.globalId(globalId), lotteryId);
		if (result.isTemplateError()) {
			return CommonVO.unsuccess("templateError");
		}
		if (result.isMaxComposeError()) {
			return CommonVO.unsuccess("maxComposeError");
		}
		if (result.isProgressNotEnoughError()) {
			return CommonVO.unsuccess("progressNotEnoughError");
		}
		return CommonVO.success("rewards", result.getRewards()).append("progress", result.getProgress()).append("composedNum", result.getComposedNum());
	}
	
}
