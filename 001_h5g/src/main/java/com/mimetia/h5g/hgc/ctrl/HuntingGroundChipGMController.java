/*
 * Serves the /hgcgm endpoints, which change a member's chip exp balance directly, resync one chip
 * by id, or report the message processor's sync thread pool info. Each one delegates to the
 * service or the message processor and returns a CommonVO.
 */
package com.mimetia.h5g.hgc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.hgc.msg.HuntingGroundChipMsgProcesser;
import com.mimetia.h5g.hgc.service.HuntingGroundChipService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hgcgm")
public class HuntingGroundChipGMController {
	
	@Autowired
	private HuntingGroundChipService huntingGroundChipService;
	
	@Autowired
	private HuntingGroundChipMsgProcesser huntingGroundChipMsgProcesser;
	
	@RequestMapping("/addChipExp")
	@ResponseBody
	public CommonVO addChipExp(String memberId, int exp) {
		// Positive values add to the balance. Zero or negative values are negated and subtracted,
		// so -50 takes 50 away and 0 calls decrease with 0.
		if (exp > 0) {
			this.huntingGroundChipService.increaseChipExpAccount(IdUtils.memberId(memberId), exp);
		} else {
			exp = -exp;
			this.huntingGroundChipService.decreaseChipExpAccount(IdUtils.memberId(memberId), exp);
		}
		return CommonVO.success();
	}
	
	@RequestMapping("/syncChip")
	@ResponseBody
	public CommonVO syncChip(String chipId) {
		// A false result is reported as "not found".
		boolean result = this.huntingGroundChipService.syncChip(chipId);
		if (result) {
			return CommonVO.success();
		}
		return CommonVO.unsuccess("not found");
	}
	
	@RequestMapping("/pool")
	@ResponseBody
	public CommonVO pool() {
		return CommonVO.success().append("SyncThreadPoolInfo", this.huntingGroundChipMsgProcesser.getSyncThreadPoolInfo());
	}
}
