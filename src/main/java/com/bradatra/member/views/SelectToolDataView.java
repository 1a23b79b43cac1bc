/*
 * Toolbar under a text input. One button opens or closes the soft keyboard through the owning
 * screen, the camera and album buttons start picture capture through a CameraHelp, and a checkbox
 * marks a post as anonymous. setOwerActivity and setEditText must be called before any button is
 * clicked, because onClick uses the screen, the helper and the input that they store. The screen
 * passes activity results to setPicture to get the file path, and hands its updated image list
 * back through setPhotoList, which onClick counts against the limit.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ImageBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.util.CameraHelp;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 输入框下的工具栏：收起/弹出键盘、拍照、从相册选图、匿名勾选。
 * 选到的图片由页面在 onActivityResult 里交给 setPicture 取得路径，再把图片列表交回 setPhotoList。
 */
public class SelectToolDataView extends FrameLayout implements View.OnClickListener {

	private static final String PHOTO_DIR = "/lmyr/photos/topic/";

	private BaseScreen mOwer;
	private CameraHelp mCameraHelp;
	private EditText mEditText;
	/** 页面上显示已选图片的那一栏 */
	private LinearLayout mImgsLayout;
	private Button mKeyboard;
	private CheckBox mAnonymous;
	private ArrayList<ImageBean> mPhotoList = new ArrayList<ImageBean>();
	/**
	 * The limit is checked in onClick and stays 3 unless setMax_photos changes it.
	 */
	private int max_photos = 3;
	/** 键盘是否弹出 */
	private boolean mKeyBoardState = false;

	public SelectToolDataView(Context context) {
		this(context, null);
	}

	public SelectToolDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.select_tooldata, this, true);
		mKeyboard = (Button) findViewById(R.id.seltool_keyboard);
		mAnonymous = (CheckBox) findViewById(R.id.seltool_anonymous);
		mKeyboard.setOnClickListener(this);
		findViewById(R.id.seltool_camera).setOnClickListener(this);
		findViewById(R.id.seltool_album).setOnClickListener(this);
		// Starts in the closed state, so the button first shows the label for opening the
		// keyboard.
		setKeyBoardState(false);
	}

	/**
	 * 拍照、选图由这个页面发起，结果回到它的 onActivityResult。
	 */
	public void setOwerActivity(BaseScreen ower) {
		mOwer = ower;
		mCameraHelp = new CameraHelp(ower);
	}

	/**
	 * @param editText 输入框，键盘按钮对它弹出、收起键盘
	 * @param imgsLayout 显示已选图片的一栏，有图片时显示
	 */
	public void setEditText(EditText editText, LinearLayout imgsLayout) {
		mEditText = editText;
		mImgsLayout = imgsLayout;
	}

	public void setPhotoList(ArrayList<ImageBean> photoList) {
		// Keeps the caller's list object itself, so images the screen adds to it later still count
		// against max_photos in onClick.
		mPhotoList = photoList;
		if (mImgsLayout != null) {
			mImgsLayout.setVisibility(photoList.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	public void setMax_photos(int max_photos) {
		this.max_photos = max_photos;
	}

	/**
	 * 拍照或选图的结果，返回图片文件路径。
	 */
	public String setPicture(int requestCode, int resultCode, Intent data) throws IOException {
		return mCameraHelp.setPicture(requestCode, resultCode, data);
	}

	/**
	 * 记下键盘是否弹出（键盘按钮随之显示“收起”或“键盘”）。
	 */
	public void setKeyBoardState(boolean show) {
		mKeyBoardState = show;
		mKeyboard.setText(show ? "收起" : "键盘");
	}

	public boolean getKeyBoardState() {
		return mKeyBoardState;
	}

	/**
	 * 是否勾选了匿名
	 */
	public boolean getCheckBoxIsCheck() {
		// A hidden checkbox counts as unchecked, even if it was ticked before it was hidden.
		return mAnonymous.getVisibility() == View.VISIBLE && mAnonymous.isChecked();
	}

	/**
	 * 不提供匿名选项
	 */
	public void setCheckBoxGon() {
		mAnonymous.setChecked(false);
		mAnonymous.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.seltool_keyboard) {
			if (mKeyBoardState) {
				mOwer.hideKeyBorad(mEditText);
			} else {
				mEditText.requestFocus();
				mOwer.showKeyBorad(mEditText);
			}
			// The state is flipped only after its old value has chosen between hiding and showing
			// the keyboard.
			setKeyBoardState(!mKeyBoardState);
		} else if (id == R.id.seltool_camera || id == R.id.seltool_album) {
			// Both picture sources stop at the limit. With max_photos 3 and three images in the
			// list, a toast is shown and nothing is started.
			if (mPhotoList.size() >= max_photos) {
				Toast.makeText(getContext(), "最多只能选" + max_photos + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			if (id == R.id.seltool_camera) {
				mCameraHelp.startCamera(PHOTO_DIR, false);
			} else {
				mCameraHelp.startPhoto(PHOTO_DIR);
			}
		}
	}
}
