/*
 * Carries the outcome of one lottery draw: either a failure with exactly one of three error flags
 * set, or a success holding the member, rewards, progress and item locators. Each static factory
 * fills in only its own fields. Every other field keeps its default of false, 0 or null, and that
 * default is what callers read. The /llr controller checks the template, no-free-num and
 * dragon-lite flags in that order, and anything else counts as success.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.vo.LimitedRewardVo;

import java.util.List;

public class LotteryRewardResult {
	
	private Long memberId;
	
	private boolean success;
	
	private List<LimitedRewardVo> rewards;
	
	private boolean templateError;
	
	private boolean noFreeNumError;
	
	private boolean dragonLiteError;
	
	private int progress;
	
	private UniformItemLocator uil;
	
	private List<UniformItemLocator> randomItems;
	
	/**
	 * A failure result leaves success false, memberId, rewards, uil and randomItems null, and
	 * progress 0.
	 */
	public static LotteryRewardResult unSuccessWithTemplateError() {
		LotteryRewardResult result = new LotteryRewardResult();
		result.templateError = true;
		return result;
	}
	
	public static LotteryRewardResult unSuccessWithNoFreeNumErrorError() {
		LotteryRewardResult result = new LotteryRewardResult();
		result.noFreeNumError = true;
		return result;
	}
	
	public static LotteryRewardResult unSuccessWithDragonLiteError() {
		LotteryRewardResult result = new LotteryRewardResult();
		result.dragonLiteError = true;
		return result;
	}
	
	/**
	 * The lists are stored by reference and nothing is validated, so null rewards or locators pass
	 * through unchanged to whoever reads them.
	 */
	public static LotteryRewardResult success(Long memberId, List<LimitedRewardVo> rewards, int progress, UniformItemLocator uil, List<UniformItemLocator> randomItems) {
		LotteryRewardResult result = new LotteryRewardResult();
		result.success = true;
		result.memberId = memberId;
		result.rewards = rewards;
		result.progress = progress;
		result.uil = uil;
		result.randomItems = randomItems;
		return result;
	}

	public Long getMemberId() {
		return memberId;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<LimitedRewardVo> getRewards() {
		return rewards;
	}

	public boolean isTemplateError() {
		return templateError;
	}

	public boolean isNoFreeNumError() {
		return noFreeNumError;
	}

	public boolean isDragonLiteError() {
		return dragonLiteError;
	}

	public int getProgress() {
		return progress;
	}

	public UniformItemLocator getUil() {
		return uil;
	}

	public List<UniformItemLocator> getRandomItems() {
		return randomItems;
	}
	
}
