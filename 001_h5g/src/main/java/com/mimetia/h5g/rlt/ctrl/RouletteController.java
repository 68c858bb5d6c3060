/*
 * Serves the roulette HTTP endpoints under /rlt on top of RouletteService. myRoulette answers
 * "expire" when no wheel is active. Otherwise it gathers the member's ticket-earning offers,
 * ticket count, the wheel's time window and rewards, and logs an exposure. play draws through the
 * service and returns the granted rewards and drawn id after logging them. mySharing wraps the
 * single sharing offer in the same bean form.
 */
package com.mimetia.h5g.rlt.ctrl;

import com.mimetia.framework.aggregate.service.CommonServiceResult;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.rlt.aggr.PlayResult;
import com.mimetia.h5g.rlt.aggr.Reward;
import com.mimetia.h5g.rlt.aggr.RewardVo;
import com.mimetia.h5g.rlt.aggr.Roulette;
import com.mimetia.h5g.rlt.aggr.TicketIncentiveOpportunity;
import com.mimetia.h5g.rlt.service.RouletteService;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rlt")
public class RouletteController {

	@Autowired
	private RouletteService rouletteService;

	@Autowired
	private LogService logService;

	/**
	 * 查看roulette状态
	 * 
	 * @param globalId
	 * @return
	 */
	@RequestMapping("/myRoulette")
	@ResponseBody
	public CommonVO myRoulette(String globalId) {

		// A null wheel is read as no active roulette, and the request ends before any offer or
		// ticket lookup.
		Roulette roulette = rouletteService.getRoulette();
		if (roulette == null) {
			// 不在active的rlt阶段
			return CommonVO.unsuccess("expire");
		}

		// Stays null when the service offers nothing, so the response carries a null "incentive"
		// rather than an empty list.
		List<IncentiveBean> incentiveBeans = null;
		// 查询有没有拿门票的机会
		List<TicketIncentiveOpportunity> ops = rouletteService.takeTicketIncentiveOpportunity(IdUtils.globalId(globalId),
				System.currentTimeMillis());
		if (ops != null && !ops.isEmpty()) {
			incentiveBeans = new ArrayList<>();
			for (TicketIncentiveOpportunity op : ops) {
				IncentiveBean incentiveBean = new IncentiveBean();
				incentiveBean.setOrderId(op.getIncentiveOrderId());
				incentiveBean.setType(op.getActionType().toString());
				incentiveBeans.add(incentiveBean);
			}
		}
		// 当前用户的ticket
		int tickets = rouletteService.queryTickets(IdUtils.memberId(globalId));
		// startTime/endTime
		roulette = rouletteService.getRoulette();
		int startTime = roulette.getStartTime();
		int endTime = roulette.getEndTime();

		List<RewardVo> rewards = new ArrayList<>();
		// Each Reward is copied into a RewardVo with params exposed as jumpParams; reward type,
		// item id and count are not copied.
		for (Map.Entry<Integer, Reward> entry : roulette.getRewards().entrySet()) {
			Reward value = entry.getValue();
			RewardVo reward = new RewardVo();
			reward.setId(value.getId());
			reward.setName(value.getName());
			reward.setPic(value.getPic());
			reward.setTips(value.getTips());
			reward.setJumpParams(value.getParams());
			rewards.add(reward);
		}

		// 发送日志
		logService.exposure(IdUtils.memberId(globalId), 99000);

		return CommonVO.success("incentive", incentiveBeans).append("tickets", tickets).append("startTime", startTime)
				.append("endTime", endTime).append("rewards", rewards);
	}

	/**
	 * 分享得到门票
	 * 
	 * @param globalId
	 * @return
	 */
	public CommonVO mySharing(String globalId) {

		// 查询有没有拿门票的机会
		TicketIncentiveOpportunity op = rouletteService.takeTicketIncentiveSharingOpportunity(IdUtils.globalId(globalId),
				System.currentTimeMillis());
		IncentiveBean incentiveBean = null;
		if (op != null) {
			incentiveBean = new IncentiveBean();
			incentiveBean.setOrderId(op.getIncentiveOrderId());
			incentiveBean.setType(op.getActionType().toString());
		}

		return CommonVO.success("incentive", incentiveBean);
	}

	/**
	 * 转盘抽奖
	 * 
	 * @param globalId
	 */
	@RequestMapping("/play")
	@ResponseBody
	public CommonVO play(String globalId) {
		CommonServiceResult rslt = rouletteService.play(IdUtils.globalId(globalId), System.currentTimeMillis());
		// Every failed service result gets the same "can not play" reply, so the reason is not
		// passed on.
		if (!rslt.isSuccess()) {
			// 不成功
			return CommonVO.unsuccess("can not play");
		} else {
			// Values are fetched from the service result by class key: the rewards list under
			// ArrayList and the draw under PlayResult.
			List rewards = rslt.get(ArrayList.class);
			PlayResult playRslt = rslt.get(PlayResult.class);
			int rewardId = playRslt.getRewardId();
			// 发送日志
			logService.reward(IdUtils.memberId(globalId), 99000, rewards);
			return CommonVO.success("rewards", rewards).append("rewardId", rewardId);
		}

	}

}
