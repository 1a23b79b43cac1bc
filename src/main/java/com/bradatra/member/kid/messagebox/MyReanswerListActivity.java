/*
 * Loads the replies the signed-in user has received and lists them; tapping one opens
 * TopicAndResultActivity for that topic, group and post. getPostList sends the stored actor id and
 * the intent's parent_post_actor_id to the posts endpoint. getPostListTag fills the adapter only
 * when the response parses as a TopicAndPostListBean. Closing through the title button or back
 * returns RESULT_OK.
 */
package com.bradatra.member.kid.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyReanswerListAdapter;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.beans.TopicAndPostListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.gears.BaseScreen;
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

public class MyReanswerListActivity extends BaseScreen{
	private RefreshListView reanswer_list;
	private MyReanswerListAdapter adapter;
	private String TAG = "MyReanswerListActivity";
	/**
	 * Read from the intent and sent as post_actor_id, while the signed-in user's id fills the
	 * parameter named parent_post_actor_id.
	 */
	private String parent_post_actor_id;
	private AccessTokenKeeper mAccessTokenKepper;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTopTitle(
				"收到的回复",
				0,
				R.drawable.reg_closebt,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("ssss","setResultode---`11");
						// Both the close button and back return RESULT_OK so the caller can
						// refresh.
						setResult(RESULT_OK);
						MyReanswerListActivity.this.finish();
					}
				}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.myreanswerlistactivity_xml);
		parent_post_actor_id = this.getIntent().getStringExtra("parent_post_actor_id");
		// Must exist before inint runs, since getPostList reads the actor id from it.
		mAccessTokenKepper = new AccessTokenKeeper(this);
		inint();
	}
	  @Override
	  public void onBackPressed() {
		  Log.e("ssss","setResultode---`11");
		  setResult(RESULT_OK);
		  super.onBackPressed();
	  }
	public void inint(){
		adapter = new MyReanswerListAdapter(this,TAG);
		reanswer_list = (RefreshListView) findViewById(R.id.reanswer_list);

		reanswer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes the adapter directly, and each id is passed as a
				// string by appending "".
				TopicAndPostBean bean = (TopicAndPostBean) adapter.getItem(arg2);
				Intent intent = new Intent(mContext, TopicAndResultActivity.class);
				intent.putExtra("topic_id", bean.getTopic_id()+"");
				intent.putExtra("group_id", bean.getSource_id()+"");
				intent.putExtra("post_id", bean.getPost_id()+"");
				startActivity(intent);
			}
		});
		getPostList();
	}
	

	public void getPostList() {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.GET_POSTS_LIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("parent_post_actor_id", mAccessTokenKepper.getMactor_id());
		map.put("post_actor_id", parent_post_actor_id);
		HttpBaseRequest request = Wxxr.getInstance()
				.getRequest(pageurl, map, "");
		TaskManager.startHttpRequest(request, new getPostListTag(),
				TopicAndPostListBean.class);
	}

	class getPostListTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			// Any other result object is ignored, apart from closing the progress dialog.
			if (t instanceof TopicAndPostListBean) {
				TopicAndPostListBean result = (TopicAndPostListBean) t;
				Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
				// Each load replaces the adapter contents. The adapter is attached to the list
				// only here, after a successful response, and the footer is hidden because the
				// whole list arrives in one request.
				adapter.setlist(result.getList());
				reanswer_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				reanswer_list.setMoreButtoIsGon(true);
			}
		}

		@Override
		public boolean refreshError(DataParseError err) {
			finishProgress();
			// Every error shows this toast and returns false, whether or not it carries a message.
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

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
