/*
 * Store membership card screen. onCreate reads the store_id and from extras, builds the views in
 * inint and then calls getData, which posts store_id to STORE_INFO. getDataTag passes a bean with
 * no error to setData, which fills the views and sets gowhere. gowhere decides whether the main
 * button posts to ADD_CARD through addCard (result toasts come from addCardTag) or opens
 * CaptureActivity. inint must run before any response arrives, because setData uses go_ad,
 * bitmapUtil and card_bg.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.beans.StoreInfoJsonBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class CardInfoActivity extends BaseScreen {

	private RelativeLayout card_bg,store_goods_bg,store_coupon_bg;
	private TextView card_name;
	private TextView store_name;
	private TextView member_right;
	private TextView address;
	private TextView business_scope;
	private TextView phone;
	private Button go_ad;
	private BitmapUtils bitmapUtil;
	/**
	 * This stays false until store data arrives, so taps before then open the scanner.
	 */
	private boolean gowhere = false;
	private String store_id;
	/**
	 * Null until setData runs; the later string concatenation turns null into the text "null" in
	 * the extras.
	 */
	private String storename;
	/**
	 * The text "true" hides the main button.
	 */
	private String isGoneButton;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTopTitle("", 0, R.drawable.back_bg, new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			}, 0, 0, null, R.drawable.title_bg, false);
			store_id = getIntent().getStringExtra("store_id");
			isGoneButton = getIntent().getStringExtra("from");
			setContent(R.layout.cardinfoactivity_xml);
			inint();
			getData();
		}
		
		public void inint(){
			go_ad = (Button) findViewById(R.id.go_ad);
			// The intent must carry a from extra, because equals is called on it directly.
			if (isGoneButton.equals("true")) {
				go_ad.setVisibility(View.GONE);
			}
			go_ad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (gowhere) {
						addCard();
					}else {
						go(CaptureActivity.class, "isShow", false);
					}
				}
			});
			card_name = (TextView) findViewById(R.id.card_name);
			store_name = (TextView) findViewById(R.id.store_name);
			member_right = (TextView) findViewById(R.id.member_right);
			address = (TextView) findViewById(R.id.address);
			business_scope = (TextView) findViewById(R.id.business_scope);
			phone = (TextView) findViewById(R.id.phone);
			bitmapUtil = new BitmapUtils(this);
			// The same drawable serves as both placeholder and failure image for the card
			// background.
			bitmapUtil.configDefaultLoadingImage(R.drawable.test_bg);
			bitmapUtil.configDefaultLoadFailedImage(R.drawable.test_bg);
			card_bg = (RelativeLayout) findViewById(R.id.card_bg);
			
			store_goods_bg = (RelativeLayout) findViewById(R.id.store_goods_bg);
			store_goods_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent gowhereIntent = new Intent(CardInfoActivity.this, StoreCouponActivity.class);
					// FLAG_ACTIVITY_NEW_TASK starts the target activity in a new task rather than
					// the current one.
					gowhereIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gowhereIntent.putExtra("store_id", store_id+"");
					gowhereIntent.putExtra("store_name", storename+"");
					startActivity(gowhereIntent);
				}
			});
			
			store_coupon_bg = (RelativeLayout) findViewById(R.id.store_coupon_bg);
			store_coupon_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent gowhereIntent = new Intent(CardInfoActivity.this, StoreCouponActivity.class);
					gowhereIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gowhereIntent.putExtra("store_id", store_id+"");
					gowhereIntent.putExtra("store_name", storename+"");
					// Only the coupon area sends is_Store as false; the goods area leaves the
					// extra unset.
					gowhereIntent.putExtra("is_Store", false);
					startActivity(gowhereIntent);
				}
			});
		}
		
		public void setData(final StoreInfoJsonBean bean){
			storename = bean.getStore().getName();
			setTopNav(bean.getStore().getName());
			// need_receive sets both the button label and whether a tap adds the card or scans.
			gowhere = bean.getNeed_receive();
			if (bean.getNeed_receive()) {
				go_ad.setText("立即添加门店");
			}else {
				go_ad.setText("扫描二维码添加门店");
			}
			if (bean.getStore().getFile() != null) {
				// A store with no file shows the local drawable instead of a remote image.
				bitmapUtil.display(card_bg, bean.getStore().getFile().getFile_url());
			}else {
				card_bg.setBackgroundResource(R.drawable.test_bg);
			}
			card_name.setText(bean.getStore().getCard_name());
			// The store_name view shows the store address, while the address and phone views are
			// emptied.
			store_name.setText(bean.getStore().getAddress());
			member_right.setText(bean.getStore().getMember_right());
			address.setText("");
			business_scope.setText("经营范围:"+bean.getStore().getBusiness_scope());
			phone.setText("");
			findViewById(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null phone makes the tap do nothing.
					if (bean.getStore().getPhone() != null) {
						// ACTION_CALL dials at once without a confirmation screen and needs the
						// CALL_PHONE permission.
						Intent intent_phone = new Intent("android.intent.action.CALL",  
						Uri.parse("tel:"+bean.getStore().getPhone()));  
						startActivity(intent_phone); 
					}
				}
			});
		}
		
		public void addCard(){
			// The progress dialog is closed by the tag's refreshUI or refreshError when the
			// request finishes.
			showProgress("正在加载中,请稍等...");
			String pageurl=KidConfig.ADD_CARD;
			HttpParameters parameterss = new HttpParameters();
			parameterss.put("store_id",store_id);
			HttpBaseRequest request=Wxxr.getInstance().postBaseRequest(pageurl,parameterss,null);
			// The response is parsed into ResultBean and delivered to addCardTag.
			TaskManager.startHttpRequest(request,new addCardTag(),ResultBean.class);
			}
		
		
		public void getData(){
			showProgress("正在加载中,请稍等...");
			String pageurl=KidConfig.STORE_INFO;
			HttpParameters parameterss = new HttpParameters();
			parameterss.put("store_id",store_id);
			HttpBaseRequest request=Wxxr.getInstance().postBaseRequest(pageurl,parameterss,null);
			TaskManager.startHttpRequest(request,new getDataTag(),StoreInfoJsonBean.class);
			}
		
		class addCardTag implements ITag {

			@Override
			public void refreshUI(Object t, DataState ds) {
				finishProgress();
				if (t instanceof ResultBean) {
					ResultBean bean = (ResultBean)t;
					// A null error means the card was added; otherwise the server's desc text is
					// shown.
					if (bean.getError() == null) {
						Toast.makeText(mContext, "添加成功", Toast.LENGTH_LONG).show();
						
					}else {
						Toast.makeText(mContext, bean.getDesc(), Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				finishProgress();
				Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
				return false;
			}

			@Override
			public void refreshCancel() {
				
			}
				
		}
		
		class getDataTag implements ITag {

			@Override
			public void refreshUI(Object t, DataState ds) {
				finishProgress();
				// Any other result type, or a bean that carries an error, leaves the screen
				// unchanged except that progress is closed.
				if (t instanceof StoreInfoJsonBean) {
					StoreInfoJsonBean bean = (StoreInfoJsonBean)t;
					if (bean.getError() == null) {
						setData(bean);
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
