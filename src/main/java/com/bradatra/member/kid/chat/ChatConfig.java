/*
 * Holds the chat's shared constants: storage paths for avatars and captured pictures, an intent
 * extra key, activity request codes, attachment type codes and send status codes.
 */
package com.bradatra.member.kid.chat;

import android.os.Environment;

public class ChatConfig {	

	public static String MyAvatarDir = "/sdcard/hsh/avatar/";
	/**
	 * Built from the external storage directory when the class loads; selectImageFromCamera
	 * creates the folder if it is missing.
	 */
	public static String BMOB_PICTURE_PATH = Environment.getExternalStorageDirectory()  + "/hsh/image/";
	//Intent传递
	public static final String EXTRA_STRING = "extra_string";
	
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;//拍照修改头像
	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;//本地相册修改头像
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 3;//系统裁剪头像
	/**
	 * This code and TAKE_LOCAL tell ChatActivity.onActivityResult which image source returned.
	 */
	public static final int REQUESTCODE_TAKE_CAMERA = 0x000001;//拍照
	public static final int REQUESTCODE_TAKE_LOCAL = 0x000002;//本地图片
	public static final int REQUESTCODE_TAKE_LOCATION = 0x000003;//位置
	
	//消息类型
	public static final int TYPE__TXT = 0;//文本
	/**
	 * Matches the attachment_type 1 that image sends use.
	 */
	public static final int TYPE_IMAGE = 1;//图片
	public static final int TYPE_VOICE = 3;//语音
	public static final int TYPE_LOCATION = 4;//位置
	
	//发送单条消息状态
	public static final int STATUS_SEND_START = 0x020002;//发送中
	public static final int STATUS_SEND_SUCCESS = 0x020001;//发送成功
	public static final int STATUS_SEND_FAIL = 0x020003;//发送失败

}
