package com.bradatra.member.kid.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the home tab pages: the page builds its view in initView and reads saved state in
 * initData. A loading dialog is shown while the page's first data loads; the page closes it with
 * finishProgress.
 */
public abstract class BaseFragment_home extends Fragment {

	protected Context mContext;
	protected View view;
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so it is ready before onCreateView uses it for the dialog.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Indeterminate and cancelable, so the user can dismiss it with back; shown on every view
		// creation.
		mProgressDialog = ProgressDialog.show(mContext, null, "正在加载中...", true, true);
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after initView has returned, so the page's views exist here.
		initData(savedInstanceState);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);

	public void finishProgress() {
		// Safe to call before the dialog is shown or after it closes.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
