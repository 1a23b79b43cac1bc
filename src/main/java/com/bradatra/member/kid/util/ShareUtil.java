/*
 * Shows a share sheet anchored to the bottom of an activity and routes the chosen option. Each
 * show call builds a new dialog from the topic_tools layout, hides the report entry and wires the
 * buttons. The Weibo button opens ShareWeiBo with the share text, the WeChat button calls a
 * handler with an empty body, and the cancel button dismisses the dialog.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.ShareWeiBo;

/**
 * 分享工具类
 */
public class ShareUtil {

	private Activity context;
	private Dialog share_dialog;
	
	public ShareUtil(Activity context){
		this.context = context;
	}
	
	public void show(final String content){
		// Replaced on every show, so the cancel button and this field always refer to the latest
		// dialog.
		share_dialog = new Dialog(context, R.style.bubble_dialog);
		share_dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = share_dialog.getWindow();
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Full display width, applied through setAttributes before the content is set.
		p.width = m.getDefaultDisplay().getWidth(); // 宽度
		dialogWindow.setAttributes(p);
		// The content must be set before the findViewById lookups below, or they would not find
		// the buttons.
		share_dialog.setContentView(R.layout.topic_tools);
		share_dialog.show();

		share_dialog.findViewById(R.id.share_weibo)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initWeiBo(content);
					}
				});

		share_dialog.findViewById(R.id.share_weixin)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initWeiXin(content);
					}
				});

		share_dialog.findViewById(R.id.topic_report).setVisibility(View.GONE);
		share_dialog.findViewById(R.id.cance).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share_dialog.dismiss();
					}
				});
	}
	
	//分享到微信
	private void initWeiXin( String coment) {
		
	}

	private void initWeiBo( String coment) {
		try {
			Intent t = new Intent(context,ShareWeiBo.class);
            // 激活微博
            String sharecontent = "我在辣妈育儿，快来围观吧！" + coment + "，【苹果、安卓手机免费下载】http://downloads.example/app/latest.apk";
           
            // The text is the caller's content between a fixed prefix and a download link, passed
            // under the share_tip extra.
            t.putExtra("share_tip", sharecontent);
    		context.startActivity(t);
        } catch (Exception e) {
        		e.printStackTrace();
        }
	}

}
