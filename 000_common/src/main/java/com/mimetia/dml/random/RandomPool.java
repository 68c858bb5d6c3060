package com.mimetia.dml.random;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Objects drawn with probability weight / total weight.
 */
public class RandomPool<T> {

	private final List<T> objects = new ArrayList<>();

	private final List<Integer> weights = new ArrayList<>();

	private int totalWeight;

	/**
	 * An object of weight 0 or less is never drawn.
	 */
	public void setObject(T object, int weight) {
		if (weight > 0) {
			objects.add(object);
			weights.add(weight);
			totalWeight += weight;
		}
	}

	/**
	 * null when the pool is empty.
	 */
	public T getObject() {
		if (totalWeight <= 0) {
			return null;
		}
		int r = ThreadLocalRandom.current().nextInt(totalWeight);
		for (int i = 0; i < objects.size(); i++) {
			r -= weights.get(i);
			if (r < 0) {
				return objects.get(i);
			}
		}
		return null;
	}

}
