/*
 * Binds chat messages to list rows, choosing one of four row layouts by whether the message
 * carries an image attachment and whether it was sent by the user. bindView uses the inherited
 * list, mInflater and mContext: it inflates a layout only when no recycled view is given, looks up
 * the row's child views, then fills in avatar, time and either text or picture. dealWithImage
 * handles picture rows, setting send-status visibility and building a loadable URL for sent
 * pictures. AnimateFirstDisplayListener keeps one static list of URIs shared by every adapter, so
 * each avatar URI fades in only on its first successful load.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.base.BaseListAdapter;
import com.bradatra.member.kid.adapters.base.ViewHolder;
import com.bradatra.member.kid.beans.ChatBean;
import com.bradatra.member.kid.beans.FileBean;
import com.bradatra.member.kid.chat.ImageBrowserActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.ImageLoadOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageChatAdapter extends BaseListAdapter<ChatBean> {

	/**
	 * Settings for chat pictures: one placeholder for loading, empty URI and failure, memory and
	 * disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade.
	 */
	private DisplayImageOptions options;
	/**
	 * ListView uses these values to pick a recycled row, so each must stay in the range 0 to
	 * getViewTypeCount() - 1.
	 */
	private final int TYPE_RECEIVER_TXT = 0;
	private final int TYPE_SEND_TXT = 1;
	private final int TYPE_SEND_IMAGE = 2;
	private final int TYPE_RECEIVER_IMAGE = 3;
	/**
	 * Used only for avatar loads, so only avatars get the extra first-display fade.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * 构造函数
	 * @param context - 上下文对象
	 * @param list - 数据集
	 */
	public MessageChatAdapter(Context context, ArrayList<ChatBean> list) {
		super(context, list);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_lost_bg)
				.showImageForEmptyUri(R.drawable.load_lost_bg)
				.showImageOnFail(R.drawable.load_lost_bg)
				.showStubImage(R.drawable.load_lost_bg)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * 获取 itemView类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Attachment type 1 selects an image kind and any other value a text kind; from_self picks
		// the sent or received variant. For example, from_self true with attachment type 1 gives 2
		// (TYPE_SEND_IMAGE).
		int type = 0;
		ChatBean msg = list.get(position);
		if (msg.getAttachment_type() == 1) {// 0 代表没有附件，为文本，1代表有图片附件
											// (如果需求有区别就重新定义type)
			type = msg.isFrom_self() ? TYPE_SEND_IMAGE : TYPE_RECEIVER_IMAGE;
		} else {
			type = msg.isFrom_self() ? TYPE_SEND_TXT : TYPE_RECEIVER_TXT;
		}
		return type;
	}

	/**
	 * 获取itemView类型数
	 */
	@Override
	public int getViewTypeCount() {
		// ListView requires this to be at least the number of distinct values getItemViewType
		// returns, which is four here.
		return 8;
	}

	/**
	 * 新建itemView View创建方法
	 * @return - View
	 */
	private View createViewByType(ChatBean message, int position) {
		// The layout is inflated with no parent, and the nested test agrees with getItemViewType:
		// attachment type 1 gives an image layout (received or sent), anything else a text layout.
		return message.getAttachment_type() == 1 ? getItemViewType(position) == TYPE_RECEIVER_IMAGE ? mInflater
				.inflate(R.layout.item_chat_received_image, null)
				: mInflater.inflate(R.layout.item_chat_sent_image, null)
				: getItemViewType(position) == TYPE_RECEIVER_TXT ? mInflater
						.inflate(R.layout.item_chat_received_message, null)
						: mInflater.inflate(R.layout.item_chat_sent_message,
								null);
	}

	/**
	 * 填充view 数值
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final ChatBean item = list.get(position);
		// A recycled convertView comes from a row with the same view type, so its layout already
		// matches this message.
		if (convertView == null) {
			convertView = createViewByType(item, position);
		}
		ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);	//头像
		ImageView iv_fail_resend = ViewHolder.get(
				convertView, R.id.iv_fail_resend);
		TextView tv_send_status = ViewHolder.get(convertView,
				R.id.tv_send_status);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
		ImageView iv_picture = ViewHolder.get(convertView, R.id.iv_picture);
		ProgressBar progress_load = ViewHolder.get(convertView,
				R.id.progress_load);

		// The avatar is set only when a sender is present; a sender with no avatar gets the
		// default icon.
		if (item.getFrom_actor() != null) {
			// 头像显示
			if (item.getFrom_actor().getAvatar() != null) {
				String url = item.getFrom_actor().getAvatar().getFile_url();// 延迟加载
				ImageLoader.getInstance().displayImage(url, iv_avatar,
						ImageLoadOptions.getOptions(), animateFirstListener);
			} else {
				iv_avatar.setImageResource(R.drawable.defualt_icon);
			}
		}
		// 时间显示
		tv_time.setText(DateUtil.gettopicDate(item.getCreated_time()));
		// Only sent text rows toggle status views here; statuses other than the two handled leave
		// the visibility as the view already had it.
		if (getItemViewType(position) == TYPE_SEND_TXT) {// 自己发送的文字type
			if (item.getStatus() == 131073) {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
				tv_send_status.setVisibility(View.VISIBLE);
			} else if (item.getStatus() == 131074) {
				progress_load.setVisibility(View.VISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
				tv_send_status.setVisibility(View.INVISIBLE);
			}
		}

		final String text = item.getContent();	//IM 内容
		// Attachment type 0 fills the text view and type 1 the picture; any other value leaves the
		// row's content as inflated or recycled.
		switch (item.getAttachment_type()) {
		// 0 代表没有附件，为文本，1代表有图片附件
		case 0:
			tv_message.setText(text);
			break;
		case 1:
			// Reads the first attachment, so an image message needs a non-empty attachment list.
			String url = item.getAttachments().get(0).getFile_url();// 延迟加载
			try {
				// A null or empty URL skips image loading, but the click listener below is still
				// attached.
				if (url == null || url.equals("")) {
				} else {
					dealWithImage(position, progress_load, iv_fail_resend,
							tv_send_status, iv_picture, item);
				}

				// Opens the image browser with a one-element "photos" list starting at index 0;
				// the URL is read again when the click happens.
				iv_picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ImageBrowserActivity.class);
						ArrayList<String> photos = new ArrayList<String>();
						photos.add(item.getAttachments().get(0).getFile_url());
						intent.putStringArrayListExtra("photos", photos);
						intent.putExtra("position", 0);
						mContext.startActivity(intent);
					}
				});

			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * @param position
	 * @param progress_load
	 * @param iv_fail_resend
	 * @param tv_send_status
	 * @param iv_picture
	 * @param item
	 */
	private void dealWithImage(int position, final ProgressBar progress_load,
			ImageView iv_fail_resend, TextView tv_send_status,
			ImageView iv_picture, ChatBean item) {
		String text;
		text = item.getAttachments().get(0).getFile_url();// 延迟加载
		// Sent pictures: 131074 shows the progress bar, 131073 the status text and 131075 the
		// resend icon, each hiding the other two views.
		if (getItemViewType(position) == TYPE_SEND_IMAGE) {
			if (item.getStatus() == 131074) {
				progress_load.setVisibility(View.VISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
				tv_send_status.setVisibility(View.INVISIBLE);
			} else if (item.getStatus() == 131073) {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.INVISIBLE);
				tv_send_status.setVisibility(View.VISIBLE);
			} else if (item.getStatus() == 131075) {
				progress_load.setVisibility(View.INVISIBLE);
				iv_fail_resend.setVisibility(View.VISIBLE);
				tv_send_status.setVisibility(View.INVISIBLE);
			}
			String showUrl;
			if (text.contains("http://") || text.contains("https://")) {// 区分本地资源和链接资源
				showUrl = text;
			} else {
				showUrl = "file://" + text;// 不要忽略了，这个地方 否则无法读取本地资源
			}
			ImageLoader.getInstance().displayImage(showUrl, iv_picture,
					options);
		} else {
			// Received pictures use the URL unchanged, and the progress bar stays visible from
			// load start until completion, failure or cancellation.
			ImageLoader.getInstance().displayImage(text,
					iv_picture, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progress_load.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progress_load.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progress_load.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progress_load.setVisibility(View.INVISIBLE);
						}
					});
		}
	}

	/**
	 * @ClassName: AnimateFirstDisplayListener
	 * @Description: 显示图片类
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so shared by every adapter instance; the shown code only adds to it, so it grows
		 * with each newly displayed URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A 500 ms fade runs only the first time a URI completes, so later displays of the
				// same avatar appear without it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
