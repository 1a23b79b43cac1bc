/*
 * Lists doctor questions grouped by tag, with a horizontal tag strip above the list. The tag list
 * is fetched first, and getDoctortagTag puts two local tags, 我的 and 最新, in front of the server
 * tags, selects the first and starts the question request. inintdata picks the endpoint and filter
 * from doctor_tag and pages with the shared cursor, and getDoctorQuestionsListTag merges each page
 * into the list field. Both onCreate, through inint, and onResume call getTag, and each tag
 * response resets the selection to the first tag and the list to its first page.
 */
package com.bradatra.member.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.AskDoctorAdapter;
import com.bradatra.member.kid.adapters.AskDoctorTagAdapter;
import com.bradatra.member.kid.beans.AskDoctorBean;
import com.bradatra.member.kid.beans.AskDoctorBeanListBean;
import com.bradatra.member.kid.beans.DoctorTagBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.MyGallery;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 查看所有问题
 */
public class AskDoctorActivity extends BaseScreen {
	private String TAG = "AskDoctorActivity";
	private ImageButton ask_thedoctor;
	private RefreshListView ask_doctor_list;
	private AskDoctorAdapter adapter;
	private MyGallery ask_doctor_tag;
	private AskDoctorTagAdapter tagadapter;
	/**
	 * Accumulated questions for the current tag; replaced when cursor is 0 and extended by later
	 * pages.
	 */
	private ArrayList<AskDoctorBean> list;
	private int selpos;
	/**
	 * Empty until the tag list arrives; then the selected tag text, which inintdata maps to a
	 * filter.
	 */
	private String doctor_tag = "";
	/**
	 * start_id stays 0, cursor is the next page offset and count is the page size of 30.
	 */
	private int start_id = 0, cursor = 0, count = 30;
	private AccessTokenKeeper mAccessTokenKeeper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askdoctoractivity_xml);
		// Created before inint because the ask button handler and inintdata read the login state
		// from it.
		mAccessTokenKeeper = new AccessTokenKeeper(this);
		inint();
	}

	public void inint() {
		findViewById(R.id.main_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(DoctorListAcivity.class);
			}
		});
		findViewById(R.id.main_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new AskDoctorAdapter(this, true);
		tagadapter = new AskDoctorTagAdapter(this);
		ask_doctor_list = (RefreshListView) findViewById(R.id.ask_doctor_list);
		ask_doctor_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				cursor = 0;
				inintdata();
			}
		});
		ask_doctor_list.setMoreClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inintdata();
			}
		});
		ask_doctor_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				AskDoctorBean bean = (AskDoctorBean) adapter.getItem(arg2);
				Intent intent = new Intent(AskDoctorActivity.this, ProblemDetailsAcivity.class);
				intent.putExtra("doctor_topici_dd", bean.getTopic_id() + "");
				startActivity(intent);	
			}
		});
		ask_doctor_tag = (MyGallery) findViewById(R.id.ask_doctor_tag);
		ask_doctor_tag.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Selecting a tag restarts from offset 0 so the response replaces the list shown
				// for the previous tag.
				doctor_tag = tagadapter.getItem(arg2).toString();
				cursor = 0;
				inintdata();
				tagadapter.setSelectedTab(arg2);
			}
		});
		findViewById(R.id.ask_thedoctor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anonymous users are sent to registration instead of the ask form.
				if (mAccessTokenKeeper.getmisAnonymous()) {
					Intent t = new Intent(AskDoctorActivity.this, RegActivity.class);
					t.putExtra("from", "");
					AskDoctorActivity.this.startActivity(t);
				} else {
					go(ToAskDoctorActivity.class);
				}
			}
		});
		getTag();
	}

	public void getTag() {

		showProgress("正在加载中,请稍等...");
		String pageurl;
		pageurl = KidConfig.GET_DOCTOR_TAG_LIST;
		Map<String, String> map = new HashMap<String, String>();
		// The tag request is sent without parameters.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);
		TaskManager.startHttpRequest(request, new getDoctortagTag(), DoctorTagBean.class);
	}

	public void inintdata() {
		showProgress("正在加载中,请稍等...");
		String pageurl;
		pageurl = KidConfig.GET_DOCTOR_QUESTIONS_LIST;
		Map<String, String> map = new HashMap<String, String>();
		// 我的 filters by the poster's actor id, or 0 when none is stored; 最新 switches to the
		// latest-questions endpoint; any other tag is sent as tag; the last two also send
		// answer_status=2,3.
		if (doctor_tag.equals("我的")) {
			if (mAccessTokenKeeper.getMactor_id() == null) {
				map.put("post_actor_id", "0");
			} else {
				map.put("post_actor_id", mAccessTokenKeeper.getMactor_id());
			}
		} else {
			if (doctor_tag.equals("最新")) {
				pageurl = KidConfig.GET_DOCTOR_LATEST_QUESTIONS_LIST;				
				map.put("answer_status", "2,3");
			} else {
				map.put("tag", doctor_tag);
				map.put("answer_status", "2,3");
			}			
		}
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, "");
		TaskManager.startHttpRequest(request, new getDoctorQuestionsListTag(), AskDoctorBeanListBean.class);
	}

	@Override
	protected void onResume() {
		// Every resume fetches the tags again, which in turn reloads the first tag's questions
		// from offset 0.
		getTag();
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	/** 获取问题列表接口 */
	class getDoctorQuestionsListTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof AskDoctorBeanListBean) {
				AskDoctorBeanListBean bean = (AskDoctorBeanListBean) t;
				// A later page with a null list leaves the accumulated list unchanged.
				if (cursor == 0 || list == null) {
					list = bean.getList();
				} else if (bean.getList() != null) {
					list.addAll(bean.getList());
				}
				// A null list after merging means the first page had no data, so the list is
				// hidden, the empty tip is shown and More is hidden.
				if (list != null) {
					hidErrorTip();
					adapter.setList(list);
					ask_doctor_list.setVisibility(View.VISIBLE);
					ask_doctor_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Pages end when next_cursor equals total_number; otherwise next_cursor
					// becomes the offset for the More button.
					if (bean.getNext_cursor() == bean.getTotal_number()) {
						ask_doctor_list.setMoreButtoIsGon(true);
					} else {
						ask_doctor_list.setMoreButtoIsGon(false);
						cursor = bean.getNext_cursor();
					}
				} else {
					ask_doctor_list.setVisibility(View.GONE);
					showErrorTip("没有数据...", "");
					ask_doctor_list.setMoreButtoIsGon(true);
				}
				ask_doctor_list.onRefreshComplete();
				ask_doctor_list.setFecthMoreOk();
			}
		}

		@Override
		public void refreshCancel() {
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			ask_doctor_list.onRefreshComplete();
			ask_doctor_list.setFecthMoreOk();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/** 获取标签列表接口 */
	class getDoctortagTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof DoctorTagBean) {
				DoctorTagBean bean = (DoctorTagBean) t;
				List<String> list = bean.getTags();
				// The two local tags take indexes 0 and 1, so the size check below is always true
				// and the first tag selected is 我的.
				list.add(0, "我的");
				list.add(1, "最新");
				if (list.size() > 0)
					tagadapter.setSelectedTab(0);
				tagadapter.setlist(bean.getTags());
				ask_doctor_tag.setAdapter(tagadapter);
				tagadapter.notifyDataSetChanged();
				doctor_tag = bean.getTags().get(0).toString();
				// Starts the question list for the first tag from offset 0.
				cursor = 0;
				inintdata();
			}
		}

		@Override
		public void refreshCancel() {
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Only the progress dialog is cleared here, so the tag strip and question list keep
			// whatever they had before.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
