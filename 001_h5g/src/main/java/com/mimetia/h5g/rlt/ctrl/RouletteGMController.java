/*
 * Exposes /rltgm/settickets, which sets a member's ticket count directly through RouletteService
 * from the request's member id and count, then returns a plain success.
 */
package com.mimetia.h5g.rlt.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.rlt.service.RouletteService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rltgm")
public class RouletteGMController {

	@Autowired
	private RouletteService rouletteService;

	/**
	 * 设置门票数量
	 * 
	 * @param mid
	 * @param tickets
	 * @return
	 */
	@RequestMapping("/settickets")
	@ResponseBody
	public CommonVO settickets(Long mid, int tickets) {
		// The count replaces the balance rather than adding to it, and no range check is made
		// here.
		rouletteService.setTickets(mid, tickets);
		return CommonVO.success();
	}

}
