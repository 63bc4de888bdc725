/*
 * Runs the app end to end on the JVM. A ChartServer on a free loopback port serves
 * stubs/chartserver, and the splash screen starts from the launcher intent. The MapListActivity is
 * then built from the intent the splash recorded. Once names arrive, each chart is printed and the
 * server is stopped.
 */
package com.pelbedor.iNautical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import chartserver.ChartServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (mvn test -Dtest=StartApp): the app against the chart-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ChartServer server = new ChartServer(new File("stubs/chartserver"), 0);
		// Must be set before the app first reads the base URL, so it comes ahead of any activity.
		System.setProperty("iNautical.baseUrl", server.url());
		Application app = RuntimeEnvironment.getApplication();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		SplashScreenTest.awaitFinishing(splash);
		// Robolectric only records startActivity, so the list screen is built here from that
		// recorded intent.
		final ListView list = (ListView) Robolectric.buildActivity(MapListActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get().findViewById(R.id.mapList);
		SplashScreenTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// All names are added in one posted runnable, so a single row means the whole list
				// is in.
				return list.getCount() > 0;
			}
		});
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("Chart: " + list.getItemAtPosition(i));
		}
		server.stop();
	}
}
