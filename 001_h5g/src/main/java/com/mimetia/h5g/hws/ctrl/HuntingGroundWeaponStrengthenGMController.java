/*
 * GM endpoint under /hwsgm that sets a weapon's level directly. It loads the weapon by mid and
 * slot id, calls the strengthen service with the requested level, the flag false and source "gm",
 * and on success pushes the weapon and its skills through sendWeapon4GM. Unlike the player
 * endpoint, mid is used as given without IdUtils.memberId, and lv can be any requested level
 * rather than current plus one.
 */
package com.mimetia.h5g.hws.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.hws.aggr.HuntingGroundWeapon;
import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.hws.msg.HWSMsgProcesser;
import com.mimetia.h5g.hws.service.HuntingGroundWeaponStrengthenService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hwsgm")
public class HuntingGroundWeaponStrengthenGMController {

	@Autowired
	private HuntingGroundWeaponStrengthenService huntingGroundWeaponStrengthenService;

	@Autowired
	private HWSMsgProcesser hwsMsgProcesser;
	

	@SuppressWarnings("unchecked")
	@RequestMapping("/setWeaponHtgLv")
	@ResponseBody
	public CommonVO setWeaponHtgLv(Long mid,String slotId,int lv){
		HuntingGroundWeapon huntingGroundWeapon = huntingGroundWeaponStrengthenService.queryWeapon(mid,Long.valueOf(slotId));
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("wrongWeapon");
		}
		// A null result is reported as setFailed, distinct from wrongWeapon for a weapon that was
		// not found.
		huntingGroundWeapon = huntingGroundWeaponStrengthenService.strengthenWeaponToLevel(mid,Long.valueOf(slotId), lv,false,"gm");
		if (huntingGroundWeapon == null) {
			return CommonVO.unsuccess("setFailed");
		}
		// Skills are read from the weapon the service returned, so they reflect the level just
		// set.
		List<Skill> weaponSkills = huntingGroundWeaponStrengthenService.queryWeaponMaxLevelSkills(huntingGroundWeapon);
		hwsMsgProcesser.sendWeapon4GM(huntingGroundWeapon,weaponSkills);
		return CommonVO.success();
	}

}
