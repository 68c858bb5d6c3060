/*
 * Serves two HTTP endpoints under /fusion. Each converts the raw memberId string through IdUtils,
 * passes the request to FusionService and returns its CommonVO unchanged, so the controller holds
 * no state or rules of its own.
 */
package com.mimetia.h5g.thunder.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.thunder.service.FusionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fusion")
public class FusionCtrl {

	@Autowired
	private FusionService fusionService;

	@RequestMapping("/main")
	public @ResponseBody CommonVO main(String memberId, int id) {
		return fusionService.getFusion(IdUtils.memberId(memberId), id);
	}
	
	@RequestMapping("/fusion")
	public @ResponseBody CommonVO fusion(String memberId, int id, int sid, String globalId) {	
		// globalId binds as a String and is parsed here with Long.valueOf, so a missing or
		// non-numeric value throws before the service runs.
		return fusionService.fusion(IdUtils.memberId(memberId), id, sid, Long.valueOf(globalId));
	}

}
