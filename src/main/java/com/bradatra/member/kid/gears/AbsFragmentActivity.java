/*
 * Base screen for a titled grid that loads more data by pulling up from the footer, with a back
 * button that finishes the activity. Subclasses supply the title, grid sizing, data request and
 * display through the four abstract methods. They share cursor, count, total_count and bitmapUtil
 * for paging and image loading. onFooterRefresh marks isFootRefresh and asks for more data, and
 * removeFootRefreshView closes the footer only after such a pull.
 */
package com.bradatra.member.kid.gears;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.widget.dialog.DialogImpl;
import com.bradatra.member.views.PullToRefreshView;

public abstract class AbsFragmentActivity extends BaseFragmentActivity implements PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener, View.OnClickListener{
	public PullToRefreshView mPullToRefreshView;
	public GridView mGridView;
	public int gridview_item_width, gridview_item_height;
	private ProgressDialog progress;
	public TextView tv_title;
	public ImageView iv_back_up;
	private DialogImpl dialog;
	public int cursor = 0;
	public int count = 50;
	public int total_count = 0;
	public boolean isFootRefresh = false;
	public BitmapUtils bitmapUtil = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getRequestData runs before setContentView and initView, so the views and bitmapUtil are
		// still null here and the subclass must not touch them synchronously.
		getRequestData();
		setContentView(R.layout.doctor_talk_child_list_activity);
		bitmapUtil = new BitmapUtils(mContext);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back_up = (ImageView) findViewById(R.id.iv_back_up);
		iv_back_up.setOnClickListener(this);
		// 设置Title
		setTitle();

		// PullToRefreshView
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		// Header refresh is switched off, so only the footer pull reloads.
		mPullToRefreshView.setOnHeaderRefreshListener(null);
		mPullToRefreshView.setEnablePullTorefresh(false);

		mGridView = (GridView) findViewById(R.id.gv_doctor_talk_view);
		
		// 适配GridView
		matchGridView();

		mGridView.setOnItemClickListener(this);
		// Image loading keeps going while the grid scrolls and pauses only during a fling.
		mGridView.setOnScrollListener(new PauseOnScrollListener(bitmapUtil, false, true));
	}
	
	/** 取消Foot Refresh */
	protected void removeFootRefreshView() {
		if (isFootRefresh) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFootRefresh = true;
		getRequestData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_up:
			finish();
			break;

		default:
			break;
		}
	}
	
	/** 设置Title */
	protected abstract void setTitle();

	/** 适配GridView */
	protected abstract void matchGridView();

	/** 拉取网络数据 */
	protected abstract void getRequestData();

	/** 显示数据 */
	protected abstract void showdata();
}
