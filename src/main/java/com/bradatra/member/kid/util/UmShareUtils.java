/*
 * Starts sharing from an activity. OpenShare opens the ShareWeiBo screen with its text in the
 * "share_tip" extra. Both invite methods go through share, which builds the text from the
 * activity's title and invitation link and shows ShareUtil's dialog.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.content.Intent;

import com.bradatra.member.kid.beans.ActivityDetailBean;
import com.bradatra.member.kid.gears.ShareWeiBo;

/**
 * 分享。友盟分享 SDK 不在本工程里：微博分享走应用自己的 ShareWeiBo 页面，
 * 微信、朋友圈分享交给 ShareUtil 的分享框。
 */
public class UmShareUtils {

	private Activity mActivity;

	public UmShareUtils(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 分享一段内容（到微博）；图片地址附在文字后面。
	 */
	public void OpenShare(String content, String imageUrl) {
		String text = content == null ? "" : content;
		if (imageUrl != null && imageUrl.length() > 0) {
			// The image address is appended to the text as a link, not attached as a picture.
			text += " " + imageUrl;
		}
		Intent intent = new Intent(mActivity, ShareWeiBo.class);
		intent.putExtra("share_tip", text);
		mActivity.startActivity(intent);
	}

	/**
	 * 邀请活动分享到朋友圈；活动详情还没加载时（bean 为 null）不分享。
	 */
	public void MyCircleShare(ActivityDetailBean bean) {
		share(bean);
	}

	/**
	 * 邀请活动分享给微信好友；活动详情还没加载时（bean 为 null）不分享。
	 */
	public void MyWeiXinShare(ActivityDetailBean bean) {
		// Behaves exactly like MyCircleShare; both hand the same text to the same dialog.
		share(bean);
	}

	private void share(ActivityDetailBean bean) {
		if (bean == null) {
			return;
		}
		// A null title becomes "", and a missing link leaves the title alone.
		String text = bean.getTitle() == null ? "" : bean.getTitle();
		if (bean.getInvitation_url() != null) {
			text += " " + bean.getInvitation_url();
		}
		new ShareUtil(mActivity).show(text);
	}
}
