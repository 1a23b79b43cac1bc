/*
 * Builds a three-step wheel picker inside the given container to record a nappy entry: excretion
 * type with shape and colour, overflow or none, then a date and time within the last two weeks.
 * onClick decides which step is current by checking which layer is visible. It copies that step's
 * wheel positions into the shared Nappy bean and writes a summary into the matching text view. The
 * last step turns the chosen moment into epoch seconds and submits the bean, and AddDataTag either
 * closes the panel and refreshes the host list or reports failure.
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

import com.bradatra.member.dictionary.DictionaryDataManager;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Nappy;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.util.CalendarUtil;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.ArrayWheelAdapter;
import com.bradatra.member.views.DateWheelAdapter;
import com.bradatra.member.views.NumericWheelAdapter;
import com.bradatra.member.views.OnWheelChangedListener;
import com.bradatra.member.views.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class AddNappy implements View.OnClickListener{
	
	private Context context;
	private ViewGroup group;
	private TextView mTxtExcrete,mTxtSpill,mTxtTime,mTxtTitle;
	private Button mBtnClose,mBtnBack,mBtnNext,mBtnComplate;
	private WheelView mWheelView1,mWheelView2,mWheelView3,mWheelView4,mWheelView5,mWheelView6,mWheelView7;
	private View mLayerExcrete,mLayerSpill,mLayerTime;
	private DateWheelAdapter mDateAdapter;
	/**
	 * Filled in step by step across several clicks and submitted once the time step completes;
	 * every submission from this panel uses this same instance.
	 */
	private Nappy nappy = new Nappy();
	private CalendarUtil mCalendarUtil;
	private OnRefreshListListener mListListener;
	private RefreshListView mListView;
	private ProgressDialog mProgressDialog;
	private List<String> listNappy,listShape,listColor;
	private String[] item2,item3,item1;

	public AddNappy(Context context,ViewGroup group,RefreshListView listview) {
		this.context = context;
		this.group = group;
		mListView = listview;
		// The host context must implement OnRefreshListListener, or this cast throws
		// ClassCastException and the panel is never built.
		mListListener = (OnRefreshListListener) context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With group passed as root, the layout is attached to it and group itself is returned, so
		// the findViewById calls below search the whole container.
		View view = layoutInflater.inflate(R.layout.layout_feed_tool_nappy, group);
		mCalendarUtil = new CalendarUtil();
		
		mTxtExcrete = (TextView) view.findViewById(R.id.txtExcrete);
		mTxtSpill = (TextView) view.findViewById(R.id.txtSpill);
		mTxtTime = (TextView) view.findViewById(R.id.txtTime);
		mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
		mTxtTitle.setText("代谢类型");
		
		mBtnClose = (Button) view.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(this);
		mBtnBack = (Button) view.findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(this);
		mBtnNext = (Button) view.findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(this);
		mBtnComplate = (Button) view.findViewById(R.id.btnComplate);
		mBtnComplate.setOnClickListener(this);
		
		// Wheel positions index straight into these dictionary lists, so the order of entries in
		// each file decides the numeric codes stored in the bean and the text shown in the
		// summary.
		listNappy = DictionaryDataManager.getInstance().getParentDataList(context, "nappy.txt");
		listShape = DictionaryDataManager.getInstance().getParentDataList(context, "defecate_shape.txt");
		item2 = new String[listShape.size()];
		listShape.toArray(item2);
		listColor = DictionaryDataManager.getInstance().getParentDataList(context, "defecate_color.txt");
		item3 = new String[listColor.size()];
		listColor.toArray(item3);
		
		mLayerExcrete = view.findViewById(R.id.layerExcrete);
		mWheelView1 = (WheelView) view.findViewById(R.id.wheelView1);
		String[] item1 = new String[listNappy.size()];
		listNappy.toArray(item1);
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(item1);
		mWheelView1.setAdapter(adapter1);
		
		mWheelView2 = (WheelView) view.findViewById(R.id.wheelView2);
		// Shape and colour wheels stay empty until wheel 1 moves off index 0, which the listener
		// below handles.
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(WeiYanData.empty);
		mWheelView2.setAdapter(adapter2);
		mWheelView3 = (WheelView) view.findViewById(R.id.wheelView3);
		ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(WeiYanData.empty);
		mWheelView3.setAdapter(adapter3);
		
		mWheelView1.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 of the excretion list is the type that has no shape or colour, so those
				// wheels are emptied; any other index loads the full shape and colour lists again.
				if(newValue != 0){
					ArrayWheelAdapter<String> shapeAdapter = new ArrayWheelAdapter<String>(item2);
					mWheelView2.setAdapter(shapeAdapter);
					ArrayWheelAdapter<String> colorAdapter = new ArrayWheelAdapter<String>(item3);
					mWheelView3.setAdapter(colorAdapter);
				}else{
					mWheelView2.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.empty));
					mWheelView3.setAdapter(new ArrayWheelAdapter<String>(WeiYanData.empty));
				}
			}
		});
		
		mLayerSpill = view.findViewById(R.id.layerSpill);
		mWheelView4 = (WheelView) view.findViewById(R.id.wheelView4);
		String[] spill = {"无溢出","有溢出"};
		mWheelView4.setAdapter(new ArrayWheelAdapter<String>(spill));
		
		mLayerTime = view.findViewById(R.id.layerTime);
		mWheelView5 = (WheelView) view.findViewById(R.id.wheelView5);
		Calendar end = Calendar.getInstance();
		long time = end.getTimeInMillis();
		// Fourteen days in milliseconds is 14 × 86,400,000 = 1,209,600,000, which still fits in an
		// int before widening to long, so the date wheel spans the two weeks ending now.
		long start = time - (14 * 24 * 60 * 60 * 1000);
		mDateAdapter = new DateWheelAdapter(start,time);
		mWheelView5.setAdapter(mDateAdapter);
		
		mWheelView6 = (WheelView) view.findViewById(R.id.wheelView6);
		// Both ranges start at 0, so a wheel's index equals the hour or minute it shows; the
		// complete step relies on this.
		mWheelView6.setAdapter(new NumericWheelAdapter(0,23));
		mWheelView7 = (WheelView) view.findViewById(R.id.wheelView7);
		mWheelView7.setAdapter(new NumericWheelAdapter(0,59));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			// Discards the inflated views and hides the container, so whatever was picked in the
			// bean is lost, then re-enables the list view.
			group.removeAllViews();
			group.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnBack:
			// Steps back one layer, time to overflow or overflow to excretion, choosing by which
			// layer is currently visible.
			if(mLayerTime.getVisibility() == View.VISIBLE){
				mLayerTime.setVisibility(View.GONE);
				mLayerSpill.setVisibility(View.VISIBLE);
				mBtnComplate.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.VISIBLE);
			}else if(mLayerSpill.getVisibility() == View.VISIBLE){
				mLayerExcrete.setVisibility(View.VISIBLE);
				mLayerSpill.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnNext:
			if(mLayerExcrete.getVisibility() == View.VISIBLE){
				int excrete = mWheelView1.getCurrentItem();
				// Stored codes are wheel positions plus one, with shape and colour set to 0 for
				// the first type; for example, wheels at 2, 0 and 1 give excrete_type 3, shape 1
				// and colour 2.
				nappy.setExcrete_type(excrete + 1);
				if(excrete == 0){
					nappy.setShape(0);
					nappy.setColor(0);
				}else{
					nappy.setShape(mWheelView2.getCurrentItem() + 1);
					nappy.setColor(mWheelView3.getCurrentItem() + 1);
				}
				
				// For the first type the summary is that type's text alone; otherwise it joins the
				// selected type, shape and colour texts.
				String excretetext = "";
				if(mWheelView1.getCurrentItem() == 0){
					excretetext = listNappy.get(0);
				}else{
					excretetext += listNappy.get(mWheelView1.getCurrentItem());
					excretetext += listShape.get(mWheelView2.getCurrentItem());
					excretetext += listColor.get(mWheelView3.getCurrentItem());
				}
				
				mTxtExcrete.setText(excretetext);
				mLayerExcrete.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				mLayerSpill.setVisibility(View.VISIBLE);
				mTxtTitle.setText("有无溢出");
			}else if(mLayerSpill.getVisibility() == View.VISIBLE){
				// The wheel index is stored directly, 0 for the first option and 1 for the second,
				// and the summary text is chosen from that value.
				nappy.setSpill_over(mWheelView4.getCurrentItem());
				mTxtSpill.setText(nappy.getSpill_over() == 0 ? "无溢出" : "有溢出");
				
				mLayerSpill.setVisibility(View.GONE);
				mBtnClose.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the Next button's layout space while Complete is shown, whereas
				// GONE would remove it.
				mBtnNext.setVisibility(View.INVISIBLE);
				mBtnComplate.setVisibility(View.VISIBLE);
				mLayerTime.setVisibility(View.VISIBLE);
				mTxtTitle.setText("完成时间");
			}
			break;
		case R.id.btnComplate:
			if(mLayerTime.getVisibility() == View.VISIBLE){
				mWheelView5.getCurrentItem();
				// A label equal to "今天" is replaced by today's MM-dd; any other label is parsed as
				// month, 月, day, 日, so "3月15日" splits into "3" and "15日", and stripping 日 leaves
				// day "15".
				String dateStr = mDateAdapter.getItem(mWheelView5.getCurrentItem());
				String month,day;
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
				
				int hour = mWheelView6.getCurrentItem();
				int minute = mWheelView7.getCurrentItem();
				// The result is in milliseconds, since it is formatted as a Date below;
				// create_time divides by 1000 to store seconds, so 1,700,000,000,000 ms becomes
				// 1,700,000,000.
				long time = mCalendarUtil.getLongByString(month,day,String.valueOf(hour),String.valueOf(minute));
				nappy.setCreate_time(time / 1000);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				mTxtTime.setText(sdf.format(new Date(time)));
				submitData(nappy);
			}
			break;
		}
	}
	
	private void submitData(Nappy nappy){
		// The dialog is kept in a field before the request starts so that AddDataTag can dismiss
		// it in either callback.
		mProgressDialog = ProgressDialog.show(context, null, "正在提交...");
		Network.getInstance().addFeedBean(nappy, new AddDataTag());
	}
	
	/**
	 * Handles the outcome of addFeedBean. A non-null result closes the panel the same way btnClose
	 * does and asks the host to refresh its list. A null result or a parse error dismisses the
	 * dialog and shows a failure toast while leaving the panel open, so the same bean can be
	 * submitted again.
	 */
	private class AddDataTag implements ITag<StatuResult>{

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
