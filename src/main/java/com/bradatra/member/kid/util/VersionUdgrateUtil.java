/*
 * Asks the server for the latest app version and, if it is newer than the installed one, shows an
 * update dialog. Accepting the update starts the DownloadAPK service with the package URL.
 * checkVersionUdgrate sends the request, and VersionTag handles the reply. It resends through the
 * token refresher when the token has expired, and otherwise closes the progress dialog. With
 * isShowTip set, failures and "already latest" also show a toast; without it, only an update shows
 * anything.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.bradatra.member.base.service.DownloadAPK;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.VersionUpgrade;
import com.bradatra.member.kid.prefs.UpdatePrefs;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 检查新版本：向服务器要最新版本，比本机版本号新时提示更新，更新时由 DownloadAPK 下载安装包。
 */
public class VersionUdgrateUtil {

	/** 最新版本（VersionUpgrade） */
	private static final String CHECK_VERSION = KidConfig.BASE_TEST_SERVER + "app/version";

	private Activity mActivity;
	/** 用户手动检查：显示检查进度，没有新版本或失败时也提示 */
	private boolean isShowTip;
	private ProgressDialog mProgressDialog;
	/**
	 * The request is kept so the expired-token path can resend the same one.
	 */
	private HttpBaseRequest mRequest;

	public VersionUdgrateUtil(Activity activity, boolean isShowTip) {
		mActivity = activity;
		this.isShowTip = isShowTip;
	}

	public void checkVersionUdgrate() {
		if (isShowTip) {
			// The dialog is cancelable, so the user can close it early; finishProgress only
			// dismisses it while it is still showing.
			mProgressDialog = ProgressDialog.show(mActivity, null, "正在检查新版本...", true, true);
		}
		mRequest = Wxxr.getInstance().getBaseRequest(CHECK_VERSION);
		TaskManager.startHttpRequest(mRequest, new VersionTag(), VersionUpgrade.class);
	}

	private void finishProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void tip(String msg) {
		// No toast is shown for an automatic check or when the activity is already finishing.
		if (isShowTip && !mActivity.isFinishing()) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	class VersionTag implements ITag<VersionUpgrade> {

		@Override
		public void refreshUI(VersionUpgrade bean, DataState dataState) {
			// The progress dialog stays up during a token refresh because the resent result comes
			// back to this method.
			if (bean != null && bean.isExpired()) {
				// token 过期：刷新后重发，结果仍回到这里
				RequestAsAccessTokenUtil.getInstance(mActivity).refreshTokenRequest(mRequest, this,
						VersionUpgrade.class);
				return;
			}
			finishProgress();
			if (bean == null || bean.getError() != null) {
				// A server error shows the server's desc when there is one, and a generic failure
				// text otherwise.
				tip(bean == null || bean.getDesc() == null ? "检查更新失败" : bean.getDesc());
				return;
			}
			VersionUpgrade.LastVersion latest = bean.getLatest_version();
			// Versions are compared as numbers, so a latest version of 12 against an installed 12
			// counts as up to date; a missing package URL also counts as up to date.
			if (latest == null || latest.getVersion() <= MobileUtils.getVersion()
					|| latest.getApp_url() == null) {
				tip("已是最新版本");
				return;
			}
			// The version is cast to int before saving, so 13.0 is stored as "13".
			UpdatePrefs.setLastUpdateInfo(mActivity, latest.getApp_url(),
					String.valueOf((int) latest.getVersion()), bean.getDesc() == null ? "" : bean.getDesc());
			// The dialog is shown only while the activity is alive, because it needs the
			// activity's window.
			if (!mActivity.isFinishing()) {
				showUpdateDialog(latest.getApp_url(), bean.getDesc(), bean.isForce_update());
			}
		}

		@Override
		public boolean refreshError(DataParseError dataError) {
			finishProgress();
			tip("检查更新失败");
			return false;
		}

		@Override
		public void refreshCancel() {
			finishProgress();
		}
	}

	/**
	 * 强制更新时只能选立即更新。
	 */
	private void showUpdateDialog(final String url, String desc, boolean force) {
		// setCancelable(false) stops the back key from closing the dialog, so a forced update
		// leaves only the update button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(R.string.fordoctitle)
				.setMessage(desc).setCancelable(false)
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Toast.makeText(mActivity, "开始下载", Toast.LENGTH_SHORT).show();
						download(url);
					}
				});
		if (!force) {
			builder.setNegativeButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Ignoring an update records the current time in UpdatePrefs.
					UpdatePrefs.setHomeTipTime(mActivity, System.currentTimeMillis());
					dialog.cancel();
				}
			});
		}
		builder.show();
	}

	/**
	 * 启动下载服务并交给它下载地址；服务下载完后自己安装、停止。
	 */
	private void download(final String url) {
		// The application context is used so the service binding is not tied to this activity.
		final Context context = mActivity.getApplicationContext();
		Intent intent = new Intent(context, DownloadAPK.class);
		// startService comes before bindService so the service keeps running after the connection
		// unbinds right after handing over the URL.
		context.startService(intent);
		context.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((DownloadAPK.DownloadBinder) service).start(url);
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
