/*
 * Shows a paged list of posts for the actor id passed in the launching intent, and opens a post's
 * topic when a row is tapped. onCreate shows a progress dialog and requests the first page through
 * Network with the PostListTag callback. The load-more button sends the same request again, and
 * the callback moves the cursor forward. Each response is added to the adapter, updates the
 * total-count label and dismisses the dialog. cursor, mAdapter, mListView and mProgressDialog are
 * the state that the click handlers and the callback share.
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
import com.bradatra.member.kid.adapters.PostAdapter;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.beans.TopicAndPostListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.widget.RefreshListView;

import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class PostListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = PostListActivity.class.getSimpleName();
	private RefreshListView mListView;
	private PostListTag mListTag;
	private ProgressDialog mProgressDialog;
	private PostAdapter mAdapter;
	private int start_id = 0;
	/**
	 * Offset sent as the start of the next page; it begins at 0 and is set to each response's
	 * next_cursor until that value equals the total.
	 */
	private int cursor = 0;
	/**
	 * Page size sent with every request, both the first load and each load-more.
	 */
	private int count = 50;
	private TextView mTxtCount;

	private long post_actor_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_post);
		// Read as an int extra with default 0 and widened to long, so an extra stored as a long or
		// string falls back to 0.
		post_actor_id = getIntent().getIntExtra("post_actor_id", 0);
		initView();
		// The dialog is created before the request so that refreshUI, refreshError and
		// refreshCancel always have one to dismiss.
		mProgressDialog = ProgressDialog.show(this, null,getString(R.string.loading_data));
		mListTag = new PostListTag();
	    Network.getInstance().requestPostList(start_id, cursor, count, post_actor_id, mListTag);
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		mTxtCount = (TextView) findViewById(R.id.txtCount);
		mListView = (RefreshListView) findViewById(R.id.listView);
		mAdapter = new PostAdapter(this);
		mListView.setAdapter(mAdapter);
		// Registers this activity for the list's load-more view, whose clicks arrive in onClick
		// under iask_root_loadmore.
		mListView.setMoreClick(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iask_root_loadmore:
		    // Reuses the current cursor, which only changes when a response arrives, so a second
		    // click before then repeats the same parameters.
		    Network.getInstance().requestPostList(start_id, cursor, count, post_actor_id, mListTag);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the clicked position before the adapter lookup, so list position 1
		// maps to adapter item 0.
		TopicAndPostBean post = (TopicAndPostBean)mAdapter.getItem(position-1);
		Intent intent = new Intent(this,TopicAndResultActivity.class);
		// Every id is converted to a String before being put in the intent, so the receiver must
		// read them as strings.
		intent.putExtra("topic_id", String.valueOf(post.getTopic_id()));
		intent.putExtra("group_id", String.valueOf(post.getSource_id()));
		intent.putExtra("post_id", String.valueOf(post.getPost_id()));
		startActivity(intent);
	}

	/**
	 * Receives the parsed page or error for both the first load and each load-more, and updates
	 * the shared list state.
	 */
	private class PostListTag implements ITag<TopicAndPostListBean> {
		@Override
		public void refreshUI(TopicAndPostListBean t, DataState ds) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// With no response, shows a toast and returns, leaving the adapter, cursor and count
			// label unchanged.
			if (t == null) {
				Toast.makeText(PostListActivity.this, "暂无数据", Toast.LENGTH_LONG)
						.show();
				return;
			}
			List<TopicAndPostBean> beans = t.getList();
			mAdapter.addTopic(beans);
			mAdapter.notifyDataSetChanged();
			// Example: with total 120, pages return next_cursor 50, then 100, then 120; the third
			// equals the total, so the button is hidden and cursor stays 100.
			if (t.getNext_cursor() == t.getTotal_number()) {
				mListView.setMoreButtoIsGon(true);
			} else {
				cursor = t.getNext_cursor();
			}
			mTxtCount.setText(getString(R.string.favorite_count,t.getTotal_number()));
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			boolean flag = false;
			// An empty error message returns false without a toast; a non-empty one shows the
			// toast and returns true.
			if (TextUtils.isEmpty(parseError.getErrMsg())) {

			} else {
				Toast.makeText(PostListActivity.this, "暂无数据",
						Toast.LENGTH_LONG).show();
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
