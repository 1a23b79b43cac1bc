/*
 * Lists the user's delivery addresses, opens the edit screen for a tapped row, and lets a row's
 * check box make that address the default. getData requests up to 500 addresses from offset 0 on
 * create and again on every onResume, so edits made on other screens show on return. getDataTag
 * passes the reply to MyAddressAdapter.setlist, which rebuilds the isSelected map from each
 * address's default flag. getView reads that map to tick the check boxes. A check-box click calls
 * setDefaultData, and on success setDefaultDataTag updates isSelected and redraws the list, so the
 * adapter and both callbacks share this one map.
 */
package com.bradatra.member.kid.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ConsigneeBean;
import com.bradatra.member.kid.beans.ConsigneeListBean;
import com.bradatra.member.kid.beans.ResultBean;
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

import oauth.signpost.http.HttpParameters;

/**
 * 我的地址列表
 */
public class MyAddressActivity extends BaseScreen{
	private RefreshListView myaddress_listview;
	private MyAddressAdapter adapter;//适配器
	/**
	 * Keyed by adapter position; the value is true for the row shown as default. It stays null
	 * until the first successful load calls setlist.
	 */
	private Map<Integer, Boolean> isSelected;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("地址管理", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		},0, R.drawable.add__bt_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				go(AddAddressActivity.class);
			}
		}, R.drawable.title_bg, false);
		
		setContent(R.layout.myaddressactivity_xml);
		// inint must run after setContent, because it looks up the list view in the inflated
		// layout.
		inint();
	}
	/**
	 * 初始化方法
	 */
	public void inint(){
		adapter = new MyAddressAdapter(this);
		myaddress_listview=(RefreshListView) findViewById(R.id.myaddress_listview);
		// Passing true hides the "more" button, since all addresses arrive in one request.
		myaddress_listview.setMoreButtoIsGon(true);
		myaddress_listview.setAdapter(adapter);
		myaddress_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The adapter's getItem already subtracts 1 from the position, so the click
				// position is passed to it unchanged.
				ConsigneeBean bean=(ConsigneeBean) adapter.getItem(position);
				Intent intent=new Intent(MyAddressActivity.this, EditAddressActivity.class);
				intent.putExtra("ConsigneeBean", bean);//传一个bean过去
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		getData();
	}
	/**
	 * 获取数据
	 */
	public void getData(){
		showProgress("加载中请稍等...");
		String pageurl = KidConfig.GET_CONSIGNEE_LIST;
		
       
		
		HttpParameters parameterss=new HttpParameters();
		// A single request with cursor 0 and count 500 fetches the whole list, so this screen does
		// no paging.
		parameterss.put("cursor", "0");
		parameterss.put("count", "500");
		
		
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, parameterss);
		
		TaskManager.startHttpRequest(request, new getDataTag(),
					ConsigneeListBean.class);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Android calls onResume after onCreate as well, so the first display also issues a
		// request from here, in addition to the one from inint.
		getData();
	};
	/**
	 * 设置默认地址
	 */
	public void setDefaultData(String consignee_id,int position){
		showProgress("请稍等...");
		String pageurl = KidConfig.SETDEFAULT_CONSIGNEE;
		
		
		HttpParameters parameterss=new HttpParameters();
		parameterss.put("consignee_id", consignee_id);
		
		
		// The default is set by POSTing consignee_id alone. The row position stays in the tag,
		// which uses it to update isSelected when the reply arrives.
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,parameterss,null);
		
		TaskManager.startHttpRequest(request, new setDefaultDataTag(position),
					ResultBean.class);
	}
	class setDefaultDataTag implements ITag{
		/**
		 * Adapter position of the row whose check box was clicked; it is the isSelected key
		 * updated on success.
		 */
		private int position;
		public setDefaultDataTag(int position){
			this.position=position;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if(t instanceof ResultBean){
				ResultBean bean=(ResultBean) t;
				if(bean.getError()==null){
					
					Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG).show();
					// 设置此条为默认的
					Boolean cu = (boolean) isSelected.get(position);
					// The clicked row's state is inverted and every other row is cleared. With
					// {0:true, 1:false}, clicking row 1 gives {0:false, 1:true}, while clicking
					// row 0 gives {0:false, 1:false}.
					if(cu){
						cu = false;
					}else{
						cu = true;
					}
					 for (Integer p: isSelected.keySet()) {  
						 isSelected.put(p, false);  
					    }  
					isSelected.put(position, cu);
					adapter.notifyDataSetChanged();
					
				}else{
					// Redrawing on failure makes getView set the clicked check box back to the
					// state still held in isSelected.
					adapter.notifyDataSetChanged();
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}	
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}
	}
	
	class MyAddressAdapter extends BaseAdapter{
		private Context mContext;
	    private ArrayList<ConsigneeBean> list;


		public MyAddressAdapter(Context context){
			mContext = context;
		}
		public void setlist(ArrayList<ConsigneeBean> list) {
			this.list = list;
			// A new map is built on each load, so the selection state matches the is_default flags
			// of the latest reply.
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				isSelected.put(i, list.get(i).isIs_default());
			}
		}
		
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the element one before position, so position 1 yields the first address.
			return 	list.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				// A row view is inflated only when none is recycled, and its children are cached
				// in ViewHolder, so scrolling only rebinds text and listeners.
				convertView = RelativeLayout.inflate(mContext, R.layout.myaddressadapter_item, null);
				holder = new ViewHolder();
				holder.is_check=(CheckBox) convertView.findViewById(R.id.is_check);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.phone=(TextView) convertView.findViewById(R.id.phone);
				holder.adress=(TextView) convertView.findViewById(R.id.adress);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			holder.phone.setText(list.get(position).getPhone());
			holder.adress.setText(list.get(position).getArea()+" "+list.get(position).getAddress());
			// The bean is stored on the check box so the click listener reads the address the
			// recycled view is currently bound to.
			holder.is_check.setTag(list.get(position));
			
			holder.is_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConsigneeBean bean=(ConsigneeBean) v.getTag();
					setDefaultData(bean.getConsignee_id(),position);
				}
			});
			// Unboxing the map value requires setlist to have filled an entry for every position
			// this adapter shows.
			holder.is_check.setChecked(isSelected.get(position));
			return convertView;
		}
		class ViewHolder {
			CheckBox is_check;
			TextView name;
			TextView phone;
			TextView adress;
		}
	}
	
	class getDataTag implements ITag{

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();

			if (t instanceof ConsigneeListBean) {
				ConsigneeListBean bean=(ConsigneeListBean) t;
				if(bean.getError()==null){
					// Only a non-empty list replaces the adapter data; an empty one hides the list
					// and shows the no-data tip, leaving the earlier rows in the adapter.
					if(bean.getConsignee_list().size()>0){
						adapter.setlist(bean.getConsignee_list());
						myaddress_listview.setVisibility(View.VISIBLE);
						myaddress_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						hidErrorTip();
					}
					else{
						myaddress_listview.setVisibility(View.GONE);
						showErrorTip("没有数据","");
					}
					myaddress_listview.onRefreshComplete();
					myaddress_listview.setFecthMoreOk();
				}else{
					Toast.makeText(mContext, "失败,"+bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}	
	}
}
