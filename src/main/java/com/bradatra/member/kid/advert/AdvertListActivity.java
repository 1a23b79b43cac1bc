/*
 * Lists activity ads and opens one when tapped. onCreate sets up the title bar and layout.
 * findViewID then wires the list and adapter, and inintdata posts a request with keys=activities,
 * asking for the reply as ActivitiesAdvertListBean. The getAdvertListTag callback dismisses the
 * progress shown by inintdata, gives the parsed ads to the adapter and attaches it to the list
 * view. A tap looks the ad up through the adapter and passes its URL to goAction.
 */
package com.bradatra.member.kid.advert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ActivitiesAdvertListBean;
import com.bradatra.member.kid.beans.AdvertBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class AdvertListActivity extends BaseScreen{
	
	private BitmapUtils bitmapUtil;
	private RefreshListView advert_list;
	private AdvertAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title's click listener just finishes this screen.
		setTopTitle("活动", 0, R.drawable.back_bg, new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg ,false);
		
		setContent(R.layout.advertlistactivity_xml);
		// Runs after setContent, so the lookup of R.id.advert_list happens once that layout is
		// set.
		findViewID();
	}
	
	public void findViewID() {
		
		bitmapUtil = new BitmapUtils(this);
		advert_list = (RefreshListView) findViewById(R.id.advert_list);
		advert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				AdvertBean bean = (AdvertBean)adapter.getItem(arg2);
				goAction(bean.getUrl());
			}
		});
		// The adapter is assigned before inintdata starts the request, so the callback and the
		// click listener always find it set.
		adapter = new AdvertAdapter();
		inintdata();
	}
	
	public void inintdata() {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_ADVERTLIST;
		Map<String, String> map = new HashMap<String, String>();
		map.put("keys", "activities");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map, "");
		TaskManager.startHttpRequest(request, new getAdvertListTag(), ActivitiesAdvertListBean.class);
	}
	
	class AdvertAdapter extends BaseAdapter{
		
		/**
		 * Null until the first successful response; getCount reports 0 meanwhile, so no row is
		 * drawn.
		 */
		private ArrayList<AdvertBean> list;
		
		public void setList(ArrayList<AdvertBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Reads index position minus one: position 1 gives the first ad, position 3 the third;
			// an empty list gives null.
			return getCount()!=0?list.get(position-1):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
	        if (convertView == null) {
	        	holderView = new HolderView();
	        	convertView = LayoutInflater.from(mContext).inflate(
						R.layout.advertadapter_item, null);
	        	holderView.advert_image = (ImageView) convertView.findViewById(R.id.advert_image);
	        	convertView.setTag(holderView);
	        } else {
	        	holderView = (HolderView) convertView.getTag();
	        }
	        
	        // Ads with no file meta skip image loading.
	        if (list.get(position).getFilemeta() != null) {
	        	String url = list.get(position).getFilemeta().getDownload_urls().getOrigin().getUrl();
            	bitmapUtil.display(holderView.advert_image, url);
            }
	        return convertView;
		}
		
		/**
		 * Caches the row's ImageView in the view tag, so recycled rows skip findViewById.
		 */
		class HolderView {
			ImageView advert_image;
		}
	}
	
	class getAdvertListTag implements ITag{

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			// Any other result type is ignored, though the progress has already been dismissed.
			if (t instanceof ActivitiesAdvertListBean) {
				ActivitiesAdvertListBean bean = (ActivitiesAdvertListBean) t;
				if (bean.getDiscovery_top_ad() != null) {
					adapter.setList(bean.getDiscovery_top_ad());
					advert_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					advert_list.setMoreButtoIsGon(true);
					hidErrorTip();
				} else {
					// Only a missing list lands here; an empty list takes the branch above and
					// shows zero rows with the success toast.
					showErrorTip("没有数据...", "");
				}
				
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Dismisses the progress and shows a failure toast.
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
		
	}
}
