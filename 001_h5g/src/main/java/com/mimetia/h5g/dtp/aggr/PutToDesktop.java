/*
 * Per-player record, keyed by member id, of whether the put-to-desktop reward has been claimed.
 */
package com.mimetia.h5g.dtp.aggr;

/**
 * 放到桌面按钮功能
 *
 */
public class PutToDesktop{
	// 玩家id
	private Long memberId;//memberId 作为id
	// 是否已经领奖
	private boolean done;

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}
	

}
