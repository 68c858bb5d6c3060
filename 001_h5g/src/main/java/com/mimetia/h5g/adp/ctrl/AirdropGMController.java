/*
 * Administrative endpoint under /adpgm that sets a member's airdrop progress directly to the given
 * value through AirdropService. Nothing is checked here, and it answers success whenever
 * setProgress returns normally.
 */
package com.mimetia.h5g.adp.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adp.service.AirdropService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/adpgm")
public class AirdropGMController {

	@Autowired
	private AirdropService airdropService;

	@RequestMapping("/setprogress")
	@ResponseBody
	public CommonVO setprogress(Long mid, int progress){
		airdropService.setProgress(mid, progress);
		return CommonVO.success();
	}
}
