package com.mimetia.dml.random;

/**
 * Weights of any sum; a weight of 0 is never drawn.
 */
public class FlexibleProbabilityRandom extends ProbabilityRandom {

	public FlexibleProbabilityRandom(int[] distribution) {
		super(distribution);
	}

}
