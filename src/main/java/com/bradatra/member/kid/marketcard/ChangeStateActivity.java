/*
 * Lets the user pick one of three states and opens PersonalDataActivity with that choice. On
 * create and on every resume, getData requests the user's record from GET_MYSELF. getDataTag
 * stores the parsed GetUser_ScoreBean in the shared bean field and greys the label of the current
 * status. onClick attaches that bean, once it has loaded, and passes a STATE code of 1, 2 or 3.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ChangeStateActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * The three selectable labels; refreshUI recolours them after each load.
	 */
	private TextView yunqi,baby,children;
	/**
	 * The latest user record, null until the first successful response; onClick forwards it to the
	 * next screen.
	 */
	private GetUser_ScoreBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("更改状态", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null, 0);
		setContent(R.layout.activity_changestate);
		getData();
		initView();
	}

	private void initView() {

		yunqi = (TextView) findViewById(R.id.yunqi);
		yunqi.setOnClickListener(this);

		baby = (TextView) findViewById(R.id.baby);
		baby.setOnClickListener(this);

		children = (TextView) findViewById(R.id.children);
		children.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A fresh intent is built per click; before the response arrives it carries only STATE and
		// no bean.
		Intent toPersonalData = new Intent(mContext, PersonalDataActivity.class);
		if(bean!= null){
			toPersonalData.putExtra("GetUser_ScoreBean",bean);
		}
		// The STATE codes are yunqi 1, baby 2 and children 3, the same values refreshUI compares
		// against the loaded status.
		switch (v.getId()) {
			case R.id.yunqi:
				toPersonalData.putExtra("STATE",1);
				startActivity(toPersonalData);
				break;
			case R.id.baby:
				toPersonalData.putExtra("STATE",2);
				startActivity(toPersonalData);
				break;
			case R.id.children:
				toPersonalData.putExtra("STATE",3);
				startActivity(toPersonalData);
				break;
			default:
				break;
		}
	}

	public void getData() {
		// The request carries no parameters, and its result arrives in getDataTag on the UI
		// callbacks.
		showProgress("正在加载中,请稍等...");

		String pageurl = KidConfig.GET_MYSELF;
		HttpParameters parameterss = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				parameterss, (HttpParameters) null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				GetUser_ScoreBean.class);
	}
	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object arg0, DataState arg1) {
			finishProgress();
			if (arg0 instanceof GetUser_ScoreBean) {
				GetUser_ScoreBean beans = (GetUser_ScoreBean) arg0;
				bean = beans;
				if (bean != null) {
					// grey out the state the user is currently in
					if (bean.getActor_info().getStatus() == 1) {
						yunqi.setTextColor(Color.parseColor("#c1c0c0"));
						children.setTextColor(Color.parseColor("#707070"));
						baby.setTextColor(Color.parseColor("#707070"));
					} else if (bean.getActor_info().getStatus() == 3) {
						children.setTextColor(Color.parseColor("#c1c0c0"));
						yunqi.setTextColor(Color.parseColor("#707070"));
						baby.setTextColor(Color.parseColor("#707070"));
					}else{
						baby.setTextColor(Color.parseColor("#c1c0c0"));
						yunqi.setTextColor(Color.parseColor("#707070"));
						children.setTextColor(Color.parseColor("#707070"));
					}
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

	@Override
	protected void onResume() {
		super.onResume();
		// The status is fetched again each time the screen resumes, so the greyed label refreshes
		// after returning from PersonalDataActivity.
		getData();
	}
}
