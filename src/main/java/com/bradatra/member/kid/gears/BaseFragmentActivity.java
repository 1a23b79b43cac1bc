/*
 * Base activity giving screens shared services: registration with the app's activity manager, a
 * progress dialog, a no-data tip panel, a network check, analytics hooks and goAction. goAction
 * turns an action string into an Intent for the matching screen. The dialog and progress fields
 * are shared by showProgress, dismissProgress and the "docol" branch of goAction, so
 * dismissProgress closes whichever dialog was stored last. Cancelling such a dialog finishes the
 * given activity unless it is HomeActivity.
 */
package com.bradatra.member.kid.gears;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.KidApp;
import com.bradatra.member.base.QLog;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.advert.AdverltWebView;
import com.bradatra.member.kid.circle.CircleTopicActivity;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.doctor.ActionsDoctorOnlineActivity;
import com.bradatra.member.kid.doctor.CampaignInfoWebView;
import com.bradatra.member.kid.doctor.DoctorInfoActivity;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.doctor.ToAskDoctorActivity;
import com.bradatra.member.kid.util.ActiveStateUtil;
import com.bradatra.member.kid.widget.dialog.DialogImpl;

public class BaseFragmentActivity extends FragmentActivity {
	public final String TAG = this.getClass().getSimpleName();
	public Context mContext;
	public ProgressDialog progress;
	public DialogImpl dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering the activity lets exitApp and exitAppToBackground reach it through AppExit.
		KidApp.getInstance().getAppManager().addActivity(this);
		// mContext holds the application context, not the activity, and is used to build Intents
		// and by subclasses for Toasts.
		mContext = this.getApplicationContext();
		dialog=new DialogImpl();
		
	}

	public void showProgress(Activity activity) {
		dialog = new DialogImpl();
		// 返回progress对象
		progress = dialog.showProgressDialog(this, "正在加载中...", new onChannelListener(activity));
	}

	public void dismissProgress() {
		// progress stays null until showProgress or the "docol" branch of goAction has run.
		dialog.dismissProgress(progress);
	}

	public void exitApp() {
		KidApp.getInstance().getAppManager().AppExit(this, false);
	}
	
	/**
	 * 提示无数据
	 * @param err
	 * @param tip
	 */
	protected void showErrorTip(String err, String tip){
		TextView tv1, tv2;
		// The current layout must contain errtip_div, tv_error_text and tv_error_text2, otherwise
		// findViewById returns null here.
		findViewById(R.id.errtip_div).setVisibility(View.VISIBLE);
		tv1 = (TextView)findViewById(R.id.tv_error_text);
		tv1.setText(err);
		tv2 = (TextView)findViewById(R.id.tv_error_text2);
		tv2.setText(tip);
	}
	
	/**
	 * 隐藏无数据提示
	 */
	protected void hidErrorTip(){
		findViewById(R.id.errtip_div).setVisibility(View.GONE);
	}
	public void exitAppToBackground() {
		KidApp.getInstance().getAppManager().AppExit(this, true);
	}

	/**
	 * 跳转 指令为空  null
	 * 
	 * @param paction
	 */
	public void goAction(String paction) {
		Intent intent = null;
		if (paction == null || TextUtils.isEmpty(paction))
			return;
		// Web links are passed whole to AdverltWebView.
		if (paction.startsWith("http:") || paction.startsWith("https:")) {
			intent = new Intent(mContext, AdverltWebView.class);
			intent.putExtra("INTENT_URL", paction + "");
		} else {
			String[] paramStrs = paction.split("\\//");
			String[] webParams = paramStrs[1].split("\\/");

			if (paction.contains("subject")) {
				intent = new Intent(mContext, TopicAndResultActivity.class);
				intent.putExtra("topic_id", webParams[2]);
				intent.putExtra("group_id", webParams[1]);
			} else if (paction.contains("group")) {
				intent = new Intent(mContext, CircleTopicActivity.class);
				intent.putExtra("group_id", webParams[1]);
			} else if (paction.contains("docask")) {
				intent = new Intent(mContext, ToAskDoctorActivity.class);
				intent.putExtra("campaign_id", webParams[1]);
			} else if (paction.contains("docspec")) {
				intent = new Intent(mContext, ProblemDetailsAcivity.class);
				intent.putExtra("doctor_topici_dd", webParams[1]);
			} else if (paction.contains("hotspec")) {
				intent = new Intent(mContext, TopicsSheetListActivity.class);
				intent.putExtra("catalog_id", webParams[1]);
			} else if (paction.contains("docintro")) {
				intent = new Intent(mContext, DoctorInfoActivity.class);
				intent.putExtra("doctor_id", webParams[1]);
			} else if (paction.contains("profession_topic")) {
				intent = new Intent(mContext, ProblemDetailsAcivity.class);
				intent.putExtra("doctor_topici_dd", webParams[2]);
			} else if (paction.contains("profession")) {
				// The third segment picks the target: 0 opens CampaignInfoWebView, 1 opens
				// ActionsDoctorOnlineActivity, and 2 opens the same screen with IS_GONE_BT false.
				// Any other value builds no intent, matching goActionsDoctorOnlineActivity.
				if (webParams[2].equals("0")) {
					intent = new Intent(mContext, CampaignInfoWebView.class);
					intent.putExtra("doctor_campaign_id", webParams[1]);
				} else if (webParams[2].equals("1")) {
					intent = new Intent(mContext, ActionsDoctorOnlineActivity.class);
					intent.putExtra("doctor_campaign_id", webParams[1]);
				} else if (webParams[2].equals("2")) {
					intent = new Intent(mContext, ActionsDoctorOnlineActivity.class);
					intent.putExtra("doctor_campaign_id", webParams[1]);
					intent.putExtra("IS_GONE_BT", false);
				}
			} else if (paction.contains("docol")) {
				// This branch builds no intent itself. It shows a wait dialog and hands the status
				// segment and the dialog to ActiveStateUtil.
				dialog=new DialogImpl();
				progress = dialog.showProgressDialog(this, "请稍等...", new onChannelListener(this));
				ActiveStateUtil.getInstance(this);
				ActiveStateUtil.gogoActionsDoctorOnlineByStatus(webParams[2], progress);
			}
		}
		// Actions that match no branch do nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 根据医生专家状态与专家主键跳转
	 * 
	 * @param status
	 * @param doctor_campaign_id
	 */
	public static void goActionsDoctorOnlineActivity(Context mContext, int status, String doctor_campaign_id) {
		Intent intent = null;
		if (status == 0) {
			intent = new Intent(mContext, CampaignInfoWebView.class);
			intent.putExtra("doctor_campaign_id", doctor_campaign_id);
		} else if (status == 1) {
			intent = new Intent(mContext, ActionsDoctorOnlineActivity.class);
			intent.putExtra("doctor_campaign_id", doctor_campaign_id);
		} else if (status == 2) {
			intent = new Intent(mContext, ActionsDoctorOnlineActivity.class);
			intent.putExtra("doctor_campaign_id", doctor_campaign_id);
			intent.putExtra("IS_GONE_BT", false);
		}
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * 判断是否连接网络
	 * 
	 * @return
	 */
	public static boolean isConnect() {
		boolean isConnect = false;
		try {
			// Any exception here is logged, and the method then reports no connection.
			ConnectivityManager connectivity = (ConnectivityManager) KidApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					isConnect = true;
				}
			}
		} catch (Exception e) {
			QLog.debug("error", e.toString());
		}
		return isConnect;
	}

	/**
	 * 对话框取消时关闭页面（首页除外）
	 */
	private class onChannelListener implements DialogInterface.OnCancelListener {
		Activity context;

		public onChannelListener(Activity context) {
			this.context = context;
		}

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			// HomeActivity is exempt, so cancelling a load on the home screen does not close it.
			if (!(context instanceof HomeActivity)) {
				context.finish();
			}
		}
	};

	@Override
	protected void onPause() {
		// Every subclass reports the same page name, and onPageEnd here pairs with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
