/*
 * About screen whose rows each hand off to another app or screen; one onClick switches on the view
 * id. Rows open a web page, an email chooser, a direct phone call, or SetDeclare with either the
 * about page or the disclaimer. Another row opens a share dialog. Its SMS and email buttons build
 * the recommendation text (a string resource plus GlobalContext.DOWNLOAD_URI) in an AsyncTask and
 * start the matching intent in onPostExecute on the UI thread. Both the home button and the back
 * key open SettingActivity and close this screen. The dialog field lets the dialog's button
 * listeners hide or cancel it.
 */
package com.bradatra.member.kid.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.BaseScreen;

public class SetAboutUsActivity extends BaseScreen implements View.OnClickListener {

	/**
	 * Holds the share dialog shown most recently; each shareDialog call replaces it.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about_us);
		// Every clickable row is routed to the single onClick below.
		findViewsByID();
	}

	private void findViewsByID() {
		findViewById(R.id.two_email).setOnClickListener(this);
		findViewById(R.id.two_phone).setOnClickListener(this);
		findViewById(R.id.two_weibo).setOnClickListener(this);
		findViewById(R.id.two_declare).setOnClickListener(this);
		findViewById(R.id.submit_idear).setOnClickListener(this);
		findViewById(R.id.two_recommend).setOnClickListener(this);
		findViewById(R.id.set_aboutus_div).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Closes this screen and opens SettingActivity, as onBackPressed does in the opposite
		// order.
		case R.id.home:
			finish();
			go(SettingActivity.class);
			break;
		// 官方微博
		case R.id.two_weibo:
			// ACTION_VIEW with an http URI lets the system choose a browser or app to open the
			// page.
			Intent intent_weibo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.com/example_app"));
	        startActivity(intent_weibo);
			break;
		// 推荐给朋友
		case R.id.two_recommend:
			shareDialog(this);
			break;
		// 邮件
		case R.id.two_email:
			// One fixed recipient; the subject and body start empty.
			String[] receiver = { "feedback@mail.example" }; // 接收人的邮件地址
			String subject = ""; // 主题
			String res = ""; // 内容
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle email.
			email.setType("message/rfc822");
			email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			email.putExtra(android.content.Intent.EXTRA_TEXT, res);
			startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			break;
		// 电话
		case R.id.two_phone:
			 // ACTION_CALL dials at once instead of opening the dialer, which Android permits only
			 // with the CALL_PHONE permission.
			 Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-00000000"));
			 startActivity(intent_phone);
			break;
		// 关于我们
		case R.id.set_aboutus_div:
			Intent intentAbout=new Intent(this,SetDeclare.class);
			// SetDeclare picks its page from the "COMEFROM" extra.
			intentAbout.putExtra("COMEFROM", "setting_aboutus");
			startActivity(intentAbout);
			break;
		// 免责声明
		case R.id.two_declare:
			Intent intentDec=new Intent(this,SetDeclare.class);
			// SetDeclare reads only the COMEFROM extra, so with none set it falls to its
			// disclaimer branch.
			intentDec.putExtra("id", R.id.two_declare);
			startActivity(intentDec);
			break;
		default:
			break;
		}
	}

		//分享
	public void shareDialog(Context context) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.daily_tip_share_dialog, (ViewGroup) findViewById(R.id.share_dialog));
		// show() builds and displays the dialog, so the buttons below are wired while it is
		// already visible.
		dialog = new AlertDialog.Builder(this).setView(layout).show();
		Button smsForward = (Button) layout.findViewById(R.id.forward_sms);
		Button mailForward = (Button) layout.findViewById(R.id.forward_mail);
		Button mCancle = (Button) layout.findViewById(R.id.cancel);
		smsForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSMSForward();
				dialog.hide();
			}
		});
		mailForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMailForward2();
				dialog.hide();
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void doSMSForward() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Stays null if building the text throws; onPostExecute then starts nothing.
				String forwardmessage = null;
				try {
					// The text is recommend_content followed directly by the download URI, with no
					// separator.
					forwardmessage = getText(R.string.recommend_content) + GlobalContext.DOWNLOAD_URI;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return forwardmessage;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("sms:"));
					intent.putExtra("sms_body", result);
					go(intent);
				}
			}
		}.execute();
	}
	
	private void doMailForward2() {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String forwardmessage = null;
					try {
						// Uses recommend_content2, a different text from the SMS version.
						forwardmessage = getText(R.string.recommend_content2)+GlobalContext.DOWNLOAD_URI;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return forwardmessage;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						// The recipient list is a single empty string, so the user enters the
						// address.
						String[] receiver = { "" }; // 接收人的邮件地址
						String subject = ""; // 主题
						Intent email = new Intent(android.content.Intent.ACTION_SEND);
						email.setType("message/rfc822");
						email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
						email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						email.putExtra(android.content.Intent.EXTRA_TEXT, result);
						startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
					}
				}
			}.execute();
		
	}

	@Override
	public void onBackPressed() {
		// Opens SettingActivity before closing, the same as the home button.
		go(SettingActivity.class);
		finish();
	}
}
