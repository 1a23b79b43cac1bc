/*
 * Drives a four-step overlay that records one bottle feeding: type and amount, duration, whether
 * the baby vomited, and then a start or finish time. An icon also opens FeedNotifyActivity.
 * onClick moves through the layers by checking which one is visible. Next copies each wheel choice
 * into the shared Feeding bean and echoes it in a summary text, Back only switches layers and
 * buttons, and Complete derives begin and end seconds before posting. AddDataTag handles the
 * network result, closing the overlay and asking the host to reload its list on success.
 */
package com.bradatra.member.kid.fittool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.dictionary.DictionaryDataManager;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Feeding;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.util.CalendarUtil;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.ArrayWheelAdapter;
import com.bradatra.member.views.DateWheelAdapter;
import com.bradatra.member.views.NumericWheelAdapter;
import com.bradatra.member.views.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class AddFeeding implements View.OnClickListener {
	private Context context;
	private ViewGroup group;
	private CalendarUtil mCalendarUtil;
	/**
	 * A single bean is filled across the steps and kept between clicks. Going back and forward
	 * overwrites its fields, and a retry after failure resubmits the same object.
	 */
	private Feeding feed = new Feeding();

	private TextView mTxtVomits, mTxtDuration, mTxtTime, mTxtTitle, mTxtTypeAmount;

	private Button mBtnClose, mBtnBack, mBtnNext, mBtnComplate;

	private View mLayerFeedType;
	private List<String> feed_type;
	private WheelView mWheelView1, mWheelView2;

	private View mLayerDuration;
	private WheelView mWheelView3;

	private View mLayerVomits;
	private WheelView mWheelView4;

	private View mLayerTime;
	private WheelView mWheelView5, mWheelView6, mWheelView7, mWheelView8;
	private DateWheelAdapter mDateAdapter;

	private RefreshListView mListView;
	private OnRefreshListListener mListListener;

	/**
	 * context must implement OnRefreshListListener or the cast throws. Because group is passed as
	 * the inflate root, the layout is attached to it, and view is group itself.
	 */
	public AddFeeding(Context context, ViewGroup group, RefreshListView listview) {
		this.context = context;
		this.group = group;
		this.mListView = listview;
		mListListener = (OnRefreshListListener) context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_feed_tool_feeding, group);
		mCalendarUtil = new CalendarUtil();

		view.findViewById(R.id.imgFeedNotify).setOnClickListener(this);

		mTxtTypeAmount = (TextView) view.findViewById(R.id.txtTypeAmount);
		mTxtDuration = (TextView) view.findViewById(R.id.txtDuration);
		mTxtVomits = (TextView) view.findViewById(R.id.txtVomits);
		mTxtTime = (TextView) view.findViewById(R.id.txtTime);
		mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);

		mTxtTitle.setText("喂奶类型");

		mBtnClose = (Button) view.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(this);
		mBtnBack = (Button) view.findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(this);
		mBtnNext = (Button) view.findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(this);
		mBtnComplate = (Button) view.findViewById(R.id.btnComplate);
		mBtnComplate.setOnClickListener(this);

		mLayerFeedType = view.findViewById(R.id.layerFeedType);
		// The entry order here fixes the type codes: the wheel index plus 1 is stored, and the
		// same index is used to build the summary label.
		feed_type = DictionaryDataManager.getInstance().getParentDataList(context, "feed_type.txt");

		mWheelView1 = (WheelView) view.findViewById(R.id.wheelView1);
		String[] feed_type_arr = new String[feed_type.size()];
		feed_type.toArray(feed_type_arr);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(feed_type_arr);
		mWheelView1.setAdapter(adapter);
		mWheelView1.getCurrentItem();

		mWheelView2 = (WheelView) view.findViewById(R.id.wheelView2);
		// The amount stored is computed from the index, not read from this adapter's item. The
		// code therefore relies on item i meaning (i+1)*10 ml.
		mWheelView2.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.getRongliang()));
		mWheelView2.setLabel("ml");

		mLayerDuration = view.findViewById(R.id.layerDuration);
		mWheelView3 = (WheelView) view.findViewById(R.id.wheelView3);
		mWheelView3.setAdapter(new NumericWheelAdapter(1, 60));
		mWheelView3.setLabel("分钟");

		mLayerVomits = view.findViewById(R.id.layerVomits);
		mWheelView4 = (WheelView) view.findViewById(R.id.wheelView4);
		String[] vomits = new String[] { "无吐奶", "有吐奶" };
		mWheelView4.setAdapter(new ArrayWheelAdapter<String>(vomits));

		mLayerTime = view.findViewById(R.id.layerTime);
		mWheelView5 = (WheelView) view.findViewById(R.id.wheelView5);
		String[] times = new String[] { "开吃时间", "吃完时间" };
		mWheelView5.setAdapter(new ArrayWheelAdapter<String>(times));

		mWheelView6 = (WheelView) view.findViewById(R.id.wheelView6);
		Calendar ca = Calendar.getInstance();
		long endtime = ca.getTimeInMillis();
		// 1,209,600,000 ms fits in an int, so this int multiplication does not overflow.
		long starttime = endtime - 14 * 24 * 60 * 60 * 1000; // 两周
		mDateAdapter = new DateWheelAdapter(starttime, endtime);
		mWheelView6.setAdapter(mDateAdapter);

		mWheelView7 = (WheelView) view.findViewById(R.id.wheelView7);
		// Both time wheels start at 0, so Complete takes their current index as the hour and
		// minute.
		mWheelView7.setAdapter(new NumericWheelAdapter(0, 23));

		mWheelView8 = (WheelView) view.findViewById(R.id.wheelView8);
		mWheelView8.setAdapter(new NumericWheelAdapter(0, 59));
	}

	@Override
	public void onClick(View v) {
		// Each button acts on whichever step layer is visible, so every branch must leave exactly
		// one step layer showing; otherwise later clicks match no branch.
		switch (v.getId()) {
		// Opening the reminder screen leaves the overlay and its entered values untouched.
		case R.id.imgFeedNotify:
			Intent intent = new Intent(context, FeedNotifyActivity.class);
			context.startActivity(intent);
			break;
		case R.id.btnClose:
			group.removeAllViews();
			group.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnBack:
			// Going back from the time step restores Next, because the vomit step hid it with
			// INVISIBLE.
			if (mLayerTime.getVisibility() == View.VISIBLE) { // 时间设置
				mLayerTime.setVisibility(View.GONE);
				mLayerVomits.setVisibility(View.VISIBLE);
				mBtnComplate.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.VISIBLE);
				mBtnBack.setVisibility(View.VISIBLE);
				mTxtTitle.setText("有无吐奶");
			} else if (mLayerVomits.getVisibility() == View.VISIBLE) { // 有无吐奶
				mLayerVomits.setVisibility(View.GONE);
				mLayerDuration.setVisibility(View.VISIBLE);
				mTxtTitle.setText("喂奶时间");
			} else if (mLayerDuration.getVisibility() == View.VISIBLE) {
				mLayerDuration.setVisibility(View.GONE);
				mLayerFeedType.setVisibility(View.VISIBLE);
				mBtnBack.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.VISIBLE);

				mBtnNext.setVisibility(View.VISIBLE);
				mTxtTitle.setText("喂奶类型");
			}
			break;
		case R.id.btnNext:
			if (mLayerFeedType.getVisibility() == View.VISIBLE) {
				int index1 = mWheelView1.getCurrentItem();
				feed.setFeeding_type(index1 + 1);
				int index2 = mWheelView2.getCurrentItem();
				// For example, index 0 gives 10 ml and index 14 gives 150 ml.
				int amount = (index2 * 10) + 10;
				feed.setAmount(amount);

				String typeAmount = feed_type.get(index1) + ": "
						+ amount + "ml";
				mTxtTypeAmount.setText(typeAmount); // 底部显示

				mLayerFeedType.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);

				mLayerDuration.setVisibility(View.VISIBLE);
				mTxtTitle.setText("喂奶时间");

			} else if (mLayerDuration.getVisibility() == View.VISIBLE) {
				// The duration wheel spans 1..60, so index 44 stores 45 minutes.
				int index3 = mWheelView3.getCurrentItem() + 1; // 0=1分钟
				feed.setDuration(index3);
				mTxtDuration.setText(index3 + "分钟"); // 底部显示

				mLayerDuration.setVisibility(View.GONE);

				mLayerVomits.setVisibility(View.VISIBLE);
				mTxtTitle.setText("有无吐奶");

			} else if (mLayerVomits.getVisibility() == View.VISIBLE) {
				int index4 = mWheelView4.getCurrentItem(); // 吐奶规则：0无吐奶，1有吐奶
				feed.setVomits(index4);
				String vomit = (feed.getVomits() == 0) ? "无吐奶" : "有吐奶";
				mTxtVomits.setText(vomit); // 底部显示

				mLayerVomits.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				mBtnNext.setVisibility(View.INVISIBLE);
				mBtnComplate.setVisibility(View.VISIBLE);

				mLayerTime.setVisibility(View.VISIBLE);
				mTxtTitle.setText("开喝/喝完时间");

			}
			break;
		case R.id.btnComplate:
			if (mLayerTime.getVisibility() == View.VISIBLE) {
				int btnIndex = mWheelView5.getCurrentItem(); // 0=开吃时间，1=吃完时间
				// Date items are the today label or a month-day label. Today is formatted as MM-dd
				// from the current date; any other label is split on the month character and the
				// day character is stripped, so 12月9日 gives month "12" and day "9".
				String date = mDateAdapter.getItem(mWheelView6.getCurrentItem());
				String month = "1", day = "1";
				if (date.equals("今天")) {
					SimpleDateFormat df = new SimpleDateFormat("MM-dd");
					String dateStr = df.format(new Date());
					String[] dateStrArr = dateStr.split("-");
					month = dateStrArr[0];
					day = dateStrArr[1];
				} else {
					String[] dateStrArr = date.split("月");
					month = dateStrArr[0];
					day = dateStrArr[1];
					day = day.replace("日", "");
				}
				int hour = mWheelView7.getCurrentItem();
				int min = mWheelView8.getCurrentItem();
				long timeMs = mCalendarUtil.getLongByString(month, day,
						String.valueOf(hour), String.valueOf(min));
				// The stored duration fills in the end that was not picked: a finish at 20:30 with
				// 20 minutes gives begin = end − 1200 seconds, and a picked start adds the 1200
				// instead.
				if (btnIndex == 0) {
					feed.setBegin_time(timeMs / 1000);
					long endTime = timeMs / 1000 + (feed.getDuration() * 60);
					feed.setEnd_time(endTime);
				} else {
					feed.setEnd_time(timeMs / 1000);
					long beginTime = (timeMs / 1000)
							- (feed.getDuration() * 60);
					feed.setBegin_time(beginTime);
				}
				// The summary shows the picked time, which may be either the begin or the end.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = new Date(timeMs);
				String t1 = sdf.format(d1);
				mTxtTime.setText(t1);

				submitData(feed);
			}
			break;
		}
	}

	private ProgressDialog mProgressDialog;

	private void submitData(Feeding feed) {
		// The dialog blocks further input while the request runs; AddDataTag dismisses it in both
		// its success and error paths.
		mProgressDialog = ProgressDialog.show(context, null, "正在提交...");
		Network.getInstance().addFeedBean(feed, new AddDataTag());
	}

	private class AddDataTag implements ITag<StatuResult> {

		/**
		 * A null result only shows a toast, keeping the overlay and its bean so that Complete can
		 * resubmit. A non-null result closes the overlay and has the host reload the list.
		 */
		@Override
		public void refreshUI(StatuResult t, DataState arg1) {
			mProgressDialog.dismiss();
			if (t != null) {
				group.removeAllViews();
				group.setVisibility(View.GONE);
				mListView.setEnabled(true);
				mListListener.refreshList();
			} else {
				Toast.makeText(context, "添加数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void refreshCancel() {
		}

		/**
		 * Every error gets the same toast and returns true, whatever message the error carries.
		 */
		@Override
		public boolean refreshError(DataParseError msg) {
			mProgressDialog.dismiss();
			Toast.makeText(context, "添加数据失败", Toast.LENGTH_LONG).show();
			return true;
		}
	}
}
