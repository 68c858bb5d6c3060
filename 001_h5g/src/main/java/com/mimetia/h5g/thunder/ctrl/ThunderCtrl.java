/*
 * Maps six HTTP endpoints under /thunder onto ThunderService: main state, resetting the current
 * loop, buying keys, drawing, the pool B view and choosing a sid for pool B. Every handler first
 * converts memberId through IdUtils and returns the service's CommonVO as the body, so all checks
 * and state changes happen in the service.
 */
package com.mimetia.h5g.thunder.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.thunder.service.ThunderService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/thunder")
public class ThunderCtrl {
	
	@Autowired
	private ThunderService thunderService;

	@RequestMapping("/main")
	public @ResponseBody CommonVO main(String memberId, int id) {
		return thunderService.main(IdUtils.memberId(memberId), id);
	}
	
	@RequestMapping("/reset")
	public @ResponseBody CommonVO resetThisLoop(String memberId, int id) {	
		return thunderService.resetThisLoop(IdUtils.memberId(memberId), id);
	}
	
	@RequestMapping("/buyKeys")
	public @ResponseBody CommonVO buyKeys(String memberId, int id, int amount) {	
		return thunderService.buyKeys(IdUtils.memberId(memberId), id, amount);
	}
	
	@RequestMapping("/draw")
	public @ResponseBody CommonVO draw(String memberId, int id, int times, long globalId) {	
		return thunderService.draw(IdUtils.memberId(memberId), id, times, globalId);
	}
	
	@RequestMapping("/poolBMain")
	public @ResponseBody CommonVO poolBMain(String memberId, int id) {	
		return thunderService.poolBMain(IdUtils.memberId(memberId), id);
	}
	
	@RequestMapping("/chooseB")
	public @ResponseBody CommonVO chooseB(String memberId, int id, int sid) {	
		return thunderService.chooseB(IdUtils.memberId(memberId), id, sid);
	}
	
}
