/*
 * Serves /bt/battleTask by splitting the caller's globalId with IdUtils into a member id and a
 * channel constant. It passes both to BattleTaskService and returns the service's result in a
 * success CommonVO under the key "result".
 */
package com.mimetia.h5g.bt.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.bt.service.BattleTaskService;
import com.mimetia.h5g.bt.vo.MemberBattleTaskResultVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bt")
public class BattleTaskController {

	@Autowired
	private BattleTaskService battleTaskService;

	@RequestMapping("/battleTask")
	@ResponseBody
	public CommonVO battleTask(String globalId) {
		// The same globalId string is parsed twice, once for each part.
		MemberBattleTaskResultVo result = battleTaskService
				.getMemberBattleTaskResult(IdUtils.memberId(globalId), IdUtils.channelConstant(globalId));
		return CommonVO.success("result", result);
	}

}
