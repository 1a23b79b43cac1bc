/*
 * Lets the user write a new topic for one group, with text and up to three photos picked through
 * SelectToolDataView, then uploads it. On send, photos are uploaded one at a time from the head of
 * photopath. Each upload result is handled by putphotoTag, which moves the returned file id into
 * nt_photopath and starts the next upload. When photopath is empty it calls getTopiclist, which
 * posts the message, the comma-joined file ids and the anonymity flag. Both back paths ask for
 * confirmation while there is text or a photo. Static helpers read EXIF rotation, rotate bitmaps
 * and compress images to external storage.
 */
package com.bradatra.member.kid.circle;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ImageBean;
import com.bradatra.member.kid.beans.TopicAndPostResultBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.widget.dialog.DialogCallBack;
import com.bradatra.member.kid.widget.dialog.DialogImpl;
import com.bradatra.member.views.SelectToolDataView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.bither.util.NativeUtil;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class NewTopicActivity extends BaseScreen implements OnClickListener {

	private EditText send_topic_text;
	/**
	 * Replaced in onCreate by the "group_id" intent extra, which becomes a segment of the topic
	 * URL.
	 */
	private String groupsid = "20"; // 接收宝宝圈id
	private LinearLayout seltool_imgs;
	private SelectToolDataView selToolData;
	private ArrayList<SoftReference<Bitmap>> mBitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	private RelativeLayout seltool_imgs_div_1;
	private RelativeLayout seltool_imgs_div_2;
	private RelativeLayout seltool_imgs_div_3;
	private ImageView photo1;
	private ImageView photo2;
	private ImageView photo3;
	/**
	 * Local photos still waiting to be uploaded, in display order: index 0, 1 and 2 feed photo1,
	 * photo2 and photo3. Uploading removes entries from the front.
	 */
	private ArrayList<ImageBean> photopath = new ArrayList<ImageBean>();
	/**
	 * Beans that carry only server file ids, added in upload order, so the posted ids follow the
	 * order the photos were picked.
	 */
	private ArrayList<ImageBean> nt_photopath = new ArrayList<ImageBean>();
	private DisplayImageOptions options;
	private DialogImpl dialog = new DialogImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The left button finishes at once when the text and the photo list are both empty, and
		// otherwise opens the discard dialog; onKeyDown applies the same rule to the back key.
		setTopTitle("发布新帖", 0, R.drawable.back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否输入内容
				if (!(send_topic_text.getText().toString().length() > 0) && !(photopath.size() > 0)) {
					finish();
				} else {
					inintdialog();
				}
			}
		}, R.string.send_sina, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Photos go first: putphoto starts the upload chain, and putphotoTag calls
				// getTopiclist once the last upload succeeds.
				if (photopath.size() > 0) {
					File file = new File(photopath.get(0).getPath());
					putphoto(file);
				} else {
					getTopiclist();
				}
			}
		}, R.drawable.title_bg, false);
		// Shared by every preview that setImage loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_lost_bg)
				// 设置图片正在下载时的显示
				.showImageForEmptyUri(R.drawable.load_lost_bg)
				// 图片下载地址为空时的显示
				.showImageOnFail(R.drawable.load_lost_bg)
				// 图片加载失败时的显示
				.showStubImage(R.drawable.load_lost_bg)
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存内存中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(300)) // 设置显示渐显的时间
				.build(); // 构建完成

		groupsid = getIntent().getStringExtra("group_id");
		setContent(R.layout.newtopicactivity_xml);
		send_topic_text = (EditText) findViewById(R.id.send_topic_text);
		selToolData = (SelectToolDataView) findViewById(R.id.share_data_panle);
		seltool_imgs = (LinearLayout) findViewById(R.id.seltool_imgs);

		// Gives the selection panel the activity, the edit text and the image row it works with.
		selToolData.setOwerActivity(this);
		selToolData.setEditText(send_topic_text, seltool_imgs);

		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);

		seltool_imgs_div_1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		seltool_imgs_div_2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		seltool_imgs_div_3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);
	}

	/**
	 * Builds the POST to GET_ALL_GROUPS + "/" + groupsid + "/topics". The trimmed-length check
	 * rejects whitespace-only text even when photos were already uploaded; that branch closes the
	 * progress shown by putphoto and shows a toast.
	 */
	private void getTopiclist() {
		String pageurl;
		String message = send_topic_text.getText().toString();
		if (send_topic_text.getText().toString().trim().length() > 0) {
			showProgress("正在发送请稍等...");
			pageurl = KidConfig.GET_ALL_GROUPS + "/" + groupsid + "/"
					+ "topics";
			HttpParameters bodyParams = new HttpParameters();

			try {
				// If encoding throws, the unencoded text is sent.
				message = URLEncoder.encode(message, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Joins ids with commas: with ids 11, 12 and 13 the value is "11,12,13", and with one
			// id it is just "11". When no photos were uploaded, "file_ids" is left out entirely.
			if (nt_photopath.size() > 0) {
				StringBuffer sb = new StringBuffer();
				if (nt_photopath.size() > 1) {
					sb.append(nt_photopath.get(0).getFile_id());
					for (int i = 1; i < nt_photopath.size(); i++) {
						sb.append(",").append(nt_photopath.get(i).getFile_id());
					}
				} else if (nt_photopath.size() == 1) {
					sb.append(nt_photopath.get(0).getFile_id());
				}
				bodyParams.put("file_ids", sb.toString());
			}
			bodyParams.put("message", message);
			// 匿名发帖参数
			if (selToolData.getCheckBoxIsCheck()) {
				bodyParams.put("is_anonymous", "1");
			} else {
				bodyParams.put("is_anonymous", "0");
			}

			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					pageurl, bodyParams, null);
			// The response is parsed as TopicAndPostResultBean and handed to postNewTopicTag.
			TaskManager.startHttpRequest(request, new postNewTopicTag(request),
					TopicAndPostResultBean.class);
		} else {
			finishProgress();
			Toast.makeText(mContext, "请填写话题内容", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick adds nothing.
		if (resultCode == RESULT_OK) {
			try {
				// setPicture turns the pick result into a local path. Any Throwable, including an
				// OutOfMemoryError, is caught here and reported as low memory.
				String path = selToolData.setPicture(requestCode, resultCode,
						data);
				Log.e("alan", "------------------path:" + path);

				ImageBean bean = new ImageBean();
				bean.setPath(path);
				// The path is added without a count check, and setImage lays out only sizes 0 to
				// 3.
				photopath.add(bean);
				selToolData.setPhotoList(photopath);
				setImage();

			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
			}

		}
	}

	public void setImage() {
		int size = photopath.size();
		String mString;

		if (size == 0) {
			seltool_imgs.setVisibility(View.GONE);
			seltool_imgs_div_1.setVisibility(View.GONE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);

		} else if (size == 1) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);

			mString = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(mString, photo1, options);
		} else if (size == 2) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			mString = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(mString, photo1, options);

			mString = "file://" + photopath.get(1).getPath();
			ImageLoader.getInstance().displayImage(mString, photo2, options);
			mString = "22";
			Integer.parseInt(mString);
		} else if (size == 3) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.VISIBLE);
			mString = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(mString, photo1, options);

			mString = "file://" + photopath.get(1).getPath();
			ImageLoader.getInstance().displayImage(mString, photo2, options);

			mString = "file://" + photopath.get(2).getPath();
			ImageLoader.getInstance().displayImage(mString, photo3, options);

		}
	}

	/**
	 * The progress shown here stays up across the whole upload chain until the post result or an
	 * error closes it.
	 */
	public void putphoto(File file) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.UPLOAD_PHOTO;
		HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl, file);
		TaskManager.startHttpRequest(request, new putphotoTag(),
				FileMetas.class);
	}

	/**
	 * With three photos A, B, C the flow is: upload A, store its id, upload B, store its id,
	 * upload C, store its id, then post with three ids. Because each upload starts only after the
	 * previous result, the ids stay in order.
	 */
	class putphotoTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof FileMetas) {
				FileMetas bean = (FileMetas) t;
				Log.e("alan", "---------------getDownload_url---path:"
						+ bean.getDownload_urls().getOrigin().getUrl());

				ImageBean ibean = new ImageBean();
				ibean.setFile_id(bean.getFile_id());

				// putphoto always sends get(0), so removing index 0 drops exactly the file that
				// just finished.
				photopath.remove(0);
				setImage();
				nt_photopath.add(ibean);

				// 依次上传剩余图片，全部上传后再发帖
				if (photopath.size() > 0) {
					File file = new File(photopath.get(0).getPath());
					putphoto(file);
				} else {
					getTopiclist();
				}

			}

		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}

	}

	class postNewTopicTag implements ITag {
		HttpBaseRequest request;

		public postNewTopicTag(HttpBaseRequest request) {
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			// Progress is closed first, whatever the outcome.
			finishProgress();
			if (t instanceof TopicAndPostResultBean) {
				TopicAndPostResultBean bean = (TopicAndPostResultBean) t;
				// A null error means success. RESULT_OK lets the caller react. finish() only
				// schedules closing, so the statistics events below still run.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					//话题次数统计
					MobclickAgent.onEvent(mContext, "topic_counts");
					setResult(RESULT_OK);
					finish();
					//区分发帖次数统计
					if(bean.getStats().getDay()==1){
						MobclickAgent.onEvent(mContext, "day_topic_counts");
					}else if(bean.getStats().getWeek()==1){
						MobclickAgent.onEvent(mContext, "week_topic_counts");
					}else if(bean.getStats().getMonth()==1){
						MobclickAgent.onEvent(mContext, "month_topic_counts");
					}
					
				} else {
					// The screen stays open with its text, and nt_photopath keeps the uploaded ids
					// for another try.
					Toast.makeText(mContext, "失败" + bean.getDesc(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}

	}

	@Override
	public void onClick(View v) {
		// Each close button removes its list index, and setImage then re-lays out the row. With
		// three photos, close1 removes index 0, and the former second photo moves into photo1.
		switch (v.getId()) {
			case R.id.close1:
				// 点击关闭触摸
				seltool_imgs_div_1.setVisibility(View.GONE);
				photopath.remove(0); 
				setImage();

				break;
			case R.id.close2:
				// 点击关闭触摸
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(1); 
			setImage();

			break;
			case R.id.close3:
				// 点击关闭触摸
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(2); 
			setImage();
			break;
			default:
				break;
		}
		
	}

	/**
	 * Asks whether to discard everything and leave; the button pressed is passed to doClick.
	 */
	public void inintdialog() {
		dialog.showDialog(NewTopicActivity.this, // 上下文
				"温馨提示", // 标题
				"丢弃所有内容并退出?", // 内容
				true, // 取消
				new DialogCallBack() {

					@Override
					public void onClick(int what) {
						doClick(what);

					}
				});
	}

	/**
	 * Cancel only dismisses the dialog and keeps the draft; confirm finishes without saving.
	 */
	protected void doClick(int what) {
		switch (what) {
		case DialogInterface.BUTTON_NEGATIVE:// 取消
			dialog.dismissProgress(null);
			break;

		case DialogInterface.BUTTON_POSITIVE:// 确定
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Back with text or photos present opens the discard dialog. The back event is consumed here,
	 * so the default back handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			//判断是否输入内容
			if (!(send_topic_text.getText().toString().length() > 0) && !(photopath.size() > 0)) {
				finish();
			} else {
				inintdialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
		/**
		 * Decodes the whole file at full size, then applies the EXIF rotation. For a file tagged
		 * ORIENTATION_ROTATE_90, degree is 90 and the returned bitmap has width and height
		 * swapped.
		 */
		public Bitmap decodeBitmap(String pathName) {
		File file = new File(pathName);
		Bitmap cameraBitmap = BitmapFactory.decodeFile(pathName);
		int degree = readPictureDegree(file.getAbsolutePath());
		return rotaingImageView(degree, cameraBitmap);
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the file cannot be opened, has no orientation tag, or has any orientation
		// other than the three rotations.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}

		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// postRotate turns about the origin; createBitmap then produces a new bitmap sized to the
		// rotated bounds, with filtering on.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns the DATA column path of the first row. Returns "" when the query gives no cursor or
	 * no row.
	 */
	private String setImage(Uri mImageCaptureUri) {
		String filePath = "";
		ContentResolver cr = this.getContentResolver();
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
			}
			cursor.close();
		}
		return filePath;
	}
	
	/**
	 * 在后台线程中压缩图片并保存到本地
	 * 
	 * @param path 本地的图片路径
	 * @return String 传入的原图片路径
	 */
	public String nativeCompressBitmap(final String path) {
		// Returns the input path right away, while the work continues on a new thread, so callers
		// cannot assume the output files exist yet. A missing target directory makes
		// FileOutputStream throw, and that IOException is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 通过文件路径获取bitmap信息
					String filename = path;
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution.
					opts.inSampleSize = 1;
					Bitmap bit = BitmapFactory.decodeFile(filename, opts);
					int quality = 50;
					// 要保存文件的路径
					String dirFile= Environment.getExternalStorageDirectory().toString()+"/hsh/bmpcache/";
					// 不知那个效果好就用那个
					File originalFile = new File(dirFile, "bitcompress.jpg");
					// Each call overwrites the fixed-name bitcompress.jpg with Bitmap.compress at
					// quality 50.
					final FileOutputStream fileOutputStream = new FileOutputStream(originalFile);
					bit.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);

					// The NativeUtil output gets a millisecond timestamp name, so calls made in
					// different milliseconds do not overwrite each other.
					File jpegTrueFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
					NativeUtil.compressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start() ;

		return path;
	}
}
