package com.bradatra.member.kid.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatra.member.kid.widget.PullRefreshListView;

/**
 * ListView with pull-down refresh and load-more.
 * <p>
 * Pulling the list down from its top past the header height and letting go calls
 * IXListViewListener.onRefresh; the header stays open until stopRefresh. Pulling up at the
 * bottom, or tapping the footer, calls onLoadMore; the footer shows it is loading until
 * stopLoadMore or stopRefresh (the screens end either load with stopRefresh). endLoadMore marks
 * the end of the data (no more loads until readyLoadMore).
 */
public class XListView extends PullRefreshListView {

	private static final int FOOT_READY = 0;
	private static final int FOOT_LOADING = 1;
	private static final int FOOT_END = 2;

	private static final String TEXT_MORE = "查看更多";
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_END = "已加载全部";

	private final TextView mFooterText;
	private IXListViewListener mListener;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private int mFootState = FOOT_READY;
	/** Where the pull up started, -1 while the list is not at its bottom. */
	private float mBottomY = -1;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		// The footer is at least as tall as the open header.
		mFooterText.setMinHeight(mHeaderHeight);
		mFooterText.setText(TEXT_MORE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			// Turning refresh off also closes a header left open.
			closeRefreshHeader();
		}
	}

	/** Switches load-more on or off; the footer shows only while it is on. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		gonefoot(enable);
	}

	/** Opens the header as refreshing without calling onRefresh, for a load the screen starts itself. */
	public void pullRefreshing() {
		openRefreshHeader();
	}

	public void stopRefresh() {
		closeRefreshHeader();
		// This also ends a load-more. After endLoadMore the footer keeps its end state.
		stopLoadMore();
	}

	public void stopLoadMore() {
		// Only LOADING returns to READY, so a stop after endLoadMore keeps FOOT_END.
		if (mFootState == FOOT_LOADING) {
			setFootState(FOOT_READY);
		}
	}

	/** More data can be loaded. */
	public void readyLoadMore() {
		setFootState(FOOT_READY);
	}

	/** Everything is loaded: the footer says so and no more loads start. */
	public void endLoadMore() {
		setFootState(FOOT_END);
	}

	/** Hides the footer. */
	public void gonefoot() {
		gonefoot(false);
	}

	/** true shows the footer (if load-more is on), false hides it. */
	public void gonefoot(boolean show) {
		// While load-more is off the footer stays hidden, even after showFoot.
		mFooterText.setVisibility(show && mPullLoadEnable ? View.VISIBLE : View.GONE);
	}

	public void hideFoot() {
		gonefoot(false);
	}

	public void showFoot() {
		gonefoot(true);
	}

	private void startLoadMore() {
		// A tap or pull does nothing while loading, after endLoadMore, with load-more off or with
		// no listener.
		if (mPullLoadEnable && mFootState == FOOT_READY && mListener != null) {
			setFootState(FOOT_LOADING);
			mListener.onLoadMore();
		}
	}

	private void setFootState(int state) {
		mFootState = state;
		mFooterText.setText(state == FOOT_LOADING ? TEXT_LOADING : state == FOOT_END ? TEXT_END : TEXT_MORE);
	}

	private boolean isAtBottom() {
		// The last row, which is the footer, must end inside the bottom padding. An empty child
		// list counts as at the bottom.
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight()
						- getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mBottomY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// 上拉加载: a pull up of one header height at the bottom starts a load
			if (isAtBottom()) {
				if (mBottomY < 0) {
					mBottomY = ev.getY();
				} else if (mBottomY - ev.getY() > mHeaderHeight) {
					mBottomY = -1;
					startLoadMore();
				}
			} else {
				mBottomY = -1;
			}
			break;
		default:
			break;
		}
		// 下拉刷新: PullRefreshListView
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean canPullRefresh() {
		return mPullRefreshEnable && mListener != null;
	}

	@Override
	protected void onPullRefresh() {
		mListener.onRefresh();
	}
}
