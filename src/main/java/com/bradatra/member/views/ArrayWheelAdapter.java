/*
 * Exposes an array's items to a wheel as strings. A null array counts as empty, so its count and
 * maximum length are 0.
 */
package com.bradatra.member.views;

/**
 * Wheel adapter over an array of items; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// A null item shows as "", so getMaximumLength never gets null inside the range.
			return items[index] == null ? "" : items[index].toString();
		}
		// An index outside the range gives null.
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
