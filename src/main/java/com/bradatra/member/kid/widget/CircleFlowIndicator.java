package com.bradatra.member.kid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles under a ViewFlow, one for each of its items (ViewFlow.getViewsCount()); the
 * circle of the item on screen is filled and follows the finger while the flow is dragged.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final float mRadius;
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	/** Adapter position of the item on screen. */
	private int mCurrent;
	/** How far the flow is dragged from it, in item widths. */
	private float mOffset;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mInactivePaint.setStyle(Paint.Style.STROKE);
		mInactivePaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
		mInactivePaint.setColor(Color.GRAY);
		mActivePaint.setStyle(Paint.Style.FILL);
		mActivePaint.setColor(Color.GRAY);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		mOffset = 0;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (mViewFlow != null && mViewFlow.getWidth() > 0) {
			// Scroll position in item widths; e.g. 540 px on a 1080 px flow gives 0.5.
			mOffset = h / (float) mViewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Diameter plus stroke width, so the outline is not clipped.
		int height = (int) Math.ceil(2 * mRadius + mInactivePaint.getStrokeWidth()) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewFlow != null ? mViewFlow.getViewsCount() : 0;
		if (count <= 0) {
			return;
		}
		// Circles of diameter 2r with r between them, centred in the view.
		float spacing = 3 * mRadius;
		// E.g. 3 circles with r = 8: spacing 24, row width 3 * 24 - 8 = 64, first centre at (width
		// - 64) / 2 + 8.
		float left = (getWidth() - (count * spacing - mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mInactivePaint);
		}
		// Adding count before % keeps a negative offset in range; e.g. count 3, current 0, offset
		// -0.5 gives 2.5. mCurrent % count also maps positions past the end.
		float active = ((mCurrent % count) + mOffset + count) % count;
		canvas.drawCircle(left + active * spacing, cy, mRadius, mActivePaint);
	}
}
