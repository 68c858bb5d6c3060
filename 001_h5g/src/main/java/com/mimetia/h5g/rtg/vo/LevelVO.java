/*
 * Display row for one level, holding the level number, its score and the reward's name, tips,
 * picture and picture background. RoadToGloryTemplateVO builds one row for each scored level.
 */
package com.mimetia.h5g.rtg.vo;

public class LevelVO {

	/**
	 * The level number, taken from the key of the template's levelScores.
	 */
	private int value;
	private int score;
	private String rewardName;
	private String rewardTips;
	private String rewardPic;
	private String rewardPicBg;

	/**
	 * Stores every argument as given, with no checks; the string fields may be null.
	 */
	public LevelVO(int value, int score, String rewardName, String rewardTips, String rewardPic, String rewardPicBg) {
		this.value = value;
		this.score = score;
		this.rewardName = rewardName;
		this.rewardTips = rewardTips;
		this.rewardPic = rewardPic;
		this.rewardPicBg = rewardPicBg;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getRewardName() {
		return rewardName;
	}

	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}

	public String getRewardTips() {
		return rewardTips;
	}

	public void setRewardTips(String rewardTips) {
		this.rewardTips = rewardTips;
	}

	public String getRewardPic() {
		return rewardPic;
	}

	public void setRewardPic(String rewardPic) {
		this.rewardPic = rewardPic;
	}

	public String getRewardPicBg() {
		return rewardPicBg;
	}

	public void setRewardPicBg(String rewardPicBg) {
		this.rewardPicBg = rewardPicBg;
	}

}
