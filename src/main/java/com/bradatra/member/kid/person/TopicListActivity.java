/*
 * Shows a paged list of topics for the actor id in the launching intent, and opens the tapped
 * topic. The flow matches the post list. onCreate shows a progress dialog and requests the first
 * page with TopicListTag, and the load-more click repeats the request with the current cursor. The
 * callback appends each page, moves the cursor and updates the count label. Unlike the post list,
 * the intent for a tapped topic carries no post id, and topic_id and group_id are passed as the
 * bean returns them.
 */
package com.bradatra.member.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.TopicAdapter;
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.beans.TopicListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.widget.RefreshListView;

import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class TopicListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final String TAG = TopicListActivity.class.getSimpleName();
	private RefreshListView mListView;
	private TopicListTag mListTag;
	private ProgressDialog mProgressDialog;
	private TopicAdapter mAdapter;
	private int start_id = 0;
	/**
	 * Next-page offset; it starts at 0 and takes each response's next_cursor until that reaches
	 * the total number.
	 */
	private int cursor = 0;
	/**
	 * Number of topics asked for per request.
	 */
	private int count = 50;
	private TextView mTxtCount;
	
	private long post_actor_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic);
		// Read as an int extra with default 0, then widened to long for the request.
		post_actor_id = getIntent().getIntExtra("post_actor_id", 0);
		initView();
		// Shown before the first request; each callback path dismisses it.
		mProgressDialog = ProgressDialog.show(this, null,getString(R.string.loading_data));
		mListTag = new TopicListTag();
		Network.getInstance().requestTopicList(start_id, cursor, count, post_actor_id, mListTag);
	}

	private void initView(){
		findViewById(R.id.btnBack).setOnClickListener(this);
		mTxtCount = (TextView)findViewById(R.id.txtCount);
		mListView = (RefreshListView)findViewById(R.id.listView);
		mAdapter = new TopicAdapter(this);
		mListView.setAdapter(mAdapter);
		// Load-more clicks are routed to onClick, matched by the iask_root_loadmore id.
		mListView.setMoreClick(this);
		mListView.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;
			case R.id.iask_root_loadmore:
			    // Sends the cursor left by the last response; it does not advance until refreshUI
			    // runs.
			    Network.getInstance().requestTopicList(start_id, cursor, count, post_actor_id, mListTag);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is shifted down by one before the adapter lookup, so list position 1 is adapter
		// item 0.
		TopicBean topic = (TopicBean)mAdapter.getItem(position-1);
		Intent intent = new Intent(this,TopicAndResultActivity.class);
		// The ids are put with whatever types the bean's getters return, with no String conversion
		// as in the post list.
		intent.putExtra("topic_id", topic.getTopic_id());
		intent.putExtra("group_id", topic.getSource_id());
		startActivity(intent);
	}
	
private class TopicListTag implements ITag<TopicListBean>{

		@Override
		public void refreshUI(TopicListBean t, DataState ds) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A missing response or a missing list both show the toast, and adapter, cursor and
			// count stay as they were.
			if(t==null||t.getList()==null){			
				Toast.makeText(TopicListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}else{
					List<TopicBean> beans = t.getList();
					mAdapter.addTopic(beans);
					mAdapter.notifyDataSetChanged();
					// Example: total 80, first page next_cursor 50 stores cursor 50; the next page
					// returns 80, equal to the total, so the load-more button is hidden.
					if(t.getNext_cursor()==t.getTotal_number()){
						mListView.setMoreButtoIsGon(true);
					}else{
						cursor = t.getNext_cursor();
					}
					mTxtCount.setText(getString(R.string.favorite_count,t.getTotal_number()));
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			boolean flag =false;
			// No toast for an empty error message (returns false); a non-empty message shows the
			// toast and returns true.
			if (TextUtils.isEmpty(parseError.getErrMsg())) {
				
			}else{
				Toast.makeText(TopicListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
				flag = true;
			}
			return flag;
		}

		@Override
		public void refreshCancel() {
			mProgressDialog.dismiss();
		}
	}
	

}
