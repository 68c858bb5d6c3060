/*
 * Exposes a /llrAuto endpoint that adds lottery progress for a member and passes the raw numeric
 * ids straight to the service.
 */
package com.mimetia.h5g.llr.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.llr.service.LimitedLotteryRewardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/llrAuto")
public class LimitedLotteryRewardAutoController {
	
	@Autowired
	private LimitedLotteryRewardService limitedLotteryRewardService;

	/**
	 * Unlike /llr, memberId binds directly as a Long with no IdUtils conversion. The response
	 * echoes the requested value, not anything the service computed.
	 */
	@RequestMapping("/addLotteryProgress")
	@ResponseBody
	public CommonVO addLotteryProgress(Long memberId, int value, int lotteryId) {
		limitedLotteryRewardService.addLotteryProgress(memberId, value, lotteryId);
		return CommonVO.success(value);
	}
	
}
