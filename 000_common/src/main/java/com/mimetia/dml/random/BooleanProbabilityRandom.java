/*
 * Draws a boolean that is true with a fixed percent chance, using the calling thread's
 * ThreadLocalRandom so no shared generator is contended.
 */
package com.mimetia.dml.random;

import java.util.concurrent.ThreadLocalRandom;

public class BooleanProbabilityRandom {

	private int trueProbability;

	/**
	 * @param trueProbability percent of draws that are true
	 */
	public BooleanProbabilityRandom(int trueProbability) {
		this.trueProbability = trueProbability;
	}

	public boolean nextTrue() {
		// nextInt(100) gives 0..99, so 30 is true for 0..29, 30 draws in 100; 0 or less is never
		// true, 100 or more always true.
		return ThreadLocalRandom.current().nextInt(100) < trueProbability;
	}

	public int getTrueProbability() {
		return trueProbability;
	}

}
