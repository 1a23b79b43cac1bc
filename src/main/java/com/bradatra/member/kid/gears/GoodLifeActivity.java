/*
 * Builds the member-centre screen, showing the user's nickname, score, level badge and avatar
 * fetched by a POST request to the card-score endpoint. onCreate sets the title and layout, then
 * inint wires up the views and the embedded fragment, then getData is called. Because onResume
 * also calls getData, a fresh launch sends the request twice, and each return to the screen
 * refreshes the data. getDataTag closes the progress indicator and passes a successful bean to
 * setData, or shows a toast with the error. onClick sends taps on profile, score, level, scan,
 * card and help to their screens.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ralreno.oncon.barcode.core.CaptureActivity;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.fragments.GoodlifeFragment;
import com.bradatra.member.kid.marketcard.CardIntroWebView;
import com.bradatra.member.kid.marketcard.CardPersonalInformationActivity;
import com.bradatra.member.kid.marketcard.MarketcardHelpAandIntro;
import com.bradatra.member.kid.marketcard.MyCardActivity;
import com.bradatra.member.views.IaskMenuBarView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 会员中心
 * 
 */

public class GoodLifeActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * Views filled by setData. sy_score and sy_level also open the intro page when tapped.
	 */
	private ImageView imghead, sy_level;
	private BitmapUtils mBmpUtils;
	private TextView yfl_score, sy_score, nickname, level;
	private IaskMenuBarView iask_menu_bar;
	private LinearLayout sorc_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("会员中心", 0, 0, null, 0, 0, null, R.drawable.title_bg, false);
		this.setContent(R.layout.goodlifeactivity_xml);
		inint();
		getData();
	}

	public void inint() {
		sorc_bg= (LinearLayout) findViewById(R.id.sorc_bg);
		// The same placeholder head image is shown while the avatar loads and when loading fails.
		mBmpUtils = new BitmapUtils(this);
		mBmpUtils.configDefaultLoadingImage(R.drawable.head_default_person_center);
		mBmpUtils.configDefaultLoadFailedImage(R.drawable.head_default_person_center);
		findViewById(R.id.yaojifen).setOnClickListener(this);
		findViewById(R.id.mycard).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.edite).setOnClickListener(this);
		imghead = (ImageView) findViewById(R.id.imghead);
		sy_level = (ImageView) findViewById(R.id.sy_level);
		yfl_score = (TextView) findViewById(R.id.yfl_score);
		sy_score = (TextView) findViewById(R.id.sy_score);
		sy_score.setOnClickListener(this);
		sy_level.setOnClickListener(this);
		level = (TextView) findViewById(R.id.level);
		nickname = (TextView) findViewById(R.id.nickname);
		iask_menu_bar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		iask_menu_bar.setSelectedID(R.id.bar_askdoctor);
		iask_menu_bar.setBaseScreen(this);
		// 积分卡、我的门店和快捷入口
		if (getSupportFragmentManager().findFragmentById(R.id.goodlife_fragment) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.goodlife_fragment, new GoodlifeFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	public void getData() {
		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.GET_CARD_SCORE;
		HttpParameters parameterss = new HttpParameters();
		// The request is sent with an empty parameter set.
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				GetUser_ScoreBean.class);
	}

	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState arg1) {
			// The progress indicator is closed before the type check, so even a result that is not
			// a score bean closes it.
			finishProgress();
			if (t instanceof GetUser_ScoreBean) {
				GetUser_ScoreBean bean = (GetUser_ScoreBean) t;
				// A null error means success. Otherwise the bean's desc is appended to the failure
				// toast.
				if (bean.getError() == null) {
					setData(bean);
				} else {
					Toast.makeText(mContext, "加载失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();

			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	public void setData(GetUser_ScoreBean bean) {
		nickname.setText(bean.getActor_info().getDisplay_name() + "");
		// A score of 0 hides the whole score block. Any other value shows it again, which matters
		// when a refresh changes the score.
		if(bean.getUser_score().getSy_score()==0){
			sorc_bg.setVisibility(View.GONE);
		}else{
			sorc_bg.setVisibility(View.VISIBLE);
		}
		sy_score.setText(bean.getUser_score().getSy_score() + "");
		level.setText("V" + bean.getUser_score().getLevel());
		// Only levels 1 to 3 set a badge background. Any other level leaves whatever background
		// was there, including one from an earlier load.
		if (bean.getUser_score().getLevel() == 1) {
			sy_level.setBackgroundResource(R.drawable.v1_bg);
		} else if (bean.getUser_score().getLevel() == 2) {
			sy_level.setBackgroundResource(R.drawable.v2_bg);
		} else if (bean.getUser_score().getLevel() == 3) {
			sy_level.setBackgroundResource(R.drawable.v3_bg);
		}
		// The avatar is loaded only when present, using the small download URL. Otherwise the head
		// view keeps its current image.
		if (bean.getActor_info().getAvatar() != null) {
			mBmpUtils.display(imghead, bean.getActor_info().getAvatar()
					.getDownload_urls().getSmal().getUrl());

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the score or the level opens the same intro page.
		case R.id.edite:// 编辑资料
			go(CardPersonalInformationActivity.class);
			break;
		case R.id.sy_score:// 说明
			go(CardIntroWebView.class);
			break;
		case R.id.sy_level:// 说明
			go(CardIntroWebView.class);
			break;
		case R.id.yaojifen:
			go(CaptureActivity.class);
			break;
		case R.id.mycard:
			go(MyCardActivity.class);
			break;
		case R.id.help:// 帮助
			Intent intent = new Intent(mContext,
					MarketcardHelpAandIntro.class);
			// Sends IS_GONE_BT as false to the help screen.
			intent.putExtra("IS_GONE_BT", false);
			startActivity(intent);
			break;

		}
	}
}
