package com.bradatra.member.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always its first row, so item positions start at 1),
 * the common part of RefreshListView and XListView.
 * <p>
 * Pulling the list down from its top past the header height and letting go calls onPullRefresh;
 * the header stays open as refreshing until closeRefreshHeader. Subclasses say with
 * canPullRefresh whether a pull may start, and route onPullRefresh to their own listener.
 */
public abstract class PullRefreshListView extends ListView {

	/**
	 * The states run DONE, PULL, RELEASE, REFRESHING and back to DONE. Only REFRESHING and DONE
	 * set the header height themselves; PULL and RELEASE keep the height the last move gave.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";

	/** Height of the open header, 50dp. */
	protected final int mHeaderHeight;
	private final TextView mHeaderText;
	private int mState = STATE_DONE;
	/** Where the pull started, -1 while the list is not at its top. */
	private float mStartY = -1;

	protected PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 50dp in pixels, e.g. 75 at density 1.5; the cast drops any fraction.
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);

		// The header row wraps its text, whose height follows the pull (0 when closed).
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	/** Whether a pull down may start now (e.g. a listener is set). */
	protected abstract boolean canPullRefresh();

	/** A pull was let go past the header height; the header already shows it is refreshing. */
	protected abstract void onPullRefresh();

	/** Opens the header as refreshing without calling onPullRefresh. */
	protected void openRefreshHeader() {
		setState(STATE_REFRESHING);
	}

	/** Closes the refresh header. */
	protected void closeRefreshHeader() {
		setState(STATE_DONE);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_PULL:
			mHeaderText.setText(TEXT_PULL);
			break;
		case STATE_RELEASE:
			mHeaderText.setText(TEXT_RELEASE);
			break;
		case STATE_REFRESHING:
			mHeaderText.setText(TEXT_REFRESHING);
			setHeaderHeight(mHeaderHeight);
			break;
		default:
			setHeaderHeight(0);
			break;
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		// A move that leaves the height unchanged skips setLayoutParams and the relayout it
		// requests.
		if (lp.height != height) {
			lp.height = height;
			mHeaderText.setLayoutParams(lp);
		}
	}

	private boolean isAtTop() {
		// The list is at its top when the header row is first and not scrolled above the top
		// padding. An empty list counts as at its top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canPullRefresh() || mState == STATE_REFRESHING) {
				break;
			}
			if (mState == STATE_DONE) {
				if (!isAtTop()) {
					mStartY = -1;
					break;
				}
				// The origin is the first move seen at the top, not the ACTION_DOWN point, so a
				// list scrolled back up starts pulling from there.
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
			}
			// Half the finger's way opens the header.
			int height = (int) (ev.getY() - mStartY) / 2;
			// Moving up before a pull has begun is an ordinary scroll.
			if (height <= 0 && mState == STATE_DONE) {
				break;
			}
			// Only the move that starts the pull cancels; every pulling move returns true without
			// reaching super.
			if (mState == STATE_DONE) {
				// The rest of this gesture belongs to the pull: the list forgets the press.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Pushing back above the origin closes the header to 0 but stays in PULL, so letting
			// go there only closes it.
			setHeaderHeight(Math.max(0, height));
			setState(height >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL counts as letting go, so a cancelled pull past the header height still
			// refreshes.
			if (mState == STATE_RELEASE) {
				setState(STATE_REFRESHING);
				onPullRefresh();
				return true;
			}
			if (mState == STATE_PULL) {
				setState(STATE_DONE);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
