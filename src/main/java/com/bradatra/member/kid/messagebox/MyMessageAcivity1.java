package com.bradatra.member.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MessageAdapter1;
import com.bradatra.member.kid.beans.HomeMessageCount;
import com.bradatra.member.kid.beans.SystemMessageBean;
import com.bradatra.member.kid.beans.SystemMessageListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.prefs.MyPrefs;
import com.bradatra.member.kid.util.RequestAsAccessTokenUtil;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.IaskMenuBarView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * Message box screen: pages system messages into a shared list and keeps the unread badge and its
 * stored flag in sync with the server.
 */
public class MyMessageAcivity1 extends BaseScreen{

	private RefreshListView main_listview;
	private IaskMenuBarView iask_menu_bar;
	private MessageAdapter1 messageadapter;
	private int start_id = 0;
	private int cursor = 0;
	/**
	 * The first load uses 40; refresh and onResume reset this to 20, so later pages request 20.
	 */
	private int count = 40;
	private ArrayList<SystemMessageBean> list = new ArrayList<SystemMessageBean>();
	private HttpBaseRequest request;
	private HomeMessageCount messageCountBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("消息", 0, 0, null, R.string.message_box, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(MyMessageAcivity.class);
			}
		}, R.drawable.title_bg, false);
		this.setContent(R.layout.mymessageacivity1_xml);
		inint();
	}

	public void inint() {
		messageadapter = new MessageAdapter1(this);
		main_listview = (RefreshListView) findViewById(R.id.main_listview);
		main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// No header offset is applied here, unlike FansActivity.
				SystemMessageBean message = (SystemMessageBean) messageadapter.getItem(arg2);
				Intent intent = new Intent(MyMessageAcivity1.this,OfficialMessageActivity1.class);
				intent.putExtra("message_id", message.getLast().getFrom_actor().getActor_id()+"");
				intent.putExtra("title_name", message.getLast().getFrom_actor().getDisplay_name()+"");
				// Request code 100; onActivityResult reloads only when the child also returns 100.
				MyMessageAcivity1.this.startActivityForResult(intent, 100);
			}
		});
		main_listview.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				count = 20;
				cursor = 0;
				// A fresh list is required because getSystemMessageTag appends to it; without it,
				// refresh would duplicate rows. cursor is reset to 0 too.
				list = new ArrayList<SystemMessageBean>();
				getSystemMessage();
				initMessageCount();
			}
		});
		main_listview.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSystemMessage();
			}
		});
		iask_menu_bar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		// Both branches end with bar_personnews selected, since the next line selects it
		// regardless.
		if (hasUnknowinfo()) {
			iask_menu_bar.setMessageBar(false);
		} else {
			iask_menu_bar.setSelectedID(R.id.bar_personnews);
		}
		iask_menu_bar.setSelectedID(R.id.bar_personnews);
		iask_menu_bar.setBaseScreen(this);
		getSystemMessage();
	}

	@Override
	protected void onResume() {
		count = 20;
		cursor = 0;
		// Resets paging on every resume, but does not reload; the next fetch starts again from
		// cursor 0.
		list = new ArrayList<SystemMessageBean>();
		super.onResume();
	}

	public boolean hasUnknowinfo() {
		String value = MyPrefs.getMessageCount(this);
		if (!TextUtils.isEmpty(value)) {
			// The stored flag is "1" when there are unread messages and null otherwise; see
			// settingMessageCount.
			return value.equals("1");
		} else {
			return false;
		}
	}

	/**
	 * 清除消息列表接口
	 * 
	 * @param group
	 */
	public void deltnewsList(String group) {
		String pageurl = KidConfig.DELT_SYSTEMMESSAGE_LIST;
		HttpParameters bodyParams = new HttpParameters();
		// "group" picks which message group the server clears.
		bodyParams.put("group", group);
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, "");
		TaskManager.startHttpRequest(request, null, null);
	}

	public void getSystemMessage() {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.NEWS_INDEX;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("start_id", String.valueOf(start_id));
		parameterss.put("cursor", String.valueOf(cursor));
		parameterss.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, "");
		TaskManager.startHttpRequest(request, new getSystemMessageTag(),
				SystemMessageListBean.class);
	}

	class getSystemMessageTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof SystemMessageListBean) {
				SystemMessageListBean result = (SystemMessageListBean) t;
				if(result.getError() == null){
					if(result.getList().size() > 0){
						for(SystemMessageBean obj : result.getList()){
							list.add(obj);
						}
						messageadapter.setlist(list);
						main_listview.setAdapter(messageadapter);
						main_listview.setVisibility(View.VISIBLE);
						messageadapter.notifyDataSetChanged();
						hidErrorTip();
						// Last page when next_cursor equals total_number, e.g. 40 of 40: the
						// footer is hidden and cursor stays.
						if (result.getNext_cursor() == result.getTotal_number()) {
							main_listview.setMoreButtoIsGon(true);
						} else {
							cursor = result.getNext_cursor();
							main_listview.setMoreButtoIsGon(false);
						}
					}else{
						main_listview.setVisibility(View.GONE);
						showErrorTip("没有数据", "");
					}
					main_listview.onRefreshComplete();
					main_listview.setFecthMoreOk();
				}else{
					Toast.makeText(mContext, "失败,"+result.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError err) {
			finishProgress();
			main_listview.onRefreshComplete();
			main_listview.setFecthMoreOk();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && resultCode == 100){
			list = new ArrayList<SystemMessageBean>();
			initMessageCount();
			getSystemMessage();
		}
	}
	
	

	
	private void initMessageCount(){
		String url = KidConfig.UNREAD_NEWS_COUNT;
		HttpParameters bodyParams = new HttpParameters();
		// Kept in a field so the token refresh below can resend this same request.
		request = Wxxr.getInstance().postBaseRequest(url, bodyParams, null);
		TaskManager.startHttpRequest(request, new getMessageCountTag(),
				HomeMessageCount.class);	
	}
	
	class getMessageCountTag implements ITag{
		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t != null && t instanceof HomeMessageCount) {
				messageCountBean = (HomeMessageCount) t;
				// On an expired token the request is retried after refreshing, with this tag
				// handling the new result.
				if(messageCountBean.isExpired()){
					RequestAsAccessTokenUtil.getInstance(mContext).refreshTokenRequest(request, this,HomeMessageCount.class);
				}else{
					settingMessageCount();
				}
			}			
		}
		
		public void settingMessageCount(){
			if(messageCountBean.getUnread_count()>0){
				iask_menu_bar.setMessageBar(false);
				MyPrefs.setMessageCount(getApplicationContext(), "1");
			}else{
				iask_menu_bar.setMessageBar();
				MyPrefs.setMessageCount(getApplicationContext(), null);
				iask_menu_bar.setSelectedID(R.id.bar_personnews);
			}
		}
		
		@Override
		public boolean refreshError(DataParseError err) {
			// Errors are reported as handled, so no message is shown and the badge keeps its
			// state.
			return true;
		}
		
		@Override
		public void refreshCancel() {			
		}
	}
	
}
