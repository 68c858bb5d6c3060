/*
 * Snapshot of a member's lottery state for display, built by success from the caller's counters
 * plus values copied out of the lottery config. memberId, templateError and success carry
 * @JsonIgnore, so Jackson leaves them out of the JSON. Every other getter-backed field is written
 * out. The error factory sets only templateError, so all display fields stay 0, false or null.
 */
package com.mimetia.h5g.llr.aggr;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.vo.LimitedRewardVo;

import java.util.List;

public class LotteryInfoResult {
	
	@JsonIgnore
	private Long memberId;
	
	private List<LimitedRewardVo> rewards;
	
	private int progress;
	
	private int maxProgress;
	
	private int freeNum;
	
	private int useType;
	
	private int useId;
	
	private int useNum;
	
	private String description;
	
	private int composedNum;
	
	private boolean composeAgain;
	
	private int leftDrawNum;
	
	@JsonIgnore
	private boolean templateError;
	
	@JsonIgnore
	private boolean success;
	
	public static LotteryInfoResult unSuccessWithTemplateError() {
		LotteryInfoResult result = new LotteryInfoResult();
		result.templateError = true;
		
		return result;
	}
	
	/**
	 * progress, freeNum and composedNum come from the caller. maxProgress, useType, useId, useNum,
	 * description and composeAgain come from config, which must be non-null.
	 */
	public static LotteryInfoResult success(Long memberId, List<LimitedRewardVo> rewards, 
			int progress, int freeNum, int composedNum, int incentivesToday, LotteryRewardArchiveBean config) {
		LotteryInfoResult result = new LotteryInfoResult();
		result.success = true;
		result.memberId = memberId;
		result.rewards = rewards;
		result.progress = progress;
		result.maxProgress = config.getComposeNum();
		result.freeNum = freeNum;
		result.useType = config.getUseType();
		result.useId = config.getUseId();
		// The config value goes through Integer.valueOf and is then unboxed into the int field.
		result.useNum = Integer.valueOf(config.getUseNum());
		result.description = config.getDescription();
		result.composeAgain = config.isComposeAgain();
		result.composedNum = composedNum;
		// Remaining ad draws for today: maxDraw 5 with 2 used gives 3. A maxDraw of 0, which the
		// opportunity factory treats as no cap, yields 0 minus the count used, such as -2.
		result.leftDrawNum = config.getMaxDraw() - incentivesToday;
		
		return result;
	}

	public Long getMemberId() {
		return memberId;
	}

	public List<LimitedRewardVo> getRewards() {
		return rewards;
	}

	public int getProgress() {
		return progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public boolean isTemplateError() {
		return templateError;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getFreeNum() {
		return freeNum;
	}

	public int getUseType() {
		return useType;
	}

	public int getUseId() {
		return useId;
	}

	public int getUseNum() {
		return useNum;
	}

	public String getDescription() {
		return description;
	}

	public int getComposedNum() {
		return composedNum;
	}

	public boolean isComposeAgain() {
		return composeAgain;
	}

	public int getLeftDrawNum() {
		return leftDrawNum;
	}
	
}
