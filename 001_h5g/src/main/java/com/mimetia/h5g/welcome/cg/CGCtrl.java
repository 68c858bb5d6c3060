/*
 * Web endpoints under /cg that list and buy the continGift offers of a given activity. They
 * convert the raw member and global ids through IdUtils and return WelService's result as the
 * response.
 */
package com.mimetia.h5g.welcome.cg;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.welcome.service.WelService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cg")
public class CGCtrl {

	@Autowired
	private WelService welService;

	@RequestMapping("/continGifts")
	@ResponseBody
	public CommonVO continGifts(String memberId, int actId) {
		// actId is passed straight through, and the memberId string is converted by IdUtils before
		// the service call.
		return welService.continGifts2(IdUtils.memberId(memberId), actId);
	}

	@RequestMapping("/buyContinGift")
	@ResponseBody
	public CommonVO buyContinGift(String memberId, int actId, int id, String globalId, HttpServletRequest request) {

		boolean allow = isAllow(request);

		// host check result is currently not enforced
		if (!allow) {
		}

		return welService.buyContinGift2(IdUtils.memberId(memberId), actId, id, IdUtils.globalId(globalId));
	}

	/**
	 * True only when the Host header exactly equals one of four fixed names; a missing header
	 * compares as null and yields false.
	 */
	private boolean isAllow(HttpServletRequest request) {
		String host = request.getHeader("host");

		return "feedback.site.example".equals(host) || "channel.site.example".equals(host) || "h5hwminor.site.example".equals(host)
		        || "h5hwontst.site.example".equals(host);
	}
}
