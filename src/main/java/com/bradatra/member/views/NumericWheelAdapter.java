/*
 * Serves the whole numbers from minValue to maxValue as wheel items: item i is minValue + i,
 * turned into text by the optional format string or by Integer.toString. The item count, the
 * lookup and the widest length all derive from the two bounds.
 */
package com.bradatra.member.views;

/**
 * Wheel adapter over the whole numbers from min to max (both included), optionally formatted,
 * e.g. "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Clamped at zero, so a max below min gives an empty wheel; for example, bounds 5 and 3
		// give max(0, -1) = 0.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return format(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(format(minValue).length(), format(maxValue).length());
	}

	private String format(int value) {
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
