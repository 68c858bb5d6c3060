/*
 * Immutable outcome of a compose attempt, built only through its static factories, since it has no
 * setters. Each of the three error factories sets exactly one error flag and leaves success false,
 * memberId null, rewards null and both counters 0. success sets only the success flag and carries
 * the member, rewards, progress and composed count. Callers are expected to test isSuccess or the
 * individual flags before reading the payload.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

public class ComposeRewardResult {
	
	private Long memberId;
	
	private boolean success;
	
	private List<RewardVo> rewards;
	
	private boolean templateError;
	
	private boolean maxComposeError;
	
	private boolean progressNotEnoughError;
	
	private int progress;
	
	private int composedNum;
	
	/**
	 * Calling new directly, instead of a factory, gives an object with every flag false, which
	 * matches neither a success nor any error.
	 */
	public static ComposeRewardResult unSuccessWithTemplateError() {
		ComposeRewardResult result = new ComposeRewardResult();
		result.templateError = true;
		return result;
	}
	
	public static ComposeRewardResult unSuccessWithMaxComposeError() {
		ComposeRewardResult result = new ComposeRewardResult();
		result.maxComposeError = true;
		return result;
	}
	
	public static ComposeRewardResult unSuccessWithProgressNotEnoughError() {
		ComposeRewardResult result = new ComposeRewardResult();
		result.progressNotEnoughError = true;
		return result;
	}

	/**
	 * The rewards list is kept by reference, not copied. progress and composedNum are stored
	 * exactly as passed, with no bounds check.
	 */
	public static ComposeRewardResult success(Long memberId, List<RewardVo> rewards, int progress, int composedNum) {
		ComposeRewardResult result = new ComposeRewardResult();
		result.success = true;
		result.memberId = memberId;
		result.rewards = rewards;
		result.progress = progress;
		result.composedNum = composedNum;
		return result;
	}

	public Long getMemberId() {
		return memberId;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<RewardVo> getRewards() {
		return rewards;
	}

	public boolean isTemplateError() {
		return templateError;
	}

	public boolean isMaxComposeError() {
		return maxComposeError;
	}

	public boolean isProgressNotEnoughError() {
		return progressNotEnoughError;
	}

	public int getProgress() {
		return progress;
	}

	public int getComposedNum() {
		return composedNum;
	}

}
