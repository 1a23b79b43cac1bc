/*
 * Shows a diary list grouped by day, either for the current user or for another actor given in the
 * launching Intent, and lets the current user add a photo entry. The list is fetched in onResume
 * and on pull-to-refresh through Network with DiaryListTag, which replaces the adapter contents.
 * Adding an entry runs from the upload button through an image-source dialog, CameraHelp,
 * onActivityResult and putphoto, whose PutphotoTag then creates the diary entry with NewDiaryTag.
 * Tapping a day opens LookAngleImageActivity with that day's entries.
 */
package com.bradatra.member.kid.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.DiaryAdapter;
import com.bradatra.member.kid.beans.DiaryBean;
import com.bradatra.member.kid.beans.DiaryListBean;
import com.bradatra.member.kid.beans.DiaryListBeanDay;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.util.CameraHelp;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 成长记录
 */
public class AngleDiaryActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	public static final String TAG = AngleDiaryActivity.class.getSimpleName();

	/**
	 * onCreateDialog matches the literal 1 rather than this field, so the two must stay equal for
	 * the upload button to open the picker.
	 */
	public static int DIALOG_IMAGE_SELECT = 1;

	private RefreshListView mListView;

	private DiaryAdapter mAdapter;

	private ProgressDialog mProgressDialog;

	private DiaryListTag mTag;

	private String mImagePath;

	private CameraHelp mCameraHelp = new CameraHelp(this);

	private Button mBtnUpload;
	
	/**
	 * Updated from next_cursor after a list load that reports entries beyond it.
	 */
	private int cursor = 0;
	private int total_number = 0;
	
	/**
	 * True when no actor_id extra was passed; it hides the upload button and is forwarded to the
	 * image viewer.
	 */
	private boolean self;
	
	private int actor_id = 0;//0代表个人
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_angle_diary);

		// A missing extra reads as 0, so opening this screen without actor_id shows the user's own
		// diary.
		actor_id = getIntent().getIntExtra("actor_id", 0);
		if(actor_id == 0){
			self = true;
		}else{
			self = false;
		}
		
		initView();
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data));
		// Created here, before onResume sends the first list request; every later resume, such as
		// returning from the camera or the viewer, requests the list again.
		mTag = new DiaryListTag();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(actor_id == 0){
			Network.getInstance().requestSelfDiary(mTag);
		}else{
			Network.getInstance().requestUserDiary(mTag, actor_id);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		mBtnUpload = (Button) findViewById(R.id.btnUpLoad);
		mBtnUpload.setOnClickListener(this);
		if (!self) {
			mBtnUpload.setVisibility(View.GONE);
		}
		mListView = (RefreshListView) findViewById(R.id.listView);
		mAdapter = new DiaryAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setonRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnUpLoad:
			showDialog(DIALOG_IMAGE_SELECT);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			String[] items = new String[] { "拍照", "从相册中取" };
			dialog = new AlertDialog.Builder(this).setTitle("请选择获取图片的方式").setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						mCameraHelp.startCamera("/lmyr/photos/topic/", false);
					} else {
						mCameraHelp.startPhoto("/lmyr/photos/topic/");
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled pick, is ignored without a message.
		if (resultCode == RESULT_OK) {
			try {
				mImagePath = mCameraHelp.setPicture(requestCode, resultCode, data);
				Log.e("dev", "------------------path:" + mImagePath);
				File file = new File(mImagePath);
				putphoto(file);
			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				mImagePath = null;
			}

		}
	}

	public void putphoto(File file) {
		// This dialog replaces the one in mProgressDialog; the list and upload callbacks all
		// dismiss whatever dialog the field holds when they finish.
		mProgressDialog = ProgressDialog.show(this, null, "正在上传...");
		String pageurl = KidConfig.UPLOAD_PHOTO;
		HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl, file);
		TaskManager.startHttpRequest(request, new PutphotoTag(), FileMetas.class);
	}

	class PutphotoTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			mProgressDialog.dismiss();
			// Success needs a FileMetas with download URLs; its file id is then passed to
			// newDiary, so the entry is only created after the upload has finished.
			if (t instanceof FileMetas && ((FileMetas) t).getDownload_urls() != null) {
				FileMetas bean = (FileMetas) t;
				Network.getInstance().newDiary(1, 0, ((FileMetas) t).getFile_id(), new NewDiaryTag());
			} else {
				Toast.makeText(AngleDiaryActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError dpe) {
			mProgressDialog.dismiss();
			Toast.makeText(AngleDiaryActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}

	}

	public void onRefreshComplete() {
		mListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Same choice as onResume: actor 0 loads the own diary, any other id loads that actor's.
		if(actor_id == 0){
			Network.getInstance().requestSelfDiary(mTag);
		}else{
			Network.getInstance().requestUserDiary(mTag, actor_id);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表第一行是刷新头
		DiaryListBeanDay bean = (DiaryListBeanDay) mAdapter.getItem(position - 1);
		// A day with an empty list is ignored; otherwise its entries and the self flag go to the
		// viewer as extras.
		List<DiaryBean> diarys = bean.getList();
		if (diarys.size() > 0) {
			Intent intent = new Intent(this, LookAngleImageActivity.class);
			intent.putExtra("list", (Serializable)diarys);
			intent.putExtra("self",self);
			startActivity(intent);
		}
	}

	private class DiaryListTag implements ITag<DiaryListBean> {

		@Override
		public void refreshUI(DiaryListBean t, DataState ds) {
			mProgressDialog.dismiss();
			if (t != null) {
				List<DiaryListBeanDay> itmes = t.getList();
				// Each response replaces the adapter contents instead of appending, so a refresh
				// shows exactly the list just received.
				mAdapter.clean();
				mAdapter.addBeans(itmes);
				mAdapter.notifyDataSetChanged();
				// When the next cursor equals the total, e.g. 20 of 20, the load-more control is
				// hidden; with 10 of 20 the cursor becomes 10.
				if(t.getNext_cursor() == t.getTotal_number()){
					mListView.setMoreButtoIsGon(true);
				}else{
					cursor = t.getNext_cursor();
				}
			} else {
				Toast.makeText(AngleDiaryActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			}
			onRefreshComplete();
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(AngleDiaryActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			onRefreshComplete();
			return false;
		}
	}

	private class NewDiaryTag implements ITag<StatuResult> {

		@Override
		public void refreshUI(StatuResult t, DataState ds) {
			mProgressDialog.dismiss();
			// Creation counts as successful only when the result is 0 and desc is empty; a null
			// result or any description is shown as a failure.
			if (t != null && t.getResult() == 0  && TextUtils.isEmpty(t.getDesc())) {
				Toast.makeText(AngleDiaryActivity.this, "新建日记成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(AngleDiaryActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void refreshCancel() {

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(AngleDiaryActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			return true;
		}
	}
}
