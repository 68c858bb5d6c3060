package com.mimetia.h5g.rlt.aggr;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A prize wheel active from startTime (inclusive) to endTime (exclusive), both yyyyMMdd. rates
 * weights each reward id; guarantee is the reward id of a guaranteed draw.
 */
public class Roulette {
	private int id;
	private int startTime;
	private int endTime;
	private Map<Integer, Integer> rates = new LinkedHashMap<>();
	private Map<Integer, Reward> rewards = new LinkedHashMap<>();
	private int guarantee;

	/**
	 * Draws a reward id weighted by rates; null when no weight is set.
	 */
	public PlayResult play() {
		int total = rates.values().stream().mapToInt(Integer::intValue).sum();
		if (total <= 0) {
			return null;
		}
		int seed = ThreadLocalRandom.current().nextInt(total);
		for (Map.Entry<Integer, Integer> entry : rates.entrySet()) {
			seed -= entry.getValue();
			if (seed < 0) {
				return new PlayResult(entry.getKey(), rewards.get(entry.getKey()));
			}
		}
		return null;
	}

	public PlayResult guaranteePlay() {
		return new PlayResult(guarantee, rewards.get(guarantee));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public Map<Integer, Integer> getRates() {
		return rates;
	}

	public void setRates(Map<Integer, Integer> rates) {
		this.rates = rates;
	}

	public Map<Integer, Reward> getRewards() {
		return rewards;
	}

	public void setRewards(Map<Integer, Reward> rewards) {
		this.rewards = rewards;
	}

	public int getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(int guarantee) {
		this.guarantee = guarantee;
	}
}
