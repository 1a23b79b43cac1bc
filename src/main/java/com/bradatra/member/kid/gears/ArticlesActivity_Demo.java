/*
 * Shows a paged, pull-to-refresh list of articles fetched over HTTP, and opens
 * ArticlesWebviewActivity with the tapped article's id. onCreate sets the title bar and layout,
 * then inint wires the list and calls inintdata for the first request. getDataTag receives the
 * parsed ArticleListBean and fills the adapter. The cursor and isGoneBt fields are shared: the
 * callback either advances cursor or flags the end of the list, and onRefresh and onLoadMore read
 * them before sending the next request.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.ArticlesAdapter;
import com.bradatra.member.kid.beans.ArticleBean;
import com.bradatra.member.kid.beans.ArticleListBean;
import com.bradatra.member.kid.xlist.XListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 育儿汇
 * 
 */
public class ArticlesActivity_Demo extends BaseScreen implements XListView.IXListViewListener {

	private XListView articles_list;
	private ArticlesAdapter adapter;

	/**
	 * cursor is the offset sent as the "cursor" parameter of each request, and count is the page
	 * size sent with it.
	 */
	private int cursor = 0;
	private int count = 20;
	/**
	 * Becomes true once the server reports the last page. While true, onLoadMore sends no request,
	 * and only onRefresh resets it.
	 */
	private boolean isGoneBt = false;

	private LayoutAnimationController controller;
	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopTitle("育儿汇", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);

		setContent(R.layout.articlesactivity_xml);

		inint();
	}

	public void inint() {
		adapter = new ArticlesAdapter(this);
		articles_list = (XListView) findViewById(R.id.articles_list);
		articles_list.setPullLoadEnable(true);// 是否开启上拉加载
		articles_list.setPullRefreshEnable(true);// 是否开启下拉刷新
		articles_list.setXListViewListener(this);
		articles_list.gonefoot(true);
		articles_list.setAdapter(adapter);

		articles_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArticleBean bean = (ArticleBean) adapter.getItem(position);
				Intent intent = new Intent(ArticlesActivity_Demo.this, ArticlesWebviewActivity.class);
				// The id is turned into a String because ArticlesWebviewActivity reads it back
				// with getStringExtra.
				intent.putExtra("article_id", bean.getArticle_id() + "");
				startActivity(intent);
			}
		});

		inintdata();
	}

	public void setANmation() {
		
	}

	public void inintdata() {
		String url = KidConfig.ARTICLES_INDEX;
		Map<String, String> map = new HashMap<String, String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		// Each call builds its request from the current cursor and count, and the response is
		// parsed into ArticleListBean and handed to getDataTag.
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(), ArticleListBean.class);
	}

	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object data, DataState state) {
			finishProgress();
			if (data instanceof ArticleListBean) {
				ArticleListBean bean = (ArticleListBean) data;
				if (bean.getArticles() != null) {
					if (bean.getArticles().size() > 0) {
						articles_list.setVisibility(View.VISIBLE);
						adapter.setList(bean.getArticles());
						// End check: with total_number 45, a response whose next_cursor is 45
						// hides the footer and blocks further loads. Otherwise cursor moves to
						// next_cursor, so the next load-more request starts there.
						if (bean.getNext_cursor() == bean.getTotal_number()) {
							isGoneBt = true;
							articles_list.stopLoadMore();
							articles_list.gonefoot();
						} else {
							cursor = bean.getNext_cursor();
						}
						// A 500 ms fade-in with a delay factor of 1, so each row starts one full
						// duration after the row before it.
						animation = new AlphaAnimation(0.0f, 1.0f);
						animation.setDuration(500);
						controller = new LayoutAnimationController(animation, 1);
						controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
						articles_list.setLayoutAnimation(controller);
						adapter.notifyDataSetChanged();
						articles_list.stopRefresh();
					} else {
						// An empty list hides the view and shows the no-data tip, while a null
						// list leaves the screen unchanged.
						showErrorTip("", "没有数据");
						articles_list.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			articles_list.stopRefresh();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	@Override
	public void onRefresh() {
		// Refresh steps cursor back by one page, so 40 becomes 20, and a cursor of 0 stays 0.
		if (cursor > 0) {
			cursor = cursor - count;
		} else {
			cursor = 0;
		}
		isGoneBt = false;
		inintdata();
	}

	@Override
	public void onLoadMore() {
		// After the last page, load-more only stops the loading indicators.
		if (!isGoneBt) {
			inintdata();
		} else {
			articles_list.stopLoadMore();
			articles_list.stopRefresh();
		}
	}
}
