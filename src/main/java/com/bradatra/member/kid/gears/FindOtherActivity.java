/*
 * Builds the "More" tab. The shared menu bar is marked on its find item, and each tile on the page
 * opens one feature screen through go. Only the customer-service tile checks islogon first.
 */
package com.bradatra.member.kid.gears;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bradatra.member.KidApp;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.advert.AdvertListActivity;
import com.bradatra.member.kid.chat.CommunicateAcivity;
import com.bradatra.member.kid.doctor.AskDoctorActivity;
import com.bradatra.member.kid.doctor.DoctorOnlineListActivity;
import com.bradatra.member.kid.fittool.FeedToolActivity;
import com.bradatra.member.kid.fittool.HeightWeightHeadActivity;
import com.bradatra.member.kid.messagebox.TheTopListActivity;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.set.InvitationActivity;
import com.bradatra.member.kid.set.SettingActivity;
import com.bradatra.member.views.IaskMenuBarView;

/**
 * 内容:更多
 */
public class FindOtherActivity extends BaseScreen implements View.OnClickListener{
	
	private IaskMenuBarView iaskMenuBarView;
	private KidApp mApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("更多",0,0, null, 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.findotheractivity_xml);
		mApplication = (KidApp)getApplication();
		init();
	}

	
	public void init() {
		iaskMenuBarView = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		// Marks menu_persfind as the selected menu item and gives the bar this screen.
		iaskMenuBarView.setSelectedID(R.id.menu_persfind);
		iaskMenuBarView.setBaseScreen(this);
		
		findViewById(R.id.preson).setOnClickListener(this);
		findViewById(R.id.ask_doctor).setOnClickListener(this);
		findViewById(R.id.zhuanjia_zuozhen).setOnClickListener(this);
		findViewById(R.id.shengao_tizhong).setOnClickListener(this);
		findViewById(R.id.weiyangjilu).setOnClickListener(this);
		findViewById(R.id.huodong).setOnClickListener(this);
		findViewById(R.id.set_regdiv).setOnClickListener(this);
		findViewById(R.id.yaoqing).setOnClickListener(this);
		findViewById(R.id.yuerhui).setOnClickListener(this);
		findViewById(R.id.kefu).setOnClickListener(this);
		findViewById(R.id.daren).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preson:
			go(PersonCenterActivity.class);
			break;
		case R.id.ask_doctor:
			go(AskDoctorActivity.class);
			break;
		case R.id.zhuanjia_zuozhen:
			go(DoctorOnlineListActivity.class);
			break;
		case R.id.shengao_tizhong:
			go(HeightWeightHeadActivity.class);
			break;
		case R.id.weiyangjilu:
			go(FeedToolActivity.class);
			break;
		case R.id.huodong:
			go(AdvertListActivity.class);
			break;

		case R.id.set_regdiv:
			go(SettingActivity.class);
			break;
		case R.id.yaoqing:
			go(InvitationActivity.class);
			break;
		case R.id.yuerhui:
			go(ArticlesActivity.class);
			break;
		case R.id.kefu:
			// Customer-service chat opens only when islogon returns true. Otherwise this handler
			// does nothing further.
			if (islogon()) {
				go(CommunicateAcivity.class);
			}
			break;
		case R.id.daren:
			go(TheTopListActivity.class);
			break;
		default:
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to HomeActivity and finishes this screen. The event still goes on to
		// super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(HomeActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
