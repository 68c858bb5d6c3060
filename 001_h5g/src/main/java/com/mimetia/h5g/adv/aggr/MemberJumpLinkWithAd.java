/*
 * Records, for one member, a jump link id that requires watching an ad first, with an enable flag
 * that starts as true until set otherwise.
 */
package com.mimetia.h5g.adv.aggr;

/**
 * 会员需要广告后才能跳转的链接
 *
 */
public class MemberJumpLinkWithAd {
	/** 会员id */
	private Long memberId;
	
	/** 跳转链接id */
	private int jumpLinkId;
	
	/** 是否可用 */
	private boolean enable = true;

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getJumpLinkId() {
		return jumpLinkId;
	}

	public void setJumpLinkId(int jumpLinkId) {
		this.jumpLinkId = jumpLinkId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	
}
