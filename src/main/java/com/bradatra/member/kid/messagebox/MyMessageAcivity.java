/*
 * Runs a message box screen with three tabs (friend feed, private letters and system messages)
 * that share one pull-to-refresh list view. STATES_TYPE records the open tab, and the row, refresh
 * and load-more listeners and the load callbacks branch on it. Each tab has a loader that checks
 * the network, shows a progress dialog and sends a GET with start_id, cursor and count. A matching
 * ITag callback fills that tab's adapter and attaches it only if the tab is still open. On each
 * resume, an inbox count request stores new-item flags in MyPrefs, which setSelectedID and
 * settingMessageCount turn into tab button backgrounds.
 */
package com.bradatra.member.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.AttentionAdapter;
import com.bradatra.member.kid.adapters.MessageAdapter;
import com.bradatra.member.kid.adapters.MyLetterAdapter;
import com.bradatra.member.kid.beans.FeedFriendsBean;
import com.bradatra.member.kid.beans.FeedFriendsListBean;
import com.bradatra.member.kid.beans.HomeMessageCount;
import com.bradatra.member.kid.beans.MessageBean;
import com.bradatra.member.kid.beans.MessageListBean;
import com.bradatra.member.kid.beans.SystemMessageBean;
import com.bradatra.member.kid.beans.SystemMessageListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 消息盒子
 */

