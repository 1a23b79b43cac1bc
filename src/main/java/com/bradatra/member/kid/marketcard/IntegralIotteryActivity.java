/*
 * Shows a paged list of lottery entries for the point type passed in the starting Intent, and
 * opens a web view for the tapped entry. onCreate wires three triggers to inint: the first load,
 * the list's more button and pull-to-refresh. inint requests one page at the current cursor, and
 * getDataTag then builds or extends the GameAdapter. It also moves the cursor to the server's
 * next_cursor, and hides the more button once next_cursor equals the total. The cursor field is
 * the only state carried between requests, so a refresh must zero it before calling inint.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.LotteryBean;
import com.bradatra.member.kid.beans.LotteryListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class IntegralIotteryActivity extends BaseScreen{
     
	
	private BitmapUtils bitmapUtil;
	
	private RefreshListView listview_game; 
	
	private GameAdapter adapter;
	
	private static AccessTokenKeeper mTokenKeeper;
	
	private String point_type_id;
	
	/**
	 * Paging offset sent as the cursor parameter, where 0 means the first page; each reply
	 * advances it to next_cursor unless that page was the last.
	 */
	private int cursor=0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTopTitle("积分游戏", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg,false);
		// Read once here; inint appends it to the list URL for every page request.
		point_type_id=getIntent().getStringExtra("point_type_id");
		setContent(R.layout.integralgame_activity_xml);
		listview_game=(RefreshListView)findViewById(R.id.listview_game);
		listview_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The tapped position is reduced by one before lookup, so list position 1 maps to
				// the adapter's first entry.
				LotteryBean bean= (LotteryBean) adapter.getItem(position-1);
				Intent intent = new Intent(mContext, CouponinfoWebView.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("lottery_id",bean.getLottery_id() );
				// Type 1 opens the web view with url_type 5; every other type, including 2, uses
				// url_type 6.
				if(bean.getLottery_type()==1){
					intent.putExtra("url_type",5);
				}else{
					intent.putExtra("url_type",6);
				}
				mContext.startActivity(intent);
			}
		});
		
		listview_game.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				inint();
			}
		});
		//设置下拉刷新回调
		listview_game.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh resets the cursor to 0, so the first page is fetched again.
				cursor=0;
			    inint();
			}
		});
		inint();
	}
	/**
	 * Sends one request for the page at the current cursor; the reply arrives asynchronously in
	 * getDataTag.refreshUI, which decides whether to replace or append.
	 */
	public void inint(){
		showProgress("正在加载中,请稍等...");
		String pageurl=KidConfig.LOTTERYLIST+point_type_id;
		HttpParameters parameterss = new HttpParameters();
		parameterss.put("cursor", String.valueOf(cursor));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, parameterss);
		TaskManager.startHttpRequest(request,new getDataTag(),LotteryListBean.class);
	}
	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState state) {
			finishProgress();
			if (t instanceof LotteryListBean) {
				LotteryListBean bean = (LotteryListBean) t;
				finishProgress();
				if (bean.getError() == null) {
					if (bean.getLottery().size() > 0) {
						hidErrorTip();
						listview_game.setVisibility(View.VISIBLE);
						// A first page builds a new adapter; a later page is appended to it.
						if (cursor == 0 || adapter == null) {
							adapter=new GameAdapter();
							adapter.setList(bean.getLottery());
						} else {
							// Append path, reached only when cursor is non-zero and an adapter
							// exists, which is a more-button load after a successful first page.
							adapter.list.addAll(bean.getLottery());
						}
						adapter.notifyDataSetChanged();
					} else {
						listview_game.setVisibility(View.GONE);
						showErrorTip("暂时没有内容哦", "");
					}
				} else {
					Toast.makeText(mContext, "加载失败," + bean.getDesc(),Toast.LENGTH_LONG).show();
				}
				// Example: with total_number 25, a reply with next_cursor 10 keeps the button and
				// sets cursor to 10; a later reply with next_cursor 25 hides it and leaves cursor
				// at 10.
				if(bean.getNext_cursor()==bean.getTotal_number()){
					listview_game.setMoreButtoIsGon(true);
				}else{
					listview_game.setMoreButtoIsGon(false);
					cursor=bean.getNext_cursor();
				}
				// The adapter is attached again after every reply, because the first-page branch
				// may have just replaced it.
				listview_game.setAdapter(adapter);
				// Both the pull-to-refresh and the fetch-more states end here, whatever the reply
				// held.
				listview_game.onRefreshComplete();
				listview_game.setFecthMoreOk();
			}
		}
		@Override
		public void refreshCancel() {
		}
		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	class GameAdapter extends BaseAdapter{
		ArrayList<LotteryBean> list;
		public void setList(ArrayList<LotteryBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			// Reports zero until setList has run, so an adapter without data renders no rows.
			return list == null ? 0 : list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext, R.layout.gameadapter_item, null);
				holder = new ViewHolder();
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are bound only for non-null entries; lottery types 1 and 2 each get their own
			// image, and all other types get the default icon.
			if(list.get(position)!=null){
				holder.textView1.setText(list.get(position).getName());
				if(list.get(position).getLottery_type()==1){
					holder.imageView1.setImageResource(R.drawable.scratch);
				}else if(list.get(position).getLottery_type()==2){
					holder.imageView1.setImageResource(R.drawable.turntable);
				}else{
					holder.imageView1.setImageResource(R.drawable.defualt_icon);
				}
			}
			return convertView;
		}
	}
	class ViewHolder {
		ImageView imageView1;
		TextView textView1;
	}
}
