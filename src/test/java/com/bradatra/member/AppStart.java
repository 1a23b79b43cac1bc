package com.bradatra.member;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app's start: starts the stand-in server, lets Robolectric create KidApp from the manifest,
 * launches the launcher activity and follows the app on its own way, printing each screen it
 * settles on. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer().start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			// The walk ends when a screen starts no other within 3 s.
			while (screen != null) {
				// The condition never holds, so this just runs the looper for 3 s to let the
				// screen load before printing.
				AppDriver.waitFor(() -> false, 3000);
				System.out.println("== " + screen.getClass().getName());
				for (String text : AppDriver.texts(screen)) {
					System.out.println("   " + text);
				}
				screen = AppDriver.next(3000);
			}
		} finally {
			// The server stops in finally, even when a screen throws.
			server.stop();
		}
	}
}
