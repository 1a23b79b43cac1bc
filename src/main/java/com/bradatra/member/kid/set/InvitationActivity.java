/*
 * Shows the detail of an invitation campaign with share buttons, a QR-code screen and a link to
 * the campaign list. onCreate builds the views and reads the optional "activity_id" extra, then
 * getData fetches the detail. getDetailTag fills the image, note and title and stores the share
 * picture URL and the invitation URL; onClick later hands the bean to the share helper and the URL
 * to the barcode screen. The detail block stays hidden until a reply without an error arrives.
 */
package com.bradatra.member.kid.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ralreno.oncon.barcode.core.CreateBarCodeActivity;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ActivityDetailBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.UmShareUtils;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 邀请送好礼详情
 */
public class InvitationActivity extends BaseScreen implements OnClickListener {
	private ImageView img;
	private TextView des, title;
	private TextView more_activity_button;
	private BitmapUtils bitmapUtil;
	/** 已开始的活动 */
	private RelativeLayout layout_has_activity;
	/** 微信 朋友圈分享 */
	private UmShareUtils mUmShare;
	private String share_pic_url = "";
	/**二维码内容*/
	private String erwei_codeString="";
	private ActivityDetailBean bean;
	private String activity_id = "";
	/**跳转来自*/
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("邀请有礼", 0, R.drawable.back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.activity_invitation);
		mUmShare = new UmShareUtils(this);
		bitmapUtil = new BitmapUtils(mContext);
		// The same placeholder image is used while loading and after a failed load.
		bitmapUtil.configDefaultLoadingImage(R.drawable.unlonding_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.unlonding_icon);
		// Null when the launching Intent passes no id.
		activity_id = getIntent().getStringExtra("activity_id");
		initView();
		getData();
	}

	private void getData() {
		showProgress("正在加载中,请稍等...");
		String pageurl;
		// With no id, the path ends in "/0" and the more-activities button stays visible; with
		// "12" it ends in "/12" and the button is hidden.
		if(activity_id == null){
			pageurl = KidConfig.ACTIVITY_DETAIL + "/" + 0;
		}else{
			pageurl = KidConfig.ACTIVITY_DETAIL + "/" + activity_id;
			// Relies on initView having already assigned more_activity_button, which is why
			// onCreate calls initView first.
			more_activity_button.setVisibility(View.GONE);
		}
		HttpBaseRequest request = Wxxr.getInstance()
				.getBaseRequest(pageurl);
		TaskManager.startHttpRequest(request, new getDetailTag(),
				ActivityDetailBean.class);
	}

	private void initView() {
		findViewById(R.id.erwei_code).setOnClickListener(this);
		findViewById(R.id.friend_circle).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		layout_has_activity = (RelativeLayout) findViewById(R.id.layout_has_activity);
		// Kept hidden until getDetailTag receives a reply without an error.
		layout_has_activity.setVisibility(View.GONE);
		img = (ImageView) findViewById(R.id.img);
		des = (TextView) findViewById(R.id.des);
		title = (TextView) findViewById(R.id.title);
		more_activity_button = (TextView) findViewById(R.id.more_activity_button);
		more_activity_button.setOnClickListener(this);
	}

	class getDetailTag implements ITag {

		@Override
		public void refreshUI(Object obj, DataState arg1) {
			if (obj instanceof ActivityDetailBean) {
				// Progress is dismissed only for ActivityDetailBean replies; other objects leave
				// it showing.
				finishProgress();
				// The bean is stored even when it carries an error, and the share buttons pass
				// this field as it stands.
				bean = (ActivityDetailBean) obj;
				if (bean.getError() == null) {
					layout_has_activity.setVisibility(View.VISIBLE);
					hidErrorTip();
					if (bean.getDetails_pic() != null) {
						bitmapUtil.display(img, bean.getDetails_pic().getUrl());
					}
					if (bean.getNote() != null) {
						des.setText(bean.getNote());
					}
					if(bean.getShare_pic() != null){
						share_pic_url = bean.getShare_pic().getUrl();
					}
					title.setText(bean.getTitle());
					// Feeds the QR-code button; before a reply arrives, the barcode screen
					// receives an empty string.
					erwei_codeString = bean.getInvitation_url();
				} else {
					layout_has_activity.setVisibility(View.GONE);
					// An error reply hides the detail block and shows a placeholder tip plus the
					// server's desc.
					showErrorTip("更多活动敬请期待！",
							"");
					Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_circle:
			// The share helper receives the bean as it stands; it stays null until a detail reply
			// has arrived.
			mUmShare.MyCircleShare(bean);
			break;
		case R.id.weixin:
			mUmShare.MyWeiXinShare(bean);
			break;
		case R.id.erwei_code:
			Intent intent = new Intent(InvitationActivity.this, CreateBarCodeActivity.class);
			// The barcode screen reads the invitation URL from the "barcode" extra.
			intent.putExtra("barcode", erwei_codeString);
			startActivity(intent);
			break;
		case R.id.more_activity_button:
			Intent intent2 = new Intent(InvitationActivity.this, InvitationListActivity.class);
			startActivity(intent2);
			break;
			
		default:
			break;
		}
	}
}
