/*
 * Collects one or more report reasons for an item in a group and posts them to the server. The
 * activity reads group_id, report_id and report_type from its intent, and each reason button
 * toggles its selected state together with its label in report_list. The confirm button sends the
 * labels through reportTopic, and reportTopicTag closes the screen when the server answers with
 * status 0.
 */
package com.bradatra.member.kid.circle;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ReportActivity extends BaseScreen implements OnClickListener {
	private Button report_rsgj;
	private Button report_mgxx;
	private Button report_eysr;
	private Button report_sq;
	private Button report_eygg;
	private Button report_qt;
	private Button report_delete;
	private String group_id;
	private String item_id;
	private String item_type;
	private String item_category;
	private RelativeLayout layout;
	/**
	 * Labels of the selected reason buttons in tap order; a label is added when its button becomes
	 * selected and removed when it is deselected.
	 */
	private ArrayList<String> report_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ias2_report);
		group_id = getIntent().getStringExtra("group_id");
		item_id = getIntent().getStringExtra("report_id");
		item_type = getIntent().getStringExtra("report_type");
		findViewById(R.id.report_sure).setOnClickListener(this);
		report_rsgj = (Button) findViewById(R.id.report_rsgj);
		report_rsgj.setOnClickListener(this);
		report_eysr = (Button) findViewById(R.id.report_eysr);
		report_eysr.setOnClickListener(this);
		report_mgxx = (Button) findViewById(R.id.report_mgxx);
		report_mgxx.setOnClickListener(this);
		report_sq = (Button) findViewById(R.id.report_sq);
		report_sq.setOnClickListener(this);
		report_eygg = (Button) findViewById(R.id.report_eygg);
		report_eygg.setOnClickListener(this);
		report_qt = (Button) findViewById(R.id.report_qt);
		report_qt.setOnClickListener(this);
		report_delete = (Button) findViewById(R.id.report_delete);
		report_delete.setOnClickListener(this);
		findViewById(R.id.iask_close).setOnClickListener(this);
		layout = (RelativeLayout) findViewById(R.id.layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_rsgj:
			// Each reason case flips the button's selected state and its label's presence in
			// report_list together, so the list always matches what is highlighted.
			if (report_rsgj.isSelected()) {
				report_rsgj.setSelected(false);
				report_list.remove(report_rsgj.getText().toString());
			} else {
				report_rsgj.setSelected(true);
				report_list.add(report_rsgj.getText().toString());
			}
			break;
		case R.id.report_mgxx:
			if (report_mgxx.isSelected()) {
				report_mgxx.setSelected(false);
				report_list.remove(report_mgxx.getText().toString());
			} else {
				report_mgxx.setSelected(true);
				report_list.add(report_mgxx.getText().toString());
			}
			break;
		case R.id.report_eysr:
			if (report_eysr.isSelected()) {
				report_eysr.setSelected(false);
				report_list.remove(report_eysr.getText().toString());
			} else {
				report_eysr.setSelected(true);
				report_list.add(report_eysr.getText().toString());
			}
			break;
		case R.id.report_sq:
			if (report_sq.isSelected()) {
				report_sq.setSelected(false);
				report_list.remove(report_sq.getText().toString());
			} else {
				report_sq.setSelected(true);
				report_list.add(report_sq.getText().toString());
			}
			break;
		case R.id.report_eygg:
			if (report_eygg.isSelected()) {
				report_eygg.setSelected(false);
				report_list.remove(report_eygg.getText().toString());
			} else {
				report_eygg.setSelected(true);
				report_list.add(report_eygg.getText().toString());
			}
			break;
		case R.id.report_qt:
			if (report_qt.isSelected()) {
				report_qt.setSelected(false);
				report_list.remove(report_qt.getText().toString());
			} else {
				report_qt.setSelected(true);
				report_list.add(report_qt.getText().toString());
			}
			break;
		case R.id.report_sure:
			// An empty selection sends nothing and only prompts the user to choose a reason.
			if (report_list.size() > 0) {
				reportTopic();
			} else {
				Toast.makeText(mContext, "请选择举报内容", Toast.LENGTH_SHORT).show();
			}

			break;
		// Close ends the screen without sending a report.
		case R.id.iask_close:
			finish();
			break;
		}
	}

	/**
	 * Joins the labels with commas: selecting "A" then "B" gives "A,B", and a single label is sent
	 * alone; onClick only calls this with at least one label.
	 */
	private void reportTopic() {
		StringBuffer sb = new StringBuffer();
		if (report_list.size() > 1) {
			sb.append(report_list.get(0));
			for (int i = 1; i < report_list.size(); i++) {
				sb.append(",").append(report_list.get(i));
			}
		} else if (report_list.size() == 1) {
			sb.append(report_list.get(0));
		}
		showProgress("正在发送请稍等...");
		// The report goes to the group's informs path under the GET_ALL_GROUPS base, with item id
		// and type taken from the intent extras.
		String pageurl = KidConfig.GET_ALL_GROUPS + "/" + group_id
				+ "/informs";
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("item_id", item_id);
		bodyParams.put("item_type", item_type);
		bodyParams.put("item_category", sb.toString());
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				pageurl, bodyParams , null);
		TaskManager.startHttpRequest(request, new reportTopicTag(),
				ResetPasswordBean.class);
	}

	class reportTopicTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				// Only status 0 closes the screen; otherwise the progress is closed and the
				// selection stays for another try.
				if (bean.getStatus() == 0) {
					Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// On error the screen stays open with its selection, so confirm can be pressed again.
			finishProgress();
			Toast.makeText(mContext, "举报失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}

	}
}
