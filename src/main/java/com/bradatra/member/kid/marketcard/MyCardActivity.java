/*
 * Lists the store cards the user holds and opens CardInfoActivity for a tapped card. getData
 * fetches the list with a POST that has no parameters. It runs from inint on creation and again on
 * every onResume. getDataTag then replaces the adapter's list with the reply, and shows an
 * empty-data tip when the list is empty or missing. The adapter's getItem maps a click position to
 * list index position minus one, while getView binds each row position to the same index.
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
import com.bradatra.member.kid.beans.Card_idBean;
import com.bradatra.member.kid.beans.Card_idListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 我的门店卡
 * @ClassName:MyCardActivity
 */
public class MyCardActivity extends BaseScreen{
	
	private BitmapUtils bitmapUtil;
	
	private RefreshListView card_list;
	
	private CarLlistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("我的门店卡", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, 0, 0,null, R.drawable.title_bg,false);
		setContent(R.layout.mycardactivity_xml);
		inint();
	}
	
	public void inint(){
		this.findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				  go(NearbyCardActivity.class);
			}
		});
		// Used by getView to load card images, with test_bg shown both while loading and when
		// loading fails.
		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.test_bg); 
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.test_bg); 
		card_list=(RefreshListView) findViewById(R.id.card_list);
		card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The raw click position goes to getItem, which subtracts one, so position 1
				// yields the first card; on an empty list getItem returns null.
				Card_idBean bean=(Card_idBean) adapter.getItem(arg2);
				Intent intent=new Intent(MyCardActivity.this,CardInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     	// The card id is passed as a string extra named store_id, with from set to the
		     	// string false.
		     	intent.putExtra("store_id", bean.getCard_id()+"");
		     	intent.putExtra("from","false");
		     	startActivity(intent);
			}
		});
		// Created before the first getData so that refreshUI can call setList on it.
		adapter=new CarLlistAdapter();
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the screen resumes, which also follows onCreate on first
		// start.
		getData();
	}
	public void getData(){
		showProgress("正在加载中,请稍等...");
		String pageurl=KidConfig.GET_MYCARD;
		HttpParameters parameterss = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl, parameterss,null);
		TaskManager.startHttpRequest(request,new getDataTag(),Card_idListBean.class);
	}
	
	class getDataTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState state) {
			finishProgress();
			if (t instanceof Card_idListBean) {
				Card_idListBean bean = (Card_idListBean) t;
				// A null card list leaves the current adapter contents in place and only shows the
				// tip; an empty list clears the rows and also shows it.
				if(bean.getCard_ids()!=null){
					adapter.setList(bean.getCard_ids());
					card_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if(bean.getCard_ids().size()>0){
						hidErrorTip();
					}else{
					   showErrorTip("没有数据...", "");
					}
					// All cards come in one reply, so there is never a further page to fetch.
					card_list.setMoreButtoIsGon(true);
				}else{
					showErrorTip("没有数据...", "");
				}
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

	
	class CarLlistAdapter extends BaseAdapter {
		ArrayList<Card_idBean> list;

		public void setList(ArrayList<Card_idBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
			
		}

		@Override
		public Object getItem(int position) {
			// Example: getItem(1) returns list.get(0); an empty or unset list returns null instead
			// of indexing.
			return getCount() == 0 ? null : list.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = RelativeLayout.inflate(mContext,R.layout.mycarllist_item, null);
				holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
				holder.card_bg = (ImageView) convertView.findViewById(R.id.card_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.card_name.setText(list.get(position).getCard_name());
			// Without a file, the recycled image is cleared and test_bg is set as the background;
			// otherwise BitmapUtils loads file_url into the view.
			if(list.get(position).getFile()!=null){
				bitmapUtil.display(holder.card_bg,list.get(position).getFile().getFile_url());
			}else{
				holder.card_bg.setImageDrawable(null);
				holder.card_bg.setBackgroundResource(R.drawable.test_bg);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView card_bg;
			TextView card_id;
			TextView card_name;
		}
	}
}
