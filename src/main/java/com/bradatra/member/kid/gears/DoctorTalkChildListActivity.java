/*
 * Loads doctor-parenting items page by page into a two-column grid by filling in the hooks of
 * AbsFragmentActivity. getRequestData sends the inherited cursor and count, and the tag passes a
 * parsed DoctorTalkChildListBean to showdata. If the bean reports it has expired, the tag first
 * hands the saved request to RequestAsAccessTokenUtil.refreshTokenRequest. Tapping an item opens
 * an article, a catalog list or a single topic's details, depending on the item's type.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.DoctorTalkChildListAdapter;
import com.bradatra.member.kid.beans.DoctorTalkChildListBean;
import com.bradatra.member.kid.doctor.CatalogsDoctorListActivity;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.models.ArticleBean;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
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
 * 内容:医生说育儿列表
 */
public class DoctorTalkChildListActivity extends AbsFragmentActivity{

	private DoctorTalkChildListBean doctorTalkChildListBean;
	private DoctorTalkChildListAdapter adapter;
	private int gridview_item_image_height;
	private HttpBaseRequest request;
	
	
	
	@Override
	protected void getRequestData() {
		showProgress(this);
		String url = KidConfig.BASE_TEST_SERVER+"pages/index/doctorsays";
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("cursor", cursor+"");
		parameterss.put("count", count+"");
		// Kept in a field so that refreshUI can pass the same request to the token refresh when
		// the reply has expired.
		request = Wxxr.getInstance()
				.getRequest(url, parameterss);
		TaskManager.startHttpRequest(request,
				new DoctorTalkChildListTag(), DoctorTalkChildListBean.class);
	}

	
	@Override
	protected void setTitle() {
		tv_title.setText("");
		tv_title.setText("医生说育儿");
	}

	
	@Override
	protected void matchGridView() {
		// At a density where 12dp is 36px, a 1080px screen gives a grid width of 1044, an item
		// width of 522 and an image height of (522 - 36) / 1.5 = 324. The two 6dp side margins add
		// up to the 12dp taken off the width.
		int screenWidth = MobileUtils.getScreenWidthIntPx();
		int gridview_width = screenWidth - MobileUtils.dpToPx(12);
		gridview_item_width = gridview_width / 2;

		gridview_item_image_height = (int) ((gridview_item_width - MobileUtils
				.dpToPx(12)) / 1.5);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
		params.width = gridview_width;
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
		// Loading more is switched off only when next_cursor equals total_count exactly.
		if (doctorTalkChildListBean.getNext_cursor() == doctorTalkChildListBean
				.getTotal_count()) {
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		}
		if (doctorTalkChildListBean.getObjs() != null
				&& doctorTalkChildListBean.getObjs().size() > 0) {
			// The adapter is made once and receives the image height from matchGridView. That
			// field is 0 if matchGridView has not run yet.
			if (adapter == null) {
				adapter = new DoctorTalkChildListAdapter(mContext, bitmapUtil,
						gridview_item_image_height);
				mGridView.setAdapter(adapter);
			}
			// Each page is appended to the adapter's list, and the cursor advances only when a page
			// has items.
			adapter.setList(doctorTalkChildListBean. getObjs());
			cursor = doctorTalkChildListBean.getNext_cursor();
			total_count = doctorTalkChildListBean.getTotal_count();
			adapter.notifyDataSetChanged();
		} else {
			// An empty page shows "no more data" after a pull to load more, and "no data"
			// otherwise.
			if (isFootRefresh) {
				Toast.makeText(DoctorTalkChildListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DoctorTalkChildListActivity.this, "没有数据哦！", Toast.LENGTH_SHORT).show();			
			}
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes into the objects of all pages the adapter holds.
		Object obj = adapter.getItem(position);
		Intent intent = null;
		if (obj instanceof ArticleBean) {
			intent = new Intent(this, ArticleWapActivity.class);
			intent.putExtra("article_id", ((ArticleBean) obj).getArticle_id()+"");
		} else if (obj instanceof CatalogBean) {
			CatalogBean catalog = (CatalogBean) obj;
			// A catalog with more than one item opens the catalog doctor list. With exactly one
			// item, that item is treated as a topic and its details open. With none, the tap does
			// nothing.
			if (catalog.getCatalogItems() != null && catalog.getCatalogItems().size() > 1) {
				intent = new Intent(this, CatalogsDoctorListActivity.class);
				intent.putExtra("doctor_catalog_id", catalog.getCatalog_id()+"");
			} else {
				if(catalog.getCatalogItems() == null || "[]".equals(catalog.getCatalogItems())
						|| catalog.getCatalogItems().size() == 0) {
					return;
				}
				CatalogTopicItem topic = (CatalogTopicItem) catalog.getCatalogItems().get(0);
				if(topic == null || topic.getItem() == null)
					return;
				intent = new Intent(DoctorTalkChildListActivity.this, ProblemDetailsAcivity.class);
				intent.putExtra("doctor_topici_dd", topic.getItem().getTopic_id()+"");
			}
		}
		startActivity(intent);
	}
	
	
	/**
	 * refreshCancel does nothing, so the progress dialog is left as it is. refreshError removes
	 * the footer and closes the progress dialog.
	 */
	class DoctorTalkChildListTag implements ITag {

		@Override
		public void refreshCancel() {

		}
		
		@Override
		public boolean refreshError(DataParseError parseError) {
			removeFootRefreshView();
			dismissProgress();
			return false;
		}

		@Override
		public void refreshUI(Object result, DataState state) {
			// A null result or a result of another type returns without closing the progress
			// dialog.
			if(result == null || !(result instanceof DoctorTalkChildListBean)) {
				return ;
			}
			doctorTalkChildListBean = (DoctorTalkChildListBean) result;
			// Passes this tag along with the saved request, so this tag can be called again
			// through the token refresh. The progress dialog stays open until showdata has run.
			if (doctorTalkChildListBean.isExpired()) {
				RequestAsAccessTokenUtil.getInstance(mContext).refreshTokenRequest(request, this,
						DoctorTalkChildListBean.class);
			} else {
				showdata();
				dismissProgress();
			}
		}
	}
}
