/*
 * Lists the current user's favorites fifty at a time and opens the topic behind a tapped favorite.
 * onCreate shows a progress dialog and asks Network for the first page. Each response lands in a
 * FavoriteListTag, which dismisses the dialog, appends the rows and keeps the next cursor in the
 * field. The load-more click resends with that cursor through mListTag, so pages keep coming until
 * next_cursor equals total_number.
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
import com.bradatra.member.kid.adapters.FavoriteAdapter;
import com.bradatra.member.kid.beans.FavoriteBean;
import com.bradatra.member.kid.beans.FavoriteListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.widget.RefreshListView;

import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = FavoriteActivity.class.getSimpleName();

	/**
	 * Only responses advance this, and each load-more request sends its current value.
	 */
	private int cursor = 0;
	private int count = 50;

	private RefreshListView mListView;
	private FavoriteAdapter mAdapter;
	/**
	 * Load-more requests reuse this tag, while the first request gets its own instance; both write
	 * the same outer fields.
	 */
	private FavoriteListTag mListTag;

	private ProgressDialog mProgressDialog;
	private TextView mTxtCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_favorite);
		initView();
		// The dialog is assigned before any request is sent, so the tag callbacks, refreshCancel
		// included, find it set.
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data));
		mListTag = new FavoriteListTag();
		Network.getInstance().requestFavoriteList(cursor, count, new FavoriteListTag());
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

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		mTxtCount = (TextView) findViewById(R.id.txtCount);

		mListView = (RefreshListView) findViewById(R.id.listView);
		mAdapter = new FavoriteAdapter(this);
		mListView.setAdapter(mAdapter);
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
			Network.getInstance().requestFavoriteList(cursor, count, mListTag);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one to skip the list header, and a favorite without a topic
		// does nothing when tapped.
		FavoriteBean fa = (FavoriteBean) mAdapter.getItem(position - 1);
		if(fa.getTopic() != null){
			Intent intent = new Intent(FavoriteActivity.this, TopicAndResultActivity.class);
			intent.putExtra("topic_id", fa.getTopic().getTopic_id());
			// The topic's source id is passed as group_id.
			intent.putExtra("group_id", fa.getTopic().getSource_id());
			startActivity(intent);
		}
	}

	private class FavoriteListTag implements ITag<FavoriteListBean> {

		@Override
		public void refreshUI(FavoriteListBean t, DataState ds) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (t != null && t.getList() != null) {

				List<FavoriteBean> datas = t.getList();
				mAdapter.addFavorite(datas);
				mAdapter.notifyDataSetChanged();
				
				// Nothing in this class shows the more button again; it is only hidden once the
				// cursor reaches the total.
				if(t.getNext_cursor() == t.getTotal_number()) {
					mListView.setMoreButtoIsGon(true);
				} else {
					cursor = t.getNext_cursor();
				}
				// favorite_count is a format string that receives the server's total.
				mTxtCount.setText(getString(R.string.favorite_count, t.getTotal_number()));
			} else {
				Toast.makeText(FavoriteActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// An error with an empty message stays silent and returns false; one with a message
			// shows a generic failure toast and returns true.
			boolean result = false;
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (TextUtils.isEmpty(parseError.getErrMsg())) {
				
			} else {
				result = true;
				Toast.makeText(FavoriteActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			}
			return result;
		}

		@Override
		public void refreshCancel() {
			mProgressDialog.dismiss();
		}
	}
}
