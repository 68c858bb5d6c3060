package com.mimetia.dml.random;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Draws an index with probability weight / sum of weights.
 */
public class ProbabilityRandom {

	private int[] distribution;

	public ProbabilityRandom(int[] distribution) {
		this.distribution = distribution;
	}

	/**
	 * -1 when no weight is positive.
	 */
	public int nextInt() {
		int sum = 0;
		for (int w : distribution) {
			sum += Math.max(w, 0);
		}
		if (sum <= 0) {
			return -1;
		}
		int r = ThreadLocalRandom.current().nextInt(sum);
		for (int i = 0; i < distribution.length; i++) {
			r -= Math.max(distribution[i], 0);
			if (r < 0) {
				return i;
			}
		}
		return -1;
	}

	public int[] getDistribution() {
		return distribution;
	}

}
