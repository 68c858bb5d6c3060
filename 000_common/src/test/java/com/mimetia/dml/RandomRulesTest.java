/*
 * Checks by repeated sampling that weighted random helpers follow their weights. With 20000 draws
 * per case, shares are compared within a small tolerance. It also checks the deterministic cases:
 * zero weights are never picked, a single nonzero weight is always picked, and all-zero weights
 * yield -1.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.random.BooleanProbabilityRandom;
import com.mimetia.dml.random.FlexibleProbabilityRandom;
import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.random.RandomPool;

import org.junit.jupiter.api.Test;

class RandomRulesTest {

	@Test
	void poolDrawsByWeightAndNeverAZeroWeight() {
		RandomPool<String> pool = new RandomPool<>();
		// An empty pool draws null instead of throwing.
		assertNull(pool.getObject());
		pool.setObject("a", 1);
		pool.setObject("b", 3);
		pool.setObject("never", 0);
		int b = 0;
		for (int i = 0; i < 20000; i++) {
			String drawn = pool.getObject();
			assertTrue(!"never".equals(drawn));
			if ("b".equals(drawn)) {
				b++;
			}
		}
		// Weights 1 and 3 give "b" a share of 3 / (1 + 3) = 0.75, and the zero-weight entry never
		// appears.
		assertEquals(0.75, b / 20000.0, 0.03);
	}

	@Test
	void indexesAndBooleansFollowTheirProbabilities() {
		int[] counts = new int[3];
		ProbabilityRandom random = new ProbabilityRandom(new int[] { 30, 40, 30 });
		for (int i = 0; i < 20000; i++) {
			counts[random.nextInt()]++;
		}
		// Weight 40 out of a total of 30 + 40 + 30 = 100 should give index 1 a share of about 0.4.
		assertEquals(0.4, counts[1] / 20000.0, 0.03);
		FlexibleProbabilityRandom flexible = new FlexibleProbabilityRandom(new int[] { 0, 5, 0 });
		assertEquals(1, flexible.nextInt());
		// When every weight is zero, no index can be drawn and -1 comes back.
		assertEquals(-1, new ProbabilityRandom(new int[] { 0, 0 }).nextInt());
		int trues = 0;
		BooleanProbabilityRandom bool = new BooleanProbabilityRandom(10);
		for (int i = 0; i < 20000; i++) {
			trues += bool.nextTrue() ? 1 : 0;
		}
		// The argument 10 is compared with a 0.1 share of true results, so it is read as a
		// percentage.
		assertEquals(0.1, trues / 20000.0, 0.02);
	}

}
