/*
 * Immutable outcome of an incentive request, created only through static factories. Each of the
 * six error factories sets one flag and leaves incentive null and globalId 0. success builds a
 * fresh IncentiveBean. It copies the order id and action type from the opportunity when one is
 * given, and always attaches a LotteryOrderRewardsBean that wraps the rewards and progress gain.
 * The opportunity itself is kept so callers can read it back through getOpportunity.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.vo.LimitedRewardVo;
import com.mimetia.h5g.ww.bean.IncentiveBean;

import java.util.List;

public class IncentiveResult {
	
	private long globalId;
	
	private IncentiveBean incentive;
	
	private boolean success;
	
	private boolean templateError;
	
	private boolean useTypeError;
	
	private boolean noLeftRewardError;
	
	private boolean hasFreeNumError;
	
	private boolean hitMaxDrawError;
	
	private boolean dragonLiteError;
	
	private LotteryIncentiveOpportunity opportunity;
	
	public static IncentiveResult unSuccessWithTemplateError() {
		IncentiveResult result = new IncentiveResult();
		result.templateError = true;
		return result;
	}
	
	public static IncentiveResult unSuccessWithUseTypeError() {
		IncentiveResult result = new IncentiveResult();
		result.useTypeError = true;
		return result;
	}
	
	public static IncentiveResult unSuccessWithNoLeftRewardError() {
		IncentiveResult result = new IncentiveResult();
		result.noLeftRewardError = true;
		return result;
	}
	
	public static IncentiveResult unSuccessWithHasFreeNumError() {
		IncentiveResult result = new IncentiveResult();
		result.hasFreeNumError = true;
		return result;
	}
	
	public static IncentiveResult unSuccessWithHitMaxDrawError() {
		IncentiveResult result = new IncentiveResult();
		result.hitMaxDrawError = true;
		return result;
	}
	
	public static IncentiveResult unSuccessWithDragonLiteError() {
		IncentiveResult result = new IncentiveResult();
		result.dragonLiteError = true;
		return result;
	}

	/**
	 * If opportunity is null, the bean's order id and type stay unset, but the order rewards are
	 * still attached and success is still true.
	 */
	public static IncentiveResult success(long globalId, List<LimitedRewardVo> rewardVos, int addProgress, LotteryIncentiveOpportunity opportunity) {
		IncentiveResult result = new IncentiveResult();
		result.success = true;
		result.globalId = globalId;
		result.incentive = new IncentiveBean();
		// A non-null opportunity must carry an action type, or name() throws NullPointerException.
		// The error instances from LotteryIncentiveOpportunity's static methods, and its no-arg
		// constructor, leave actionType null.
		if(null != opportunity) {
			result.opportunity = opportunity;
			result.incentive.setOrderId(opportunity.getIncentiveOrderId());
			// Stores the enum constant's name as text. An opportunity created with
			// IncentiveActionType.ad gives the type "ad".
			result.incentive.setType(opportunity.getActionType().name());
		}
		
		// rewardVos is wrapped by reference, so the IncentiveBean sees the caller's list, not a
		// copy.
		result.incentive.setOrderRewards(new LotteryOrderRewardsBean(rewardVos, addProgress));
		return result;
	}

	public long getGlobalId() {
		return globalId;
	}

	public IncentiveBean getIncentive() {
		return incentive;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isTemplateError() {
		return templateError;
	}

	public boolean isUseTypeError() {
		return useTypeError;
	}

	public boolean isNoLeftRewardError() {
		return noLeftRewardError;
	}

	public LotteryIncentiveOpportunity getOpportunity() {
		return opportunity;
	}

	public boolean isHasFreeNumError() {
		return hasFreeNumError;
	}

	public boolean isHitMaxDrawError() {
		return hitMaxDrawError;
	}

	public boolean isDragonLiteError() {
		return dragonLiteError;
	}

}
