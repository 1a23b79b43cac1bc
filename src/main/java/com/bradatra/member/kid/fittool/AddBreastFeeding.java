/*
 * Drives a three-step overlay, inflated into the caller's ViewGroup, that records one
 * breastfeeding session: the side and duration, whether the baby vomited, and then a start or
 * finish time. onClick works as a step machine keyed on which layer is visible. Next copies wheel
 * choices into the shared BreastFeeding bean and echoes them in the summary texts. Back only
 * switches layers and buttons. Complete derives begin and end seconds and submits the bean.
 * AddDataTag receives the network result, closing the overlay and asking the host to reload its
 * list on success.
 */
package com.bradatra.member.kid.fittool;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.dictionary.DictionaryDataManager;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.BreastFeeding;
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

public class AddBreastFeeding implements View.OnClickListener {
	private Context context;
	private ViewGroup group;
	private CalendarUtil mCalendarUtil;
	/**
	 * One bean is filled step by step and reused across clicks; stepping Back and then Next again
	 * overwrites its fields, and pressing Complete after a failure resubmits the same object.
	 */
	private BreastFeeding breast = new BreastFeeding();

	private TextView mTxtDuration, mTxtVomits, mTxtTime, mTxtTitle;

	private Button mBtnClose, mBtnBack, mBtnNext, mBtnComplate;

	private View mLayerBreastDuration;

	// breast
	private List<String> breast_feed;

	private WheelView mWheelView1;
	private WheelView mWheelView2;

	private View mLayerBreastVomits;

	private WheelView mWheelView7;

	// breast date time
	private View mLayerBreastTime;

	private WheelView mWheelView3;
	private WheelView mWheelView4;
	private DateWheelAdapter mDateAdapter;
	private WheelView mWheelView5;
	private WheelView mWheelView6;

	private RefreshListView mListView;
	private OnRefreshListListener mListListener;

