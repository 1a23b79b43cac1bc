package com.bradatra.member.kid.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over the views of an adapter: one view fills the width, a swipe moves to the
 * previous or next one, and after startAutoFlowTimer it also moves on by itself every time span.
 * Only the current view and its two neighbours are kept as children, so the adapter may report
 * an endless count.
 */
public class ViewFlow extends ViewGroup {

	private static final int SNAP_DURATION = 500;

	private Adapter mAdapter;
	/** Adapter position of the view on screen. */
	private int mCurrent;
	/** Adapter position of child 0. */
	private int mFirst;
	/** Target of the running snap, -1 when none. */
	private int mNext = -1;
	/** 实际图片数量: how many different items the indicator shows. */
	private int mSideBuffer;
	private FlowIndicator mIndicator;
	/**
	 * This is the time in milliseconds between automatic moves; a change applies from the next
	 * tick.
	 */
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private boolean mTouching;
	private boolean mDragging;
	private float mLastX;
	private final int mTouchSlop;
	private final Scroller mScroller;
	private final Handler mHandler = new Handler();

	/** Steps the snap animation one frame at a time and settles on its target at the end. */
	private final Runnable mSnapRunnable = new Runnable() {
		@Override
		public void run() {
			// Scroller only computes positions, so this runnable applies each one and reposts
			// itself every frame until the snap ends.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mNext != -1) {
				// Settling shifts mFirst, so the scroll is reset to the view's new child offset.
				// E.g. from 5 to 6, children 4,5,6 at scroll 2w become 5,6,7 at scroll w.
				mCurrent = mNext;
				mNext = -1;
				fillViews();
				scrollTo((mCurrent - mFirst) * getWidth(), 0);
				notifySwitched();
			}
		}
	};

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// 手指按住或正在滑动时不翻页
			if (!mTouching && mNext == -1 && mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
				snapTo(mCurrent + 1);
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public interface ViewSwitchListener {
		/** The view at adapter position has become the one on screen. */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// With the old children removed, nothing from the previous adapter is offered as a convert
		// view.
		removeAllViewsInLayout();
		mCurrent = 0;
		fillViews();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** The number of items the indicator draws. */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
		notifySwitched();
	}

	public void setTimeSpan(int timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		removeCallbacks(mSnapRunnable);
		mNext = -1;
		// Clamped to the adapter range, so 9 on 5 items selects 4. The scroll is reset by onLayout
		// after fillViews requests a layout.
		mCurrent = Math.max(0, Math.min(mAdapter.getCount() - 1, position));
		fillViews();
		notifySwitched();
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps a repeated call from running two loops.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This restarts the timer that detaching removed.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}

	/** Rebuilds the children for mCurrent and its neighbours, keeping the views still in range. */
	private void fillViews() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		int oldFirst = mFirst;
		removeAllViewsInLayout();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// At most three children are kept. On 5 items, mCurrent 0 keeps 0 and 1, and mCurrent 3
		// keeps 2, 3 and 4.
		mFirst = Math.max(0, mCurrent - 1);
		int last = Math.min(mAdapter.getCount() - 1, mCurrent + 1);
		View[] kept = new View[last - mFirst + 1];
		for (int pos = mFirst; pos <= last; pos++) {
			int i = pos - oldFirst;
			if (i >= 0 && i < old.size()) {
				// A view still in range is reused as is and nulled in old, so it is not also
				// offered as a convert view.
				kept[pos - mFirst] = old.set(i, null);
			}
		}
		int spare = 0;
		for (int pos = mFirst; pos <= last; pos++) {
			View child = kept[pos - mFirst];
			if (child == null) {
				// Views that left the range are handed back to the adapter for reuse.
				View convert = null;
				while (convert == null && spare < old.size()) {
					convert = old.get(spare++);
				}
				child = mAdapter.getView(pos, convert, this);
			}
			addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	private void notifySwitched() {
		// mCurrent - mFirst is 0 or 1 by the range fillViews keeps.
		if (mIndicator != null && getChildCount() > 0) {
			mIndicator.onSwitched(getChildAt(mCurrent - mFirst), mCurrent);
		}
	}

	private void snapTo(int position) {
		if (mAdapter == null || getChildCount() == 0) {
			return;
		}
		// Only kept children can be targets, so a snap moves at most one view.
		position = Math.max(mFirst, Math.min(mFirst + getChildCount() - 1, position));
		mNext = position;
		int dx = (position - mFirst) * getWidth() - getScrollX();
		// A zero distance gets zero duration, so the runnable settles on the next frame.
		mScroller.startScroll(getScrollX(), 0, dx, 0, dx == 0 ? 0 : SNAP_DURATION);
		removeCallbacks(mSnapRunnable);
		postOnAnimation(mSnapRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Not while dragging or snapping, so a layout pass does not jump the view mid-gesture.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrent - mFirst) * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mIndicator != null) {
			// Offsets are given relative to the current view.
			int base = (mCurrent - mFirst) * getWidth();
			mIndicator.onScrolled(l - base, t, oldl - base, oldt);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// ACTION_DOWN always passes through dispatch, even when a child keeps the gesture and
			// onTouchEvent never sees it.
			mTouching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A sideways move takes the gesture from the child (the pictures are clickable) and
			// keeps a scrolling parent from taking it over.
			if (Math.abs(ev.getX() - mLastX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running snap where it is, and the drag goes on from the current
			// scroll.
			mScroller.forceFinished(true);
			removeCallbacks(mSnapRunnable);
			mNext = -1;
			mLastX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getWidth();
			int x = getScrollX() + (int) (mLastX - ev.getX());
			// The scroll is clamped to the kept children, so a drag cannot pass a neighbour.
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// 拖过四分之一宽度就翻到相邻一页
			int offset = getScrollX() - (mCurrent - mFirst) * getWidth();
			int target = mCurrent;
			if (offset > getWidth() / 4) {
				target++;
			} else if (offset < -getWidth() / 4) {
				target--;
			}
			// snapTo clamps the target, so a drag past either end snaps back.
			snapTo(target);
			break;
		default:
			break;
		}
		return true;
	}
}
