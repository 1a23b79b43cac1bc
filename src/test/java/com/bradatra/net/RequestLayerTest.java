/*
 * Works the network layer with no screen, against a StandInServer started for each test. Results
 * are collected by run, which polls the main looper until its Tag is filled. The stored access
 * token is state the tests share with the layer: the form POST test stores one with
 * keepAccessToken, and the later requests in that test carry it, which is why setup clears it
 * first. The four tests cover a GET, a form POST, a login the server refuses and a stopped server.
 */
package com.bradatra.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradatra.member.base.GlobalContext;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.beans.LaunchBean;
import com.bradatra.member.kid.beans.RegisterPhonebean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.util.AccessTokenKeeper;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Json;
import standin.StandInServer;

/**
 * The request layer against the stand-in server: Wxxr builds the request, TaskManager runs it on
 * the pool, and the parsed bean (or the error) reaches the ITag on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Each test starts logged out (the stored token outlives a test in the static context).
		new AccessTokenKeeper(GlobalContext.mContext).clearAccessToken(GlobalContext.mContext);
		server = new StandInServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void getReachesServerAndBeanArrivesOnMainThread() throws Exception {
		Tag<LaunchBean> tag = run(Wxxr.getInstance().getBaseRequest(KidConfig.APP_START), LaunchBean.class);
		assertNull(tag.error);
		assertNull(tag.data.getError());
		// With no stored token, the server answers APP_START as it does for a logged-out user.
		assertFalse(tag.data.isLoggedin());
	}

	@Test
	public void formPostSendsBodyParamsAndToken() throws Exception {
		Tag<RegisterPhonebean> login = run(Wxxr.getInstance().postBaseRequest(KidConfig.GET_ACCESS_TOKEN,
				login("13800000001", "123456"), null), RegisterPhonebean.class);
		assertNull(login.data.getError());
		String token = login.data.getAccess_token();
		assertNotNull(token);
		// Storing the login bean is what makes the request layer add its token to the requests
		// below.
		AccessTokenKeeper.keepAccessToken(GlobalContext.mContext, login.data);

		// A probe route that answers with what the request carried.
		server.router().on("POST", "/api/v1/probe", req -> Json.obj("status", 0,
				"desc", req.query.get("access_token") + " " + req.form.get("message")));
		HttpParameters body = new HttpParameters();
		body.put("message", "hello");
		Tag<ResetPasswordBean> probe = run(Wxxr.getInstance().postBaseRequest(KidConfig.BASE_TEST_SERVER + "probe",
				body, null), ResetPasswordBean.class);
		assertEquals(token + " hello", probe.data.getDesc());

		// The GET carries the token too: the server now sees the user logged in.
		assertTrue(run(Wxxr.getInstance().getBaseRequest(KidConfig.APP_START), LaunchBean.class).data.isLoggedin());
	}

	@Test
	public void wrongPasswordComesBackAsBeanError() throws Exception {
		Tag<RegisterPhonebean> tag = run(Wxxr.getInstance().postBaseRequest(KidConfig.GET_ACCESS_TOKEN,
				login("13800000001", "wrong"), null), RegisterPhonebean.class);
		assertNull(tag.error);
		// A refused password is an ordinary answer: its code lands in the bean's error field,
		// while tag.error stays null.
		assertEquals("20002", tag.data.getError());
		assertNull(tag.data.getAccess_token());
	}

	@Test
	public void serverDownGivesNetworkError() throws Exception {
		server.stop();
		// A failure with no tag must not throw on the main thread.
		TaskManager.startHttpRequest(Wxxr.getInstance().getBaseRequest(KidConfig.APP_START), null, LaunchBean.class);
		Tag<LaunchBean> tag = run(Wxxr.getInstance().getBaseRequest(KidConfig.APP_START), LaunchBean.class);
		assertNull(tag.data);
		// With the server stopped, the layer reports ERROR_NET_ACCESS through refreshError and no
		// bean arrives.
		assertEquals(DataParseCode.ERROR_NET_ACCESS, tag.error.getErrorCode());
		// Runs the main looper a while longer so the untagged request's failure is handled within
		// this test, where a throw would fail it.
		idleFor(500);
	}

	/**
	 * Builds the fields of a password grant for the GET_ACCESS_TOKEN route; only the phone and the
	 * password vary between tests.
	 */
	private static HttpParameters login(String phone, String password) {
		HttpParameters p = new HttpParameters();
		p.put("client_id", "YOUR_CLIENT_ID");
		p.put("client_secret", "YOUR_CLIENT_SECRET");
		p.put("grant_type", "password");
		p.put("identity", phone);
		p.put("password", password);
		return p;
	}

	/** Starts the request and runs the main looper until the tag hears back. */
	private static <T> Tag<T> run(HttpBaseRequest request, Class<T> clazz) throws InterruptedException {
		Tag<T> tag = new Tag<T>();
		TaskManager.startHttpRequest(request, tag, clazz);
		// A 15 s deadline bounds the wait, and polling every 10 ms lets a late callback run on the
		// main looper between checks.
		long deadline = System.currentTimeMillis() + 15000;
		while (tag.data == null && tag.error == null && System.currentTimeMillis() < deadline) {
			idleFor(10);
		}
		assertTrue("no callback within 15 s", tag.data != null || tag.error != null);
		assertTrue("callback off the main thread", tag.onMainThread);
		return tag;
	}

	/**
	 * Runs the tasks posted to the main looper, then sleeps so the pool threads can make progress;
	 * the do-while idles at least once even when millis is 0.
	 */
	private static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Collects one callback, data from refreshUI and the error from refreshError; run treats
	 * either field turning non-null as the answer.
	 */
	static class Tag<T> implements ITag<T> {
		T data;
		DataParseError error;
		/**
		 * Starts true and is only ever ANDed, so a single callback off the main thread leaves it
		 * false for good.
		 */
		boolean onMainThread = true;

		@Override
		public void refreshUI(T data, DataState dataState) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			this.data = data;
		}

		@Override
		public boolean refreshError(DataParseError dataError) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			this.error = dataError;
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	}
}
