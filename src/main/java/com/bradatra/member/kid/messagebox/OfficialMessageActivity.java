/*
 * Shows one page of messages of a single type in a list. onCreate reads the type id from the
 * intent and picks the nav title from it, then inint builds the adapter and calls
 * getOfficialmessages. That method sends one request for up to 50 items starting at cursor 0. The
 * reply comes back to getOfficialmessagesTag, which fills the adapter and attaches it to the list.
 * onResume and onPause tell ImageLoader which screen is active, using the same TAG that is handed
 * to the adapter.
 */
package com.bradatra.member.kid.messagebox;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.OfficialMessageAdapter;
import com.bradatra.member.kid.beans.OfficialMessageListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class OfficialMessageActivity extends BaseScreen {

	/**
	 * Key under which this screen registers with ImageLoader in onResume and onPause, and which is
	 * also passed to the adapter.
	 */
	private String TAG = "OfficialMessageActivity";

	private RefreshListView officialmessage_list;
	private OfficialMessageAdapter adapter;

	/**
	 * Overwritten in onCreate by the intent extra, so the "1" here never reaches a request.
	 */
	private String message_type_id = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("官方消息", 0, R.drawable.back_bg,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("ssss", "setResultode---`11");
						// RESULT_OK is the result the caller receives whether the user leaves by the
						// title back button or the system back key.
						setResult(RESULT_OK);
						finish();
					}
				}, 0, 0, null, R.drawable.title_bg, false);

		setContent(R.layout.officialmessageactivity_xml);
		// The intent must carry MESSAGE_TYPE_ID, because equals is called on the value right after
		// it is read.
		message_type_id = getIntent().getStringExtra(
				MyMessageAcivity.MESSAGE_TYPE_ID);
		// Only the exact string "1" gets the official-message title; any other type id gets the
		// second title.
		if (message_type_id.equals("1")) {
			setTopNav("官方消息");
		} else {
			setTopNav("活动小精灵");
		}
		inint();
	}

	@Override
	public void onBackPressed() {
		Log.e("ssss", "setResultode---`11");
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	public void inint() {
		adapter = new OfficialMessageAdapter(this, TAG);
		officialmessage_list = (RefreshListView) findViewById(R.id.officialmessage_list);
		officialmessage_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						adapter.getItem(arg2);
						Log.e("----", "----------onItemClick-----arg2:" + arg2);
					}
				});

		// The screen never asks for a second page, so passing true here turns the list's load-more
		// control off.
		officialmessage_list.setMoreButtoIsGon(true);
		getOfficialmessages();
	}

	public void getOfficialmessages() {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.GET_OFFICIAL_MESSAGES;
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", "50");
		map.put("message_type_id", message_type_id);

		// The type id travels as a request parameter next to fixed paging values (start_id 0,
		// cursor 0, count 50).
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				"");
		TaskManager.startHttpRequest(request, new getOfficialmessagesTag(),
				OfficialMessageListBean.class);
	}

	class getOfficialmessagesTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			// The success toast is shown before the type check, so it also appears when the parsed
			// object is not the expected bean.
			Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
			if (t instanceof OfficialMessageListBean) {
				OfficialMessageListBean bean = (OfficialMessageListBean) t;
				adapter.setlist(bean.getOfficialMessageBeanList());
				// The adapter is attached only once data has arrived, so the list stays empty
				// until this callback runs.
				officialmessage_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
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
