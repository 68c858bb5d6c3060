/*
 * Offers a /llrgm endpoint that calls the service's addFreeNum for a member and lottery, then
 * always answers with an empty success.
 */
package com.mimetia.h5g.llr.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.llr.service.LimitedLotteryRewardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/llrgm")
public class LimitedLotteryRewardGMController {

	@Autowired
	private LimitedLotteryRewardService limitedLotteryRewardService;

	@RequestMapping("/addfreenum")
	@ResponseBody
	public CommonVO addfreenum(Long mid, int lotteryId) {
		limitedLotteryRewardService.addFreeNum(mid, lotteryId);
		return CommonVO.success();
	}
	
}
