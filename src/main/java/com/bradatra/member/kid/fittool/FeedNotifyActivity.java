/*
 * Keeps a list of feeding reminders in the private "notifyList" preferences under the "notify"
 * key, stored as a Gson JSON array. onCreate loads that list once into mList and hands the same
 * list to NotifyAdapter, so each add or delete edits mList in place, refreshes the adapter and
 * writes the whole list back through saveDate. New reminders come from an overlay holding three
 * wheels for half-day, hour and minute. A long press on a row opens a confirm dialog that removes
 * the row. The back button saves the list again before finishing.
 */
package com.bradatra.member.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.NotifyAdapter;
import com.bradatra.member.kid.beans.FeedNotifyBean;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.ArrayWheelAdapter;
import com.bradatra.member.views.NumericWheelAdapter;
import com.bradatra.member.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedNotifyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = FeedNotifyActivity.class.getSimpleName();

	private View mBtnCorss;
	private View mBtnRight;
	/**
	 * Overlay with the time wheels, shown above the list while a reminder is being set.
	 */
	private View mLayerAddPage;

	private RefreshListView mListView;
	private NotifyAdapter mAdapter;
	private List<FeedNotifyBean> mList;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Id passed to showDialog, which routes it to onCreateDialog.
	 */
	private static final int DIALOG_DELETE_DATA = 1;

	/**
	 * Row picked by the last long press; the confirm dialog removes this object from mList.
	 */
	FeedNotifyBean mDelBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_notify);
		initView();
		// Loaded before the adapter is built, because the adapter is handed this same list
		// instance.
		mList = getData();
		mAdapter = new NotifyAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setMoreButtoIsGon(true);
		mListView.setOnItemLongClickListener(this);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns a new empty list when nothing is stored yet; otherwise it parses the stored JSON,
	 * and the TypeToken tells Gson the element type of the list.
	 */
	private List<FeedNotifyBean> getData() {

		SharedPreferences preferences = getSharedPreferences("notifyList",
				MODE_PRIVATE);

		String data = preferences.getString("notify", "");

		List<FeedNotifyBean> list;

		if (TextUtils.isEmpty(data)) {

			list = new ArrayList<FeedNotifyBean>();

		} else {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			list = gson.fromJson(data,
					new TypeToken<List<FeedNotifyBean>>() {
					}.getType());
		}

		return list;
	}

	/**
	 * Replaces the stored value with the whole list serialised again; commit writes synchronously,
	 * so the data is stored before finish runs on the back path.
	 */
	private void saveDate(List<FeedNotifyBean> list) {

		// A null list is never written; an empty one is, so deleting the last reminder sticks.
		if (list == null) {
			return;
		}

		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		String data = gson.toJson(list);

		SharedPreferences preferences = getSharedPreferences("notifyList",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("notify", data);
		editor.commit();
	}

	private void initView() {

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);

		mListView = (RefreshListView) findViewById(R.id.listView);
		mLayerAddPage = findViewById(R.id.layerAddPage);
		mBtnCorss = findViewById(R.id.btnCross);
		mBtnCorss.setOnClickListener(this);
		mBtnRight = findViewById(R.id.btnRight);
		mBtnRight.setOnClickListener(this);
		mWheelView1 = (WheelView) findViewById(R.id.wheelView1);

		// Index 0 is the morning label and index 1 the afternoon label; createData depends on this
		// order.
		String[] strs = { "上午", "下午" };
		mWheelView1.setAdapter(new ArrayWheelAdapter<String>(strs));

		mWheelView2 = (WheelView) findViewById(R.id.wheelView2);
		// Wheel index n shows hour n + 1, which createData adds back.
		mWheelView2.setAdapter(new NumericWheelAdapter(1, 12));
		mWheelView3 = (WheelView) findViewById(R.id.wheelView3);
		mWheelView3.setAdapter(new NumericWheelAdapter(0, 59));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			saveDate(mList);
			finish();
			break;
		case R.id.btnAdd:
			mLayerAddPage.setVisibility(View.VISIBLE);
			// Disabled so rows can't be long-pressed while the overlay covers them.
			mListView.setEnabled(false);
			break;
		case R.id.btnCross:
			mLayerAddPage.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnRight:
			mLayerAddPage.setVisibility(View.GONE);
			mListView.setEnabled(true);
			FeedNotifyBean fb = createData();
			mList.add(fb);
			mAdapter.notifyDataSetChanged();
			// Saved at once, so a new reminder survives even if the screen is left without the
			// back button.
			saveDate(mList);
			break;
		default:
			break;
		}

	}

	/**
	 * Only the hour and minute are set, so the date, seconds and milliseconds come from the
	 * current moment. In the morning the hour is index + 1. In the afternoon 12 is added, e.g. the
	 * wheel on 3 (index 2) gives 2 + 1 + 12 = 15, while 12 gives 24, which is set as 0.
	 */
	private FeedNotifyBean createData() {

		int index1 = mWheelView1.getCurrentItem();
		int index2 = mWheelView2.getCurrentItem();
		int index3 = mWheelView3.getCurrentItem();

		Calendar calendar = Calendar.getInstance();

		if (index1 == 0) {
			calendar.set(Calendar.HOUR_OF_DAY, index2 + 1);
			calendar.set(Calendar.MINUTE, index3);
		} else {
			int index4 = index2 + 1 + 12;
			if (index4 == 24) {
				index4 = 0;
			}
			calendar.set(Calendar.HOUR_OF_DAY, index4);
			calendar.set(Calendar.MINUTE, index3);
		}

		FeedNotifyBean fb = new FeedNotifyBean();
		fb.setTime(calendar.getTimeInMillis());
		// New reminders start switched on.
		fb.setNotify(true);

		return fb;

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case DIALOG_DELETE_DATA:
			dialog = new AlertDialog.Builder(FeedNotifyActivity.this)
					.setMessage("是否删除?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// If no row was long-pressed, confirming changes nothing.
									if (mDelBean != null) {
										mList.remove(mDelBean);
										mAdapter.notifyDataSetChanged();
										saveDate(mList);
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the list has a header row, so item positions are shifted by one
		mDelBean = (FeedNotifyBean) mAdapter.getItem(position - 1);
		// Legacy managed dialog: onCreateDialog builds it on first use.
		showDialog(DIALOG_DELETE_DATA);
		return false;
	}

}
