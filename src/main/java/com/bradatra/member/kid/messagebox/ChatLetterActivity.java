/*
 * Runs a private-message conversation screen with one other actor: it loads the conversation,
 * sends text or a single picked photo, and blocks or unblocks the other actor. onCreate reads two
 * ids from the intent, and inint wires the views and starts the first load. Each server call goes
 * through TaskManager with an ITag inner class whose refreshUI updates the shared fields
 * (target_actor, is_blocked, photo_fieid). A successful send reloads the conversation. A picked
 * photo is first uploaded; its file id then drives an image send. The block dialog's buttons route
 * back into onClick.
 */
package com.bradatra.member.kid.messagebox;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyChatMsgViewAdapter;
import com.bradatra.member.kid.beans.ImageBean;
import com.bradatra.member.kid.beans.PmListBean;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.ResizeLayout;
import com.bradatra.member.views.SelectToolDataView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * Serves as the click listener for its own views and for the block dialog's buttons, dispatching
 * on view id in onClick.
 */
public class ChatLetterActivity extends BaseScreen implements
		View.OnClickListener {

	private TextView main_title;
	private MyChatMsgViewAdapter chatadapter;
	private RefreshListView chat_list;
	private EditText topic_answer_input;
	private Button topic_answer_send;
	private Button main_left;
	private SelectToolDataView selToolData;
	private ImageView photo1;
	private RelativeLayout seltool_imgs_div_1;
	private LinearLayout seltool_imgs;

	/**
	 * Each bitmap that setImage decodes is appended here, wrapped in a soft reference.
	 */
	private ArrayList<SoftReference<Bitmap>> mBitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	/**
	 * Selected images. setImage shows a preview only when exactly one is held, close1 removes
	 * index 0, and a successful send clears the list.
	 */
	private ArrayList<ImageBean> photopath = new ArrayList<ImageBean>();
	/**
	 * File id returned by the last upload; -1 means none, and the image send then omits file_ids.
	 */
	private int photo_fieid = -1;

	/**
	 * Appended to PM_INBOX_INFO to load the conversation, while dialogue_id below builds the send
	 * URL.
	 */
	private String actor_dialogue_id;
	private String dialogue_id;
	private String TAG = "ChatLetterActivity";
	/**
	 * Mirrors the block state from the latest load or block toggle; it picks the dialog label and
	 * whether OK issues a DELETE or a POST.
	 */
	private boolean is_blocked = false;
	/**
	 * While true, a large layout growth clears the input; onActivityResult sets it false once a
	 * picture is picked.
	 */
	private boolean is_clear_edite = true;
	/**
	 * Rebuilt by every showfinddilog call; the OK and cance handlers reach it only through buttons
	 * inside that dialog, so it exists when they run.
	 */
	private Dialog dialog;
	/**
	 * Stays null until a load succeeds; addOrDletBlackList refuses to act while it is null.
	 */
	private UserActorBean target_actor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatletteractivity_xml);
		// Both ids are read before inint because inint ends by starting the load that uses
		// actor_dialogue_id.
		actor_dialogue_id=getIntent().getStringExtra("actor_dialogue_id");
		dialogue_id=getIntent().getStringExtra("dialogue_id");
		inint();
	}

	/**
	 * Looks up and wires every view, limits the share panel to one photo, installs the resize and
	 * load-more handlers, and then starts the first load.
	 */
	public void inint() {
		main_title = (TextView) findViewById(R.id.main_title);
		topic_answer_input = (EditText) findViewById(R.id.topic_answer_input);
		hideKeyBorad(topic_answer_input);
		findViewById(R.id.main_right).setOnClickListener(this);
		topic_answer_input.setOnClickListener(this);
		topic_answer_send = (Button) findViewById(R.id.topic_answer_send);
		main_left = (Button) findViewById(R.id.main_left);
		main_left.setOnClickListener(this);
		topic_answer_send.setOnClickListener(this);
		chatadapter = new MyChatMsgViewAdapter(ChatLetterActivity.this,
				TAG);
		chat_list = (RefreshListView) findViewById(R.id.chat_list);
		chat_list.setMoreButtoIsGon("点击后加载最新");
		selToolData = (SelectToolDataView) findViewById(R.id.share_data_panle);
		selToolData.setOwerActivity(ChatLetterActivity.this);
		selToolData.setCheckBoxGon();
		selToolData.setMax_photos(1);
		photo1 = (ImageView) findViewById(R.id.photo1);
		findViewById(R.id.close1).setOnClickListener(this);
		seltool_imgs_div_1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		seltool_imgs = (LinearLayout) findViewById(R.id.seltool_imgs);
		
		ResizeLayout root=(ResizeLayout) findViewById(R.id.iask_main_root);
		root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override public void OnResize(int w, int h, int oldw, int oldh) 
			{
				// Fires only when the layout grows by more than 200 pixels, as when the soft
				// keyboard hides. For example, oldh 900 and h 1400 give 500, so the draft is
				// cleared, the panel hidden and the send button reset. A picked photo disables
				// this path.
				if(h >= oldh && (h-oldh)>200 && is_clear_edite)
				{
					topic_answer_input.setText("");
					selToolData.setVisibility(View.GONE);
					topic_answer_send.setBackgroundResource(R.drawable.topic_send_bg_white);
				}
			};
		});
		// Load-more reruns the same request as the first load, not a next page, since start_id and
		// cursor are fixed at 0.
		chat_list.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getChatLetter();
				
			}
		});
		// Hands the input box and the image strip to the share panel so it can act on them.
		selToolData.setEditText(topic_answer_input,seltool_imgs);
		
		getChatLetter();
	}

	/***
	 * 获取私信对话内容
	 */
	public void getChatLetter() {
		showProgress("正加载请稍等...");
		String pageurl = KidConfig.PM_INBOX_INFO;
		Map<String, String> map = new HashMap<String, String>();
		// Every load asks for the same window of up to 50 messages from the start and marks them
		// read.
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", "50");
		map.put("mark_read", "1");
		// The URL is PM_INBOX_INFO plus actor_dialogue_id; the reply is parsed as PmListBean and
		// handed to getChatLetterTag.
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl+actor_dialogue_id, map, "");
		TaskManager.startHttpRequest(request, new getChatLetterTag(),
				PmListBean.class);
	}

	/***
	 * 发送私信，issendimag为true时发送已上传的图片，否则发送输入的文字
	 */
	public void sedChatLetter(boolean issendimag) {
		// Image branch: posts empty content plus file_ids when an upload id exists, with no check
		// on the input text.
		if(issendimag)
		{
			showProgress("正在发送请稍等...");
			String pageurl = KidConfig.PM_INBOX_INFO;
			HttpParameters bodyParams = new HttpParameters();
			try {
				URLEncoder.encode(topic_answer_input.getText().toString(),"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bodyParams.put("content", "");
			if(photo_fieid!=-1)
			{
				bodyParams.put("file_ids", photo_fieid+"");
			}
			bodyParams.put("attachment_type", "1");
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl+dialogue_id+"/messages", bodyParams, "");
			TaskManager.startHttpRequest(request, new sedChatLetterTag(),
					ResultBean.class);
			
		}else
		{
			// Text branch: whitespace-only input is rejected with a toast; otherwise the untrimmed
			// text is URL-encoded as UTF-8 and posted.
			if (topic_answer_input.getText().toString().trim().length() > 0) {
				showProgress("正在发送请稍等...");
				String pageurl = KidConfig.PM_INBOX_INFO;
				HttpParameters bodyParams = new HttpParameters();
				String message=null;
				try {
					message=URLEncoder.encode(topic_answer_input.getText().toString(),"utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				bodyParams.put("content", message);
				bodyParams.put("attachment_type", "1");
				// Both branches post to PM_INBOX_INFO plus dialogue_id plus "/messages" with
				// attachment_type 1.
				HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl+dialogue_id+"/messages", bodyParams, "");
				TaskManager.startHttpRequest(request, new sedChatLetterTag(),
						ResultBean.class);
			}else
			{
				Toast.makeText(mContext, "请填写话题内容", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * On a parsed reply with no error, it replaces the adapter's list, records the current actor,
	 * target actor and block state, and scrolls to the end. On either branch it resets the list's
	 * refresh and fetch-more state.
	 */
	class getChatLetterTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof PmListBean) {
				PmListBean bean = (PmListBean) t;
				if (bean.getError() == null) {
					chatadapter.setList(bean.getList());
					chatadapter.setActorid(bean.getCurrent_actor_id());
					chat_list.setAdapter(chatadapter);
					target_actor=bean.getTarget_actor();
					main_title.setText(target_actor.getDisplay_name());
					if(bean.isIs_blocked())
					{
						is_blocked =true;
						main_left.setText("已屏蔽");
					}else
					{
						is_blocked =false;
						main_left.setText("屏蔽私信");
					}
					chatadapter.notifyDataSetChanged();
					// Selects row count-1, the last one, so the end of the conversation is in
					// view.
					chat_list.setSelection(chat_list.getCount()-1);
				}else
				{
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
				}
				chat_list.onRefreshComplete();
				chat_list.setFecthMoreOk();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}

	}

	/**
	 * On success, clears the draft and selected photos, hides the image strip and reloads the
	 * conversation so the sent message appears.
	 */
	class sedChatLetterTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResultBean) {
				ResultBean bean = (ResultBean) t;
				if (bean.getError() == null) {
					Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
					hideKeyBorad(topic_answer_input);
					topic_answer_input.setText("");
					photopath.clear();
					seltool_imgs.setVisibility(View.GONE);
					getChatLetter();
				} else {
					Toast.makeText(mContext, "发送失败", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "发送失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}

	}

	@Override
	protected void onResume() {
		// TAG is the same key the adapter was built with, so the image loader resumes and pauses
		// the loads for this screen.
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
		case R.id.main_right:
			finish();
			break;
		case R.id.main_left:
			showfinddilog(is_blocked);
			break;
		// Tapping the input opens the keyboard and shows the share panel together.
		case R.id.topic_answer_input:
			showKeyBorad(topic_answer_input);
			selToolData.setVisibility(View.VISIBLE);
			break;
		case R.id.topic_answer_send:
			sedChatLetter(false);
			break;
		case R.id.close1:
			// Drops the first photo; setImage then hides the strip because the list no longer
			// holds exactly one.
			seltool_imgs_div_1.setVisibility(View.GONE);
			photopath.remove(0);
			setImage();
			break;
		// Passes the current is_blocked, so a blocked actor is unblocked and an unblocked one is
		// blocked.
		case R.id.OK:
			addOrDletBlackList(is_blocked);
			break;
		case R.id.cance:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	/****
	 * isDelte为true时取消屏蔽，否则屏蔽对方
	 * 
	 * @param isDelte
	 */
	public void addOrDletBlackList(boolean isDelte) {
		// Sends actor_id to ADD_BLACKLIST, as a DELETE to unblock or a POST to block.
		if (target_actor == null) {
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return;
		}
		String pageurl = KidConfig.ADD_BLACKLIST;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("actor_id", target_actor.getActor_id()+"");
		HttpBaseRequest request;
		if (isDelte) {
			request = Wxxr.getInstance().deltteRequest(pageurl, bodyParams);
		} else {
			request = Wxxr.getInstance().postBaseRequest(pageurl, bodyParams,"");
		}
		TaskManager.startHttpRequest(request, new addBlackListTag(isDelte),
				ResultBean.class);
	}

	/**
	 * Keeps the mode chosen when the request was made, so the reply updates the label and
	 * is_blocked to match. The dialog is dismissed only when a ResultBean arrives, not in
	 * refreshError.
	 */
	class addBlackListTag implements ITag {
		private boolean isDelte;

		public addBlackListTag(boolean isDelte) {
			this.isDelte = isDelte;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResultBean) {
				ResultBean bean = (ResultBean) t;
				if (bean.getError() == null) {
					if (isDelte) {
						main_left.setText("屏蔽消息");
						Toast.makeText(mContext, "取消屏蔽成功", Toast.LENGTH_LONG)
								.show();
						is_blocked = false;
					} else {
						is_blocked = true;
						main_left.setText("已屏蔽");
						Toast.makeText(mContext, "屏蔽成功", Toast.LENGTH_LONG)
								.show();

					}
				} else {
					Toast.makeText(mContext, "失败" + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败",  Toast.LENGTH_LONG).show();
			return false;

		}

		@Override
		public void refreshCancel() {
			
		}

	}
	
	/**
	 * Handles a picker result: the share panel turns it into a file path, clearing on resize is
	 * switched off, and the file is uploaded at once as an image send. Any Throwable, including
	 * running out of memory while decoding, ends in a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves all state unchanged.
		if (resultCode == RESULT_OK) {
			try {
				String path = selToolData.setPicture(requestCode, resultCode, data);
				is_clear_edite = false;
				Log.e("devlog", "------------------path:" + path);
				ImageBean img = new ImageBean();
				img.setPath(path);
				File file = new File(path);
				putphoto(file,true);
			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the preview strip only when exactly one photo is held, decoding it at full size from
	 * its path; any other count hides the strip.
	 */
	public void setImage() {
		if (photopath.size() == 1) {
			seltool_imgs.setVisibility(View.VISIBLE);
			// 加载图片
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			Bitmap bitmap1 = BitmapFactory.decodeFile(photopath.get(0).getPath());
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap1));

			photo1.setImageBitmap(bitmap1);

		} else {
			seltool_imgs.setVisibility(View.GONE);
			seltool_imgs_div_1.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 上传图片
	 */
	public void putphoto(File file,boolean issendimag) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.UPLOAD_PHOTO;
		HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl,file);
		TaskManager.startHttpRequest(request, new putphotoTag(issendimag),
				FileMetas.class);
	}

	class putphotoTag implements ITag {

		private boolean issendimag;

		public putphotoTag(boolean issendimag) {
			this.issendimag=issendimag;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			// Stores the returned file id before calling sedChatLetter, so the image send can
			// include it.
			if (t instanceof FileMetas) {
				FileMetas bean = (FileMetas) t;
				Log.e("devlog", "---------------getDownload_url---path:"+ bean.getDownload_urls().getOrigin().getUrl());
				photo_fieid=bean.getFile_id();
				sedChatLetter(issendimag);
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}

	}
	
	
	/**
	 * Builds a new bottom-anchored dialog as wide as the screen, labels OK by the given block
	 * state, and routes both buttons to onClick.
	 */
	public void showfinddilog(boolean is_blocked) {
		dialog = new Dialog(this, R.style.bubble_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		p.width = (m.getDefaultDisplay().getWidth());
		dialogWindow.setAttributes(p);
		dialog.setContentView(R.layout.no_chat_dialog_xml);
		Button mTitle=(Button) dialog.findViewById(R.id.OK);
		if(is_blocked)
		{
			mTitle.setText("取消屏蔽私信");
		}else
		{
			mTitle.setText("屏蔽私信");
		}
		dialog.findViewById(R.id.OK).setOnClickListener(this);
		dialog.findViewById(R.id.cance).setOnClickListener(this);
		dialog.show();
	}

}
