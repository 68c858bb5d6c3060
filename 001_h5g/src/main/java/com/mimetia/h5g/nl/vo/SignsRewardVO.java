/*
 * Carries one sign-in reward entry: an id, its RewardVo, the tier location, a picture string and
 * an int status, all set through setters.
 */
package com.mimetia.h5g.nl.vo;

import com.mimetia.h5g.vo.RewardVo;

public class SignsRewardVO {

	private int id;
	/**
	 * Null until setSignsReward is called; no default reward is created.
	 */
	private RewardVo signsReward;
	/**
	 * 累计签到天数档位
	 */
	private int location;
	private String pic;
	/**
	 * Plain int with no checks, 0 until set.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RewardVo getSignsReward() {
		return signsReward;
	}

	public void setSignsReward(RewardVo signsReward) {
		this.signsReward = signsReward;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
