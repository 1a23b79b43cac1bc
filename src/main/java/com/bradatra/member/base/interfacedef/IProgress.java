package com.bradatra.member.base.interfacedef;

/**
 * Shows a progress pop-up and later shuts it down.
 */
public interface IProgress {

	/**
	 * Display progress pop-up window
	 */
	public void showProgress();

	/**
	 * Shut down the display progress pop-up window
	 */
	public void finishProgress();
}
