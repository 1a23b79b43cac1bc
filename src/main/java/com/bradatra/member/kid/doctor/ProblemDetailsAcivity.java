/*
 * Shows one doctor-consultation topic as a chat-style list and lets the user share it. onCreate
 * builds the title bar, reads the topic id from the launching Intent and calls inint, which wires
 * the views and then calls inintdata to start an asynchronous HTTP request. The
 * getProblemDetailsListTag callback fills the adapter and stores the topic title in coment for
 * later sharing. It also decides whether the follow-up ask button or the notice is shown. The
 * share dialog's buttons report back to this activity's onClick, so showShareDialog must run
 * before any share action.
 */
package com.bradatra.member.kid.doctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.ChatMsgViewAdapter;
import com.bradatra.member.kid.beans.DoctorAnswerInfoListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.ShareWeiBo;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class ProblemDetailsAcivity extends BaseScreen implements
		OnClickListener {
	private RefreshListView chat_list;
	private ChatMsgViewAdapter adapter;
	private View foot = null;
	private LinearLayout toolbar;
	
	/**
	 * Replaced in onCreate by the Intent extra before any request is built.
	 */
	private String topicsid="367";
	private Dialog share_dialog;
	private String coment;
	/**
	 * Supplies the current user's actor id, which is compared with the topic poster's id once data
	 * arrives.
	 */
	private AccessTokenKeeper mAccessTokenKeeper;
	private ImageButton ask_thedoctor;
	private TextView notice;
	
	/**
	 * Key passed to ImageLoader in both onResume and onPause, so the two calls must use the same
	 * value.
	 */
	private String TAG = "ChatMsgViewAdapter";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left button closes the screen and the right button opens the share dialog.
		setTopTitle("问题详情", 0, R.drawable.back_bg,
		new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.askdoctor_share_icon,
		new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		}, R.drawable.title_bg,false);
		setContent(R.layout.problemdetailsacivity_xml);
		
		mAccessTokenKeeper =new AccessTokenKeeper(this);
		// Must be set before inint, because inintdata appends it to the request URL and the ask
		// button forwards it.
		topicsid = getIntent().getStringExtra("doctor_topici_dd");
		
		inint();
		
	}
	public void inint(){
		notice = (TextView)findViewById(R.id.notice);
		toolbar = (LinearLayout)findViewById(R.id.share_bg);
		chat_list = (RefreshListView)findViewById(R.id.chat_list);
		ask_thedoctor = (ImageButton)findViewById(R.id.ask_thedoctor);
		// Starts ToAskDoctorActivity for the same topic, with again_ask set to "1".
		findViewById(R.id.ask_thedoctor).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(ProblemDetailsAcivity.this,ToAskDoctorActivity.class);
				intent.putExtra("topic_id", topicsid);
				intent.putExtra("again_ask", "1");
				startActivity(intent);
			}
		});
		// Created before the request starts so that the callback can fill it.
		adapter = new ChatMsgViewAdapter(this);
		inintdata();
	}

	
	public void inintdata() {
		showProgress("正在发送请稍等...");
		// The topic id is appended to KidConfig.GET_DOCTOR_TOPICS with no separator.
		String pageurl = new StringBuilder().append(
				KidConfig.GET_DOCTOR_TOPICS).append(topicsid).toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sort", "2");

		// 根据请求的URL，参数构造一个HTTP Request
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				params, "");
		// The response is parsed into DoctorAnswerInfoListBean and handed to the tag, whose
		// refreshUI and refreshError both close the progress shown above.
		TaskManager.startHttpRequest(request, new getProblemDetailsListTag(),
				DoctorAnswerInfoListBean.class);
	}
	//问题详情返回
		class getProblemDetailsListTag implements ITag {

			@Override
			public void refreshUI(Object t, DataState ds) {
				finishProgress();
				// Any other result type only closes the progress and leaves the list unfilled.
				if (t instanceof DoctorAnswerInfoListBean) {
					DoctorAnswerInfoListBean bean = (DoctorAnswerInfoListBean) t;
					adapter.setList(bean.getList());
					chat_list.setAdapter(adapter);
					chat_list.setMoreButtoIsGon(true);
					adapter.notifyDataSetChanged();
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					// Read later by onClick; until this line runs, coment stays null.
					coment = bean.getTopic().getTitle();
					// The poster's actor id becomes a String by being appended to a StringBuilder,
					// then it is compared with the stored id. For example, poster 42 and stored
					// "42" shows the ask button and hides the notice, while any other user sees
					// only the notice.
					if(new StringBuilder().append(bean.getTopic().getPost_actor().getActor_id())
					.toString().equals(mAccessTokenKeeper.getMactor_id())){
						ask_thedoctor.setVisibility(View.VISIBLE);
						notice.setVisibility(View.GONE);
					}else{
						ask_thedoctor.setVisibility(View.GONE);
						notice.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				finishProgress();
				Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
				return false;
			}

			@Override
			public void refreshCancel() {
			}

		}
	/**
	 * Any visibility other than VISIBLE, including INVISIBLE, becomes VISIBLE.
	 */
	public void isShareDialog(){
		if(toolbar.getVisibility() == View.VISIBLE){
			toolbar.setVisibility(View.GONE);
		}else{
			toolbar.setVisibility(View.VISIBLE);
		}
	}
	public void showShareDialog() {
		// A new dialog is built on each call, and share_dialog refers to the latest one, which the
		// cancel button dismisses.
		share_dialog = new Dialog(this,R.style.bubble_dialog);
		share_dialog.setCanceledOnTouchOutside(true);
		
		Window dialogWindow = share_dialog.getWindow();
		WindowManager m = getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Stretches the dialog to the full display width, anchored at the bottom.
		p.width = m.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(p);
		
		share_dialog.setContentView(R.layout.share_askdoctor);
		share_dialog.show();
		// These lookups must follow setContentView, or the buttons would not be found.
		share_dialog.findViewById(R.id.share_weibo).setOnClickListener(this);
		share_dialog.findViewById(R.id.share_weixin).setOnClickListener(this);
		share_dialog.findViewById(R.id.share_pengyouquan).setOnClickListener(this);
		share_dialog.findViewById(R.id.share_qq).setOnClickListener(this);
		share_dialog.findViewById(R.id.share_cancel).setOnClickListener(this);
	}
	/**
	 * Registers this screen with ImageLoader before the superclass resumes.
	 */
	@Override
	protected void onResume() {
		// 控制图片的自动加载与停止加载
        ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}
	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
	private void initWeiBo(String str) {

		try {
			Intent t = new Intent(this, ShareWeiBo.class);
			// The topic title sits between a fixed invitation and a download link, and the result
			// is passed to ShareWeiBo under "share_tip".
			String sharecontent = "我在辣妈育儿，快来围观吧！" + str + "，【苹果、安卓手机免费下载】" + "http://www.download.example/app/latest.apk";
			t.putExtra("share_tip", sharecontent);
			startActivity(t);
		} catch (Exception e) {
			// A failure to start the share screen is only logged.
			e.printStackTrace();
		}

	}
	private void initWeiXin(String str, boolean ToGroup) {
	}

	@Override
	public void onClick(View v) {
		// The two WeChat buttons pass the same title and differ only in the ToGroup flag.
		switch (v.getId()) {
		case R.id.share_weibo:
			initWeiBo(coment);
			break;
		case R.id.share_weixin:
			initWeiXin(coment,false);
			break;
		case R.id.share_pengyouquan:
			initWeiXin(coment,true);
			break;
		case R.id.share_qq:
			
			break;
		case R.id.share_cancel:
			share_dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
