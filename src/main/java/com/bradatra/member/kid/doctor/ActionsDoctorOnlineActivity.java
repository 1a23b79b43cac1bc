/*
 * Shows one expert-consultation campaign: a header describing the doctor and time slot, and a
 * paged list of questions asked in that campaign. onCreate reads the campaign id and button flag
 * from the Intent, wires the views in inint, then calls inintdata. Each request is answered
 * through getDoctorQuestionsListTag, which fills the adapter, sets the header once and advances
 * the shared cursor. The two filter buttons, pull-to-refresh and the More button all reuse
 * inintdata, and cursor decides whether a response replaces or extends the list.
 */
package com.bradatra.member.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.AskDoctorAdapter;
import com.bradatra.member.kid.beans.AskDoctorBean;
import com.bradatra.member.kid.beans.AskDoctorBeanListBean;
import com.bradatra.member.kid.beans.DoctorOnlineBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.util.DateUtil;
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

public class ActionsDoctorOnlineActivity extends BaseScreen implements OnClickListener {
	private String TAG = "ActionsDoctorOnlineActivity";
	private ImageButton ask_thedoctor, answer_question, allanswer_question;
	private TextView doctor_name, doctor_position, doctor_subject,doctor_onlinetime;
	private AsyncImageView doctor_head;
	private RefreshListView ask_doctor_list;
	private AskDoctorAdapter adapter;
	private String campaign_id;
	/**
	 * True until the first successful response, so the header is filled only from that response.
	 */
	private boolean isfirst=true;
	/**
	 * Read from the IS_GONE_BT extra, defaulting to true; false hides the ask button.
	 */
	private boolean isshow_bt;
	/**
	 * start_id is never changed here and is always sent as 0; cursor is the offset of the next
	 * page, 0 meaning a fresh list; count is the page size of 40.
	 */
	private int start_id = 0, cursor = 0, count = 40;
	/**
	 * True sends the answer_status filter; false requests every question in the campaign.
	 */
	private boolean is_ansewer = true;
	private DoctorOnlineBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("专家坐诊", 0, R.drawable.back_bg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionsDoctorOnlineActivity.this.finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.actionsdoctoronlineactivity_xml);
		campaign_id = getIntent().getStringExtra("doctor_campaign_id");
		isshow_bt=getIntent().getBooleanExtra("IS_GONE_BT", true);
		// Views and the adapter must exist before inintdata, because its response writes into
		// them.
		inint();
		inintdata(is_ansewer);
	}

	public void inint() {
		ask_thedoctor = (ImageButton) findViewById(R.id.ask_thedoctor);
		if (!isshow_bt) {
			ask_thedoctor.setVisibility(View.GONE);
		}
		answer_question = (ImageButton) findViewById(R.id.answer_question);
		allanswer_question = (ImageButton) findViewById(R.id.allanswer_question);
		findViewById(R.id.go_action_bt).setOnClickListener(this);
		// Starts with the answered tab selected, matching the initial value of is_ansewer.
		answer_question.setSelected(true);
		answer_question.setOnClickListener(this);
		allanswer_question.setOnClickListener(this);
		ask_thedoctor.setOnClickListener(this);
		doctor_head = (AsyncImageView) findViewById(R.id.doctor_head);
		doctor_head.setOnClickListener(this);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		doctor_position = (TextView) findViewById(R.id.doctor_position);
		doctor_subject = (TextView) findViewById(R.id.doctor_subject);
		doctor_onlinetime = (TextView) findViewById(R.id.doctor_onlinetime);
		ask_doctor_list = (RefreshListView) findViewById(R.id.ask_doctor_list);
		ask_doctor_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				AskDoctorBean bean = (AskDoctorBean) adapter.getItem(arg2);
				Intent intent = new Intent(ActionsDoctorOnlineActivity.this, ProblemDetailsAcivity.class);
				intent.putExtra("doctor_topici_dd", bean.getTopic_id() + "");
				startActivity(intent);
			}
		});
		ask_doctor_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh restarts from offset 0 so the response replaces the list; the
				// More button leaves cursor alone so the next page is appended.
				cursor = 0;
				inintdata(is_ansewer);
			}
		});
		ask_doctor_list.setMoreClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inintdata(is_ansewer);
			}
		});
		// The adapter is attached to the list only when the first page arrives, in refreshUI.
		adapter = new AskDoctorAdapter(this, true);
	}

	/**
	 * Builds the question-list URL from the campaign id and sends paging parameters; for example,
	 * the first answered request sends answer_status=2,3, start_id=0, cursor=0 and count=40, while
	 * the all tab omits answer_status.
	 */
	public void inintdata(boolean isanswer) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_ONLINE_DOCTORQUESTION_LIST + campaign_id + "/questions";
		Map<String, String> map = new HashMap<String, String>();
		if (isanswer)
			map.put("answer_status", "2,3");
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, "");
		// The response arrives in getDoctorQuestionsListTag, which updates cursor for the
		// following call.
		TaskManager.startHttpRequest(request, new getDoctorQuestionsListTag(isanswer), AskDoctorBeanListBean.class);
	}

	/**
	 * 设置头部数据
	 */
	public void setHeadData(DoctorOnlineBean bean) {
		// Doctor fields are set only when the response includes a doctor, and the avatar and title
		// only when their own objects exist.
		if (bean.getDoctor() != null) {
			if (bean.getDoctor().getAvatar_file_meta() != null) {
				String url = bean.getDoctor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				doctor_head.setUrl(TAG, url, ImageOptionsFactory.getSmallPortraitOptions(this));
			}
			// The actor id stored here is what the doctor_head click sends to
			// DoctorOnlineActivity.
			doctor_head.setTag(bean.getDoctor().getActor_id());
			doctor_name.setText(bean.getDoctor().getDisplay_name());
			if (bean.getDoctor().getProfile() != null) {
				doctor_position.setText(bean.getDoctor().getProfile().getTitle());
			}
		}
		doctor_subject.setText("主题:" + bean.getTitle());	
		doctor_onlinetime.setText("时间:" + DateUtil.getDateDatatimeSting(bean.getStart_time()) + "-"
				+ DateUtil.getDateDatatimeSting(bean.getEnd_time()));
	}

	@Override
	protected void onResume() {
		// Registers this screen's TAG with ImageLoader so the images requested under it in
		// setHeadData load while visible; onPause pauses them.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_action_bt:
			Intent intent = new Intent(this, CampaignInfoWebView.class);
			intent.putExtra("doctor_campaign_id", campaign_id + "");
			startActivity(intent);
			break;
		case R.id.doctor_head:
			Intent intent1 = new Intent(mContext, DoctorOnlineActivity.class);
			intent1.putExtra("doctor_id", doctor_head.getTag() + "");
			// Started from mContext with FLAG_ACTIVITY_NEW_TASK, unlike the other cases, which
			// start from this activity.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent1);
			break;
		case R.id.answer_question:
			answer_question.setSelected(true);
			allanswer_question.setSelected(false);
			// Switching filters resets cursor to 0 so the response replaces the list instead of
			// appending to it.
			is_ansewer = true;
			cursor = 0;
			inintdata(is_ansewer);
			break;
		case R.id.allanswer_question:
			answer_question.setSelected(false);
			allanswer_question.setSelected(true);
			is_ansewer = false;
			cursor = 0;
			inintdata(is_ansewer);
			break;

		case R.id.ask_thedoctor:
			// Reuses the intent variable declared in the go_action_bt case, which is in scope for
			// the whole switch body.
			intent = new Intent(this, ToAskDoctorActivity.class);
			intent.putExtra("campaign_id", campaign_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 访问问题列表接口 */
	class getDoctorQuestionsListTag implements ITag {
		private boolean isanswer = false;

		public getDoctorQuestionsListTag(boolean isanswer) {
			this.isanswer = isanswer;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof AskDoctorBeanListBean) {
				AskDoctorBeanListBean bean = (AskDoctorBeanListBean) t;
				// A first page replaces the adapter list; later pages are appended to it.
				if (cursor == 0 || adapter.getList() == null) {
					adapter.setList(bean.getList());
					ask_doctor_list.setAdapter(adapter);
				} else {
					adapter.getList().addAll(bean.getList());
				}
				adapter.notifyDataSetChanged();
				// Only the first response fills the header; later pages and refreshes leave it as
				// it is.
				if (isfirst) {
					setHeadData(bean.getProfession_campaign());
				}
				isfirst=false;
				// When the server's next_cursor reaches total_number there are no more pages; for
				// example, with 95 questions and pages of 40, next_cursor 40 and 80 show More and
				// are stored, and 95 hides it.
				if (bean.getNext_cursor() == bean.getTotal_number()) {
					ask_doctor_list.setMoreButtoIsGon(true);
				} else {
					ask_doctor_list.setMoreButtoIsGon(false);
					cursor = bean.getNext_cursor();
				}
				// Both list states are reset after every successful response, whether it came from
				// a pull refresh or a More click.
				ask_doctor_list.onRefreshComplete();
				ask_doctor_list.setFecthMoreOk();
			}
		}

		@Override
		public void refreshCancel() {
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Clears the progress dialog and both list loading states so the user can retry.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			ask_doctor_list.onRefreshComplete();
			ask_doctor_list.setFecthMoreOk();
			return false;
		}
	}
}
