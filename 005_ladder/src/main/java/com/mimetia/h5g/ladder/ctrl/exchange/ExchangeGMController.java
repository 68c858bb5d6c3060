/*
 * Admin POST endpoints for exchange codes. Add, update and both delete endpoints funnel into
 * ExchangeCodeService.exchangeCode with an operation number: 1 from add, 2 from update, 3 from
 * either delete. exchangeCount uses its own service method. The two delete endpoints build a fresh
 * form and differ only in whether groupId or codes carries the request string.
 */
package com.mimetia.h5g.ladder.ctrl.exchange;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCodeForm;
import com.mimetia.h5g.ladder.service.exchange.ExchangeCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 兑换码操作
 */
@RestController
@RequestMapping("/egm")
public class ExchangeGMController {

	@Autowired
	private ExchangeCodeService exchangeCodeService;

	/**
	 * 导入兑换码
	 */
	@RequestMapping(value="/add",method= RequestMethod.POST)
	@ResponseBody
	public CommonVO add(ExchangeCodeForm data) {
		// The whole form bound from the request goes to the service with operation 1; update sends
		// the same kind of form with 2.
		return exchangeCodeService.exchangeCode(data, 1);
	}

	/**
	 * 修改兑换码
	 */
	@RequestMapping(value="/update",method= RequestMethod.POST)
	@ResponseBody
	public CommonVO update(ExchangeCodeForm data){
		return exchangeCodeService.exchangeCode(data, 2);
	}

	/**
	 * 批量删除
	 */
	@RequestMapping(value="/deleteGroupId",method= RequestMethod.POST)
	@ResponseBody
	public CommonVO deleteGroupId(@RequestParam(name="groupIds")String groupIds){
		ExchangeCodeForm data = new ExchangeCodeForm();
		// Only groupId is set, so the service gets the same operation 3 as deleteCode but with
		// groupId filled and codes left unset.
		data.setGroupId(groupIds);
		return exchangeCodeService.exchangeCode(data, 3);
	}
	/**
	 * 批量删除
	 */
	@RequestMapping(value="/deleteCode",method= RequestMethod.POST)
	@ResponseBody
	public CommonVO deleteCode(@RequestParam(name="codes")String codes){
		ExchangeCodeForm data = new ExchangeCodeForm();
		// Mirror of deleteGroupId: here codes is filled and groupId stays unset.
		data.setCodes(codes);
		return exchangeCodeService.exchangeCode(data, 3);
	}

	/**
	 * 查询兑换数量
	 */
	@RequestMapping(value="/exchangeCount",method= RequestMethod.POST)
	@ResponseBody
	public CommonVO exchangeCount(@RequestParam(name="groupIds")String groupIds){
		// groupIds is passed on as one raw string, and any splitting is left to the service.
		return exchangeCodeService.exchangeCount(groupIds);
	}

}
