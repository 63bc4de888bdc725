/*
 * Fetches the chart list from the chart server as a JSON array and shows each entry's name,
 * keeping the array so that a row's position finds its chart. All network work runs on background
 * threads. Every change to the view and every toast is posted back with runOnUiThread. A tapped
 * chart that is neither bundled nor already downloaded is unzipped into storage and its ProductID
 * is recorded through DBHandler, so later taps skip the network. The viewer then gets the chart's
 * fields as string extras.
 */
package com.pelbedor.iNautical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelbedor.iNautical.db.DBHandler;
import com.pelbedor.iNautical.mapview.FictionalMapTileViewActivity;
import com.pelbedor.iNautical.util.Constants;
import com.pelbedor.iNautical.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chart server's charts. A tap opens one in the viewer, downloading it first unless it is
 * bundled (16) or recorded in the database.
 */
public class MapListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ArrayAdapter<String> adapter;
	/**
	 * Replaced only on the UI thread, where onItemClick also reads it. Its indices match the
	 * adapter's rows because names are added in array order.
	 */
	private JSONArray charts = new JSONArray();
	private DBHandler dbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_list);
		dbHandler = new DBHandler(this);
		adapter = new ArrayAdapter<String>(this, R.layout.map_inflater,
				R.id.tvMapName);
		ListView mapList = (ListView) findViewById(R.id.mapList);
		mapList.setAdapter(adapter);
		mapList.setOnItemClickListener(this);

		// Android does not allow network access on the UI thread, so the list is fetched on its
		// own thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Scanner in = new Scanner(new URL(Constants.BASE_URL
							+ Constants.MAP_LIST).openStream(), "UTF-8");
					// The \A delimiter makes the whole response a single token. An empty body
					// makes next() throw, which lands in the catch below like a network or JSON
					// failure.
					final JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
					in.close();
					// The adapter may only be changed on the UI thread, so the array and the names
					// are handed over there in one runnable.
					runOnUiThread(new Runnable() {
						public void run() {
							charts = list;
							for (int i = 0; i < list.length(); i++) {
								adapter.add(list.optJSONObject(i).optString(
										Constants.NAME));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// The list stays empty when this first load fails, and nothing retries it.
					showToast("The chart list could not be loaded.");
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes charts directly because the adapter was filled from the same array in
		// the same order.
		final JSONObject chart = charts.optJSONObject(position);
		final String productId = chart.optString(Constants.PRODUCT_ID);
		// This check runs before any network use, so chart 17, once recorded, opens even with the
		// server down. Chart 16 is never downloaded or recorded.
		if (productId.equals("16") || dbHandler.isDownloaded(productId)) {
			openMap(chart);
			return;
		}
		// Download and unzip run off the UI thread, and the viewer is opened back on it.
		new Thread(new Runnable() {
			public void run() {
				try {
					download(productId);
					// The chart is recorded only after every entry has been written, so a download
					// that throws is tried again on the next tap.
					dbHandler.addDownloaded(productId);
					runOnUiThread(new Runnable() {
						public void run() {
							openMap(chart);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					showToast("The chart could not be downloaded.");
				}
			}
		}).start();
	}

	/** Unzips the chart's tiles into Maps/<id>/ under Utils.getPath(). */
	private void download(String productId) throws IOException {
		// For id 17 the URL ends in 17.zip and the tiles land in <path>/Maps/17/.
		File dir = new File(Utils.getPath() + "/Maps/" + productId + "/");
		dir.mkdirs();
		ZipInputStream zip = new ZipInputStream(new URL(Constants.BASE_URL
				+ Constants.DOWNLOAD_MAP + productId + ".zip").openStream());
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip
					.getNextEntry()) {
				// Only the last segment of each entry's name is kept, so folders inside the zip
				// are flattened into dir and entries with the same name overwrite each other.
				FileOutputStream out = new FileOutputStream(new File(dir,
						new File(entry.getName()).getName()));
				byte[] buffer = new byte[8192];
				// ZipInputStream reads stop at the end of the current entry and return -1 there,
				// so this copies one entry per pass.
				for (int n; (n = zip.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
		} finally {
			zip.close();
		}
	}

	private void openMap(JSONObject chart) {
		Intent i = new Intent(this, FictionalMapTileViewActivity.class);
		String[] keys = { Constants.SKU, Constants.NAME, Constants.FRONT_WIDTH,
				Constants.FRONT_HEIGHT, Constants.BACK_WIDTH, Constants.BACK_HEIGHT };
		// optString gives an empty string for a missing key, so every extra is present as a string
		// and is never null.
		for (String key : keys) {
			i.putExtra(key, chart.optString(key));
		}
		// The id is sent under Constants.PRODUCT, a different key from the one it is read with.
		i.putExtra(Constants.PRODUCT, chart.optString(Constants.PRODUCT_ID));
		startActivity(i);
	}

	private void showToast(final String text) {
		// Toasts must be made on the UI thread, and both worker threads call this.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MapListActivity.this, text, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
}
