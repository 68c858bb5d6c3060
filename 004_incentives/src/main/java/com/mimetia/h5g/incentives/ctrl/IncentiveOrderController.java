/*
 * Exposes HTTP endpoints under /order that hand their work to IncentiveOrderService. reqCROrder
 * creates an ad order with a random UUID id and the caller's global id as its first reward
 * parameter. findOrder returns the newest pending order for a player and source, wrapped as a
 * second-ad notice. complete marks an order complete and returns its ciphertext.
 */
package com.mimetia.h5g.incentives.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.incentives.aggr.ActionType;
import com.mimetia.h5g.incentives.aggr.IncentiveOrder;
import com.mimetia.h5g.incentives.service.IncentiveOrderService;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.template.aggr.bean.Reward;
import com.mimetia.h5g.template.aggr.bean.SecondAdNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/order")
public class IncentiveOrderController {

	@Autowired
	private IncentiveOrderService incentiveOrderService;

	@RequestMapping("/complete")
	@ResponseBody
	public CommonVO complete(String id) {
		// completeOrder returns null when no order with this id is held, which becomes the
		// canNotCompleteOrder failure.
		IncentiveOrder incentiveOrder = incentiveOrderService.completeOrder(id);
		if (incentiveOrder == null) {
			return CommonVO.unsuccess("canNotCompleteOrder");
		}
		// The ciphertext is sent under the key actionTypeId; orders made through reqCROrder carry
		// a null ciphertext, because the six-argument createOrder passes none.
		return CommonVO.success("actionTypeId", incentiveOrder.getCiphertext());
	}

	/** 查询对应激励的二次广告 */
	@RequestMapping("/findOrder")
	@ResponseBody
	public CommonVO findOrder(String globalId, int source) {

		// findOrder also sets the matched order's status to 1, so a second call with the same
		// player and source gets nothing until a new order is created.
		IncentiveOrder order = incentiveOrderService.findOrder(IdUtils.globalId(globalId), source);
		if (order == null) {
			return CommonVO.unsuccess("can not find order");
		}

		List<String> rewardParameters = order.getRewardParameters();
		String researchFund = null;
		// Only the first reward parameter is read, as the research fund amount; with an empty list
		// researchFund stays null.
		if(rewardParameters.size() >= 1){
			researchFund = rewardParameters.get(0);
		}
		Reward reward = new Reward("money");
		// The amount is tagged with the fixed "4", and the last argument is built from it as
		// "money_4".
		reward.addMoneyReward("researchFund",researchFund,"4","money_" + 4);
		SecondAdNotify secondAdNotify = new SecondAdNotify(order.getId(), source, reward);
		return CommonVO.success(secondAdNotify);
	}

	@RequestMapping("/reqCROrder")
	@ResponseBody
	public CommonVO reqOrder(String globalId) {

		List<String> rewardParameters = new ArrayList<>();
		rewardParameters.add(globalId); //奖励参数
		rewardParameters.add(""); //冗余字段
		// Source 0 is stored, so findOrder matches these orders only when it is called with source
		// 0; the result is null only if the UUID already names a held order.
		String orderId = incentiveOrderService.createOrder(
				UUID.randomUUID().toString(),
				IdUtils.globalId(globalId),
				ActionType.valueOf(ActionType.ad.name()),
				IncentiveRewardType.challengeRoadStartGameAdIncentive.name(),
				rewardParameters,
				0);
		return CommonVO.success("orderId",orderId);
	}
}
