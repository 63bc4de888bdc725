/*
 * Drives MapListActivity in Robolectric against a ChartServer serving stubs/chartserver, whose
 * list holds two charts: 16 in row 0, which opens without a download, and 17 in row 1, which is
 * downloaded. Each test starts a server and an activity, then waits with SplashScreenTest.await
 * until both names are listed. The server is stopped afterwards so the port is freed for the next
 * test.
 */
package com.pelbedor.iNautical;

import static com.pelbedor.iNautical.SplashScreenTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import chartserver.ChartServer;
import com.pelbedor.iNautical.util.Utils;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

	private ChartServer server;
	private MapListActivity activity;
	private ListView list;

	@Before
	public void openList() throws Exception {
		// Constants.BASE_URL is read once, so every test serves on the first one's port.
		String url = System.getProperty("iNautical.baseUrl");
		// Port 0 lets the first test take any free port. Later tests parse that port back from the
		// property and bind it again.
		server = new ChartServer(new File("stubs/chartserver"), url == null ? 0 : URI.create(url).getPort());
		System.setProperty("iNautical.baseUrl", server.url());
		// setup() runs onCreate, whose thread fetches the list. await idles the main looper so the
		// posted rows arrive.
		activity = Robolectric.buildActivity(MapListActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.mapList);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 2;
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsTheServersChartsAndOpensChart16() throws Exception {
		// Row 1 is built through the adapter's own layout to check the name shown in tvMapName.
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvMapName);
		assertEquals("Outer Banks Passage", name.getText().toString());

		// Chart 16 opens synchronously inside onItemClick, so the started intent is there without
		// waiting.
		shadowOf(list).performItemClick(0);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertTrue(viewer.getComponent().getClassName().endsWith(".mapview.FictionalMapTileViewActivity"));
		assertEquals("16", viewer.getStringExtra("product"));
		assertEquals("400", viewer.getStringExtra("FrontHeight"));
		assertEquals("700", viewer.getStringExtra("BackHeight"));
	}

	@Test
	public void downloadsChart17OnceThenOpensItWithoutServer() throws Exception {
		shadowOf(list).performItemClick(1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).getNextStartedActivity() != null;
			}
		});
		// Twenty files are expected from the served zip, all written flat into Maps/17.
		assertEquals(20, new File(Utils.getPath(), "Maps/17").list().length);

		// With the server gone, the second tap can open chart 17 only through the database record.
		server.stop();
		shadowOf(list).performItemClick(1);
		assertEquals("17", shadowOf(activity).getNextStartedActivity().getStringExtra("product"));
	}

	@Test
	public void failuresShowToastsAndKeepTheList() throws Exception {
		server.stop();
		shadowOf(list).performItemClick(1);
		// A second activity's list fetch also fails on the stopped server, giving the second
		// toast, while the first activity keeps its two rows.
		Robolectric.buildActivity(MapListActivity.class).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 2;
			}
		});
		assertEquals(2, list.getCount());
		assertTrue(ShadowToast.showedToast("The chart could not be downloaded."));
		assertTrue(ShadowToast.showedToast("The chart list could not be loaded."));
	}
}
