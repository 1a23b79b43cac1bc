/*
 * Shows hot topics as a three-column image grid, loaded page by page from "topics/hot" with only a
 * cursor parameter. getRequestData sends a GET request, and HeatImageListTag either sends it again
 * after a token refresh or calls showdata. showdata adds the page's topics to a single adapter,
 * advances cursor and total_count, and turns off load-more when the next cursor equals the total.
 * Tapping a cell opens that topic's detail screen.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.HeatImageListAdpater;
import com.bradatra.member.kid.beans.HeatImageListBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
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
 * 热图榜
 */
public class HeatImageListActivity extends AbsFragmentActivity {

	// 热图榜对象
	private HeatImageListBean heatImageListBean;
	/**
	 * Kept so that an expired-token response can send this exact request again through the token
	 * refresher.
	 */
	private HttpBaseRequest request;
	private HeatImageListAdpater adapter;
	/**
	 * Computed in matchGridView and used only when the adapter is first created in showdata.
	 */
	private int gridview_item_image_height;

	@Override
	protected void getRequestData() {
		this.showProgress(this);
		String base = KidConfig.BASE_TEST_SERVER + "topics/hot";
		HttpParameters urlParams = new HttpParameters();
		// Only the cursor is sent; there is no count or tag parameter.
		urlParams.put("cursor", cursor + "");
		request = Wxxr.getInstance().getRequest(base, urlParams);
		TaskManager.startHttpRequest(request, new HeatImageListTag(),
				HeatImageListBean.class);
	}

	class HeatImageListTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			heatImageListBean = (HeatImageListBean) t;
			// On an expired token, the progress indicator stays up until the retried request comes
			// back through refreshUI.
			if (heatImageListBean.isExpired()) {
				RequestAsAccessTokenUtil.getInstance(mContext)
						.refreshTokenRequest(request, this,
								HeatImageListBean.class);
			} else {
				showdata();
				dismissProgress();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Removes the load-more footer as well, so a failed page load leaves no spinner
			// behind.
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
		// The position indexes into the topics of all pages the adapter holds.
		TopicBean topicBean = (TopicBean) adapter.getItem(position);
		Intent intent;
		// 跳到热图详情页
		intent = new Intent(this, TopicAndResultActivity.class);
		// The topic's source id is sent as group_id, next to topic_id, to the detail screen.
		intent.putExtra("topic_id", topicBean.getTopic_id());
		intent.putExtra("group_id", topicBean.getSource_id());
		startActivity(intent);

	}

	@Override
	protected void setTitle() {
		tv_title.setText("");
		tv_title.setText("热图榜");
	}

	@Override
	protected void matchGridView() {
		int s_w = MobileUtils.getScreenWidthIntPx();
		int gv_w = s_w - MobileUtils.dpToPx(12);
		// Worked example: with a 1080 px screen and dpToPx(12) = 36, gv_w is 1044 and each of the
		// three columns is 348.
		gridview_item_width = (gv_w / 3);
		// (348 - 36) / 0.97 = 321.6 is truncated to 321, so the image comes out slightly taller
		// than the column minus 12dp.
		gridview_item_image_height = (int) (((gridview_item_width - MobileUtils
				.dpToPx(12)) / 0.97));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView
				.getLayoutParams();
		params.width = gv_w;
		params.rightMargin = MobileUtils.dpToPx(6);
		params.leftMargin = MobileUtils.dpToPx(6);

		mGridView.setLayoutParams(params);
		mGridView.setHorizontalSpacing(MobileUtils.dpToPx(6));
		mGridView.setVerticalSpacing(MobileUtils.dpToPx(6));
		mGridView.setColumnWidth(gridview_item_width);
		mGridView.setCacheColorHint(getResources().getColor(R.color.touming));
		mGridView.setNumColumns(3);
	}

	@Override
	protected void showdata() {
		removeFootRefreshView();
		// Load-more is turned off only when the next cursor exactly equals the total.
		if (heatImageListBean.getNext_cursor() == heatImageListBean
				.getTotal_number()) {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		}

		if (heatImageListBean.getTopics() != null
				&& heatImageListBean.getTopics().size() > 0) {
			// The adapter is created and bound once; setList appends each page to what it holds.
			if (adapter == null) {
				adapter = new HeatImageListAdpater(mContext, bitmapUtil,
						gridview_item_image_height);
				mGridView.setAdapter(adapter);
			}
			adapter.setList(heatImageListBean.getTopics());
			// The cursor advances only when the page had topics. After an empty page, the next
			// request repeats the same cursor.
			cursor = heatImageListBean.getNext_cursor();
			total_count = heatImageListBean.getTotal_number();
			adapter.notifyDataSetChanged();
		} else {
			// The toast says "no more data" on a load-more and "no data" on the first load.
			if (isFootRefresh) {
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "没有数据哦！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
