package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around a scrolling view (a list, a grid or a scroll view, its child in the
 * layout). Pulling that view down past its top opens a header and, on release, calls
 * OnHeaderRefreshListener; pulling it up past its end opens a footer and calls
 * OnFooterRefreshListener, and the footer stays open until onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mBarHeight;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMore = true;
	private boolean mFooterRefreshing;
	private int mPull = PULL_NONE;
	private float mDownY;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp in pixels: the bar height at which a release fires, and the height the footer holds
		// while loading.
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = newBar(context);
		mFooterView = newBar(context);
	}

	private TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Header above the children of the layout, footer below, both closed.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// A content filling the layout gives up the room an open bar takes, so the footer shows.
		View content = getContent();
		if (content != null && content.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	/** false when there is nothing more to load: pulling up no longer opens the footer. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMore = enable;
	}

	/** Closes the footer after the load it started. */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		setBarHeight(mFooterView, 0);
	}

	/** The scrolling view the pulls act on: the first child that is not a bar. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private void setBarHeight(TextView bar, int height) {
		LayoutParams lp = (LayoutParams) bar.getLayoutParams();
		// lp is null until onFinishInflate has added the bar; an unchanged height skips a needless
		// relayout.
		if (lp != null && lp.height != height) {
			lp.height = height;
			bar.setLayoutParams(lp);
		}
	}

	/** Decides from the finger's way dy whether a pull starts. */
	private void checkPull(float dy) {
		View content = getContent();
		// Moves within the touch slop stay with the content, and no pull starts while the footer
		// is loading.
		if (content == null || mFooterRefreshing || Math.abs(dy) < mTouchSlop) {
			return;
		}
		// Down pulls start only at the content's top and up pulls only at its end, each only when
		// enabled and its listener is set.
		if (dy > 0 && mEnablePullTorefresh && mHeaderListener != null && !content.canScrollVertically(-1)) {
			mPull = PULL_DOWN;
		} else if (dy < 0 && mEnablePullLoadMore && mFooterListener != null
				&& !content.canScrollVertically(1)) {
			mPull = PULL_UP;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			checkPull(ev.getY() - mDownY);
			break;
		default:
			break;
		}
		// Once a pull starts, the rest of the gesture is taken from the child and comes to
		// onTouchEvent.
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached when no child took the press: the pull may still start from here.
		if (mPull == PULL_NONE) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				checkPull(ev.getY() - mDownY);
			}
			// Claiming the DOWN keeps the MOVEs coming here; mDownY was already set on that DOWN
			// in onInterceptTouchEvent.
			return getContent() != null;
		}
		// Half the finger's way opens the bar.
		int height = (int) Math.abs(ev.getY() - mDownY) / 2;
		TextView bar = mPull == PULL_DOWN ? mHeaderView : mFooterView;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setBarHeight(bar, height);
			if (mPull == PULL_DOWN) {
				bar.setText(height >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else {
				bar.setText(height >= mBarHeight ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real release fires, not a cancel, and only with the bar open to mBarHeight,
			// e.g. at density 1 a 100px pull opens 50px.
			boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP && height >= mBarHeight;
			if (mPull == PULL_DOWN) {
				// The refresh is the screen's own; the header closes on release.
				setBarHeight(bar, 0);
				if (fire) {
					mHeaderListener.onHeaderRefresh(this);
				}
			} else if (fire) {
				// mFooterRefreshing blocks new pulls until onFooterRefreshComplete closes the
				// footer.
				mFooterRefreshing = true;
				bar.setText("正在加载...");
				setBarHeight(bar, mBarHeight);
				mFooterListener.onFooterRefresh(this);
			} else {
				setBarHeight(bar, 0);
			}
			mPull = PULL_NONE;
			break;
		default:
			break;
		}
		return true;
	}
}
