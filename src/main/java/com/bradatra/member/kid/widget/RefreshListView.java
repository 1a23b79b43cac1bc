package com.bradatra.member.kid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always its first row, so item positions start at 1)
 * and a "more" button as its footer.
 * <p>
 * Pulling the list down from its top past the header height and letting go calls
 * OnRefreshListener.onRefresh; the header stays open until onRefreshComplete. Tapping the more
 * button puts it into its loading state and calls the listener given to setMoreClick; the button
 * is ready again after setFecthMoreOk.
 */
public class RefreshListView extends ListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";
	private static final String TEXT_MORE = "更多";
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_ALL_SHOWN = "已显示全部";

	private final TextView mHeaderText;
	private final int mHeaderHeight;
	private final Button mMoreButton;
	private String mMoreText = TEXT_MORE;
	private OnRefreshListener mRefreshListener;
	private View.OnClickListener mMoreListener;
	private int mState = STATE_DONE;
	/** Where the pull started, -1 while the list is not at its top. */
	private float mStartY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);

		// The header row wraps its text, whose height follows the pull (0 when closed).
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mMoreButton = new Button(context);
		mMoreButton.setText(mMoreText);
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoreListener != null) {
					mMoreButton.setText(TEXT_LOADING);
					mMoreButton.setEnabled(false);
					mMoreListener.onClick(v);
				}
			}
		});
		footer.addView(mMoreButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Closes the refresh header. */
	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	/** Readies the more button again after a load it started. */
	public void setFecthMoreOk() {
		mMoreButton.setText(mMoreText);
		mMoreButton.setEnabled(true);
	}

	/** true hides the more button (nothing more to load), false shows it ready. */
	public void setMoreButtoIsGon(boolean isGone) {
		mMoreButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
		if (!isGone) {
			setFecthMoreOk();
		}
	}

	/** As setMoreButtoIsGon(boolean), and the button shows text from now on. */
	public void setMoreButtoIsGon(boolean isGone, String text) {
		mMoreText = text;
		setMoreButtoIsGon(isGone);
	}

	/** Shows the more button with this text. */
	public void setMoreButtoIsGon(String text) {
		setMoreButtoIsGon(false, text);
	}

	/** Listener of the more button; null leaves the button without effect. */
	public void setMoreClick(View.OnClickListener listener) {
		mMoreListener = listener;
	}

	/** Draws the more button as plain grey text instead of a button. */
	public void setMoreButtoStlye() {
		mMoreButton.setBackgroundColor(Color.TRANSPARENT);
		mMoreButton.setTextColor(Color.GRAY);
	}

	/** Keeps the footer visible but turns it into a "everything shown" note. */
	public void setHasShowAllMessage() {
		mMoreButton.setVisibility(View.VISIBLE);
		mMoreButton.setText(TEXT_ALL_SHOWN);
		mMoreButton.setEnabled(false);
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
		if (lp.height != height) {
			lp.height = height;
			mHeaderText.setLayoutParams(lp);
		}
	}

	private boolean isAtTop() {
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
			if (mRefreshListener == null || mState == STATE_REFRESHING) {
				break;
			}
			if (mState == STATE_DONE) {
				if (!isAtTop()) {
					mStartY = -1;
					break;
				}
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
			}
			// Half the finger's way opens the header.
			int height = (int) (ev.getY() - mStartY) / 2;
			if (height <= 0 && mState == STATE_DONE) {
				break;
			}
			if (mState == STATE_DONE) {
				// The rest of this gesture belongs to the pull: the list forgets the press.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			setHeaderHeight(Math.max(0, height));
			setState(height >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == STATE_RELEASE) {
				setState(STATE_REFRESHING);
				mRefreshListener.onRefresh();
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
