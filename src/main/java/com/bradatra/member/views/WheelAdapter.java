package com.bradatra.member.views;

/**
 * Source of the items a {@link WheelView} shows.
 */
public interface WheelAdapter {

	/**
	 * @return the number of items
	 */
	int getItemsCount();

	/**
	 * @param index the item index
	 * @return the item text, or null when the index is out of range
	 */
	String getItem(int index);

	/**
	 * @return the length (in characters) of the longest item, used to size the wheel
	 */
	int getMaximumLength();
}
