/*
 * Provides a /rtggm endpoint that adds score to a Road to Glory record by passing the given id and
 * amount straight to the service.
 */
package com.mimetia.h5g.rtg.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.rtg.service.RoadToGloryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rtggm")
public class RoadToGloryGMController {
	
	@Autowired
	private RoadToGloryService roadToGloryService;
	
	
	@RequestMapping("/addscore")
	@ResponseBody
	public CommonVO addscore(Long mid, int score) {
		// The response does not depend on this call; it is success whenever the call returns
		// without throwing.
		roadToGloryService.addSocre(mid, score);
		return CommonVO.success();
	}
}
