/*
 * Checks the launcher entry. With a connected network, SplashScreen finishes and starts
 * MapListActivity. With none, it finishes with a toast and starts nothing. await, shared by the
 * other tests, polls a condition while the app's background threads run, and drains what they post
 * to the main looper.
 */
package com.pelbedor.iNautical;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/** Runs the main looper until the condition holds, while the app's threads work. */
	static void await(Callable<Boolean> condition) throws Exception {
		// The condition is checked before any sleep, so one that already holds costs nothing.
		// After 400 rounds of 25 ms, about ten seconds, the assert fails the test.
		for (int i = 0; !condition.call(); i++) {
			assertTrue(i < 400);
			Thread.sleep(25);
			// Runs the runnables posted with runOnUiThread or a main-looper Handler, which
			// otherwise stay queued in a Robolectric test.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void awaitFinishing(final Activity splash) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
	}

	@Test
	public void launcherOpensTheChartListWhenOnline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolving the manifest's launcher activity also checks that SplashScreen is where the
		// app starts.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// The online case relies on the default shadow network being connected, since this test
		// sets nothing.
		awaitFinishing(splash);
		assertEquals(MapListActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineShowsTheToastAndFinishes() throws Exception {
		// A null active network makes Utils.isOnline false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		awaitFinishing(splash);
		assertEquals("Please check your internet connetion and try again later.",
				ShadowToast.getTextOfLatestToast());
		// Nothing was started, so the offline path never reaches the chart list.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
