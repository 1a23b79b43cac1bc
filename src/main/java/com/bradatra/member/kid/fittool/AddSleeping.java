/*
 * Builds a two-step wheel picker in the given container for a sleep entry: first a duration in
 * hours and minutes, then a date and time marked as either falling asleep or waking. Between
 * clicks, the Sleeping bean holds the duration in minutes. On completion, the picked moment
 * becomes epoch seconds and the other end of the interval is derived from the duration before the
 * bean is submitted. AddDataTag closes the panel and refreshes the host list on success, or shows
 * a toast on failure.
 */
package com.bradatra.member.kid.fittool;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Sleeping;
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

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class AddSleeping implements View.OnClickListener{
	private Context context;
	private ViewGroup group;
	private TextView mTxtDuration,mTxtTime,mTxtTitle;
	private Button mBtnClose,mBtnBack,mBtnNext,mBtnComplate;
	private WheelView mWheelView1,mWheelView2,mWheelView3,mWheelView4,mWheelView5,mWheelView6;
	private View mLayerDuration,mLayerTime;
	private DateWheelAdapter mDateAdapter;
	private Sleeping sleeping = new Sleeping();
	private CalendarUtil mCalendarUtil;
	private OnRefreshListListener mListListener;
	private RefreshListView mListView;
	private ProgressDialog mProgressDialog;

	public AddSleeping(Context context,ViewGroup group,RefreshListView listview) {
		this.context = context;
		this.group = group;
		mListView = listview;
		// The host context must implement OnRefreshListListener; otherwise this cast throws
		// ClassCastException.
		mListListener = (OnRefreshListListener) context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.layout_feed_tool_sleep, group);
		mCalendarUtil = new CalendarUtil();
		
		mTxtDuration = (TextView) view.findViewById(R.id.txtDuration);
		mTxtTime = (TextView) view.findViewById(R.id.txtTime);
		mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
		mTxtTitle.setText("睡眠时长");
		mBtnClose = (Button) view.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(this);
		mBtnBack = (Button) view.findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(this);
		mBtnNext = (Button) view.findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(this);
		mBtnComplate = (Button) view.findViewById(R.id.btnComplate);
		mBtnComplate.setOnClickListener(this);
		
		mLayerDuration = view.findViewById(R.id.layerDuration);
		mWheelView1 = (WheelView) view.findViewById(R.id.wheelView1);
		// Hours 0 to 23 and minutes 0 to 59 start at zero, so the wheel indexes are the values
		// themselves; the longest duration that can be entered is 23 hours 59 minutes.
		mWheelView1.setAdapter(new NumericWheelAdapter(0, 23));
		mWheelView1.setLabel("小时");
		mWheelView2 = (WheelView) view.findViewById(R.id.wheelView2);
		mWheelView2.setAdapter(new NumericWheelAdapter(0, 59));
		mWheelView2.setLabel("分钟");
		
		mLayerTime = view.findViewById(R.id.layerSleepTime);
		mWheelView3 = (WheelView) view.findViewById(R.id.wheelView3);
		// Index 0 means the picked time is when sleep began, and index 1 means it is when sleep
		// ended; the complete step branches on this.
		String[] strs = {"入睡时间","醒来时间"};
		mWheelView3.setAdapter(new ArrayWheelAdapter<String>(strs));
		mWheelView4 = (WheelView) view.findViewById(R.id.wheelView4);
		Calendar end = Calendar.getInstance();
		long time = end.getTimeInMillis();
		// Fourteen days in milliseconds, 1,209,600,000, fits in an int, so the date wheel spans
		// the two weeks ending now.
		long start = time - (14 * 24 * 60 * 60 * 1000);
		mDateAdapter = new DateWheelAdapter(start,time);
		mWheelView4.setAdapter(mDateAdapter);
		mWheelView5 = (WheelView) view.findViewById(R.id.wheelView5);
		mWheelView5.setAdapter(new NumericWheelAdapter(0,23));
		mWheelView6 = (WheelView) view.findViewById(R.id.wheelView6);
		mWheelView6.setAdapter(new NumericWheelAdapter(0,59));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			group.removeAllViews();
			group.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnBack:
			// With only two layers, Back from the time layer restores the whole first step,
			// including its title and the Close button.
			if(mLayerTime.getVisibility() == View.VISIBLE){
				mLayerDuration.setVisibility(View.VISIBLE);
				mLayerTime.setVisibility(View.GONE);
				mBtnComplate.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.VISIBLE);
				mBtnBack.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.VISIBLE);
				mTxtTitle.setText("睡眠时长");
			}
			break;
		case R.id.btnNext:
			if(mLayerDuration.getVisibility() == View.VISIBLE){
				int hour = mWheelView1.getCurrentItem();
				int minute = mWheelView2.getCurrentItem();
				// Duration is stored in minutes; for example, 7 hours 30 minutes gives 7 × 60 + 30
				// = 450.
				int time = hour * 60 + minute;
				sleeping.setDuration(time);
				mTxtDuration.setText(hour + "小时" + minute + "分钟");
				
				mLayerDuration.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				mBtnClose.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.GONE);
				mBtnComplate.setVisibility(View.VISIBLE);
				mLayerTime.setVisibility(View.VISIBLE);
				mTxtTitle.setText("入睡/醒来时间");
			}
			break;
		case R.id.btnComplate:
			if(mLayerTime.getVisibility() == View.VISIBLE){
				int type = mWheelView3.getCurrentItem();
				String dateStr = mDateAdapter.getItem(mWheelView4.getCurrentItem());
				String month,day;
				// "今天" is replaced by today's MM-dd; any other label is split on 月, and 日 is
				// removed from the day, so "3月15日" gives month "3" and day "15".
				if(dateStr.equals("今天")){
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					String data = sdf.format(new Date());
					String[] str = data.split("-");
					month = str[0];
					day = str[1];
				}else{
					String[] str = dateStr.split("月");
					month = str[0];
					day = str[1].replace("日", "");
				}
				int hour = mWheelView5.getCurrentItem();
				int minute = mWheelView6.getCurrentItem();
				long time = mCalendarUtil.getLongByString(month,day,String.valueOf(hour),String.valueOf(minute));
				// The picked moment T in seconds anchors one end of the interval; with duration
				// 450, type 0 gives begin T and end T + 27,000, while type 1 gives end T and begin
				// T − 27,000.
				if(type == 0){
					sleeping.setBegin_time(time / 1000);
					sleeping.setEnd_time(time / 1000 + sleeping.getDuration() * 60);
				}else{
					sleeping.setEnd_time(time / 1000);
					sleeping.setBegin_time(time / 1000 - sleeping.getDuration() * 60);
				}
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Shows the picked moment, which is the begin or end time depending on the type
				// wheel.
				mTxtTime.setText(sdf.format(new Date(time)));
				submitData(sleeping);
			}
			break;
		}
	}
	
	private void submitData(Sleeping sleep){
		// The dialog is kept in a field before the request starts so that AddDataTag can dismiss
		// it when the result or an error arrives.
		mProgressDialog = ProgressDialog.show(context, null, "正在提交...");
		Network.getInstance().addFeedBean(sleep, new AddDataTag());
	}
	
	/**
	 * A non-null result closes the panel and asks the host to refresh its list; a null result or a
	 * parse error dismisses the dialog and shows a toast, leaving the panel open for another try.
	 */
	private class AddDataTag implements ITag<StatuResult> {

		public void refreshUI(StatuResult t, DataState ds) {
			mProgressDialog.dismiss();
			if (t != null) {
				group.removeAllViews();
				group.setVisibility(View.GONE);
				mListView.setEnabled(true);
				mListListener.refreshList();
			}else{
				Toast.makeText(context, "添加数据失败", Toast.LENGTH_LONG).show();
			}
		}

		public void refreshCancel() {
		}

		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(context, "添加数据失败", Toast.LENGTH_LONG).show();
			return true;
		}

	}
}
