/*
 * Operator endpoint that reloads the popup rule templates from the spreadsheet on demand,
 * replacing the map the counting service reads. It reports success even when the reload only
 * logged an error and kept the previous data.
 */
package com.mimetia.h5g.prc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.prc.service.PopupRuleTemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 弹窗GM处理
 * 
 */
@RestController
@RequestMapping("/prcgm")
public class PopupRuleCountGMController {
	
	@Autowired
	private PopupRuleTemplateService popupRuleTemplateService;
	
	
	@RequestMapping("/updatePopupRule")
	@ResponseBody
	public CommonVO updatePopupRule(){
		popupRuleTemplateService.update();
		return CommonVO.success();
	}
}
