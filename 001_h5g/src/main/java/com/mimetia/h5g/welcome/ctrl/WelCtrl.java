/*
 * Web endpoints under /welcome for the hero-recruitment event. Each converts the raw memberId
 * through IdUtils, and also the globalId for the buy calls that take one, then delegates to a
 * single WelService method and returns its CommonVO unchanged. The controller keeps no state and
 * performs no checks of its own. Listing endpoints such as index, dailyGifts, arsenal, discounts
 * and rechargeGifts take only the member; purchase and reward endpoints also take the item or task
 * id.
 */
package com.mimetia.h5g.welcome.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.welcome.service.WelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * 英雄招募
 */
@RestController
@RequestMapping("/welcome")
public class WelCtrl {

	@Autowired
	private WelService welService;

	@RequestMapping("/index")
	@ResponseBody
	public CommonVO index(String memberId) {
		return welService.index(IdUtils.memberId(memberId));
	}

	/**
	 * 每日礼包
	 * 
	 * @param memberId
	 * @return
	 */
	@RequestMapping("/dailyGifts")
	@ResponseBody
	public CommonVO dailyGifts(String memberId) {
		return welService.dailyGifts(IdUtils.memberId(memberId));
	}

	/**
	 * 招募军备
	 * 
	 * @param memberId
	 * @return
	 */
	@RequestMapping("/arsenal")
	@ResponseBody
	public CommonVO recruitsArsenal(String memberId) {
		return welService.recruitsArsenal(IdUtils.memberId(memberId));
	}

	/**
	 * 新人专享
	 * 
	 * @param memberId
	 * @return
	 */
	@RequestMapping("/discounts")
	@ResponseBody
	public CommonVO newcomerDiscounts(String memberId) {
		return welService.newcomerDiscounts(IdUtils.memberId(memberId));
	}

	/**
	 * 充值礼包
	 * 
	 * @param memberId
	 * @return
	 */
	@RequestMapping("/rechargeGifts")
	@ResponseBody
	public CommonVO rechargeGifts(String memberId) {
		return welService.rechargeGifts(IdUtils.memberId(memberId));
	}

	/**
	 * 购买每日礼包
	 * 
	 * @param memberId
	 * @param id
	 * @param globalId
	 * @return
	 */
	@RequestMapping("/buyDailyGift")
	@ResponseBody
	public CommonVO buyDailyGifts(String memberId, int id, String globalId) {
		// Only this endpoint and buyContinGift take a globalId; buyArsenalGood and buyDiscount
		// pass just the member and item id.
		return welService.buyDailyGifts(IdUtils.memberId(memberId), id, IdUtils.globalId(globalId));
	}

	/**
	 * 购买军备
	 * 
	 * @param memberId
	 * @param id
	 * @return
	 */
	@RequestMapping("/buyArsenalGood")
	@ResponseBody
	public CommonVO buyArsenalGood(String memberId, int id) {
		return welService.buyArsenalGood(IdUtils.memberId(memberId), id);
	}

	/**
	 * 购买新人折扣优惠
	 * 
	 * @param memberId
	 * @param id
	 * @return
	 */
	@RequestMapping("/buyDiscount")
	@ResponseBody
	public CommonVO buyDiscount(String memberId, int id) {
		return welService.buyDiscount(IdUtils.memberId(memberId), id);
	}

	/**
	 * 领取任务奖励
	 * 
	 * @param memberId
	 * @param id
	 * @return
	 */
	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeReward(String memberId, int id) {
		// The /takeReward path maps to the service's takeTaskReward, with id naming the task whose
		// reward is claimed.
		return welService.takeTaskReward(IdUtils.memberId(memberId), id);
	}

	/**
	 * These share their paths with CGCtrl but sit under /welcome and take no actId, so they call
	 * continGifts and buyContinGift rather than the ...2 variants that CGCtrl calls.
	 */
	@RequestMapping("/continGifts")
	@ResponseBody
	public CommonVO continGifts(String memberId) {
		return welService.continGifts(IdUtils.memberId(memberId));
	}

	@RequestMapping("/buyContinGift")
	@ResponseBody
	public CommonVO buyContinGift(String memberId, int id, String globalId) {
		return welService.buyContinGift(IdUtils.memberId(memberId), id, IdUtils.globalId(globalId));
	}
}
