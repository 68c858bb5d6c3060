/*
 * Mutable bean describing one monthly card offer: id, pack, price held as text, the two reward
 * amounts, a duration and a channel. Nothing is validated, so unset ints read 0 and unset strings
 * read null.
 */
package com.mimetia.h5g.mc.aggr;

public class MonthlyCardReward {

	private int id;

	private String pack;

	/**
	 * Held as a String, so any numeric use has to parse it first.
	 */
	private String money;

	private int firstReward;// 首充时奖励

	private int secondReward;// 每日奖励

	private int availableTime;// 持续时间

	private String channel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getFirstReward() {
		return firstReward;
	}

	public void setFirstReward(int firstReward) {
		this.firstReward = firstReward;
	}

	public int getSecondReward() {
		return secondReward;
	}

	public void setSecondReward(int secondReward) {
		this.secondReward = secondReward;
	}

	public int getAvailableTime() {
		return availableTime;
	}

	public void setAvailableTime(int availableTime) {
		this.availableTime = availableTime;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
