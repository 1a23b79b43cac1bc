/*
 * Shows a single doctor's profile. onCreate reads the name and id from the launching intent, then
 * inint binds the image and text views and calls inintdata, which requests GET_DOCTOR_INFO
 * followed by the id. The getDoctorInfoTag callback receives the parsed DoctorInfoBean, stores its
 * doctor and passes it to setData, which fills the title bar, the avatar and the profile fields. A
 * toast appears on both success and failure. Image loads tagged with TAG follow the activity's
 * resume and pause.
 */
package com.bradatra.member.kid.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.DoctorInfoBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 专家详情
 */
public class DoctorInfoActivity extends BaseScreen {

	private TextView doctor_name,doctor_position,doctor_hospital,doctor_adrr,doctor_jianjie,doctor_zhuanye,doctor_gerenxinxi;
	private AsyncImageView doctor_head;
	/**
	 * Taken from the "doctor_id" extra and appended directly to the request URL.
	 */
	private String doctorid = "";
	private String TAG = DoctorInfoActivity.class.getSimpleName();
	private UserActorBean doctor;
	private String name;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			name = getIntent().getStringExtra("doctor_name");
			setTopTitle("",0,R.drawable.back_bg,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			},0,0, null,R.drawable.title_bg, false);
			// The content must be set before inint, because its findViewById calls look up views
			// in this layout.
			setContent(R.layout.doctorinfoactivity_xml);
			doctorid = getIntent().getStringExtra("doctor_id");
			inint();
		}
		
		
		public void inint(){
			doctor_head = (AsyncImageView)findViewById(R.id.doctor_head);
			doctor_name = (TextView)findViewById(R.id.doctor_name);
			doctor_position = (TextView)findViewById(R.id.doctor_position);
			doctor_hospital = (TextView)findViewById(R.id.doctor_hospital);
			doctor_adrr = (TextView)findViewById(R.id.doctor_adrr);
			doctor_jianjie = (TextView)findViewById(R.id.doctor_jianjie);
			doctor_zhuanye = (TextView)findViewById(R.id.doctor_zhuanye);
			doctor_gerenxinxi = (TextView)findViewById(R.id.doctor_gerenxinxi);
		   // Runs last, so every view field is bound before a response can reach setData.
		   inintdata();
		}
		
		
	public void setData(UserActorBean doctor){
		// The title bar starts empty in onCreate and gets the doctor's display name only once the
		// response arrives.
		setTopNav(doctor.getDisplay_name());
		if(doctor.getAvatar_file_meta() != null){
			String url = doctor.getAvatar_file_meta().getDownload_urls().getBig().getUrl();
			doctor_head.setUrl(TAG, url,ImageOptionsFactory.getSmallPortraitOptions(this));
		}
		doctor_name.setText(doctor.getDisplay_name());
		// Without a profile, only the name and avatar are set, and the six profile text views keep
		// their layout defaults.
		if(doctor.getProfile() != null){
			doctor_position.setText(doctor.getProfile().getTitle());
			doctor_hospital.setText(doctor.getProfile().getInstruction());
			doctor_adrr.setText(doctor.getProfile().getDepartment());
			doctor_jianjie.setText(doctor.getProfile().getIntro());
			doctor_zhuanye.setText(doctor.getProfile().getSpecialty());
			doctor_gerenxinxi.setText(doctor.getProfile().getIntroduction());
		}
	}
		
		
				public void inintdata(){
					showProgress("正在加载中,请稍等...");
					// Example: with doctorid "7" the URL is GET_DOCTOR_INFO followed directly by
					// "7", with no separator added here.
					String pageurl = KidConfig.GET_DOCTOR_INFO +doctorid;
					HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);
					TaskManager.startHttpRequest(request,new getDoctorInfoTag(),DoctorInfoBean.class);
				}
				
				
				class getDoctorInfoTag implements ITag{

					@Override
					public void refreshUI(Object t, DataState ds) {
						finishProgress();
						// instanceof is false for null, so a null result only closes the progress.
						if(t instanceof DoctorInfoBean){
							DoctorInfoBean bean = (DoctorInfoBean)t;
							doctor = bean.getDoctor();
							setData(doctor);
							Toast.makeText(mContext, "加载成功", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public boolean refreshError(DataParseError parseError) {
						// The progress opened in inintdata is closed on failure as well as on
						// success, and then a failure toast is shown.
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
					// The same TAG is passed to setUrl in setData, so these calls govern the
					// avatar load.
					ImageLoader.getInstance().setCurrentActivity(TAG);
					super.onResume();
				}
				
				@Override
				protected void onPause() {
					ImageLoader.getInstance().pause(TAG);
					super.onPause();
				}
				
				
			
}
