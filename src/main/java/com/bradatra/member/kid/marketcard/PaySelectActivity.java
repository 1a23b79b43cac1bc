/*
 * Pays the order named by the "order_id" extra through Alipay or WeChat Pay. Each button shows a
 * cancelable progress dialog and calls pay. On a background thread, pay GETs the payment info for
 * the order number and posts the response's "res" string to mHandler under the button's message
 * code. On the main thread, the handler dismisses the dialog. It then either runs Alipay's PayTask
 * on another thread, whose result returns as SDK_PAY_FLAG, or fills the shared PayReq and sends it
 * through the WeChat API. Both the title back button and the back key bring MyOrderActivity to the
 * front and finish.
 */
package com.bradatra.member.kid.marketcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends BaseScreen {

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * GET_PAY_INFO and GET_WX_PAY_INFO are passed to pay as its type and come back as msg.what,
	 * which routes the server's answer to the Alipay or WeChat path.
	 */
	private static final int GET_PAY_INFO = 3;

	private static final int GET_WX_PAY_INFO = 4;

	private static final int GET_PAY_INFO_FAIL = 5;

	/**
	 * Set by whichever pay button was pressed last; every handler branch after a server request
	 * dismisses it.
	 */
	ProgressDialog pd;
	/**
	 * Created during field initialization with no app id. registerApp is called later, in
	 * sendPayReq, with the id the server returns.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Created only by the WeChat button, before the request starts; genPayReq and sendPayReq both
	 * depend on it.
	 */
	PayReq req;

	private String orderNumber;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static PaySelectActivity paySelectActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paySelectActivity = this;
		orderNumber = getIntent().getStringExtra("order_id");
		setTopTitle("选择支付方式", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySelectActivity.this,
						MyOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);

		setContent(R.layout.activity_pay_select);

		findViewById(R.id.rl_alipay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog is indeterminate and cancelable, so the user can dismiss it
						// while the request runs.
						pd = ProgressDialog.show(PaySelectActivity.this, "",
								"正在获取支付信息...", true, true);
						pay(KidConfig.BASE_CARD_SERVER
								+ "/api/v1/alipay_make_payment_info/",
								GET_PAY_INFO);

					}
				});
		findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				req = new PayReq();
				pd = ProgressDialog.show(PaySelectActivity.this, "",
						"正在获取支付信息...", true, true);
				pay(KidConfig.BASE_CARD_SERVER
						+ "/api/v1/wxpay_make_payment_info/", GET_WX_PAY_INFO);

			}
		});
	}

	/**
	 * Android does not allow network calls on the main thread, so the GET runs on a new thread and
	 * reports back only through mHandler.
	 */
	public void pay(final String url, final int type) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				requestByHttpGet(url, type);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * PayTask.pay blocks until the Alipay flow finishes, so it runs off the main thread and its
	 * result string is posted as SDK_PAY_FLAG.
	 */
	private void excutePay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PaySelectActivity.this);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void requestByHttpGet(String url, int type) {
		// The order number is appended directly to the URL; if the extra was absent, Java string
		// concatenation adds the text "null".
		HttpGet httpGet = new HttpGet(url + orderNumber);
		HttpClient httpClient = new DefaultHttpClient();
		Log.d("payselect",
				"url = " + url + orderNumber);
		try {
			HttpResponse httpResp = httpClient.execute(httpGet);
			Log.i("payselect", "httpResp.getStatusLine().getStatusCode() = "
					+ httpResp.getStatusLine().getStatusCode());

			// Any status other than 200 posts GET_PAY_INFO_FAIL. So does any exception, including
			// a network error or a body without a "res" key.
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String result = EntityUtils.toString(httpResp.getEntity(),
						"UTF-8");
				Log.i("payselect", "HttpGet方式请求成功，返回数据如下：");
				Message msg = new Message();
				msg.what = type;
				JSONObject jsonObject = new JSONObject(result);
				// Only the "res" string is forwarded. For WeChat, it is itself a JSON object that
				// genPayReq parses.
				msg.obj = jsonObject.getString("res");
				Log.i("payselect", "" + jsonObject.getString("res"));
				mHandler.sendMessage(msg);

			} else {
				Log.i("payselect", "HttpGet方式请求失败");
				mHandler.sendEmptyMessage(GET_PAY_INFO_FAIL);
			}

		} catch (Exception e) {

			e.printStackTrace();
			mHandler.sendEmptyMessage(GET_PAY_INFO_FAIL);
		}
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread and can touch the UI and the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				Log.d("payselect",
						"resultStatus = " + resultStatus);

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaySelectActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PaySelectActivity.this,
							PaySuccessActivity.class);
					// On success the activity opens PaySuccessActivity and finishes.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {

						Toast.makeText(PaySelectActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PaySelectActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			case SDK_CHECK_FLAG:
				Toast.makeText(PaySelectActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case GET_PAY_INFO:
				pd.dismiss();
				excutePay((String) msg.obj);
				break;
			case GET_WX_PAY_INFO:
				pd.dismiss();
				// genPayReq must fill req before sendPayReq registers its appId and sends it. A
				// JSONException is only printed, so the request is still sent with whatever fields
				// were set.
				genPayReq((String) msg.obj);
				sendPayReq();
				break;
			case GET_PAY_INFO_FAIL:
				pd.dismiss();
				Toast.makeText(PaySelectActivity.this, "获取支付信息失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Matches the title back button: reorders MyOrderActivity to the front instead of starting
		// a new copy, then finishes.
		Intent intent = new Intent(this, MyOrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	private void genPayReq(String res) {
		try {
			JSONObject resObject = new JSONObject(res);
			req.appId = resObject.getString("appid");
			req.partnerId = resObject.getString("partnerid");
			req.prepayId = resObject.getString("prepayid");
			// The package value is fixed to "Sign=WXPay"; every other field comes from the server
			// response.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = resObject.getString("noncestr");
			req.timeStamp = resObject.getString("timestamp");
			req.sign = resObject.getString("sign");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void sendPayReq() {
		Log.d("payselect",
				"req = " + req.toString());
		// The app is registered under the server-supplied appId just before sending, since msgApi
		// was created without one.
		msgApi.registerApp(req.appId);
		msgApi.sendReq(req);
	}
}
