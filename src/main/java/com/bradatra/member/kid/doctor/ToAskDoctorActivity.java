/*
 * Lets the user write a question for a doctor, attach up to four photos from a picker, and post it
 * to one of three server endpoints. Sending with photos starts an upload chain: putphoto sends the
 * first pending image, putphotoTag moves the returned file id from photopath into nt_photopath and
 * uploads the next one, and once none are left it calls getTopiclist, which posts the text with
 * the comma-joined ids. postNewTopicTag handles the post reply. The title-bar back button and the
 * hardware back key both ask for confirmation while text or photos remain.
 */
package com.bradatra.member.kid.doctor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.widget.dialog.DialogCallBack;
import com.bradatra.member.kid.widget.dialog.DialogImpl;
import com.bradatra.member.views.SelectToolDataView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class ToAskDoctorActivity extends BaseScreen implements OnClickListener {

	private ArrayList<SoftReference<Bitmap>> mBitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	/**
	 * Index removed from photopath after each successful upload; at 0 the chain uses the list from
	 * the front, matching putphoto(photopath.get(0)).
	 */
	private int curupdateimg = 0;
	private SelectToolDataView selToolData;
	private EditText send_topic_text;
	/**
	 * Defaults to "", but getStringExtra can replace it with null, so getTopiclist checks for
	 * both.
	 */
	private String campaign_id = "";
	/**
	 * Locally picked images that have not been uploaded yet; the list shrinks as each upload
	 * succeeds, and the preview slots follow its order.
	 */
	private ArrayList<ImageBean> photopath = new ArrayList<ImageBean>();
	/**
	 * Beans holding only server file ids of uploaded photos, in upload order; getTopiclist joins
	 * them into the post.
	 */
	private ArrayList<ImageBean> nt_photopath = new ArrayList<ImageBean>();
	private String topic_id;
	private ImageView photo1, photo2, photo3, photo4;
	private DisplayImageOptions options;
	private LinearLayout seltool_imgs;
	private RelativeLayout seltool_imgs_div_1, seltool_imgs_div_2,
			seltool_imgs_div_3, seltool_imgs_div_4;
	/**
	 * Only whether this is null matters: any non-null value posts a follow-up to topic_id.
	 */
	private String again_ask;
	private DialogImpl dialog = new DialogImpl();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Title bar with a back button on the left and a send button on the right.
        super.setTopTitle("向医生提问", 0, R.drawable.back_bg,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unsent text or photos get a discard confirmation instead of closing
						// right away.
						if (send_topic_text.getText().toString().length() > 0 || photopath.size() > 0) {
							inintdialog();
						}else {
			 				finish();
						}
						
					}
				}, R.string.send_sina, 0, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With photos attached, the text is checked here before any upload starts,
						// so an empty question costs no uploads; without photos getTopiclist runs
						// the same check itself.
						if (photopath.size() > 0) {
							// Needs at least two characters after trimming, so "a" or "  a " is
							// rejected.
							if (send_topic_text.getText().toString().trim().length() > 1) {
								File file = new File(photopath.get(0).getPath());
								putphoto(file);
							} else {
								Toast.makeText(mContext, "请填写内容", Toast.LENGTH_LONG)
										.show();
							}

						} else {
							getTopiclist();
						}
					}
				}, R.drawable.title_bg,false);
		// Preview options: the placeholder drawable covers loading, empty and failed images, and
		// decoding uses RGB_565 at the exact view size to keep memory use low.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_lost_bg)
				.showImageForEmptyUri(R.drawable.load_lost_bg)
				.showImageOnFail(R.drawable.load_lost_bg)
				.showStubImage(R.drawable.load_lost_bg)
				.resetViewBeforeLoading(true)
		        .cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)// 设置图片可以包含EXIF信息
				.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
				.build();
		// Reads the extras that pick the post endpoint in getTopiclist.
		if (getIntent() != null) {
			campaign_id = getIntent().getStringExtra("campaign_id");
			topic_id = getIntent().getStringExtra("topic_id");
			again_ask = getIntent().getStringExtra("again_ask");
		}
		setContent(R.layout.toaskdoctoractivity_xml);
		inint();
	}

	public void inint() {
		send_topic_text = (EditText) findViewById(R.id.send_topic_text);
		send_topic_text.setOnClickListener(this);
		selToolData = (SelectToolDataView) findViewById(R.id.share_data_panle);
		seltool_imgs = (LinearLayout) findViewById(R.id.seltool_imgs);
		selToolData.setOwerActivity(ToAskDoctorActivity.this);
		selToolData.setCheckBoxGon();
		// Four matches the number of preview slots that setImage can fill.
		selToolData.setMax_photos(4);
		selToolData.setEditText(send_topic_text, seltool_imgs);
		selToolData.setKeyBoardState(true);

		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		photo4 = (ImageView) findViewById(R.id.photo4);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);
		findViewById(R.id.close4).setOnClickListener(this);
		seltool_imgs_div_1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		seltool_imgs_div_2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		seltool_imgs_div_3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);
		seltool_imgs_div_4 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_4);
	}

	private void getTopiclist() {
		String value = send_topic_text.getText().toString();
		// The length check uses the trimmed text, but the message sent is the untrimmed value.
		if (send_topic_text.getText().toString().trim().length() > 1) {
			showProgress("正在发送请稍等...");

			HttpParameters hp = new HttpParameters();
			String pageurl = null;
			// Endpoint precedence: a follow-up ask beats a campaign topic, which beats the general
			// ask-doctor URL.
			if (again_ask != null) {
				pageurl = KidConfig.POSTS_TOPIC + topic_id;
			} else if (campaign_id != null && !campaign_id.equals("")) {
				pageurl = KidConfig.PDRSIST_DOCTOR + campaign_id + "/topics"; // 按活动发布topic
			} else {
				pageurl = KidConfig.ASK_DOCTOR;
			}
			try {
				// The message is URL-encoded before it is put into the parameters; if encoding
				// throws, the raw text is sent.
				value = URLEncoder.encode(value, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuffer ids = new StringBuffer();
			// Joins file ids with commas, for example ids 11, 12 and 13 become "11,12,13"; with no
			// uploads file_ids is sent as an empty string.
			if (nt_photopath.size() > 1) {
				ids.append(nt_photopath.get(0).getFile_id());
				for (int i = 1; i < nt_photopath.size(); i++) {
					ids.append("," + nt_photopath.get(i).getFile_id());
				}
			} else if (nt_photopath.size() == 1) {
				ids.append(nt_photopath.get(0).getFile_id());
			}
			hp.put("file_ids", ids.toString());
			hp.put("message", value);
			// The server gets the anonymous flag as the string "1" or "0".
			if (selToolData.getCheckBoxIsCheck() == true) {
				hp.put("is_anonymous", 1 + "");
			} else {
				hp.put("is_anonymous", 0 + "");
			}
			HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
					pageurl, hp, null);
			// The reply is parsed as a TopicBean and handed to postNewTopicTag.
			TaskManager.startHttpRequest(request, new postNewTopicTag(request),
					TopicBean.class);
		} else {
			Toast.makeText(mContext, "请填写话题内容", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Callback for one photo upload; each success either starts the next upload or, when none
	 * remain, posts the topic.
	 */
	class putphotoTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState state) {
			if (t instanceof FileMetas) {
				FileMetas bean = (FileMetas) t;
				Log.e("alan", "---------------getDownload_url---path:"
						+ bean.getDownload_urls().getOrigin().getUrl());
				ImageBean ibean = new ImageBean();
				ibean.setFile_id(bean.getFile_id());
				Log.e("alan", "------------------photopath size:"
						+ photopath.size());
				Log.e("alan", "------------------curupdateimg:" + curupdateimg);
				// The uploaded entry is removed before the previews are redrawn, so only pending
				// photos stay visible.
				photopath.remove(curupdateimg);
				setImage();
				nt_photopath.add(ibean);
				// Uploads run one at a time: three photos mean three upload requests, then one
				// post request.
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
			// The chain stops here. Photos not yet uploaded stay in photopath and ids already
			// returned stay in nt_photopath, so pressing send again uploads only the rest.
			finishProgress();
			Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	/**
	 * Handles the post reply; it keeps the request it was created with.
	 */
	class postNewTopicTag implements ITag {
		HttpBaseRequest request;

		public postNewTopicTag(HttpBaseRequest request) {
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState state) {
			finishProgress();
			if (t instanceof TopicBean) {
				TopicBean bean = (TopicBean) t;
				// The post counts as successful only when the bean carries no error; otherwise the
				// server's description is shown.
				if (bean.getError() == null) {
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(mContext,"ask_doctor_topics");
					// Opens the success screen and finishes, so back does not return to the
					// filled-in form.
					go(AskSucceedActivity.class);
					finish();
				} else {
					Toast.makeText(mContext, "失败" + bean.getDesc(), Toast.LENGTH_LONG).show();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK adds a photo; a cancelled pick leaves the list as it was.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// The picker view turns the request code and intent into a local file path.
				String path = selToolData.setPicture(requestCode, resultCode, data);
				Log.e("alan", "------------------path:" + path);
				ImageBean imgbean = new ImageBean();
				imgbean.setPath(path);
				photopath.add(imgbean);
				selToolData.setPhotoList(photopath);
				Log.e("alan", "------------------photopath size:"
						+ photopath.size());
				setImage();
			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * Reads the file path of a content Uri from MediaStore. It returns "" when the query gives no
	 * cursor or no row.
	 */
	private String setImage(Uri mImageCaptureUri) {
		String path = "";
		ContentResolver cr = this.getContentResolver();
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			}
			cursor.close();
		}

		return path;
	}

	/**
	 * Shows one slot per pending photo, in list order, and hides the rest; with zero photos the
	 * whole strip is hidden, and sizes above four change nothing.
	 */
	public void setImage() {
		int size = photopath.size();
		if (size == 0) {
			seltool_imgs.setVisibility(View.GONE);
			seltool_imgs_div_1.setVisibility(View.GONE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			seltool_imgs_div_4.setVisibility(View.GONE);
		} else if (size == 1) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			seltool_imgs_div_4.setVisibility(View.GONE);
			String imageUri = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(imageUri, photo1, options);
		} else if (size == 2) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			seltool_imgs_div_4.setVisibility(View.GONE);
			String imageUri = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(imageUri, photo1, options);

			String imageUri2 = "file://" + photopath.get(1).getPath();
			ImageLoader.getInstance().displayImage(imageUri2, photo2, options);
            String mString="22";
            int mInt=Integer.parseInt(mString);
		} else if (size == 3) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.VISIBLE);
			seltool_imgs_div_4.setVisibility(View.GONE);
			String imageUri = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(imageUri, photo1, options);
			String imageUri2 = "file://" + photopath.get(1).getPath();
			ImageLoader.getInstance().displayImage(imageUri2, photo2, options);
			String imageUri3 = "file://" + photopath.get(2).getPath();
			ImageLoader.getInstance().displayImage(imageUri3, photo3, options);
		} else if (size == 4) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.VISIBLE);
			seltool_imgs_div_4.setVisibility(View.VISIBLE);
			String imageUri = "file://" + photopath.get(0).getPath();
			ImageLoader.getInstance().displayImage(imageUri, photo1, options);
			String imageUri2 = "file://" + photopath.get(1).getPath();
			ImageLoader.getInstance().displayImage(imageUri2, photo2, options);
			String imageUri3 = "file://" + photopath.get(2).getPath();
			ImageLoader.getInstance().displayImage(imageUri3, photo3, options);
			String imageUri4 = "file://" + photopath.get(3).getPath();
			ImageLoader.getInstance().displayImage(imageUri4, photo4, options);
		}
	}

	/**
	 * Shows the progress dialog and uploads one file; the reply is parsed as FileMetas for
	 * putphotoTag.
	 */
	public void putphoto(File file) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.UPLOAD_PHOTO;
		HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl, file);
		TaskManager.startHttpRequest(request, new putphotoTag(),
				FileMetas.class);
	}

	@Override
	public void onClick(View v) {
		// Close buttons remove by slot position; later photos shift down one place and setImage
		// redraws them into the lower slots.
		switch (v.getId()) {
		case R.id.send_topic_text:
			// Tapping the text field toggles the picker view's keyboard state.
			selToolData.setKeyBoardState(!selToolData.getKeyBoardState());
			break;
		case R.id.close1:
			seltool_imgs_div_1.setVisibility(View.GONE);
			photopath.remove(0);
			setImage();
			break;
		case R.id.close2:
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(1);
			setImage();
			break;
		case R.id.close3:
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(2);
			setImage();
			break;
		case R.id.close4:
			seltool_imgs_div_4.setVisibility(View.GONE);
			photopath.remove(3);
			setImage();
			break;
		}
	}
	/**
	 * Asks before discarding; the choice is passed on to doClick.
	 */
	public void inintdialog(){
		dialog.showDialog(this, "温馨提示", "丢弃所有内容并退出?", true,new DialogCallBack() {
			
			@Override
			public void onClick(int what) {
				doClick(what);
			}
		});
	}
	/**
	 * The negative button only dismisses the dialog; the positive button finishes the activity and
	 * drops the draft.
	 */
	protected void doClick(int what){
		switch (what) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismissProgress(null);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			finish();
			break;
		}
	}
	/**
	 * The back key follows the same rule as the title-bar back button and returns true, so the
	 * default back handling never runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK==keyCode){
			if (send_topic_text.getText().toString().length() > 0 || photopath.size() > 0) {
				inintdialog();
			}else {
 				finish();
			}
			return true;
		}
		// Other keys are passed to the superclass for default handling.
		return super.onKeyDown(keyCode, event);
	}
}
