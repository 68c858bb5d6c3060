/*
 * Serves /mah/allhints, which wraps every hint the service returns for one member in a
 * MemberActionHintVO and sends the list under the key "hints" in a CommonVO success response.
 */
package com.mimetia.h5g.mah.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.mah.aggr.MemberActionHint;
import com.mimetia.h5g.mah.service.MemberActionHintsService;
import com.mimetia.h5g.mah.vo.MemberActionHintVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/mah")
public class MemberActionHintsController {
	@Autowired
	private MemberActionHintsService memberActionHintsService;
	
	/**
	 * The mapping sets no HTTP method, so any method reaches this handler.
	 */
	@RequestMapping(value="/allhints")
	@ResponseBody
	public CommonVO allhints(String memberId) {
		List<MemberActionHint> hints = memberActionHintsService.queryAllActionHintsForMember(IdUtils.memberId(memberId));
		List<MemberActionHintVO> vos = new ArrayList<>();
		for(MemberActionHint hint : hints) {
			vos.add(new MemberActionHintVO(hint));
		}
		return CommonVO.success("hints", vos);
	}
}
