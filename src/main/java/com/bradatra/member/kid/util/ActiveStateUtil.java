/*
 * Fetches a campaign's status from the server and, when the response carries a status field, opens
 * the matching screen through BaseFragmentActivity. The context for that screen is a static field
 * set by getInstance, so getInstance must run before gogoActionsDoctorOnlineByStatus.
 */
package com.bradatra.member.kid.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.gears.BaseFragmentActivity;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveStateUtil {
	private ActiveStateUtil() {
	}

	private static ActiveStateUtil instance;
	private static Context mcontext;

	public static ActiveStateUtil getInstance(Context context) {
		// Every call replaces the stored context, even when the instance already exists.
		mcontext = context;
		if (instance == null) {
			instance = new ActiveStateUtil();
		}
		return instance;
	}

	/**
	 * Opens the campaign's screen from the context last given to getInstance.
	 */
	public static void gogoActionsDoctorOnlineByStatus(
			final String doctor_campaign_id, final ProgressDialog progress) {
		String doctor_campaign_status_url = KidConfig.BASE_TEST_SERVER
				+ "profession/campaigns/" + doctor_campaign_id + "/status";
		HttpBaseRequest req = Wxxr.getInstance().getRequest(
				doctor_campaign_status_url, null);
		ITag mIliverRevealCurData = new ITag() {

			@Override
			public void refreshUI(Object t, DataState state) {
				if (t != null) {
					// Responses that are null or lack the text status return without dismissing
					// the progress dialog.
					if (t.toString().contains("status")) {
						try {
							progress.dismiss();
							JSONObject object = new JSONObject(t.toString());
							BaseFragmentActivity
									.goActionsDoctorOnlineActivity(mcontext,
											object.getInt("status"),
											doctor_campaign_id);
						} catch (JSONException e) {
							// A body that mentions status but fails to parse as JSON, or has no
							// integer status, just dismisses the dialog.
							progress.dismiss();
						}
					}
				}
			}

			@Override
			public boolean refreshError(DataParseError error) {
				progress.dismiss();
				return true;
			}

			@Override
			public void refreshCancel() {
			}
		};
		TaskManager.startHttpRequest(req, mIliverRevealCurData, null);
	}
}
