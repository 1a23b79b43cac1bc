package com.bradatra.member.kid.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of the coupon and store pages. The page's root holds the content set by setCenterView, a
 * loading spinner (setIsShowLoad) and an error view (showErrorView); tapping the error view hides
 * it and calls tryAgain.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	private FrameLayout mCenterView;
	private View mLoadView;
	private View mErrorView;
	private TextView mErrorText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set at view creation; every view below is built with it.
		mContext = getActivity();
		FrameLayout root = new FrameLayout(mContext);
		mCenterView = new FrameLayout(mContext);
		// FrameLayout draws later children on top: content first, then the spinner, then the error
		// view, which covers both.
		root.addView(mCenterView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ProgressBar progress = new ProgressBar(mContext);
		FrameLayout.LayoutParams loadParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mLoadView = progress;
		mLoadView.setVisibility(View.GONE);
		root.addView(mLoadView, loadParams);

		LinearLayout error = new LinearLayout(mContext);
		error.setOrientation(LinearLayout.VERTICAL);
		error.setGravity(Gravity.CENTER);
		// The opaque white background hides the content while the error shows.
		error.setBackgroundColor(Color.WHITE);
		mErrorText = new TextView(mContext);
		mErrorText.setGravity(Gravity.CENTER);
		mErrorText.setTextSize(16);
		error.addView(mErrorText);
		TextView retry = new TextView(mContext);
		retry.setGravity(Gravity.CENTER);
		retry.setText("点击屏幕重试");
		error.addView(retry);
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden before tryAgain, so tryAgain may show it again at once on a new failure.
				showErrorView(false, null);
				tryAgain();
			}
		});
		mErrorView = error;
		mErrorView.setVisibility(View.GONE);
		root.addView(mErrorView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Called only after all three layers exist, so the page may call setCenterView,
		// setIsShowLoad and showErrorView from here.
		onNewCreateView(root);
		return root;
	}

	/**
	 * Called once the root exists; the page calls setCenterView here and finds its views in root.
	 */
	protected abstract void onNewCreateView(View view);

	/** Called when the user taps the error view. */
	protected abstract void tryAgain();

	/** Inflates the page's own layout as the content, replacing any earlier one. */
	public void setCenterView(int layoutId) {
		// Clears any earlier layout so repeated calls never stack two contents.
		mCenterView.removeAllViews();
		// Attaching to mCenterView gives the inflated root its layout params from the frame.
		LayoutInflater.from(mContext).inflate(layoutId, mCenterView, true);
	}

	/**
	 * Valid only after onCreateView; before it mLoadView is null.
	 */
	public void setIsShowLoad(boolean isShow) {
		mLoadView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the error view over the content with the given text, or a network hint when the text
	 * is null; show false hides it.
	 */
	public void showErrorView(boolean show, String text) {
		if (show) {
			mErrorText.setText(text != null ? text : "网络不给力,请检查网络");
			mErrorView.setVisibility(View.VISIBLE);
		} else {
			mErrorView.setVisibility(View.GONE);
		}
	}
}
