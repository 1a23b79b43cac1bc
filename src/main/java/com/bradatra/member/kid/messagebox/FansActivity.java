/*
 * Shows a list of followers and lets the user follow a fan back or open a fan's profile. The list
 * is the new-fans list, the signed-in user's fans, or the fans of the actor id passed in the
 * intent. getFasnList picks the URL from isnewfans and actor_id and sends start_id, cursor and
 * count. GetFasnListTag then appends the returned users to the adapter and advances cursor. The
 * footer and click handlers set isnewfans before fetching, so its value at request time decides
 * which endpoint is called. Follow-back requests go through AttentionTag, which marks the bean as
 * a friend on success.
 */
package com.bradatra.member.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.FansAdapter;
import com.bradatra.member.kid.beans.Memberlistbean;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class FansActivity extends BaseScreen implements View.OnClickListener,FansAdapter.OnAttentionListener,AdapterView.OnItemClickListener{
	private RefreshListView fans_list;
	public static final String TAG = "FansActivity";
	private FansAdapter mAdapter;
	private TextView main_title;
	private LinearLayout more_fans_ll;
	private TextView fans_num;
	/**
	 * Zero when the intent carries no actor_id, which selects the signed-in user's own fans
	 * endpoint.
	 */
	private int actor_id;
	private View foot = null;
	private int start_id = 0;
	/**
	 * Paging position sent with each request; replaced by next_cursor from each response until the
	 * end is reached, and reset to 0 only when the footer leaves new-fans mode.
	 */
	private int cursor = 0;
	/**
	 * Page size used by every list request.
	 */
	private int count = 50;
	/**
	 * Selects the new-fans endpoint, and after each response it triggers clearing the new-fans
	 * list on the server.
	 */
	private boolean isnewfans = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fansactivity_xml);
		Intent intent = getIntent();
		// Defaults to false, so a plain launch loads the full list rather than the new fans.
		isnewfans = intent.getBooleanExtra("isnewfans", false);
		actor_id = intent.getIntExtra("actor_id", 0);
		init();
		// Only this first load shows the progress dialog; later page loads pass false.
		getFasnList(actor_id,start_id, cursor, count,true);
	}
	
	@Override
	protected void onResume() {
		ImageLoader.getInstance().setCurrentActivity("FansActivity");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause("FansActivity");
		super.onPause();
	}
	public void init() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		fans_num = (TextView) findViewById(R.id.fans_num);
		mAdapter = new FansAdapter(this);
		fans_list = (RefreshListView) findViewById(R.id.fans_list);
		fans_list.setMoreButtoIsGon(false, "显示全部粉丝");
		fans_list.setOnItemClickListener(this);
		fans_list.setAdapter(mAdapter);
		mAdapter.setOnAttentionListener(this);
		fans_list.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the footer leaves new-fans mode; leaving it restarts the full list from
				// the beginning, later taps continue from the cursor of the previous response.
				if (isnewfans) {
					cursor = 0;
					// A fresh adapter drops the new-fans rows so they are not mixed into the full
					// list.
					mAdapter = new FansAdapter(FansActivity.this);
					mAdapter.setOnAttentionListener(FansActivity.this);
					fans_list.setAdapter(mAdapter);
				}
				isnewfans = false;
				getFasnList(actor_id,start_id, cursor, count,false);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_fans:
			main_title.setText("粉丝");
			fans_num.setVisibility(View.GONE);
			more_fans_ll.setVisibility(View.GONE);
			isnewfans = true;
			getFasnList(actor_id,start_id, cursor, count,false);
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.iask_root_loadmore:
			isnewfans = true;
			getFasnList(actor_id,start_id, cursor, count,false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 清除新粉丝列表接口
	 * 
	 */
	public void deltNewFansList(){
		String pageurl = KidConfig.DELT_NEWFANS_LIST;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(pageurl, bodyParams);
		TaskManager.startHttpRequest(request, null,null);
	}
	/**
	 * 获取粉丝列表接口
	 * @param start_id
	 * @param cursor
	 * @param count
	 * @param isDialiog
	 */
	public void getFasnList(int actor_id,int start_id, int cursor, int count,boolean isDialiog) {
		if(isDialiog){
			this.showProgress("正在发送请稍等...");
		}
		String pageurl ;
		// New-fans mode wins; otherwise a nonzero actor_id such as 42 gives BASE_SERVER +
		// "/api/v1/friendship/42/followers", and 0 gives the signed-in user's list.
		if(isnewfans){
			pageurl = KidConfig.GET_NEWFANS_LIST;
		}else{
			if(actor_id != 0){
				pageurl = KidConfig.BASE_SERVER+"/api/v1/friendship/"+actor_id+"/followers";
			}else{
				pageurl = KidConfig.GET_FANS_LIST;
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance()
				.getRequest(pageurl, map, null);
		TaskManager.startHttpRequest(request, new GetFasnListTag(),
				Memberlistbean.class);
	}
	class GetFasnListTag implements ITag<Memberlistbean> {
		@Override
		public void refreshUI(Memberlistbean t, DataState ds) {
			finishProgress();
			if (t != null) {
				List<UserActorBean> beans = t.getList();
				if (beans != null) {
					hidErrorTip();
					mAdapter.addUser(beans);
					mAdapter.notifyDataSetChanged();
					// Example: with total_number 120 and count 50, responses bring next_cursor 50,
					// 100, then 120. The first two advance cursor; the third equals the total, so
					// the footer is hidden and cursor stays at 100.
					if (t.getNext_cursor() == t.getTotal_number()) {
						fans_list.setMoreButtoIsGon(true);
					} else {
						cursor = t.getNext_cursor();
					}
					fans_num.setVisibility(View.VISIBLE);
					fans_num.setText(String.valueOf(t.getTotal_number())+"人");
				}else{
					fans_num.setVisibility(View.GONE);
					showErrorTip("没有数据...", "");
				}
			} else {
				Toast.makeText(FansActivity.this, "加载数据失败",
						Toast.LENGTH_LONG).show();
			}
			// Runs after success and failure alike, so loading the new-fans list clears it on the
			// server whatever the response.
			if(isnewfans){
				deltNewFansList();
			}
			// Both the refresh and fetch-more states are reset whatever the outcome, so the list
			// accepts the next pull or footer tap.
			fans_list.onRefreshComplete();
			fans_list.setFecthMoreOk();

		}

		@Override
		public boolean refreshError(DataParseError err) {

			finishProgress();
			// Returns true only when the error has no message and this toast was shown; an error
			// that carries its own message returns false.
			if (TextUtils.isEmpty(err.getErrMsg())) {
				Toast.makeText(FansActivity.this, "加载数据失败",
						Toast.LENGTH_LONG).show();
				return true;
			}
			return false;
		}

		@Override
		public void refreshCancel() {

		}
	}

	@Override
	public void onClickAttention(UserActorBean user) {
		showProgress("发送关注中...");
		// The id followed is the fan's follower_actor, not the list entry itself.
		int actor_id = user.getFollower_actor().getActor_id();
		Network.getInstance().addAttention(actor_id,
				new AttentionTag(user));
	}

	/**
	 * 关注回调
	 */
	private class AttentionTag implements ITag<StatuResult> {
		private UserActorBean user;
		
		public AttentionTag(UserActorBean user) {
			this.user = user;
		}
		
		@Override
		public void refreshUI(StatuResult t, DataState arg1) {
			finishProgress();
			// Success needs result 0 and an empty desc; a null result or any other combination
			// counts as failure.
			if (t != null && t.getResult() == 0
					&& TextUtils.isEmpty(t.getDesc())) {
				Toast.makeText(FansActivity.this, "关注成功", Toast.LENGTH_LONG)
						.show();
				// Flags the bean passed to onClickAttention, so its row redraws as followed after
				// notifyDataSetChanged without a reload.
				user.setIs_friend(true);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FansActivity.this, "关注失败", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError e) {
			finishProgress();
			boolean flag = true;
			// Same rule as the list callback: a toast and true only for errors without a message.
			if (TextUtils.isEmpty(e.getErrMsg()) == false) {
				flag = false;
			} else {
				Toast.makeText(FansActivity.this, "关注失败", Toast.LENGTH_LONG)
						.show();
			}
			return flag;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted by one before the adapter lookup, so tapping position 1
		// opens the profile of adapter item 0.
		UserActorBean user = (UserActorBean) mAdapter.getItem(position-1);
		Intent intent = new Intent(FansActivity.this,PersonCenterActivity.class);
		intent.putExtra("actor_id", user.getFollower_actor().getActor_id());
		startActivity(intent);
	}

}
