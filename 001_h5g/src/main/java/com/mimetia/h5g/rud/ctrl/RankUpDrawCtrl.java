/*
 * Exposes the rank-up draw actions under /rud. Each handler turns the memberId text into a long
 * and hands the call to RankUpDrawService, returning the service's CommonVO.
 */
package com.mimetia.h5g.rud.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.rud.service.RankUpDrawService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rud")
public class RankUpDrawCtrl {

	@Autowired
	private RankUpDrawService rankUpDrawService;
	
	@RequestMapping("/main")
	@ResponseBody
	public CommonVO main(int id, String memberId)
	{
		// Long.valueOf throws NumberFormatException on non-numeric text, before the service is
		// reached.
		return rankUpDrawService.main(id, Long.valueOf(memberId));
	}
	
	@RequestMapping("/takeReward")
	@ResponseBody
	public CommonVO takeReward(int id, String memberId)
	{
		return rankUpDrawService.takeReward(id, Long.valueOf(memberId));
	}
	
	@RequestMapping("/draw")
	@ResponseBody
	public CommonVO draw(int id, String memberId, int type)
	{
		return rankUpDrawService.draw(id, Long.valueOf(memberId), type);
	}
	
	@RequestMapping("/red")
	@ResponseBody
	public CommonVO red(int id, String memberId)
	{
		rankUpDrawService.redNotify(id, Long.valueOf(memberId));
		// Always reports success and returns nothing from the service.
		return CommonVO.success();
	}
	
	@RequestMapping("/buy")
	@ResponseBody
	public CommonVO buy(int id, String memberId, int amount)
	{
		// The member comes first here, then the id, unlike the other handlers.
		return rankUpDrawService.buy1(Long.valueOf(memberId), id, amount);
	}
}
