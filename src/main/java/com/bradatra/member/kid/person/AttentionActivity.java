/*
 * Shows a paged list of the users one actor follows, or the default list when no actor id is
 * passed, and opens a tapped user's page. onCreate wires the views and sends the first request.
 * getAttentionList builds the URL and query and hands them to TaskManager, which delivers the
 * parsed result to GetFasnListTag. That callback appends each page to the adapter and stores the
 * next cursor in the field, which the load-more click sends back for the following page.
 */
package com.bradatra.member.kid.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.AttenAdapter;
import com.bradatra.member.kid.beans.Memberlistbean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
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

public class AttentionActivity extends BaseScreen implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView main_title;
	private TextView fans_num;
	private AttenAdapter mAdapter;
	private RefreshListView fans_list;
	/**
	 * Key under which ImageLoader tracks this screen; onResume registers it and onPause pauses the
	 * same key.
	 */
	public static final String TAG = "AttentionActivity";
	private int actor_id;
	/**
	 * start_id is never changed here, so every request sends 0; only cursor advances between
	 * pages.
	 */
	private int start_id = 0;
	private int cursor = 0;
	private int count = 50;
	private LinearLayout more_fans_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attention);
		init();
		//获取传递实体id 
		actor_id = getIntent().getIntExtra("actor_id", 0);
		// Only the first page shows the progress dialog; load-more requests pass false and fetch
		// without it.
		getAttentionList(actor_id,start_id,cursor,count,true);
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


	public void init(){
		findViewById(R.id.btnBack).setOnClickListener(this);
		main_title = ((TextView)findViewById(R.id.main_title));
		fans_num = (TextView)findViewById(R.id.fans_num);
		mAdapter = new AttenAdapter(this);
		fans_list = (RefreshListView) findViewById(R.id.fans_list);
		fans_list.setOnItemClickListener(this);
		// The load-more button starts hidden, and its clicks go to the load-more branch in onClick.
		fans_list.setMoreButtoIsGon(true);
		fans_list.setMoreClick(this);
		fans_list.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iask_root_loadmore:
			getAttentionList(actor_id,start_id,cursor,count,false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameters shadow the fields of the same names, and callers pass the fields, so the
	 * cursor stored by the last response is what goes out. Example: actor_id 7 gives BASE_SERVER +
	 * /api/v1/friendship/7/friends, while 0 falls back to GET_ATTENTION_LIST.
	 */
	public void getAttentionList(int actor_id,int start_id,int cursor,
			int count,boolean show) {
		if (show) {
			showProgress("正在发送请稍等...");
		}
		
		String pageurl;
		if(actor_id != 0){
			pageurl = KidConfig.BASE_SERVER +  "/api/v1/friendship/" + String.valueOf(actor_id) +  "/friends";
		}else{
			pageurl = KidConfig.GET_ATTENTION_LIST;
		}
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, null);
		// The response is parsed into Memberlistbean and delivered to a new GetFasnListTag;
		// nothing here waits for it.
		TaskManager.startHttpRequest(request, new GetFasnListTag(),Memberlistbean.class);
	}
	
	// 获取关注列表
	class GetFasnListTag implements ITag<Memberlistbean> {

		@Override
		public void refreshUI(Memberlistbean t, DataState ds) {
			finishProgress();
			if (t != null && t.getList() != null ) {
				hidErrorTip();
				List<UserActorBean> datas = t.getList();
				
				mAdapter.addUser(datas);
				mAdapter.notifyDataSetChanged();
				// When next_cursor equals total_number, the list is complete and the more button
				// is hidden. Otherwise the button is shown and the cursor advances; for example,
				// 50 of 120 moves it to 50.
				if(t.getNext_cursor() == t.getTotal_number()) {
					fans_list.setMoreButtoIsGon(true);
				} else {
					fans_list.setMoreButtoIsGon(false);
					cursor = t.getNext_cursor();
				}
				 // The count label shows the server's total, not the number of rows loaded.
				 fans_num.setText(String.valueOf(t.getTotal_number())+"个");
			} else {
				// A null bean or list hides the count and shows the error tip, and rows already in
				// the adapter stay.
				fans_num.setVisibility(View.GONE);
				showErrorTip("没有数据...", "");
			}			
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			boolean result = true;
			finishProgress();
			if (TextUtils.isEmpty(parseError.getErrMsg())) {
				Toast.makeText(AttentionActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
			} else {
				result = false;
			}
			return result;
		}

		@Override
		public void refreshCancel() {
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//除去header
		UserActorBean  user = (UserActorBean)mAdapter.getItem(position-1);
		Intent intent = new Intent(AttentionActivity.this , PersonCenterActivity.class);
		// The friend's id goes out under the same actor_id key that onCreate reads.
		intent.putExtra("actor_id", user.getFriend_actor().getActor_id());
		startActivity(intent);
	}
}
