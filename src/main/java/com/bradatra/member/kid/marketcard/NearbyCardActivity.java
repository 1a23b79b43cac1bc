/*
 * Lists stores a page at a time: getData posts the current cursor with a page size of 20, and
 * getDataTag appends the returned stores to the shared stores list, which the adapter shows. If
 * the returned next_cursor equals total_number, the footer is hidden; otherwise cursor moves to
 * next_cursor and the footer shows, and tapping it requests the next page. Tapping a store opens
 * CardInfoActivity with its id.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.CardAdapter;
import com.bradatra.member.kid.beans.StoreInfoJsonBean;
import com.bradatra.member.kid.beans.Store_ListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 附近门店: pages through the store list; tapping a store opens its card page, where the card can
 * be added.
 */
public class NearbyCardActivity extends BaseScreen {

	private ListView store_list;
	private TextView more;
	private CardAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so appending here and notifying the adapter
	 * is enough to show new rows.
	 */
	private ArrayList<StoreInfoJsonBean> stores = new ArrayList<StoreInfoJsonBean>();
	/**
	 * Offset of the next page to request; updated only from a reply's next_cursor.
	 */
	private int cursor = 0;
	/**
	 * Page size sent on every request.
	 */
	private int count = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("附近门店", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		store_list = new ListView(this);
		more = new TextView(this);
		more.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		more.setPadding(pad, pad, pad, pad);
		more.setText("加载更多");
		// Hidden until a reply shows there are more stores.
		more.setVisibility(View.GONE);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		// Added as not selectable, so item clicks come only from store rows, and its own click
		// listener loads the next page.
		store_list.addFooterView(more, null, false);
		adapter = new CardAdapter(this);
		adapter.setlist(stores);
		store_list.setAdapter(adapter);
		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This list has no header row, so the position indexes the stores directly.
				StoreInfoJsonBean bean = stores.get(position);
				Intent intent = new Intent(NearbyCardActivity.this, CardInfoActivity.class);
				// The id is sent as a string, built by concatenation.
				intent.putExtra("store_id", bean.getStore_id() + "");
				// Sent as the string false, not a boolean extra.
				intent.putExtra("from", "false");
				startActivity(intent);
			}
		});
		setContent(store_list);
		getData();
	}

	/**
	 * Each call requests the page at cursor; with cursor 20 and count 20, the server is asked for
	 * stores from offset 20 onward.
	 */
	public void getData() {
		showProgress("正在加载中,请稍等...");
		HttpParameters parameterss = new HttpParameters();
		// No area: every store is listed.
		parameterss.put("area", "");
		// Sent as 0 on every page; only cursor moves between pages.
		parameterss.put("start_id", "0");
		parameterss.put("cursor", String.valueOf(cursor));
		parameterss.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.GET_STOR_LIST,
				parameterss, null);
		TaskManager.startHttpRequest(request, new getDataTag(), Store_ListBean.class);
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			// The progress closes before the type check, so it goes away even when the reply is
			// not a Store_ListBean.
			finishProgress();
			if (t instanceof Store_ListBean) {
				Store_ListBean bean = (Store_ListBean) t;
				// A reply without stores adds nothing but still updates the paging below.
				if (bean.getStores() != null) {
					stores.addAll(bean.getStores());
				}
				adapter.notifyDataSetChanged();
				if (stores.size() > 0) {
					hidErrorTip();
				} else {
					// Shown only when nothing has loaded at all; a later empty page leaves the
					// earlier rows in place.
					showErrorTip("附近没有门店", "");
				}
				// Same end-of-list rule as the other paged lists: next_cursor reaches the total.
				if (bean.getNext_cursor() == bean.getTotal_number()) {
					// For example, with total_number 45, replies giving next_cursor 20 and then 40
					// show the footer, and a reply giving 45 hides it.
					more.setVisibility(View.GONE);
				} else {
					// The next tap of the footer sends this value as cursor.
					cursor = bean.getNext_cursor();
					more.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			// Rows already loaded stay in place, and cursor keeps its value, so the next footer
			// tap asks for the same page again.
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}
}