public class MyMessageAcivity extends BaseScreen implements View.OnClickListener {
	private Button back_left;
	private final int ATTENTION_TYPE = 0;// 好友动态
	private final int LETTER_TYPE = 1;// 私信
	private final int MESSAGE_TYPE = 2;// 消息
	private Button dongtai_bt, xiaoxi_bt, sixi_bt;
	private RefreshListView main_listview;
	private AttentionAdapter attentionadapter;
	private MyLetterAdapter letteradapter;
	private MessageAdapter messageadapter;
	private LinearLayout root;
	private Button go_fans, go_praises;
	private TextView fans_num, praises_num;
	/**
	 * Holds the fans and likes counts row, inflated once in inint and added to the list as a
	 * header view; its root is shown only on the messages tab.
	 */
	private View header = null;// 头部
	private String TAG = "MyMessageAcivity";
	/**
	 * start_id, cursor and count are sent as query strings by all three loaders, and count sends
	 * 50; pull-to-refresh sets cursor to 0 before loading.
	 */
	private int start_id = 0;
	private int cursor = 0;
	private int count = 50;
    /**
     * Initial read flag handed to MessageAdapter; onActivityResult passes its negation to the
     * adapter.
     */
    private boolean isread = true;
	/**
	 * Open tab, one of ATTENTION_TYPE, LETTER_TYPE or MESSAGE_TYPE; set in inint and onClick, and
	 * read by the list listeners, load callbacks, onResume and settingMessageCount to choose the
	 * adapter and the drawables.
	 */
	private int STATES_TYPE;
	/**
	 * Latest inbox count reply, set by getMessageCountTag just before settingMessageCount, which
	 * reads it without a null check, so settingMessageCount must run only after a reply has
	 * arrived.
	 */
	private HomeMessageCount messageCountBean;
	/**
	 * Intent extra key under which OfficialMessageActivity receives "1" for verb 3 messages and
	 * "2" for verb 4 messages.
	 */
	public static String MESSAGE_TYPE_ID = "message_type_id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessageacivity_xml);
		inint();
	}

	/**
	 * Builds the three adapters, wires the tab buttons and the counts header, installs the row,
	 * refresh and load-more listeners, and starts the feed load because the feed tab is selected
	 * on entry.
	 */
	public void inint() {
		attentionadapter = new AttentionAdapter(this, TAG);
		letteradapter = new MyLetterAdapter(this, TAG);
		messageadapter = new MessageAdapter(this,isread);
		
		main_listview = (RefreshListView) findViewById(R.id.main_listview);
		dongtai_bt = (Button) findViewById(R.id.dongtai_bt);
		xiaoxi_bt = (Button) findViewById(R.id.xiaoxi_bt);
		sixi_bt = (Button) findViewById(R.id.sixi_bt);

		back_left = (Button) findViewById(R.id.back_left);

		back_left.setOnClickListener(this);
		// Marks the feed tab selected directly without calling setSelectedID, so the new-item
		// backgrounds are first set by settingMessageCount once the count reply arrives.
		findViewById(R.id.dongtai_bt).setSelected(true);
		findViewById(R.id.dongtai_bt).setOnClickListener(this);
		findViewById(R.id.xiaoxi_bt).setOnClickListener(this);
		findViewById(R.id.sixi_bt).setOnClickListener(this);

		STATES_TYPE = ATTENTION_TYPE;

		header = LayoutInflater.from(mContext).inflate(
				R.layout.xiaoxinactivity_head_xml, null);
		root = (LinearLayout) header.findViewById(R.id.root);
		fans_num = (TextView) header.findViewById(R.id.fans_num);
		praises_num = (TextView) header.findViewById(R.id.praises_num);
		go_fans = (Button) header.findViewById(R.id.go_fans);
		go_praises = (Button) header.findViewById(R.id.go_praises);
		header.findViewById(R.id.fans_ll).setOnClickListener(this);
		header.findViewById(R.id.praises_ll).setOnClickListener(this);
		main_listview.addHeaderView(header);
		root.setVisibility(View.GONE);
		main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The refresh and counts headers take positions 0 and 1, and each adapter's getItem
				// takes off one more, so getItem(arg2 - 1) reads row arg2 - 2; header taps are ignored.
				if (arg2 < main_listview.getHeaderViewsCount()) {
					return;
				}
				// Each branch casts getItem to the bean type of that tab's adapter, so STATES_TYPE
				// must match the adapter the list currently shows.
				if (STATES_TYPE == LETTER_TYPE) {
					MessageBean itembean = (MessageBean) letteradapter
							.getItem(arg2 - 1);
					Intent intent = new Intent(MyMessageAcivity.this,
							ChatLetterActivity.class);
					intent.putExtra("actor_dialogue_id",
							itembean.getActor_dialogue_id() + "");
					intent.putExtra("dialogue_id",
							itembean.getDialogue_id() + "");
					startActivityForResult(intent, 0);
				} else if (STATES_TYPE == ATTENTION_TYPE) {
					FeedFriendsBean bean = (FeedFriendsBean) attentionadapter
							.getItem(arg2 - 1);
					// Only verb 5 opens a screen from the feed; other verbs do nothing. Both the
					// topic id and the group id come from the nested topic object.
					if (bean.getVerb() == 5) {
						Intent intent = new Intent(mContext,
								TopicAndResultActivity.class);
						intent.putExtra("topic_id", bean.getExtra_context()
								.getTopic().getTopic_id());
						intent.putExtra("group_id", bean.getExtra_context()
								.getTopic().getSource_id());
						startActivityForResult(intent, 0);
					}
				} else if (STATES_TYPE == MESSAGE_TYPE) {
					SystemMessageBean messageBean = (SystemMessageBean) messageadapter
							.getItem(arg2 - 1);
					// Sent for every tapped system message before the verb is checked, so a tap on
					// any verb, even one with no screen below, posts the read request.
					deltnewsList(messageBean.getGroup()); // 置为已读消息
					if (messageBean.getVerb() == 3) { // 会员审核，官方消息
						Intent intent = new Intent(MyMessageAcivity.this,
								OfficialMessageActivity.class);
						intent.putExtra(MESSAGE_TYPE_ID, 1 + "");
						startActivityForResult(intent, 0);
					} else if (messageBean.getVerb() == 4) { // 认证妈妈审核，官方消息
						Intent intent = new Intent(MyMessageAcivity.this,
								OfficialMessageActivity.class);
						intent.putExtra(MESSAGE_TYPE_ID, 2 + "");
						startActivityForResult(intent, 0);
					} else if (messageBean.getVerb() == 5) {
						Intent intent = new Intent(mContext,
								TopicAndResultActivity.class);
						// For verb 5 the topic id comes from extra_context itself but the group id
						// from its nested topic, unlike the feed branch, which reads both from the
						// nested topic.
						intent.putExtra("topic_id", messageBean
								.getExtra_context().getTopic_id() + "");
						intent.putExtra("group_id", messageBean
								.getExtra_context().getTopic().getSource_id()
								+ "");
						startActivityForResult(intent, 0);
					}else if (messageBean.getVerb() == 6) {
						//评论我的消息
						Intent intent = new Intent(mContext,MyReanswerListActivity.class);
						intent.putExtra("parent_post_actor_id", messageBean.getExtra_context() .getPost().getPost_actor_id() + "");
						startActivityForResult(intent,0);
					}
					else if (messageBean.getVerb() == 7) {
						//这里是问题ID，用于进入问题详情页
						Intent intent = new Intent(MyMessageAcivity.this,ProblemDetailsAcivity.class);
						intent.putExtra("doctor_topici_dd", messageBean.getExtra_context() .getTopic_id() + "");
						startActivityForResult(intent, 0);
					}
				}
			}
		});
		main_listview
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh reloads only the open tab from cursor 0; the load-more
						// handler below calls the same loaders with the current cursor.
						cursor = 0;
						if (STATES_TYPE == LETTER_TYPE) {
							getChatLetter();
						} else if (STATES_TYPE == ATTENTION_TYPE) {
							getFeedFriends();

						} else if (STATES_TYPE == MESSAGE_TYPE) {
							getSystemMessage();

						}
					}
				});
		main_listview.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (STATES_TYPE == LETTER_TYPE) {
					getChatLetter();
				} else if (STATES_TYPE == ATTENTION_TYPE) {
					getFeedFriends();
				} else if (STATES_TYPE == MESSAGE_TYPE) {
					getSystemMessage();
				}
			}
		});
		// Loads the feed at start; onResume, which follows onCreate, loads it again while
		// STATES_TYPE is still ATTENTION_TYPE.
		getFeedFriends();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.e("ssss", "requestCode:"+requestCode+"--resultCode:"+resultCode);
	    
	    // Every screen started here uses request code 0, so only the result code matters. On
	    // RESULT_OK the message adapter gets the negation of isread, which is false while isread
	    // keeps its initial true, and both header counts are hidden.
	    if(resultCode == RESULT_OK){
	        //消息显示
	        messageadapter.setisread(!isread);
	        messageadapter.notifyDataSetChanged();
	        fans_num.setVisibility(View.GONE);
            praises_num.setVisibility(View.GONE);
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_left:
			finish();
			break;
		// The feed tab reattaches the last loaded feed list without a new request, while the
		// messages and letters tabs each send a fresh request.
		case R.id.dongtai_bt:
			STATES_TYPE = ATTENTION_TYPE;
			root.setVisibility(View.GONE);
			main_listview.setAdapter(attentionadapter);
			setSelectedID(R.id.dongtai_bt);
			break;
		case R.id.xiaoxi_bt:
			STATES_TYPE = MESSAGE_TYPE;
			root.setVisibility(View.VISIBLE);
			setSelectedID(R.id.xiaoxi_bt);
			getSystemMessage();
			break;
		case R.id.sixi_bt:
			root.setVisibility(View.GONE);
			STATES_TYPE = LETTER_TYPE;
			getChatLetter();
			setSelectedID(R.id.sixi_bt);
			break;
		case R.id.praises_ll:
			// Both header rows open their screens only with a connection and pass isnewfans true,
			// with request code 0 so that onActivityResult handles their return.
			if (!isConnect(this)) {
				Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
			} else {
				Intent intent1 = new Intent(this, PraisesMeListActivity.class);
				intent1.putExtra("isnewfans", true);
				startActivityForResult(intent1, 0);
			}
			break;
		case R.id.fans_ll:
			if (!isConnect(this)) {
				Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, FansActivity.class);
				intent.putExtra("isnewfans", true);
				startActivityForResult(intent, 0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both message tab backgrounds, switches each to a has-new drawable when MyPrefs holds
	 * its flag, then selects the given button, and a selected letters or messages tab with a flag
	 * gets the _now drawable. Example: tapping letters with a chat flag and no message flag leaves
	 * xiaoxi_bt on message_bar_xiaoxi_bg and gives sixi_bt message_xiaoxin_bg_hasnew_now.
	 */
	public void setSelectedID(int id) {
		xiaoxi_bt.setBackgroundResource(R.drawable.message_bar_xiaoxi_bg);
		sixi_bt.setBackgroundResource(R.drawable.message_bar_sixi_bg);
		dongtai_bt.setSelected(false);
		xiaoxi_bt.setSelected(false);
		sixi_bt.setSelected(false);
		// 判断消息是否有新消息
		if (MyPrefs.getChatLetterCount(this) != null)
			sixi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew);
		if (MyPrefs.getMessageCount(this) != null)
			xiaoxi_bt.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
		if (MyPrefs.getMessageCount(this) == null
				&& MyPrefs.getChatLetterCount(this) == null) {
		}

		if (id == R.id.dongtai_bt) {
			dongtai_bt.setSelected(true);
		} else if (id == R.id.xiaoxi_bt) {
			xiaoxi_bt.setSelected(true);
			if (MyPrefs.getMessageCount(this) != null)
				xiaoxi_bt
						.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
		} else if (id == R.id.sixi_bt) {
			sixi_bt.setSelected(true);
			if (MyPrefs.getChatLetterCount(this) != null)
				sixi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
		}
	}

	/**
	 * 置为已读消息
	 */
	public void deltnewsList(String group) {
		// Posts the message group to DELT_SYSTEMMESSAGE_LIST with null callback and result class,
		// so this screen reads no reply and does not reload the list afterwards.
		if (!isConnect(this)) {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
		} else {
			String pageurl = KidConfig.DELT_SYSTEMMESSAGE_LIST;
			HttpParameters bodyParams = new HttpParameters();
			bodyParams.put("group", group);
			HttpBaseRequest baseRequest = Wxxr.getInstance().postBaseRequest(
					pageurl, bodyParams, "");
			TaskManager.startHttpRequest(baseRequest, null, null);
		}
	}

	/**
	 * 获取系统消息
	 */
	public void getSystemMessage() {
		if (!isConnect(this)) {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
		} else {
			// The dialog is closed by finishProgress in getSystemMessageTag's refreshUI and
			// refreshError.
			showProgress("正在加载中,请稍等...");
			String pageurl = KidConfig.SYSTEMMESSAGE_LIST;
			Map<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("start_id", start_id + "");
			mHashMap.put("cursor", cursor + "");
			mHashMap.put("count", count + "");
			HttpBaseRequest baseRequest = Wxxr.getInstance().getRequest(
					pageurl, mHashMap, "");
			TaskManager.startHttpRequest(baseRequest,
					new getSystemMessageTag(), SystemMessageListBean.class);
		}
	}

	/**
	 * Handles the system message reply: fills messageadapter, attaches it only if the messages tab
	 * is open, and shows new follower and like counts, with a go button in place of any zero
	 * count. Example: new_follower_count 3 and new_likes_count 0 show "3" in fans_num and hide
	 * go_fans, while praises_num hides and go_praises shows. A reply of another type only closes
	 * the dialog.
	 */
	class getSystemMessageTag implements ITag {
		public void refreshUI(Object ret, DataState state) {
			finishProgress(); // 消除进度条
			if (ret instanceof SystemMessageListBean) {
				SystemMessageListBean listbean = (SystemMessageListBean) ret;
				Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
				// The adapter is set again on each load because the tabs share one list view; a reply
				// for a tab left since only keeps its list.
				messageadapter.setlist(listbean.getMessageList());
				if (STATES_TYPE == MESSAGE_TYPE)
					main_listview.setAdapter(messageadapter);
				messageadapter.notifyDataSetChanged();
				hidErrorTip();
				if (listbean.getNew_follower_count() > 0) {
					fans_num.setText(listbean.getNew_follower_count() + "");
					go_fans.setVisibility(View.GONE);
					fans_num.setVisibility(View.VISIBLE);
				} else {
					go_fans.setVisibility(View.VISIBLE);
					fans_num.setVisibility(View.GONE);
				}
				if (listbean.getNew_likes_count() > 0) {
					praises_num.setVisibility(View.VISIBLE);
					go_praises.setVisibility(View.GONE);
					praises_num.setText(listbean.getNew_likes_count() + "");
				} else {
					praises_num.setVisibility(View.GONE);
					go_praises.setVisibility(View.VISIBLE);
				}

				// Runs only for a valid reply, hiding the load-more button and ending the list's
				// refresh and fetch-more states.
				main_listview.setMoreButtoIsGon(true);
				main_listview.onRefreshComplete();
				main_listview.setFecthMoreOk();
			}
		}

		public void refreshCancel() {
		}

		/**
		 * Returns false, as the feed and letter callbacks do, whereas getMessageCountTag returns
		 * true.
		 */
		public boolean refreshError(DataParseError error) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * 获取好友动态
	 */
	public void getFeedFriends() {
		if (!isConnect(this)) {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
		} else {
			showProgress("正在加载中,请稍等...");
			String pageurl = KidConfig.FRIENDS_FEEDS;
			Map<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("start_id", start_id + "");
			mHashMap.put("cursor", cursor + "");
			mHashMap.put("count", count + "");
			HttpBaseRequest baseRequest = Wxxr.getInstance().getRequest(
					pageurl, mHashMap, "");
			TaskManager.startHttpRequest(baseRequest, new getFeedFriendsTag(),
					FeedFriendsListBean.class);
		}
	}

	/**
	 * Shows the success toast before checking the reply type. A reply with a null list shows the
	 * empty tip and leaves the adapter's old rows, but the list's refresh and fetch-more states
	 * are reset either way.
	 */
	class getFeedFriendsTag implements ITag {
		public void refreshUI(Object ret, DataState state) {
			finishProgress(); // 消除进度条
			Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
			if (ret instanceof FeedFriendsListBean) {
				FeedFriendsListBean listbean = (FeedFriendsListBean) ret;
				if (listbean.getList() != null) {
					attentionadapter.setlist(listbean.getList());
					if (STATES_TYPE == ATTENTION_TYPE)
						main_listview.setAdapter(attentionadapter);
					attentionadapter.notifyDataSetChanged();
					hidErrorTip();
				} else {
					showErrorTip("没有数据...", "");
				}
				main_listview.setMoreButtoIsGon(true);
				main_listview.onRefreshComplete();
				main_listview.setFecthMoreOk();

			}

		}

		public void refreshCancel() {
		}

		public boolean refreshError(DataParseError error) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * 获取私信列表
	 */
	public void getChatLetter() {
		if (!isConnect(this)) {
			Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
		} else {
			showProgress("正在加载中,请稍等...");
			String pageurl = KidConfig.PM_INBOX_LIST;
			Map<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("start_id", start_id + "");
			mHashMap.put("cursor", cursor + "");
			mHashMap.put("count", count + "");
			HttpBaseRequest baseRequest = Wxxr.getInstance().getRequest(
					pageurl, mHashMap, "");
			TaskManager.startHttpRequest(baseRequest, new getChatLetterTag(),
					MessageListBean.class);
		}
	}

	/**
	 * Passes the letter list to letteradapter and attaches it only while the letters tab is open.
	 * Its error path, unlike those of the other two callbacks, also ends the refresh and
	 * fetch-more states.
	 */
	class getChatLetterTag implements ITag {
		public void refreshUI(Object ret, DataState state) {
			finishProgress(); // 消除进度条
			Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
			if (ret instanceof MessageListBean) {
				MessageListBean friendsbean = (MessageListBean) ret;
				letteradapter.setlist(friendsbean.getList());
				if (STATES_TYPE == LETTER_TYPE)
					main_listview.setAdapter(letteradapter);
				main_listview.invalidate();
				letteradapter.notifyDataSetChanged();
				hidErrorTip();
				main_listview.setMoreButtoIsGon(true);
				main_listview.onRefreshComplete();
			}

		}

		public void refreshCancel() {
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			main_listview.onRefreshComplete();
			main_listview.setFecthMoreOk();
			return false;
		}
	}

	@Override
	protected void onResume() {
		// Registers TAG as the image loader's current screen; onPause pauses the loader under the
		// same TAG.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		// Starts the count request first; its callback later stores the flags and redraws the tab
		// backgrounds through settingMessageCount.
		initMessageCount();
		// The current tab's adapter is attached on every resume, before the tab reloads and
		// sets its adapter again.
		messageadapter.notifyDataSetChanged();
		if (STATES_TYPE == LETTER_TYPE) {
			main_listview.setAdapter(letteradapter);
		} else if (STATES_TYPE == ATTENTION_TYPE) {
			main_listview.setAdapter(attentionadapter);
		} else {
			main_listview.setAdapter(messageadapter);
		}
        
        // Counts are hidden on every resume, and only a system message reply shows them again.
        fans_num.setVisibility(View.GONE);
        praises_num.setVisibility(View.GONE);
		// The messages tab is not reloaded here, so it keeps its last list until its tab button or
		// a refresh loads it.
		if (STATES_TYPE == LETTER_TYPE) {
			getChatLetter();
		} else if (STATES_TYPE == ATTENTION_TYPE) {
			getFeedFriends();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	/**
	 * Requests inbox counts from the pages/inbox path of BASE_TEST_SERVER with no query
	 * parameters.
	 */
	private void initMessageCount() {
		String url = KidConfig.BASE_TEST_SERVER + "pages/inbox";
		HttpBaseRequest homeBaseRequest = Wxxr.getInstance().getRequest(url,
				null);
		TaskManager.startHttpRequest(homeBaseRequest, new getMessageCountTag(),
				HomeMessageCount.class);
	}

	/**
	 * Stores the count reply and applies it; on error it only returns true, so flags and
	 * backgrounds from the previous reply stay in place.
	 */
	class getMessageCountTag implements ITag {
		@Override
		public void refreshUI(Object object, DataState state) {
			if (object != null && object instanceof HomeMessageCount) {
				messageCountBean = (HomeMessageCount) object;
				settingMessageCount();
			}
		}

		@Override
		public boolean refreshError(DataParseError dataParseError) {
			return true;
		}

		@Override
		public void refreshCancel() {
		}

	}

	/**
	 * Turns the counts into MyPrefs flags, "1" for a count above 0 and null otherwise, then sets
	 * both message tab backgrounds for the open tab, using _now drawables for the open letters or
	 * messages tab. Example: new_messages_count 2 and notification_count 0 store chat flag "1" and
	 * clear the message flag; on the feed tab sixi_bt gets message_sixin_bg_hasnews and xiaoxi_bt
	 * gets message_xiaoxin_bg.
	 */
	public void settingMessageCount() {
		if (messageCountBean.getNew_messages_count() > 0
				|| messageCountBean.getNotification_count() > 0) {
			if (messageCountBean.getNew_messages_count() > 0) {
				MyPrefs.setChatLetterCount(this, "1");
			} else {
				MyPrefs.setChatLetterCount(this, null);
			}
			if (messageCountBean.getNotification_count() > 0) {
				MyPrefs.setMessageCount(this, "1");
			} else {
				MyPrefs.setMessageCount(this, null);
			}
		} else {
			// With both counts at zero, both flags are cleared, the same result the inner else
			// branches would give.
			MyPrefs.setMessageCount(this, null);
			MyPrefs.setChatLetterCount(this, null);
		}
		if (STATES_TYPE == LETTER_TYPE) { // 私信列表
			if (MyPrefs.getChatLetterCount(this) != null) { // 有新私信
				sixi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
			} else {
				sixi_bt.setBackgroundResource(R.drawable.message_sixin_bg);
			}
			if (MyPrefs.getMessageCount(this) != null) {
				xiaoxi_bt.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
			} else {
				xiaoxi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg);
			}
		} else if (STATES_TYPE == ATTENTION_TYPE) { // 好友动态
			if (MyPrefs.getChatLetterCount(this) != null) { // 有新私信
				sixi_bt.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
			} else {
				sixi_bt.setBackgroundResource(R.drawable.message_sixin_bg);
			}
			if (MyPrefs.getMessageCount(this) != null) { // 有新消息
				xiaoxi_bt.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
			} else {
				xiaoxi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg);
			}
		} else if (STATES_TYPE == MESSAGE_TYPE) { // 系统消息
			if (MyPrefs.getChatLetterCount(this) != null) { // 有新私信
				sixi_bt.setBackgroundResource(R.drawable.message_sixin_bg_hasnews);
			} else {
				sixi_bt.setBackgroundResource(R.drawable.message_sixin_bg);
			}
			if (MyPrefs.getMessageCount(this) != null) {
				xiaoxi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg_hasnew_now);
			} else {
				// On the messages tab, xiaoxi_bt gets a _now drawable whether or not a message
				// flag is set.
				xiaoxi_bt.setBackgroundResource(R.drawable.message_xiaoxin_bg_now);
			}
		}
	}
}
