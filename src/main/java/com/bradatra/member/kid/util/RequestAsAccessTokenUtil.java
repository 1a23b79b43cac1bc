/*
 * Refreshes an OAuth access token and then replays the request that needed it. refreshTokenRequest
 * posts a refresh_token grant built from the stored refresh token. RefreshAccessTokenTag receives
 * the response, stores a new anonymous or registered token through AccessTokenKeeper, and restarts
 * the original request with its original tag and class. Both steps use the static context last
 * passed to getInstance.
 */
package com.bradatra.member.kid.util;

import android.app.Activity;
import android.content.Context;

import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.beans.AnonymousBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAsAccessTokenUtil {

	private static RequestAsAccessTokenUtil instance = null;
	private static Context mContext;
	public static synchronized RequestAsAccessTokenUtil getInstance(Context context) {

		// Overwritten on every call, even when the instance already exists, so the latest caller's
		// context is the one used for token storage and logging.
		mContext = context;

		if (instance == null) {
			instance = new RequestAsAccessTokenUtil();
		}

		return instance;
	}

	boolean isExpired = false;


	private RequestAsAccessTokenUtil() {
		super();
	}

	public void refreshTokenRequest(HttpBaseRequest request, ITag tag, Class clazz){
		// Locks on the class, the same monitor getInstance uses, so building and queueing refresh
		// requests is serialized; the response arrives later, outside the lock.
		synchronized (RequestAsAccessTokenUtil.class) {

			String url = KidConfig.BASE_TEST_SERVER + "oauth2/access_token";
			HttpParameters bodyParams = new HttpParameters();
			bodyParams.put("client_id", "YOUR_CLIENT_ID");
			bodyParams.put("client_secret", "YOUR_CLIENT_SECRET");
			bodyParams.put("grant_type", "refresh_token");
			bodyParams.put("token", new AccessTokenKeeper(
					mContext).getRefresh_token());
			HttpBaseRequest refresh_request = Wxxr.getInstance().postBaseRequest(url,
					bodyParams,null);
			// The tag carries the original request, tag and class so the call can be replayed once
			// the new token is saved.
			TaskManager.startHttpRequest(refresh_request, new RefreshAccessTokenTag(
					request, tag,clazz), null);

		}
	}

	

	/**
	 * Inner class whose callbacks read the outer static mContext at response time, not a context
	 * captured when the refresh began.
	 */
	class RefreshAccessTokenTag implements ITag {

		private HttpBaseRequest request;
		private ITag tag;
		private Class clazz;
		public RefreshAccessTokenTag(HttpBaseRequest request, ITag tag, Class clazz) {
			this.request = request;
			this.tag = tag;
			this.clazz = clazz;
		}
	

		@Override
		public void refreshCancel() {
			
		}
		@Override
		public void refreshUI(Object t, DataState ds) {
			AccessTokenKeeper keeper = new AccessTokenKeeper(
					mContext);
			try {
				JSONObject jo = new JSONObject(t.toString());
				// The stored anonymous flag picks the response shape: anonymous responses are read
				// for anonymous_id and anonymous_token, registered ones for access_token,
				// refresh_token and expires_in. desc, error and actor_type become null when
				// absent; a missing required key throws JSONException.
				if(keeper.getmisAnonymous()){
					AnonymousBean anonyMousBean = new AnonymousBean(
							jo.getString("anonymous_id"),
							jo.getString("anonymous_token"),
							jo.getString("created_time"),
							jo.getString("display_name"),
							jo.has("desc")?jo.getString("desc"):null,
							jo.has("error")?jo.getString("error"):null);
					AccessTokenKeeper.keepAnonymousToken(mContext, anonyMousBean);			
				}else{
					RegisterPhonebean registerBean = new RegisterPhonebean(
					jo.getString("access_token"),
					jo.getString("actor_id"),						
					jo.has("actor_type")?jo.getString("actor_type"):null,						
					(float)jo.getDouble("expires_in"),
					jo.getString("refresh_token"),					
					jo.has("desc")?jo.getString("desc")
							:null,
					jo.has("error")?jo.getString("error")
							:null);
					AccessTokenKeeper.keepAccessToken(mContext, registerBean);
				}
				// Replay happens only after the new token is saved; a JSONException skips both
				// storing and replaying.
				TaskManager.startHttpRequest(request, tag, clazz);
			} catch (JSONException e) {
				// The log tag comes from casting mContext to Activity, so this path assumes the
				// stored context is an Activity.
				QLog.debug(((Activity)mContext).getClass().getName(), e.getMessage());
			}
		}
		@Override
		public boolean refreshError(DataParseError parseError) {
			// Returns false and does not restart the original request.
			return false;
		}
		
	}


	
	
}
