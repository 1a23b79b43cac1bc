/*
 * Builds a settings screen that switches its controls between an anonymous layout and a logged-in
 * layout, and routes taps on its rows to other screens, mail, a phone call or an upgrade check.
 * findViewByIds must run before the login branch in onCreate, because it binds the push-settings
 * row that the branch shows or hides. Each time the screen resumes, getData fetches the user's
 * profile through TaskManager, and getDataTag turns its status code into the stage label. A list
 * of related apps starts with one built-in entry and opens an entry's link when tapped. Logging
 * out goes through a managed dialog that clears the token and restarts at registration.
 */
package com.bradatra.member.kid.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.AppManager;
import com.bradatra.member.base.service.DownloadAPK;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AppBean;
import com.bradatra.member.kid.beans.AppListBean;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.marketcard.ChangeStateActivity;
import com.bradatra.member.kid.prefs.IAskMyActionPre;
import com.bradatra.member.kid.prefs.UpdatePrefs;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.util.VersionUdgrateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class SettingActivity extends BaseScreen implements View.OnClickListener,AdapterView.OnItemClickListener 
{
	/**
	 * Request code constant; nothing in this class reads it.
	 */
	static final int GET_APP_OK = 10;
	/**
	 * Simple class name, sent as the "from" extra when opening RegActivity so that screen knows
	 * where the user came from.
	 */
	public static final String TAG = SettingActivity.class.getSimpleName();
	private BitmapUtils mBmpUtils;
	private ListView mOurList;
	private LayoutInflater layoutInflater;
	private OtherAppAdapter otheappadapter;
	private OurAppAdapter ourappadapter;
	private TextView otherapploading;
	private TextView ourapploading;
	private TextView now_state;
	private TextView set_newversion;
	private Button smsForward;
	private Button mailForward;
	/**
	 * Reads whether the session is anonymous when the screen is created, and clears the stored
	 * token on logout.
	 */
	private AccessTokenKeeper mTokenKeeper;
	private Button mBtnLoginRegist;
	private Button mBtnLogon;
	private TextView unregister;
	private TextView regist_function;
	private Button mCancle;
	private AlertDialog dialog;
	private VersionUdgrateUtil versionUdgrateUtil;
	/**
	 * Bound in findViewByIds, which must have run before onCreate changes this row's visibility.
	 */
	private RelativeLayout set_psuh_rl;
	
	/**
	 * Sets the title bar with a back icon that finishes the screen, then inflates the layout,
	 * binds the views and lists, and picks controls by login state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("设置", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.settingactivity_xml);
		findViewByIds();
		mBmpUtils = new BitmapUtils(this);
		layoutInflater = getLayoutInflater();
		ourappadapter = new OurAppAdapter();
		mOurList = (ListView) findViewById(R.id.set_our_app);
		mOurList.setAdapter(ourappadapter);
		mOurList.setOnItemClickListener(this);
		ListView listview1 = (ListView) findViewById(R.id.set_other_app);
		listview1.setAdapter(otheappadapter);
		otherapploading = (TextView) findViewById(R.id.other_apploading);
		findViewById(R.id.two_email).setOnClickListener(this);
		findViewById(R.id.two_phone).setOnClickListener(this);
		findViewById(R.id.set_aboutus_div).setOnClickListener(this);
		findViewById(R.id.setting_aboutus).setOnClickListener(this);
		mBtnLoginRegist = (Button) findViewById(R.id.btnLoginRegist);
		mBtnLoginRegist.setOnClickListener(this);
		mBtnLogon = (Button) findViewById(R.id.btnLogon);
		mBtnLogon.setOnClickListener(this);
		mTokenKeeper = new AccessTokenKeeper(this);
		boolean misAnonymous = mTokenKeeper.getmisAnonymous();
		// An anonymous user gets the login/register button, and the state switch, baby entry and
		// push settings are hidden; a logged-in user gets the logout button and push settings.
		if(misAnonymous)
		{
			mBtnLoginRegist.setVisibility(View.VISIBLE);
			mBtnLogon.setVisibility(View.GONE);
			findViewById(R.id.set_regdiv).setVisibility(View.GONE);
			findViewById(R.id.set_ibb).setVisibility(View.GONE);
			set_psuh_rl.setVisibility(View.GONE);
		}else{
			mBtnLoginRegist.setVisibility(View.GONE);
			mBtnLogon.setVisibility(View.VISIBLE);
			set_psuh_rl.setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * Refreshes the stage label every time the screen comes back to the front, so a state changed
	 * in ChangeStateActivity shows on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Builds a non-cancelable update prompt from the stored description; ignoring stores the
	 * current time as the home tip time, while updating now shows a toast and starts the
	 * DownloadAPK service.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.fordoctitle)
		.setMessage(UpdatePrefs.getDescribe(this)).setCancelable(false)
		.setPositiveButton(R.string.update_ignore,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						UpdatePrefs.setHomeTipTime(SettingActivity.this, System.currentTimeMillis());
						// 忽略
						dialog.cancel();
					}
				}).setNegativeButton(R.string.update_now,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 现在更新
								dialog.cancel();
								Toast.makeText(SettingActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
								startService(new Intent(SettingActivity.this, DownloadAPK.class));
							}
						}).show();
	}

	/**
	 * Wires the row click handlers and binds the label views; it must run before getData so that
	 * now_state is set when the response arrives.
	 */
	private void findViewByIds() {
		findViewById(R.id.set_regdiv).setOnClickListener(this);
		findViewById(R.id.my_addres).setOnClickListener(this);
		String lgname = IAskMyActionPre.getLogOn(this);
		// A non-empty stored logon name relabels the unregister row as user info; an empty name
		// leaves the layout's text.
		if(lgname.length()>0)
		{
			unregister = (TextView) findViewById(R.id.unregister);
			unregister.setText("用户信息");
		}
		set_newversion = (TextView) findViewById(R.id.set_newversion);
		// Shows the installed version with a "v" prefix.
		set_newversion.setText("v"+MobileUtils.getStringVersion());
		findViewById(R.id.set_ibb).setOnClickListener(this);
		findViewById(R.id.set_psuh_rl).setOnClickListener(this);
		set_psuh_rl = (RelativeLayout) findViewById(R.id.set_psuh_rl);
		findViewById(R.id.check_newversion).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckVersionUpgrade();
				}
		});

		
		unregister = (TextView) findViewById(R.id.unregister);
		now_state = (TextView) findViewById(R.id.now_state);
		// Starts a first profile fetch during onCreate; onResume starts another, so the request
		// runs twice when the screen opens.
		getData();
	}
	/**
	 * Dispatches clicks by view id; ids without a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_regdiv:// 切换状态
		{
			go(ChangeStateActivity.class);
		}
			break;
		case R.id.two_email:// 邮件
			String[] reciver = new String[]{"support@example.com"};
			String mSubject = "";
			String mText = "";
			// The message/rfc822 type limits the chooser to apps that handle mail; subject and
			// body are empty, so only the recipient is filled in.
			Intent email = new Intent(android.content.Intent.ACTION_SEND);  
			email.setType("message/rfc822");//设置邮件格式
			email.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);//设置收件人地址数组
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, mSubject);//设置主题
			email.putExtra(android.content.Intent.EXTRA_TEXT, mText);//设置文本正文
			startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			break;
		case R.id.two_phone:// 电话
			// ACTION_CALL places the call at once instead of opening the dialer.
			Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-00000000"));
			startActivity(intent_phone);
			break;
		case R.id.set_aboutus_div:// 关于我们
			Intent intentAbout = new Intent(this, SetDeclare.class);
			// Passes the clicked row's id so SetDeclare can tell which row opened it; the other
			// about-us entry sends a "COMEFROM" string instead.
			intentAbout.putExtra("id", R.id.set_aboutus_div);
			startActivity(intentAbout);
			break;
		case R.id.my_addres:
			go(MyAddressActivity.class);
			break;
		case R.id.set_ibb:
			// Closes this screen and opens the baby screen in its place.
			SettingActivity.this.finish();
			go(MybabyActivity.class);
			break;
		case R.id.set_psuh_rl:
			go(PushSettingActivity.class);
			break;
		case R.id.setting_aboutus:
		{
			Intent intent_AboutUs = new Intent(this,SetDeclare.class);
			intent_AboutUs.putExtra("COMEFROM", "setting_aboutus");
			startActivity(intent_AboutUs);
		}
			break;
		case R.id.btnLoginRegist:
			goRegActivity();
			break;
		case R.id.btnLogon:
			// Id 1 equals DIALOG_EXIT, so onCreateDialog builds the logout confirmation.
			showDialog(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens registration tagged with this screen's name and finishes this screen, so back does not
	 * return here.
	 */
	private void goRegActivity() {
		Intent intent = new Intent(this, RegActivity.class);
		intent.putExtra("from", TAG);
		startActivity(intent);
		finish();
	}
	/**
	 * Creates a new checker on every tap and starts the version check with the flag set to true.
	 */
	private void CheckVersionUpgrade(){
		versionUdgrateUtil = new VersionUdgrateUtil(SettingActivity.this,true);
		versionUdgrateUtil.checkVersionUdgrate();
	}

	/**
	 * The Activity caches managed dialogs, so the logout dialog is built once and reused on later
	 * showDialog calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id){
		case DIALOG_EXIT:
			Dialog exitDialog = new AlertDialog.Builder(this)
			.setMessage("退出登录后不会删除任何历史数据，下次登录后依然可以使用本账号。")
			.setPositiveButton("退出登录",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The token is cleared first, then every activity tracked by
							// AppManager is finished, and only then is registration opened as the
							// new entry point.
							mTokenKeeper.clearAccessToken(SettingActivity.this);
							AppManager.getAppManager().finishAllActivity();
							goRegActivity();
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							}).create();
			return exitDialog;
		}
		return super.onCreateDialog(id);
	}
	private static final int DIALOG_EXIT = 1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK relabels the unregister row; other results leave it
		// unchanged.
		if (requestCode == 100 && RESULT_OK == resultCode) {
			unregister = (TextView) findViewById(R.id.unregister);
			unregister.setText("用户信息");
		}
	}
	
	/**
	 * Backs the app list with one built-in entry that is always at position 0; fetched entries are
	 * appended after it.
	 */
	class OurAppAdapter extends BaseAdapter {
		List<AppBean> list = new ArrayList<AppBean>();
		
		public OurAppAdapter() {
			// 默认条目
			AppBean app = new AppBean();
			app.setName("新锐财经");
			app.setDescription("随时随地体验新锐财经");
			app.setFile_id(25);
			app.setImgurl("http://static.example/appicon.png");
			app.setUrl("http://itunes.apple.com/us/app/id548248143?l=zh&ls=1&mt=8&type=2");
			list.add(app);
		}
		/**
		 * Appends in the order given, skipping a null list; entries already present are not
		 * removed, so the same bean can be listed twice.
		 */
		public void addBean(List<AppBean> beans) {
			if(beans!=null){
			for (AppBean appBean : beans) {
				list.add(appBean);
			}
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are handled by position instead.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when nothing is recycled and keeps its child views in a holder
			// stored in the tag, so recycled rows skip the lookups.
			OurAppHolder holder = null;
			if (convertView == null){
				convertView = layoutInflater.inflate(R.layout.set_ourapp_item, null);
				holder = new OurAppHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.set_ourapp_img);
				holder.name = (TextView) convertView.findViewById(R.id.set_outapp_name);
				holder.desciption = (TextView) convertView.findViewById(R.id.set_outapp_descrip);
				convertView.setTag(holder);
			} else {
				holder = (OurAppHolder) convertView.getTag();
			}
			AppBean bean = (AppBean) getItem(position);
			mBmpUtils.display(holder.image, bean.getImgurl());
			holder.name.setText(bean.getName());
			holder.desciption.setText(bean.getDescription());
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any exception during lookup or launch lands in the empty catch, so a failed tap does
		// nothing.
		try {
			AppBean bean = (AppBean) ourappadapter.getItem(position);
			Intent intent= new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url = bean.getUrl();
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Always reports four rows, each with four image and caption slots.
	 */
	class OtherAppAdapter extends BaseAdapter {
		int mycount = 4;

		@Override
		public int getCount() {
			return mycount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OtherAppHolder holer;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.set_otherapp_item, null);
				holer = new OtherAppHolder();
				holer.image1 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img1);
				holer.name1 = (TextView) convertView.findViewById(R.id.set_otherapp_tip1);
				holer.image2 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img2);
				holer.name2 = (TextView) convertView.findViewById(R.id.set_otherapp_tip2);
				holer.image3 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img3);
				holer.name3 = (TextView) convertView.findViewById(R.id.set_otherapp_tip3);
				holer.image4 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img4);
				holer.name4 = (TextView) convertView.findViewById(R.id.set_otherapp_tip4);
				convertView.setTag(holer);
			} else {
				holer = (OtherAppHolder) convertView.getTag();
			}
			// Each row shows only its first slot; the other three are INVISIBLE, so they still
			// keep their space in the row.
			holer.image1.setVisibility(View.VISIBLE);
			holer.name1.setVisibility(View.VISIBLE);
			holer.image2.setVisibility(View.INVISIBLE);
			holer.name2.setVisibility(View.INVISIBLE);
			holer.image3.setVisibility(View.INVISIBLE);
			holer.name3.setVisibility(View.INVISIBLE);
			holer.image4.setVisibility(View.INVISIBLE);
			holer.name4.setVisibility(View.INVISIBLE);
			int i = position * 4;
			// With four rows, position 3 gets the bottom background and positions 0 to 2 get the
			// middle one.
			if (position == getCount() - 1) {
				convertView.setBackgroundResource(R.drawable.set_appitem_bot);
			} else {
				convertView.setBackgroundResource(R.drawable.set_appitem_mid);
			}
			return convertView;
		}
	}

	/**
	 * Sends a request with no parameters to the profile address; TaskManager parses the reply as
	 * GetUser_ScoreBean and delivers it to a new getDataTag, which ends the progress shown here.
	 */
	public void getData(){
		//显示loading
		showProgress("正在加载中,请稍等...");
		//获取请求接口的地址
		String pageurl = KidConfig.GET_MYSELF ;
		//设置访问网络的时参数
		HttpParameters parameterss = new HttpParameters();
		//维护HttpBaseRequest，网络设置和参数设置都在里面
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				parameterss, null);
		//开始访问
		TaskManager.startHttpRequest(request, new getDataTag(),GetUser_ScoreBean.class);
	}
	/**
	 * Receives the profile result and closes the progress indicator on success or error.
	 */
	class getDataTag implements ITag{
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			// A result of any other type only closes the progress indicator, and the label stays
			// as it was.
			if (t instanceof GetUser_ScoreBean) {
				GetUser_ScoreBean beans = (GetUser_ScoreBean) t;
				if(beans!=null){
					// Status 1 shows the pregnancy label, 3 shows "6岁+", and any other value, such
					// as 2, shows "0~6岁".
					if(beans.getActor_info().getStatus()==1){
						now_state.setText("孕期");
					}else if(beans.getActor_info().getStatus()==3){
						now_state.setText("6岁+");
					}else{
						now_state.setText("0~6岁");
					}
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			finishProgress();
			Toast.makeText(mContext,"加载失败",Toast.LENGTH_LONG).show();
			return false;
		}
		@Override
		public void refreshCancel() {
			
		}
		
	}
	/**
	 * Handles an app list result by appending its apps to the list adapter and refreshing the
	 * list; a null result changes nothing.
	 */
	private class AppListTag implements ITag<AppListBean> {

		@Override
		public void refreshUI(AppListBean t, DataState ds) {
			if(t!=null){
				List<AppBean> beans = t.getApps();
				ourappadapter.addBean(beans);
				ourappadapter.notifyDataSetChanged();
			}
		}

		@Override
		public boolean refreshError(DataParseError error) {
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}
	/**
	 * Caches the three child views of an app list row.
	 */
	class OurAppHolder {
		ImageView image;
		TextView name;
		TextView desciption;
	}

	/**
	 * Caches the four image and caption pairs of a grid row.
	 */
	class OtherAppHolder {
		AsyncImageView image1;
		TextView name1;
		AsyncImageView image2;
		TextView name2;
		AsyncImageView image3;
		TextView name3;
		AsyncImageView image4;
		TextView name4;
	}
}
