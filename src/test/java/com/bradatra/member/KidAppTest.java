/*
 * Checks that the application Robolectric creates is the KidApp instance, and that its server and
 * download addresses equal the values in the assets properties file.
 */
package com.bradatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bradatra.member.base.GlobalContext;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KidAppTest {

	@Test
	public void appStartsWithServerAddressFromProperties() throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream("src/main/assets/server.properties")) {
			props.load(in);
		}
		KidApp app = (KidApp) RuntimeEnvironment.getApplication();
		assertSame(app, KidApp.getInstance());
		// The file's values are trimmed before comparing, so the app must hold them without
		// surrounding whitespace.
		assertEquals(props.getProperty("server").trim(), GlobalContext.PROJECT_SERVER);
		assertEquals(props.getProperty("download").trim(), GlobalContext.DOWNLOAD_URI);
	}
}
