/*
 * Pages full-screen through diary photos passed in the intent, and when the self extra is true
 * lets the current photo be deleted on the server or saved to shared storage. onCreate reads the
 * extras, builds the pager in code and adds it to the layout's container. SamplePagerAdapter loads
 * each page's original image and tags the page with its position. Save and delete act on the
 * pager's current item, and DeleteTag only reports the server's answer in a toast.
 */
package com.bradatra.member.kid.person;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.KidApp;
import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.DiaryBean;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.fittool.BaseActivity;
import com.bradatra.member.kid.image.ImageUtil;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.util.SysUtil;
import com.bradatra.member.views.HackyViewPager;
import com.bradatra.member.views.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class LookAngleImageActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = LookAngleImageActivity.class.getSimpleName();
	private ArrayList<DiaryBean> mImgList;
	private boolean mSelf;
	private HackyViewPager mViewPager;
	private SamplePagerAdapter mAdapter;
	private BitmapUtils mBitmapUtils;
	private LinearLayout mLayerImage;
	private List<Bitmap> mBmpList = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is read before initView, which uses mSelf to wire or hide the delete and save
		// buttons; a missing extra counts as true.
		mSelf = getIntent().getBooleanExtra("self", true);
		initView();
		mBitmapUtils = new BitmapUtils(this);
		mAdapter = new SamplePagerAdapter();
		// A missing list leaves mImgList null, and the adapter then reports zero pages.
		mImgList = (ArrayList<DiaryBean>) getIntent().getSerializableExtra("list");
		int item = getIntent().getIntExtra("position", 0);
		mViewPager = new HackyViewPager(this);
		// The adapter is set before setCurrentItem so that the requested start position can be
		// applied.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(item);
		// mLayerImage comes from initView, so initView has to run first.
		mLayerImage.addView(mViewPager);
	}

	private void initView() {
		setContentView(R.layout.layout_angle_image);
		findViewById(R.id.btnBack).setOnClickListener(this);
		if (mSelf) {

			findViewById(R.id.btnDelete).setOnClickListener(this);
			findViewById(R.id.btnSave).setOnClickListener(this);

		} else {

			findViewById(R.id.btnDelete).setVisibility(View.GONE);
			findViewById(R.id.btnSave).setVisibility(View.GONE);
		}
		 mLayerImage = (LinearLayout)findViewById(R.id.layerImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:

			finish();
			break;
		case R.id.btnDelete:

			// Only the server record is deleted; the pager and mImgList keep the page.
			long diary_id = mImgList.get(mViewPager.getCurrentItem()).getDiary_id();
			Network.getInstance().delDiary(diary_id, new DeleteTag());

			break;
		case R.id.btnSave:

			int posi = mViewPager.getCurrentItem();
			DiaryBean diary = mImgList.get(posi);
			// The photo the current page shows; null (not loaded yet) takes the save-failed branch.
			ImageView shown = (ImageView) mViewPager.findViewWithTag(posi);
			saveImageInSDCard(shown == null || shown.getDrawable() == null ? null : drawableToBitmap(shown.getDrawable()),
					diary.getFile_metas().get(0).getFile_name());
			break;
		default:
			break;
		}
	}

	/**
	 * A null bitmap gives a failure toast, and missing storage returns with no message. Otherwise
	 * the bitmap is written to DCIM/<app label>/<fileName> and the result is reported.
	 */
	private void saveImageInSDCard(Bitmap bmp, String fileName) {
		if (null == bmp) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
		} else {
			if (!SysUtil.hasStorage()) {
				return;
			}
			File rootSD = Environment.getExternalStorageDirectory();
			File labelDir = new File(rootSD.getAbsolutePath() + File.separator
					+ "DCIM" + File.separator	+ KidApp.getInstance().getResources().getString(KidApp.getInstance().getApplicationInfo().labelRes) + File.separator);
			if (!labelDir.exists()) {
				// mkdir creates only this last folder, so it depends on DCIM already existing.
				labelDir.mkdir();
			}
			String folder = labelDir.getAbsolutePath();
			String filePath = folder + File.separator + fileName;
			if (ImageUtil.saveImage(bmp, filePath)) {
				// The saved file is handed to the media scanner so gallery apps can see it (MediaStore
				// refuses a _data column from apps, and the MEDIA_MOUNTED broadcast is the system's).
				MediaScannerConnection.scanFile(this, new String[] { filePath }, new String[] { "image/jpeg" }, null);
				Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	private class DeleteTag implements ITag<StatuResult> {

		@Override
		public void refreshUI(StatuResult t, DataState ds) {

			// Success needs both result 0 and an empty desc. Any desc is shown as it stands, and a
			// null bean or an empty desc gets the generic failure text.
			if (t != null && t.getResult() == 0 && TextUtils.isEmpty(t.getDesc())) {
				Toast.makeText(LookAngleImageActivity.this, "删除日记照片成功", Toast.LENGTH_LONG).show();
			} else {
				if (t == null || TextUtils.isEmpty(t.getDesc())) {
					Toast.makeText(LookAngleImageActivity.this, "删除日记照片失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LookAngleImageActivity.this, t.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			Toast.makeText(LookAngleImageActivity.this, "删除日记照片失败", Toast.LENGTH_LONG).show();
			// Shows the generic failure whatever the error holds, then returns false.
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	/**
	 * The drawable has to be a BitmapDrawable for the cast to work, and the Bitmap returned is
	 * that drawable's own.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		return bm;
	}

    private class SamplePagerAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            return mImgList != null ? mImgList.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The save branch finds the page by this position tag; the Integer boxed here equals
            // the one boxed for findViewWithTag.
            photoView.setTag(position);
            // Each page uses the origin URL of the diary's first file meta, the same entry whose
            // file name the save branch uses.
            String url = mImgList.get(position).getFile_metas().get(0).getDownload_urls().getOrigin().getUrl();
            mBitmapUtils.display(photoView, url);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

    }
}
