/*
 * Passes id, value and weight straight through to the base unit and changes only the grouping
 * interval, which is the base interval plus spread times spreadTimes.
 */
package com.mimetia.dml.match.aggr;

/**
 * Wraps a unit and widens its grouping interval by spread each time it goes back to the pool.
 */
public class WeightsIntegerValueSpreadIntervalGroupedUnit<UID> implements WeightsIntegerValueIntervalGroupedUnit<UID> {

	private final WeightsIntegerValueIntervalGroupedUnit<UID> baseUnit;

	private final int spread;

	/**
	 * Set by the times-recorder filter in this package; it starts at 0, so a fresh unit uses the
	 * base interval.
	 */
	private int spreadTimes;

	public WeightsIntegerValueSpreadIntervalGroupedUnit(WeightsIntegerValueIntervalGroupedUnit<UID> baseUnit, int spread) {
		this.baseUnit = baseUnit;
		this.spread = spread;
	}

	void setSpreadTimes(int spreadTimes) {
		this.spreadTimes = spreadTimes;
	}

	@Override
	public UID getId() {
		return baseUnit.getId();
	}

	@Override
	public int calculateValue() {
		return baseUnit.calculateValue();
	}

	@Override
	public int getWeight() {
		return baseUnit.getWeight();
	}

	@Override
	public int getGroupingInterval() {
		// Base 100, spread 20, sent back twice: 100 + 20 * 2 = 140.
		return baseUnit.getGroupingInterval() + spread * spreadTimes;
	}

	public WeightsIntegerValueIntervalGroupedUnit<UID> getBaseUnit() {
		return baseUnit;
	}

}
