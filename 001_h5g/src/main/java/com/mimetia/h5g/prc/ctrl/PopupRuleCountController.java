/*
 * Serves HTTP endpoints under /prc that read a member's popup counters and bump one of them. Both
 * pass the memberId through IdUtils.memberId, delegate to PopupRuleCountService and wrap the
 * result in a CommonVO.
 */
package com.mimetia.h5g.prc.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.prc.service.PopupRuleCountService;
import com.mimetia.h5g.prc.vo.PopupRuleVo;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 弹窗计数请求处理
 * 
 */
@RestController
@RequestMapping("/prc")
public class PopupRuleCountController {
	
	@Autowired
	private PopupRuleCountService popupRuleCountService;
	
	@RequestMapping("/count")
	@ResponseBody
	public CommonVO count(String memberId) {
		List<PopupRuleVo> count = popupRuleCountService.list(IdUtils.memberId(memberId));
		return CommonVO.success("count", count);
	}
	
	@RequestMapping("/incCount")
	@ResponseBody
	public CommonVO incCount(String memberId, int id){
		// A null Pair means either no counter or no template exists for id, which is reported as
		// not_found. Otherwise the left value is the count after the attempt and the right value
		// is the daily limit, where 0 means unlimited.
		Pair<Integer, Integer> result = popupRuleCountService.addCount(IdUtils.memberId(memberId), id);
		if (result != null) {
			return CommonVO.success("popCount", result.getLeft()).append("popLimit", result.getRight());
		} else {
			return CommonVO.unsuccess("not_found");
		}
	}
}
