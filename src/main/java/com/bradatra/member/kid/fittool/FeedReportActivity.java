/*
 * Shows feeding reports in two tabbed lists, one by day and one by week, each filled by a paged
 * network request. onCreate sends the first day request with cursor 0 and page size count while a
 * cancelable progress dialog is up. Tapping the other tab switches list visibility and fetches
 * that tab's first page if its adapter is still empty. Results come back through the two ITag
 * callbacks, which append rows to the matching adapter and either hide the list's more button or
 * keep the next cursor. Failures from either request end in a toast.
 */
package com.bradatra.member.kid.fittool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.FeedReportDayAdapter;
import com.bradatra.member.kid.adapters.FeedReportWeekAdapter;
import com.bradatra.member.kid.beans.FeedReportDayBean;
import com.bradatra.member.kid.beans.FeedReportListDayBean;
import com.bradatra.member.kid.beans.FeedReportListWeekBean;
import com.bradatra.member.kid.beans.FeedReportWeekBean;
import com.bradatra.member.kid.widget.RefreshListView;

import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class FeedReportActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = FeedReportActivity.class.getSimpleName();
	private RefreshListView mDayListView;
	private FeedReportDayAdapter mDayAdapter;
	private RefreshListView mWeekListView;
	private FeedReportWeekAdapter mWeekAdapter;

	private ProgressDialog mProgressDialog;
	private TextView mTxtDay;
	private TextView mTxtWeek;
	/**
	 * Next cursors for the day and week lists; 0 asks for the first page, and responses move them
	 * forward.
	 */
	private int dCousor = 0;
	private int wCousor = 0;
	/**
	 * Number of rows asked for per request.
	 */
	private int count = 20;
	/**
	 * Which tab is showing. The tab handlers only act when switching to the other tab, so taps on
	 * the current tab do nothing.
	 */
	private boolean dayPage = true;
	private View mLayerTitle;

	private FeedDayListTag mDayTag;
	private FeedWeekListTag mWeekTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_report);
		initView();
		mDayAdapter = new FeedReportDayAdapter(this);
		mWeekAdapter = new FeedReportWeekAdapter(this);
		mDayTag = new FeedDayListTag();
		mWeekTag = new FeedWeekListTag();
		// Indeterminate and cancelable; both callbacks dismiss it on success or error.
		mProgressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading_data), true, true);
		// Result arrives in mDayTag.
		Network.getInstance().getFeedReportListByDay(dCousor, count, mDayTag);

	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		mDayListView = (RefreshListView) findViewById(R.id.dayListView);
		mDayListView.setAdapter(mDayAdapter);
		mWeekListView = (RefreshListView) findViewById(R.id.weekListView);
		mWeekListView.setAdapter(mWeekAdapter);
		mLayerTitle = findViewById(R.id.layerTitle);
		mTxtDay = (TextView) findViewById(R.id.txtDay);
		mTxtDay.setOnClickListener(this);
		mTxtWeek = (TextView) findViewById(R.id.txtWeek);
		mTxtWeek.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.txtDay:
			if (!dayPage) {

				// An empty adapter means no day page has loaded yet, so the cursor restarts at 0.
				if (mDayAdapter.getCount() == 0) {
					dCousor = 0;
					Network.getInstance().getFeedReportListByDay(dCousor,
							count, new FeedDayListTag());
				}

				mLayerTitle.setBackgroundResource(R.drawable.bg_day_week);
				mTxtDay.setTextColor(getResources().getColor(R.color.white));
				mTxtWeek.setTextColor(getResources().getColor(R.color.orange));
				mDayListView.setVisibility(View.VISIBLE);
				mWeekListView.setVisibility(View.GONE);
				dayPage = true;
			}
			break;
		case R.id.txtWeek:
			if (dayPage) {

				// Same rule for the week list: fetch the first page only while nothing has loaded.
				if (mWeekAdapter.getCount() == 0) {
					wCousor = 0;
					Network.getInstance().getFeedReportListByWeek(wCousor,
							count, mWeekTag);
				}

				mLayerTitle.setBackgroundResource(R.drawable.bg_week_day);
				mTxtDay.setTextColor(getResources().getColor(R.color.orange));
				mTxtWeek.setTextColor(getResources().getColor(R.color.white));
				mDayListView.setVisibility(View.GONE);
				mWeekListView.setVisibility(View.VISIBLE);
				dayPage = false;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Receives day pages: refreshUI on a parsed response, refreshError on failure.
	 */
	private class FeedDayListTag implements ITag<FeedReportListDayBean> {

		@Override
		public void refreshUI(FeedReportListDayBean t, DataState ds) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A missing response or list is shown as a load failure, and the adapter is left
			// unchanged.
			if (t == null || t.getList() == null) {
				Toast.makeText(FeedReportActivity.this,
						R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
			} else {

				List<FeedReportDayBean> beans = t.getList();

				mDayAdapter.addBeans(beans);
				mDayListView.setAdapter(mDayAdapter);

				// E.g. with a total of 45 and pages of 20, the next cursors are 20, 40, then 45.
				// At 45 the more button is hidden and the cursor keeps its last value.
				if (t.getNext_cursor() == t.getTotal_number()) {
					mDayListView.setMoreButtoIsGon(true);
				} else {
					dCousor = t.getNext_cursor();
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {

			// Returns true only when the error has no message and the generic failure toast was
			// shown. Otherwise it shows the server message and returns false.
			boolean data_is_null = false;

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (TextUtils.isEmpty(parseError.getErrMsg())) {
				Toast.makeText(FeedReportActivity.this,
						R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
				data_is_null = true;
			} else {
				Toast.makeText(FeedReportActivity.this,
						parseError.getErrMsg(), Toast.LENGTH_SHORT).show();
			}

			return data_is_null;
		}

		@Override
		public void refreshCancel() {

		}

	}

	/**
	 * Week counterpart of FeedDayListTag. It sets the adapter before adding rows, then refreshes
	 * the list explicitly with notifyDataSetChanged.
	 */
	private class FeedWeekListTag implements ITag<FeedReportListWeekBean> {

		@Override
		public void refreshUI(FeedReportListWeekBean t, DataState ds) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (t == null || t.getList() == null) {
				Toast.makeText(FeedReportActivity.this,
						R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
			} else {

				List<FeedReportWeekBean> beans = t.getList();
				mWeekListView.setAdapter(mWeekAdapter);
				mWeekAdapter.addBeans(beans);
				mWeekAdapter.notifyDataSetChanged();

				// Same end-of-data test as the day list: a next cursor equal to the total hides
				// the more button.
				if (t.getNext_cursor() == t.getTotal_number()) {
					mWeekListView.setMoreButtoIsGon(true);
				} else {
					wCousor = t.getNext_cursor();
				}

			}

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Same return rule as the day callback: true only when the generic failure toast was
			// shown for an empty message.
			boolean data_is_null = false;

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (TextUtils.isEmpty(parseError.getErrMsg())) {
				Toast.makeText(FeedReportActivity.this,
						R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
				data_is_null = true;
			} else {
				Toast.makeText(FeedReportActivity.this,
						parseError.getErrMsg(), Toast.LENGTH_SHORT).show();
			}

			return data_is_null;

		}

		@Override
		public void refreshCancel() {

		}

	}
}
