/*
 * Shows the user's orders in an XListView that supports pull-to-refresh and load-more, fetching
 * them in pages by cursor and count. getData sends the current cursor. getDataTag.refreshUI then
 * appends the page to data_list or replaces it, depending on isGoneBt. After that it either moves
 * cursor to next_cursor or marks the end of the data. onRefresh resets cursor and sets isGoneBt so
 * the next response replaces the list. onLoadMore fetches only while more pages remain. The
 * title's help button opens CouponinfoWebView with url_type 10.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyOrderAdapter;
import com.bradatra.member.kid.beans.OrderBean;
import com.bradatra.member.kid.beans.OrderListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyOrderActivity extends BaseScreen implements
        XListView.IXListViewListener {

    private MyOrderAdapter adapter;
    private XListView mRefListView;
    // 默认下标从0开始
    private int cursor = 0;
    // 默认Count 20
    private int count = 20;
    /**
     * True when the last response reached the total, or when a refresh is pending. In refreshUI,
     * true means replace data_list instead of appending to it.
     */
    private boolean isGoneBt = false;
    /**
     * Accumulates every page loaded so far. A refresh response replaces it with the returned list
     * object.
     */
    private ArrayList<OrderBean> data_list = new ArrayList<OrderBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle("我的订单", 0, R.drawable.back_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.oreder_help, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        CouponinfoWebView.class);
                // The help page is started with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_type", 10);
                startActivity(intent);
            }
        }, R.drawable.title_bg, false);
        setContent(R.layout.activity_my_order);
        initView();
    }

    private void initView() {

        adapter = new MyOrderAdapter(this);
        mRefListView = (XListView) findViewById(R.id.rl_my_order);
        mRefListView.setPullLoadEnable(true);
        mRefListView.setPullRefreshEnable(true);
        mRefListView.setXListViewListener(this);
        mRefListView.gonefoot(true);
        mRefListView.setXListViewListener(this);
        mRefListView.setAdapter(adapter);
        // The request runs asynchronously, so the stop calls below run before any response
        // arrives.
        getData(true);
        mRefListView.stopRefresh();
        mRefListView.stopLoadMore();

    }

    public void getData(boolean isShowProgress) {
        String url = KidConfig.ORDER_LIST;
        Map<String, String> map = new HashMap<String, String>();
        // Each page asks for count items (always 20) starting at cursor; both are sent as strings.
        map.put("cursor", String.valueOf(cursor));
        map.put("count", String.valueOf(count));
        HttpBaseRequest req = Wxxr.getInstance().getRequest(url, map, null);
        TaskManager.startHttpRequest(req, new getDataTag(),
                OrderListBean.class);
    }

    class getDataTag implements ITag {

        @Override
        public void refreshCancel() {
        }

        @Override
        public void refreshUI(Object content, DataState arg1) {
            finishProgress();
            if (content instanceof OrderListBean) {
                OrderListBean bean = (OrderListBean) content;
                if (bean.getError() != null) {
                    return;
                } else {
                    // A null or empty page hides the list and shows the empty-order tip, leaving
                    // data_list unchanged.
                    if (bean.getOrder_list() == null
                            || bean.getOrder_list().size() == 0) {
                        mRefListView.setVisibility(View.GONE);
                        showErrorTip("还没有订单,快去门店订购吧", "");
                        return;
                    } else {
                        mRefListView.setVisibility(View.VISIBLE);
                        // For example, a first load returns next_cursor 20 of 45, so cursor
                        // becomes 20 and isGoneBt false. The second load appends and returns 40.
                        // The third returns 45, equal to the total, so the footer is hidden and
                        // isGoneBt becomes true.
                        if (!isGoneBt) {
                            data_list.addAll(bean.getOrder_list());
                        } else {
                            data_list = bean.getOrder_list();
                        }
                        adapter.setData(data_list);

                        // The end is detected only when next_cursor equals total_number exactly.
                        if (bean.getNext_cursor() == bean.getTotal_number()) {
                            mRefListView.stopLoadMore();
                            mRefListView.gonefoot(false);
                            isGoneBt = true;
                        } else {
                            mRefListView.gonefoot(true);
                            cursor = bean.getNext_cursor();
                            isGoneBt = false;
                        }
                        adapter.notifyDataSetChanged();
                        mRefListView.stopRefresh();
                    }
                }
            } else {
                return;
            }

        }

        @Override
        public boolean refreshError(DataParseError dpe) {
            finishProgress();
            // On failure both list indicators are stopped and the existing rows stay in place.
            mRefListView.stopRefresh();
            mRefListView.stopLoadMore();
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // Clears the adapter and restarts from cursor 0. isGoneBt set to true makes the coming
        // response replace data_list rather than append to it.
        adapter.clearList();
        cursor = 0;
        isGoneBt = true;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // After the last page, load-more only stops the list's indicators without sending a
        // request.
        if (isGoneBt) {
            mRefListView.stopLoadMore();
            mRefListView.stopRefresh();
        } else {
            getData(false);
        }
    }
}
