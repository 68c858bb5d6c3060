/*
 * Mutable display bean for a roulette prize that holds only an id and text fields. Unlike Reward,
 * it carries no item type, item id or count, so it cannot describe what is granted.
 */
package com.mimetia.h5g.rlt.aggr;

public class RewardVo {
	private int id;
	private String name;
	private String pic;
	private String tips;
	private String jumpParams;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getJumpParams() {
		return jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}
}