	/**
	 * The cast throws ClassCastException unless context implements OnRefreshListListener. inflate
	 * with a non-null root attaches the layout to group and returns group, so every findViewById
	 * below searches the whole overlay.
	 */
	public AddBreastFeeding(Context context, ViewGroup group, RefreshListView listview) {
		this.context = context;
		this.group = group;
		this.mListView = listview;
		mListListener = (OnRefreshListListener) context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_feed_tool_breask, group);
		mCalendarUtil = new CalendarUtil();
		mTxtDuration = (TextView) view.findViewById(R.id.txtDuration);
		mTxtVomits = (TextView) view.findViewById(R.id.txtVomits);
		mTxtTime = (TextView) view.findViewById(R.id.txtTime);
		mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);

		mTxtTitle.setText("左侧/右侧时长");

		mBtnClose = (Button) view.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(this);
		mBtnBack = (Button) view.findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(this);
		mBtnNext = (Button) view.findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(this);
		mBtnComplate = (Button) view.findViewById(R.id.btnComplate);
		mBtnComplate.setOnClickListener(this);

		mLayerBreastDuration = view.findViewById(R.id.layerBreastDuration);
		// The wheel shows these dictionary entries in list order; Next turns the selected index
		// into a type code and reuses this list to build the summary label, so both must stay in
		// the same order.
		breast_feed = DictionaryDataManager.getInstance().getParentDataList(context, "breast_feed.txt");

		mWheelView1 = (WheelView) view.findViewById(R.id.wheelView1);
		String[] breast_feed_arr = new String[breast_feed.size()];
		breast_feed.toArray(breast_feed_arr);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(breast_feed_arr);
		mWheelView1.setAdapter(adapter);
		mWheelView1.getCurrentItem();

		mWheelView2 = (WheelView) view.findViewById(R.id.wheelView2);
		mWheelView2.setAdapter(new NumericWheelAdapter(1, 60)); // 吃奶时长步进设置为1分钟
		mWheelView2.setLabel("分钟");

		mLayerBreastVomits = view.findViewById(R.id.layerBreastVomits);
		mWheelView7 = (WheelView) view.findViewById(R.id.wheelView7);
		String[] vomits = new String[] { "无吐奶", "有吐奶" };
		mWheelView7.setAdapter(new ArrayWheelAdapter<String>(vomits));

		mLayerBreastTime = view.findViewById(R.id.layerBreastTime);
		mWheelView3 = (WheelView) view.findViewById(R.id.wheelView3);
		String[] times = new String[] { "开吃时间", "吃完时间" };
		mWheelView3.setAdapter(new ArrayWheelAdapter<String>(times));

		mWheelView4 = (WheelView) view.findViewById(R.id.wheelView4);
		Calendar ca = Calendar.getInstance();
		long endtime = ca.getTimeInMillis();
		// 14*24*60*60*1000 = 1,209,600,000 ms still fits in an int, so the int product does not
		// overflow before it is widened to long.
		long starttime = endtime - 14 * 24 * 60 * 60 * 1000; // 两周
		mDateAdapter = new DateWheelAdapter(starttime, endtime);
		mWheelView4.setAdapter(mDateAdapter);

		mWheelView5 = (WheelView) view.findViewById(R.id.wheelView5);
		// Hour and minute wheels start at 0, so Complete uses their current index directly as the
		// hour and minute.
		mWheelView5.setAdapter(new NumericWheelAdapter(0, 23));

		mWheelView6 = (WheelView) view.findViewById(R.id.wheelView6);
		mWheelView6.setAdapter(new NumericWheelAdapter(0, 59));
	}

	/**
	 * Back, Next and Complete each look at which layer is visible, so every branch must leave
	 * exactly one step layer showing; a click that matches no visible layer does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			group.removeAllViews();
			group.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnBack:
			if (mLayerBreastTime.getVisibility() == View.VISIBLE) { // 时间设置
				mLayerBreastTime.setVisibility(View.GONE);
				mLayerBreastVomits.setVisibility(View.VISIBLE);
				mBtnComplate.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.VISIBLE);
				mTxtTitle.setText("有无吐奶");
			} else if (mLayerBreastVomits.getVisibility() == View.VISIBLE) { // 有无吐奶
				mLayerBreastDuration.setVisibility(View.VISIBLE);
				mLayerBreastVomits.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.VISIBLE);
				mTxtTitle.setText("左侧/右侧时长");
			}
			break;
		case R.id.btnNext:
			if (mLayerBreastDuration.getVisibility() == View.VISIBLE) {
				// Type codes start at 1, so the first dictionary entry is stored as 1. The
				// duration wheel spans 1..60, so index 29 becomes 30 minutes.
				int index1 = mWheelView1.getCurrentItem();
				breast.setBreast_type(index1 + 1);
				int index2 = mWheelView2.getCurrentItem(); // 0=1分钟
				int duration = index2 + 1;
				breast.setDuration(duration);

				mTxtDuration.setText(breast_feed.get(mWheelView1.getCurrentItem())
						+ duration + "分钟"); // 底部显示

				mLayerBreastDuration.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);

				mLayerBreastVomits.setVisibility(View.VISIBLE);
				mTxtTitle.setText("有无吐奶");

			} else if (mLayerBreastVomits.getVisibility() == View.VISIBLE) {
				// The wheel index is stored as the vomit flag, and the summary text is chosen from
				// that stored value rather than from the wheel.
				breast.setVomits(mWheelView7.getCurrentItem()); // 吐奶规则：0无吐奶，1有吐奶
				String vomit = (breast.getVomits() == 0) ? "无吐奶" : "有吐奶";
				mTxtVomits.setText(vomit); // 底部显示

				mLayerBreastVomits.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				mBtnNext.setVisibility(View.INVISIBLE);
				mBtnComplate.setVisibility(View.VISIBLE);

				mLayerBreastTime.setVisibility(View.VISIBLE);
				mTxtTitle.setText("开始/吃完时间");

			}
			break;
		case R.id.btnComplate:
			if (mLayerBreastTime.getVisibility() == View.VISIBLE) {
				int btnIndex = mWheelView3.getCurrentItem(); // 0=开吃时间，1=吃完时间
				// Date items are either the literal today label or a month-day label. Today is
				// formatted from the current date; any other label is split on the month
				// character, and the day character is then removed, so 3月5日 gives month "3" and
				// day "5".
				String date = mDateAdapter.getItem(mWheelView4.getCurrentItem());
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
				int hour = mWheelView5.getCurrentItem();
				int min = mWheelView6.getCurrentItem();
				long timeMs = mCalendarUtil.getLongByString(month, day,
						String.valueOf(hour), String.valueOf(min));
				// Only one end of the session is picked, and the other is derived from the stored
				// duration in seconds: a start at 08:00 with 30 minutes sets end = begin + 1800,
				// and choosing the finish time subtracts the same 1800 to get begin.
				if (btnIndex == 0) {
					breast.setBegin_time(timeMs / 1000);
					long endTime = timeMs / 1000 + (breast.getDuration() * 60);
					breast.setEnd_time(endTime);
				} else {
					breast.setEnd_time(timeMs / 1000);
					long beginTime = (timeMs / 1000)
							- (breast.getDuration() * 60);
					breast.setBegin_time(beginTime);
				}
				// The summary shows the time that was picked, which is the begin or the end
				// depending on the first wheel.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = new Date(timeMs);
				String t1 = sdf.format(d1);
				mTxtTime.setText(t1);

				// The overlay stays open until AddDataTag reports back.
				submitData(breast);
			}
			break;
		}
	}

	/**
	 * A new dialog is created for each submission and dismissed by whichever AddDataTag callback
	 * runs.
	 */
	private ProgressDialog mProgressDialog;

	private void submitData(BreastFeeding breast) {
		mProgressDialog = ProgressDialog.show(context, null, "正在提交中...");
		Network.getInstance().addFeedBean(breast, new AddDataTag());
	}

	private class AddDataTag implements ITag<StatuResult> {

		/**
		 * A null result keeps the overlay and its entries open, so the user can press Complete
		 * again. A non-null result closes the overlay, re-enables the list and triggers the host's
		 * refresh.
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
		 * Shows a toast and returns true only when the error has no message. When a message is
		 * present it returns false with no toast.
		 */
		@Override
		public boolean refreshError(DataParseError msg) {
			mProgressDialog.dismiss();
			boolean flag = true;

			if (TextUtils.isEmpty(msg.getErrMsg())) {
				Toast.makeText(context, "添加数据失败", Toast.LENGTH_LONG).show();
			} else {
				flag = false;
			}
			return flag;
		}
	}
}
