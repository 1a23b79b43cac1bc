/*
 * Lists parenting articles in a pull-to-refresh XListView, 20 per request, and opens the tapped
 * article in ArticlesWebviewActivity by its id. inintdata sends cursor and count. getDataTag
 * appends each page to datalist, hands the full list to the adapter and advances cursor until
 * next_cursor reaches total_number. onRefresh clears datalist and restarts from cursor 0, and
 * onLoadMore requests again only while isGoneBt is false.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class ArticlesActivity extends BaseScreen implements XListView.IXListViewListener{
	private ArticlesAdapter adapter;
	private XListView articles_list;
	private int cursor = 0;
	private int count = 20;
	private ArrayList<ArticleBean> datalist= new ArrayList<ArticleBean>();
	/**
	 * Becomes true after the last page and stays so until onRefresh.
	 */
	private boolean isGoneBt = false;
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
	
	public void inint(){
		
		adapter=new ArticlesAdapter(this);
		articles_list=(XListView) findViewById(R.id.articles_list);
		articles_list.setPullLoadEnable(true);
		articles_list.setPullRefreshEnable(true);
		articles_list.setXListViewListener(this);
		articles_list.gonefoot(true);
		articles_list.setAdapter(adapter);
		articles_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
						ArticleBean bean=(ArticleBean) adapter.getItem(arg2);
						Intent intent=new Intent(ArticlesActivity.this, ArticlesWebviewActivity.class);
						intent.putExtra("article_id", bean.getArticle_id()+"");
						startActivity(intent);
					}
	    });
		
		inintdata();
	}
	
	public void inintdata(){
  		String url = KidConfig.ARTICLES_INDEX;
 		Map<String, String> map = new HashMap<String, String>();
 		map.put("cursor", String.valueOf(cursor));
 		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new getDataTag(),ArticleListBean.class);
 	}
	
	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ArticleListBean) {
				ArticleListBean bean = (ArticleListBean) t;
				// A null article list is ignored: the progress is finished, but the list, its
				// footer and the refresh are left as they were.
				if (bean.getArticles() != null) {
					if(bean.getArticles().size()>0){
						articles_list.setVisibility(View.VISIBLE);
						// The adapter ends up holding datalist, which is set two lines below, so
						// it shows every page loaded so far and not only this one.
						adapter.setList(bean.getArticles());
						for (ArticleBean obj : bean.getArticles()) {
							datalist.add(obj);
						}
						adapter.setList(datalist);

						// next_cursor equal to total_number means there are no more pages. With 50
						// articles the cursors run 20, 40, 50, and the third reply sets isGoneBt
						// and stops the footer.
						if (bean.getNext_cursor() == bean.getTotal_number()) {
							isGoneBt = true;
							articles_list.stopLoadMore();
							articles_list.gonefoot(false);
						} else {
							articles_list.gonefoot(true);
							cursor = bean.getNext_cursor();
						}

						adapter.notifyDataSetChanged();
						articles_list.stopRefresh();
					}else{
						// An empty reply hides the whole list and shows the no-data tip, even when
						// earlier pages were loaded.
						showErrorTip("", "没有数据");
						articles_list.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			// A failure only stops the pull-down refresh; cursor and datalist are kept, so the
			// next pull repeats the same request.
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
		datalist.clear();
		cursor=0;
		isGoneBt = false;
		inintdata();
	}

	@Override
	public void onLoadMore() {
		if(!isGoneBt){
			inintdata();
		}else{
			articles_list.stopLoadMore();
			articles_list.stopRefresh();
		}
	}
	
}
