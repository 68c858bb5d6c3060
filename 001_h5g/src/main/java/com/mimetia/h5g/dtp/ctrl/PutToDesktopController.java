/*
 * Exposes two endpoints under /dtp. mydtp reports the done flag for a member id, going through
 * queryAndCreatePutToDesktop. dtpdone passes a global id to the service's compleate call and
 * returns the rewards it grants. The two endpoints parse their ids differently, one through
 * IdUtils.memberId and the other through IdUtils.globalId.
 */
package com.mimetia.h5g.dtp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.dtp.aggr.PutToDesktop;
import com.mimetia.h5g.dtp.service.PutToDesktopService;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dtp")
public class PutToDesktopController {
	@Autowired
	private PutToDesktopService putToDesktopService;
	
	@RequestMapping(value = "/mydtp")
	@ResponseBody
	public CommonVO mydtp(String memberId) {
		PutToDesktop putToDesktop = putToDesktopService.queryAndCreatePutToDesktop(IdUtils.memberId(memberId));
		return CommonVO.success("done", putToDesktop.isDone());
	}
	
	@RequestMapping(value = "/dtpdone")
	@ResponseBody
	public CommonVO dtpdone(String globalId) {
		List<RewardVo> rewards = putToDesktopService.compleate(IdUtils.globalId(globalId));
		// Only null is treated as failure; an empty reward list is still returned as success.
		if(rewards==null) {
			return CommonVO.unsuccess("can not take reward");
		}
		return CommonVO.success("rewards",rewards);
	}
}
