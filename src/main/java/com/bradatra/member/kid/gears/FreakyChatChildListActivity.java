/*
 * Shows a two-column grid of catalogs that it loads page by page from the "catalogs" endpoint,
 * sending the current cursor, count and tag=groups. getRequestData sends a GET request, and
 * FreakyChatChildListTag receives the parsed bean. If the token has expired, the tag retries
 * through a token refresh; otherwise showdata adds the page, advances cursor and total_count, and
 * turns off load-more once the next cursor reaches the total. matchGridView sizes the cells that
 * the adapter is later built with. onItemClick opens either a list of topic sheets or a single
 * topic, depending on how many items the catalog has.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.FreakyChatChildListAdapter;
import com.bradatra.member.kid.beans.FreakyChatChildListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.util.RequestAsAccessTokenUtil;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 辣妈聊育儿
 */
public class FreakyChatChildListActivity extends AbsFragmentActivity {

	/**
	 * The latest response; showdata reads its page, cursor and total from it.
	 */
	private FreakyChatChildListBean freakyChatChildListBean;
	/**
	 * Kept so that, when the token has expired, the same request can be handed to
	 * refreshTokenRequest and sent again.
	 */
	private HttpBaseRequest request;
	private FreakyChatChildListAdapter adapter;
	/**
	 * Set in matchGridView and passed to the adapter only when the adapter is created. If
	 * matchGridView has not run by then, the adapter gets the default 0.
	 */
	private int gridview_item_image_height;

	@Override
	protected void getRequestData() {
		this.showProgress(this);
		String base = KidConfig.BASE_TEST_SERVER + "catalogs";
		HttpParameters urlParams = new HttpParameters();
		// cursor and count are inherited fields. cursor starts each page where the last response's
		// next_cursor left it.
		urlParams.put("cursor", cursor + "");
		urlParams.put("count", count + "");
		urlParams.put("tag", "groups");
		request = Wxxr.getInstance().getRequest(base, urlParams);
		TaskManager.startHttpRequest(request, new FreakyChatChildListTag(),
				FreakyChatChildListBean.class);
	}

	class FreakyChatChildListTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			freakyChatChildListBean = (FreakyChatChildListBean) t;
			// When the token has expired, the progress indicator stays up and showdata is not
			// called. The same request and this tag go to the token refresher, so the retried
			// result can come back through refreshUI.
			if (freakyChatChildListBean.isExpired()) {
				RequestAsAccessTokenUtil.getInstance(mContext)
						.refreshTokenRequest(request, this,
								FreakyChatChildListBean.class);
			} else {
				showdata();
				dismissProgress();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Removes the load-more footer as well as the progress indicator, so a failed page
			// load leaves no spinner behind.
			removeFootRefreshView();
			dismissProgress();
			return false;
		}

		@Override
		public void refreshCancel() {
			return;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes into the catalogs of all pages the adapter holds.
		CatalogBean catalogBean = (CatalogBean) adapter.getItem(position);
		// Only catalogs of type 1 react to a tap; any other type ignores it.
		if (catalogBean.getCatalog_type() != 1) {
			return;
		}
		Intent intent;
		// A catalog with more than one item opens a sheet list keyed by its id, sent as a string.
		// A catalog with one item or none falls through to the single-topic path.
		if (catalogBean.getItems().size() > 1) {
			intent = new Intent(this, TopicsSheetListActivity.class);
			intent.putExtra("catalog_id", catalogBean.getCatalog_id() + "");
		} else {
			if (catalogBean.getCatalogItems() == null
					|| catalogBean.getCatalogItems().size() == 0
					|| "[]".equals(catalogBean.getCatalogItems())) {
				// 空数据处理
				return;
			}
			// The first catalog item's topic supplies the topic id and the source id, which is
			// sent as group_id.
			CatalogTopicItem catalogTopicItem = (CatalogTopicItem) catalogBean.getCatalogItems()
					.get(0);
			TopicBean topicBean = catalogTopicItem.getItem();
			if (topicBean == null) {
				// 空数据处理
				return;
			}

			intent = new Intent(this, TopicAndResultActivity.class);
			intent.putExtra("topic_id", topicBean.getTopic_id());
			intent.putExtra("group_id", topicBean.getSource_id());
		}
		startActivity(intent);

	}

	@Override
	protected void setTitle() {
		tv_title.setText("");
		tv_title.setText("辣妈聊育儿");
	}

	@Override
	protected void matchGridView() {

		// Worked example: with a 1080 px screen and dpToPx(12) = 36, gv_w is 1044 and each column
		// is 522.
		int s_w = MobileUtils.getScreenWidthIntPx();
		int gv_w = s_w - MobileUtils.dpToPx(12);
		gridview_item_width = (gv_w / 2);
		// The image height is the column width minus 12dp, divided by 2.8 and truncated. For
		// example, (522 - 36) / 2.8 = 173.57 becomes 173.
		gridview_item_image_height = (int) (((gridview_item_width - MobileUtils
				.dpToPx(12)) / 2.8));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView
				.getLayoutParams();
		// The grid takes the screen width minus 12dp and gets 6dp margins on each side.
		params.width = gv_w;
		params.rightMargin = MobileUtils.dpToPx(6);
		params.leftMargin = MobileUtils.dpToPx(6);

		mGridView.setLayoutParams(params);
		mGridView.setHorizontalSpacing(MobileUtils.dpToPx(6));
		mGridView.setVerticalSpacing(MobileUtils.dpToPx(6));
		mGridView.setColumnWidth(gridview_item_width);
		mGridView.setCacheColorHint(getResources().getColor(R.color.touming));
		mGridView.setNumColumns(2);
	}

	@Override
	protected void showdata() {
		removeFootRefreshView();
		// Load-more is turned off only when next_cursor exactly equals total_number, for example
		// 40 and 40.
		if (freakyChatChildListBean.getNext_cursor() == freakyChatChildListBean
				.getTotal_number()) {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		}
		if (freakyChatChildListBean.getCatalogs() != null
				&& freakyChatChildListBean.getCatalogs().size() > 0) {
			if (adapter == null) {
				adapter = new FreakyChatChildListAdapter(mContext, bitmapUtil,
						gridview_item_image_height);
				mGridView.setAdapter(adapter);
			}
			// The adapter is created and bound once; setList appends each page to what it holds.
			adapter.setList(freakyChatChildListBean.getCatalogs());
			// The cursor and total advance only when the page has catalogs. After an empty page,
			// the next request repeats the same cursor.
			cursor = freakyChatChildListBean.getNext_cursor();
			total_count = freakyChatChildListBean.getTotal_number();
			adapter.notifyDataSetChanged();
		} else {
			// isFootRefresh tells a load-more apart from the first load, so an empty page shows
			// "no more data" rather than "no data".
			if (isFootRefresh) {
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "没有数据哦！", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
