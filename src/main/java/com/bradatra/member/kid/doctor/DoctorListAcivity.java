/*
 * Lists doctors in a pull-to-refresh list and opens DoctorInfoActivity for the doctor that is
 * tapped. onCreate sets up a BitmapUtils that shows the default doctor icon while an image loads
 * and when it fails, then inint creates the adapter and tap handler and calls inintdata, which
 * requests GET_DOCTOR_LIST. When the parsed DoctorsListBean arrives, getDoctorListTag hands its
 * list to DotorListAdatapr and attaches the adapter. getView then binds each row from that same
 * list. Image loads tagged with TAG follow the activity's resume and pause.
 */
package com.bradatra.member.kid.doctor;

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
import com.bradatra.member.kid.beans.DoctorsListBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 专家首页列表
 */
public class DoctorListAcivity extends BaseScreen {

	private RefreshListView doctor_list;
	private DotorListAdatapr adapter;
	/**
	 * Shared by every row; its default images cover avatars that are still loading or that failed
	 * to load.
	 */
	private BitmapUtils bitmapUtil;
	private ArrayList<UserActorBean> doctorlist;
	private String TAG=DoctorListAcivity.class.getSimpleName();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTopTitle("专家",0,R.drawable.back_bg,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			},0,0, null,R.drawable.title_bg, false);
			setContent(R.layout.doctorlistacivity_xml);
			bitmapUtil = new BitmapUtils(this);
			bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_doctor_icon);
			bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_doctor_icon);
			inint();
		}
		
		
		public void inint(){
			 adapter = new DotorListAdatapr();
			 doctor_list = (RefreshListView)findViewById(R.id.doctor_list);
			 doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// getItem subtracts one from the position because position 0 is the list's
					// pull-down header; for example, tapping position 1 opens the first doctor.
					UserActorBean bean = (UserActorBean) adapter.getItem(arg2);
					Intent intent = new Intent(DoctorListAcivity.this,DoctorInfoActivity.class);
					// DoctorInfoActivity's onCreate reads both extras under these same keys.
					intent.putExtra("doctor_id", bean.getActor_id()+"");
					intent.putExtra("doctor_name", bean.getDisplay_name());
					startActivity(intent);
				}
			});
			 // The more button is hidden, since this screen makes only one request and has no
			 // paging.
			 doctor_list.setMoreButtoIsGon(true);
			 inintdata();
		}
		//专家列表适配器
		class DotorListAdatapr extends BaseAdapter{
			
			/**
			 * Null until the first response; getCount then reports 0, so no rows are drawn.
			 */
			private ArrayList<UserActorBean> list;
			
			public void setList(ArrayList<UserActorBean> list){
				this.list = list;
			}

			@Override
			public int getCount() {
				return list == null ? 0 : list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position - 1);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;	
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// holder is stored as the tag so later calls skip findViewById.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = RelativeLayout.inflate(mContext, R.layout.doctor_list_item, null);
				convertView.setTag(holder);
				holder.head=(ImageView) convertView.findViewById(R.id.iask_evetn_dochead);
				holder.doctor_name=(TextView) convertView.findViewById(R.id.doctor_name);
				holder.doctor_position=(TextView) convertView.findViewById(R.id.doctor_position);
				holder.doctor_info=(TextView) convertView.findViewById(R.id.doctor_info);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// List thumbnails use the small download URL. A row without avatar metadata is reset
			// to the default icon, which also clears any image left on a recycled row.
			if(list.get(position).getAvatar_file_meta()!= null){
				String url = list.get(position).getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				bitmapUtil.display(holder.head, url);
			}else{
				holder.head.setImageResource(R.drawable.defualt_doctor_icon);
			}
			holder.doctor_name.setText(list.get(position).getDisplay_name()+"");
			if(list.get(position).getProfile()!= null){
				holder.doctor_position.setText(list.get(position).getProfile().getTitle()+"");
				holder.doctor_info.setText(list.get(position).getProfile().getInstruction()+"");
			}else{
				holder.doctor_position.setText("");
				holder.doctor_info.setText("");
			}
			list.get(position).getDoctor_id();
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
				return convertView;
			}
			//缓存	
			class ViewHolder{
				ImageView head;
				TextView doctor_name,doctor_position,doctor_info;
			}
	     }
		
		
		
		
		//专家数据
		public void inintdata(){
			showProgress("正在加载中,请稍等...");
			String pageurl = KidConfig.GET_DOCTOR_LIST;
			HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);
			// The response is parsed into DoctorsListBean and delivered to getDoctorListTag.
			TaskManager.startHttpRequest(request,new getDoctorListTag(),DoctorsListBean.class);
		}
		
		
		class getDoctorListTag implements ITag{

			@Override
			public void refreshUI(Object t, DataState ds) {
				finishProgress();
				if(t instanceof DoctorsListBean){
					DoctorsListBean bean = (DoctorsListBean)t;
					// Each successful response replaces the adapter's list and attaches the
					// adapter again.
					adapter.setList(bean.getList());
					doctor_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				// On failure the adapter is never attached, so the list stays empty after the
				// progress closes.
				finishProgress();
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
				return false;
			}

			@Override
			public void refreshCancel() {
			}
			
		}
		
		@Override
		protected void onResume() {
			// Marks this screen as the active image consumer under TAG before the superclass
			// resumes.
			ImageLoader.getInstance().setCurrentActivity(TAG);
			super.onResume();
		}
		
		@Override
		protected void onPause() {
			ImageLoader.getInstance().pause(TAG);
			super.onPause();
		}
		
}
