package com.bradatra.member.kid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradatra.member.kid.R;

/**
 * ListView with a pull-down refresh header (always its first row, so item positions start at 1)
 * and a "more" button as its footer.
 * <p>
 * Pulling the list down from its top past the header height and letting go calls
 * OnRefreshListener.onRefresh; the header stays open until onRefreshComplete. Tapping the more
 * button puts it into its loading state and calls the listener given to setMoreClick; the button
 * is ready again after setFecthMoreOk.
 */
public class RefreshListView extends PullRefreshListView {

	private static final String TEXT_MORE = "更多";
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_ALL_SHOWN = "已显示全部";

	private final Button mMoreButton;
	/**
	 * This is the ready text. setMoreButtoIsGon(boolean, String) replaces it and setFecthMoreOk
	 * puts it back.
	 */
	private String mMoreText = TEXT_MORE;
	private OnRefreshListener mRefreshListener;
	private View.OnClickListener mMoreListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		mMoreButton = new Button(context);
		mMoreButton.setId(R.id.iask_root_loadmore);
		mMoreButton.setText(mMoreText);
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap changes nothing. Otherwise the button stays disabled
				// and loading until setFecthMoreOk or setMoreButtoIsGon(false).
				if (mMoreListener != null) {
					mMoreButton.setText(TEXT_LOADING);
					mMoreButton.setEnabled(false);
					mMoreListener.onClick(v);
				}
			}
		});
		footer.addView(mMoreButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer row is not selectable and gives no item click; only the button reacts.
		addFooterView(footer, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Closes the refresh header. */
	public void onRefreshComplete() {
		closeRefreshHeader();
	}

	/** Readies the more button again after a load it started. */
	public void setFecthMoreOk() {
		mMoreButton.setText(mMoreText);
		mMoreButton.setEnabled(true);
	}

	/** true hides the more button (nothing more to load), false shows it ready. */
	public void setMoreButtoIsGon(boolean isGone) {
		mMoreButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
		// Showing the button also ends any load it was waiting on.
		if (!isGone) {
			setFecthMoreOk();
		}
	}

	/** As setMoreButtoIsGon(boolean), and the button shows text from now on. */
	public void setMoreButtoIsGon(boolean isGone, String text) {
		// While the button is hidden, the new text appears only once it is shown or readied again.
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
		// Disabled, so a tap starts no load; setFecthMoreOk or setMoreButtoIsGon(false) brings
		// back the more text.
		mMoreButton.setVisibility(View.VISIBLE);
		mMoreButton.setText(TEXT_ALL_SHOWN);
		mMoreButton.setEnabled(false);
	}

	@Override
	protected boolean canPullRefresh() {
		// Without a listener no pull starts, so onPullRefresh is reached only with one set.
		return mRefreshListener != null;
	}

	@Override
	protected void onPullRefresh() {
		mRefreshListener.onRefresh();
	}
}
