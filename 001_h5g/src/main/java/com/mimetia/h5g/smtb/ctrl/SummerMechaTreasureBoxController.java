/*
 * Exposes three HTTP endpoints under /smtb that turn the globalId request parameter into an id
 * through IdUtils and pass it to the treasure-box service. The status and take-reward endpoints
 * both get the box state as a (take count, take time, safe mode) triple. They flatten it into the
 * named fields takeCount, takeTime and safeMode of the CommonVO response.
 */
package com.mimetia.h5g.smtb.ctrl;

import com.google.gson.Gson;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.smtb.SMTBRewardSMO;
import com.mimetia.h5g.smtb.service.SummerMechaTreasureBoxService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/smtb")
public class SummerMechaTreasureBoxController {
	
	@Autowired
	private SummerMechaTreasureBoxService summerMechaTreasureBoxService;
	
	/**
	 * Used only to turn the reward item list into a JSON string inside the response map.
	 */
	private Gson gson = new Gson();
	
	@RequestMapping("/status")
	public @ResponseBody CommonVO status(String globalId) {
		Triple<Integer, Long, Boolean> result = summerMechaTreasureBoxService.getSummerMechaTreasureBoxStatus(IdUtils.memberId(globalId));
		return CommonVO.success("takeCount", result.getLeft())
				.append("takeTime", result.getMiddle())
				.append("safeMode", result.getRight());
	}
	
	@RequestMapping("/enterSafeMode")
	public @ResponseBody CommonVO enterSafeMode(String globalId) {
		summerMechaTreasureBoxService.enterSafeMode(IdUtils.memberId(globalId));
		return CommonVO.success();
	}
	
	@RequestMapping("/takeReward")
	public @ResponseBody CommonVO takeReward(String globalId) {
		// The service returns null when no reward can be taken. Otherwise the left side is the
		// reward message and the right side is the box state after the take.
		Pair<SMTBRewardSMO, Triple<Integer, Long, Boolean>> result = summerMechaTreasureBoxService.takeReward(IdUtils.globalId(globalId));
		if (result == null) {
			return CommonVO.unsuccess("can not take reward");
		}
		SMTBRewardSMO smo = result.getLeft();
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", smo.getOrderId());
		// The single item is wrapped in a one-element list and sent as a JSON string, not as a
		// nested object.
		map.put("items", gson.toJson(Collections.singletonList(smo.getItem())));
		Triple<Integer, Long, Boolean> triple = result.getRight();
		int takeCount = triple.getLeft();
		long takeTime = triple.getMiddle();
		boolean safeMode = triple.getRight();
		return CommonVO.success("rewards", map).append("takeCount", takeCount).append("takeTime", takeTime).append("safeMode", safeMode);
	}
	
}
