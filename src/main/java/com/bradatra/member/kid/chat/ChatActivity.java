/*
 * Runs a one-to-one chat screen. It loads pages of message history over HTTP, sends text and image
 * messages over a socket.io connection, and adds each server reply to a pull-to-refresh list.
 * onCreate reads the other party's id and name from the intent, then initView wires the input bar,
 * starts the first history load and opens the socket. A successful history load stores
 * conversationBean, and both send paths and markReadMessage depend on it. Socket replies are
 * parsed in SendChatCallback and passed through the handler to refreshMessage. Image messages are
 * uploaded first, and the upload result triggers the file send.
 */
package com.bradatra.member.kid.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MessageChatAdapter;
import com.bradatra.member.kid.adapters.base.BaseListAdapter;
import com.bradatra.member.kid.beans.Actor_conversationBean;
import com.bradatra.member.kid.beans.ChatBean;
import com.bradatra.member.kid.beans.ChatBeanList;
import com.bradatra.member.kid.beans.ChatUpload;
import com.bradatra.member.kid.beans.FileBean;
import com.bradatra.member.kid.beans.JsonChatBean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.member.views.EmoticonsEditText;
import com.bradatra.member.views.dialog.DialogTips;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseScreen implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Receives connection events and server replies for the socket opened in inintSocketIO, for
	 * the whole life of the activity.
	 */
	SendChatCallback callback = new SendChatCallback();
	/**
	 * Paging position sent with each history request. It starts at 0 and is replaced by
	 * next_cursor after each successful load.
	 */
	private int cursor = 0;
	/**
	 * Page size sent with history requests. A load sets it to list.size(), and each accepted
	 * socket reply adds one, so 20 loaded rows plus one reply gives 21.
	 */
	private int count = 20;
	/**
	 * Every loaded history row in display order; older pages are inserted at the front.
	 */
	private ArrayList<ChatBean> list = new ArrayList<ChatBean>();
	private XListView mListView;
	private MessageChatAdapter mAdapter;
	private EmoticonsEditText edit_user_comment;
	private Button btn_chat_emo;
	private Button btn_chat_keyboard;
	private Button btn_chat_add;
	private Button btn_speak;
	private Button btn_chat_send;
	private TextView tv_picture;
	private TextView tv_camera;
	private TextView tv_location;
	// 表情布局
	private ViewPager pager_emo;
	// 添加图片布局
	private LinearLayout layout_more;
	private LinearLayout layout_add;
	private LinearLayout layout_emo;
	private String title_name;
	private String cooperative_corp_id;
	private Actor_conversationBean conversationBean;

	/**
	 * NEW_MESSAGE carries a ChatBean in obj, while MESSAG_SEND_FAIL carries nothing; both close
	 * the progress dialog.
	 */
	public static final int NEW_MESSAGE = 1;
	public static final int MESSAG_SEND_FAIL = 2;
	/**
	 * Socket callbacks arrive off the UI thread, so replies are posted here so that refreshMessage
	 * and finishProgress run on the thread that built the activity.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == NEW_MESSAGE) {
				finishProgress();
				// onReMessage is the only sender of NEW_MESSAGE, and it always sets obj to a
				// ChatBean.
				ChatBean message = (ChatBean) msg.obj;
				refreshMessage(message);
			} else if (msg.what == MESSAG_SEND_FAIL) {
				finishProgress();
			}
		}
	};

	private SocketIO socket;
	/**
	 * Replaced with a new keeper each time inintSocketIO runs; it supplies the access token for
	 * the socket URL.
	 */
	private static AccessTokenKeeper mTokenKeeper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title's back icon marks the conversation read before closing, just as the back key
		// does.
		setTopTitle("", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				markReadMessage();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		// cooperative_corp_id becomes target_actor_id in history requests; the name extra is used
		// only for the title.
		cooperative_corp_id = getIntent().getStringExtra("cooperative_corp_id");
		title_name = getIntent().getStringExtra("Sevrver_name");
		// The layout must be set before initView, which looks up its views.
		setContent(R.layout.activity_chat);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.mListView);
		setTopNav("与" + title_name + "对话");
		initBottomView();
		// 初始化下拉显示列表，并在适配器中初始化数据
		initXListView();
		// Opening the socket and the history load proceed separately, and sending is refused until
		// the load has set conversationBean.
		inintSocketIO();

	}

	public void inintSocketIO() {
		mTokenKeeper = new AccessTokenKeeper(this);
		// With no stored socket address, socket stays null. sedMessage and markReadMessage check
		// for that before using it.
		if (!MyPrefs.getweb_socket(this).equals("")) {

			// Configured socket address with the access token and app key appended as query
			// parameters.
			String url = MyPrefs.getweb_socket(this) + "?access_token="
					+ mTokenKeeper.getmAccessToken() + "&app_key=YOUR_APP_KEY";
			// If the URL is malformed, the exception is only logged and socket stays null, so
			// connect is skipped.
			try {
				socket = new SocketIO(url);
				socket.connect(callback);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	private void initBottomView() {
		// 多媒体按钮
		btn_chat_add = (Button) findViewById(R.id.btn_chat_add);
		btn_chat_emo = (Button) findViewById(R.id.btn_chat_emo);
		btn_chat_add.setOnClickListener(this);
		btn_chat_emo.setOnClickListener(this);
		btn_chat_keyboard = (Button) findViewById(R.id.btn_chat_keyboard);
		btn_chat_keyboard.setOnClickListener(this);
		btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
		btn_chat_send.setOnClickListener(this);
		// 底部加号布局
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		// 表情布局
		layout_emo = (LinearLayout) findViewById(R.id.layout_emo);
		// 添加图片布局
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		initAddView();
		btn_speak = (Button) findViewById(R.id.btn_speak);
		edit_user_comment = (EmoticonsEditText) findViewById(R.id.edit_user_comment);
		edit_user_comment.setOnClickListener(this);
		// The keyboard button starts hidden, and showEditState and the list's touch listener keep
		// hiding it.
		btn_chat_keyboard.setVisibility(View.GONE);

	}

	private void initAddView() {
		tv_picture = (TextView) findViewById(R.id.tv_picture);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_picture.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
	}

	private void initXListView() {
		// 首先不允许加载更多 -- 上拉加载
		mListView.setPullLoadEnable(false);
		// 允许下拉 -- 下拉刷新
		mListView.setPullRefreshEnable(true);
		// 设置监听器
		mListView.setXListViewListener(this);
		// Shows the header's refreshing state for the first load; getMsgDataTag calls stopRefresh
		// to end it.
		mListView.pullRefreshing();
		mListView.setDividerHeight(0);
		// 初始化等待会话框消息信息
		initOrRefresh();

		// The adapter starts empty; getMsgDataTag later gives it the shared list.
		mAdapter = new MessageChatAdapter(this, new ArrayList<ChatBean>());
		mListView.setAdapter(mAdapter);
		// 设置ListView一进入时自动定位到最底部
		mListView.setSelection(mAdapter.getCount() - 1);
		// Touching the list closes the attachment panels. Returning false leaves scrolling and
		// clicks to the list.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layout_more.setVisibility(View.GONE);
				layout_add.setVisibility(View.GONE);
				btn_chat_keyboard.setVisibility(View.GONE);
				return false;
			}
		});
		// The resend icon in a row opens a confirm dialog, and values is that row's ChatBean.
		mAdapter.setOnInViewClickListener(R.id.iv_fail_resend,
				new BaseListAdapter.onInternalClickListener() {

					@Override
					public void OnClickListener(View parentV, View v,
							Integer position, Object values) {
						// 根据点击现实对话框是否重发某条信息
						showResendDialog(parentV, v, values);
					}

				});
	}

	/**
	 * On confirm, the row's attachment type picks the path: TYPE_IMAGE goes to resendFileMsg and
	 * any other type to resendTextMsg, each of which redraws the list.
	 */
	public void showResendDialog(View parentV, View v, Object values) {
		DialogTips dialog = new DialogTips(this, "确定重发该消息", "确定", "取消", "提示",
				true);
		dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int userId) {
				ChatBean msg = (ChatBean) values;
				if (msg.getAttachment_type() == ChatConfig.TYPE_IMAGE) {
					resendFileMsg(parentV, values);
				} else {
					resendTextMsg(parentV, values);
				}
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}

	private void resendFileMsg(View parentV, Object values) {
		mAdapter.notifyDataSetChanged();
	}

	private void resendTextMsg(View parentV, Object values) {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The first load passes false, so it shows the progress dialog and scrolls to the newest row.
	 */
	private void initOrRefresh() {
		// 第一次加载聊天记录
		initMsgData(false);
	}

	/** 显示编辑状态 **/
	private void showEditState(boolean isEmo) {
		edit_user_comment.setVisibility(View.VISIBLE);
		btn_chat_keyboard.setVisibility(View.GONE);
		btn_speak.setVisibility(View.GONE);
		edit_user_comment.requestFocus();
		if (isEmo) {
			layout_more.setVisibility(View.VISIBLE);
			layout_more.setVisibility(View.VISIBLE);
			layout_emo.setVisibility(View.VISIBLE);
			layout_add.setVisibility(View.GONE);
			hideSoftInputView();
		} else {
			layout_more.setVisibility(View.GONE);
			showSoftInputView();
		}
	}

	/**
	 * 打开软键盘
	 */
	public void showSoftInputView() {
		// The keyboard is requested only when the window's soft input mode is exactly
		// SOFT_INPUT_STATE_HIDDEN and some view has focus; otherwise nothing happens.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(edit_user_comment, 0);
		}

	}

	/**
	 * Saves the output path in localCameraPath before launching the camera, because
	 * onActivityResult reads the path from there rather than from the result intent.
	 */
	public void selectImageFromCamera() {

		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File file = new File(ChatConfig.BMOB_PICTURE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file is named by the current time in milliseconds, so a capture at 1000 ms becomes
		// 1000.jpg under BMOB_PICTURE_PATH.
		File f = new File(file,System.currentTimeMillis() + ".jpg");
		localCameraPath = f.getPath();
		Uri imageUri = Uri.fromFile(f);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent,
				ChatConfig.REQUESTCODE_TAKE_CAMERA);
	}

	/** 从图库获取图片 **/
	public void selectImageFromLocal() {
		// Picks from external images; the chosen URI comes back under REQUESTCODE_TAKE_LOCAL.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		String IMAGE_UNSPECIFIED = "image/*";
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent,
				ChatConfig.REQUESTCODE_TAKE_LOCAL);
	}

	/**
	 * Empty until the first capture; it is overwritten by each capture.
	 */
	private String localCameraPath = "";

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, with no message.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ChatConfig.REQUESTCODE_TAKE_CAMERA:

				sendImageMessage(localCameraPath);
				break;
			case ChatConfig.REQUESTCODE_TAKE_LOCAL:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						// Reads the DATA column to turn the content URI into a file path.
						Cursor cursor = getContentResolver().query(
								selectedImage, null, null, null, null);
						// 本地图片地址
						String localSelectPath;
						if (cursor != null) {
							boolean hasRow = cursor.moveToFirst();
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							// Null when the query returns no row or has no DATA column; the check
							// below rejects it.
							localSelectPath = hasRow && columnIndex >= 0 ? cursor
									.getString(columnIndex) : null;
							cursor.close();
						} else { // 查询不到时直接从uri中截取文件路径
							localSelectPath = selectedImage.toString()
									.substring(7);
						}
						if (localSelectPath == null
								|| localSelectPath.equals("null")) {
							ShowToast("找不到您想要的图片");
							return;
						}

						sendImageMessage(localSelectPath);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This also clears the input box when the message is one's own, echoed back after its send.
	 */
	private void refreshMessage(ChatBean msg) {
		// 刷新界面
		mAdapter.add(msg);
		// 定位
		mListView.setSelection(mAdapter.getCount() - 1);
		// 清空edittext内容
		if (msg.isFrom_self()) {
			edit_user_comment.setText("");
		}
	}

	/**
	 * Called from the socket thread; moves the reply onto the handler's thread.
	 */
	public void onReMessage(ChatBean msg) {
		android.os.Message handlerMsg = handler.obtainMessage(NEW_MESSAGE);
		handlerMsg.obj = msg;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * Posts a failure so the handler closes the progress dialog on its thread.
	 */
	public void onReError() {
		android.os.Message handlerMsg = handler.obtainMessage(MESSAG_SEND_FAIL);
		handler.sendMessage(handlerMsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_picture:
			// 选择本地照片
			selectImageFromLocal();
			break;
		case R.id.tv_camera:
			// 选择相机拍照
			selectImageFromCamera();
			break;
		case R.id.btn_chat_add:
			// 弹出发送图片布局
			if (layout_more.getVisibility() == View.GONE) {
				layout_more.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);
				layout_emo.setVisibility(View.GONE);
				hideSoftInputView();
			} else {
				if (layout_emo.getVisibility() == View.VISIBLE) {
					layout_emo.setVisibility(View.GONE);
					layout_add.setVisibility(View.VISIBLE);
				} else {
					layout_more.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.edit_user_comment:
			// 点击文本输入框
			mListView.setSelection(mListView.getCount() - 1);
			if (layout_more.getVisibility() == View.VISIBLE) {
				layout_add.setVisibility(View.GONE);
				layout_emo.setVisibility(View.GONE);
				layout_more.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_chat_keyboard:
			showEditState(false);
			break;
		case R.id.btn_chat_send:
			// 发送文本消息
			String msg = edit_user_comment.getText().toString();
			// Only an exactly empty string is rejected; whitespace is not trimmed.
			if (msg.equals("")) {
				ShowToast("发送内容不能为空，请重新输入!");
				return;
			} else if (!isConnect(this)) {
				ShowToast(R.string.network_tips);
				return;
			} else {
				// The box is not cleared here; refreshMessage clears it when the server echoes the
				// message back.
				sedMessage(msg);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends a text message as a JSON string with both conversation ids, attachment_type 0 and the
	 * text. The dialog opened here stays up until a reply, an error or a disconnect closes it.
	 */
	public void sedMessage(String message) {
		showProgress("发送中,请稍等...");
		// The progress dialog is already showing, so the failure branches dismiss it.
		if (socket == null || !socket.isConnected()) {
			finishProgress();
			Toast.makeText(mContext, "socket连接失败", Toast.LENGTH_LONG).show();
		} else if (conversationBean == null) {
			finishProgress();
			Toast.makeText(mContext, "会话未加载,请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			Log.e("ChatLog", "---------socket-isConnected:" + socket.isConnected());
			JSONObject json = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			SendChatCallback callback = new SendChatCallback();
			try {
				// conversationBean is set only by a successful history load. Sending before that
				// load completes is refused above.
				json.putOpt("conversation_id",
						conversationBean.getConversation_id());
				json.putOpt("actor_conversation_id",
						conversationBean.getActor_conversation_id());
				json.putOpt("attachment_type", 0);
				json.putOpt("content", message);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			socket.send(json.toString());
		}

	}

	/**
	 * Sends an image message with attachment_type 1, empty content, and an attachments array
	 * holding one object with the uploaded file's id, path and url. It is reached only from
	 * putphotoTag after a successful upload.
	 */
	public void sedMessage(FileBean message) {
		showProgress("发送中,请稍等...");
		if (socket == null || !socket.isConnected()) {
			finishProgress();
			Toast.makeText(mContext, "socket连接失败", Toast.LENGTH_LONG).show();
		} else if (conversationBean == null) {
			finishProgress();
			Toast.makeText(mContext, "会话未加载,请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			Log.e("ChatLog", "---------socket-isConnected:" + socket.isConnected());
			JSONObject json = new JSONObject();
			JSONObject file = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			SendChatCallback callback = new SendChatCallback();
			try {
				json.putOpt("conversation_id",
						conversationBean.getConversation_id());
				json.putOpt("actor_conversation_id",
						conversationBean.getActor_conversation_id());
				json.putOpt("attachment_type", 1);
				json.putOpt("content", "");
				file.putOpt("file_id", message.getFile_id());
				file.putOpt("file_path", message.getFile_path());
				file.putOpt("url", message.getFile_url());
				jsonArray.put(file);
				json.putOpt("attachments", jsonArray);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			socket.send(json.toString());
		}

	}

	/**
	 * Only JSON messages, errors and disconnects affect the screen; connect, event and string
	 * messages are ignored or only logged.
	 */
	class SendChatCallback implements IOCallback, IOAcknowledge {

		@Override
		public void ack(Object... args) {
		}

		@Override
		public void on(String event, IOAcknowledge ack, Object... args) {
			Log.e("ChatLog", "----------on---String:" + event.toString());

		}

		@Override
		public void onConnect() {

		}

		@Override
		public void onDisconnect() {
			// Closes the progress dialog so a send in flight doesn't leave it open.
			finishProgress();
		}

		@Override
		public void onError(SocketIOException event) {
			finishProgress();
			Log.e("ChatLog", "----------onError---:" + event.toString());
			// Also posts MESSAG_SEND_FAIL, whose handler closes the dialog again on the handler's
			// thread.
			onReError();
		}

		@Override
		public void onMessage(String data, IOAcknowledge ack) {
			Log.e("ChatLog", "----------onMessage---String:" + data.toString());

		}

		@Override
		public void onMessage(JSONObject json, IOAcknowledge ack) {
			Log.e("ChatLog", "----------finish---");
			Gson gson = null;
			if (json != null) {
				GsonBuilder b = new GsonBuilder();
				gson = b.create();
			}
			// If json is null, gson stays null and the send is treated as failed.
			if (gson == null) {
				onReError();
				return;
			}
			JsonChatBean bean = gson.fromJson(json.toString(),
					JsonChatBean.class);

			if (bean != null && bean.getStatus() == 0 && bean.getData() != null) {
				onReMessage(bean.getData());
				count = count + 1;
			} else {
				onReError();
			}
			Log.e("ChatLog", "----------onMessage---JSONObject:" + json.toString());
		}

	}

	// 下拉刷新：加载更多数据
	@Override
	public void onRefresh() {
		initMsgData(true);

	}

	// 上拉加载：未使用
	@Override
	public void onLoadMore() {

	}

	/**
	 * One progress dialog spans both steps: upload here, then putphotoTag sends the file message
	 * on success or closes the dialog on failure.
	 */
	private void sendImageMessage(String local) {
		showProgress("发送中,请稍等...");

		// 隐藏底部图片布局
		if (layout_more.getVisibility() == View.VISIBLE) {
			layout_more.setVisibility(View.GONE);
			layout_add.setVisibility(View.GONE);
			layout_emo.setVisibility(View.GONE);
		}
		File file = new File(local);

		String pageurl = KidConfig.UPLOAD_IMAGE;
		HttpBaseRequest request = Wxxr.getInstance().uploadAvatar(pageurl,
				file);
		TaskManager.startHttpRequest(request, new putphotoTag(),
				ChatUpload.class);
	}

	/**
	 * Without a network it only shows a toast and stops the refresh header. Otherwise it requests
	 * one page; the first call sends cursor 0 and count 20.
	 */
	public void initMsgData(boolean isRefresh) {
		if (!isConnect(this)) {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
			mListView.stopRefresh();
			return;
		} else {
			if (!isRefresh) {
				showProgress("正在加载中,请稍等...");
			}
			String pageurl = KidConfig.GET_CONVERSATION;

			Map<String, String> map = new HashMap<String, String>();
			map.put("cursor", String.valueOf(cursor));
			map.put("count", String.valueOf(count));
			map.put("sig", "YOUR_SIG");
			map.put("target_actor_id", cooperative_corp_id);

			HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
					map, null);

			// The tag carries isRefresh to the result handler.
			TaskManager.startHttpRequest(request, new getMsgDataTag(isRefresh),
					ChatBeanList.class);
		}
	}

	class getMsgDataTag implements ITag {
		private boolean isRefresh;

		public getMsgDataTag(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void refreshUI(Object result, DataState state) {
			finishProgress();
			if (result instanceof ChatBeanList) {
				ChatBeanList bean = (ChatBeanList) result;
				if (bean.getError() == null) {
					// Replaced on every successful load; this is the only place it is set.
					conversationBean = bean.getActor_conversation();
					// Each load reverses only the new page and puts it before the rows kept from
					// earlier loads.
					ArrayList<ChatBean> page = new ArrayList<ChatBean>();
					for (ChatBean obj : bean.getMessages()) {
						page.add(obj);
					}
					Collections.reverse(page);
					list.addAll(0, page);
					mAdapter.setList(list);
					// The kept rows [d,e] with a returned page [c,b,a] give [a,b,c,d,e], so count
					// becomes 5.
					count = list.size();
					mAdapter.notifyDataSetChanged();
					// The cursor advances to next_cursor. At the end that is total_number, so a
					// repeat pull fetches no row shown already.
					cursor = bean.getNext_cursor();
					// Only the first load jumps to the newest row; a pull-down load leaves the
					// selection as it is.
					if (!isRefresh) {
						// 定位
						mListView.setSelection(mAdapter.getCount() - 1);
					}

				}
				mListView.stopRefresh();
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			finishProgress();
			mListView.stopRefresh();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}
	}

	class putphotoTag implements ITag {
		@Override
		public void refreshUI(Object result, DataState state) {
			if (result instanceof ChatUpload) {
				ChatUpload bean = (ChatUpload) result;
				// putphotoTag continues a send started by sendImageMessage.
				if (bean.getError() == null && bean.getStatus() == 0) {
					// Success only when there is no error and status is 0. Any other result
					// closes the progress dialog and reports the failure.
					sedMessage(bean.getFile());
				} else {
					finishProgress();
					Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			finishProgress();
			Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
			// Redraws the list after a failed upload.
			mAdapter.notifyDataSetChanged();
			return false;
		}

		@Override
		public void refreshCancel() {

		}
	}

	@Override
	protected void onDestroy() {
		// The socket is null when no address was configured or the URL was malformed.
		if (socket != null) socket.disconnect();
		super.onDestroy();
	}

	/**
	 * Success, error and cancel all disconnect and finish, so the screen closes whatever the
	 * mark-read request returns.
	 */
	class markReadMessageTag implements ITag {

		@Override
		public void refreshUI(Object result, DataState state) {
			ResetPasswordBean bean = (ResetPasswordBean) result;
			if (socket != null) socket.disconnect();
			finish();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			if (socket != null) socket.disconnect();
			finish();
			return false;
		}

		@Override
		public void refreshCancel() {
			if (socket != null) socket.disconnect();
			finish();
		}
	}

	/**
	 * With no loaded conversation there is nothing to mark, so it closes at once. Otherwise it
	 * requests GET_CONVERSATION plus "/42/read" for actor_conversation_id 42, and
	 * markReadMessageTag closes the screen.
	 */
	public void markReadMessage() {
		if (conversationBean == null) {
			if (socket != null) socket.disconnect();
			finish();
			return;
		} else {
			showProgress("请稍等...");
			String pageurl = KidConfig.GET_CONVERSATION + "/"
					+ conversationBean.getActor_conversation_id() + "/read";
			HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
					null);

			TaskManager.startHttpRequest(request, new markReadMessageTag(),
					ResetPasswordBean.class);
		}

	}

	/**
	 * Replaces the default finish so the back key first marks the conversation read; the screen
	 * then closes from markReadMessageTag or markReadMessage.
	 */
	@Override
	public void onBackPressed() {
		markReadMessage();
	}
}
