/*
 * Lists online-doctor campaigns page by page in a pull-to-refresh list and opens a campaign screen
 * chosen by each item's status. onCreate sets the title and layout and creates the BitmapUtils
 * that the adapter uses for avatars. It then calls inint to wire the clicks and load the first
 * page. inintdata sends the current cursor, and getDoctorOnlineListTag replaces or appends the
 * adapter's list and moves cursor to the reply's next_cursor. DoctorOnlineAdatapr renders each
 * bean through a cached holder, and its avatar click routes by status the same way the row click
 * does.
 */
package com.bradatra.member.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.DoctorOnlineBean;
import com.bradatra.member.kid.beans.DoctorOnlineListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class DoctorOnlineListActivity extends BaseScreen {

	private RefreshListView doctor_list;

	private DoctorOnlineAdatapr adatapr;

	private BitmapUtils bitmapUtil;

	int[] tes = { 1, 2, 3, 3, 3, 3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopTitle("专家坐诊", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.doctoronlinelistactivity_xml);
		// Created before inint because the adapter's getView draws each avatar through this
		// instance.
		bitmapUtil = new BitmapUtils(this);
		inint();
	}

	/**
	 * start_id stays 0 here, cursor is the offset from the previous reply's next_cursor, and count
	 * is the page size of 40.
	 */
	private int start_id = 0;
	private int cursor = 0;
	private int count = 40;

	public void inint() {
		doctor_list = (RefreshListView) findViewById(R.id.doctor_list);
		adatapr = new DoctorOnlineAdatapr();
		doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Subtracting one skips the list's pull-down header at position 0, so the first
				// data row maps to adapter index 0.
				DoctorOnlineBean bean =  (DoctorOnlineBean) adatapr.getItem(arg2-1);
				// Status 0 opens the campaign web page, status 1 opens the live campaign screen,
				// and status 2 opens the same screen with IS_GONE_BT false. Any other status does
				// nothing. The campaign id is always sent as a string.
				if(bean.getStatus()==0){
					//跳转值活动预告界面
					Intent it = new Intent(DoctorOnlineListActivity.this,
							CampaignInfoWebView.class);
					it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
					startActivity(it);
				}else if(bean.getStatus()==1){
					//跳转值活动进行界面
					Intent it = new Intent(DoctorOnlineListActivity.this,
							ActionsDoctorOnlineActivity.class);
					it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
					startActivity(it);
				}else if(bean.getStatus()==2){
					//跳转值活动结束界面
					Intent it = new Intent(DoctorOnlineListActivity.this,
							ActionsDoctorOnlineActivity.class);
					it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
					it.putExtra("IS_GONE_BT", false);
					startActivity(it);
				}
			}
		});

		doctor_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A zero cursor makes the callback replace the list rather than append.
						cursor = 0;
						inintdata();
					}
				});
		doctor_list.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the cursor left by the last reply, so the next page follows the rows
				// already shown.
				inintdata();
			}
		});
		inintdata();
	}

	/**
	 * Sends start_id, cursor and count with the request.
	 */
	public void inintdata() {
		// The progress dialog appears for every call, including refresh and "more".
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_ONLINE_DOCTORLIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, null);
		TaskManager.startHttpRequest(request, new getDoctorOnlineListTag(),
				DoctorOnlineListBean.class);
	}

	class getDoctorOnlineListTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof DoctorOnlineListBean) {
				DoctorOnlineListBean bean = (DoctorOnlineListBean) t;
				// A reply with a null list shows the empty tip and hides the "more" button,
				// leaving the adapter's current list untouched.
				if (bean.getList() != null) {
					hidErrorTip();
					// A first page replaces the list; a later page is appended to it.
					if (cursor == 0 || adatapr.list == null) {
						adatapr.setList(bean.getList());
					} else {
						adatapr.list.addAll(bean.getList());
					}
					// With total_number 100 and count 40, replies give next_cursor 40, then 80,
					// then 100. The first two advance cursor and keep the button, and the third
					// equals the total, which hides the button and leaves cursor at 80.
					if (bean.getNext_cursor() == bean.getTotal_number()) {
						doctor_list.setMoreButtoIsGon(true);
					} else {
						doctor_list.setMoreButtoIsGon(false);
						cursor = bean.getNext_cursor();
					}
					// The adapter is reattached on every successful reply, appended pages
					// included, before the data change is signalled.
					doctor_list.setAdapter(adatapr);
					adatapr.notifyDataSetChanged();
					doctor_list.onRefreshComplete();
					doctor_list.setFecthMoreOk();
				} else {
					showErrorTip("没有数据...", "");
					doctor_list.setMoreButtoIsGon(true);
				}
			}

		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// The error path resets both list indicators so the user can retry by pulling or
			// tapping "more".
			finishProgress();
			doctor_list.onRefreshComplete();
			doctor_list.setFecthMoreOk();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Holds the list that the callback appends to directly through the list field, so the adapter
	 * and callback share one list.
	 */
	class DoctorOnlineAdatapr extends BaseAdapter {

		private ArrayList<DoctorOnlineBean> list;

		/**
		 * Stores the given list itself, so later addAll calls on it change what the adapter shows.
		 */
		public void setList(ArrayList<DoctorOnlineBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only when the list is empty or null; otherwise list.get throws for a
			// position outside the list.
			return getCount() != 0 ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A holder is built only when a row view is first inflated, then recovered from the
			// view's tag when the row is recycled.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.doctoronline_item_xml, null);
				holderView.doctor_head = (ImageView) convertView
						.findViewById(R.id.doctor_head);
				holderView.new_icon = (ImageView) convertView
						.findViewById(R.id.new_icon);
				holderView.doctor_name = (TextView) convertView
						.findViewById(R.id.doctor_name);
				holderView.doctor_position = (TextView) convertView
						.findViewById(R.id.doctor_position);
				holderView.doctor_hospital = (TextView) convertView
						.findViewById(R.id.doctor_hospital);
				holderView.doctor_adrr = (TextView) convertView
						.findViewById(R.id.doctor_adrr);
				holderView.doctor_subject = (TextView) convertView
						.findViewById(R.id.doctor_subject);
				holderView.doctor_onlinetime = (TextView) convertView
						.findViewById(R.id.doctor_onlinetime);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			if (list.get(position).getDoctor() != null) {
				if (list.get(position).getDoctor().getAvatar_file_meta() != null) {
					// Rows use the "smal" avatar URL, drawn through BitmapUtils rather than the
					// image loader.
					String url = list.get(position).getDoctor()
							.getAvatar_file_meta().getDownload_urls().getSmal()
							.getUrl();
					bitmapUtil.display(holderView.doctor_head, url);
				}
				holderView.doctor_name.setText(list.get(position).getDoctor()
						.getDisplay_name());
				if (list.get(position).getDoctor().getProfile() != null) {
					// The position line joins title and department with "/", the department also
					// fills doctor_adrr, and the hospital line shows the profile's instruction.
					holderView.doctor_position.setText(list.get(position)
							.getDoctor().getProfile().getTitle()
							+ "/"
							+ list.get(position).getDoctor().getProfile()
									.getDepartment());
					holderView.doctor_hospital.setText(list.get(position)
							.getDoctor().getProfile().getInstruction());
					holderView.doctor_adrr.setText(list.get(position)
							.getDoctor().getProfile().getDepartment());
				}
			}
			// The marker shows only for status 0; INVISIBLE keeps its space, so the row layout
			// does not shift.
			if (list.get(position).getStatus() == 0) {
				holderView.new_icon.setVisibility(View.VISIBLE);
			} else {
				holderView.new_icon.setVisibility(View.INVISIBLE);
			}
			holderView.doctor_subject.setText("主题：" + list.get(position).getTitle());
			// The avatar's tag carries the bean for its click handler.
			holderView.doctor_head.setTag(list.get(position));
			// Start and end times are each formatted by DateUtil and joined with "-" after the
			// label.
			holderView.doctor_onlinetime
					.setText("在线时间："
							+ DateUtil.getDateDatatimeSting(list.get(position)
									.getStart_time())
							+ "-"
							+ DateUtil.getDateDatatimeSting(list.get(position)
									.getEnd_time()));
			// A new listener is set on every bind and reads the bean from the tag set above, so a
			// recycled view routes by its current row's status.
			holderView.doctor_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DoctorOnlineBean bean = (DoctorOnlineBean) v.getTag();	
					if(bean.getStatus()==0){
						//跳转值活动预告界面
						Intent it = new Intent(DoctorOnlineListActivity.this,
								CampaignInfoWebView.class);
						it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
						startActivity(it);
					}else if(bean.getStatus()==1){
						//跳转值活动进行界面
						Intent it = new Intent(DoctorOnlineListActivity.this,
								ActionsDoctorOnlineActivity.class);
						it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
						startActivity(it);
					}else if(bean.getStatus()==2){
						//跳转值活动结束界面
						Intent it = new Intent(DoctorOnlineListActivity.this,
								ActionsDoctorOnlineActivity.class);
						it.putExtra("doctor_campaign_id",String.valueOf(bean.getCampaign_id()));
						it.putExtra("IS_GONE_BT", false);
						startActivity(it);
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only once per inflated row.
		 */
		class HolderView {
			ImageView doctor_head;
			ImageView new_icon;
			TextView doctor_name;
			TextView doctor_position;
			TextView doctor_hospital;
			TextView doctor_adrr;
			TextView doctor_subject;
			TextView doctor_onlinetime;
		}

	}
	@Override
	protected void onResume() {
		// TAG registers this screen with ImageLoader on resume, and onPause pauses the loads under
		// the same tag.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}
	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
	
	/**
	 * Parses both strings as epoch milliseconds, so a non-numeric string throws
	 * NumberFormatException. It returns 1 when now lies strictly between start and end, 2 when now
	 * is before start, and 3 otherwise, including when now equals either bound. For example, start
	 * 1000, end 2000 and now 1500 give 1.
	 */
	public int isintime(String start, String end) {
		int int_cation = 0;
		long starttimes = Long.parseLong(start);
		Date starttime = new Date(starttimes);

		long endtimes = Long.parseLong(end);
		Date endtime = new Date(endtimes);

		Date nowtime = new Date();
		if (nowtime.before(endtime) && nowtime.after(starttime)) {
			int_cation = 1;// 活动进行中
		} else if (nowtime.before(starttime)) {
			int_cation = 2;// 活动预告
		} else {
			int_cation = 3;// 活动过期
		}
		return int_cation;
	}
	
}
