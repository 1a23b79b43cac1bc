/*
 * Shows one store's products in a two-column pull-to-refresh grid and opens a product's detail
 * page on tap. store_id comes from the fragment arguments and goes into every product-list request
 * and into the detail intent. getData sends cursor and count, and getDataTag appends each page to
 * data_list, sets the activity title from the store name and moves cursor on. Pulling down clears
 * the list and restarts at cursor 0; pulling up fetches the next page while isAdd is true. The
 * host activity must be a StoreCouponActivity, because initView casts to it.
 */
package com.bradatra.member.kid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.StoreFragmentAdapter;
import com.bradatra.member.kid.beans.ProductBean;
import com.bradatra.member.kid.beans.ProductListBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.kid.marketcard.StoreCouponActivity;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class StoreFragment extends BaseFragment {

	private String store_id;
	private GridView gridView;
	private StoreFragmentAdapter adapter;
	private StoreCouponActivity context;
	private PullToRefreshGridView pullToResreshView;
	private int cursor = 0;
	private int count = 20;
	/**
	 * True while more pages remain; it is cleared when next_cursor reaches total_number and reset
	 * by a pull-down or a fresh initView.
	 */
	private boolean isAdd =true;
	private ArrayList<ProductBean> data_list=new ArrayList<ProductBean>();
	private View convertView;

	/** For the framework, which restores the fragment with its arguments. */
	public StoreFragment() {
	}

	/**
	 * store_id is sent with every product request and with the detail intent, so it must be set
	 * when the fragment is built; it is kept in the arguments, which outlive a restore.
	 */
	public StoreFragment (String store_id) {
		this.store_id = store_id;
		setArguments(new Bundle());
		getArguments().putString("store_id", store_id);
	}

	@Override
	protected void onNewCreateView(View view) {
		// Read back from the arguments rather than from the field, because a fragment rebuilt
		// through the empty constructor has store_id only there.
		store_id = getArguments().getString("store_id");
		convertView = view;
		setCenterView(R.layout.fragment_store);
		initView();
	}

	private void initView() {
		isAdd = true;
		context = (StoreCouponActivity) getActivity();
		pullToResreshView = (PullToRefreshGridView) convertView
				.findViewById(R.id.pullToResreshView);
		pullToResreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToResreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						// A shown header means a pull-down: the list is cleared and shown empty
						// before the first page is requested again.
						if (pullToResreshView.isHeaderShown()) {
							count = 20;
							cursor = 0;
							isAdd = true;
							data_list.clear();
							adapter.notifyDataSetChanged();
							getData();
							startLoading();
						} else if (pullToResreshView.isFooterShown()) {
							// A pull-up after the last page makes no request and just closes the
							// footer.
							if(isAdd){
							count = 20;
							getData();
							startLoading();
							}else{
								pullToResreshView.onRefreshComplete();
							}
						}else{
							pullToResreshView.onRefreshComplete();
						}
					}
				});

		pullToResreshView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						ProductBean bean = (ProductBean) adapter.getItem(arg2);
						Intent intent = new Intent(mContext, CouponinfoWebView.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("product_id", bean.getProduct_id());
						intent.putExtra("url_type", 1);
						intent.putExtra("store_id", store_id);
						mContext.startActivity(intent);
					}
				});

		gridView = pullToResreshView.getRefreshableView();
		gridView.setNumColumns(2);
		adapter = new StoreFragmentAdapter(context);
		gridView.setAdapter(adapter);
		
		setIsShowLoad(true);
		Log.e("debug", "-------------------initView");
		getData();
	}

	/**
	 * Only the bottom (pull-up) loading layout gets these labels, since
	 * getLoadingLayoutProxy(false, true) selects the end and not the start.
	 */
	public void startLoading() {
		pullToResreshView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		pullToResreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中...");
		pullToResreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开后加载");
	}

	public void getData() {
		Log.e("debug", "-------------------getData");
		String url = KidConfig.PRODUCT_LIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		map.put("store_id", store_id);
		map.put("product_type", "0");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				ProductListBean.class);
	}

	@Override
	protected void tryAgain() {
		getData();
	}
	
	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			setIsShowLoad(false);
			if (t instanceof ProductListBean) {
				ProductListBean bean = (ProductListBean) t;
				if (bean.getError() == null) {
					if (bean.getStore() != null) {
						context.setTitle(bean.getStore().getName());
					}
					// An empty page, first or later, hides the grid, shows the no-products message
					// and closes the refresh indicator before returning.
					if(bean.getData_list()==null||bean.getData_list().size()==0){
						gridView.setVisibility(View.GONE);
						showErrorView(true, "尚未录入商品数据");
						pullToResreshView.onRefreshComplete();
						return;
					}
					showErrorView(false,"");
					gridView.setVisibility(View.VISIBLE);
					// oldno is the count before appending, so after the adapter is reset the grid
					// scrolls to the first new product. With 20 already shown and 20 more
					// arriving, the selection goes to position 20.
					int oldno = data_list.size();
					data_list.addAll(bean.getData_list());
					adapter.setData(data_list);
					gridView.setAdapter(adapter);
					gridView.setSelection(oldno);
		
					// Reaching total_number ends paging; otherwise cursor moves to next_cursor for
					// the next pull-up.
					if(bean.getNext_cursor() == bean.getTotal_number()){
						isAdd=false;
					}else{
						cursor = bean.getNext_cursor();
					}
				}
				// Reached for every ProductListBean, with or without an error, so the pull
				// indicator closes after each parsed response.
				pullToResreshView.onRefreshComplete();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			pullToResreshView.onRefreshComplete();
			setIsShowLoad(false);
			showErrorView(true, "网络不给力,请检查网络");
			return false;
		}
		@Override
		public void refreshCancel() {
			pullToResreshView.onRefreshComplete();
		}
	}
}
