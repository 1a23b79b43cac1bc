/*
 * Lets the user crop the image file named by the "Path" extra using a CutPicView. On the done
 * button it takes the view's round bitmap, writes it as a JPEG under external storage and finishes
 * with result code 101. The crop and its saved path come back through the static fields bitmap and
 * filePath, not through the result intent.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.marketcard.PersonalDataActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CutPicActivity extends Activity implements View.OnClickListener{

	private CutPicView mCutPicView;//自定义裁剪控件
	public static Bitmap bitmap;
	private String Path = "";//图片路径
	public static String filePath = "";//图片路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_pic);
		Path = getIntent().getStringExtra("Path");
		initView();
	}
	private void initView(){
		mCutPicView = (CutPicView) findViewById(R.id.cut_pic_view);
		// This local shadows the static bitmap field. A file that cannot be decoded gives null.
		Bitmap bitmap = BitmapFactory.decodeFile(Path);  
        mCutPicView.setBitmap(bitmap);  
		findViewById(R.id.btn_done).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_done:
				bitmap = mCutPicView.toRoundBitmap();
				// Must follow the assignment above, because getPath compresses the static bitmap.
				filePath = getPath();
				Intent intent = new Intent(this, PersonalDataActivity.class);
				// The result intent carries no extras.
				setResult(101, intent);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 保存图片，返回保存的文件路径
	 */
	public String getPath(){
		String dirFile = Environment.getExternalStorageDirectory().toString()
				+ "/hsh/bmpcache/";// 目标路径
		File dirfile = new File(dirFile);
		if(!dirfile.exists()){
			dirfile.mkdirs();
		}
		// A millisecond-timestamp name makes a new file on each save. If opening fails, "" is
		// returned while bitmap stays set.
		File originalFile = new File(dirFile, System.currentTimeMillis()+".jpg");
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(originalFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		// JPEG at quality 80; the stream is open here.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
		return originalFile.getAbsolutePath();
	}

}
