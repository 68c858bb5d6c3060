/*
 * Exposes two HTTP endpoints under /csi. Each converts the caller's globalId with IdUtils, hands
 * it to the customer service interaction service, and wraps the outcome in a CommonVO.
 */
package com.mimetia.h5g.csi.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.csi.service.CustomerServiceInteractionService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/csi")
public class ItemsController {
	@Autowired
	private CustomerServiceInteractionService customerServiceInteractionService;

	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeSciReward(String globalId) {
		List<RewardVo> rewards=this.customerServiceInteractionService.takeReward(IdUtils.globalId(globalId),
				System.currentTimeMillis());
		if(rewards==null) {
			return CommonVO.unsuccess("can not take reward");
		}
		return CommonVO.success("rewards", rewards);
	}
	@RequestMapping("/secondBattleReward")
	@ResponseBody
	public CommonVO secondBattleReward(String globalId) {
		IncentiveBean incentiveBean=this.customerServiceInteractionService.secondBattleReward(IdUtils.globalId(globalId));
		if(incentiveBean==null) {
			return CommonVO.unsuccess("can not take reward");
		}
		return CommonVO.success().append("incentive", incentiveBean);
	}
	
}
