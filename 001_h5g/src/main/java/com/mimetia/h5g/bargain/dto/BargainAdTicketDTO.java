package com.mimetia.h5g.bargain.dto;

/**
 * An ad order that earns a bargain ticket, stored under the order id.
 */
public class BargainAdTicketDTO {

	private String id;
	private String activeId;
	private Long memberID;

	public BargainAdTicketDTO() {
	}

	public BargainAdTicketDTO(String orderId, String bargainId, Long memberId) {
		this.id = orderId;
		this.activeId = bargainId;
		this.memberID = memberId;
	}

	public String getActiveId() {
		return activeId;
	}

	public Long getMemberId() {
		return memberID;
	}
}
