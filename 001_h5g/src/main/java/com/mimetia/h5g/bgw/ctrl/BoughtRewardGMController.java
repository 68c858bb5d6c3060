/*
 * Exposes /bgwgm/updateActivity, which runs BoughtRewardTemplateService.update() and answers
 * success whenever that call returns without throwing; nothing from the update is reported back.
 */
package com.mimetia.h5g.bgw.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.bgw.service.BoughtRewardTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bgwgm")
public class BoughtRewardGMController {

	@Autowired
	private BoughtRewardTemplateService boughtRewardTemplateService;

	@RequestMapping("/updateActivity")
	@ResponseBody
	public CommonVO updateActivity(){
		boughtRewardTemplateService.update();
		return CommonVO.success();
	}

}
