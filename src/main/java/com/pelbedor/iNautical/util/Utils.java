/*
 * Static helpers: whether a connected network is active, and the external storage root under which
 * MapListActivity unzips charts into Maps/<id>/.
 */
package com.pelbedor.iNautical.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class Utils {

	/** True when the active network is connected. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** The external storage directory, where charts and the share image are kept. */
	public static String getPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
