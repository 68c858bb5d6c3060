/*
 * Outcome of resolving a draw: the progress gained, the rewards, the chosen locator and the random
 * items. Only the four-argument constructor sets success to true. The no-arg constructor marks
 * failure and leaves every field null or 0.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.vo.LimitedRewardVo;

import java.util.List;

public class LotteryResolverResult {
	/**
	 * 抽奖后增加的祝福值
	 */
	private int addProgress;
	
	private List<LimitedRewardVo> rewardVos;
	
	private UniformItemLocator uil;
	
	private List<UniformItemLocator> randomItems;
	
	private boolean success;

	/**
	 * All four arguments are stored as given, with no null checks, so a success can still carry
	 * null lists.
	 */
	public LotteryResolverResult(int addProgress, List<LimitedRewardVo> rewardVos, UniformItemLocator uil,
			List<UniformItemLocator> randomItems) {
		this.success = true;
		this.addProgress = addProgress;
		this.rewardVos = rewardVos;
		this.uil = uil;
		this.randomItems = randomItems;
	}

	/**
	 * The setters never touch success. A result built here stays unsuccessful even after its
	 * fields are filled.
	 */
	public LotteryResolverResult() {
		this.success = false;
	}

	public int getAddProgress() {
		return addProgress;
	}

	public void setAddProgress(int addProgress) {
		this.addProgress = addProgress;
	}

	public List<LimitedRewardVo> getRewardVos() {
		return rewardVos;
	}

	public void setRewardVos(List<LimitedRewardVo> rewardVos) {
		this.rewardVos = rewardVos;
	}

	public UniformItemLocator getUil() {
		return uil;
	}

	public void setUil(UniformItemLocator uil) {
		this.uil = uil;
	}

	public List<UniformItemLocator> getRandomItems() {
		return randomItems;
	}

	public void setRandomItems(List<UniformItemLocator> randomItems) {
		this.randomItems = randomItems;
	}

	public boolean isSuccess() {
		return success;
	}
	
}
