/*
 * Administrative /advgm endpoint that adds experience to a member through AdVipService.addExp,
 * stamped with the current time. It passes the raw mid without IdUtils conversion and answers
 * success once addExp returns.
 */
package com.mimetia.h5g.adv.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adv.service.AdVipService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/advgm")
public class AdVipGMController {
	
	@Autowired
	private AdVipService adVipService;
	
	@RequestMapping(value = "/addexp")
	@ResponseBody
	public CommonVO addexp(Long mid, int exp) {
		adVipService.addExp(mid, exp, System.currentTimeMillis());
		return CommonVO.success();
	}

}
