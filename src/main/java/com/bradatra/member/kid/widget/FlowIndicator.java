/*
 * Indicator contract: it is attached to a ViewFlow and receives that flow's switch events and
 * scroll offsets.
 */
package com.bradatra.member.kid.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);
	
	void onScrolled(int h, int v, int oldh, int oldv);
}
