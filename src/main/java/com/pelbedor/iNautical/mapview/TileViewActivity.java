/*
 * Base activity for map screens. It sets the map_view layout and finds llMapView, the container
 * subclasses fill with a TileView. It also declares the side and share button fields that
 * subclasses look up.
 */
package com.pelbedor.iNautical.mapview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qozix.tileview.TileView;
import com.pelbedor.iNautical.R;

public class TileViewActivity extends Activity {

	protected LinearLayout llMapView;
	protected Button btnSideA;
	protected Button btnSideB;
	protected Button btnShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);

		llMapView = (LinearLayout) findViewById(R.id.llMapView);

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Posting defers moveToAndCenter until the tile view's queued work runs, after it is attached
	 * and laid out. The final parameters let the Runnable capture them.
	 */
	public void frameTo(final double x, final double y, final TileView tileview) {
		tileview.post(new Runnable() {
			@Override
			public void run() {
				tileview.moveToAndCenter(x, y);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
