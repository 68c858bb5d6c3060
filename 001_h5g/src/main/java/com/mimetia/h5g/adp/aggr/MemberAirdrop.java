/*
 * Holds one member's airdrop state: the activity, the member's progress count, and the order id
 * and reward created once progress is enough. It is a plain data holder with no checks of its own.
 * Every field stays null or zero until set, either through the four-argument constructor or
 * through the setters.
 */
package com.mimetia.h5g.adp.aggr;

/**
 * 空投活动
 *
 *
 */
public class MemberAirdrop {
	private AirdropActivity activity;
	private int progress;
	private String inceOrderId;	//生成订单id
	private Reward rewardForOrder;//满足进度后,生成订单的那个物品

	public MemberAirdrop() {
	}

	public MemberAirdrop(AirdropActivity activity, int progress, String inceOrderId, Reward rewardForOrder) {
		this.activity = activity;
		this.progress = progress;
		this.inceOrderId = inceOrderId;
		this.rewardForOrder = rewardForOrder;
	}

	public AirdropActivity getActivity() {
		return activity;
	}

	public void setActivity(AirdropActivity activity) {
		this.activity = activity;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getInceOrderId() {
		return inceOrderId;
	}

	public void setInceOrderId(String inceOrderId) {
		this.inceOrderId = inceOrderId;
	}

	public Reward getRewardForOrder() {
		return rewardForOrder;
	}

	public void setRewardForOrder(Reward rewardForOrder) {
		this.rewardForOrder = rewardForOrder;
	}
}
