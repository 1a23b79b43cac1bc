/*
 * Loads the user's expired coupons from KidConfig.MY_COUPON_LIST_EXPIRED_OVERVIEW, where one reply
 * carries offline and online tickets side by side, and shows them merged in a single XListView.
 * getData sends cursor and count, and getDataTag appends each kind of ticket to its own list.
 * DisposalListUtils then combines both lists into the adapter's row data, and the adapter also
 * keeps the two source lists. After a successful reply isGoneBt is set, so later load-more pulls
 * only stop the loading indicators, and onRefresh clears the lists and cursor before requesting
 * again.
 */
package com.bradatra.member.kid.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyCouponOnLineAdapter;
import com.bradatra.member.kid.beans.MyCouponOverViewBean;
import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.util.DisposalListUtils;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyCouponOutOfDateFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private MyCouponOnLineAdapter adapter;
	private XListView mRefListView;
	/**
	 * Sent with every request and reset to 0 by onRefresh; the reply handler leaves it unchanged.
	 */
	private int cursor = 0;
	private int count = 20;
	private List<TicketBean> tickets;

	private View convertView = null;
    /**
     * Set true by each successful reply, which turns later load-more calls into just stopping the
     * loading states.
     */
    private boolean isGoneBt=false;
    /**
     * Filled only by appending in refreshUI, so it keeps growing across replies until onRefresh
     * clears it.
     */
    private List<TicketBean> mOffLineList=new ArrayList<TicketBean>();//我已过期的线下券
    private List<OnLineCouponBean> mOnLineList=new ArrayList<OnLineCouponBean>();//我已过期的线上券

	@Override
	protected void onNewCreateView(View view) {
		convertView = view;
		setCenterView(R.layout.fragment_coupon);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tickets = new ArrayList<TicketBean>();
		adapter = new MyCouponOnLineAdapter(mContext, 3);

		mRefListView = (XListView) convertView.findViewById(R.id.mycoupon_list);

		mRefListView.setPullLoadEnable(true);
		mRefListView.setPullRefreshEnable(true);
		mRefListView.setXListViewListener(this);
		mRefListView.gonefoot(true);
		mRefListView.gonefoot();
		mRefListView.setAdapter(adapter);
		mRefListView.stopLoadMore();
		mRefListView.stopRefresh();

		mRefListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});

		setIsShowLoad(true);
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		String url = KidConfig.MY_COUPON_LIST_EXPIRED_OVERVIEW;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				MyCouponOverViewBean.class);
	}

	@Override
	protected void tryAgain() {
		getData();
	}

	@Override
	public void onRefresh() {
		// Clearing before getData is needed because refreshUI appends to mOffLineList and
		// mOnLineList and rebuilds the merged rows from them.
		tickets.clear();
        mOffLineList.clear();
        mOnLineList.clear();
		cursor = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (!isGoneBt) {
			getData();
		}else {
			mRefListView.stopLoadMore();
			mRefListView.stopRefresh();
		}
	}

	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState arg1) {
			setIsShowLoad(false);
			if ((t instanceof MyCouponOverViewBean)) {
				MyCouponOverViewBean bean = (MyCouponOverViewBean) t;
				if (bean.getError() == null) {
					// Each kind is null-checked on its own, so a reply carrying only one kind
					// still updates the list.
					if(bean.getOffline_tickets()!=null){
						mOffLineList.addAll(bean.getOffline_tickets());
					}
					if(bean.getOnline_tickets()!=null){
						mOnLineList.addAll(bean.getOnline_tickets());
					}

                    // The merged row list is rebuilt from both whole lists on every reply rather
                    // than appended to, so it always mirrors their current contents.
                    List<DisposalListUtils.ItemBean> mData=DisposalListUtils.getInstance().disposalStoreAndCouponList(mOnLineList,mOffLineList);
                    adapter.setmData(mData);
                    //离线list和在线list
                    adapter.setmOffLineList(mOffLineList);
                    adapter.setmOnLineList(mOnLineList);

                    adapter.notifyDataSetChanged();
                    mRefListView.stopRefresh();
                    mRefListView.stopLoadMore();
                    mRefListView.stopLoadMore();
                    mRefListView.gonefoot(false);
                    isGoneBt=true;
                    setIsShowLoad(false);
				}else{
					// A reply with an error field shows the error view with a fixed message
					// instead of any text from the server.
					showErrorView(true,"暂无优惠券使用记录");
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// A failed request shows the error view with a null message and stops both loading
			// states.
			showErrorView(true,null);
			setIsShowLoad(false);
			mRefListView.stopRefresh();
            mRefListView.stopLoadMore();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

}
