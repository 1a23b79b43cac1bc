/*
 * Shows one doctor's profile as a header above a pull-to-refresh list of that doctor's questions,
 * loaded page by page from the server. onCreate reads the doctor id and name from the launching
 * intent. inint then builds the header, wires the clicks and calls inintdata(true) for the first
 * page. Every request sends the shared cursor. The callback replaces or appends the adapter list,
 * moves cursor to the reply's next_cursor, and fills the header from the first reply's actor. A
 * refresh resets cursor to 0, while the "more" click reuses the cursor left by the last reply.
 */
package com.bradatra.member.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.AskDoctorAdapter;
import com.bradatra.member.kid.beans.AskDoctorBean;
import com.bradatra.member.kid.beans.AskDoctorBeanListBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class DoctorOnlineActivity extends BaseScreen {

	private RefreshListView ask_doctor_list;

	private AskDoctorAdapter adapter;

	private View head = null;

	private AsyncImageView doctor_head;

	private TextView doctor_name;

	private TextView doctor_position;

	private TextView doctor_adrr;

	private TextView doctor_info;

	private String doctorid = "";

	private String name;

	private String TAG = "DoctorOnlineActivity";

	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read once here and reused by every request and profile launch; doctorid
		// is sent as both answer_actor_id and acquire_actor_id.
		doctorid = getIntent().getStringExtra("doctor_id");
		name = getIntent().getStringExtra("doctor_name");
		setTopTitle("", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		// setContent must run before inint, because inint looks up the list and buttons in this
		// layout.
		setContent(R.layout.eventdetailactivity_xml);
		inint();
	}

	public void inint() {
		head = LayoutInflater.from(mContext).inflate(R.layout.eventdetail_head,
				null);
		adapter = new AskDoctorAdapter(DoctorOnlineActivity.this, false);
		doctor_head = ((AsyncImageView)head.findViewById(R.id.doctor_head));
		doctor_name = ((TextView) head.findViewById(R.id.doctor_name));
		doctor_position = ((TextView) head.findViewById(R.id.doctor_position));
		doctor_adrr = ((TextView) head.findViewById(R.id.doctor_adrr));
		doctor_info = ((TextView) head.findViewById(R.id.doctor_info));

		ask_doctor_list = (RefreshListView) findViewById(R.id.ask_doctor_list);
		// The header is added here, while the adapter is only set in the first reply; older
		// Android ListView versions reject addHeaderView once an adapter is attached.
		ask_doctor_list.addHeaderView(head);

		// This click passes both the id and the name to the profile screen, whereas the right_go
		// click below passes only the id.
		doctor_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, DoctorInfoActivity.class);
				it.putExtra("doctor_id", doctorid);
				it.putExtra("doctor_name", name);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});
		findViewById(R.id.right_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, DoctorInfoActivity.class);
				it.putExtra("doctor_id", doctorid);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});
		findViewById(R.id.ask_thedoctor).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go(ToAskDoctorActivity.class);
					}
				});

		ask_doctor_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting cursor to 0 makes the callback replace the whole list instead
						// of appending to it.
						cursor = 0;
						inintdata(false);
					}
				});
		ask_doctor_list.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cursor is left as the last reply set it, so this fetches the page after the one
				// already shown.
				inintdata(false);
			}
		});

		ask_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 1 are the two headers (pull-down and profile); getItem takes off
				// one more.
				if (arg2 > 1) {
					AskDoctorBean bean = (AskDoctorBean) adapter.getItem(arg2 - 1);
					Intent it = new Intent(DoctorOnlineActivity.this,
							ProblemDetailsAcivity.class);
					it.putExtra("doctor_topici_dd",
							String.valueOf(bean.getTopic_id()));
					startActivity(it);
				}
			}
		});
		// Only this first load shows the progress dialog; refresh and "more" rely on the list's
		// own indicators.
		inintdata(true);
	}

	/**
	 * start_id stays 0 in this class, cursor is the offset taken from the previous reply's
	 * next_cursor, and count is the page size.
	 */
	private int start_id = 0;
	private int cursor = 0;
	private int count = 30;

	public void inintdata(boolean isshow) {
		if (isshow) {
			showProgress("正在加载中,请稍等...");
		}
		String pageurl = KidConfig.GET_DOCTOR_QUESTIONS_LIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("answer_actor_id", doctorid);
		map.put("acquire_actor_id", doctorid);
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				"");
		TaskManager.startHttpRequest(request, new getDoctorQuestionsListTag(),
				AskDoctorBeanListBean.class);
	}

	/**
	 * Callback for the question list; a first page replaces the adapter's list and a later page
	 * is appended to it.
	 */
	class getDoctorQuestionsListTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof AskDoctorBeanListBean) {
				AskDoctorBeanListBean bean = (AskDoctorBeanListBean) t;
				// setAdapter runs only when the list is replaced; appended pages rely on
				// notifyDataSetChanged. If an earlier reply left the list null, a nonzero cursor
				// still leads to replacement.
				if (cursor == 0 || adapter.getList() == null) {
					adapter.setList(bean.getList());
					ask_doctor_list.setAdapter(adapter);
				} else if (bean.getList() != null) {
					adapter.getList().addAll(bean.getList());
				}
				adapter.notifyDataSetChanged();
				// With total_number 45 and count 30, the first reply gives next_cursor 30, so the
				// button stays and cursor becomes 30. The second gives 45, which equals the total,
				// so the button is hidden and cursor is not advanced.
				if (bean.getNext_cursor() == bean.getTotal_number()) {
					ask_doctor_list.setMoreButtoIsGon(true);
				} else {
					ask_doctor_list.setMoreButtoIsGon(false);
					cursor = bean.getNext_cursor();
				}
				// isfirst is cleared even when actor is null, so only the first successful reply
				// can fill the header.
				if (isfirst && bean.getActor() != null) {
					setHeadData(bean.getActor());
				}
				isfirst = false;
				// Both indicators are reset whichever action, refresh or "more", started this
				// request.
				ask_doctor_list.onRefreshComplete();
				ask_doctor_list.setFecthMoreOk();
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// The error path clears the same indicators, so the list can be pulled or tapped
			// again.
			finishProgress();
			ask_doctor_list.onRefreshComplete();
			ask_doctor_list.setFecthMoreOk();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Once the avatar meta is present, its download URLs and "big" entry are read directly; the
	 * same TAG groups this load with the screen's ImageLoader pause and resume.
	 */
	public void setHeadData(UserActorBean bean) {
		if (bean.getAvatar_file_meta() != null) {
			String url = bean.getAvatar_file_meta().getDownload_urls().getBig()
					.getUrl();
			doctor_head.setUrl(TAG, url, ImageOptionsFactory
					.getSmallPortraitOptions(DoctorOnlineActivity.this));
		}
		doctor_name.setText(bean.getDisplay_name());
		// The top bar's title, left empty in onCreate, becomes the doctor's display name.
		setTopNav(bean.getDisplay_name());
		if (bean.getProfile() != null) {
			doctor_position.setText(bean.getProfile().getTitle());
			doctor_adrr.setText(bean.getProfile().getDepartment());
			doctor_info.setText(bean.getProfile().getIntro());
		}
	}

	@Override
	protected void onResume() {
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
}
