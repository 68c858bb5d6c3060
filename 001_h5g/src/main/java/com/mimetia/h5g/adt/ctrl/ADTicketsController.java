/*
 * Exposes two HTTP endpoints under /adt: one returns a member's ticket count inside a success
 * CommonVO under the key tickets, the other asks ADTicketsService to spend a ticket for an order
 * and maps the boolean result to success or to an unsuccess reply.
 */
package com.mimetia.h5g.adt.ctrl;

import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.adt.service.ADTicketsService;
import com.mimetia.h5g.auth.IdUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/adt")
public class ADTicketsController {

	@Autowired
	private ADTicketsService adTicketsService;
	
	@RequestMapping("/mytickets")
	@ResponseBody
	public CommonVO mytickets(String memberId) {
		int tickets = adTicketsService.queryMemberADTickets(IdUtils.memberId(memberId));
		return CommonVO.success("tickets", tickets);
	}
	
	@RequestMapping("/useticket")
	@ResponseBody
	public CommonVO useticket(String globalId, String orderId) {
		// This endpoint identifies the player by globalId, not memberId; a false result from the
		// service is the only path to the noMoreTickets reply.
		boolean success = adTicketsService.useTicket(IdUtils.globalId(globalId), orderId);
		if (success) {
			return CommonVO.success();
		} else {
			return CommonVO.unsuccess("noMoreTickets");
		}
	}
}
